/*
 * Connects the bottom editing toolbar view to the child views of an inflated layout. The
 * constructor looks up each child by resource id under the given root and stores typed references
 * in the target's fields. Every button gets its own debounced click listener, and all of those
 * listeners forward to the target's single onViewClicked handler. Each view that receives a
 * listener is also kept in a private field here, because unbind must later detach those listeners
 * and clear the target's fields. Construct this on the UI thread once source holds the inflated
 * layout. Call unbind once, when the view is torn down.
 */
package com.ixrevo.myView.bookstyleedit;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * The type parameter lets a subclass of BookStyleEditBottomView be bound with this same class.
 * Implementing ButterKnife's Unbinder gives the owner one teardown call, unbind, which releases
 * every reference taken here.
 */
public class BookStyleEditBottomView_ViewBinding<T extends BookStyleEditBottomView> implements Unbinder {
  /**
   * Stays non-null from construction until the last line of unbind. A null value therefore means
   * the bindings are already cleared, and unbind checks for that before doing anything.
   */
  protected T target;

  /**
   * Each ViewRef field holds the view that received a click listener, so that unbind can reach it
   * again to remove the listener. For the views that the target also stores, this is a second
   * reference to the same view object.
   */
  private View cropViewRef;

  private View typefaceViewRef;

  private View colorViewRef;

  private View fontSizeViewRef;

  /**
   * The align fields here serve the single-item align buttons. The multiselect align buttons
   * further down have their own fields, because they are separate views with separate ids.
   */
  private View alignLeftViewRef;

  private View alignRightViewRef;

  private View alignCenterViewRef;

  private View picModifyViewRef;

  /**
   * Despite the 17 in their names, these are ordinary references to views whose ids start with
   * iv_17_book. Nothing numeric is derived from that part of the name.
   */
  private View book17TextViewRef;

  private View book17PicViewRef;

  private View book17AudioViewRef;

  private View book17VideoViewRef;

  private View photoBookAudioViewRef;

  private View photoBookVideoViewRef;

  private View book17AddPageViewRef;

  private View book17DeletePageViewRef;

  private View book17AddArticleViewRef;

  private View book17ArticleEditViewRef;

  private View muluViewRef;

  /**
   * Refers to the one button that the constructor casts to AppCompatImageButton rather than
   * AppCompatImageView. That difference does not matter here, since the field is typed as plain
   * View.
   */
  private View bottomBackViewRef;

  private View multiselectAlignLeftViewRef;

  private View multiselectAlignCenterViewRef;

  private View multiselectAlignRightViewRef;

  private View book17AddModifyArticleViewRef;

  private View photoPrintCopyViewRef;

  private View photoPrintDeleteViewRef;

  private View photoPrintTemplateViewRef;

  private View lomoUploadViewRef;

  private View lomoTextViewRef;

  private View lomoInsertElementsViewRef;

  private View lomoCopyViewRef;

  private View lomoDeleteViewRef;

  private View lomoTemplateViewRef;

  /**
   * From this field onward, each reference belongs to a button that is bound for clicks only. The
   * target has no field for these views, so the field here is the only handle kept on them, and
   * unbind depends on it to remove their listeners.
   */
  private View middleArticleAddArticleViewRef;

  private View prefaceAddModifyArticleViewRef;

  private View middleArticleTemplateViewRef;

  private View middleArticleInsertElementsViewRef;

  private View middleArticlePictureViewRef;

  private View middleArticleTextViewRef;

  private View middleArticleDeletePageViewRef;

  private View middleArticleCatalogViewRef;

  private View prefaceTemplateViewRef;

  private View prefaceInsertElementsViewRef;

  private View prefaceAddPageViewRef;

  private View prefaceDeletePageViewRef;

  private View prefaceTextViewRef;

  private View prefaceArticleEditViewRef;

  private View prefaceCatalogViewRef;

  private View photoBookInsertElementsViewRef;

  private View photoBookPicViewRef;

  private View photoBookAddPageViewRef;

  private View photoBookTextViewRef;

  private View photoBookTemplateViewRef;

  private View photoBookDeletePageViewRef;

  private View book17InsertElementsViewRef;

  /**
   * The cover buttons have a reference field here but no field on the target. Their container,
   * container_functions_edit_cover, is stored on the target but has no listener and so no field
   * here.
   */
  private View coverChangeBackgroundViewRef;

  private View coverChangeTemplateViewRef;

  private View photoPrintUploadViewRef;

  /**
   * Runs in a fixed pattern: find the view, check and cast its type where the target has a field
   * for it, keep a reference, then attach a listener. findRequiredView throws when the id is
   * missing under source, and castView throws when the view is not the expected class. A layout
   * lacking any of these ids therefore fails during construction instead of leaving a null field.
   * If that happens part-way, the fields assigned before the failure stay set on the target.
   */
  @UiThread
  public BookStyleEditBottomView_ViewBinding(final T target, View source) {
    // Saved so that unbind can reach the same target later. The listeners below do not read this
    // field. They capture the final parameter directly, so clearing the field alone would not cut
    // their link to the target.
    this.target = target;

    // Reused for every lookup. Each block overwrites it before use, so at any point it refers only
    // to the view of the block in progress.
    View view;
    // The description string becomes the message of the exception thrown when R.id.ib_crop is
    // missing. It names both the field and the click method that depend on the id, which shows
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.ib_crop, "field 'ib_crop' and method 'onViewClicked'");
    // The same view is cast in place rather than looked up again. The id and field name passed in
    // are used only to build the error message if the view is not an AppCompatImageView.
    target.ib_crop = Utils.castView(view, R.id.ib_crop, "field 'ib_crop'", AppCompatImageView.class);
    // Kept for unbind. Without this reference the listener set on the next line could not be
    // removed later, and it would keep the target reachable through the view.
    cropViewRef = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // turns it back on by posting to the main thread. A second tap on this button, or on any other
    // debounced button, before that post runs is dropped, so a fast double tap reaches doClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button in this class forwards to this same handler with only the clicked view as
        // argument. The target must tell the buttons apart from that view, for example by its id.
        target.onViewClicked(v);
      }
    });
    // Same sequence as the crop button: find, cast, keep, listen. Only the id, the target field
    // and the reference field change.
    view = Utils.findRequiredView(source, R.id.ib_typeface, "field 'ib_typeface' and method 'onViewClicked'");
    target.ib_typeface = Utils.castView(view, R.id.ib_typeface, "field 'ib_typeface'", AppCompatImageView.class);
    typefaceViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Follows the same pattern as the blocks above. The colour button's view is stored both on the
    // target and in colorViewRef.
    view = Utils.findRequiredView(source, R.id.ib_color, "field 'ib_color' and method 'onViewClicked'");
    target.ib_color = Utils.castView(view, R.id.ib_color, "field 'ib_color'", AppCompatImageView.class);
    colorViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The font size button is bound like the others. Each listener instance is distinct, but all
    // of them share the debounce flag described above.
    view = Utils.findRequiredView(source, R.id.ib_font_size, "field 'ib_font_size' and method 'onViewClicked'");
    target.ib_font_size = Utils.castView(view, R.id.ib_font_size, "field 'ib_font_size'", AppCompatImageView.class);
    fontSizeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three single-item align buttons are bound one after another. Their order does not
    // matter, because each lookup searches source on its own.
    view = Utils.findRequiredView(source, R.id.ib_align_left, "field 'ib_align_left' and method 'onViewClicked'");
    target.ib_align_left = Utils.castView(view, R.id.ib_align_left, "field 'ib_align_left'", AppCompatImageView.class);
    alignLeftViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_align_right, "field 'ib_align_right' and method 'onViewClicked'");
    target.ib_align_right = Utils.castView(view, R.id.ib_align_right, "field 'ib_align_right'", AppCompatImageView.class);
    alignRightViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_align_center, "field 'ib_align_center' and method 'onViewClicked'");
    target.ib_align_center = Utils.castView(view, R.id.ib_align_center, "field 'ib_align_center'", AppCompatImageView.class);
    alignCenterViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last of the ib_ buttons in this first run. Every ib_ view here is cast to
    // AppCompatImageView, so its layout element must be that class or a subclass.
    view = Utils.findRequiredView(source, R.id.ib_pic_modify, "field 'ib_pic_modify' and method 'onViewClicked'");
    target.ib_pic_modify = Utils.castView(view, R.id.ib_pic_modify, "field 'ib_pic_modify'", AppCompatImageView.class);
    picModifyViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Containers are found and typed in one call through findRequiredViewAsType and get no
    // listener. That is why they have no ViewRef field, and unbind only clears the target's field
    // for them.
    target.container_functions_add_modify_article = Utils.findRequiredViewAsType(source, R.id.container_functions_add_modify_article, "field 'container_functions_add_modify_article'", AutoLinearLayout.class);
    // Typed as AutoLinearLayout. Changing the element type in the layout requires changing this
    // class argument and the target's field type together, or the cast check throws.
    target.container_functions_edit_lomo = Utils.findRequiredViewAsType(source, R.id.container_functions_edit_lomo, "field 'container_functions_edit_lomo'", AutoLinearLayout.class);
    // The iv_17_book buttons use the same pattern. Binding them after the containers above is not
    // required, since none of these lookups depends on another.
    view = Utils.findRequiredView(source, R.id.iv_17_book_text, "field 'iv_17_book_text' and method 'onViewClicked'");
    target.iv_17_book_text = Utils.castView(view, R.id.iv_17_book_text, "field 'iv_17_book_text'", AppCompatImageView.class);
    book17TextViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_17_book_pic, "field 'iv_17_book_pic' and method 'onViewClicked'");
    target.iv_17_book_pic = Utils.castView(view, R.id.iv_17_book_pic, "field 'iv_17_book_pic'", AppCompatImageView.class);
    book17PicViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The audio and video buttons of this group are bound like the text and picture buttons. The
    // separate iv_audio_level and iv_video_level icons near the end are not clickable here.
    view = Utils.findRequiredView(source, R.id.iv_17_book_audio, "field 'iv_17_book_audio' and method 'onViewClicked'");
    target.iv_17_book_audio = Utils.castView(view, R.id.iv_17_book_audio, "field 'iv_17_book_audio'", AppCompatImageView.class);
    book17AudioViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_17_book_video, "field 'iv_17_book_video' and method 'onViewClicked'");
    target.iv_17_book_video = Utils.castView(view, R.id.iv_17_book_video, "field 'iv_17_book_video'", AppCompatImageView.class);
    book17VideoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The photo book audio and video buttons are bound here, together with the other field-bearing
    // buttons. The rest of the photo book buttons are bound later as click-only views with no
    // field on the target.
    view = Utils.findRequiredView(source, R.id.iv_photo_book_audio, "field 'iv_photo_book_audio' and method 'onViewClicked'");
    target.iv_photo_book_audio = Utils.castView(view, R.id.iv_photo_book_audio, "field 'iv_photo_book_audio'", AppCompatImageView.class);
    photoBookAudioViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo_book_video, "field 'iv_photo_book_video' and method 'onViewClicked'");
    target.iv_photo_book_video = Utils.castView(view, R.id.iv_photo_book_video, "field 'iv_photo_book_video'", AppCompatImageView.class);
    photoBookVideoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Add page and delete page for this group both call the same onViewClicked as every other
    // button. The handler decides from the view which action to take.
    view = Utils.findRequiredView(source, R.id.iv_17_book_add_page, "field 'iv_17_book_add_page' and method 'onViewClicked'");
    target.iv_17_book_add_page = Utils.castView(view, R.id.iv_17_book_add_page, "field 'iv_17_book_add_page'", AppCompatImageView.class);
    book17AddPageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_17_book_delete_page, "field 'iv_17_book_delete_page' and method 'onViewClicked'");
    target.iv_17_book_delete_page = Utils.castView(view, R.id.iv_17_book_delete_page, "field 'iv_17_book_delete_page'", AppCompatImageView.class);
    book17DeletePageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Add-article and article-edit each have their own id, field and listener. A layout that
    // merges them into one view would fail one of the two lookups.
    view = Utils.findRequiredView(source, R.id.iv_17_book_add_article, "field 'iv_17_book_add_article' and method 'onViewClicked'");
    target.iv_17_book_add_article = Utils.castView(view, R.id.iv_17_book_add_article, "field 'iv_17_book_add_article'", AppCompatImageView.class);
    book17AddArticleViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_17_book_article_edit, "field 'iv_17_book_article_edit' and method 'onViewClicked'");
    target.iv_17_book_article_edit = Utils.castView(view, R.id.iv_17_book_article_edit, "field 'iv_17_book_article_edit'", AppCompatImageView.class);
    book17ArticleEditViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound with a field and a listener like the buttons above. The all_mulu layout bound a few
    // lines below is a separate view with no listener.
    view = Utils.findRequiredView(source, R.id.ib_mulu, "field 'ib_mulu' and method 'onViewClicked'");
    target.ib_mulu = Utils.castView(view, R.id.ib_mulu, "field 'ib_mulu'", AppCompatImageView.class);
    muluViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Unlike the other buttons, iv_bottom_back is cast to AppCompatImageButton. Its layout element
    // must be that class or a subclass, and an AppCompatImageView there would make castView throw.
    view = Utils.findRequiredView(source, R.id.iv_bottom_back, "field 'iv_bottom_back' and method 'onViewClicked'");
    target.iv_bottom_back = Utils.castView(view, R.id.iv_bottom_back, "field 'iv_bottom_back'", AppCompatImageButton.class);
    bottomBackViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // normal_funs is typed as HorizontalScrollView, which is the only platform widget class among
    // the containers. The others are AutoLinearLayout, AutoRelativeLayout or AutoFrameLayout.
    target.normal_funs = Utils.findRequiredViewAsType(source, R.id.normal_funs, "field 'normal_funs'", HorizontalScrollView.class);
    // Bound without a listener, so taps on the layout itself are not routed to onViewClicked. Only
    // its clickable children that have their own blocks are routed.
    target.all_mulu = Utils.findRequiredViewAsType(source, R.id.all_mulu, "field 'all_mulu'", AutoRelativeLayout.class);
    // Another container that the target reads but that gets no click handling here. unbind clears
    // it together with the other target fields.
    target.container_functions_all_kind = Utils.findRequiredViewAsType(source, R.id.container_functions_all_kind, "field 'container_functions_all_kind'", AutoLinearLayout.class);
    // Holds the multiselect buttons bound next. Those buttons are looked up from source directly
    // rather than from this container, so they are found wherever they sit under source.
    target.all_multiselect_fun = Utils.findRequiredViewAsType(source, R.id.all_multiselect_fun, "field 'all_multiselect_fun'", AutoLinearLayout.class);
    // The multiselect align buttons use their own ids and listeners. Clicks on them reach
    // onViewClicked with these views, not with the single-item align buttons above.
    view = Utils.findRequiredView(source, R.id.multiselect_align_left, "field 'multiselect_align_left' and method 'onViewClicked'");
    target.multiselect_align_left = Utils.castView(view, R.id.multiselect_align_left, "field 'multiselect_align_left'", AppCompatImageView.class);
    multiselectAlignLeftViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.multiselect_align_center, "field 'multiselect_align_center' and method 'onViewClicked'");
    target.multiselect_align_center = Utils.castView(view, R.id.multiselect_align_center, "field 'multiselect_align_center'", AppCompatImageView.class);
    multiselectAlignCenterViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.multiselect_align_right, "field 'multiselect_align_right' and method 'onViewClicked'");
    target.multiselect_align_right = Utils.castView(view, R.id.multiselect_align_right, "field 'multiselect_align_right'", AppCompatImageView.class);
    multiselectAlignRightViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This add-or-modify-article button of the iv_17_book group is bound with a field. The preface
    // add-or-modify button later in the constructor is bound for clicks only.
    view = Utils.findRequiredView(source, R.id.iv_17_book_add_modify_article, "field 'iv_17_book_add_modify_article' and method 'onViewClicked'");
    target.iv_17_book_add_modify_article = Utils.castView(view, R.id.iv_17_book_add_modify_article, "field 'iv_17_book_add_modify_article'", AppCompatImageView.class);
    book17AddModifyArticleViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This block binds a run of group containers: iv_17_book, cover, middle article, preface,
    // photo book and photo print. They are bound only as fields, without listeners.
    target.container_functions_17_book = Utils.findRequiredViewAsType(source, R.id.container_functions_17_book, "field 'container_functions_17_book'", AutoLinearLayout.class);
    target.container_functions_edit_cover = Utils.findRequiredViewAsType(source, R.id.container_functions_edit_cover, "field 'container_functions_edit_cover'", AutoLinearLayout.class);
    target.container_functions_edit_middle_article = Utils.findRequiredViewAsType(source, R.id.container_functions_edit_middle_article, "field 'container_functions_edit_middle_article'", AutoLinearLayout.class);
    // container_functions_preface is the one container typed as AutoFrameLayout. Replacing its
    // layout element with a linear layout requires changing both this class argument and the
    // target field's type.
    target.container_functions_preface = Utils.findRequiredViewAsType(source, R.id.container_functions_preface, "field 'container_functions_preface'", AutoFrameLayout.class);
    target.container_functions_photo_book = Utils.findRequiredViewAsType(source, R.id.container_functions_photo_book, "field 'container_functions_photo_book'", AutoLinearLayout.class);
    target.container_functions_photo_print = Utils.findRequiredViewAsType(source, R.id.container_functions_photo_print, "field 'container_functions_photo_print'", AutoLinearLayout.class);
    // The photo print copy, delete and template buttons get fields on the target. The photo print
    // upload button, bound last in the constructor, does not.
    view = Utils.findRequiredView(source, R.id.iv_photo_print_copy, "field 'iv_photo_print_copy' and method 'onViewClicked'");
    target.iv_photo_print_copy = Utils.castView(view, R.id.iv_photo_print_copy, "field 'iv_photo_print_copy'", AppCompatImageView.class);
    photoPrintCopyViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo_print_delete, "field 'iv_photo_print_delete' and method 'onViewClicked'");
    target.iv_photo_print_delete = Utils.castView(view, R.id.iv_photo_print_delete, "field 'iv_photo_print_delete'", AppCompatImageView.class);
    photoPrintDeleteViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo_print_template, "field 'iv_photo_print_template' and method 'onViewClicked'");
    target.iv_photo_print_template = Utils.castView(view, R.id.iv_photo_print_template, "field 'iv_photo_print_template'", AppCompatImageView.class);
    photoPrintTemplateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lomo buttons form the last group that is stored on the target and also given listeners.
    // Their container is the container_functions_edit_lomo field bound earlier.
    view = Utils.findRequiredView(source, R.id.iv_lomo_upload, "field 'iv_lomo_upload' and method 'onViewClicked'");
    target.iv_lomo_upload = Utils.castView(view, R.id.iv_lomo_upload, "field 'iv_lomo_upload'", AppCompatImageView.class);
    lomoUploadViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lomo_text, "field 'iv_lomo_text' and method 'onViewClicked'");
    target.iv_lomo_text = Utils.castView(view, R.id.iv_lomo_text, "field 'iv_lomo_text'", AppCompatImageView.class);
    lomoTextViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lomo_insert_elements, "field 'iv_lomo_insert_elements' and method 'onViewClicked'");
    target.iv_lomo_insert_elements = Utils.castView(view, R.id.iv_lomo_insert_elements, "field 'iv_lomo_insert_elements'", AppCompatImageView.class);
    lomoInsertElementsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Copy and delete in the lomo group are separate views from the photo print copy and delete
    // buttons above. They have separate ids, fields and listeners.
    view = Utils.findRequiredView(source, R.id.iv_lomo_copy, "field 'iv_lomo_copy' and method 'onViewClicked'");
    target.iv_lomo_copy = Utils.castView(view, R.id.iv_lomo_copy, "field 'iv_lomo_copy'", AppCompatImageView.class);
    lomoCopyViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lomo_delete, "field 'iv_lomo_delete' and method 'onViewClicked'");
    target.iv_lomo_delete = Utils.castView(view, R.id.iv_lomo_delete, "field 'iv_lomo_delete'", AppCompatImageView.class);
    lomoDeleteViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lomo_template, "field 'iv_lomo_template' and method 'onViewClicked'");
    target.iv_lomo_template = Utils.castView(view, R.id.iv_lomo_template, "field 'iv_lomo_template'", AppCompatImageView.class);
    lomoTemplateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The level icons are only read into the target. No listener is attached to them, so they have
    // no ViewRef field and taps on them do not reach onViewClicked.
    target.iv_video_level = Utils.findRequiredViewAsType(source, R.id.iv_video_level, "field 'iv_video_level'", AppCompatImageView.class);
    target.iv_audio_level = Utils.findRequiredViewAsType(source, R.id.iv_audio_level, "field 'iv_audio_level'", AppCompatImageView.class);
    // From here to the end of the constructor, buttons are found with findRequiredView but never
    // cast or assigned to the target. The description therefore mentions only the method, and the
    // ViewRef field is the only reference kept on each view.
    view = Utils.findRequiredView(source, R.id.iv_middle_article_add_article, "method 'onViewClicked'");
    middleArticleAddArticleViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The preface add-or-modify button is bound for clicks only. Its view's type is not checked,
    // because no cast is made.
    view = Utils.findRequiredView(source, R.id.iv_preface_add_modify_article, "method 'onViewClicked'");
    prefaceAddModifyArticleViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The middle-article buttons from here to the catalog button are all bound the same way. Each
    // still throws during construction if its id is absent under source.
    view = Utils.findRequiredView(source, R.id.iv_middle_article_template, "method 'onViewClicked'");
    middleArticleTemplateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_middle_article_insert_elements, "method 'onViewClicked'");
    middleArticleInsertElementsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_middle_article_picture, "method 'onViewClicked'");
    middleArticlePictureViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_middle_article_text, "method 'onViewClicked'");
    middleArticleTextViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The delete-page buttons of the different groups each use their own id. A handler that
    // switches on the view's id must list each of them separately.
    view = Utils.findRequiredView(source, R.id.iv_middle_article_delete_page, "method 'onViewClicked'");
    middleArticleDeletePageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_middle_article_catalog, "method 'onViewClicked'");
    middleArticleCatalogViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The preface buttons are bound for clicks only. The target reaches their container through
    // container_functions_preface, not through a field for each button.
    view = Utils.findRequiredView(source, R.id.iv_preface_template, "method 'onViewClicked'");
    prefaceTemplateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_preface_insert_elements, "method 'onViewClicked'");
    prefaceInsertElementsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The preface ids are spelled addpage and delpage, and the photo book delete id below is
    // del_page. The layout ids must match these exact spellings for the lookups to succeed.
    view = Utils.findRequiredView(source, R.id.iv_preface_addpage, "method 'onViewClicked'");
    prefaceAddPageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_preface_delpage, "method 'onViewClicked'");
    prefaceDeletePageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_preface_text, "method 'onViewClicked'");
    prefaceTextViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_preface_article_edit, "method 'onViewClicked'");
    prefaceArticleEditViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_preface_catalog, "method 'onViewClicked'");
    prefaceCatalogViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Here are the remaining photo book buttons, which have no fields on the target. Only the
    // photo book audio and video buttons were bound with fields earlier.
    view = Utils.findRequiredView(source, R.id.iv_photo_book_insert_elements, "method 'onViewClicked'");
    photoBookInsertElementsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo_book_pic, "method 'onViewClicked'");
    photoBookPicViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo_book_add_page, "method 'onViewClicked'");
    photoBookAddPageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo_book_text, "method 'onViewClicked'");
    photoBookTextViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo_book_template, "method 'onViewClicked'");
    photoBookTemplateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo_book_del_page, "method 'onViewClicked'");
    photoBookDeletePageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The insert-elements button of the iv_17_book group is the only button of that group bound
    // here without a field. Every other iv_17_book button was cast and stored above.
    view = Utils.findRequiredView(source, R.id.iv_17_book_insert_elements, "method 'onViewClicked'");
    book17InsertElementsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two cover buttons are bound for clicks only. Their container was already stored on the
    // target as container_functions_edit_cover.
    view = Utils.findRequiredView(source, R.id.iv_cover_change_background, "method 'onViewClicked'");
    coverChangeBackgroundViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cover_change_template, "method 'onViewClicked'");
    coverChangeTemplateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding in the constructor. After it returns, every ViewRef field is non-null, which is
    // the state that unbind relies on.
    view = Utils.findRequiredView(source, R.id.iv_photo_print_upload, "method 'onViewClicked'");
    photoPrintUploadViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null check uses this copy. A second call finds this.target already null, set by the
    // first call's final line, and throws instead of reaching the already-cleared ViewRef fields
    // below.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields drops its references to these views. After unbind, any code on
    // the target that reads these fields gets null, not a stale view.
    target.ib_crop = null;
    target.ib_typeface = null;
    target.ib_color = null;
    target.ib_font_size = null;
    target.ib_align_left = null;
    target.ib_align_right = null;
    target.ib_align_center = null;
    target.ib_pic_modify = null;
    target.container_functions_add_modify_article = null;
    target.container_functions_edit_lomo = null;
    target.iv_17_book_text = null;
    target.iv_17_book_pic = null;
    target.iv_17_book_audio = null;
    target.iv_17_book_video = null;
    target.iv_photo_book_audio = null;
    target.iv_photo_book_video = null;
    target.iv_17_book_add_page = null;
    target.iv_17_book_delete_page = null;
    target.iv_17_book_add_article = null;
    target.iv_17_book_article_edit = null;
    target.ib_mulu = null;
    target.iv_bottom_back = null;
    // The containers and the scroll view have no listener, so clearing the target's field is all
    // the teardown they need.
    target.normal_funs = null;
    target.all_mulu = null;
    target.container_functions_all_kind = null;
    target.all_multiselect_fun = null;
    target.multiselect_align_left = null;
    target.multiselect_align_center = null;
    target.multiselect_align_right = null;
    target.iv_17_book_add_modify_article = null;
    target.container_functions_17_book = null;
    target.container_functions_edit_cover = null;
    target.container_functions_edit_middle_article = null;
    target.container_functions_preface = null;
    target.container_functions_photo_book = null;
    target.container_functions_photo_print = null;
    target.iv_photo_print_copy = null;
    target.iv_photo_print_delete = null;
    target.iv_photo_print_template = null;
    target.iv_lomo_upload = null;
    target.iv_lomo_text = null;
    target.iv_lomo_insert_elements = null;
    target.iv_lomo_copy = null;
    target.iv_lomo_delete = null;
    target.iv_lomo_template = null;
    // These are the last target fields bound by the constructor. The click-only buttons have no
    // target fields, so the list of fields to clear ends here.
    target.iv_video_level = null;
    target.iv_audio_level = null;

    // Each listener is an anonymous class that captured target, so removing it cuts the view's
    // path back to the target before the reference is dropped. These calls assume every ViewRef is
    // still non-null. That holds because the constructor sets each one and only this method clears
    // them, behind the guard above.
    cropViewRef.setOnClickListener(null);
    cropViewRef = null;
    typefaceViewRef.setOnClickListener(null);
    typefaceViewRef = null;
    colorViewRef.setOnClickListener(null);
    colorViewRef = null;
    fontSizeViewRef.setOnClickListener(null);
    fontSizeViewRef = null;
    alignLeftViewRef.setOnClickListener(null);
    alignLeftViewRef = null;
    alignRightViewRef.setOnClickListener(null);
    alignRightViewRef = null;
    alignCenterViewRef.setOnClickListener(null);
    alignCenterViewRef = null;
    picModifyViewRef.setOnClickListener(null);
    picModifyViewRef = null;
    book17TextViewRef.setOnClickListener(null);
    book17TextViewRef = null;
    book17PicViewRef.setOnClickListener(null);
    book17PicViewRef = null;
    book17AudioViewRef.setOnClickListener(null);
    book17AudioViewRef = null;
    book17VideoViewRef.setOnClickListener(null);
    book17VideoViewRef = null;
    photoBookAudioViewRef.setOnClickListener(null);
    photoBookAudioViewRef = null;
    photoBookVideoViewRef.setOnClickListener(null);
    photoBookVideoViewRef = null;
    book17AddPageViewRef.setOnClickListener(null);
    book17AddPageViewRef = null;
    book17DeletePageViewRef.setOnClickListener(null);
    book17DeletePageViewRef = null;
    book17AddArticleViewRef.setOnClickListener(null);
    book17AddArticleViewRef = null;
    book17ArticleEditViewRef.setOnClickListener(null);
    book17ArticleEditViewRef = null;
    muluViewRef.setOnClickListener(null);
    muluViewRef = null;
    // The bottom back button's listener is removed like the others, even though its view is an
    // AppCompatImageButton. setOnClickListener is declared on View, so the type makes no
    // difference here.
    bottomBackViewRef.setOnClickListener(null);
    bottomBackViewRef = null;
    multiselectAlignLeftViewRef.setOnClickListener(null);
    multiselectAlignLeftViewRef = null;
    multiselectAlignCenterViewRef.setOnClickListener(null);
    multiselectAlignCenterViewRef = null;
    multiselectAlignRightViewRef.setOnClickListener(null);
    multiselectAlignRightViewRef = null;
    book17AddModifyArticleViewRef.setOnClickListener(null);
    book17AddModifyArticleViewRef = null;
    photoPrintCopyViewRef.setOnClickListener(null);
    photoPrintCopyViewRef = null;
    photoPrintDeleteViewRef.setOnClickListener(null);
    photoPrintDeleteViewRef = null;
    photoPrintTemplateViewRef.setOnClickListener(null);
    photoPrintTemplateViewRef = null;
    lomoUploadViewRef.setOnClickListener(null);
    lomoUploadViewRef = null;
    lomoTextViewRef.setOnClickListener(null);
    lomoTextViewRef = null;
    lomoInsertElementsViewRef.setOnClickListener(null);
    lomoInsertElementsViewRef = null;
    lomoCopyViewRef.setOnClickListener(null);
    lomoCopyViewRef = null;
    lomoDeleteViewRef.setOnClickListener(null);
    lomoDeleteViewRef = null;
    lomoTemplateViewRef.setOnClickListener(null);
    lomoTemplateViewRef = null;
    // The click-only buttons are detached in the same way. Without this step, their listeners
    // would keep calling onViewClicked on a target whose fields are already null.
    middleArticleAddArticleViewRef.setOnClickListener(null);
    middleArticleAddArticleViewRef = null;
    prefaceAddModifyArticleViewRef.setOnClickListener(null);
    prefaceAddModifyArticleViewRef = null;
    middleArticleTemplateViewRef.setOnClickListener(null);
    middleArticleTemplateViewRef = null;
    middleArticleInsertElementsViewRef.setOnClickListener(null);
    middleArticleInsertElementsViewRef = null;
    middleArticlePictureViewRef.setOnClickListener(null);
    middleArticlePictureViewRef = null;
    middleArticleTextViewRef.setOnClickListener(null);
    middleArticleTextViewRef = null;
    middleArticleDeletePageViewRef.setOnClickListener(null);
    middleArticleDeletePageViewRef = null;
    middleArticleCatalogViewRef.setOnClickListener(null);
    middleArticleCatalogViewRef = null;
    prefaceTemplateViewRef.setOnClickListener(null);
    prefaceTemplateViewRef = null;
    prefaceInsertElementsViewRef.setOnClickListener(null);
    prefaceInsertElementsViewRef = null;
    prefaceAddPageViewRef.setOnClickListener(null);
    prefaceAddPageViewRef = null;
    prefaceDeletePageViewRef.setOnClickListener(null);
    prefaceDeletePageViewRef = null;
    prefaceTextViewRef.setOnClickListener(null);
    prefaceTextViewRef = null;
    prefaceArticleEditViewRef.setOnClickListener(null);
    prefaceArticleEditViewRef = null;
    prefaceCatalogViewRef.setOnClickListener(null);
    prefaceCatalogViewRef = null;
    photoBookInsertElementsViewRef.setOnClickListener(null);
    photoBookInsertElementsViewRef = null;
    photoBookPicViewRef.setOnClickListener(null);
    photoBookPicViewRef = null;
    photoBookAddPageViewRef.setOnClickListener(null);
    photoBookAddPageViewRef = null;
    photoBookTextViewRef.setOnClickListener(null);
    photoBookTextViewRef = null;
    photoBookTemplateViewRef.setOnClickListener(null);
    photoBookTemplateViewRef = null;
    photoBookDeletePageViewRef.setOnClickListener(null);
    photoBookDeletePageViewRef = null;
    book17InsertElementsViewRef.setOnClickListener(null);
    book17InsertElementsViewRef = null;
    coverChangeBackgroundViewRef.setOnClickListener(null);
    coverChangeBackgroundViewRef = null;
    coverChangeTemplateViewRef.setOnClickListener(null);
    coverChangeTemplateViewRef = null;
    // Last listener removed. After this, no view bound in the constructor still has a listener set
    // by this instance that could call the target.
    photoPrintUploadViewRef.setOnClickListener(null);
    photoPrintUploadViewRef = null;

    // Cleared last, which arms the guard at the top: a repeat call throws instead of calling
    // setOnClickListener on the ViewRef fields that were already set to null.
    this.target = null;
  }
}

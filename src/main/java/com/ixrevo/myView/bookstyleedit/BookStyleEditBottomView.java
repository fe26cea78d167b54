/*
 * Drives a bottom editing toolbar whose layout holds many function rows and per-content-type
 * containers, and shows or hides them to match what is being edited. The main entry, bindEditData,
 * first resets to a base state, then chooses by how many blocks are selected: none lets
 * applyPageType pick containers from the page type and content type, one lets applyBlockType pick
 * rows from the block's type, and several show the multiselect row. The shared permission field,
 * reset on each bind and set only for a single selected block, is then applied by
 * updateItemVisibility to the text-style buttons. Clicks on bound buttons go to an outside click
 * listener first and then toggle the article sub-panel locally.
 */
package com.ixrevo.myView.bookstyleedit;

import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.Utils.ContentTypeUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LeftMenu;
import com.ixrevo.bean.SelfEditParma;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import app.push.config.PushConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout is inflated straight into this FrameLayout, so the bound fields below can be used
 * only after a constructor has run initLayout.
 */
public class BookStyleEditBottomView extends FrameLayout {

    /**
     * Each field is filled by ButterKnife.bind from the inflated view_book_style_edit_bottom
     * layout, so every ID named here must exist in that layout or the bind fails.
     */
    @BindView(R.id.multiselect_align_left)
    AppCompatImageView multiselect_align_left;
    @BindView(R.id.multiselect_align_center)
    AppCompatImageView multiselect_align_center;
    @BindView(R.id.multiselect_align_right)
    AppCompatImageView multiselect_align_right;
    @BindView(R.id.iv_bottom_back)
    AppCompatImageButton iv_bottom_back;
    @BindView(R.id.iv_17_book_add_modify_article)
    AppCompatImageView iv_17_book_add_modify_article;
    @BindView(R.id.normal_funs)
    HorizontalScrollView normal_funs;
    @BindView(R.id.all_multiselect_fun)
    AutoLinearLayout all_multiselect_fun;
    @BindView(R.id.all_mulu)
    AutoRelativeLayout all_mulu;
    @BindView(R.id.container_functions_edit_cover)
    AutoLinearLayout container_functions_edit_cover;
    @BindView(R.id.ib_mulu)
    AppCompatImageView ib_mulu;
    @BindView(R.id.container_functions_preface)
    AutoFrameLayout container_functions_preface;
    @BindView(R.id.container_functions_17_book)
    AutoLinearLayout container_functions_17_book;
    @BindView(R.id.container_functions_photo_book)
    AutoLinearLayout container_functions_photo_book;
    @BindView(R.id.container_functions_photo_print)
    AutoLinearLayout container_functions_photo_print;
    @BindView(R.id.container_functions_edit_lomo)
    AutoLinearLayout container_functions_edit_lomo;
    @BindView(R.id.container_functions_edit_middle_article)
    AutoLinearLayout container_functions_edit_middle_article;
    @BindView(R.id.container_functions_add_modify_article)
    AutoLinearLayout container_functions_add_modify_article;
    @BindView(R.id.container_functions_all_kind)
    AutoLinearLayout container_functions_all_kind;
    @BindView(R.id.ib_typeface)
    AppCompatImageView ib_typeface;
    @BindView(R.id.ib_color)
    AppCompatImageView ib_color;
    @BindView(R.id.ib_font_size)
    AppCompatImageView ib_font_size;
    @BindView(R.id.ib_align_left)
    AppCompatImageView ib_align_left;
    @BindView(R.id.ib_align_right)
    AppCompatImageView ib_align_right;
    @BindView(R.id.ib_align_center)
    AppCompatImageView ib_align_center;
    @BindView(R.id.ib_crop)
    AppCompatImageView ib_crop;
    @BindView(R.id.ib_pic_modify)
    AppCompatImageView ib_pic_modify;
    @BindView(R.id.iv_17_book_text)
    AppCompatImageView iv_17_book_text;
    @BindView(R.id.iv_17_book_pic)
    AppCompatImageView iv_17_book_pic;
    @BindView(R.id.iv_17_book_video)
    AppCompatImageView iv_17_book_video;
    @BindView(R.id.iv_17_book_audio)
    AppCompatImageView iv_17_book_audio;
    @BindView(R.id.iv_17_book_add_page)
    AppCompatImageView iv_17_book_add_page;
    @BindView(R.id.iv_17_book_delete_page)
    AppCompatImageView iv_17_book_delete_page;
    @BindView(R.id.iv_17_book_article_edit)
    AppCompatImageView iv_17_book_article_edit;
    @BindView(R.id.iv_17_book_add_article)
    AppCompatImageView iv_17_book_add_article;
    @BindView(R.id.iv_photo_book_video)
    AppCompatImageView iv_photo_book_video;
    @BindView(R.id.iv_photo_book_audio)
    AppCompatImageView iv_photo_book_audio;
    @BindView(R.id.iv_photo_print_template)
    AppCompatImageView iv_photo_print_template;
    @BindView(R.id.iv_photo_print_delete)
    AppCompatImageView iv_photo_print_delete;
    @BindView(R.id.iv_photo_print_copy)
    AppCompatImageView iv_photo_print_copy;
    @BindView(R.id.iv_video_level)
    AppCompatImageView iv_video_level;
    @BindView(R.id.iv_audio_level)
    AppCompatImageView iv_audio_level;
    @BindView(R.id.iv_lomo_text)
    AppCompatImageView iv_lomo_text;
    @BindView(R.id.iv_lomo_insert_elements)
    AppCompatImageView iv_lomo_insert_elements;
    @BindView(R.id.iv_lomo_copy)
    AppCompatImageView iv_lomo_copy;
    @BindView(R.id.iv_lomo_delete)
    AppCompatImageView iv_lomo_delete;
    @BindView(R.id.iv_lomo_template)
    AppCompatImageView iv_lomo_template;
    @BindView(R.id.iv_lomo_upload)
    AppCompatImageView iv_lomo_upload;

    private AppCompatActivity activity;
    /**
     * Called back from applyPageType once the cover container is shown for page types 5 and 6.
     */
    private OnBottomViewChangeListener changeListener;
    /**
     * Receives every bound click before onViewClicked does its own panel toggling.
     */
    private OnBottomViewClickListener bottomClickListener;
    private OnEditBottomFunViewListener editFunListener;
    /**
     * The list last passed to bindEditData; its size decides which branch that method takes.
     */
    List<SelfEditParma> selfEditParmas;
    /**
     * Bit flags tested with BlockPermission.has; reset to 0 on every bind and replaced only when
     * exactly one non-null block is selected.
     */
    int permission;


    /**
     * Inflates directly, while the two-argument constructor chains to the three-argument one, so
     * each path inflates once.
     */
    public BookStyleEditBottomView(Context context) {
        super(context);
        initLayout();
    }

    public BookStyleEditBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookStyleEditBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Inflating with this as the parent attaches the content; ButterKnife.bind has to come after
     * that so the IDs resolve, and onInitComplete runs last.
     */
    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.view_book_style_edit_bottom, this);
        ButterKnife.bind(this, contentView);
        onInitComplete();
    }

    private void onInitComplete() {
    }

    /**
     * Each of the six text-style buttons becomes VISIBLE or GONE by its own flag; the three align
     * buttons share the ALIGN flag, so they always appear or vanish together, and this overrides
     * what showAllKindFunctions set for them.
     */
    private void updateItemVisibility() {
        // show only the items the block's permission allows
        ib_font_size.setVisibility(PushConstants.BlockPermission.has(permission, PushConstants.BlockPermission.FONT_SIZE) ? View.VISIBLE : View.GONE);
        ib_align_left.setVisibility(PushConstants.BlockPermission.has(permission, PushConstants.BlockPermission.ALIGN) ? VISIBLE : View.GONE);
        ib_align_center.setVisibility(PushConstants.BlockPermission.has(permission, PushConstants.BlockPermission.ALIGN) ? VISIBLE : View.GONE);
        ib_align_right.setVisibility(PushConstants.BlockPermission.has(permission, PushConstants.BlockPermission.ALIGN) ? VISIBLE : View.GONE);
        ib_color.setVisibility(PushConstants.BlockPermission.has(permission, PushConstants.BlockPermission.COLOR) ? VISIBLE : View.GONE);
        ib_typeface.setVisibility(PushConstants.BlockPermission.has(permission, PushConstants.BlockPermission.TYPEFACE) ? VISIBLE : View.GONE);
    }


    /**
     * Swaps the text-style icons between two image sets; when hasWord is false, ib_pic_modify is
     * hidden instead of given a new image, and passing true only sets its image, so its visibility
     * must be restored elsewhere, as showAllKindFunctions does.
     */
    public void setWordIcons(boolean hasWord) {
        if (hasWord) {
            ib_typeface.setImageResource(R.mipmap.book_style_edit_icon_typeface);
            ib_color.setImageResource(R.mipmap.book_style_edit_icon_color);
            ib_align_left.setImageResource(R.mipmap.book_style_edit_icon_align_left);
            ib_align_right.setImageResource(R.mipmap.book_style_edit_icon_align_right);
            ib_align_center.setImageResource(R.mipmap.book_style_edit_icon_align_center);
            ib_pic_modify.setImageResource(R.mipmap.pic_adjust);
        } else {
            ib_typeface.setImageResource(R.mipmap.book_style_edit_icon_typeface_no_word);
            ib_color.setImageResource(R.mipmap.book_style_edit_icon_color_no_word);
            ib_align_left.setImageResource(R.mipmap.book_style_edit_icon_align_left_no_word);
            ib_align_right.setImageResource(R.mipmap.book_style_edit_icon_align_right_no_word);
            ib_align_center.setImageResource(R.mipmap.book_style_edit_icon_align_center_no_word);
            ib_pic_modify.setVisibility(View.GONE);
        }
        // The font-size icon is chosen by the same flag outside the if, so it changes in both
        // branches.
        ib_font_size.setImageResource(hasWord ? R.mipmap.book_style_edit_icon_font_size : R.mipmap.book_style_edit_icon_font_size_no_word);
    }

    /**
     * Called at the start of bindEditData so each bind begins with the all-kind row, multiselect
     * row and article sub-panel hidden and the word icons restored.
     */
    public void resetFunctions() {
        container_functions_all_kind.setVisibility(View.GONE);
        all_multiselect_fun.setVisibility(View.GONE);
        container_functions_add_modify_article.setVisibility(View.GONE);
        setWordIcons(true);
    }


    /**
     * Builds a local list of five LeftMenu entries in the order color, typeface, right, center,
     * left, each pairing an icon resource with an integer code.
     */
    public void buildLeftMenus() {
        List<LeftMenu> leftMenus = new ArrayList<>();
        LeftMenu leftMenu = null;

        leftMenu = new LeftMenu(R.mipmap.edit_color_icon, 7);
        leftMenus.add(leftMenu);

        leftMenu = new LeftMenu(R.mipmap.edit_typeface_icon, 6);
        leftMenus.add(leftMenu);

        leftMenu = new LeftMenu(R.mipmap.edit_right_icon, 8);
        leftMenus.add(leftMenu);

        leftMenu = new LeftMenu(R.mipmap.edit_center_icon, 2);
        leftMenus.add(leftMenu);

        leftMenu = new LeftMenu(R.mipmap.edit_left_icon, 1);
        leftMenus.add(leftMenu);
    }


    /**
     * Order matters: showAllKindFunctions makes ib_pic_modify visible, so hiding crop and
     * pic-modify must come after it.
     */
    public void showBasicFunctions() {
        showAllKindFunctions();
        container_functions_all_kind.findViewById(R.id.ib_crop).setVisibility(View.GONE);
        container_functions_all_kind.findViewById(R.id.ib_pic_modify).setVisibility(View.GONE);
    }

    /**
     * Shows the row and six of its buttons; ib_crop and ib_font_size are not touched, so they keep
     * whatever visibility they had before.
     */
    public void showAllKindFunctions() {
        container_functions_all_kind.setVisibility(View.VISIBLE);
        container_functions_all_kind.findViewById(R.id.ib_typeface).setVisibility(View.VISIBLE);
        container_functions_all_kind.findViewById(R.id.ib_color).setVisibility(View.VISIBLE);
        container_functions_all_kind.findViewById(R.id.ib_align_left).setVisibility(View.VISIBLE);
        container_functions_all_kind.findViewById(R.id.ib_align_right).setVisibility(View.VISIBLE);
        container_functions_all_kind.findViewById(R.id.ib_align_center).setVisibility(View.VISIBLE);
        container_functions_all_kind.findViewById(R.id.ib_pic_modify).setVisibility(View.VISIBLE);
    }

    public void showMultiselectFunctions() {
        all_multiselect_fun.setVisibility(View.VISIBLE);
    }

    /**
     * Exposes the inner view so a caller can change or measure it directly.
     */
    public AutoRelativeLayout getAll_mulu() {
        return all_mulu;
    }

    public AutoLinearLayout getContainer_functions_edit_cover(){
        return container_functions_edit_cover;
    }

    /**
     * 获取实现目录功能的图标对象
     */
    public AppCompatImageView getIb_mulu(){
        return ib_mulu;
    }

    /**
     * Returns the horizontally scrolling row of normal functions for outside control.
     */
    public HorizontalScrollView getNormal_funs() {
        return normal_funs;
    }

    /**
     * The outside listener runs before the local switch, so it sees the article sub-panel as it
     * was before this click; IDs not handled in the switch only reach the listener.
     */
    @OnClick({2131297002, 2131297001, 2131296999, 2131296997, 2131296998, 2131297000, 2131296936, 2131296818,
            2131297004, 2131297045, 2131296882, 2131297010, 2131297008, 2131297009, 2131297011, 2131297006, 2131297005,
            2131297051, 2131297050, 2131297046, 2131297049, 2131297052, 2131297047, 2131297048, 2131297026, 2131297027,
            2131297023, 2131297029, 2131297028, 2131297025, 2131296884, 2131296881, 2131296887, 2131296889, 2131296888,
            2131296885, 2131296890, 2131297024, 2131297030, 2131296883, 2131296886, 2131296960, 2131296961, 2131296826,
            2131296834, 2131296813, 2131296808, 2131296809, 2131296807, 2131296816, 2131296824, 2131297272, 2131297271,
            2131297273, 2131297034, 2131297031, 2131297032, 2131297033})
    public void onViewClicked(View view) {
        if (bottomClickListener != null) {
            bottomClickListener.onBottomViewClick(view);
        }

        switch (view.getId()) {
            case R.id.iv_bottom_back:
                container_functions_add_modify_article.setVisibility(View.GONE);
                break;
            // Both the 17-book and the preface add/modify buttons open the same sub-panel, and
            // iv_bottom_back closes it.
            case R.id.iv_17_book_add_modify_article:
            case R.id.iv_preface_add_modify_article:
                container_functions_add_modify_article.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Stores the host activity.
     */
    public void setAppCompatActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces any earlier listener; null means applyPageType's posted runnable does nothing.
     */
    public void setOnBottomViewChangeListener(OnBottomViewChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Replaces any earlier listener; with null, clicks still run the local switch.
     */
    public void setOnBottomViewClickListener(OnBottomViewClickListener bottomClickListener) {
        this.bottomClickListener = bottomClickListener;
    }

    /**
     * onPost gets this whole bottom view from a Runnable posted to the cover container, so it runs
     * later on the UI thread, not inside bindEditData.
     */
    public interface OnBottomViewChangeListener {
        void onPost(View bottomView);
    }

    /**
     * clickedView is the bound child that was tapped, not this bottom view.
     */
    public interface OnBottomViewClickListener {
        void onBottomViewClick(View clickedView);
    }

    /**
     * Stores the listener.
     */
    public void setOnEditBottomFunViewListener(OnEditBottomFunViewListener editFunListener) {
        this.editFunListener = editFunListener;
    }

    /**
     * Declares no methods, so an implementation gets no callbacks through it.
     */
    public interface OnEditBottomFunViewListener {

    }

    /*底部view的子view显隐控制 start*/
    public void hideAllContainers() {
        // Hides only the seven type- and page-specific containers; the all-kind row, the
        // multiselect row and the article sub-panel are left to resetFunctions.
        container_functions_edit_cover.setVisibility(View.GONE);
        container_functions_preface.setVisibility(View.GONE);
        container_functions_17_book.setVisibility(View.GONE);
        container_functions_photo_book.setVisibility(View.GONE);
        container_functions_photo_print.setVisibility(View.GONE);
        container_functions_edit_lomo.setVisibility(View.GONE);
        container_functions_edit_middle_article.setVisibility(View.GONE);
    }

    /**
     * The first matching check wins, in the order 17-book, photo book, lomo, photo print; an
     * unmatched type shows nothing, and since this only shows, callers hide the containers first.
     */
    public void showContainerForType(String contentType) {
        if (ContentTypeUtils.is17Book(contentType)) {
            container_functions_17_book.setVisibility(View.VISIBLE);
        } else if (ContentTypeUtils.isPhotoBook(contentType)) {
            container_functions_photo_book.setVisibility(View.VISIBLE);
        } else if (ContentTypeUtils.isLomo(contentType)) {
            container_functions_edit_lomo.setVisibility(View.VISIBLE);
        } else if (ContentTypeUtils.isPhotoPrint(contentType)) {
            container_functions_photo_print.setVisibility(View.VISIBLE);
        }
    }

    public void setToolItemsEnabled(String contentType, boolean enable) {
        // Returns early for any other type; inside, a lomo type is handled first and everything
        // else left is photo print.
        if (!ContentTypeUtils.isLomoOrPhotoPrint(contentType)) return;
        if (ContentTypeUtils.isLomo(contentType)) {
            // For a lomo type with enable false, text, insert, copy, delete and template are
            // disabled while iv_lomo_upload is left as it was.
            ActivityStarter.setViewEnabled(iv_lomo_text, enable);
            ActivityStarter.setViewEnabled(iv_lomo_insert_elements, enable);
            ActivityStarter.setViewEnabled(iv_lomo_copy, enable);
            ActivityStarter.setViewEnabled(iv_lomo_delete, enable);
            ActivityStarter.setViewEnabled(iv_lomo_template, enable);
        } else {
            ActivityStarter.setViewEnabled(iv_photo_print_copy, enable);
            ActivityStarter.setViewEnabled(iv_photo_print_delete, enable);
            ActivityStarter.setViewEnabled(iv_photo_print_template, enable);
        }
    }

    /**
     * Passes the value straight to both level icons, so it should be View.VISIBLE, INVISIBLE or
     * GONE.
     */
    public void setLevelVisibility(int visibility) {
        iv_video_level.setVisibility(visibility);
        iv_audio_level.setVisibility(visibility);
    }

    /**
     * Types not listed fall through with no change. For a sample, case 1 still shows the basic
     * row, but in cases 2 to 12 the all-kind row stays hidden from resetFunctions while crop and
     * pic-modify are still set inside it. Example: block 8, not a sample, shows all kinds with
     * crop hidden and pic-modify visible.
     */
    public void applyBlockType(int blockType, boolean isSample, boolean canEditImage, String contentType) {
        switch (blockType) {
            case 1:
                if (isSample) {
                    // Only block type 1 hides the cover container for samples, which undoes
                    // anything an earlier bind left visible.
                    container_functions_edit_cover.setVisibility(View.GONE);
                }
                showBasicFunctions();
                if (ib_crop != null) {
                    ib_crop.setVisibility(View.GONE);
                }
                ib_pic_modify.setVisibility(View.GONE);
                break;
            case 2:
                if (!isSample) {
                    showAllKindFunctions();
                }
                ib_crop.setVisibility(View.VISIBLE);
                ib_pic_modify.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
            case 5:
                if (!isSample) {
                    showAllKindFunctions();
                }
                ib_crop.setVisibility(View.GONE);
                ib_pic_modify.setVisibility(View.GONE);
                break;
            case 6:
                container_functions_17_book.setVisibility(View.VISIBLE);
                break;
            case 8:
            case 12:
                if (!isSample) {
                    showAllKindFunctions();
                }
                ib_crop.setVisibility(View.GONE);
                ib_pic_modify.setVisibility(View.VISIBLE);
                break;
            case 10:
                if (!isSample) {
                    showAllKindFunctions();
                }
                ib_crop.setVisibility(View.GONE);
                ib_pic_modify.setVisibility(View.GONE);
                break;
        }
    }

    private void applyPageType(int pageType, String contentType, boolean isSample) {
        // Hiding first leaves at most one container from this switch visible, plus the cover
        // container when isSample is set.
        hideAllContainers();
        switch (pageType) {
            case 0:
                // An empty or null content type leaves all containers hidden.
                if (!TextUtils.isEmpty(contentType)) {
                    showContainerForType(contentType);
                }
                break;
            case 5:
            case 6:
                container_functions_edit_cover.setVisibility(View.VISIBLE);
                // The listener field is read when the runnable runs, not when it is posted, so a
                // listener set in between still gets the call.
                container_functions_edit_cover.post(() -> {
                    if (changeListener != null) {
                        changeListener.onPost(this);
                    }
                });
                break;
            case 9:
                // Example: page type 9 with a non-17-book type and isSample false leaves nothing
                // visible.
                if (ContentTypeUtils.is17Book(contentType)) {
                    container_functions_preface.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                if (ContentTypeUtils.is17Book(contentType)) {
                    container_functions_edit_middle_article.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Runs after the switch, so samples show the cover container for every page type,
        // including 0, 7 and 9.
        if (isSample) {
            container_functions_edit_cover.setVisibility(View.VISIBLE);
        }
    }

    public void bindEditData(String contentType, boolean isSample, int pageType, List<SelfEditParma> selfEditParmas, boolean isAddArticle) {
        // Resetting here makes permission-gated items depend only on the current selection.
        permission = 0;
        this.selfEditParmas = selfEditParmas;

        resetFunctions();
        // selfEditParmas must not be null, since size() is called on it. Example: one block with
        // type 2, not a sample: containers hidden, permission copied, all-kind row and crop shown,
        // then updateItemVisibility trims the text buttons.
        switch (selfEditParmas.size()) {
            case 1:
                // A single block on photo print skips hideAllContainers and applyBlockType, so the
                // type containers keep their earlier state and permission stays 0.
                if (ContentTypeUtils.isPhotoPrint(contentType)) {
                    break;
                }
                SelfEditParma parma = selfEditParmas.get(0);
                hideAllContainers();
                // A null entry leaves the containers hidden and permission at 0.
                if (parma != null) {
                    permission = parma.permission;
                    applyBlockType(parma.block_type, isSample, PushConstants.BlockPermission.has(permission, PushConstants.BlockPermission.EDIT_IMAGE), contentType);
                }
                break;
            case 0:
                applyPageType(pageType, contentType, isSample);
                break;
            // Two or more blocks show the multiselect row only when not a sample.
            default:
                hideAllContainers();
                if (!isSample) {
                    showMultiselectFunctions();
                }
                break;
        }
        // Runs after every branch so the permission gates are applied last.
        updateItemVisibility();

        // The add-article button follows isAddArticle alone, however many blocks are selected.
        if (isAddArticle) {
            iv_17_book_add_article.setVisibility(View.VISIBLE);
        } else {
            iv_17_book_add_article.setVisibility(View.GONE);
        }
    }

}

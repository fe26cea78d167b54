/*
 * Looks up the edit screen's views and stores them in the activity's fields, wiring click
 * listeners on the unsave view and on six bottom-menu views. Each lookup is required, so a layout
 * missing an id, or holding a view of another type, fails while the constructor runs rather than
 * later. Clicks on the unsave view go to clickBtn, and those on the five menu entries and the
 * public prompt image go to clickBottomBtn, which must tell them apart by the view passed in.
 * unbind undoes both the field assignments and the listeners, and can run only once per binding.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.MultiDirectionSlidingDrawer;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class BookTwoEditNewActivity_ViewBinding implements Unbinder {
  private BookTwoEditNewActivity target;

  /**
   * The views that got listeners are kept so unbind can remove those listeners without reading the
   * activity's fields, which it has already nulled.
   */
  private View viewTvcUnsave;

  private View viewFlMoreModify;

  private View viewFlEditCover;

  private View viewFlAddContent;

  private View viewFlAddPicture;

  private View viewFlSelfTypography;

  private View viewIvPublicPrompty;

  /**
   * Must run after the activity's content view is set, because every id is looked up under source.
   */
  @UiThread
  public BookTwoEditNewActivity_ViewBinding(final BookTwoEditNewActivity target, View source) {
    this.target = target;

    View view;
    // The message names the field and method so a failed lookup says which binding broke.
    view = Utils.findRequiredView(source, R.id.tvc_unsave, "field 'tvc_unsave' and method 'clickBtn'");
    target.tvc_unsave = Utils.castView(view, R.id.tvc_unsave, "field 'tvc_unsave'", TextViewClick.class);
    viewTvcUnsave = view;
    // The debouncing listener drops clicks that come before it re-enables itself, so a fast double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    // Views with no click handler are found and cast in a single call, with no reference kept in
    // this class.
    target.tv_over400_prompty = Utils.findRequiredViewAsType(source, R.id.tv_over400_prompty, "field 'tv_over400_prompty'", TextView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", MultiDirectionSlidingDrawer.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", AutoRelativeLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", AutoLinearLayout.class);
    target.iv_chouti = Utils.findRequiredViewAsType(source, R.id.iv_chouti, "field 'iv_chouti'", ImageView.class);
    // The five menu entries share clickBottomBtn, so the handler receives the clicked view to
    // choose what to do.
    view = Utils.findRequiredView(source, R.id.fl_more_modify, "field 'fl_more_modify' and method 'clickBottomBtn'");
    target.fl_more_modify = Utils.castView(view, R.id.fl_more_modify, "field 'fl_more_modify'", LinearLayoutCompat.class);
    viewFlMoreModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_edit_cover, "field 'fl_edit_cover' and method 'clickBottomBtn'");
    target.fl_edit_cover = Utils.castView(view, R.id.fl_edit_cover, "field 'fl_edit_cover'", LinearLayoutCompat.class);
    viewFlEditCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_add_content, "field 'fl_add_content' and method 'clickBottomBtn'");
    target.fl_add_content = Utils.castView(view, R.id.fl_add_content, "field 'fl_add_content'", LinearLayoutCompat.class);
    viewFlAddContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_add_picture, "field 'fl_add_picture' and method 'clickBottomBtn'");
    target.fl_add_picture = Utils.castView(view, R.id.fl_add_picture, "field 'fl_add_picture'", LinearLayoutCompat.class);
    viewFlAddPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_self_typography, "field 'fl_self_typography' and method 'clickBottomBtn'");
    target.fl_self_typography = Utils.castView(view, R.id.fl_self_typography, "field 'fl_self_typography'", LinearLayoutCompat.class);
    viewFlSelfTypography = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
    target.ll_bottom_menu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'll_bottom_menu'", AutoLinearLayout.class);
    target.iv_add_picture = Utils.findRequiredViewAsType(source, R.id.iv_add_picture, "field 'iv_add_picture'", AppCompatImageView.class);
    target.iv_more_modify = Utils.findRequiredViewAsType(source, R.id.iv_more_modify, "field 'iv_more_modify'", AppCompatImageView.class);
    // The field name and the layout id differ here; renaming either side means editing this line.
    target.tv_more_conversion_field = Utils.findRequiredViewAsType(source, R.id.tv_conversion_field, "field 'tv_more_conversion_field'", TextView.class);
    target.iv_edit_cover = Utils.findRequiredViewAsType(source, R.id.iv_edit_cover, "field 'iv_edit_cover'", AppCompatImageView.class);
    target.iv_add_content = Utils.findRequiredViewAsType(source, R.id.iv_add_content, "field 'iv_add_content'", AppCompatImageView.class);
    target.iv_self_typography = Utils.findRequiredViewAsType(source, R.id.iv_self_typography, "field 'iv_self_typography'", AppCompatImageView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.v_xwalkView_touchView = Utils.findRequiredView(source, R.id.v_xwalkView_touchView, "field 'v_xwalkView_touchView'");
    target.view_mask = Utils.findRequiredView(source, R.id.view_mask, "field 'view_mask'");
    // The prompt image is wired to the same bottom-menu handler as the five entries above.
    view = Utils.findRequiredView(source, R.id.iv_public_prompty, "field 'iv_public_prompty' and method 'clickBottomBtn'");
    target.iv_public_prompty = Utils.castView(view, R.id.iv_public_prompty, "field 'iv_public_prompty'", ImageView.class);
    viewIvPublicPrompty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
  }

  /**
   * Clears every field set in the constructor and detaches every listener it added.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookTwoEditNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second call fails at the check above.
    this.target = null;

    target.tvc_unsave = null;
    target.tv_over400_prompty = null;
    target.drawer = null;
    target.rl_root = null;
    target.ll_bottom = null;
    target.iv_chouti = null;
    target.fl_more_modify = null;
    target.fl_edit_cover = null;
    target.fl_add_content = null;
    target.fl_add_picture = null;
    target.fl_self_typography = null;
    target.ll_bottom_menu = null;
    target.iv_add_picture = null;
    target.iv_more_modify = null;
    target.tv_more_conversion_field = null;
    target.iv_edit_cover = null;
    target.iv_add_content = null;
    target.iv_self_typography = null;
    target.v_xwalkView_touchView = null;
    target.view_mask = null;
    target.iv_public_prompty = null;

    // Without removing the listeners, the views would keep references to the activity through the
    // click callbacks.
    viewTvcUnsave.setOnClickListener(null);
    viewTvcUnsave = null;
    viewFlMoreModify.setOnClickListener(null);
    viewFlMoreModify = null;
    viewFlEditCover.setOnClickListener(null);
    viewFlEditCover = null;
    viewFlAddContent.setOnClickListener(null);
    viewFlAddContent = null;
    viewFlAddPicture.setOnClickListener(null);
    viewFlAddPicture = null;
    viewFlSelfTypography.setOnClickListener(null);
    viewFlSelfTypography = null;
    viewIvPublicPrompty.setOnClickListener(null);
    viewIvPublicPrompty = null;
  }
}

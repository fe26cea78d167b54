/*
 * Binds every view field of BaseEditUIFragment from an inflated layout and wires the title text to
 * onClickBtn; unbind nulls them again. Each id is resolved with ButterKnife's required lookups, so
 * an id missing from the layout, or one that points to a view of another class, fails with an
 * exception during binding. Only the title view gets a click listener, so it is the only view the
 * binding keeps its own reference to. After unbind the instance cannot be reused.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.ResizeRelativeLayout;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class BaseEditUIFragment_ViewBinding implements Unbinder {
  private BaseEditUIFragment target;

  /**
   * Held so unbind can detach the title listener even though target.tv_title has already been
   * nulled by then.
   */
  private View tvTitleView;

  @UiThread
  public BaseEditUIFragment_ViewBinding(final BaseEditUIFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call both finds and casts. A wrong class in the layout, such as
    // a TextView where an ImageView is declared, throws instead of leaving the field null.
    target.arl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'arl_top'", AutoRelativeLayout.class);
    target.ib_back = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ib_back'", ImageView.class);
    target.all_time = Utils.findRequiredViewAsType(source, R.id.all_time, "field 'all_time'", AutoLinearLayout.class);
    target.tvc_date = Utils.findRequiredViewAsType(source, R.id.tvc_date, "field 'tvc_date'", TextViewClick.class);
    target.tv_preface = Utils.findRequiredViewAsType(source, R.id.tv_preface, "field 'tv_preface'", AppCompatTextView.class);
    target.tvc_time = Utils.findRequiredViewAsType(source, R.id.tvc_time, "field 'tvc_time'", TextViewClick.class);
    target.btn_addToDraft = Utils.findRequiredViewAsType(source, R.id.btn_addToDraft, "field 'btn_addToDraft'", AppCompatButton.class);
    target.btn_addToBook = Utils.findRequiredViewAsType(source, R.id.btn_addToBook, "field 'btn_addToBook'", AppCompatButton.class);
    target.resizeLayout = Utils.findRequiredViewAsType(source, R.id.resizeLayout, "field 'resizeLayout'", ResizeRelativeLayout.class);
    target.all_bottom_btn = Utils.findRequiredViewAsType(source, R.id.all_bottom_btn, "field 'all_bottom_btn'", AutoLinearLayout.class);
    target.ib_save = Utils.findRequiredViewAsType(source, R.id.ib_save, "field 'ib_save'", ImageView.class);
    target.iv_left1 = Utils.findRequiredViewAsType(source, R.id.iv_left1, "field 'iv_left1'", ImageView.class);
    target.ib_tag = Utils.findRequiredViewAsType(source, R.id.ib_tag, "field 'ib_tag'", ImageView.class);
    target.ib_time = Utils.findRequiredViewAsType(source, R.id.ib_time, "field 'ib_time'", ImageView.class);
    // The title is found and cast in two steps because the same view also gets the click listener;
    // the message names both the field and the method for the error text.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onClickBtn'");
    target.tv_title = Utils.castView(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets onClickBtn switch on the clicked view's id.
        target.onClickBtn(v);
      }
    });
    target.all_function = Utils.findRequiredViewAsType(source, R.id.all_function, "field 'all_function'", AutoLinearLayout.class);
    target.all_edit = Utils.findRequiredViewAsType(source, R.id.all_edit, "field 'all_edit'", AutoLinearLayout.class);
    target.all_delete = Utils.findRequiredViewAsType(source, R.id.all_delete, "field 'all_delete'", AutoLinearLayout.class);
    target.all_bottom = Utils.findRequiredViewAsType(source, R.id.all_bottom, "field 'all_bottom'", AutoLinearLayout.class);
    target.all_commitbtn = Utils.findRequiredViewAsType(source, R.id.all_commitbtn, "field 'all_commitbtn'", AutoLinearLayout.class);
    target.all_bottom_fun = Utils.findRequiredViewAsType(source, R.id.all_bottom_fun, "field 'all_bottom_fun'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseEditUIFragment target = this.target;
    // A second unbind finds target already null and throws, which guards against tearing down
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arl_top = null;
    target.ib_back = null;
    target.all_time = null;
    target.tvc_date = null;
    target.tv_preface = null;
    target.tvc_time = null;
    target.btn_addToDraft = null;
    target.btn_addToBook = null;
    target.resizeLayout = null;
    target.all_bottom_btn = null;
    target.ib_save = null;
    target.iv_left1 = null;
    target.ib_tag = null;
    target.ib_time = null;
    target.tv_title = null;
    target.all_function = null;
    target.all_edit = null;
    target.all_delete = null;
    target.all_bottom = null;
    target.all_commitbtn = null;
    target.all_bottom_fun = null;

    // The listener is removed after the fields are cleared, which works only because of the view
    // reference kept above.
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}

/*
 * Wires the activity's four views and its cancel and save click handling when constructed, and
 * clears all of them in unbind. Both buttons forward to the activity's click method, which tells
 * them apart by view id.
 */
package com.ixrevo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.myView.ImageAdjustmentView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class AdjustmentPicActivity_ViewBinding implements Unbinder {
  private AdjustmentPicActivity target;

  /**
   * Kept so unbind can detach the click listeners.
   */
  private View cancelView;

  private View saveView;

  @UiThread
  public AdjustmentPicActivity_ViewBinding(final AdjustmentPicActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the view is missing or of another type, naming the field in the
    // message.
    target.xv_edit = Utils.findRequiredViewAsType(source, R.id.xv_edit, "field 'xv_edit'", BaseXwalkView.class);
    target.afl_xwalkview = Utils.findRequiredViewAsType(source, R.id.afl_xwalkview, "field 'afl_xwalkview'", AutoFrameLayout.class);
    target.arl_edit_frame = Utils.findRequiredViewAsType(source, R.id.arl_edit_frame, "field 'arl_edit_frame'", AutoRelativeLayout.class);
    target.igsv_style = Utils.findRequiredViewAsType(source, R.id.igsv_style, "field 'igsv_style'", ImageAdjustmentView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancle, "method 'click'");
    cancelView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on save does not run
    // the save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'click'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustmentPicActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xv_edit = null;
    target.afl_xwalkview = null;
    target.arl_edit_frame = null;
    target.igsv_style = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}

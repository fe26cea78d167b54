/*
 * Binds the template screen to its layout. It fills the activity's four view fields from the
 * content view and attaches debounced listeners to the cancel and save buttons, both of which call
 * click with the tapped view so click can branch on its id. unbind may be called once; it clears
 * the fields and the listeners, and a second call throws IllegalStateException.
 */
package com.ixrevo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class SelectTemplateActivity_ViewBinding implements Unbinder {
  private SelectTemplateActivity target;

  private View cancelView;

  private View saveView;

  @UiThread
  public SelectTemplateActivity_ViewBinding(final SelectTemplateActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails at bind time instead of leaving a null field.
    target.afl_xwalkview = Utils.findRequiredViewAsType(source, R.id.afl_xwalkview, "field 'afl_xwalkview'", AutoFrameLayout.class);
    target.arl_edit_frame = Utils.findRequiredViewAsType(source, R.id.arl_edit_frame, "field 'arl_edit_frame'", AutoRelativeLayout.class);
    target.hlv_list = Utils.findRequiredViewAsType(source, R.id.hlv_list, "field 'hlv_list'", RecyclerView.class);
    target.iv_preface = Utils.findRequiredViewAsType(source, R.id.iv_preface, "field 'iv_preface'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancle, "method 'click'");
    // Kept so unbind can detach the listener.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'click'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTemplateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so it works as the already-unbound flag.
    this.target = null;

    target.afl_xwalkview = null;
    target.arl_edit_frame = null;
    target.hlv_list = null;
    target.iv_preface = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}

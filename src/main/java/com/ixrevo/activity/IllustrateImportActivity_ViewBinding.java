/*
 * Connects IllustrateImportActivity's three view fields to its layout and routes import-button
 * clicks to onImportClick; unbind clears both again. Each lookup throws if the id is missing or
 * the view has another type.
 */
package com.ixrevo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoFrameLayout;

public class IllustrateImportActivity_ViewBinding implements Unbinder {
  private IllustrateImportActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View importView;

  @UiThread
  public IllustrateImportActivity_ViewBinding(final IllustrateImportActivity target, View source) {
    this.target = target;

    View view;
    target.arl_prompt_pic = Utils.findRequiredViewAsType(source, R.id.arl_prompt_pic, "field 'arl_prompt_pic'", AutoFrameLayout.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", SubsamplingScaleImageView.class);
    view = Utils.findRequiredView(source, R.id.tvc_import, "field 'tvc_import' and method 'onImportClick'");
    target.tvc_import = Utils.castView(view, R.id.tvc_import, "field 'tvc_import'", TextViewClick.class);
    importView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not start two imports.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImportClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IllustrateImportActivity target = this.target;
    // A second unbind throws here instead of failing later on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arl_prompt_pic = null;
    target.iv_pic = null;
    target.tvc_import = null;

    importView.setOnClickListener(null);
    importView = null;
  }
}

/*
 * Binds ProduceFragment's three annotated views from the inflated layout and routes taps on the
 * import view to clickImport; unbind clears these fields and the listener again.
 */
package com.ixrevo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoRelativeLayout;

public class ProduceFragment_ViewBinding<T extends ProduceFragment> implements Unbinder {
  protected T target;

  private View importClickView;

  public ProduceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.arl_prompt_pic = Utils.findRequiredViewAsType(source, R.id.arl_prompt_pic, "field 'arl_prompt_pic'", AutoRelativeLayout.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", SubsamplingScaleImageView.class);
    // findRequiredView throws with this description when the layout lacks the id.
    importClickView = Utils.findRequiredView(source, R.id.tvc_import, "field 'tvc_import' and method 'clickImport'");
    target.tvc_import = Utils.castView(importClickView, R.id.tvc_import, "field 'tvc_import'", TextViewClick.class);
    // The debouncing listener ignores a repeat tap that arrives before the previous one is
    // handled.
    importClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImport(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.arl_prompt_pic = null;
    target.iv_pic = null;
    target.tvc_import = null;

    // Removing the listener stops the view from keeping a reference to the fragment.
    importClickView.setOnClickListener(null);
    importClickView = null;

    this.target = null;
  }
}

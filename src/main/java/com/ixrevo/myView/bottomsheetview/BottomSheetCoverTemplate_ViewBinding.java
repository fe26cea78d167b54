/*
 * Connects BottomSheetCoverTemplate to its layout: the constructor finds three views by id and
 * stores them in the fragment's fields, and unbind clears them again.
 */
package com.ixrevo.myView.bottomsheetview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class BottomSheetCoverTemplate_ViewBinding<T extends BottomSheetCoverTemplate> implements Unbinder {
  protected T target;

  @UiThread
  public BottomSheetCoverTemplate_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so a layout mismatch fails at bind time.
    target.recycler_cover_template = Utils.findRequiredViewAsType(source, R.id.recycler_cover_template, "field 'recycler_cover_template'", RecyclerView.class);
    target.recycler_rb_list = Utils.findRequiredViewAsType(source, R.id.rv_rb_list, "field 'recycler_rb_list'", RecyclerView.class);
    target.arl_line = Utils.findRequiredViewAsType(source, R.id.arl_line, "field 'arl_line'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_cover_template = null;
    target.recycler_rb_list = null;
    target.arl_line = null;

    this.target = null;
  }
}

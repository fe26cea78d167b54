/*
 * Binds MyZanFragment's recycler and empty-view fields to views in the inflated layout. unbind
 * sets both fields back to null and refuses to run a second time.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;

public class MyZanFragment_ViewBinding implements Unbinder {
  private MyZanFragment target;

  @UiThread
  public MyZanFragment_ViewBinding(MyZanFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing from source or the view has a different class. The
    // quoted name appears in that error.
    target.lrv_activity = Utils.findRequiredViewAsType(source, R.id.lrv_activity, "field 'lrv_activity'", LRecyclerView.class);
    target.tv_empty_view = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tv_empty_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyZanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv_activity = null;
    target.tv_empty_view = null;
  }
}

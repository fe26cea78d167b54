/*
 * Fills MyMsgFragment's list and empty-view fields from its inflated layout and nulls them on
 * unbind. Each required lookup throws if its id is absent, and unbind can run only once because
 * target is cleared on the first call.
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

public class MyMsgFragment_ViewBinding implements Unbinder {
  private MyMsgFragment target;

  @UiThread
  public MyMsgFragment_ViewBinding(MyMsgFragment target, View source) {
    this.target = target;

    target.lrv_activity = Utils.findRequiredViewAsType(source, R.id.lrv_activity, "field 'lrv_activity'", LRecyclerView.class);
    target.tv_empty_view = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tv_empty_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMsgFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv_activity = null;
    target.tv_empty_view = null;
  }
}

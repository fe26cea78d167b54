/*
 * Assigns `EditFunView`'s RecyclerView, two line views and keyboard button from its inflated
 * layout. Each lookup throws if the id is missing. `unbind` nulls the four fields once and throws
 * on a repeat call.
 */
package com.ixrevo.myView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class EditFunView_ViewBinding implements Unbinder {
  private EditFunView target;

  @UiThread
  public EditFunView_ViewBinding(EditFunView target, View source) {
    this.target = target;

    target.rv_fun = Utils.findRequiredViewAsType(source, R.id.rv_fun, "field 'rv_fun'", RecyclerView.class);
    // The line views are looked up as plain `View` objects, so only the id's presence is checked,
    // not the view's type.
    target.v_up_line = Utils.findRequiredView(source, R.id.v_up_line, "field 'v_up_line'");
    target.v_down_line = Utils.findRequiredView(source, R.id.v_down_line, "field 'v_down_line'");
    target.tvc_keysboart = Utils.findRequiredViewAsType(source, R.id.tvc_keysboart, "field 'tvc_keysboart'", TextViewClick.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFunView target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_fun = null;
    target.v_up_line = null;
    target.v_down_line = null;
    target.tvc_keysboart = null;
  }
}

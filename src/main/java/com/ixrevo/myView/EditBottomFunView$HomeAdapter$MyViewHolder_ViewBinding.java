/*
 * Connects a colour-swatch holder to its two image views: the filled colour circle and the
 * selection ring drawn over it. Both are required at construction. unbind() nulls them once and
 * throws IllegalStateException on any later call.
 */
package com.ixrevo.myView;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class EditBottomFunView$HomeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private EditBottomFunView.HomeAdapter.MyViewHolder target;

  @UiThread
  public EditBottomFunView$HomeAdapter$MyViewHolder_ViewBinding(
      EditBottomFunView.HomeAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.iv_color = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'iv_color'", ImageView.class);
    target.iv_circler = Utils.findRequiredViewAsType(source, R.id.iv_circler, "field 'iv_circler'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBottomFunView.HomeAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_color = null;
    target.iv_circler = null;
  }
}

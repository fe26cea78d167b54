/*
 * Connects the colour-swatch row holder to its layout: the constructor finds iv_color and
 * iv_circler under the source view and assigns them to the holder, and unbind sets both fields and
 * the held target back to null. Because the target is cleared, a second unbind call throws
 * IllegalStateException, so each binding can be released only once.
 */
package com.ixrevo.myView.bottomsheetview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BottomSheetTextModifier$HomeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BottomSheetTextModifier.HomeAdapter.MyViewHolder target;

  @UiThread
  public BottomSheetTextModifier$HomeAdapter$MyViewHolder_ViewBinding(
      BottomSheetTextModifier.HomeAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.iv_color = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'iv_color'", ImageView.class);
    target.iv_circler = Utils.findRequiredViewAsType(source, R.id.iv_circler, "field 'iv_circler'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetTextModifier.HomeAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_color = null;
    target.iv_circler = null;
  }
}

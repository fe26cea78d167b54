/*
 * Binds and releases the three views of a font-size row holder. The constructor finds iv_select,
 * tv_text and tv_default_prompty under the source view and stores them in the holder's fields.
 * Utils.findRequiredViewAsType makes a missing id or a view of the wrong type fail at that point.
 * unbind nulls those fields and the stored target. A second unbind call finds the target already
 * null and throws IllegalStateException, so each binding is released once.
 */
package com.ixrevo.myView.bottomsheetview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BottomSheetTextModifier$FontSizeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BottomSheetTextModifier.FontSizeAdapter.MyViewHolder target;

  @UiThread
  public BottomSheetTextModifier$FontSizeAdapter$MyViewHolder_ViewBinding(
      BottomSheetTextModifier.FontSizeAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.tv_default_prompty = Utils.findRequiredViewAsType(source, R.id.tv_default_prompty, "field 'tv_default_prompty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetTextModifier.FontSizeAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_select = null;
    target.tv_text = null;
    target.tv_default_prompty = null;
  }
}

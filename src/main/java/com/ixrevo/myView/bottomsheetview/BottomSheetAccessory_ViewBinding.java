/*
 * Attaches five views from a BottomSheetAccessory layout to the target's fields, and detaches them
 * again on unbind. The constructor looks up each id in the source view with ButterKnife's
 * Utils.findRequiredViewAsType, which fails on a missing id or a wrong view type, so the layout
 * must contain all five. Each binding can be unbound once.
 */
package com.ixrevo.myView.bottomsheetview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BottomSheetAccessory_ViewBinding implements Unbinder {
  private BottomSheetAccessory target;

  @UiThread
  public BottomSheetAccessory_ViewBinding(BottomSheetAccessory target, View source) {
    this.target = target;

    target.recycler_accessory = Utils.findRequiredViewAsType(source, R.id.recycler_accessory, "field 'recycler_accessory'", RecyclerView.class);
    target.recycler_accessory_classify = Utils.findRequiredViewAsType(source, R.id.recycler_accessory_classify, "field 'recycler_accessory_classify'", RecyclerView.class);
    target.ll_b_prompt = Utils.findRequiredViewAsType(source, R.id.ll_b_prompt, "field 'll_b_prompt'", LinearLayout.class);
    // The layout id ll_recycler_accessory_layout fills the field ll_accessory_layout, so renaming
    // either side means updating this line.
    target.ll_accessory_layout = Utils.findRequiredViewAsType(source, R.id.ll_recycler_accessory_layout, "field 'll_accessory_layout'", RelativeLayout.class);
    target.ll_bottom_sheet_accessory = Utils.findRequiredViewAsType(source, R.id.ll_bottom_sheet_accessory, "field 'll_bottom_sheet_accessory'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetAccessory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields means a second unbind call hits the exception
    // above.
    this.target = null;

    target.recycler_accessory = null;
    target.recycler_accessory_classify = null;
    target.ll_b_prompt = null;
    target.ll_accessory_layout = null;
    target.ll_bottom_sheet_accessory = null;
  }
}

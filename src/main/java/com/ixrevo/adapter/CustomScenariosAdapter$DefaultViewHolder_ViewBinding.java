/*
 * Binds the two views of CustomScenariosAdapter.DefaultViewHolder by resource id and releases them
 * again. The constructor fills small_image and linearLayout from the item view and fails if either
 * id is absent or has the wrong type. unbind nulls those fields and the stored holder, and a
 * second unbind throws IllegalStateException.
 */
package com.ixrevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class CustomScenariosAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private CustomScenariosAdapter.DefaultViewHolder target;

  @UiThread
  public CustomScenariosAdapter$DefaultViewHolder_ViewBinding(CustomScenariosAdapter.DefaultViewHolder target, 
      View source) {
    this.target = target;

    target.small_image = Utils.findRequiredViewAsType(source, R.id.small_image, "field 'small_image'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.item_rv_pr_layout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomScenariosAdapter.DefaultViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.small_image = null;
    target.linearLayout = null;
  }
}

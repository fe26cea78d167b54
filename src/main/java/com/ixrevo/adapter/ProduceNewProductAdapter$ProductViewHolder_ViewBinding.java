/*
 * Binds ProductViewHolder's view_product_info field to the view with that id when the binding is
 * built, and sets the field back to null in unbind. unbind may run once only, because the first
 * call drops the holder reference.
 */
package com.ixrevo.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.ProductCategoryInfoView;

public class ProduceNewProductAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private ProduceNewProductAdapter.ProductViewHolder holder;

  @UiThread
  public ProduceNewProductAdapter$ProductViewHolder_ViewBinding(ProduceNewProductAdapter.ProductViewHolder target, View source) {
    this.holder = target;

    // Throws if the id is missing from the row layout or is not a ProductCategoryInfoView.
    target.view_product_info = Utils.findRequiredViewAsType(source, R.id.view_product_info, "field 'view_product_info'", ProductCategoryInfoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProduceNewProductAdapter.ProductViewHolder target = this.holder;
    // A second unbind finds the holder already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.view_product_info = null;
  }
}

/*
 * Connects a print-method row holder to its single title text view by id when constructed;
 * unbind() nulls that field and the holder reference, and throws if called again after clearing.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CartActivity$PrintMethodAdapter$DefaultViewHolder_ViewBinding<T extends CartActivity.PrintMethodAdapter.DefaultViewHolder> implements Unbinder {
  protected T target;

  public CartActivity$PrintMethodAdapter$DefaultViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;

    this.target = null;
  }
}

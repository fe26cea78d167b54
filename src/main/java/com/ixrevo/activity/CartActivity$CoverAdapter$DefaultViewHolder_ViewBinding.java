/*
 * Connects a book-cover row holder to its views. The constructor finds the cover image, check mark
 * and outer frame by id and assigns them to the holder's fields, and unbind() nulls those fields
 * and drops the holder.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoFrameLayout;

public class CartActivity$CoverAdapter$DefaultViewHolder_ViewBinding<T extends CartActivity.CoverAdapter.DefaultViewHolder> implements Unbinder {
  protected T target;

  public CartActivity$CoverAdapter$DefaultViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.all_cover = Utils.findRequiredViewAsType(source, R.id.all_cover, "field 'all_cover'", AutoFrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once cleared, target stays null, so calling unbind() twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_cover = null;
    target.iv_select = null;
    target.all_cover = null;

    this.target = null;
  }
}

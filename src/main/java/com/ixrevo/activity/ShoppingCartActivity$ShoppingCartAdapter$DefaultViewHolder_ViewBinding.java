/*
 * Wires the row views of a cart item onto a DefaultViewHolder and later releases them. The
 * constructor looks up each view in the row by its resource id and stores it, typed, in the
 * matching holder field. Utils.findRequiredViewAsType receives the field name for its error
 * message when a view is absent or of another type. unbind drops the holder reference and nulls
 * every field, and it may run only once per binding.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class ShoppingCartActivity$ShoppingCartAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it becomes null in unbind, which is how a second unbind call
   * is detected.
   */
  private ShoppingCartActivity.ShoppingCartAdapter.DefaultViewHolder target;

  @UiThread
  public ShoppingCartActivity$ShoppingCartAdapter$DefaultViewHolder_ViewBinding(ShoppingCartActivity.ShoppingCartAdapter.DefaultViewHolder target,
      View source) {
    // Kept so unbind can later clear the fields of this same holder.
    this.target = target;
          // Each lookup searches source, the row's root view, so every id used here must exist in
          // that row layout; the class argument sets the cast, e.g. the cover card is read as a
          // FrameLayout.
          target.iv_cover_card_layout = Utils.findRequiredViewAsType(source, R.id.iv_cover_card_layout, "field 'iv_cover_card_layout'",
              FrameLayout.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", AppCompatImageView.class);
          target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", AppCompatImageView.class);
          target.tv_produce_information_select = Utils.findRequiredViewAsType(source, R.id.tv_produce_information_select, "field 'tv_produce_information_select'",
              TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_bookPages = Utils.findRequiredViewAsType(source, R.id.tv_bookPages, "field 'tv_bookPages'", TextView.class);
    target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.tv_bookName, "field 'tv_bookName'", TextView.class);
    target.tv_print_size = Utils.findRequiredViewAsType(source, R.id.tv_print_size, "field 'tv_print_size'", TextView.class);
          target.tv_print_binding = Utils.findRequiredViewAsType(source, R.id.tv_print_binding, "field 'tv_print_binding'", TextView.class);
    target.iv_minus = Utils.findRequiredViewAsType(source, R.id.iv_minus, "field 'iv_minus'", AppCompatImageView.class);
          target.et_selected_count = Utils.findRequiredViewAsType(source, R.id.et_selected_count, "field 'et_selected_count'",
              AppCompatEditText.class);
    target.iv_plus = Utils.findRequiredViewAsType(source, R.id.iv_plus, "field 'iv_plus'", AppCompatImageView.class);
    target.ll_port_update = Utils.findRequiredViewAsType(source, R.id.ll_port_update, "field 'll_port_update'", LinearLayout.class);
    target.ll_add_extra_layout = Utils.findRequiredViewAsType(source, R.id.ll_add_extra_layout, "field 'll_add_extra_layout'",
        LinearLayout.class);
          target.tv_update_item = Utils.findRequiredViewAsType(source, R.id.tv_update_item, "field 'tv_update_item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartActivity.ShoppingCartAdapter.DefaultViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so this binding stops referencing the holder.
    this.target = null;

    // Nulling the views lets the holder stop referencing the row's view tree.
    target.iv_cover_card_layout = null;
    target.iv_cover = null;
    target.iv_select = null;
    target.tv_produce_information_select = null;
    target.tv_price = null;
    target.tv_bookPages = null;
    target.tv_bookName = null;
    target.tv_print_size = null;
    target.tv_print_binding = null;
    target.iv_minus = null;
    target.et_selected_count = null;
    target.iv_plus = null;
    target.ll_port_update = null;
    target.ll_add_extra_layout = null;
    target.tv_update_item = null;
  }
}

/*
 * Wires a ShoppingCartActivity's views to its fields and its click handler, and later undoes that
 * wiring. The constructor finds four views in the given source view, stores them in the target's
 * fields and sends clicks on the select-all and place-order checkboxes to the target's clickBtn.
 * unbind clears those fields, detaches both listeners and nulls the target, so it can run only
 * once per binding.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as already cleared.
   */
  private ShoppingCartActivity target;

  /**
   * Kept only so unbind can detach the click listener from the select-all view.
   */
  private View selectAllView;

  private View placeOrderView;

  @UiThread
  public ShoppingCartActivity_ViewBinding(final ShoppingCartActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw at bind time if the id is missing from the layout or the view has
    // another type, so a layout change shows up here rather than later as a null field.
    target.lrv_select_book = Utils.findRequiredViewAsType(source, R.id.lrv_select_book, "field 'lrv_select_book'", LRecyclerView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_select_all, "field 'rb_select_all' and method 'clickBtn'");
    target.rb_select_all = Utils.castView(view, R.id.rb_select_all, "field 'rb_select_all'", AppCompatCheckBox.class);
    selectAllView = view;
    // The debouncing listener drops rapid repeat clicks, so clickBtn runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBtn(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_place_your_order, "field 'cb_place_your_order' and method 'clickBtn'");
    target.cb_place_your_order = Utils.castView(view, R.id.cb_place_your_order, "field 'cb_place_your_order'", AppCompatCheckBox.class);
    placeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBtn(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartActivity target = this.target;
    // A second unbind fails loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv_select_book = null;
    target.tv_total_price = null;
    target.rb_select_all = null;
    target.cb_place_your_order = null;

    // Listeners are removed so the views stop holding the target through these anonymous classes.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    placeOrderView.setOnClickListener(null);
    placeOrderView = null;
  }
}

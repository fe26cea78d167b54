/*
 * Binds OrderDetailsActivity's order status, time, price, express and state-line views to its
 * fields, and sends clicks on tv_modify_add, tv_modify_express and tvc_delOrder to target.click.
 * The constructor fills every field from the inflated source view and throws if any id is absent
 * or holds a view of another type. unbind nulls the same fields, detaches the three listeners and
 * throws if called a second time.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.StateLine;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
    private OrderDetailsActivity target;

    /**
     * Only the three clickable views are held here, because they are the only ones with a listener
     * that unbind must remove.
     */
    private View tvModifyAddView;
    private View tvModifyExpressView;
    private View tvcDelOrderView;

    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view in a fixed order: found as a plain View,
        // cast for the field, saved for unbind, then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_modify_add, "field 'tv_modify_add' and method 'click'");
        target.tv_modify_add = Utils.castView(view, R.id.tv_modify_add, "field 'tv_modify_add'", TextViewClick.class);
        tvModifyAddView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled, so a double tap calls click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three views share this handler, so click must tell them apart by the View it
                // receives.
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_modify_express, "field 'tv_modify_express' and method 'click'");
        target.tv_modify_express = Utils.castView(view, R.id.tv_modify_express, "field 'tv_modify_express'", TextViewClick.class);
        tvModifyExpressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvc_delOrder, "field 'tvc_delOrder' and method 'click'");
        target.tvc_delOrder = Utils.castView(view, R.id.tvc_delOrder, "field 'tvc_delOrder'", TextViewClick.class);
        tvcDelOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The remaining views get no listener and are bound by type only; each lookup throws if
        // the found view is not the class given in the call.
        target.arl_order_status = Utils.findRequiredViewAsType(source, R.id.arl_order_status, "field 'arl_order_status'", AutoRelativeLayout.class);
        target.arl_disable_time = Utils.findRequiredViewAsType(source, R.id.arl_disable_time, "field 'arl_disable_time'", AutoRelativeLayout.class);
        target.arl_print_status = Utils.findRequiredViewAsType(source, R.id.arl_print_status, "field 'arl_print_status'", AutoRelativeLayout.class);
        target.arl_order_time = Utils.findRequiredViewAsType(source, R.id.arl_order_time, "field 'arl_order_time'", AutoRelativeLayout.class);
        target.arl_pay_time = Utils.findRequiredViewAsType(source, R.id.arl_pay_time, "field 'arl_pay_time'", AutoRelativeLayout.class);
        target.arl_order_num = Utils.findRequiredViewAsType(source, R.id.arl_order_num, "field 'arl_order_num'", AutoRelativeLayout.class);
        target.arl_book_money = Utils.findRequiredViewAsType(source, R.id.arl_book_money, "field 'arl_book_money'", AutoRelativeLayout.class);
        target.arl_express_fee = Utils.findRequiredViewAsType(source, R.id.arl_express_fee, "field 'arl_express_fee'", AutoRelativeLayout.class);
        target.arl_all_price = Utils.findRequiredViewAsType(source, R.id.arl_all_price, "field 'arl_all_price'", AutoRelativeLayout.class);
        target.tv_expresMoney = Utils.findRequiredViewAsType(source, R.id.tv_expresMoney, "field 'tv_expresMoney'", TextView.class);
        target.tv_current_express = Utils.findRequiredViewAsType(source, R.id.tv_current_express, "field 'tv_current_express'", TextView.class);
        target.tv_bookMoney = Utils.findRequiredViewAsType(source, R.id.tv_bookMoney, "field 'tv_bookMoney'", TextView.class);
        target.tv_all_price = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tv_all_price'", TextView.class);
        target.sline = Utils.findRequiredViewAsType(source, R.id.sline, "field 'sline'", StateLine.class);
        target.tv_address_prompty = Utils.findRequiredViewAsType(source, R.id.tv_address_prompty, "field 'tv_address_prompty'", TextView.class);
        target.tv_total_price_title = Utils.findRequiredViewAsType(source, R.id.tv_total_price_title, "field 'tv_total_price_title'", TextView.class);
        target.lv_express = Utils.findRequiredViewAsType(source, R.id.lv_express, "field 'lv_express'", RecyclerView.class);
        target.all_express = Utils.findRequiredViewAsType(source, R.id.all_express, "field 'all_express'", AutoLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling this.target first marks the binding as spent; the local copy is what the
        // following lines clear.
        OrderDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_modify_add = null;
        target.tv_modify_express = null;
        target.tvc_delOrder = null;
        target.arl_order_status = null;
        target.arl_disable_time = null;
        target.arl_print_status = null;
        target.arl_order_time = null;
        target.arl_pay_time = null;
        target.arl_order_num = null;
        target.arl_book_money = null;
        target.arl_express_fee = null;
        target.arl_all_price = null;
        target.tv_expresMoney = null;
        target.tv_current_express = null;
        target.tv_bookMoney = null;
        target.tv_all_price = null;
        target.sline = null;
        target.tv_address_prompty = null;
        target.tv_total_price_title = null;
        target.lv_express = null;
        target.all_express = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture target.
        tvModifyAddView.setOnClickListener(null);
        tvModifyAddView = null;
        tvModifyExpressView.setOnClickListener(null);
        tvModifyExpressView = null;
        tvcDelOrderView.setOnClickListener(null);
        tvcDelOrderView = null;
    }
}

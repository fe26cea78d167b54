/*
 * Binds three views of OrderActivity's layout to its fields and routes clicks on tv_close and
 * arl_prompt to target.clickBtn through debouncing listeners. The constructor needs the inflated
 * layout, since each lookup throws when its id is missing. unbind reverses every step and may run
 * only once.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class OrderActivity_ViewBinding implements Unbinder {
    private OrderActivity target;

    /**
     * Held so unbind can detach the click listener after the target's own field has been cleared.
     */
    private View tvCloseView;
    private View arlPromptView;

    @UiThread
    public OrderActivity_ViewBinding(OrderActivity target, View source) {
        this.target = target;

        View view;
        target.tv_unused_card = Utils.findRequiredViewAsType(source, R.id.tv_unused_card, "field 'tv_unused_card'", TextView.class);
        // The view is found untyped, then cast, so the same instance fills the field, is kept for
        // unbind and gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'tv_close' and method 'clickBtn'");
        target.tv_close = Utils.castView(view, R.id.tv_close, "field 'tv_close'", TextView.class);
        tvCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.arl_prompt, "field 'arl_prompt' and method 'clickBtn'");
        target.arl_prompt = Utils.castView(view, R.id.arl_prompt, "field 'arl_prompt'", RelativeLayout.class);
        arlPromptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtn(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_unused_card = null;
        target.tv_close = null;
        target.arl_prompt = null;

        tvCloseView.setOnClickListener(null);
        tvCloseView = null;
        arlPromptView.setOnClickListener(null);
        arlPromptView = null;
    }
}

/*
 * Wires the account security screen's views into AccountSecurityActivity. The constructor looks up
 * each view by resource id in the given source view and stores it in the activity's fields. For
 * the eight clickable views it also attaches a debounced click listener that forwards every tap to
 * the activity's single clickbtn handler. Those eight views are kept in this object's own fields
 * so that unbind can later detach their listeners. Construction must happen on the UI thread with
 * a source that contains all these ids, and unbind may run once: a second call throws.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets this to null, and that null is how a repeated unbind is
     * detected.
     */
    private AccountSecurityActivity target;

    /**
     * Clickable views are held here apart from the activity fields because two of them
     * (tv_set_private and ripple_destroy_account) have no activity field at all. unbind still
     * needs them to remove their listeners.
     */
    private View modifyPasswordView;
    private View currView;
    private View weixinBindView;
    private View qqBindView;
    private View sinaBindView;
    private View telBindView;
    private View setPrivateView;
    private View destroyAccountView;

    @UiThread
    public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id
        // is absent from source or the view has another type. A layout missing any of these ids
        // therefore fails here, at construction.
        target.lrv_bind_Nums = Utils.findRequiredViewAsType(source, R.id.lrv_bind_Nums, "field 'lrv_bind_Nums'", LRecyclerView.class);
        target.tv_currloginName = Utils.findRequiredViewAsType(source, R.id.tv_currloginName, "field 'tv_currloginName'", TextView.class);
        target.tv_currloginNum = Utils.findRequiredViewAsType(source, R.id.tv_currloginNum, "field 'tv_currloginNum'", TextView.class);
        // Lookup and cast are split because the same view serves both a field and a click handler.
        // The description string names both uses, so a missing-id error points at each one.
        view = Utils.findRequiredView(source, R.id.tvc_modify_password, "field 'tvc_modify_password' and method 'clickbtn'");
        target.tvc_modify_password = Utils.castView(view, R.id.tvc_modify_password, "field 'tvc_modify_password'", TextView.class);
        modifyPasswordView = view;
        // The listener passes the tapped view to clickbtn, so that one handler must tell all eight
        // buttons apart from the view it receives. Debouncing drops a second tap that arrives
        // before the listener is re-enabled after the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickbtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_curr, "field 'tv_curr' and method 'clickbtn'");
        target.tv_curr = Utils.castView(view, R.id.tv_curr, "field 'tv_curr'", TextView.class);
        currView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickbtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wweixinBind, "field 'tv_wweixinBind' and method 'clickbtn'");
        target.tv_wweixinBind = Utils.castView(view, R.id.tv_wweixinBind, "field 'tv_wweixinBind'", TextView.class);
        weixinBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickbtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qqBind, "field 'tv_qqBind' and method 'clickbtn'");
        target.tv_qqBind = Utils.castView(view, R.id.tv_qqBind, "field 'tv_qqBind'", TextView.class);
        qqBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickbtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sinaBind, "field 'tv_sinaBind' and method 'clickbtn'");
        target.tv_sinaBind = Utils.castView(view, R.id.tv_sinaBind, "field 'tv_sinaBind'", TextView.class);
        sinaBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickbtn(v);
            }
        });
        // tv_teloginNum is only a field, so it gets a plain typed lookup and no listener, unlike
        // its neighbour tv_telBind.
        target.tv_teloginNum = Utils.findRequiredViewAsType(source, R.id.tv_teloginNum, "field 'tv_teloginNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_telBind, "field 'tv_telBind' and method 'clickbtn'");
        target.tv_telBind = Utils.castView(view, R.id.tv_telBind, "field 'tv_telBind'", TextView.class);
        telBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickbtn(v);
            }
        });
        target.all_no_email_layout = Utils.findRequiredViewAsType(source, R.id.all_no_email_layout, "field 'all_no_email_layout'", LinearLayout.class);
        // Only the method is bound here. The view is not stored on the activity, so this object's
        // field is its sole reference for unbinding.
        view = Utils.findRequiredView(source, R.id.tv_set_private, "method 'clickbtn'");
        setPrivateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickbtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ripple_destroy_account, "method 'clickbtn'");
        destroyAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickbtn(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountSecurityActivity target = this.target;
        // Reading target into a local and clearing the field first means a second unbind throws at
        // once instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references into the view tree, so activity
        // code run after unbind finds null views.
        target.lrv_bind_Nums = null;
        target.tv_currloginName = null;
        target.tv_currloginNum = null;
        target.tvc_modify_password = null;
        target.tv_curr = null;
        target.tv_wweixinBind = null;
        target.tv_qqBind = null;
        target.tv_sinaBind = null;
        target.tv_teloginNum = null;
        target.tv_telBind = null;
        target.all_no_email_layout = null;

        // Each listener captures the activity through target, so removing the listeners cuts that
        // link from the view tree back to the activity.
        modifyPasswordView.setOnClickListener(null);
        modifyPasswordView = null;
        currView.setOnClickListener(null);
        currView = null;
        weixinBindView.setOnClickListener(null);
        weixinBindView = null;
        qqBindView.setOnClickListener(null);
        qqBindView = null;
        sinaBindView.setOnClickListener(null);
        sinaBindView = null;
        telBindView.setOnClickListener(null);
        telBindView = null;
        setPrivateView.setOnClickListener(null);
        setPrivateView = null;
        destroyAccountView.setOnClickListener(null);
        destroyAccountView = null;
    }
}

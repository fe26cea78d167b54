/*
 * Binds the views of one article row in the auditing list to the fields of an ArticleViewHolder,
 * and routes clicks on the like, reply and more buttons to that holder's zan, tvc_reAnswer and
 * delete methods. The constructor resolves every view from the row's root view and installs the
 * click listeners. unbind reverses this by clearing the holder's fields and detaching the three
 * listeners. The held target doubles as the marker of whether binding is still active.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class AuthorAuditingFragment$DataAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses a null target to reject a second call.
     */
    private AuthorAuditingFragment.DataAdapter.ArticleViewHolder target;

    /**
     * The three clickable views are kept so unbind can remove their listeners after the holder's
     * own fields have been cleared.
     */
    private View zanView;

    private View reAnswerView;

    private View delView;

    @UiThread
    public AuthorAuditingFragment$DataAdapter$ArticleViewHolder_ViewBinding(
        final AuthorAuditingFragment.DataAdapter.ArticleViewHolder target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from the row layout or has a different
        // view type; the quoted field name is used in that error message.
        target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
        target.tv_createTime = Utils.findRequiredViewAsType(source, R.id.tv_createTime, "field 'tv_createTime'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_abstract = Utils.findRequiredViewAsType(source, R.id.tv_abstract, "field 'tv_abstract'", TextView.class);
        target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", AutoLinearLayout.class);
        target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
        target.iv_top_zhiding = Utils.findRequiredViewAsType(source, R.id.iv_top_zhiding, "field 'iv_top_zhiding'", ImageView.class);
        target.arl_prompt = Utils.findRequiredViewAsType(source, R.id.arl_prompt, "field 'arl_prompt'", AutoLinearLayout.class);
        target.arl_content = Utils.findRequiredViewAsType(source, R.id.arl_content, "field 'arl_content'", AutoLinearLayout.class);
        // One lookup serves both the field and the click handler, so the cast and the listener act
        // on the same view instance.
        view = Utils.findRequiredView(source, R.id.tvc_zan, "field 'tvc_zan' and method 'zan'");
        target.tvc_zan = Utils.castView(view, R.id.tvc_zan, "field 'tvc_zan'", TextViewClick.class);
        zanView = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks before forwarding a single
        // click to the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.zan();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvc_reAnswer, "field 'tvc_reAnswer' and method 'tvc_reAnswer'");
        target.tvc_reAnswer = Utils.castView(view, R.id.tvc_reAnswer, "field 'tvc_reAnswer'", TextViewClick.class);
        reAnswerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.tvc_reAnswer();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvc_del, "field 'tvc_del' and method 'delete'");
        target.tvc_del = Utils.castView(view, R.id.tvc_del, "field 'tvc_del'", TextViewClick.class);
        delView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.delete();
            }
        });
        target.tv_noSync = Utils.findRequiredViewAsType(source, R.id.tv_noSync, "field 'tv_noSync'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthorAuditingFragment.DataAdapter.ArticleViewHolder target = this.target;
        // Calling unbind twice fails fast here instead of nulling fields on a holder that may
        // already be reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_des = null;
        target.tv_createTime = null;
        target.tv_time = null;
        target.tv_status = null;
        target.tv_title = null;
        target.tv_abstract = null;
        target.ll_img = null;
        target.iv_avator = null;
        target.iv_top_zhiding = null;
        target.arl_prompt = null;
        target.arl_content = null;
        target.tvc_zan = null;
        target.tvc_reAnswer = null;
        target.tvc_del = null;
        target.tv_noSync = null;

        // Detaching the listeners drops the anonymous classes that capture the holder, so the
        // views no longer keep it reachable.
        zanView.setOnClickListener(null);
        zanView = null;
        reAnswerView.setOnClickListener(null);
        reAnswerView = null;
        delView.setOnClickListener(null);
        delView = null;
    }
}

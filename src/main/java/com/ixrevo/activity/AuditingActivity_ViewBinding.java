/*
 * Binds the views of AuditingActivity's layout to that activity's fields. It uses ButterKnife's
 * Unbinder pattern: the constructor looks up each view in the source tree and assigns it to
 * target. Six bottom-bar views (edit, comment, zan, delete, shenhe, share) each get a click
 * listener that calls target.clickBottomBtn with the clicked view. unbind later clears the fields
 * and detaches those listeners. The constructor must run once per target before unbind, and unbind
 * may be called only once.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.ScrollXwalkView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class AuditingActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind so it can clear the target's fields; null once bindings are cleared.
     */
    private AuditingActivity target;

    /**
     * The six clickable views are kept apart from the target's fields so unbind can detach their
     * listeners even after it has nulled the target's copies.
     */
    private View viewAllEdit;
    private View viewAllComment;
    private View viewAllDelete;
    private View viewAllShenhe;
    private View viewAllShare;
    private View viewAllZan;

    @UiThread
    public AuditingActivity_ViewBinding(final AuditingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, with the quoted description in the
        // message, if the id is missing from source or the view has another type, so a layout
        // change breaks binding at once.
        target.editWalkView = Utils.findRequiredViewAsType(source, R.id.xwalkview, "field 'editWalkView'", ScrollXwalkView.class);
        target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
        target.tv_authorName = Utils.findRequiredViewAsType(source, R.id.tv_authorName, "field 'tv_authorName'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        // This id comes from the cn.udesk R class, not the app's own, so the view must carry that
        // library's tv_title id.
        target.tv_title = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
        // findRequiredView then castView splits the lookup so the raw View can also be kept for
        // listener removal; both throw if the view is absent or of the wrong type.
        view = Utils.findRequiredView(source, R.id.all_edit, "field 'all_edit' and method 'clickBottomBtn'");
        target.all_edit = Utils.castView(view, R.id.all_edit, "field 'all_edit'", AutoLinearLayout.class);
        viewAllEdit = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks. All six buttons call the
        // same clickBottomBtn, which must branch on v's id to tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBottomBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_comment, "field 'all_comment' and method 'clickBottomBtn'");
        target.all_comment = Utils.castView(view, R.id.all_comment, "field 'all_comment'", AutoLinearLayout.class);
        viewAllComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBottomBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_zan, "field 'all_zan' and method 'clickBottomBtn'");
        target.all_zan = Utils.castView(view, R.id.all_zan, "field 'all_zan'", AutoLinearLayout.class);
        viewAllZan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBottomBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_delete, "field 'all_delete' and method 'clickBottomBtn'");
        target.all_delete = Utils.castView(view, R.id.all_delete, "field 'all_delete'", AutoLinearLayout.class);
        viewAllDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBottomBtn(v);
            }
        });
        // iv_zan, fl and all_bottom are bound without listeners, so unbind only nulls them.
        target.iv_zan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", AppCompatImageView.class);
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", AutoRelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.all_shenhe, "field 'all_shenhe' and method 'clickBottomBtn'");
        target.all_shenhe = Utils.castView(view, R.id.all_shenhe, "field 'all_shenhe'", AutoLinearLayout.class);
        viewAllShenhe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBottomBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_share, "field 'all_share' and method 'clickBottomBtn'");
        target.all_share = Utils.castView(view, R.id.all_share, "field 'all_share'", AutoLinearLayout.class);
        viewAllShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBottomBtn(v);
            }
        });
        target.all_bottom = Utils.findRequiredViewAsType(source, R.id.all_bottom, "field 'all_bottom'", AutoLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so this.target can be nulled first; a second unbind then hits the
        // null check and throws instead of touching cleared views.
        AuditingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editWalkView = null;
        target.iv_avator = null;
        target.tv_authorName = null;
        target.tv_time = null;
        target.tv_title = null;
        target.all_edit = null;
        target.all_comment = null;
        target.all_zan = null;
        target.all_delete = null;
        target.iv_zan = null;
        target.fl = null;
        target.all_shenhe = null;
        target.all_share = null;
        target.all_bottom = null;

        // Removing listeners drops the anonymous classes' hold on target, so the activity is no
        // longer reachable through these views.
        viewAllEdit.setOnClickListener(null);
        viewAllEdit = null;
        viewAllComment.setOnClickListener(null);
        viewAllComment = null;
        viewAllZan.setOnClickListener(null);
        viewAllZan = null;
        viewAllDelete.setOnClickListener(null);
        viewAllDelete = null;
        viewAllShenhe.setOnClickListener(null);
        viewAllShenhe = null;
        viewAllShare.setOnClickListener(null);
        viewAllShare = null;
    }
}

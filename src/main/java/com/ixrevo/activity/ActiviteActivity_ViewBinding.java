/*
 * Connects ActiviteActivity's fields to its layout. The list, the empty-state text, the banner row
 * and the banner image are found by id in the source view and assigned to the activity. The banner
 * row rl_t also gets a debounced click listener that calls shareFriend, and the row is kept in
 * shareFriendView so unbind can remove that listener. A missing id or wrong view type throws
 * during construction; unbind clears every field and throws if called a second time.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ActiviteActivity_ViewBinding implements Unbinder {
    private ActiviteActivity target;

    private View shareFriendView;

    @UiThread
    public ActiviteActivity_ViewBinding(final ActiviteActivity target, View source) {
        this.target = target;

        View view;
        target.lrv_activity = Utils.findRequiredViewAsType(source, R.id.lrv_activity, "field 'lrv_activity'", LRecyclerView.class);
        target.tv_empty_view = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tv_empty_view'", TextView.class);
        // rl_t is both a field and a click target, so it is found once as a plain View, cast for
        // the field, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.rl_t, "field 'rl_t' and method 'shareFriend'");
        target.rl_t = Utils.castView(view, R.id.rl_t, "field 'rl_t'", AutoLinearLayout.class);
        shareFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareFriend();
            }
        });
        target.iv_sharepic = Utils.findRequiredViewAsType(source, R.id.iv_sharepic, "field 'iv_sharepic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActiviteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lrv_activity = null;
        target.tv_empty_view = null;
        target.rl_t = null;
        target.iv_sharepic = null;

        // Removing the listener drops the captured activity reference that the row view would
        // otherwise keep.
        shareFriendView.setOnClickListener(null);
        shareFriendView = null;
    }
}

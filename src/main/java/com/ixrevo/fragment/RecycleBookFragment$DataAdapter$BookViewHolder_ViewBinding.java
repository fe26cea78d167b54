/*
 * Binds a recycle-bin book row's views onto BookViewHolder and sends taps on its delete and
 * restore views to the holder's del() and restore() methods; unbind reverses both and throws if
 * called twice.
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

/**
 * ButterKnife.bind(this, itemView) in BookViewHolder's constructor builds one of these for each
 * new holder; the $ segments in the name follow the nesting of BookViewHolder inside DataAdapter
 * inside RecycleBookFragment.
 */
public class RecycleBookFragment$DataAdapter$BookViewHolder_ViewBinding implements Unbinder {
    private RecycleBookFragment.DataAdapter.BookViewHolder target;
    private View delView;
    private View restoreView;

    @UiThread
    public RecycleBookFragment$DataAdapter$BookViewHolder_ViewBinding(final RecycleBookFragment.DataAdapter.BookViewHolder target, View source) {
        this.target = target;
        // Here each click view calls its own no-argument method rather than a shared
        // onClick(View), so del() and restore() get no view argument and rely on the holder's own
        // position field.
        View view = Utils.findRequiredView(source, R.id.tv_del, "field 'tv_del' and method 'del'");
        target.tv_del = Utils.castView(view, R.id.tv_del, "field 'tv_del'", TextViewClick.class);
        this.delView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.del();
            }
        });
        View restoreView = Utils.findRequiredView(source, R.id.tv_restore, "field 'tv_restore' and method 'restore'");
        target.tv_restore = Utils.castView(restoreView, R.id.tv_restore, "field 'tv_restore'", TextViewClick.class);
        this.restoreView = restoreView;
        restoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.restore();
            }
        });
        target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
        target.tv_delTime = Utils.findRequiredViewAsType(source, R.id.tv_delTime, "field 'tv_delTime'", TextView.class);
        target.tv_createTime = Utils.findRequiredViewAsType(source, R.id.tv_createTime, "field 'tv_createTime'", TextView.class);
        // tv_title's id comes from a different package's R class than the other ids; the row
        // layout must still contain a view with that id or this lookup throws.
        target.tv_title = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecycleBookFragment.DataAdapter.BookViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tv_del = null;
        target.tv_restore = null;
        target.tv_des = null;
        target.tv_delTime = null;
        target.tv_createTime = null;
        target.tv_title = null;
        target.iv_pic = null;
        // Only the two click views carry listeners, so only they are detached.
        this.delView.setOnClickListener(null);
        this.delView = null;
        this.restoreView.setOnClickListener(null);
        this.restoreView = null;
    }
}

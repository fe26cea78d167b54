/*
 * Looks up the views of ProduceNewFragment's layout inside a given root view, stores them in the
 * fragment's fields, and routes clicks from nine of them to the fragment's single onClick(View)
 * handler. The constructor does all lookups and listener wiring in one pass. unbind later nulls
 * the fragment's fields and detaches every listener the constructor set. The binding's own fields
 * hold the clickable views so unbind can reach them, including four click-only views that never
 * get a fragment field.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.ixrevo.android.R;
import com.ixrevo.myView.SwipeRefreshView;
import com.ixrevo.myView.superindicatorlibray.CircleIndicator;
import com.ixrevo.myView.superindicatorlibray.LoopViewPager;

/**
 * Binds ProduceNewFragment's views from its inflated layout and wires nine click views to
 * target.onClick. unbind reverses both and may run only once per instance.
 */
public class ProduceNewFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null and uses that null to detect
     * a second unbind.
     */
    private ProduceNewFragment target;
    /**
     * Each of the nine click views is held only so unbind can call setOnClickListener(null) on it;
     * qqView, friendView, doubanView and sinaView are this binding's only references to those four
     * views.
     */
    private View myBookView;
    private View active1View;
    private View active2View;
    private View active3View;
    private View shareView;
    private View qqView;
    private View friendView;
    private View doubanView;
    private View sinaView;

    /**
     * Every required lookup throws if source has no view with the id, and each cast throws if the
     * view is not the named class; the quoted description strings go into those error messages, so
     * a layout change that drops or retypes one of these ids fails here, during construction,
     * rather than at first use.
     */
    @UiThread
    public ProduceNewFragment_ViewBinding(final ProduceNewFragment target, View source) {
        this.target = target;
        target.rl_top_title = Utils.findRequiredViewAsType(source, R.id.rl_top_title, "field 'rl_top_title'", RelativeLayout.class);
        // The local named view is reused further down for the four click-only views, so after the
        // qq lookup it no longer refers to tv_my_book; myBookView keeps that reference.
        View view = Utils.findRequiredView(source, R.id.tv_my_book, "field 'tv_my_book' and method 'onClick'");
        target.tv_my_book = Utils.castView(view, R.id.tv_my_book, "field 'tv_my_book'", TextView.class);
        this.myBookView = view;
        // All nine click views share target.onClick(View), so that method has to tell them apart
        // by the clicked view's id. DebouncingOnClickListener drops a second click that arrives
        // before the first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Plain field bindings get no listener and are not tracked by this binding; unbind only
        // nulls them on the fragment.
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.mLooperViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mLooperViewPager'", LoopViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
        target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", LRecyclerView.class);
        target.rv_scroll_kinds_two = Utils.findRequiredViewAsType(source, R.id.scroll_category_two, "field 'rv_scroll_kinds_two'", RecyclerView.class);
        target.rv_scroll_kinds_one = Utils.findRequiredViewAsType(source, R.id.scroll_category_one, "field 'rv_scroll_kinds_one'", RecyclerView.class);
        target.srl_fresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh, "field 'srl_fresh'", SwipeRefreshView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // This local shadows the field of the same name, which is the copy unbind reads.
        View active1View = Utils.findRequiredView(source, R.id.iv_active_1, "field 'iv_active_1' and method 'onClick'");
        target.iv_active_1 = Utils.castView(active1View, R.id.iv_active_1, "field 'iv_active_1'", ImageView.class);
        this.active1View = active1View;
        active1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View active2View = Utils.findRequiredView(source, R.id.iv_active_2, "field 'iv_active_2' and method 'onClick'");
        target.iv_active_2 = Utils.castView(active2View, R.id.iv_active_2, "field 'iv_active_2'", ImageView.class);
        this.active2View = active2View;
        active2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View active3View = Utils.findRequiredView(source, R.id.iv_active_3, "field 'iv_active_3' and method 'onClick'");
        target.iv_active_3 = Utils.castView(active3View, R.id.iv_active_3, "field 'iv_active_3'", ImageView.class);
        this.active3View = active3View;
        active3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
        View shareView = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
        // castView checks the view against TextView here, so the layout's iv_share view must be a
        // TextView or a subclass.
        target.iv_share = Utils.castView(shareView, R.id.iv_share, "field 'iv_share'", TextView.class);
        this.shareView = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.banner_shadow = Utils.findRequiredViewAsType(source, R.id.banner_shadow, "field 'banner_shadow'", ImageView.class);
        target.horizon_scroll_layout = Utils.findRequiredViewAsType(source, R.id.horizon_scroll_layout, "field 'horizon_scroll_layout'", HorizontalScrollView.class);
        target.frame_layout_parent_one = Utils.findRequiredViewAsType(source, R.id.frame_layout_parent_one, "field 'frame_layout_parent_one'", FrameLayout.class);
        // From here on the lookups bind no field, only a click handler: onClick sees these four
        // views solely through its clicked argument, told apart by id.
        view = Utils.findRequiredView(source, R.id.tvc_qq, "method 'onClick'");
        this.qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvc_friend, "method 'onClick'");
        this.friendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvc_douban, "method 'onClick'");
        this.doubanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvc_sina, "method 'onClick'");
        this.sinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Must run after the constructor and at most once; a second call finds target null and throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProduceNewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fragment fields, so the instance counts as unbound even if
        // a later step throws.
        this.target = null;
        target.rl_top_title = null;
        target.tv_my_book = null;
        target.appbar = null;
        target.mLooperViewPager = null;
        target.indicator = null;
        target.rv_category = null;
        target.rv_scroll_kinds_two = null;
        target.rv_scroll_kinds_one = null;
        target.srl_fresh = null;
        target.toolbar = null;
        target.iv_active_1 = null;
        target.iv_active_2 = null;
        target.iv_active_3 = null;
        target.iv_bg = null;
        target.iv_share = null;
        target.banner_shadow = null;
        target.horizon_scroll_layout = null;
        target.frame_layout_parent_one = null;
        // Removing each listener stops clicks on views that are still attached from calling
        // onClick on a fragment whose view fields are now null.
        this.myBookView.setOnClickListener(null);
        this.myBookView = null;
        this.active1View.setOnClickListener(null);
        this.active1View = null;
        this.active2View.setOnClickListener(null);
        this.active2View = null;
        this.active3View.setOnClickListener(null);
        this.active3View = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
        // These four views are released only here, since the fragment has no fields for them.
        this.qqView.setOnClickListener(null);
        this.qqView = null;
        this.friendView.setOnClickListener(null);
        this.friendView = null;
        this.doubanView.setOnClickListener(null);
        this.doubanView = null;
        this.sinaView.setOnClickListener(null);
        this.sinaView = null;
    }
}

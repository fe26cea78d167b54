/*
 * Connects MainActivity's view fields to the views in its inflated layout, in the ButterKnife
 * style. The constructor looks up each required view by id, checks its type and assigns it to the
 * matching field on the activity. unbind reverses this by setting the same fields to null. It then
 * drops the target, so a second unbind call throws instead of running twice. The binding does not
 * register any click listeners.
 */
package com.ixrevo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.HollowView;
import com.ixrevo.myView.ShiQiDateView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, and null afterwards; unbind checks this to detect a
     * repeat call.
     */
    protected T target;

    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from source or the view is
        // not of the given class, so a layout change fails here instead of later.
        target.csl_main_overlay = Utils.findRequiredViewAsType(source, R.id.csl_main_overlay, "field 'csl_main_overlay'", ConstraintLayout.class);
        target.csl_top_private_write = Utils.findRequiredViewAsType(source, R.id.csl_top_private_write, "field 'csl_top_private_write'", ConstraintLayout.class);
        target.csl_top_produce_book = Utils.findRequiredViewAsType(source, R.id.csl_top_produce_book, "field 'csl_top_produce_book'", ConstraintLayout.class);
        target.shiqi_date = Utils.findRequiredViewAsType(source, R.id.shiqi_date, "field 'shiqi_date'", ShiQiDateView.class);
        target.iv_private_write = Utils.findRequiredViewAsType(source, R.id.iv_private_write, "field 'iv_private_write'", AppCompatImageView.class);
        target.iv_produce_book = Utils.findRequiredViewAsType(source, R.id.iv_produce_book, "field 'iv_produce_book'", AppCompatImageView.class);
        target.iv_enter_private_write = Utils.findRequiredViewAsType(source, R.id.iv_enter_private_write, "field 'iv_enter_private_write'", AppCompatImageView.class);
        target.iv_enter_produce_book = Utils.findRequiredViewAsType(source, R.id.iv_enter_produce_book, "field 'iv_enter_produce_book'", AppCompatImageView.class);
        // Both tv_ fields are bound as AppCompatImageView, so the matching fields on MainActivity
        // must accept that type.
        target.tv_private_write = Utils.findRequiredViewAsType(source, R.id.tv_private_write, "field 'tv_private_write'", AppCompatImageView.class);
        target.tv_produce_book = Utils.findRequiredViewAsType(source, R.id.tv_produce_book, "field 'tv_produce_book'", AppCompatImageView.class);

        target.cv_enter_private_write = Utils.findRequiredViewAsType(source, R.id.cv_enter_private_write, "field 'cv_enter_private_write'", CardView.class);
        target.cv_enter_produce_book = Utils.findRequiredViewAsType(source, R.id.cv_enter_produce_book, "field 'cv_enter_produce_book'", CardView.class);

        // hollowView must be a HollowView from com.ixrevo.myView, or the type check above fails.
        target.hollowView = Utils.findRequiredViewAsType(source, R.id.hollowView, "field 'hollowView'", HollowView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call, or one on a binding already cleared, stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field lets the activity let go of its views; the list must match the
        // constructor's assignments.
        target.csl_main_overlay = null;
        target.csl_top_private_write = null;
        target.csl_top_produce_book = null;

        target.shiqi_date = null;
        target.iv_private_write = null;
        target.iv_produce_book = null;
        target.iv_enter_private_write = null;
        target.iv_enter_produce_book = null;
        target.tv_private_write = null;
        target.tv_produce_book = null;

        target.cv_enter_private_write = null;
        target.cv_enter_produce_book = null;

        target.hollowView = null;

        // Cleared last, so the guard above trips if unbind is called again.
        this.target = null;
    }
}

/*
 * Connects BottomSheetSingleOrMultiPage to its inflated layout by filling its three ImageView
 * fields and sending clicks on the handle and both labels to onViewClick. unbind undoes both steps
 * and may run only once.
 */
package com.ixrevo.myView.bottomsheetview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BottomSheetSingleOrMultiPage_ViewBinding implements Unbinder {

    private BottomSheetSingleOrMultiPage target;
    private View handleView;
    private View leftView;
    private View rightView;

    @UiThread public BottomSheetSingleOrMultiPage_ViewBinding(BottomSheetSingleOrMultiPage target, View view) {
        this.target = target;

        // Each lookup fails at once with the quoted description if the id is missing from the
        // layout or has the wrong view type.
        target.iv_right = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
        target.iv_left = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'iv_left'", ImageView.class);
        View handle = Utils.findRequiredView(view, R.id.handle, "field 'handle' and method 'onViewClick'");
        target.handle = Utils.castView(handle, R.id.handle, "field 'handle'", ImageView.class);
        handleView = handle;
        // The debouncing listeners drop rapid repeat taps, so one quick double tap reaches
        // onViewClick once.
        handleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        View left = Utils.findRequiredView(view, R.id.tv_left, "method 'onViewClick'");
        leftView = left;
        left.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        View right = Utils.findRequiredView(view, R.id.tv_right, "method 'onViewClick'");
        rightView = right;
        right.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override @CallSuper public void unbind() {
        BottomSheetSingleOrMultiPage target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_right = null;
        target.iv_left = null;
        target.handle = null;
        // Removing the listeners stops the views from calling into the fragment after unbinding.
        handleView.setOnClickListener(null);
        handleView = null;
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView= null;
    }
}

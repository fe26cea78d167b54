/*
 * Binds clicks on BottomSheetSticker's two labels to its onViewClick and removes them on unbind;
 * it sets no fields on the fragment.
 */
package com.ixrevo.myView.bottomsheetview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BottomSheetSticker_ViewBinding implements Unbinder {
    private BottomSheetSticker target;
    private View leftView;
    private View rightView;

    @UiThread
    public BottomSheetSticker_ViewBinding(BottomSheetSticker target, View view) {
        this.target = target;

        // Fails at once with the quoted description if the label is missing from the layout.
        View left = Utils.findRequiredView(view, R.id.tv_left, "method 'onViewClick'");
        this.leftView = left;
        left.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        View right = Utils.findRequiredView(view, R.id.tv_right, "method 'onViewClick'");
        this.rightView = right;
        // The debouncing listener drops rapid repeat taps, so a quick double tap calls onViewClick
        // once.
        right.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The first unbind clears target, so a second one throws.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.leftView.setOnClickListener(null);
        this.leftView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
    }
}

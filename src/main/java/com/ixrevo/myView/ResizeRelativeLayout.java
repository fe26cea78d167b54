/*
 * An AutoRelativeLayout that passes each size change, old and new dimensions included, to a single
 * listener; without one it behaves like its base class.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoRelativeLayout;

public class ResizeRelativeLayout extends AutoRelativeLayout {

    private OnResizeRelativeListener resizeListener;

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only one listener is held, so setting another replaces it and only later size changes
        // reach it.
        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public interface OnResizeRelativeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    public void setOnResizeRelativeListener(OnResizeRelativeListener onResizeRelativeListener) {
        resizeListener = onResizeRelativeListener;
    }
}

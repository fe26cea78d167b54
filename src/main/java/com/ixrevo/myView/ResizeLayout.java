/*
 * An AutoLinearLayout that forwards each size change, with old and new width and height, to one
 * listener set through setOnResizeListener.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoLinearLayout;

public class ResizeLayout extends AutoLinearLayout {

    private OnResizeListener resizeListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs after the base class has handled the change; the old sizes are 0 on the first
        // layout.
        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        resizeListener = onResizeListener;
    }
}

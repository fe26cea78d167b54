/*
 * Provides an absolute-position container that tells an optional listener about each ACTION_DOWN
 * passing through it, before normal dispatch continues.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

public class ImageFrameLayout extends AbsoluteLayout {
    public ImageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private OnSelectedStateChangedListener listener;

    /**
     * Returning the superclass result leaves interception unchanged, so the listener only observes
     * presses and never takes the gesture from a child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onPressed();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnSelectedStateChangedListener(OnSelectedStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedStateChangedListener {
        void onPressed();
    }
}

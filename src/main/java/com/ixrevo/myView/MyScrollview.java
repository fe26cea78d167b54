package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position to an OnScrollChangedListener and tells a
 * ScrollStateListener when it reaches the top or the bottom.
 */
public class MyScrollview extends ScrollView {

    /** Told once each time the view arrives at the top or at the bottom. */
    public interface ScrollStateListener {
        void onScrolledToTop();

        void onScrolledToBottom();
    }

    private OnScrollChangedListener scrollViewListener;
    private ScrollStateListener scrollStateListener;
    private boolean atTop = true;
    private boolean atBottom;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(OnScrollChangedListener listener) {
        this.scrollViewListener = listener;
    }

    public void setScanScrollChangedListener(ScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    /** True while the content is scrolled to its very top. */
    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    /** True while the end of the content is visible. */
    public boolean isAtBottom() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || getScrollY() + getHeight() >= child.getHeight() + getPaddingTop() + getPaddingBottom();
    }

    /** Measures its content with no height hint, so that a list in it (wrap_content) lays out all its rows, not
     * only those that fit in the height left on screen. */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        child.measure(getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight()
                        + lp.leftMargin + lp.rightMargin + widthUsed, lp.width),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        boolean top = isAtTop();
        boolean bottom = isAtBottom();
        if (scrollStateListener != null) {
            if (top && !atTop) {
                scrollStateListener.onScrolledToTop();
            }
            if (bottom && !atBottom) {
                scrollStateListener.onScrolledToBottom();
            }
        }
        atTop = top;
        atBottom = bottom;
    }
}

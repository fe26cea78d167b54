/*
 * On each layout, collects the sticky views from the content tree, then updates them on every
 * layout and scroll. updateSticky picks the sticky view placed lowest among those already scrolled
 * to or past the top. It translates that view down so it stays at the visible top and lifts it
 * above its siblings. Every other sticky view is reset to its laid-out place.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * NestedScrollView that pins views tagged "sticky" (android:tag="sticky") to its top once they
 * scroll up to it; the next sticky view pushes the previous one out.
 */
public class StickyScrollView extends NestedScrollView {

    public static final String STICKY_TAG = "sticky";
    private final List<View> stickyViews = new ArrayList<>();

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rebuilt on every layout so that added, removed or retagged views are picked up; the
        // order is depth-first, parent before children.
        stickyViews.clear();
        if (getChildCount() > 0) {
            collect(getChildAt(0));
        }
        updateSticky();
    }

    private void collect(View view) {
        // Only a tag that equals the string "sticky" counts; other tags and null are ignored.
        if (STICKY_TAG.equals(view.getTag())) {
            stickyViews.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
    }

    /** Top of view within the scrolled content. */
    private int contentTop(View view) {
        // getTop ignores translationY, so the shift applied to a pinned view never feeds back into
        // its measured position.
        int top = view.getTop();
        View parent = (View) view.getParent();
        while (parent != null && parent != this) {
            top += parent.getTop();
            // Stops with null when the parent chain ends in a ViewParent that is not a View.
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return top;
    }

    private void updateSticky() {
        int scrollY = getScrollY();
        View pinned = null;
        int pinnedTop = 0;
        for (View view : stickyViews) {
            int top = contentTop(view);
            // Keeps the sticky view with the greatest content top that is at or above scrollY.
            if (top <= scrollY && (pinned == null || top > pinnedTop)) {
                pinned = view;
                pinnedTop = top;
            }
        }
        for (View view : stickyViews) {
            if (view != pinned) {
                view.setTranslationY(0);
                view.setTranslationZ(0f);
            }
        }
        if (pinned != null) {
            // Moves the view down by the scrolled distance past it; with a top of 400 and scrollY
            // 500, it is translated by 100 and shows at the top edge.
            float offset = scrollY - pinnedTop;
            for (View next : stickyViews) {
                int nextTop = contentTop(next);
                // A later sticky view within the pinned view's height of the top pushes it up by
                // the overlap. With a height of 50, the next view at 530 and scrollY 500, the
                // visible gap is 30, so the offset shrinks by 20.
                if (nextTop > pinnedTop && nextTop - scrollY < pinned.getHeight()) {
                    offset -= pinned.getHeight() - (nextTop - scrollY);
                }
            }
            pinned.setTranslationY(offset);
            // Z of 1 draws the pinned view over the content that scrolls beneath it; the reset
            // loop returns it to 0 once it is no longer pinned.
            pinned.setTranslationZ(1f);
        }
    }
}

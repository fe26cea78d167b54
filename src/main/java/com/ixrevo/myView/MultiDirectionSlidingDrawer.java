/*
 * Positions a handle child and a content child by one open fraction: at 0 the handle sits at the
 * bottom edge, and at 1 it has risen by the content's full height with the content right below it.
 * open and close jump straight to an end; animateOpen and animateClose run a ValueAnimator from
 * the current fraction. Every frame only stores the fraction and requests layout, so onLayout does
 * all the placing. finish records the settled state and calls a listener only when that state
 * really changes.
 */
package com.ixrevo.myView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drawer that slides up from the bottom of its area. Its first child is the handle and its second
 * child the content: when closed only the handle shows, at the bottom; opening slides the handle
 * up with the content below it. A tap on the handle opens or closes the drawer, and the open and
 * close listeners hear when it has finished opening or closing.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    /**
     * Length of a full animated move, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 250;

    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;
    /** 0 = closed, 1 = open. */
    private float openFraction;
    /**
     * Settled state, changed only in finish, so while an animation runs it still holds the
     * previous state, and toggle and animateToggle decide from it.
     */
    private boolean opened;
    /**
     * The latest animator; every new move cancels it first so that two animators never drive the
     * fraction at once.
     */
    private ValueAnimator animator;

    public MultiDirectionSlidingDrawer(Context context) {
        this(context, null);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        this.openListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        this.closeListener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public View getHandle() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public View getContent() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View handle = getHandle();
        if (handle != null) {
            // Set in onFinishInflate, so only a handle that is present when the layout is inflated
            // gets this tap listener.
            handle.setOnClickListener(v -> animateToggle());
        }
    }

    public void toggle() {
        if (opened) {
            close();
        } else {
            open();
        }
    }

    public void animateToggle() {
        if (opened) {
            animateClose();
        } else {
            animateOpen();
        }
    }

    public void open() {
        // Cancelling marks the running animation as cancelled, so its end callback will not call
        // finish with its old target after this jump.
        if (animator != null) {
            animator.cancel();
        }
        setFraction(1f);
        finish(true);
    }

    public void close() {
        if (animator != null) {
            animator.cancel();
        }
        setFraction(0f);
        finish(false);
    }

    public void animateOpen() {
        animateTo(1f);
    }

    public void animateClose() {
        animateTo(0f);
    }

    private void animateTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current fraction lets a reversal continue from where the handle is:
        // closing at 0.4 runs 0.4 to 0 over the full 250 ms.
        animator = ValueAnimator.ofFloat(openFraction, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(a -> setFraction((float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Needed because Animator calls onAnimationEnd after onAnimationCancel; without the
            // flag a cancelled animation would still report its target as reached.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    finish(target >= 1f);
                }
            }
        });
        animator.start();
    }

    private void finish(boolean open) {
        // Only a real change notifies, so open on a drawer that is already open stays silent.
        boolean changed = open != opened;
        opened = open;
        if (changed) {
            if (open && openListener != null) {
                openListener.onDrawerOpened();
            } else if (!open && closeListener != null) {
                closeListener.onDrawerClosed();
            }
        }
    }

    private void setFraction(float fraction) {
        openFraction = fraction;
        // Requesting layout lets onLayout place the children by the new fraction.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View handle = getHandle();
        View content = getContent();
        int handleHeight = 0;
        if (handle != null) {
            measureChild(handle, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            handleHeight = handle.getMeasuredHeight();
        }
        int contentHeight = 0;
        if (content != null) {
            // The content may use the height left after the handle, as AT_MOST, unless the parent
            // gave no limit.
            measureChild(content, widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - handleHeight), MeasureSpec.getMode(heightMeasureSpec)
                            == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST));
            contentHeight = content.getMeasuredHeight();
        }
        // Unless the parent fixes the height, the drawer takes the fully open size, handle plus
        // content.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = handleHeight + contentHeight;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Math.max(handle == null ? 0 : handle.getMeasuredWidth(), content == null ? 0 : content.getMeasuredWidth());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        View handle = getHandle();
        View content = getContent();
        int handleHeight = handle == null ? 0 : handle.getMeasuredHeight();
        int contentHeight = content == null ? 0 : content.getMeasuredHeight();
        // Example: height 500, handle 50, content 300, fraction 0.5 gives handleTop 500 - 50 - 150
        // = 300, with the content from 350 to 650, its lower part beyond the bottom edge; at 0 the
        // content starts at 500, fully below.
        int handleTop = height - handleHeight - (int) (contentHeight * openFraction);
        if (handle != null) {
            handle.layout(0, handleTop, handle.getMeasuredWidth(), handleTop + handleHeight);
        }
        if (content != null) {
            int contentTop = handleTop + handleHeight;
            content.layout(0, contentTop, content.getMeasuredWidth(), contentTop + contentHeight);
            // Hidden only when fully closed, where it lies wholly below the drawer.
            content.setVisibility(openFraction > 0 ? VISIBLE : INVISIBLE);
        }
    }
}

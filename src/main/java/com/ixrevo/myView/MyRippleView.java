/*
 * Draws a circle that grows from the point where a touch is lifted inside the view and then tells
 * the listener. onTouchEvent starts the ripple, startRipple animates the radius from 0 to the
 * distance of the farthest corner, and dispatchDraw paints the circle after the children so it
 * lies over them.
 */
package com.ixrevo.myView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that answers a tap with a ripple spreading from the touch point; when the
 * ripple has filled the view the RippleCompleteListener hears onRippleComplete.
 */
public class MyRippleView extends RelativeLayout {

    private static final long DURATION = 250;

    public interface RippleCompleteListener {
        void onRippleComplete(MyRippleView rippleView);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RippleCompleteListener listener;
    private ValueAnimator animator;
    private float x;
    private float y;
    private float radius;

    public MyRippleView(Context context) {
        this(context, null);
    }

    public MyRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // Clickable makes the default touch handling keep the gesture, so ACTION_UP arrives even
        // without a click listener.
        setClickable(true);
        paint.setColor(0x22000000);
    }

    public void setOnRippleCompleteListener(RippleCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // A finger lifted outside the view's bounds starts no ripple.
        if (isEnabled() && event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
            startRipple(event.getX(), event.getY());
        }
        // Returning true while enabled keeps the rest of the gesture coming to this view.
        return handled || isEnabled();
    }

    private void startRipple(float fromX, float fromY) {
        // A tap during a running ripple is ignored rather than restarting it.
        if (animator != null && animator.isRunning()) {
            return;
        }
        x = fromX;
        y = fromY;
        // Radius that reaches the farthest corner: in a 100 by 60 view a tap at (30, 20) gives
        // hypot(70, 40), about 80.6, reaching corner (100, 60).
        float max = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        animator = ValueAnimator.ofFloat(0f, max);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            radius = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Resetting the radius removes the circle before the listener is told.
                radius = 0;
                invalidate();
                if (listener != null) {
                    listener.onRippleComplete(MyRippleView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the circle covers them.
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}

// Stand-in for RevealColorView (at.markushi.ui): a layout that floods itself with a colour in a circle growing from
// a point (reveal) or shrinks such a circle back towards a point (hide), animated, with an optional listener.
// The point is given in screen coordinates.
package at.markushi.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Draws one filled circle on its own canvas and animates its radius between a given radius and the
 * distance to the farthest corner. The centre is a screen point converted to view coordinates.
 * Starting a reveal or a hide cancels the animation already running, and every child is laid out
 * over the whole view.
 */
public class RevealColorView extends ViewGroup {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private float radius;
    private ValueAnimator animator;

    public RevealColorView(Context context) {
        this(context, null);
    }

    public RevealColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void reveal(int x, int y, int color, int startRadius, long duration, Animator.AnimatorListener listener) {
        setCenter(x, y);
        animate(color, startRadius, coveringRadius(), duration, listener);
    }

    public void hide(int x, int y, int color, int endRadius, long duration, Animator.AnimatorListener listener) {
        setCenter(x, y);
        animate(color, coveringRadius(), endRadius, duration, listener);
    }

    private void setCenter(int screenX, int screenY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        centerX = screenX - location[0];
        centerY = screenY - location[1];
    }

    /** The radius at which the circle covers the whole view. */
    private float coveringRadius() {
        float dx = Math.max(centerX, getWidth() - centerX);
        float dy = Math.max(centerY, getHeight() - centerY);
        return (float) Math.hypot(dx, dy);
    }

    private void animate(int color, float from, float to, long duration, Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        paint.setColor(color);
        radius = from;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            radius = (float) animation.getAnimatedValue();
            invalidate();
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}

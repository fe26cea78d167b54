// Stand-in for RollingTextView (com.yy.mobile.rollingtextview): a one-line text view whose characters roll
// vertically from the old text to the new one (right-aligned), along the characters the strategy picks from the
// added character orders, over the set duration and interpolator.
package com.yy.mobile.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy;
import com.yy.mobile.rollingtextview.strategy.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the text one fixed-width cell per character, right-aligned, and on each setText rolls
 * every cell through the path the strategy gives while a ValueAnimator moves progress from 0 to 1.
 * Every cell here is as wide as the digit 0, unlike the library, which measures each character's
 * own width.
 */
public class RollingTextView extends View {

    private static final char EMPTY = '\0';

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<CharSequence> charOrders = new ArrayList<>();
    /** One path of characters per cell, right-aligned. */
    private final List<List<Character>> paths = new ArrayList<>();
    private CharSequence text = "";
    private long animationDuration = 750L;
    private Interpolator interpolator = new LinearInterpolator();
    private CharOrderStrategy charStrategy = b_2.b();
    private ValueAnimator animator;
    private float progress = 1f;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set only goes to View here, so XML text attributes such as textSize and
     * textColor are ignored in this stub, unlike the library, which reads them.
     */
    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public void setCharStrategy(CharOrderStrategy strategy) {
        this.charStrategy = strategy;
    }

    public void addCharOrder(CharSequence order) {
        charOrders.add(order);
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Text size in sp, as TextView.setTextSize. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return text;
    }

    /** Rolls from the shown text to the new one. */
    public void setText(CharSequence newText) {
        CharSequence target = newText == null ? "" : newText;
        CharSequence old = text;
        text = target;
        int length = Math.max(old.length(), target.length());
        paths.clear();
        for (int i = 0; i < length; i++) {
            int oldIndex = i - (length - old.length());
            int newIndex = i - (length - target.length());
            char from = oldIndex >= 0 ? old.charAt(oldIndex) : EMPTY;
            char to = newIndex >= 0 ? target.charAt(newIndex) : EMPTY;
            List<Character> path;
            if (from == EMPTY || to == EMPTY) {
                path = new ArrayList<>();
                path.add(from);
                path.add(to);
            } else {
                path = charStrategy.findCharOrder(from, to, charOrders);
            }
            paths.add(path);
        }
        if (animator != null) {
            animator.cancel();
        }
        requestLayout();
        progress = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
        invalidate();
    }

    private float cellWidth() {
        return paint.measureText("0");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) Math.ceil(Math.max(paths.size(), text.length()) * cellWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float baseline = getPaddingTop() + (contentHeight - lineHeight) / 2f - fm.ascent;
        float cell = cellWidth();
        float x = getWidth() - getPaddingRight() - paths.size() * cell;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        paint.setTextAlign(Paint.Align.CENTER);
        for (List<Character> path : paths) {
            float position = progress * (path.size() - 1);
            int index = (int) Math.floor(position);
            float fraction = position - index;
            float cx = x + cell / 2f;
            drawChar(canvas, path.get(index), cx, baseline - fraction * lineHeight);
            if (index + 1 < path.size()) {
                drawChar(canvas, path.get(index + 1), cx, baseline + (1 - fraction) * lineHeight);
            }
            x += cell;
        }
        canvas.restore();
    }

    private void drawChar(Canvas canvas, char c, float x, float y) {
        if (c != EMPTY) {
            canvas.drawText(String.valueOf(c), x, y, paint);
        }
    }
}

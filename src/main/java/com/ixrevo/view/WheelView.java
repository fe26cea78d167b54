/*
 * Keeps one float scroll offset in pixels, where offset 0 puts item 0 in the middle. Each item's
 * position on screen is derived from that offset, and the selection is derived from it too. Touch
 * moves change the offset directly. Releasing the wheel, or a smooth setSelectedItemPosition,
 * animates the offset to a whole item. Only when that animation completes does select() set
 * selectedPosition and tell the listener.
 */
package com.ixrevo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: the items are drawn one under another, the one in the middle (between
 * two lines) is the selected one and drawn larger and darker. Dragging turns the wheel; on
 * release it settles on the nearest item and the OnItemSelectedListener hears (view, item,
 * position). Items are shown with toString().
 */
public class WheelView<T> extends View {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> view, T data, int position);
    }

    /**
     * Sets the measured height in items and the distance over which text fades.
     */
    private static final int VISIBLE_ITEMS = 5;

    private List<T> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sizes in px from density. At density 2 they are 80 px per item, 30 px text and 36 px
     * selected text.
     */
    private final float itemHeight;
    private final float textSize;
    private final float selectedTextSize;
    /** Scroll offset in px: position = offset / itemHeight. */
    private float offset;
    /**
     * Lags behind offset during a drag and settle; it changes only in select and setData.
     */
    private int selectedPosition;
    private float lastY;
    /**
     * At most one runs, because each new settle or jump cancels the previous one.
     */
    private ValueAnimator settleAnimator;
    private OnItemSelectedListener<T> listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        textSize = 15 * density;
        selectedTextSize = 18 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffe5e5e5);
        linePaint.setStrokeWidth(density);
    }

    /** Shows the caller's list itself (not a copy), so items the caller adds to it later show too. */
    public void setData(List<T> items) {
        data = items != null ? items : new ArrayList<>();
        // With an empty list this is max(0, min(p, -1)), which gives 0, so getSelectedItemData
        // returns null rather than failing.
        selectedPosition = Math.max(0, Math.min(selectedPosition, data.size() - 1));
        // Moves the wheel onto the kept position without telling the listener.
        offset = selectedPosition * itemHeight;
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public T getSelectedItemData() {
        return selectedPosition >= 0 && selectedPosition < data.size() ? data.get(selectedPosition) : null;
    }

    /** Turns the wheel to position (animated or at once); the listener is told. */
    public void setSelectedItemPosition(int position, boolean smooth) {
        if (data.isEmpty()) {
            return;
        }
        // Out-of-range positions are clamped: with 10 items, 12 becomes 9 and -3 becomes 0.
        int target = Math.max(0, Math.min(position, data.size() - 1));
        if (smooth) {
            settleTo(target);
        } else {
            // Without this, a running settle would overwrite offset. Its cancelled flag also stops
            // it from selecting.
            if (settleAnimator != null) {
                settleAnimator.cancel();
            }
            offset = target * itemHeight;
            select(target);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Five items plus padding, e.g. 400 px plus padding at 80 px per item; resolveSize still
        // lets a tighter parent spec win.
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving down lowers the offset, bringing earlier items to the middle.
                offset -= event.getY() - lastY;
                // Allows half an item of overscroll at each end. With 10 items of 80 px the range
                // is -40 to 760.
                offset = Math.max(-itemHeight / 2, Math.min(offset, (data.size() - 1) * itemHeight + itemHeight / 2));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearest item: 130 / 80 = 1.625, which settles on item 2.
                settleTo(Math.round(offset / itemHeight));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settleTo(final int position) {
        final int target = Math.max(0, Math.min(position, data.size() - 1));
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofFloat(offset, target * itemHeight);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            // onAnimationEnd runs after a cancel too. The flag keeps a cancelled settle from
            // snapping or notifying.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    offset = target * itemHeight;
                    select(target);
                }
            }
        });
        settleAnimator.start();
    }

    private void select(int position) {
        selectedPosition = position;
        // The listener is told even when the position did not change.
        if (listener != null && position >= 0 && position < data.size()) {
            listener.onItemSelected(this, data.get(position), position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        for (int i = 0; i < data.size(); i++) {
            // With centerY 200, offset 160 and 80 px items, item 2 is drawn at 200 (selected) and
            // item 0 at 40.
            float y = centerY + i * itemHeight - offset;
            // Items more than one item outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // Distance is measured in items. Below 0.5 an item counts as the centered one.
            float distance = Math.abs(y - centerY) / itemHeight;
            boolean center = distance < 0.5f;
            textPaint.setTextSize(center ? selectedTextSize : textSize);
            textPaint.setColor(center ? 0xff333333 : 0xff999999);
            // Must come after setColor, which resets alpha. Alpha falls linearly to 20% at 3
            // items: at distance 1 it is 255 × (1 - 1/3), or 170.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (VISIBLE_ITEMS / 2f + 0.5f))));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            T item = data.get(i);
            // Shifting the baseline by half of ascent plus descent centers the text vertically on
            // y.
            canvas.drawText(item == null ? "" : item.toString(), cx, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}

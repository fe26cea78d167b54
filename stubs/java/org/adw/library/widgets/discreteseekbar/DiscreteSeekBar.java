// Stand-in for DiscreteSeekBar (org.adw.library.widgets.discreteseekbar): a seek bar over whole values from min to
// max; dragging the thumb moves the value and shows it (through the numeric transformer) in a label above the
// thumb, and the listener hears the start, each change and the end of a drag.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DiscreteSeekBar extends View {

    /** Turns the value into the number or text shown in the thumb's label. */
    public abstract static class NumericTransformer {
        public abstract int transform(int value);

        public String transformToString(int value) {
            return String.valueOf(value);
        }

        public boolean useStringTransform() {
            return false;
        }
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private static final class DefaultNumericTransformer extends NumericTransformer {
        @Override
        public int transform(int value) {
            return value;
        }
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF labelRect = new RectF();
    private final float density;
    private int min = 0;
    private int max = 100;
    private int progress = 0;
    private boolean dragging;
    private NumericTransformer numericTransformer = new DefaultNumericTransformer();
    private OnProgressChangeListener onProgressChangeListener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are never read here, so dsb_min, dsb_max and dsb_value set in a layout have
     * no effect and the bar starts at 0 to 100 with value 0, unlike the library, which takes these
     * values from the layout.
     */
    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(Color.parseColor("#ff4081"));
        progressPaint.setStrokeWidth(3 * density);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(12 * density);
    }

    public void setMin(int min) {
        this.min = min;
        if (max < min) {
            max = min;
        }
        setValue(progress, false);
    }

    public void setMax(int max) {
        this.max = max;
        if (min > max) {
            min = max;
        }
        setValue(progress, false);
    }

    public void setProgress(int progress) {
        setValue(progress, false);
    }

    public int getProgress() {
        return progress;
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        this.numericTransformer = transformer != null ? transformer : new DefaultNumericTransformer();
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.onProgressChangeListener = listener;
    }

    private void setValue(int value, boolean fromUser) {
        int clamped = Math.max(min, Math.min(max, value));
        if (clamped != progress) {
            progress = clamped;
            if (onProgressChangeListener != null) {
                onProgressChangeListener.onProgressChanged(this, progress, fromUser);
            }
        }
        invalidate();
    }

    private String label() {
        return numericTransformer.useStringTransform()
                ? numericTransformer.transformToString(progress)
                : String.valueOf(numericTransformer.transform(progress));
    }

    private float thumbRadius() {
        return 6 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float thumbX() {
        float fraction = max == min ? 0f : (progress - min) / (float) (max - min);
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() - getPaddingBottom() - 12 * density;
        float x = thumbX();
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, trackPaint);
        canvas.drawLine(trackLeft(), cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, dragging ? thumbRadius() * 1.5f : thumbRadius(), progressPaint);
        if (dragging) {
            String text = label();
            float half = Math.max(labelPaint.measureText(text) / 2f + 6 * density, 12 * density);
            // The label is drawn on this view's own canvas, not in a popup window as the library
            // does: at the measured height of 32dp plus padding, cy is 20dp below the top padding,
            // so the label's top lies 16dp above that and falls outside the view unless the top
            // padding is at least 16dp.
            labelRect.set(x - half, cy - 36 * density, x + half, cy - 14 * density);
            canvas.drawRoundRect(labelRect, 6 * density, 6 * density, progressPaint);
            labelPaint.setColor(Color.WHITE);
            Paint.FontMetrics fm = labelPaint.getFontMetrics();
            canvas.drawText(text, x, labelRect.centerY() - (fm.ascent + fm.descent) / 2f, labelPaint);
        }
    }

    private int valueAt(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0f : (x - trackLeft()) / width;
        fraction = Math.max(0f, Math.min(1f, fraction));
        return min + Math.round(fraction * (max - min));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (onProgressChangeListener != null) {
                    onProgressChangeListener.onStartTrackingTouch(this);
                }
                setValue(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setValue(valueAt(event.getX()), true);
                }
                dragging = false;
                invalidate();
                if (onProgressChangeListener != null) {
                    onProgressChangeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

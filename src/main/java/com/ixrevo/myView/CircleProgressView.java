/*
 * Draws a ring-shaped percentage indicator whose only state is one clamped integer. setProgress
 * stores the value and invalidates the view. onDraw rebuilds the geometry from the current size
 * and padding on every pass, so the ring follows whatever size the layout gives it.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress indicator (0..100): a grey track, an arc for the progress clockwise from the top
 * and the percentage in the middle.
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke and text sizes are given in dp and converted to pixels here. At density 2 the
        // strokes are 4 px and the text is 18 px.
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(2 * density);
        trackPaint.setColor(0xffdddddd);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(2 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xffff6a4d);
        textPaint.setColor(0xff666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(9 * density);
    }

    /** Sets the progress, clamped to 0..100, and redraws. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        // The ring fits the smaller side of the content box, so a non-square view still gets a
        // round ring centred in it.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius is inset by one stroke width so that the stroke, which is centred on the
        // radius, stays inside the box. Example: a 48 px square with no padding and a 4 px stroke
        // gives r = 24 - 4 = 20.
        float r = size / 2f - stroke;
        // A view whose content side is at most twice the stroke width draws nothing, not even the
        // text.
        if (r <= 0) {
            return;
        }
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawOval(oval, trackPaint);
        // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise. Progress 25 gives a
        // 90 degree sweep that ends at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, arcPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent is positive, so subtracting their mean moves the baseline
        // down until the text is vertically centred on cy.
        canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}

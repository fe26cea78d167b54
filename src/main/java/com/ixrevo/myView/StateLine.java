/*
 * Holds only the labels and the reached index. onMeasure takes the width it is given and a fixed
 * height: a 12dp band for the dots, an 8dp gap and one text line. onDraw splits the inner width
 * into equal cells with a point at each centre. It draws all segments first and then the points
 * and labels, so the points cover the ends of the lines.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress line of an order's steps: one point per item, evenly spaced, with the
 * item's name under it. Points and segments up to the newest point are drawn in the highlight
 * colour, the newest point larger; the later ones are grey.
 */
public class StateLine extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Never null, because setItems replaces null with an empty array.
     */
    private String[] items = new String[0];
    /**
     * Not range-checked. A value past the last index colours every point done and enlarges none. A
     * negative value leaves everything grey.
     */
    private int newestPointPosition;

    private static final int DONE_COLOR = 0xffff6a4d;
    private static final int TODO_COLOR = 0xffcccccc;

    public StateLine(Context context) {
        this(context, null);
    }

    public StateLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(String[] items) {
        this.items = items == null ? new String[0] : items;
        requestLayout();
        invalidate();
    }

    /** Index of the step reached (0-based). */
    public void setNewestPointPosition(int position) {
        this.newestPointPosition = position;
        invalidate();
    }

    public int getNewestPointPosition() {
        return newestPointPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The 12dp band holds the dots, whose centre is 6dp down and whose largest radius is 6dp.
        // Then comes the 8dp gap and then the label line; onDraw uses the same offsets.
        int wanted = (int) (getPaddingTop() + getPaddingBottom() + 12 * density + 8 * density + (fm.descent - fm.ascent));
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = items.length;
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft();
        float usable = getWidth() - getPaddingLeft() - getPaddingRight();
        // Each point sits at its cell's centre; with 300 px usable and 3 items, the cell is 100
        // and the points are at 50, 150 and 250.
        float cell = usable / count;
        float cy = getPaddingTop() + 6 * density;
        float radius = 4 * density;
        // count − 1 segments join neighbouring centres. Segment i is done when i < newest, so with
        // newest = 2, segments 0 and 1 are highlighted.
        for (int i = 0; i < count - 1; i++) {
            float x1 = left + cell * i + cell / 2;
            float x2 = left + cell * (i + 1) + cell / 2;
            linePaint.setColor(i < newestPointPosition ? DONE_COLOR : TODO_COLOR);
            canvas.drawLine(x1, cy, x2, cy, linePaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // 6dp gets from the dot centre to the bottom of the band, 8dp is the gap, and subtracting
        // the negative ascent turns the text top into a baseline.
        float textY = cy + 6 * density + 8 * density - fm.ascent;
        for (int i = 0; i < count; i++) {
            float cx = left + cell * i + cell / 2;
            // The newest point itself counts as done.
            boolean done = i <= newestPointPosition;
            pointPaint.setColor(done ? DONE_COLOR : TODO_COLOR);
            // The newest point's radius becomes 6dp instead of 4dp, which fills the 12dp band.
            canvas.drawCircle(cx, cy, i == newestPointPosition ? radius * 1.5f : radius, pointPaint);
            textPaint.setColor(done ? 0xff333333 : 0xff999999);
            canvas.drawText(items[i] == null ? "" : items[i], cx, textY, textPaint);
        }
    }
}

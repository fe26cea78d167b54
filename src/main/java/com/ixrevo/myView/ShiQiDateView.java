/*
 * Reads the current date from a fresh Calendar on every measure and draw and stores no date
 * itself. onMeasure sizes the view from the same three text pieces that onDraw paints, using the
 * same 8dp gap, so the layout and the drawing agree. setTextAlpha only stores a value, which
 * onDraw applies to both paints on the next pass.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * Today's date as a calendar leaf: the day of the month in large type, and beside it the
 * month/year ("2026.12") over the weekday ("星期二"). setTextAlpha fades the text (0..255).
 */
public class ShiQiDateView extends View {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one; Calendar numbers Sunday as 1, so index 0 is
     * Sunday's label. onMeasure measures only entry 0 when reserving width for the weekday line.
     */
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converts the dp sizes to pixels; at density 3 the 40dp day text is 120 px and the gap
     * between columns is 24 px.
     */
    private final float density;
    private int textAlpha = 255;

    public ShiQiDateView(Context context) {
        this(context, null);
    }

    public ShiQiDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShiQiDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        dayPaint.setTextSize(40 * density);
        dayPaint.setTypeface(Typeface.DEFAULT_BOLD);
        dayPaint.setColor(0xff333333);
        smallPaint.setTextSize(12 * density);
        smallPaint.setColor(0xff666666);
    }

    /** Alpha of the date text, 0 (invisible) to 255 (opaque). */
    public void setTextAlpha(int alpha) {
        // Clamped so Paint gets a valid alpha: 300 becomes 255 and -5 becomes 0.
        textAlpha = Math.max(0, Math.min(255, alpha));
        invalidate();
    }

    private String dayText(Calendar c) {
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Pads to two digits: 7 gives "07", 23 stays "23".
        return day < 10 ? "0" + day : String.valueOf(day);
    }

    private String monthText(Calendar c) {
        // Calendar.MONTH is zero-based, so January's 0 becomes 1 and is padded to "01".
        int month = c.get(Calendar.MONTH) + 1;
        return c.get(Calendar.YEAR) + "." + (month < 10 ? "0" + month : String.valueOf(month));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Calendar c = Calendar.getInstance();
        // Day text plus the 8dp gap plus the wider of the two small lines; this is the same x that
        // onDraw uses for the small column.
        float w = dayPaint.measureText(dayText(c)) + 8 * density
                + Math.max(smallPaint.measureText(monthText(c)), smallPaint.measureText(WEEKDAYS[0]));
        Paint.FontMetrics fm = dayPaint.getFontMetrics();
        // The height covers the large day line only, so the two small lines must fit inside it;
        // onDraw centres them there.
        float h = fm.descent - fm.ascent;
        // resolveSize keeps this size unless the parent's spec is EXACTLY or a smaller AT_MOST.
        setMeasuredDimension(resolveSize((int) (w + getPaddingLeft() + getPaddingRight()), widthMeasureSpec),
                resolveSize((int) (h + getPaddingTop() + getPaddingBottom()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Calendar c = Calendar.getInstance();
        // Alpha is set on each draw because setTextAlpha only stores the value.
        dayPaint.setAlpha(textAlpha);
        smallPaint.setAlpha(textAlpha);
        Paint.FontMetrics fm = dayPaint.getFontMetrics();
        // Ascent is negative, so the baseline sits that far below the top padding and the tallest
        // glyphs start at the padding edge.
        float baseline = getPaddingTop() - fm.ascent;
        String day = dayText(c);
        canvas.drawText(day, getPaddingLeft(), baseline, dayPaint);
        float x = getPaddingLeft() + dayPaint.measureText(day) + 8 * density;
        Paint.FontMetrics sfm = smallPaint.getFontMetrics();
        float lineHeight = sfm.descent - sfm.ascent;
        // Centres the two small lines in the day line's height; with a day height of 47 and a line
        // height of 14, top = paddingTop + (47 − 28) / 2 = paddingTop + 9.5.
        float top = getPaddingTop() + ((fm.descent - fm.ascent) - 2 * lineHeight) / 2;
        canvas.drawText(monthText(c), x, top - sfm.ascent, smallPaint);
        canvas.drawText(WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1], x, top + lineHeight - sfm.ascent, smallPaint);
    }
}

/*
 * Turns touches into a pattern of cells and draws it. Each touch-down clears the list, then every
 * touch point goes through cellAt, which finds the dot under the finger, and join, which appends
 * that dot and any skipped middle dot. Lifting the finger hands a copy of the list to the
 * listener. onDraw reads the same list, the error flag and the last finger position. The drawing
 * stays on screen until clearPattern or the next touch-down, so a listener can first colour it
 * with setDisplayError.
 */
package com.way.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 grid a gesture is drawn on. Dragging a finger joins the dots it passes (cells 0..8, row by
 * row; a dot lying between two joined dots is joined too); lifting the finger reports the pattern.
 */
public class LockPatternView extends View {

    /** Told the cells of each finished drawing. */
    public interface OnPatternListener {
        void onPatternDetected(List<Integer> cells);
    }

    static final int NORMAL_COLOR = 0xFF3A8EE6;
    static final int ERROR_COLOR = 0xFFF0483E;

    /**
     * Cells in the order they were joined, each at most once because join skips repeats.
     */
    private final List<Integer> cells = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean error;
    /**
     * -1 means no finger is down, and onDraw then draws no trailing line.
     */
    private float fingerX = -1;
    private float fingerY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Shows the current drawing in the error colour (until it is cleared). */
    public void setDisplayError(boolean error) {
        this.error = error;
        invalidate();
    }

    public void clearPattern() {
        cells.clear();
        // Resetting the flag here lets the next drawing start in the normal colour.
        error = false;
        fingerX = fingerY = -1;
        invalidate();
    }

    public List<Integer> getPattern() {
        return new ArrayList<>(cells);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The view is always square, using the smaller side: a 1080 x 1920 measure becomes 1080 x
        // 1080.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        // Each cell is a third of the smaller side: a 900 px view gives 300 px cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int cell) {
        // Cell 5 is column 2, row 1, so with 300 px cells its centre is (750, 450).
        return (cell % 3 + 0.5f) * cellSize();
    }

    private float centerY(int cell) {
        return (cell / 3 + 0.5f) * cellSize();
    }

    /** The cell whose dot is under the point (within a third of a cell), or -1. */
    int cellAt(float x, float y) {
        float size = cellSize();
        // Before layout the size is 0, and no cell can be hit.
        if (size <= 0) {
            return -1;
        }
        int col = (int) (x / size);
        int row = (int) (y / size);
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return -1;
        }
        int cell = row * 3 + col;
        float dx = x - centerX(cell);
        float dy = y - centerY(cell);
        // A hit must fall within a third of a cell from the dot's centre, which is 100 px for 300
        // px cells.
        return Math.sqrt(dx * dx + dy * dy) <= size / 3 ? cell : -1;
    }

    private void join(int cell) {
        // A miss (-1) or a dot that is already joined changes nothing.
        if (cell < 0 || cells.contains(cell)) {
            return;
        }
        if (!cells.isEmpty()) {
            int last = cells.get(cells.size() - 1);
            // A middle dot can exist only when the two indexes sum to an even number. It is in
            // line when both the column and the row average out: 0 and 8 give 4, 3 and 5 give 4,
            // but 1 and 5 give 3, whose column fails.
            if ((last + cell) % 2 == 0) {
                int middle = (last + cell) / 2;
                boolean inLine = (last % 3 + cell % 3) == 2 * (middle % 3) && (last / 3 + cell / 3) == 2 * (middle / 3);
                // A middle dot that is already joined is crossed, not added again.
                if (inLine && !cells.contains(middle)) {
                    cells.add(middle);
                }
            }
        }
        cells.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The list is cleared first, then control falls through so the touch-down point
                // itself can join a dot.
                clearPattern();
                // fall through
            case MotionEvent.ACTION_MOVE:
                join(cellAt(event.getX(), event.getY()));
                fingerX = event.getX();
                fingerY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                fingerX = fingerY = -1;
                invalidate();
                // A lift with no dot joined reports nothing.
                if (!cells.isEmpty() && listener != null) {
                    listener.onPatternDetected(getPattern());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = error ? ERROR_COLOR : NORMAL_COLOR;
        float size = cellSize();
        for (int cell = 0; cell < 9; cell++) {
            boolean joined = cells.contains(cell);
            dotPaint.setColor(joined ? color : Color.LTGRAY);
            // With 300 px cells, joined dots have a 50 px radius and the others 30 px.
            canvas.drawCircle(centerX(cell), centerY(cell), joined ? size / 6 : size / 10, dotPaint);
        }
        linePaint.setColor(color);
        for (int i = 1; i < cells.size(); i++) {
            canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)),
                    centerX(cells.get(i)), centerY(cells.get(i)), linePaint);
        }
        // While the finger is down, a line follows it from the last joined dot.
        if (!cells.isEmpty() && fingerX >= 0) {
            int last = cells.get(cells.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
    }
}

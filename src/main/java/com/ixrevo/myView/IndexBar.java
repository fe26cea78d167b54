/*
 * Draws each label centred in an equal-height slice of the padded height and maps touches to those
 * slices. onTouchEvent turns the finger's y into a slice position and, only when it differs from
 * selectedIndex, updates the optional TextView and notifies the listener. Lifting or cancelling
 * the gesture clears the selection and hides the TextView, and setIndexs resets the selection for
 * the new labels.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical strip of index labels (one per entry of the list beside it). Touching or dragging over
 * it reports the label under the finger and its position, and shows that label in the
 * selectedIndexTextView while the finger is down.
 */
public class IndexBar extends View {

    public interface OnIndexChangedListener {
        void onIndexChanged(String indexText, int index);
    }

    /**
     * Not null after construction or setIndexs, so the length checks in onDraw and onTouchEvent
     * cover the empty case.
     */
    private String[] indexs = new String[0];
    private TextView selectedIndexTextView;
    private OnIndexChangedListener onIndexChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Slice last reported, or -1 when no finger is down, so a new touch reports even when it lands
     * on the previous slice.
     */
    private int selectedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public String[] getIndexs() {
        return indexs;
    }

    /** A null array clears the labels. */
    public void setIndexs(String[] indexs) {
        this.indexs = indexs != null ? indexs : new String[0];
        selectedIndex = -1;
        invalidate();
    }

    public TextView getSelectedIndexTextView() {
        return selectedIndexTextView;
    }

    /** The view is hidden here and shown only while a label is touched. */
    public void setSelectedIndexTextView(TextView selectedIndexTextView) {
        this.selectedIndexTextView = selectedIndexTextView;
        if (selectedIndexTextView != null) {
            selectedIndexTextView.setVisibility(View.GONE);
        }
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.onIndexChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexs.length == 0) {
            return;
        }
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexs.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < indexs.length; i++) {
            float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2f;
            // ascent is negative and descent positive, so their half-sum is the text's middle
            // relative to the baseline; e.g. ascent -10 and descent 3 put the baseline 3.5 below
            // the slice centre.
            float baseline = centerY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(indexs[i] == null ? "" : indexs[i], x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no labels the touch is not consumed here and goes to the default handling.
        if (indexs.length == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                // Scales the y inside the padding to a slice number, e.g. content height 260, 26
                // labels and y 55 give 5.5, truncated to 5; touches beyond the strip are clamped
                // to the first or last slice, and a strip with no content height picks the first.
                int index = contentHeight <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / contentHeight * indexs.length);
                index = Math.max(0, Math.min(indexs.length - 1, index));
                if (index != selectedIndex) {
                    selectedIndex = index;
                    if (selectedIndexTextView != null) {
                        selectedIndexTextView.setText(indexs[index]);
                        selectedIndexTextView.setVisibility(View.VISIBLE);
                    }
                    if (onIndexChangedListener != null) {
                        onIndexChangedListener.onIndexChanged(indexs[index], index);
                    }
                }
                // Consuming ACTION_DOWN keeps the later MOVE and UP events of the gesture coming
                // to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL both end the selection, so the shown label does not stay visible
                // when the gesture is taken away.
                selectedIndex = -1;
                if (selectedIndexTextView != null) {
                    selectedIndexTextView.setVisibility(View.GONE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

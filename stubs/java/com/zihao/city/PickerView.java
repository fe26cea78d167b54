// Stand-in for CityPicker's (com.zihao.city) PickerView: a vertical wheel of strings; dragging scrolls it, and on
// release it settles on the nearest item and tells the listener which text is selected.
package com.zihao.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends View {

    public interface OnSelectListener {
        void onSelect(String text);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex;
    private float scrollOffset;
    private float lastY;
    private OnSelectListener selectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the items (copied) and selects the middle one, as the wheel starts centred. */
    public void setData(List<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        selectedIndex = data.isEmpty() ? 0 : data.size() / 2;
        scrollOffset = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /** Selects the item at the index, without calling the listener. */
    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selectedIndex = index;
            scrollOffset = 0;
            invalidate();
        }
    }

    /** Selects the item with this text, without calling the listener; unknown text changes nothing. */
    public void setSelected(String text) {
        setSelected(data.indexOf(text));
    }

    /** The selected text, or null when the wheel is empty. */
    public String getSelected() {
        return data.isEmpty() ? null : data.get(selectedIndex);
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (VISIBLE_ITEMS * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float maxText = itemHeight * 0.5f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selectedIndex) * itemHeight + scrollOffset;
            float distance = Math.abs(y - centerY);
            if (distance > getHeight() / 2f + itemHeight) {
                continue;
            }
            float scale = Math.max(0f, 1f - distance / (getHeight() / 2f + itemHeight));
            paint.setTextSize(maxText * (0.6f + 0.4f * scale));
            paint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                float itemHeight = itemHeight();
                while (scrollOffset > itemHeight / 2 && selectedIndex > 0) {
                    selectedIndex--;
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset < -itemHeight / 2 && selectedIndex < data.size() - 1) {
                    selectedIndex++;
                    scrollOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                if (selectListener != null) {
                    selectListener.onSelect(data.get(selectedIndex));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

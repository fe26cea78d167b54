/*
 * Rescales its text whenever the view is resized, so that the current text spans about the full
 * width, then lifts the text with a negative top padding.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class FullFilledTextView extends AppCompatTextView {

    public FullFilledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public FullFilledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        Log.i("onSizeChanged","onSizeChangedaaaaaaaaaaa");
        // 获取宽度
        int layoutWidth = w;
        Paint paint = getPaint();
        String text = getText().toString();
        // Ratio of text width to view width; for example, 540 px of text in a 600 px view gives
        // 0.9, so a 36 px size becomes 36 / 0.9 * 0.95 = 38 px and fills 95% of the width.
        float textContentWidth = paint.measureText(text, 0, text.length()) / layoutWidth;
        float textContentHeight = paint.getFontMetrics().bottom;

        double textSize = getTextSize()/textContentWidth*0.95;
        if (textContentWidth > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)textSize);
        }
        // Computed after resizing, so the padding follows the new font's top-to-bottom span;
        // because it is negative, it shifts the text upward.
        int linePadding = (int) ((-(getPaint().getFontMetrics().bottom-getPaint().getFontMetrics().top)* 0.16350846));
        setPadding(0,linePadding,0,0);

    }

}

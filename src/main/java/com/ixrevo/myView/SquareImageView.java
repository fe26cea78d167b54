/*
 * Takes its width from the parent's constraint and derives its height from that width, then lets
 * the image view measure with both sizes fixed.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // Height follows the width at a fixed ratio
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * 1.183006535947713f), MeasureSpec.EXACTLY);
        // For a width of 100 px the height becomes (int) 118.3 = 118 px; an unspecified width spec
        // gives 0 for both.
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}

/*
 * Keeps the image view square by always making its height equal to its measured width.
 */
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SquareGFImageView extends GFImageView {

    public SquareGFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareGFImageView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();

        // The width is reused as an EXACTLY spec for both sides: a 300 px wide slot gives 300 x
        // 300 whatever height the parent offered.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

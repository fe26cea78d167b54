/*
 * Places children left to right in rows and starts a new row when a child's right edge would pass
 * the width taken in measuring. onMeasure stores that width in maxWidth and measures each child
 * with no limit, and onLayout reads maxWidth, so a measure pass must come first. The measured
 * height is the sum of the heights of the first child of each row.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HorizantalFallWaterLayout extends ViewGroup {

	public HorizantalFallWaterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizantalFallWaterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Width from the last onMeasure call, and zero before the first one.
	 */
	private int maxWidth;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int x = 0;
		int y = 1; //y层数
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			int childWidth = childView.getMeasuredWidth();
			int childHeight = childView.getMeasuredHeight();
			int child_1_left = x + getPaddingLeft();
			int child_1_right = child_1_left + childWidth;
			// Rows count from 1. With left padding 10 and child height 40, row 2 starts at 10*2 +
			// 1*40 = 60; every row adds 5.
			int child_1_top = getPaddingLeft() * y + (y - 1) * childHeight + 5;
			int child_1_bottom = child_1_top + childHeight;
			x = child_1_right;
			// A child wider than a whole row still lands on a new row at the left padding, and no
			// second check is made.
			if (x > maxWidth) {
				y++;
				child_1_left = getPaddingLeft() + 0;
				child_1_right = child_1_left + childWidth;
				child_1_top = getPaddingLeft() * y + (y - 1) * childHeight + 5;
				child_1_bottom = child_1_top + childHeight;
				x = child_1_right;
			}
			childView.layout(child_1_left, child_1_top, child_1_right, child_1_bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = 0;
		int childCount = getChildCount();
		int y = 0;
		for (int index = 0; index < childCount; index++) {
			View childView = getChildAt(index);
			// A spec of 0 is size 0 with mode UNSPECIFIED, so each child picks its own size.
			childView.measure(0,0);
			int mWidth = childView.getMeasuredWidth();
			int mHeight = childView.getMeasuredHeight();
			// Here y is the right edge of the previous child. With padding 10, maxWidth 200 and
			// widths of 80, the edges go 90 then 180, and the third child gives 270, so it wraps
			// back to 90.
			int newW = y + getPaddingLeft() + mWidth;
			if (index == 0 || newW > maxWidth) {
				newW = getPaddingLeft() + 0;
				newW += mWidth;
				measureHeight += childView.getMeasuredHeight();
			}
			y = newW;
		}
		setMeasuredDimension(maxWidth, measureHeight);
	}
}

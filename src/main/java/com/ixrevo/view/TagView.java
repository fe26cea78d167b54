/*
 * View group that places its children left to right in rows, wrapping to a new row when the next
 * child would pass the right edge. A 20 px gap comes before and between children, horizontally and
 * vertically. onMeasure takes its own size straight from the parent's specs and measures each
 * child with mode 0, UNSPECIFIED, so children report their natural sizes. onLayout then places
 * them from those measured sizes.
 */
package com.ixrevo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixrevo.Utils.Logger;

public class TagView extends ViewGroup {
	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		Paint mRectPaint = new Paint();
		// 设置矩形的颜色
		mRectPaint.setColor(Color.BLUE);
		// 设置矩形的样式为仅描边
		mRectPaint.setStyle(Paint.Style.STROKE);
		// 设置矩形的画笔宽度
		mRectPaint.setStrokeWidth(10.0f);
		// 设置矩形的抗锯齿
		mRectPaint.setAntiAlias(true);
		Rect mRect = new Rect(0, 0, width, height);
		// Children are drawn only by the superclass call. The paint and rect built above are not
		// passed to the canvas.
		super.dispatchDraw(canvas);

	}

	//按行依次排列子控件，超出右边界时换行
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int basicSpace = 20;
		int rightSpace = basicSpace;
		int bottomSpace = basicSpace;
		int startLeft = 0;
		int startTop = 0;
		int row = 0;
		int childCount = getChildCount();
		for (int i=0;i<childCount;i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height  = child.getMeasuredHeight();
			int rWidth = width+rightSpace;
			startLeft+=rWidth;
			// The row's bottom edge is row*(h+20)+20+h. With h=40 that gives 60 for row 0 and 120
			// for row 1, so each row's top sits 20 px below the previous row.
			int bHeight = row*(height+bottomSpace)+bottomSpace+height;
			startTop = bHeight;
			// Wrapping test: with width 300, children 100 wide give right edges 120, 240 and 360.
			// The third exceeds 300, so it moves to the next row with its right edge at 120.
			if(startLeft>r-l){
				row = row+1;
				startTop = 0;
				startTop+=(row*(height+bottomSpace)+bottomSpace+height);
				startLeft = rWidth;
			}
			// The left edge is the right edge minus the child's width. For the first 100-wide
			// child that is 20..120, leaving the 20 px leading gap.
			child.layout(startLeft-width, startTop-height, startLeft, startTop);
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.debug("MyViewGroup","widthMeasureSpec = "+widthMeasureSpec+" heightMeasureSpec"+heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		// Mode 0 is UNSPECIFIED, so each child is measured without a size limit from this parent.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, 0);
		int childHeightSpec =  MeasureSpec.makeMeasureSpec(heightMeasureSpec, 0 );

		int childCount = getChildCount();

		for(int i=0;i<getChildCount();i++){
			View child = getChildAt(i);//MeasureSpec.UNSPECIFIED   0
			child.measure(childWidthSpec, childHeightSpec);
		}
	}
}

/*
 * Grid layout manager that sizes the RecyclerView to fit its whole content rather than the space
 * offered. onMeasure calls measureItem once per adapter position. It adds one item extent per row
 * (or per column when horizontal) and takes the cross size from the first item. Any dimension not
 * given EXACTLY by the parent takes that total. The result is also stored through setContentHeight
 * and setContentWidth before setMeasuredDimension is called.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    private int[] itemSize = new int[2];
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Writes the measured item size, margins included, into size[0] (width) and size[1] (height).
     * If position is beyond the item count, or if measuring throws, size keeps its previous
     * values. The view measured is always the one at adapter position 0, and it is handed back to
     * the recycler afterwards.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] size) {
        if (position < this.getItemCount()) {
            try {
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    ViewGroup.LayoutParams p = view.getLayoutParams();
                    ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams)p;
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, this.getPaddingLeft() + this.getPaddingRight(), lp.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, this.getPaddingTop() + this.getPaddingBottom(), lp.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    size[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    size[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setContentHeight(int height) {
        this.measuredHeight = height;
    }

    public void setContentWidth(int width) {
        this.measuredWidth = width;
    }



    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = this.getItemCount();
        int span = this.getSpanCount();

        for(int i = 0; i < count; ++i) {
            this.measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), this.itemSize);
            if (this.getOrientation() == RecyclerView.HORIZONTAL) {
                // Only the first item of each group of span items adds to the total, so each row
                // or column counts once; for example, 7 items with span 3 add at i = 0, 3 and 6,
                // giving three rows.
                if (i % span == 0) {
                    width += this.itemSize[0];
                }

                if (i == 0) {
                    height = this.itemSize[1];
                }
            } else {
                if (i % span == 0) {
                    height += this.itemSize[1];
                }

                if (i == 0) {
                    width = this.itemSize[0];
                }
            }
        }

        // AT_MOST and UNSPECIFIED both take the content total, even when it exceeds an AT_MOST
        // limit.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            widthSize = width;
        }

        if (heightMode != View.MeasureSpec.EXACTLY) {
            heightSize = height;
        }
        this.setContentHeight(heightSize);
        this.setContentWidth(widthSize);
        this.setMeasuredDimension(widthSize, heightSize);
    }
}

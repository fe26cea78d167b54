/*
 * Lays out all adapter items in rows inside the padding, wrapping when the next item plus its
 * margins would pass the right padding edge. onLayoutChildren scraps and rebuilds every child
 * through layoutAll, which records the content height; scrollVerticallyBy shifts the attached
 * children within the range that height allows.
 */
package com.ixrevo.myView;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * LayoutManager that places items left to right and wraps to a new row when the next item does
 * not fit the width (like words in a paragraph). Rows are as high as their tallest item. The list
 * scrolls vertically when the rows are taller than the RecyclerView.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Pixels the content is scrolled up, from 0 to totalHeight minus the view height; layoutAll
     * subtracts it from each top so a relayout keeps the scroll position.
     */
    private int verticalOffset;
    private int totalHeight;

    public FlowLayoutManager() {
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            verticalOffset = 0;
            totalHeight = 0;
            return;
        }
        // The pre-layout pass for predictive animations is skipped; the real pass below does all
        // the placing.
        if (state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        layoutAll(recycler);
    }

    private void layoutAll(RecyclerView.Recycler recycler) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int fullW = w + lp.leftMargin + lp.rightMargin;
            int fullH = h + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds an item, so an item wider than the space gets
            // a row of its own; e.g. right 300, x 250 and fullW 80 give 330 > 300 and a new row.
            if (x + fullW > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            int childLeft = x + lp.leftMargin;
            int childTop = y + lp.topMargin - verticalOffset;
            layoutDecorated(child, childLeft, childTop, childLeft + w, childTop + h);
            x += fullW;
            rowHeight = Math.max(rowHeight, fullH);
        }
        totalHeight = y + rowHeight + getPaddingBottom();
        // A relayout can shorten the content, e.g. totalHeight 900 in a 600 view allows at most
        // 300, so an old offset of 500 becomes 300 and the children placed with 500 move down 200.
        int maxOffset = Math.max(0, totalHeight - getHeight());
        if (verticalOffset > maxOffset) {
            int fix = verticalOffset - maxOffset;
            verticalOffset = maxOffset;
            offsetChildrenVertical(fix);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return totalHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, totalHeight - getHeight());
        // The offset is clamped to the range and only the used part is returned, e.g. offset 280,
        // max 300 and dy 50 give 20 consumed.
        int target = Math.max(0, Math.min(maxOffset, verticalOffset + dy));
        int consumed = target - verticalOffset;
        verticalOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}

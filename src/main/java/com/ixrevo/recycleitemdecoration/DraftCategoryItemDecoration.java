/*
 * Gives every item 6dp above and below and half of horizontalGap on each side. With horizontalGap
 * set to 0dp, items get no horizontal spacing.
 */
package com.ixrevo.recycleitemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landenix.framework.util.Handler_System;

/**
 * 使用方法：
 * addItemDecoration(new DraftCategoryItemDecoration());
 */
public class DraftCategoryItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * This is the full space between neighbours; each side takes half, so two adjacent items
     * together make one gap.
     */
    private int horizontalGap = Handler_System.dip2px(0);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        outRect.left = outRect.right = horizontalGap / 2;
        outRect.top = Handler_System.dip2px(6);
        outRect.bottom = Handler_System.dip2px(6);
    }
}

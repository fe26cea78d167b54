/*
 * Pads a row of draft categories: the first item gets 20dp on its left, the last gets 20dp on its
 * right, items in between get no side padding, and every item gets 10dp above and below. The list
 * passed in must match the adapter's data, because items.size() decides which position counts as
 * last.
 */
package com.ixrevo.recycleitemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landenix.framework.util.Handler_System;
import com.ixrevo.bean.DraftCategoryItemBean;

import java.util.List;

/**
 * 使用方法：
 * addItemDecoration(new DraftKindItemDecoration(items));
 */
public class DraftKindItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount = 2;
    private int spacing = Handler_System.dip2px(10);
    private boolean flag = false;
    /**
     * The reference is kept and its size is read on each layout pass, so it must have the same
     * size as the adapter's data.
     */
    private List<DraftCategoryItemBean> items;

    public DraftKindItemDecoration(List<DraftCategoryItemBean> items) {
        this.items = items;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // With a single item, position 0 takes this branch and the last-item branch never runs, so
        // that item gets only the left 20dp.
        if (position== 0) {
            outRect.left = Handler_System.dip2px(20);
            outRect.right = Handler_System.dip2px(0);
        }else if (position==items.size()-1){
            outRect.left = Handler_System.dip2px(0);
            outRect.right = Handler_System.dip2px(20);
        }else {
            outRect.left=Handler_System.dip2px(0);
            outRect.right=Handler_System.dip2px(0);
        }

        outRect.top = Handler_System.dip2px(10);
        outRect.bottom = Handler_System.dip2px(10);
    }
}

/*
 * Pads a row of product categories: the first item gets 20dp before it and 6dp after, the last
 * gets 6dp before and 20dp after, and items in between get 6dp on each side. Neighbours therefore
 * sit 12dp apart. Every item gets 10dp above and below. The list passed in decides which position
 * counts as last.
 */
package com.ixrevo.recycleitemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landenix.framework.util.Handler_System;
import com.ixrevo.bean.ProduceCategoryV2New;

import java.util.List;

/**
 * 使用方法：
 * addItemDecoration(new KindItemDecoration(items));
 */
public class KindItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount = 2;
    private int spacing = Handler_System.dip2px(10);
    private boolean flag = false;
    /**
     * The reference is kept and its size is read on each layout pass, so it must have the same
     * size as the adapter's data.
     */
    private List<ProduceCategoryV2New.CategoriyIndexBean> items;

    public KindItemDecoration(List<ProduceCategoryV2New.CategoriyIndexBean> items) {
        this.items = items;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // A single item matches this branch first, so it gets 20dp on the left and 6dp on the
        // right instead of 20dp on both sides.
        if (position== 0) {
            outRect.left = Handler_System.dip2px(20);
            outRect.right = Handler_System.dip2px(6f);
        }else if (position==items.size()-1){
            outRect.left = Handler_System.dip2px(6f);
            outRect.right = Handler_System.dip2px(20);
        }else {
            outRect.left=Handler_System.dip2px(6f);
            outRect.right=Handler_System.dip2px(6f);
        }

        outRect.top = Handler_System.dip2px(10);
        outRect.bottom = Handler_System.dip2px(10);
    }
}

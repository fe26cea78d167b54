/*
 * Draws page dots inside a container the caller supplies and tracks which one is selected. setup
 * clears the container and adds one dot per page, but only when there are at least two pages.
 * select swaps the old selected dot for a normal one, then the target dot for a selected one.
 * Every dot comes from createDot, which sets the drawable and the dp margins.
 */
package com.ixrevo.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播页码管理类
 */

public class PageIndicator {
    private Context context;
    private ViewGroup container;//外部传入的容器
    private Drawable selectedDrawable;//选择时状态图片
    private Drawable normalDrawable;//正常状态图片
    /**
     * Assumed to be a valid child index when select runs, because select removes the view at this
     * index first.
     */
    private int currentIndex;//当前位置
    public PageIndicator(Context context, ViewGroup container,
                         Drawable selectedDrawable, Drawable normalDrawable){
        this.context = context;
        this.container = container;
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawable;
    }

    /**
     * 新建分页小点儿
     * @param isSelected 是否被选中
     * @return
     */
    private ImageView createDot(boolean isSelected){
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(isSelected ? selectedDrawable : normalDrawable);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are 2dp on the left, top and right and 4dp at the bottom, converted to pixels
        // for the device density.
        params.setMargins(DensityUtils.dpToPx(context,2),
                DensityUtils.dpToPx(context,2),
                DensityUtils.dpToPx(context,2),
                DensityUtils.dpToPx(context,4));
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * 选中某一条目
     * @param index 要选中的位置
     */
    public void select(int index){
        // Indexes past the last dot are ignored; with one page or none the container is empty, so
        // every select call returns here.
        if(index >= container.getChildCount()){
            return;
        }

        //选中position处
        container.removeViewAt(currentIndex);
        ImageView dot = createDot(false);
        container.addView(dot,currentIndex);

        currentIndex = index;

        container.removeViewAt(index);
        dot = createDot(true);
        container.addView(dot,index);
    }

    /**
     * 创建所有分页小点
     * @param count
     * @param firstSelected
     */
    public void setup(int count,int firstSelected){
        // Recorded even when no dots are created, so a later select expects this index to exist.
        currentIndex = firstSelected;
        container.removeAllViews();
        if(count>1){ // 只有轮播图大于一个的时候 才显示图片的圆点
            for (int i = 0; i < count; i++) {
                ImageView imageView = createDot(i
                        == firstSelected);
                // Each dot's tag holds its page position.
                imageView.setTag(i);
                container.addView(imageView);
            }
        }
    }
}

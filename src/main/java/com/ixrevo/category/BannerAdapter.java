/*
 * Feeds a fixed list of views to a ViewPager, one page per view. The page count is taken from the
 * list size once, at construction. instantiateItem detaches a view from any current parent before
 * adding it to the pager and returns that view as the page key, so isViewFromObject can match by
 * identity. destroyItem removes a view from the container only when the list holds more than three
 * views.
 */
package com.ixrevo.category;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    /**
     * List sizes at or below this keep their views in the container when the pager destroys a
     * page.
     */
    private final int threshold = 3;
    private List<View> views;
    /**
     * Fixed at construction, so later changes to the list do not change getCount.
     */
    private int count;

    public BannerAdapter(List<View> views) {
        this.views = views;
        this.count = views.size();
    }

    /**
     * 销毁条目
     *
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // With three or fewer views, destroyed pages stay attached; instantiateItem later detaches
        // them before re-adding them.
        if (views.size() > threshold) {
            container.removeView(views.get(position % count));
        }
    }

    /**
     * 获取条目数量
     *
     * @return
     */
    @Override
    public int getCount() {
        return count;
    }

    /**
     * 初始化条目
     *
     * @param container
     * @param position
     * @return
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page index maps to a view by position % count; for example, with 3 views, position
        // 4 maps to view 1.
        ViewParent viewParent = views.get(position % count).getParent();
        if (viewParent != null) { //已有父控件时先移除
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(views.get(position % count));
        }
        container.addView(views.get(position % count));
        return views.get(position % count);
    }

    /**
     * 判断View 和Object是否相等.
     *
     * @param view   View view
     * @param object Object object
     * @return
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

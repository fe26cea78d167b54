/*
 * Banner widget: a FrameLayout holding a full-size ViewPager with a row of indicator dots at the
 * bottom centre. setViewList records the views and page count and installs a BannerAdapter through
 * setAdapter, which redraws the dots. Every page selection redraws them again, highlighting the
 * dot for the current item. Touches on the pager cancel or reschedule message 0 on the handler,
 * and detaching from the window cancels it too. Those handler steps run only while the handler
 * field is set.
 */
package com.ixrevo.category;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrevo.android.R;

import java.util.List;

/**
 * 轮播条
 */

public class BannerView extends FrameLayout {

    private ViewPager viewPager = null;
    private LinearLayout indicatorLayout = null;
    /**
     * Static, so every banner instance shares this delay; it applies when a touch ends and message
     * 0 is queued again.
     */
    private static long intervalMillis = 5000L;
    private BannerHandler handler;
    private List<View> viewList;
    /**
     * Set only by setViewList and used as the divisor in updateIndicator, which runs only after a
     * non-empty list has been stored.
     */
    private int pageCount;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        initViewPager();
        initIndicator();
        // Added after the pager so the dots are drawn on top of it.
        addView(viewPager);
        addView(indicatorLayout);
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_8);
        // The 8dp left padding balances the 8dp right margin each dot carries, so the dot row
        // stays centred.
        indicatorLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_8), 0, 0, 0);
        indicatorLayout.setLayoutParams(params);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        viewPager = new ViewPager(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot for the newly selected page.
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A finger going down cancels any queued message 0, so the banner does not
                    // advance while it is being touched.
                    case MotionEvent.ACTION_DOWN:
                        if (handler != null) {
                            handler.removeMessages(0);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (handler != null) {
                            // When the finger lifts, message 0 is queued again after
                            // intervalMillis.
                            handler.sendEmptyMessageDelayed(0, intervalMillis);
                        }
                        break;
                    default:
                }
                // Returning false leaves the touch unconsumed, so the ViewPager still handles
                // swipes.
                return false;
            }
        });
    }

    /**
     * 更新指示条：增、删、颜色
     */
    private void updateIndicator() {
        // This check also keeps pageCount non-zero before it is used as a divisor below.
        if (viewList == null || viewList.size() == 0) {
            return;
        }
        //增加或删除指示点
        if (indicatorLayout.getChildCount() != pageCount) {
            // The difference decides whether to add or remove dots; for example, 2 dots and 5
            // pages gives -3, so 3 dots are added, and 6 dots with 4 pages removes 2 dots from the
            // front.
            int count = indicatorLayout.getChildCount() - pageCount;
            boolean add = count < 0;
            count = Math.abs(count);
            for (int i = 0; i < count; i++) {
                if (add) {
                    ImageView imageView = new ImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
                    imageView.setLayoutParams(params);
                    imageView.setBackgroundResource(R.mipmap.tab_no);
                    indicatorLayout.addView(imageView);
                } else {
                    indicatorLayout.removeViewAt(0);
                }
            }
        }
        int index = viewPager.getCurrentItem();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // Only the dot at currentItem % pageCount gets the selected image; for example, item 7
            // with 5 pages lights dot 2.
            if (i == index % pageCount) {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.mipmap.tab_yes);
            } else {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.mipmap.tab_no);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the queued message so nothing fires for a view that has left the window.
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        // When called without setViewList, viewList is still null, so updateIndicator returns
        // early and no dots are built.
        viewPager.setAdapter(adapter);
        updateIndicator();
    }

    public void setViewList(List<View> list) {
        this.viewList = list;
        // A null or empty list is stored but no adapter is installed, so the previous adapter
        // keeps showing.
        if (list == null || list.size() == 0) {
            return;
        }
        List<View> viewList = list;
        if (viewList.size() == 0) {
            return;
        }
        this.pageCount = viewList.size();
        //设置适配器
        setAdapter(new BannerAdapter(viewList));
    }

    /**
     * 轮播handler
     */
    private static class BannerHandler extends Handler {

    }
}

// Stand-in for SmartRefreshLayout 1.1 (obfuscated design helper com.scwang.smartrefresh.layout.c.a_2, kept
// from the tree): follows the AppBarLayouts of CoordinatorLayout content.
package com.scwang.smartrefresh.layout.c;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

/**
 * AppBar处理工具类
 */
public class a_2 {

    /**
     * 绑定AppBar监听
     * @param content 绑定的View
     */
    public static void a(View content, RefreshKernel refreshLayout, final com.scwang.smartrefresh.layout.b.a_2 listener) {
        // Any Throwable is printed and swallowed; listeners added before the failure stay
        // attached.
        try {
            // Only CoordinatorLayout content is handled: nested scrolling is turned off and every
            // AppBarLayout child gets an offset listener.
            if (content instanceof CoordinatorLayout) {
                refreshLayout.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup coordinator = (ViewGroup) content;
                for (int i = coordinator.getChildCount() -1; i >= 0; i--) {
                    View child = coordinator.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // First flag is true at offset 0 (fully expanded); second is true
                                // when fully collapsed, e.g. offset -300 with a scroll range of
                                // 300.
                                listener.h(verticalOffset >= 0, (verticalOffset + appBarLayout.getTotalScrollRange()) <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

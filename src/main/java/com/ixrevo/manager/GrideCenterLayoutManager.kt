/*
 * A grid layout manager whose smooth scrolling brings the target item's center to the
 * RecyclerView's center, rather than only scrolling the item into view. Each
 * smoothScrollToPosition call builds a new CenterSmoothScroller that changes the distance and
 * speed calculations of LinearSmoothScroller.
 */
package com.ixrevo.manager

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class GrideCenterLayoutManager(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
        : GridLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // The context is null when recyclerView is null, and it is passed on unchanged.
        val smoothScroller = CenterSmoothScroller(recyclerView?.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }


    private class CenterSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        // 让目标 item 的中心对齐到 RecyclerView 的中心
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // snapPreference is ignored. For example, with box 0..1000 (center 500) and view
            // 800..900 (center 850), the result is 500 - 850 = -350. Integer division truncates
            // odd sizes.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // This is milliseconds per pixel: at 480 dpi it is about 0.21 ms per pixel. That is
            // four times slower than LinearSmoothScroller's default of 25 per inch.
            return 100f / displayMetrics.densityDpi
        }
    }
}

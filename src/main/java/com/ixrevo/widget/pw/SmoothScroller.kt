/*
 * Makes smooth scrolls align the target item with the top of the list rather than the nearest
 * edge.
 */
package com.ixrevo.widget.pw

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class SmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START //注意这里更新为SNAP_TO_START就可以
    }
}

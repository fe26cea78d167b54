/*
 * Reads the status bar height in pixels from the platform dimension resource "status_bar_height".
 */
package com.ixrevo.utils

import android.app.Activity

class StatusBarUtils2 {

	companion object {
		/**
		 * 获取状态栏高度
		 */
		fun getStatusBarHeight(mActivity: Activity): Int {
			val resources = mActivity.getResources()
			val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
			return resources.getDimensionPixelSize(resourceId)
		}
	}

}

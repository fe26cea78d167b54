/*
 * Makes an activity's status bar transparent so content draws behind it, choosing the technique by
 * API level. Below KitKat nothing changes. KitKat uses the translucent-status flag. From Lollipop
 * the bar is painted transparent directly and the layout extends underneath it.
 */
package com.ixrevo.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

class StatusBarUtils {
    companion object {
        // 设置透明状态栏
        fun makeStatusBarTransparent(activity: Activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            } else {
                val window = activity.window
                // statusBarColor is ignored while the translucent flag is set and
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is absent.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                var option: Int = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // ORing keeps any system UI flags already set on the decor view.
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or option
            }
        }
    }
}

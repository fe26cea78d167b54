/*
 * Date helpers for a once-per-day check and for cutting a "yyyy-MM-dd HH:mm:ss" timestamp down to
 * minutes or to the day. The daily check keeps the last day it saw in SpUtils under "time_date".
 */
package com.ixrevo.utils

import android.content.Context
import android.text.TextUtils
import com.ixrevo.Utils.SpUtils
import java.text.SimpleDateFormat
import java.util.Date

class DateUtils {
    companion object {
        @JvmStatic
        fun isShownToday(context: Context): Boolean {
            val lastTime = SpUtils.get(context, "time_date", "")
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val today = sdf.format(Date())
            // Returns true only on the second and later calls of a calendar day. The first call of
            // a day stores today and returns false, so the check also marks the day as shown.
            if (lastTime == today) {
                return true
            } else {
                SpUtils.put(context, "time_date", today)
            }
            return false
        }

        @JvmStatic
        fun toMinuteString(time: String?): String {
            if (TextUtils.isEmpty(time)) return ""
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Only null or empty input returns ""; text that does not fit the seconds pattern
            // makes parse throw.
            val date = simpleDateFormat.parse(time)
            val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            return outputFormat.format(date)
        }

        fun toDateString(time: String?): String {
            if (TextUtils.isEmpty(time)) return ""
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = simpleDateFormat.parse(time)
            val outputFormat = SimpleDateFormat("yyyy-MM-dd")
            return outputFormat.format(date)
        }
    }
}

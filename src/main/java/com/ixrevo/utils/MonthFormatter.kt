/*
 * Shifts a yyyyMM month string by an offset and returns it as yyyy-MM.
 */
package com.ixrevo.utils

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar

class MonthFormatter {
    companion object {
        @JvmStatic
        fun shiftMonth(s:String?, i:Int): String {
            if (TextUtils.isEmpty(s))
                return ""
            val parser = SimpleDateFormat("yyyyMM")
            val theDate = parser.parse(s!!)
            val calendar = Calendar.getInstance()
            calendar.setTime(theDate)
            // The offset is one-based: "202401" with i = 3 gives "2024-03", and i = 0 gives
            // "2023-12".
            calendar.add(Calendar.MONTH, i - 1)
            return SimpleDateFormat("yyyy-MM").format(calendar.getTime())
        }
    }
}

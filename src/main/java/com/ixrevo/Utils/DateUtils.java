/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings and Unix timestamps in seconds, in the device's
 * default time zone. Bad input gives 0 or "" instead of an exception.
 */
package com.ixrevo.Utils;

import android.text.TextUtils;

import com.landenix.framework.util.RegularUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 将字符串转为时间戳
     */
    public static long dateToTimestamp(String user_time) {
        if (!TextUtils.isEmpty(user_time)) {
            long total = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date d = sdf.parse(user_time);
                // Milliseconds to seconds, e.g. 1000000000000 ms becomes 1000000000.
                total = d.getTime() / 1000;
            } catch (Exception e) {
            }
            return total;
        }
        return 0;
    }

    /**
     * 将时间戳转为字符串
     */
    public static String timestampToDate(String cc_time, String FORMAT) {
        // Anything RegularUtils.isDigital rejects returns "" before parsing.
        if (TextUtils.isEmpty(cc_time) || !RegularUtils.isDigital(cc_time))
            return "";
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        String re_StrTime = "";
        try {
            long lcc_time = Long.valueOf(cc_time);
            // Seconds back to milliseconds before formatting, e.g. "1000000000" becomes
            // 1000000000000 ms.
            re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        } catch (Exception e) {

        }
        return re_StrTime;
    }
}

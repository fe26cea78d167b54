package com.ixrevo.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Starting screens and the small helpers that the older screens call beside it. The work is
 * done by ShiqiUtils; this class keeps the names those screens use.
 */
public class ActivityStarter {

    public static void start(Context context, Intent intent) {
        ShiqiUtils.startActivity(context, intent);
    }

    public static void start(Context context, Intent intent, boolean animate) {
        ShiqiUtils.startActivity(context, intent, animate);
    }

    public static void launch(Context context, Intent intent, boolean animate) {
        ShiqiUtils.startActivity(context, intent, animate);
    }

    public static boolean isActivityRunning(Context context, Class<?> cls, int maxTasks) {
        return ShiqiUtils.isActivityRunning(context, cls, maxTasks);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        ShiqiUtils.setViewEnabled(view, enabled);
    }

    public static <T> void swap(List<T> list, int i, int j) {
        ShiqiUtils.swap(list, i, j);
    }

    /** The non-empty parts of an address joined into one line. */
    public static String concat(String country, String province, String city, String district, String detail) {
        return ShiqiUtils.formatAddress(country, province, city, district, detail);
    }

    public static String joinAddress(String province, String city, String district, String detail) {
        return ShiqiUtils.formatAddress(null, province, city, district, detail);
    }

    public static boolean isMobile(String phone) {
        return ShiqiUtils.isValidPhone(phone);
    }

    public static boolean isValidPassword(String password) {
        return ShiqiUtils.isValidPassword(password);
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideSoftInput(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isLogin(Context context) {
        return ShiqiUtils.isLogin(context);
    }

    /** "yyyy-MM-dd HH:mm:ss" to seconds since 1970, as text. */
    public static String toTimestamp(String dateTime) {
        return ShiqiUtils.toTimestamp(dateTime);
    }

    /** Seconds since 1970 to "yyyy-MM-dd". */
    public static String toDateString(long seconds) {
        return ShiqiUtils.timestampToDate(seconds);
    }

    /** Seconds since 1970 (as text) to "yyyy-MM-dd"; "" when the text is not a number. */
    public static String toDateString(String seconds) {
        return DateUtils.timestampToDate(seconds, "yyyy-MM-dd");
    }

    public static void onActivityResumed(Context context) {
        ShiqiUtils.onActivityResume(context);
    }

    public static void onActivityPaused(Context context) {
        ShiqiUtils.onActivityPause(context);
    }

    /** The app went to the background (home key): the window gets the system brightness back. */
    public static void setHidden(Context context, boolean hidden) {
        ShiqiUtils.onHomeKeyPressed(context, hidden);
    }
}

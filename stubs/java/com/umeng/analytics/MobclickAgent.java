// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): page, event, sign-in and
// error reports are kept in memory (a bounded list) and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    /** How many records are kept; older ones are dropped first. */
    private static final int MAX_RECORDS = 1000;

    private static final List<String> sRecords = new ArrayList<>();

    private static boolean sDebugMode;

    private static PageMode sPageMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    private static void record(String kind, String detail) {
        synchronized (sRecords) {
            if (sRecords.size() >= MAX_RECORDS) {
                sRecords.remove(0);
            }
            sRecords.add(kind + ":" + detail);
        }
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }

    /** The records kept so far ("kind:detail"), oldest first. */
    public static List<String> getRecords() {
        synchronized (sRecords) {
            return Collections.unmodifiableList(new ArrayList<>(sRecords));
        }
    }

    public static void onResume(Context context) {
        record("resume", name(context));
    }

    public static void onPause(Context context) {
        record("pause", name(context));
    }

    public static void onEvent(Context context, String eventId) {
        record("event", eventId);
    }

    public static void onProfileSignIn(String provider, String puid) {
        record("signIn", provider + "/" + puid);
    }

    public static void reportError(Context context, Throwable error) {
        record("error", String.valueOf(error));
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void setPageCollectionMode(PageMode mode) {
        sPageMode = mode;
    }
}

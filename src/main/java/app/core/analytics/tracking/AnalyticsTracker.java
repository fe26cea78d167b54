package app.core.analytics.tracking;

import android.content.Context;

import com.ixrevo.Utils.Logger;

/**
 * Usage statistics. Plain stand-in for the outside analytics service: it keeps the setup it was
 * given and writes the events to the debug log; nothing is sent anywhere.
 */
public class AnalyticsTracker {

    private static Context appContext;
    private static String appKey;
    private static String channel;

    public static void init(Context context, String key, String channelName) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = key;
        channel = channelName;
    }

    public static void trackEvent(String eventId) {
        Logger.debug("AnalyticsTracker", "event " + eventId + (appContext == null ? " (not set up)" : ""));
    }
}

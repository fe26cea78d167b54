// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushClient): no push server is reached.
// registerPush registers the device locally: it makes a registration id once and keeps it in the app's
// shared preferences; getRegId answers with it (null before any registration). No app id or key is
// checked.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {

    private static final String PREFERENCES_NAME = "mipush_stand_in";
    private static final String KEY_REG_ID = "reg_id";

    private MiPushClient() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_REG_ID, null) == null) {
            prefs.edit().putString(KEY_REG_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }
}

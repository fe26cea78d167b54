// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): records the settings it is
// given; nothing is registered or sent, and no app key is checked.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean sPreInitialized;
    private static boolean sInitialized;
    private static boolean sLogEnabled;
    private static int sDeviceType;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        sPreInitialized = true;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        sDeviceType = deviceType;
        sInitialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }
}

package com.landenix.framework.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.landenix.framework.app.Ioc;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen, device and package facts of the running app. Methods without a Context read the
 * Application kept by {@link Ioc}; screen sizes fall back to the system resources before init.
 */
public class Handler_System {

    private static Resources resources() {
        Application app = Ioc.getIoc().getApplication();
        return app != null ? app.getResources() : Resources.getSystem();
    }

    private static float density() {
        return resources().getDisplayMetrics().density;
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(float dp) {
        return Math.round(dp * density());
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(int dp) {
        return dip2px((float) dp);
    }

    /** px to dp, rounded to the nearest whole dp. */
    public static int px2dip(float px) {
        return Math.round(px / density());
    }

    /** px to dp, rounded to the nearest whole dp. */
    public static int px2dip(int px) {
        return px2dip((float) px);
    }

    /**
     * @return the screen size in pixels under the keys "width" and "height"
     */
    public static Map<String, Integer> getDisplayMetrics() {
        DisplayMetrics dm = resources().getDisplayMetrics();
        Map<String, Integer> map = new HashMap<>();
        map.put("width", dm.widthPixels);
        map.put("height", dm.heightPixels);
        return map;
    }

    /**
     * @return the status bar height in pixels, or 0 when the system does not say
     */
    public static int getBarHeight() {
        Resources res = resources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            try {
                return res.getDimensionPixelSize(id);
            } catch (Resources.NotFoundException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * @return the versionName of the app, or "" before init or when it cannot be read
     */
    public static String getAppVersionNumber() {
        Application app = Ioc.getIoc().getApplication();
        if (app == null) {
            return "";
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return the device id of the app's Application (see {@link #getDeviceId(Context)}), or null
     *         before init
     */
    public static String getImei() {
        Application app = Ioc.getIoc().getApplication();
        return app == null ? null : getDeviceId(app);
    }

    /**
     * The telephony device id where the system still hands it out (before Android 10, with the
     * phone-state permission); otherwise the Settings.Secure ANDROID_ID of the device.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String id = tm == null ? null : tm.getDeviceId();
                if (id != null && id.length() > 0) {
                    return id;
                }
            } catch (SecurityException ignored) {
                // fall through to ANDROID_ID
            }
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return the manifest application meta-data value under the name, as text, or the default
     *         when it is missing
     */
    public static String getMetaDataValue(String name, String defaultValue) {
        Application app = Ioc.getIoc().getApplication();
        if (app == null || name == null) {
            return defaultValue;
        }
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.containsKey(name)) {
                Object value = meta.get(name);
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to the default
        }
        return defaultValue;
    }

    /**
     * @return whether a package of that name is installed
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

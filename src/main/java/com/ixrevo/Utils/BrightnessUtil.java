/*
 * Reads and changes the device-wide screen brightness and automatic-brightness mode through
 * Settings.System, and when a manual level is set also applies it to the calling activity's
 * window. On API 23 and later each method first checks Settings.System.canWrite and, without that
 * permission, does nothing or returns its default. Below 23 the settings are accessed directly.
 * The methods share no state and can be called in any order.
 */
package com.ixrevo.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtil {

    /**
     * Returns the stored level, or -1 when the setting is missing or when the app lacks
     * write-settings permission on API 23 and later. Passing -1 as the getInt default keeps a
     * missing setting from throwing.
     */
    public static int getBrightness(Activity activity) {
        int screenBrightness = -1;
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(activity)) {
                screenBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
            }
        } else {
            screenBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        }
        return screenBrightness;
    }

    /**
     * Writes the level to the system setting and mirrors it on this window, whose screenBrightness
     * is a 0 to 1 fraction, so 128 becomes 128 / 255 ≈ 0.50. Any exception in either step is
     * swallowed.
     */
    public static void setBrightness(Activity activity, int brightness) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(activity)) {
                    Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
                    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                    // Zero or negative input is raised to 1, so the window gets 1 / 255 ≈ 0.004
                    // instead of 0 or a negative value.
                    float bright = brightness<=0 ? 1 : brightness;
                    layoutParams.screenBrightness = bright / 255.0f;
                    activity.getWindow().setAttributes(layoutParams);
                }
            } else {
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                float bright = brightness<=0 ? 1 : brightness;
                layoutParams.screenBrightness = bright / 255.0f;
                activity.getWindow().setAttributes(layoutParams);
            }

        } catch (Exception e) {
        }
    }

    /**
     * getInt without a default throws SettingNotFoundException when the mode is missing. The catch
     * turns that into false, and lacking permission on API 23 and later also gives false.
     */
    public static boolean isAutoBrightness(Activity activity) {
        boolean automicBrightness = false;
        ContentResolver aContentResolver = activity.getContentResolver();
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(activity)) {
                    automicBrightness = Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                }
            } else {
                automicBrightness = Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            }
        } catch (Exception ignored) {
        }
        return automicBrightness;
    }

    /**
     * Unlike setBrightness there is no try/catch here, so an exception from putInt reaches the
     * caller.
     */
    public static void enableAutoBrightness(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(activity)) {
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }
        } else {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
    }

    /**
     * Uses the same permission gate as enableAutoBrightness but writes the manual mode.
     */
    public static void disableAutoBrightness(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(activity)) {
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } else {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }
}

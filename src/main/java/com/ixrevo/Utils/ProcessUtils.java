/*
 * Checks whether a running process is named after a package by scanning the process list that
 * ActivityManager reports.
 */
package com.ixrevo.Utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process checks.
 */
public class ProcessUtils {

    /** True when a process of packageName runs. */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null list is treated as not running.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only a process name equal to packageName counts; a process named packageName plus a
            // suffix does not.
            if (packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Tells whether the device is online. On Android 6.0 and later it asks the active network's
 * capabilities for internet capability. Before that, or when there is no active network or no
 * capabilities, it falls back to the older NetworkInfo connected flag.
 */
package com.landenix.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Connectivity check.
 */
public class NetWorkUtils {

    /**
     * @return whether the device has a connected network with internet capability
     */
    public static boolean isNetWork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps != null) {
                    return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                }
            }
        }
        // Reached before Android 6.0 and when the newer check had nothing to ask; a null
        // NetworkInfo means no connection.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

// Stand-in for the GDT (Tencent ads) action SDK's log helper (com.qq.gdt.action.d.f, shrunk name): e()
// logs an error message of the SDK's helpers j, l and m. Nothing is sent anywhere.
package com.qq.gdt.action.d;

import android.util.Log;

public class f {

    private static final String TAG = "GDTAction";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}

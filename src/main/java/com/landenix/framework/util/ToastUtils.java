package com.landenix.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread. Subclasses may add styled variants.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected ToastUtils() {
    }

    /**
     * Shows the text as a short Toast. Nothing is shown for a null context or empty text. The toast
     * uses the application context, so it also shows after the calling activity finishes. Calls
     * from other threads are moved to the main thread.
     */
    public static void showToast(Context context, CharSequence text) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // The application context keeps the toast from holding on to an activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final CharSequence message = text;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

package com.ixrevo.Utils;

import android.content.Context;

import com.ixrevo.model.ApiClient;

/**
 * Checks in the background that the stored session is still accepted by the server. The check
 * asks for the user's profile; a 401 answer ends the session (see ViewData).
 */
public class AuthChecker {

    /** Checks the session of the signed-in user. */
    public static final int DEFAULT_TYPE = 0;

    public void check(final Context context, int type) {
        if (context == null || !ShiqiUtils.isLogin(context) || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiClient.getInstance(app).getUserProfile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "auth-check").start();
    }
}

// Stand-in for the QQ OpenSDK (com.tencent.tauth.Tencent): no QQ client is reached. Sign-in and shares
// answer at once through the listener's onError with "QQ is not installed"; results that come back for
// QQ's own request codes are answered as cancelled. The session (open id, token) set by the app is kept.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** Error code of the answers: the QQ client is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    public static final String MSG_QQ_NOT_INSTALLED = "QQ is not installed";

    // request codes of the QQ activities
    private static final int REQUEST_API = 10100;
    private static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;

    private final String mAppId;
    private final Context mContext;
    private String mOpenId;
    private String mAccessToken;
    private String mExpiresIn;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Tencent createInstance(String appId, Context context) {
        if (appId == null || context == null) {
            return null;
        }
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return -1;
    }

    public void logout(Context context) {
        mOpenId = null;
        mAccessToken = null;
        mExpiresIn = null;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpiresIn = expiresIn;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    /**
     * Hands an activity result to the listener when it answers one of QQ's sign-in or share requests
     * (as cancelled: the stand-in never opens QQ); other results are left alone and give false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }

    /** Hands the result of a QQ API request (request code 10100) to the listener, as cancelled. */
    public static void handleResultData(Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, MSG_QQ_NOT_INSTALLED, null));
        }
    }
}

// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.auth.Oauth2AccessToken): a Weibo access token,
// read from the bundle an authorization answers with ("uid", "access_token", "expires_in" seconds,
// "refresh_token"). It is valid while it has a token and has not expired.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String mUid = "";
    private String mAccessToken = "";
    private String mRefreshToken = "";
    private long mExpiresTime = 0;

    public Oauth2AccessToken() {
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.mUid = nonNull(bundle.getString("uid"));
        token.mAccessToken = nonNull(bundle.getString("access_token"));
        token.mRefreshToken = nonNull(bundle.getString("refresh_token"));
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                long seconds = Long.parseLong(expiresIn.trim());
                token.mExpiresTime = seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000L;
            } catch (NumberFormatException e) {
                token.mExpiresTime = 0;
            }
        }
        return token;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && mExpiresTime > System.currentTimeMillis();
    }

    public String getToken() {
        return mAccessToken;
    }

    public String getUid() {
        return mUid;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    /** When the token expires, in milliseconds since the epoch; 0 when unknown. */
    public long getExpiresTime() {
        return mExpiresTime;
    }
}

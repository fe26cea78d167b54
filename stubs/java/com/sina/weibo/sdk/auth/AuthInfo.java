// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.auth.AuthInfo): the app key, redirect URL and
// scope of a Weibo authorization. No key is checked.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
        mRedirectUrl = redirectUrl;
        mScope = scope;
    }
}

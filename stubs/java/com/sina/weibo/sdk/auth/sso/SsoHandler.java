// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.auth.sso.SsoHandler): no Weibo client or web page
// is opened, so an authorization is answered at once as cancelled; activity results therefore never
// belong to a pending authorization and are ignored.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // nothing was started, so no result is awaited
    }
}

// Stand-in for the Udesk customer-service chat SDK (cn.udesk.UdeskSDKManager): no chat server is
// reached and no chat screen is opened. It keeps the settings it is given and the last chat entry asked
// for (its config and token), so the app's code runs. No key is checked.
package cn.udesk;

import android.content.Context;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    private String mDomain;
    private String mAppKey;
    private String mAppId;
    private boolean mShowLog;
    private UdeskConfig mLastConfig;
    private String mLastToken;

    private UdeskSDKManager() {
    }

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void initApiKey(Context context, String domain, String appKey, String appId) {
        mDomain = domain;
        mAppKey = appKey;
        mAppId = appId;
    }

    public void isShowLog(boolean showLog) {
        mShowLog = showLog;
    }

    /** Would open the chat with the user {@code sdkToken}; the stand-in only keeps the request. */
    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        mLastConfig = config;
        mLastToken = sdkToken;
    }
}

// Stand-in for the Udesk customer-service chat SDK (cn.udesk.UdeskSDKManager): no chat server is
// reached. It keeps the settings it is given and the last chat entry asked for (its config and token), and
// a chat entry opens the chat screen (UdeskChatActivity, which closes at once). No key is checked.
package cn.udesk;

import android.content.Context;
import android.content.Intent;

import cn.udesk.activity.UdeskChatActivity;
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

    /** Opens the chat screen for the user {@code sdkToken}, keeping the request. */
    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        mLastConfig = config;
        mLastToken = sdkToken;
        context.startActivity(new Intent(context, UdeskChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

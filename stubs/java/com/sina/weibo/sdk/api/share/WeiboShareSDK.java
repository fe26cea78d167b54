// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.api.share.WeiboShareSDK): makes a share API that
// reaches no Weibo client. It reports the client as not installed, registers nothing and sends no
// request (sendRequest answers false). A response intent carrying "_weibo_resp_errcode" (and optionally
// "_weibo_resp_errstr", "_weibo_transaction") is handed to the response handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    static final String EXTRA_ERRSTR = "_weibo_resp_errstr";
    static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new NoClientShareAPI();
    }

    private static final class NoClientShareAPI implements IWeiboShareAPI {

        @Override
        public boolean isWeiboAppInstalled() {
            return false;
        }

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            if (intent == null || response == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                return false;
            }
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
            baseResponse.errMsg = intent.getStringExtra(EXTRA_ERRSTR);
            baseResponse.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            response.onResponse(baseResponse);
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            return false;
        }
    }
}

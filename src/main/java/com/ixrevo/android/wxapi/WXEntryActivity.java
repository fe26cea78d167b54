package com.ixrevo.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.activity.PayStatusPromptActivity;
import com.ixrevo.activity.ShiQiAppclication;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat calls back here with the answer to a request the app sent through the OpenSDK: the
 * sign-in code (SendAuth), the outcome of a share (SendMessageToWX) and of a payment (PayReq sent
 * by {@link WxPayHelper}; the manifest may point WXPayEntryActivity here too).
 * <ul>
 * <li>sign-in: a granted code is posted as "WeixinShouquanSuc" with the code in the intent
 * (SignInOrSignUpActivity and AccountSecurityActivity load the login / bind with it); a refusal or
 * cancel only tells the user.</li>
 * <li>share: the user is told whether the share went out.</li>
 * <li>pay: the pay status screen opens with the order context that PayActivity put into extData,
 * Status 1 when WeChat reports the payment done, 2 (unpaid) otherwise.</li>
 * </ul>
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * True while a sign-in request sent from the sign-in screen waits for its answer; a share
     * channel tap clears it. Read here to tell a sign-in answer from a bind answer only by the
     * toast it shows.
     */
    public static boolean sharePending = false;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = wxApi();
        // Anything that is not a WeChat answer ends the screen at once.
        if (api == null || !api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    private IWXAPI wxApi() {
        if (getApplication() instanceof ShiQiAppclication) {
            IWXAPI appApi = ((ShiQiAppclication) getApplication()).wxApi;
            if (appApi != null) {
                return appApi;
            }
        }
        return WXAPIFactory.createWXAPI(this, "", true);
    }

    @Override
    public void onReq(BaseReq req) {
        // WeChat opening the app by itself asks nothing of this screen.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        DialogUtils.dismissLoadingDialog();
        if (resp == null) {
            finish();
            return;
        }
        int type = resp.getType();
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            onAuthResp(resp);
        } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            onPayResp(resp);
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            onShareResp(resp);
        }
        finish();
    }

    private void onAuthResp(BaseResp resp) {
        boolean fromSignIn = sharePending;
        sharePending = false;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            Intent intent = new Intent();
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            intent.putExtra("state", ((SendAuth.Resp) resp).state);
            EventBus.getDefault().post(new EventAction("WeixinShouquanSuc", intent));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            ToastUtils.showToast(this, fromSignIn ? "微信登录被拒绝" : "微信授权被拒绝");
        } else {
            ToastUtils.showToast(this, fromSignIn ? "微信登录已取消" : "微信授权已取消");
        }
    }

    private void onShareResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showToast(this, "分享成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtils.showToast(this, "分享已取消");
        } else {
            ToastUtils.showToast(this, "分享失败");
        }
    }

    private void onPayResp(BaseResp resp) {
        String extData = resp instanceof PayResp ? ((PayResp) resp).extData : null;
        openPayStatus(this, extData, resp.errCode == BaseResp.ErrCode.ERR_OK);
    }

    /**
     * Opens the pay status screen with the order context (the JSON PayActivity builds: order_id,
     * purchaseType, is_express_order, come_in_location, statistics_channel_type, level, month).
     */
    static void openPayStatus(Activity activity, String extData, boolean paid) {
        JSONObject order = new JSONObject();
        if (extData != null) {
            try {
                order = new JSONObject(extData);
            } catch (Exception e) {
                order = new JSONObject();
            }
        }
        Intent intent = new Intent(activity, PayStatusPromptActivity.class);
        intent.putExtra("order_id", order.optString("order_id"));
        intent.putExtra("PurchaseType", order.optInt("purchaseType"));
        intent.putExtra("is_express_order", order.optString("is_express_order", null));
        intent.putExtra("come_in_location", order.optString("come_in_location", null));
        intent.putExtra("statistics_channel_type", order.optString("statistics_channel_type", null));
        intent.putExtra("level", order.optString("level", null));
        intent.putExtra("month", order.optString("month", null));
        intent.putExtra("Status", paid ? 1 : 2);
        activity.startActivity(intent);
    }
}

package com.ixrevo.android.wxapi;

import android.content.Context;

import com.ixrevo.activity.ShiQiAppclication;
import com.landenix.framework.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a WeChat Pay order to the WeChat app. The answer comes back in {@link WXEntryActivity}.
 */
public class WxPayHelper {

    private WxPayHelper() {
    }

    /**
     * @param result  the server's pay answer for payType 1: appid, partnerid, prepayid, noncestr,
     *                timestamp, package and sign of the prepaid order
     * @param extData the order context (JSON) that comes back with the answer, so the status
     *                screen knows which order it was
     * @return true when the request went to WeChat
     */
    public static boolean pay(Context context, String result, String extData) {
        JSONObject order;
        try {
            order = new JSONObject(result);
        } catch (JSONException | NullPointerException e) {
            ToastUtils.showToast(context, "支付信息有误");
            return false;
        }
        IWXAPI api = null;
        if (context.getApplicationContext() instanceof ShiQiAppclication) {
            api = ((ShiQiAppclication) context.getApplicationContext()).wxApi;
        }
        String appId = order.optString("appid");
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
        }
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context, "您还未安装微信客户端");
            return false;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = order.optString("partnerid");
        req.prepayId = order.optString("prepayid");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.packageValue = order.optString("package", "Sign=WXPay");
        req.sign = order.optString("sign");
        req.extData = extData;
        boolean sent = api.sendReq(req);
        if (!sent) {
            ToastUtils.showToast(context, "无法打开微信支付");
        }
        return sent;
    }
}

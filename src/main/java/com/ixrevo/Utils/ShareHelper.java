/*
 * Sends a local picture file to WeChat through the app's IWXAPI. The file and the WeChat app are
 * checked first, then an image message with a small preview thumbnail is built and sent to Moments
 * or to a chat.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixrevo.activity.ShiQiAppclication;
import com.landenix.framework.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Shares a picture file through WeChat: channel "wechat" posts it to Moments, "wechat_friend"
 * sends it to a chat.
 */
public class ShareHelper {

    public static void shareImage(Context context, String channel, String imagePath) {
        // A missing path or file ends the share with a toast before WeChat is touched.
        if (context == null || TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            ToastUtils.showToast(context, "分享图片不存在");
            return;
        }
        // The cast requires the application context to be ShiQiAppclication.
        IWXAPI api = ((ShiQiAppclication) context.getApplicationContext()).wxApi;
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtils.showToast(context, "您还未安装微信客户端");
            return;
        }
        WXImageObject image = new WXImageObject();
        image.setImagePath(imagePath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = image;
        msg.thumbData = thumbnail(imagePath);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Any channel other than exactly "wechat", including null, goes to a chat.
        req.scene = "wechat".equals(channel) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /** An 80 x 80 PNG of the picture for the message preview; null when it cannot be read. */
    private static byte[] thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding at 1/8 of each side keeps the bitmap small; a 4000 x 3000 photo decodes at 500
        // x 375.
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The aspect ratio is not kept, so every thumbnail is square.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}

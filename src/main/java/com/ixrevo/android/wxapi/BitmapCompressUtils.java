package com.ixrevo.android.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into the PNG bytes that a WeChat message carries as its thumbnail. WeChat refuses
 * a thumbnail over 32 KB, so the picture is scaled down until it fits.
 */
public class BitmapCompressUtils {

    /** WeChat's limit for WXMediaMessage.thumbData. */
    public static final int THUMB_LIMIT = 32 * 1024;

    private BitmapCompressUtils() {
    }

    /**
     * @param bitmap      the picture; null gives null
     * @param needRecycle recycle the given bitmap afterwards
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        byte[] bytes = compress(bitmap);
        Bitmap current = bitmap;
        while (bytes.length > THUMB_LIMIT && current.getWidth() > 1 && current.getHeight() > 1) {
            int w = Math.max(1, current.getWidth() * 3 / 4);
            int h = Math.max(1, current.getHeight() * 3 / 4);
            Bitmap smaller = Bitmap.createScaledBitmap(current, w, h, true);
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
            bytes = compress(current);
        }
        if (current != bitmap) {
            current.recycle();
        }
        if (needRecycle) {
            bitmap.recycle();
        }
        return bytes;
    }

    private static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}

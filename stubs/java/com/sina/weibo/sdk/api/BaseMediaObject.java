// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.api.BaseMediaObject): the common fields of a
// shared media object (id, title, description, link, thumbnail bytes).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;

    /** Keeps {@code bitmap} as the thumbnail, JPEG-compressed. */
    public final void setThumbImage(Bitmap bitmap) {
        thumbData = compress(bitmap, Bitmap.CompressFormat.JPEG);
    }

    static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 85, out);
        return out.toByteArray();
    }
}

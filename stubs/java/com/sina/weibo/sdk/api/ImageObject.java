// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.api.ImageObject): an image to share, given by a
// file path or by its bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    public String imagePath;
    public byte[] imageData;

    /** Keeps {@code bitmap} as the shared image, JPEG-compressed. */
    public final void setImageObject(Bitmap bitmap) {
        imageData = compress(bitmap, Bitmap.CompressFormat.JPEG);
    }
}

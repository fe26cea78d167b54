package com.landenix.richeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps for the editor page's background.
 */
public class BitmapUtil {

    /**
     * @return the bitmap as PNG in Base64 on one line (no line breaks), ready for a data: URL
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * @return a new bitmap of the drawable resource (bitmap or any other drawable), which the
     *         caller may recycle
     * @throws android.content.res.Resources.NotFoundException for an unknown id
     */
    public static Bitmap decodeResource(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap != null) {
            return bitmap;
        }
        // Not a bitmap file (a vector, shape or color drawable): draw it.
        return drawableToBitmap(ContextCompat.getDrawable(context, resId));
    }

    /**
     * @return a new bitmap with the drawable drawn at its intrinsic size (1 x 1 when it has none),
     *         which the caller may recycle; a transparent 1 x 1 bitmap for null
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        android.graphics.Rect old = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }
}

/*
 * Renders a view into a Bitmap and passes it to a callback. On API 26 and later it copies the
 * view's on-screen rectangle from the activity window with PixelCopy and calls back on the main
 * thread only when the copy succeeds. Older versions build the drawing cache and call back
 * synchronously.
 */
package com.ixrevo.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import app.template.listener.BitmapCallback;

public class ViewCapture {

    public static void captureView(Activity activity, View view, BitmapCallback callback) {
        if (Build.VERSION.SDK_INT >= 26) {

            // The view must already be laid out, because createBitmap throws when the width or
            // height is 0.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

            int[] xy = new int[2];
            view.getLocationInWindow(xy);
            // getLocationInWindow gives window coordinates, which match the window-based source
            // rectangle PixelCopy expects.
            Rect rect = new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());


            PixelCopy.request(activity.getWindow(), rect, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult == PixelCopy.SUCCESS) {
                        callback.onBitmapReady(bitmap);
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } else {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // The cache is destroyed right after this call returns, so the callback must finish
            // with the bitmap, or copy it, before returning.
            callback.onBitmapReady(view.getDrawingCache());
            view.destroyDrawingCache();
        }
    }
}

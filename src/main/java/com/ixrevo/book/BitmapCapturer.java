package com.ixrevo.book;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

/** Draws what a WebView shows into a bitmap (used as the picture of a book page). */
public class BitmapCapturer {

    /**
     * A width × height bitmap of the WebView's visible content; null when a size is not
     * positive.
     */
    public Bitmap capture(WebView webView, int width, int height) {
        if (webView == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-webView.getScrollX(), -webView.getScrollY());
        webView.draw(canvas);
        return bitmap;
    }
}

package com.ixrevo.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Pages of a CurlView made from drawable/mipmap resources: page i is resource ids[i], scaled to
 * fit the page size (keeping its proportions) and centred on white.
 */
public class CurlBitmapProvider {

    private final Context context;
    private final int[] ids;

    public CurlBitmapProvider(Context context, int[] ids) {
        this.context = context;
        this.ids = ids == null ? new int[0] : ids;
    }

    public int getPageCount() {
        return ids.length;
    }

    /** The picture of page index at width × height, or null when index is out of range. */
    public Bitmap getBitmap(int width, int height, int index) {
        if (index < 0 || index >= ids.length || width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), ids[index], bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), ids[index], options);
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        if (source != null) {
            float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
            int w = Math.round(source.getWidth() * scale);
            int h = Math.round(source.getHeight() * scale);
            int left = (width - w) / 2;
            int top = (height - h) / 2;
            canvas.drawBitmap(source, null, new Rect(left, top, left + w, top + h), null);
            source.recycle();
        }
        return page;
    }
}

package com.landenix.framework.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory bitmap cache keyed by URL. Entries are held through SoftReferences, so the system may
 * reclaim them under memory pressure; the cache also drops its least recently used entries once
 * the bitmaps it holds pass an eighth of the app's memory class.
 */
public class ImageMemoryCache {

    private final LinkedHashMap<String, SoftReference<Bitmap>> cache =
            new LinkedHashMap<String, SoftReference<Bitmap>>(16, 0.75f, true);
    private final long maxBytes;

    public ImageMemoryCache(Context context) {
        int memoryClassMb = 16;
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getMemoryClass() > 0) {
            memoryClassMb = am.getMemoryClass();
        }
        maxBytes = memoryClassMb * 1024L * 1024L / 8;
    }

    /**
     * Stores the bitmap under the key, replacing any earlier one. Null keys or references are
     * ignored.
     */
    public synchronized void addBitmapToCache(String key, SoftReference<Bitmap> bitmap) {
        if (key == null || bitmap == null || bitmap.get() == null) {
            return;
        }
        cache.put(key, bitmap);
        trim();
    }

    /**
     * @return the reference stored under the key, or null when there is none or its bitmap was
     *         reclaimed or recycled
     */
    public synchronized SoftReference<Bitmap> getBitmapFromCache(String key) {
        if (key == null) {
            return null;
        }
        SoftReference<Bitmap> ref = cache.get(key);
        if (ref == null) {
            return null;
        }
        Bitmap b = ref.get();
        if (b == null || b.isRecycled()) {
            cache.remove(key);
            return null;
        }
        return ref;
    }

    private void trim() {
        long total = 0;
        for (Iterator<Map.Entry<String, SoftReference<Bitmap>>> it = cache.entrySet().iterator(); it.hasNext(); ) {
            Bitmap b = it.next().getValue().get();
            if (b == null || b.isRecycled()) {
                it.remove();
            } else {
                total += b.getByteCount();
            }
        }
        // Oldest (least recently used) first.
        Iterator<Map.Entry<String, SoftReference<Bitmap>>> it = cache.entrySet().iterator();
        while (total > maxBytes && cache.size() > 1 && it.hasNext()) {
            Bitmap b = it.next().getValue().get();
            it.remove();
            if (b != null) {
                total -= b.getByteCount();
            }
        }
    }
}

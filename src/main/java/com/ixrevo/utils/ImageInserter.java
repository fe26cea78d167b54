package com.ixrevo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixrevo.Utils.ShiqiUtils;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.MediaItem;

/**
 * Prepares picked pictures for the article editor: each one gets a display copy no wider than
 * needed, and its address is handed to the listener, one by one, with the number still to come.
 * A video is shown by its thumbnail; an item without a readable file is skipped.
 */
public class ImageInserter {

    /** Gets the address of each prepared picture and how many are still to come. */
    public interface Listener {
        void onImageInserted(String html, int remaining);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Prepares the items in the background; the listener (which may be set after this call) is
     * called on the main thread.
     */
    public void insertImages(Context context, final int width, List<MediaItem> items) {
        final List<MediaItem> list = items == null ? new ArrayList<MediaItem>() : new ArrayList<>(items);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    MediaItem item = list.get(i);
                    String source = item.isVideo() && !TextUtils.isEmpty(item.getThumbnail())
                            ? item.getThumbnail() : item.getPath();
                    if (TextUtils.isEmpty(source)) {
                        deliver(null, list.size() - 1 - i);
                        continue;
                    }
                    String shown = ShiqiUtils.getScaledImagePath(source, Math.max(1, width), 1);
                    deliver("file://" + shown, list.size() - 1 - i);
                }
            }
        }, "image-inserter").start();
    }

    private void deliver(final String address, final int remaining) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Listener current = listener;
                if (current != null && address != null) {
                    current.onImageInserted(address, remaining);
                }
            }
        });
    }
}

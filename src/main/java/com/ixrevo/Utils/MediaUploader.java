/*
 * Uploads local media files in the background and stores the resulting remote address through
 * ArticleDataModel. upload registers each record in pendingRecords under its local path, then
 * hands an UploadTask to a fixed thread pool. The task uploads through ApiClient, shortens audio
 * URLs, saves the remote path and removes its own map entry. pendingRecords is shared between the
 * calling thread and pool threads, and this class only touches it inside blocks synchronized on
 * the map.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.landenix.framework.util.StringUtils;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.ArticleDataModel;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaUploader {
    Context context;
    ArticleDataModel mediaStore;
    private ExecutorService executor;
    /**
     * Created on the first getInstance call. The context passed then is kept for the instance's
     * lifetime, and contexts passed later are ignored.
     */
    private static MediaUploader instance;


    /**
     * Holds uploads still in flight, keyed by local uploadPath in insertion order. A newer record
     * for the same path replaces the older one.
     */
    public volatile  LinkedHashMap<String, MediaRecord> pendingRecords = new LinkedHashMap<>();

    private MediaUploader(Context context) {
        this.context = context;
        this.mediaStore = new ArticleDataModel(context);
        // The pool size is twice the core count plus one, for example 9 threads on a 4-core
        // device.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);
    }

    public static MediaUploader getInstance(Context context) {
        if (instance == null) {
            instance = new MediaUploader(context);
        }
        return instance;
    }

    public void upload(MediaRecord record) {
        // Null records, records without a path and paths starting with "http" are skipped, so a
        // record that already points at a remote URL is not uploaded again.
        if (record != null && record.uploadPath != null && !record.uploadPath.startsWith("http")) {
            synchronized (pendingRecords) {
                pendingRecords.put(record.uploadPath, record);
            }
            executor.execute(new UploadTask(record));
        }
    }

    /**
     * Runs on a pool thread, so the blocking upload and URL shortening stay off the caller's
     * thread.
     */
    class UploadTask implements Runnable {
        MediaRecord record;

        public UploadTask(MediaRecord record) {
            this.record = record;
        }

        @Override
        public void run() {
            if (record != null && !StringUtils.isEmpty(record.uploadPath)) {
                // Type codes "2", "3" and "4" map to image, audio and video. Any other code falls
                // back to image.
                String type = "image";
                if (record.type.equals("2")) {
                    type = "image";
                } else if (record.type.equals("3")) {
                    type = "audio";
                } else if (record.type.equals("4")) {
                    type = "video";
                }

                ApiClient shiqiApi = ApiClient.getInstance(context);
                String remotePath = shiqiApi.uploadFile(record.uploadPath, type, record.initResult);
                if (!StringUtils.isEmpty(remotePath)) {
                    // Audio URLs are passed through createShortUrl. If that returns empty, the
                    // full remote path is kept.
                    if ("audio".equals(type)) {
                        ArticleDataModel amm = new ArticleDataModel(context);
                        String tempRemotePath = amm.createShortUrl(remotePath, "2", null);
                        if (!TextUtils.isEmpty(tempRemotePath)) {
                            remotePath = tempRemotePath;
                        }
                    }
                    // The stored path is updated only when the upload returned a non-empty remote
                    // path.
                    mediaStore.updateRemotePath(record.uploadPath, remotePath);
                }
                if (record != null) {
                    synchronized (pendingRecords) {
                        // The entry is removed only if it still maps to this exact record. For
                        // example, if A and then B are queued for "/x.jpg" and A finishes first, A
                        // sees B in the map and leaves B's entry in place.
                        if (pendingRecords.get(record.uploadPath) == record) {
                            pendingRecords.remove(record.uploadPath);
                        }
                    }
                }
            }
        }
    }
}

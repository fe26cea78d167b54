/*
 * Groups storage helpers: a read-and-write permission check that can open PermissionActivity, a
 * MIME type lookup for a media file, copying a stream into a file, and a check that shared storage
 * is mounted.
 */
package com.ixrevo.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;

import androidx.core.content.ContextCompat;

import com.landenix.framework.util.SdCardUtils;
import com.ixrevo.activity.PermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 封装存储的各种操作
 */

public class StorageUtils {
    private String sdRoot;
    private int bufferSize = 4096;

    public StorageUtils() {
        sdRoot = SdCardUtils.getSDRoot()+"/";
    }

    /**
     * 检查手机存储权限
     *
     * @param jump 没有权限时是否跳转申请权限
     */
    public static boolean checkStoragePermission(Activity activity, boolean jump) {
        boolean has;
        int hasWritePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission
                .READ_EXTERNAL_STORAGE);
        // Both read and write must be granted; if either is missing the result is false and, with
        // jump set, the permission screen is opened.
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED || readPermission !=
                PackageManager.PERMISSION_GRANTED) {
            has = false;
            if (jump) {
                startPermissionActivity(activity);
            }
        } else {
            has = true;
        }
        return has;
    }

    /**
     * 获取视频信息
     */
    public static String getVideoMetadata(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据路径设置数据源
            retriever.setDataSource(path);
            // MIME 类型
            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            return mimeType;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startPermissionActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, PermissionActivity.class);
            // The extra and the request code carry the same value.
            intent.putExtra(PermissionActivity.requestCodeKey, 3038);
            activity.startActivityForResult(intent, 3038);
        }
    }

    public File saveStreamToFile(String fileName, InputStream is) {
        File file = new File(fileName);
        OutputStream os = null;
        try {
            // The parent directory must already exist; createNewFile does not create it.
            if (!file.exists()) file.createNewFile();
            os = new FileOutputStream(fileName);
            byte[] buffer = new byte[bufferSize];
            int count;
            // Copies in chunks of bufferSize bytes until read returns 0 or -1.
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Errors are only printed and the file is still returned, possibly empty or partly
        // written; the input stream is not closed here, so the caller keeps that job.
        return file;
    }

    /** True when the shared storage is mounted writable, so an existing file there can be replaced. */
    public static boolean canReplaceFile() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }
}

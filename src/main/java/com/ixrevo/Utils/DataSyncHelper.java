package com.ixrevo.Utils;

import android.content.Context;

import com.ixrevo.service.UploadService;

/**
 * Sends local changes to the server at start: with a session and a network, every article marked
 * as changed is uploaded by UploadService.
 */
public class DataSyncHelper {

    public static void sync(Context context, SyncCallback callback) {
        try {
            if (ShiqiUtils.isLogin(context) && NetworkUtils.isNetworkAvailable(context)) {
                // A null article id uploads every article marked as changed.
                UploadService.startUpload(context, null);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }
}

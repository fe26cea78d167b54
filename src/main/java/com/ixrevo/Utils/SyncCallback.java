package com.ixrevo.Utils;

/**
 * Result of DataSyncHelper.sync.
 */
public interface SyncCallback {
    void onSuccess();

    void onFailure(Exception e);
}

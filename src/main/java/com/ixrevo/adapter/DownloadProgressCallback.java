/*
 * Receives percent progress from ViewData on the download thread and writes it into the shared
 * DownloadState. It then posts a message so the adapter's handler refreshes the list.
 */
package com.ixrevo.adapter;

import android.os.Message;

import com.ixrevo.model.ViewData;

class DownloadProgressCallback implements ViewData.ProgressListener {
    final DownloadRunnable runnable;

    DownloadProgressCallback(DownloadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onProgress(String tag, int progress) {
        DownloadAdapter.DownloadState state = runnable.state;
        // Throwing from inside the callback breaks out of the running download, and
        // DownloadRunnable.run catches any exception.
        if (state.paused) {
            // 手动暂停
            throw new NumberFormatException();
        }
        if (progress == state.progress) {
            // 没有变化
            return;
        }
        state.progress = progress;
        if (100 == progress) {
            // 下载已完成
            state.status = 2;
        }
        // what and obj let the handler check that the row still holds this book.
        Message msg = new Message();
        msg.obj = runnable.download.ebook_id;
        msg.what = runnable.position;
        DownloadAdapter.handler.sendMessage(msg);
    }
}

/*
 * Worker body for one download: it attaches a DownloadProgressCallback to a new ViewData and
 * downloads the book's url into the state's path. Any exception, including the one thrown on
 * pause, is swallowed, so the state keeps whatever the callback last set.
 */
package com.ixrevo.adapter;

import com.ixrevo.bean.BookDownload;
import com.ixrevo.model.ViewData;

class DownloadRunnable implements Runnable {
    final DownloadAdapter adapter;
    final BookDownload download;
    final DownloadAdapter.DownloadState state;
    final int position;

    DownloadRunnable(DownloadAdapter adapter, BookDownload download, DownloadAdapter.DownloadState state, int position) {
        this.adapter = adapter;
        this.download = download;
        this.state = state;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            ViewData data = new ViewData(adapter.activity);
            data.setListener(new DownloadProgressCallback(this));
            data.download(download.url, state.path, false);
        } catch (Exception e) {
        }

    }
}

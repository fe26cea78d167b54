/*
 * Handles a row's download button: status 0 starts a download after network checks, and any other
 * status pauses it.
 */
package com.ixrevo.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.NetworkUtils;

class DownloadClickListener implements View.OnClickListener {
    final DownloadAdapter adapter;
    /**
     * The same DownloadState object held in the adapter's static map, so the status read at click
     * time is current.
     */
    final DownloadAdapter.DownloadState state;
    final int position;

    DownloadClickListener(DownloadAdapter adapter, DownloadAdapter.DownloadState state, int position) {
        this.adapter = adapter;
        this.state = state;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(state.status==0) {
            if(!NetworkUtils.isNetworkAvailable(adapter.activity)){
                ToastUtils.showToast(adapter.activity,"请检查您的网络");
                return;
            }
            // On a non-Wi-Fi connection a dialog asks first, and only its confirm button calls
            // onDownloadClick.
            if(!NetworkUtils.isWifi(adapter.activity)) {
                AlertDialog builder = new AlertDialog.Builder(adapter.activity)
                        .setTitle("警告")
                        .setMessage("您当前处于非wifi状态，下载需耗费流量，是否继续下载？")
                        .setPositiveButton("确定", new ConfirmClickListener(this))
                        .setNegativeButton("取消", new CancelClickListener(this))
                        .create();
                builder.show();
            }else{
                adapter.onDownloadClick(position);
            }
        }else{
            adapter.pauseDownload(position);
        }
    }
}

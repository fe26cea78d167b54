/*
 * Negative-button handler for the mobile-data warning dialog; it keeps its owner but does nothing,
 * so the dialog just closes.
 */
package com.ixrevo.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DownloadClickListener owner;

    CancelClickListener(DownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

/*
 * Positive-button handler for the mobile-data warning dialog: it starts the download through the
 * owning listener's adapter at the owner's row position.
 */
package com.ixrevo.adapter;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final DownloadClickListener owner;

    ConfirmClickListener(DownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.adapter.onDownloadClick(owner.position);
    }
}

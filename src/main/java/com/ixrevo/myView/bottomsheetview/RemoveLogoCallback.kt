/*
 * Handles the two buttons of the remove-logo ConfirmDialog: confirm forwards permission type 162
 * to the setting sheet's listener when one is set, and cancel closes the dialog.
 */
package com.ixrevo.myView.bottomsheetview

import com.ixrevo.myView.ConfirmDialog

class RemoveLogoCallback(private val confirmDialog: ConfirmDialog, private val setting: BottomSheetOtherSetting) : ConfirmDialog.ConfirmDialogListener {
    override fun onConfirm() {
        val listener = setting.getListener()
        if (listener != null) {
            listener.onPermissionRequest(162)
        }
    }

    override fun onCancel() {
        confirmDialog.dismiss();
    }
}

/*
 * Confirm-dialog listener for deleting one article. On confirm it stores the position and that
 * article's id on the activity, then starts a LoadMgr load with tag 7. Cancel only dismisses the
 * dialog.
 */
package com.ixrevo.activity

import com.ixrevo.Utils.LoadMgr
import com.ixrevo.myView.ConfirmDialog

class SpaceDetailDeleteCallback(private val activity: SpaceDetailActivity, private val position: Int, private val dialog: ConfirmDialog): ConfirmDialog.ConfirmDialogListener{
    override fun onCancel() {
        dialog.dismiss()
    }

    override fun onConfirm() {
        activity.position = position
        activity.delArtId = activity.artList[position].article_id
        LoadMgr.getInstance().load(activity,activity,true, 7)
    }
}

/*
 * Confirm-dialog listener whose cancel button dismisses the dialog and opens an article editor for
 * the activity's space. Its confirm button only dismisses.
 */
package com.ixrevo.activity

import android.content.Intent
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.SpUtils
import com.ixrevo.myView.ConfirmDialog

class SpaceDetailEditCallback(private val dialog: ConfirmDialog, private val activity: SpaceDetailActivity): ConfirmDialog.ConfirmDialogListener{
    // Opens the article editor for this space
    override fun onCancel() {
        dialog.dismiss()
        // A spaceId of 0 means there is no space to edit, so no editor is opened.
        if(activity.spaceId == 0L) return
        // A stored type of 0, which is also the default, picks the short editor; any other value
        // picks the long one.
        val editType = SpUtils.get(activity,"smallCircleEditType",0)
        val intent = Intent(activity,if(editType == 0) ShortArticleEditActivity::class.java else LongArticleEditActivity::class.java).apply {
            putExtra("space_id",activity.spaceId)
        }
     ShiqiUtils.startActivity(activity,intent)
    }

    override fun onConfirm() {
        dialog.dismiss()
    }


}

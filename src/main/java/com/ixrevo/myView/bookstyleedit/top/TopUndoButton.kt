/*
 * Top-bar button driven by the share activity's current page and its operation record manager. It
 * is enabled only when the first button state is true and the page is not temporary. A click on a
 * temporary page goes to the sticker-right handler; otherwise it calls redo on the record and
 * notifies action code 103.
 */
package com.ixrevo.myView.bookstyleedit.top

import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.myView.bookstyleedit.EnableCheckable

class TopUndoButton : BaseTopButton(), EnableCheckable {
    override fun checkEnable(): Boolean {
        // Stays false when there is no activity or no button states.
        var enable = false
        baseSelfEditShareActivity?.apply {
            var isTempPage = false
            val currentElementPage = cbv_frame?.currentSelfEditParam
            if (currentElementPage != null) {
                isTempPage = currentElementPage.isTemp ?: false
            }
            val upAndDowns = operationRecordManager?.getButtonStates(content_id, bookPage, currentPage)
            upAndDowns?.let {
                enable = it[0] && !isTempPage
            }
        }
        return enable
    }

    private fun recordOperation() {
        val activity = baseSelfEditShareActivity
        if (activity != null) {
            val record = activity.operationRecordManager
            record?.redo(activity.bookPage, activity.currentPage)
        }
        // 103: top button action code
        onActionListener?.notifyAction(103, 0)
    }

    override fun click() {
        val activity = baseSelfEditShareActivity
        // A temporary page never reaches the record, so both redo and the 103 notification are
        // skipped.
        if (activity?.cbv_frame?.currentSelfEditParam?.isTemp == true) {
            ShiqiUtils.handleStickerRight(baseSelfEditShareActivity, baseSelfEditShareActivity?.stickerRight)
        } else {
            recordOperation()
        }

    }

    override fun getSubClassObject(): Any? = this

}

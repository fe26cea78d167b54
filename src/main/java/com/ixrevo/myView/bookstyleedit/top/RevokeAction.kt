/*
 * Undoes the latest operation record for the current book page and page. A temporary current
 * element blocks the undo and shows the sticker tip instead. Otherwise, when the history sits at
 * its end and its last record is not an add, the current state is first stored through addRecord
 * with that record's pre-modify flags. Each undo ends by notifying the listener with action 102.
 */
package com.ixrevo.myView.bookstyleedit.top

import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.myView.bookstyleedit.EnableCheckable

/**
 * 撤回动作。
 * 撤回 OperationRecordManager 中维护的 操作记录。
 */
class RevokeAction : BaseTopButton(), EnableCheckable {

    override fun click() {
        val act = baseSelfEditShareActivity
        val currentSelfEditParam = act?.cbv_frame?.getCurrentSelfEditParam()

        if (currentSelfEditParam != null && currentSelfEditParam.isTemp) {
            ShiqiUtils.showStickerRightTip(
                baseSelfEditShareActivity,
                baseSelfEditShareActivity?.stickerRight
            )
            return
        }
        val activity = baseSelfEditShareActivity ?: return
        val records = activity.operationRecordManager.findRecords(activity.bookPage, activity.currentPage)
        // For example, three records with currentIndex 3 and a last record whose isLastAdd is
        // false take the snapshot path, while an empty list, an index below the end or a final add
        // undo directly.
        val shouldPreModify = (records != null)
            && activity.operationRecordManager.currentIndex == records.size
            && records.size > 0
            && !records[records.size - 1].isLastAdd
        if (shouldPreModify) {
            val rec = records[records.size - 1]
            addRecord(true, rec.isPreModifyContent, rec.isPreModifyStyle, {
                // Inside the recording callback the index is stepped back by one before the undo
                // runs.
                activity.operationRecordManager.currentIndex -= 1
                performUndo()
            })
        } else {
            performUndo()
        }
    }

    override fun getSubClassObject(): Any? {
        return this
    }

    override fun checkEnable(): Boolean {
        val activity = baseSelfEditShareActivity ?: return false
        val currentSelfEditParam = activity.cbv_frame?.getCurrentSelfEditParam()
        val isTemp = currentSelfEditParam != null && currentSelfEditParam.isTemp
        val state = activity.operationRecordManager?.getButtonStates(activity.content_id, activity.bookPage, activity.currentPage)
        // Enabled only when getButtonStates returns an array whose second slot is true and the
        // current element is not temporary.
        return state != null && state[1] && !isTemp
    }

    private fun performUndo() {
        val activity = baseSelfEditShareActivity
        activity?.operationRecordManager?.undo(activity.bookPage, activity.currentPage)
        onActionListener?.notifyAction(102, 0)
    }
}

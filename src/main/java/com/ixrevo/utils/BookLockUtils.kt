/*
 * Keeps one shared BookLockUtils that holds the map of locked book contents and turns lock
 * requests and lock events into service work and UI callbacks. lock() first sends an unlock for
 * every locked entry and then requests the new lock. The service reports back through EventBus,
 * and lockDialog maps those status codes to a listener call or a confirm dialog. updateOpTime
 * moves the stored start time forward, which lengthens the time the service computes as left.
 */
package com.ixrevo.utils

import android.app.Activity
import com.landenix.framework.app.Ioc
import com.landenix.framework.event.EventAction
import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.SpUtils
import com.ixrevo.bean.LockBean
import com.ixrevo.bean.LockResultBean
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.service.BookLockService
import java.util.HashMap

class BookLockUtils private constructor() {


    /**
     * Keyed by appendLockKey; BookLockService adds an entry on a successful lock and removes it on
     * unlock.
     */
    var lockedSet = HashMap<String, LockBean>()

    /**
     * Kept so that a new status 2 event can dismiss a dialog that is still showing.
     */
    var promptDialog: ConfirmDialog? = null

    companion object InstanceHolder {
        /**
         * Creates the single instance lazily; synchronized so that concurrent first calls share
         * one object.
         */
        @Synchronized fun getInstance(): BookLockUtils {
            return ensureInstance()!!
        }

        private var instance: BookLockUtils? = null

        private fun ensureInstance(): BookLockUtils? {
            if (instance == null) {
                instance = BookLockUtils()
            }
            return instance
        }
    }

    /**
     * 锁定回调接口
     */
    interface DialogListener {
        fun onLockResult(lockResult:LockResultBean)
    }

    /**
     * 生成锁定用键
     *
     * @param book_id 文集ID
     * @param content_id 文集节点ID
     */
    fun appendLockKey(book_id: Long, content_id: Long): String {
        // Book 12 with content 5 gives 12~5.
        return book_id.toString() + "~" + content_id
    }


    fun lock(book_id: Long, content_id: Long, lock: Boolean) {
        val application = Ioc.getIoc().getApplication()
        // 根据锁存储器的内容，停止上一文集对应的文集锁定服务
        for (lockBean in lockedSet.values) {
            BookLockService.lock(application, lockBean.book_id, lockBean.content_id,false)
        }

        if (lock) BookLockService.lock(application, book_id, content_id,true)

    }

    fun lockDialog(mActivity:Activity,eventAction: EventAction, mDialogListner: BookLockUtils.DialogListener) {
        if ("book_content_lock_ststus_change" == eventAction.action) {
            val lockBundle = eventAction.intent.getBundleExtra("lock")
            val result = lockBundle?.getParcelable<LockResultBean>("lock") ?: return
            val status = result.status

            var err_msg = result.err_msg
            if (StringUtils.isEmpty(err_msg)) err_msg = ""
            // Statuses 1 and 3 go straight to the listener. Status 2 shows a confirm dialog whose
            // buttons both pass the result on. Status 4 and any other code are ignored.
            when (status) {
            //当前用户锁定成功
                1 -> {
                    mDialogListner.onLockResult(result)
                }
            //当前已被人锁定
                2 -> {
                    if (promptDialog?.popupWindow?.isShowing == true) {
                        promptDialog?.dismiss()
                    }

                    promptDialog = ConfirmDialog(mActivity, "",err_msg, "确定", "取消");
                    promptDialog?.show()
                    promptDialog?.setListener(object : ConfirmDialog.ConfirmDialogListener {
                        override fun onConfirm() {
                            promptDialog?.dismiss()
                            mDialogListner?.onLockResult(result)
                        }

                        override fun onCancel() {
                            promptDialog?.dismiss()
                            mDialogListner?.onLockResult(result)
                        }
                    })
                }
            //您锁定时间已超出
                3 -> {
                    mDialogListner.onLockResult(result)
                }

            }


        }


    }

    fun updateOpTime() {
        // Moving the start point resets the elapsed time the service subtracts, so the next
        // renewal again gets nearly the full first max time, less the 60 s margin.
        SpUtils.put(Ioc.getIoc().getApplication(), "SpaceBookOpTime", System.currentTimeMillis())

    }


}

/*
 * Base for edit actions tied to the editing activity, where safeClick gates click and then
 * clickView behind the book lock. Actions that change content wrap their edit in addRecord.
 * addRecord fetches the page's web content through ShiqiUtils, writes page, style, content and
 * single-selection params to EditHistory, and then runs the edit. It also flags content or style
 * as modified on the book page, and isModifyCurrentArticle reads those flags.
 */
package com.ixrevo.myView.bookstyleedit

import android.content.Intent
import android.view.View
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.EditHistory
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.bean.SelfEditParma
import com.ixrevo.myView.bookstyleedit.bottom.BookStyleEditBottomButtonView
import com.ixrevo.utils.BookLockUtils
import java.io.UnsupportedEncodingException

abstract class ElementAction {
    companion object RequestCode {
        const val RequestCodeModifyTEXT = 2001
        const val RequestCodeAddTEXT = 2000
        const val RequestCodeCropCoverPic = 2003
        const val RequestCodeChangePic = 2004
        const val RequestCodeAdjustmentPic = 2005
        const val RequestCodeCROPPIC = 2006
        const val RequestCodeMODIFYTEMPLATE = 2007
        const val RequestCodeINSERTMIDEA = 2008
        const val RequestCodeTemplate = 2009
    }

    protected var resultIntent: Intent? = null
    protected var mOperationRecordManager: EditHistory = EditHistory.getInstance()
    var onActionListener: ActionListener? = null;
    @JvmField
    var baseSelfEditShareActivity: BaseSelfEditShareActivity? = null
    var mBottomButtonItem: BookStyleEditBottomButtonView.BottomButtonItem? = null
    var mBookStyleEditBottomButtonView: BookStyleEditBottomButtonView? = null
    abstract fun getSubClassObject(): Any?

    fun getBaseSelfEditShareActivity(): BaseSelfEditShareActivity? = baseSelfEditShareActivity

    fun setBaseSelfEditShareActivity(activity: BaseSelfEditShareActivity?) {
        baseSelfEditShareActivity = activity
    }

    abstract fun click()



    open fun clickView(targetView: View) {}

    /**
     * The base stores the result Intent in resultIntent, so an override must call super to keep
     * it.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultIntent = data;
    }


    open fun bookHandleAction(intent: Intent) {}

    val indexCurrentPage: Int
        get() {
            // Finds the current page's position in allUpdatePages, matching page_id or else
            // sequence; for example, ids [a, b, c] with current b gives 1. With no book page or no
            // match it returns 0, the same value as the first page.
            val grid_view = baseSelfEditShareActivity?.bookPage?.allUpdatePages ?: return 0
            for (i in grid_view.indices) {
                val page = grid_view[i]
                if (page?.page_id.equals(baseSelfEditShareActivity?.currentPage?.page_id)) {
                    return i
                } else if (page?.sequence == baseSelfEditShareActivity?.currentPage?.sequence) {
                    return i
                }
            }
            return 0
        }

    fun getWebContent(method: () -> Unit) {
        baseSelfEditShareActivity?.let {
            ShiqiUtils.getWebContent(it.jsNativeBridge, it.bookPage, it.currentPage)
            { _, _ -> method() }
        }
    }

    fun addRecord(method: () -> Unit) {
        addRecord(true, false, method)
    }

    fun addRecord(isModifyContent: Boolean, isModifyStyle: Boolean, method: () -> Unit) {
        addRecord(false, isModifyContent, isModifyStyle, method)
    }

    fun addRecord(isLastAdd: Boolean, isModifyContent: Boolean, isModifyStyle: Boolean, method: () -> Unit) {
        // If the activity, bridge, book page or current page is missing, the method returns here,
        // so nothing is recorded, method never runs and no flag is set.
        val activity = baseSelfEditShareActivity ?: return
        val jsNativeBridge = activity.jsNativeBridge ?: return
        val bookPage = activity.bookPage ?: return
        val currentPage = activity.currentPage ?: return
        ShiqiUtils.getWebContent(jsNativeBridge, bookPage, currentPage)
        { _, _ ->
            var params: String? = null
            // Element params are stored only when exactly one element is selected; otherwise
            // params stays null.
            if (activity.selectedSelfEditParams != null
                    && activity.selectedSelfEditParams.size == 1) {
                val selfEditParma = baseSelfEditShareActivity!!.cbv_frame.currentSelfEditParam
                params = SelfEditParma.objToJson(selfEditParma)

            }
            try {
                mOperationRecordManager.addRecord(activity.bookPage, activity.currentPage,
                        activity.pageStyle, activity.currentPage?.page_content, params, isLastAdd, isModifyContent, isModifyStyle)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // method runs only after the record call, and still runs when that call throws
            // UnsupportedEncodingException.
            method()
        }
        // These flags are set right after getWebContent is called, outside its callback.
        val modifiedBookPage = activity.bookPage
        if (modifiedBookPage != null) {
            if (isModifyContent) {
                modifiedBookPage.setModifyOrAddContent(true)
            }
            if (isModifyStyle) {
                modifiedBookPage.setModifyStyle(true)
            }
        }
        activity.currentPage?.isEdited = true
    }

    fun isModifyCurrentArticle(): Boolean {
            if (baseSelfEditShareActivity == null || baseSelfEditShareActivity!!.bookPage == null) {
                return false
            }
            val pages = baseSelfEditShareActivity!!.bookPage.allUpdatePages
            // Returns true only when there is a book page whose allUpdatePages is non-null and
            // whose content or style flag is set.
            return if (pages != null && (baseSelfEditShareActivity!!.bookPage.isModifyOrAddContent()
                            || baseSelfEditShareActivity!!.bookPage.isModifyStyle())) {
                true
            } else false
        }

    fun safeClick(targetView: View) {
        // The op time is refreshed even when the click is then refused.
        BookLockUtils.getInstance().updateOpTime()
        // While the activity is locked, only a button with sortOrder 22 gets through; other
        // buttons show a toast and stop.
        if (baseSelfEditShareActivity != null && baseSelfEditShareActivity?.isLocked!! && mBottomButtonItem?.sortOrder != 22) {
            ToastUtils.showToast(baseSelfEditShareActivity, "有人正在编辑，请稍后重试   ")
            return
        }
        click()
        clickView(targetView)
    }
}

/*
 * Deletes the current page of a book being edited and moves the editor to a neighbouring page.
 * click stops with a toast when the page list is empty; otherwise it asks the web view for the
 * value of window.jsBridge.media.count and then, on the UI thread, opens a confirmation dialog. On
 * confirm, the reported counts are subtracted from the book's media totals, the page is removed
 * from allUpdatePages by identity, and a neighbour chosen before removal becomes the current page.
 * Outcomes reach onActionListener as notifyAction(5, 1), (5, 2) or (5, 3). checkEnable keeps the
 * action disabled for image-theme books that have no pages.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import app.config.Constants
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.EditHistory
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.Logger
import com.ixrevo.Utils.WebViewUtils
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.bean.ContentPage
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.bookstyleedit.ElementAction
import com.ixrevo.myView.bookstyleedit.EnableCheckable
import org.json.JSONException
import org.json.JSONObject

/**
 * Bottom-bar delete action; its enabled state comes from checkEnable and its work starts in click.
 */
class PhotoPrintDeleteAction : ElementAction(), EnableCheckable {


    override fun getSubClassObject(): Any? = this

    override fun click() {
        Logger.info("clicktest", "iv_photo_print_delete")
        // The activity is read once here; when none is attached, the click does nothing.
        val baseSelfEditShareActivity = baseSelfEditShareActivity ?: return
        val bookPage = baseSelfEditShareActivity.bookPage
        if (bookPage != null) {
            val page = bookPage.allUpdatePages
            // A null page list is not treated as empty: only a list of size 0 shows the toast and
            // stops the click.
            if (page != null && page.size == 0) {
                ToastUtils.showToast(baseSelfEditShareActivity, "请先添加页面")
                return
            }
        }
        val jsNativeBridge = baseSelfEditShareActivity.jsNativeBridge
        if (jsNativeBridge != null) {
            // The script result arrives later in the callback, which posts to the action's
            // activity as it stands then. If that activity has become null, no dialog appears;
            // with no jsNativeBridge, nothing happens at all.
            WebViewUtils.evaluate(jsNativeBridge.webView, "window.jsBridge.media.count"
            ) { value ->
                this@PhotoPrintDeleteAction.baseSelfEditShareActivity?.runOnUiThread { showDeleteConfirm(baseSelfEditShareActivity, value) }
            }
        }
    }

    /**
     * Enabled when there is no activity or book, and for every non-image theme. An image-theme
     * book is enabled only when allUpdatePages is non-null and non-empty, so 0 pages disables it
     * and 3 pages enables it.
     */
    override fun checkEnable(): Boolean {
        val activity = baseSelfEditShareActivity ?: return true
        val book = activity.book ?: return true
        if (FileTypeChecker.isImageTheme(book.content_theme_type)) {
            val bookPage = activity.bookPage
            if (bookPage != null) {
                val page = bookPage.allUpdatePages
                if (page != null && page.size > 0) return true
            }
            return false
        }
        return true
    }

    /**
     * mediaInfo is the raw script result, read on confirm as a JSON string holding image_count,
     * music_count, video_count and record_count.
     */
    private fun showDeleteConfirm(context: BaseSelfEditShareActivity, mediaInfo: Any?) {
        var message = getMessage(context)
        var confirmTxt = "确定"
        // Image-theme books replace the getMessage prompt with a picture prompt and a different
        // confirm label, and the dialog gets an empty title.
        val isExit = context.book != null && FileTypeChecker.isImageTheme(context.book!!.content_theme_type)
        if (isExit) {
            message = "确定要删除图片吗？"
            confirmTxt = "任性继续"
        }
        val dialog = ConfirmDialog(context, if (isExit) "" else "提示", message, confirmTxt, "取消")
        dialog.show()
        dialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onConfirm() {
                //update image counts
                try {
                    // A missing key gives 0 through optInt, so that total is unchanged. Malformed
                    // JSON only skips the count update; the deletion below still runs.
                    val json = mediaInfo as String
                    val counts = JSONObject(json)
                    val imageCount = counts.optInt("image_count")
                    val musicCount = counts.optInt("music_count")
                    val videoCount = counts.optInt("video_count")
                    val recordCount = counts.optInt("record_count")
                    val bookPage = context.bookPage
                    if (bookPage != null) {
                        val medias = bookPage.medias
                        if (medias != null) {
                            medias.videos = medias.videos - videoCount
                            // Music and record counts both come off audios; music_count 2 and
                            // record_count 1 reduce audios by 3.
                            medias.audios = medias.audios - (musicCount + recordCount)
                            medias.images = medias.images - imageCount
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }


                // the first page of an ordinary book is handed to the listener
                if (context.index == 0 && context.book != null && !FileTypeChecker.isFirstPageTheme(context.book!!.getContent_theme_type()) && !FileTypeChecker.isImageTheme(context.book!!.getContent_theme_type())) {
                    // For page 0 of a book that is neither first-page nor image theme, the
                    // deletion is handed to the listener and nothing is removed here, although the
                    // media totals have already been reduced.
                    onActionListener?.notifyAction(5, 1)
                    dialog.dismiss()
                    return
                }

                val contentPage = context.currentPage
                var pageToShow: ContentPage? = null
                val bookPage = context.bookPage
                if (contentPage != null && bookPage != null) {

                    val pages = bookPage.allUpdatePages
                    if (pages != null && pages.size > 0) {
                        // The list is scanned from the end and matched by reference (===). The
                        // neighbour is picked before removeAt because its positions refer to the
                        // list that still contains the page.
                        var i = pages.size - 1
                        while (i >= 0) {
                            val confrontPage = pages[i]

                            if (contentPage === confrontPage) {
                                pageToShow = neighbourPage(context, pages, i)
                                pages.removeAt(i)
                                // page_count drops by one for each removed page, and
                                // setModifyOrAddContent marks the bookPage as changed.
                                context.book!!.page_count = context.book!!.page_count - 1
                                bookPage.setModifyOrAddContent(true)
                                break
                            }
                            i--
                        }
                    }
                }
                if (pageToShow != null) {
                    val pages = bookPage?.allUpdatePages
                    pages?.let {
                        // Removal shifts the positions, so the neighbour's new index is looked up
                        // again. Deleting B from [A, B, C] picks C; after removal C sits at index
                        // 1, and index becomes 1.
                        var i = it.size - 1
                        while (i >= 0) {
                            val confrontPage = pages[i]
                            // Pages match on a non-empty equal page_id or, failing that, on an
                            // equal non-zero sequence; && binds tighter than ||.
                            if (!StringUtils.isEmpty(pageToShow.page_id) && pageToShow.page_id.equals(confrontPage.page_id) ||
                                pageToShow.sequence != 0L && pageToShow.sequence == confrontPage.sequence
                            ) {
                                context.index = i
                                break
                            }
                            i--
                        }
                    }
                }

                if (pageToShow != null) {
                    // The neighbour becomes the current page and its page_id and sequence are
                    // copied to bookPage. The operation record is then cleared before the listener
                    // receives 5/2.
                    baseSelfEditShareActivity?.currentPage = pageToShow
                    if (context.bookPage != null)
                        context.bookPage!!.setCurrent_page_id(context.currentPage!!.page_id)
                    if (context.bookPage != null)
                        context.bookPage!!.setSequence(context.currentPage!!.sequence)
                    getOperationRecord(this@PhotoPrintDeleteAction).clear()
                    onActionListener?.notifyAction(5, 2)

                } else {
                    // Reached when no neighbour exists: the selection is cleared and the current
                    // page set to null. A book that is neither first-page nor image theme closes
                    // the activity; other themes clean the bridge and stay open.
                    onActionListener?.notifyAction(5, 3)
                    context.cbv_frame?.clearSelection(true)
                    context.currentPage = null
                    // an ordinary book without pages is closed
                    if (context.book != null && !FileTypeChecker.isFirstPageTheme(context.book!!.getContent_theme_type()) && !FileTypeChecker.isImageTheme(context.book!!.getContent_theme_type())) {
                        context.finish()
                        dialog.dismiss()
                        return
                    } else context.jsNativeBridge?.clean()


                }
                dialog.dismiss()

            }
        })
    }

    companion object {

        fun getOperationRecord(action: PhotoPrintDeleteAction): EditHistory {
            return action.mOperationRecordManager
        }

        /**
         * The default prompt is returned unless there is exactly one page or the index is 0. A
         * single page in a first-page theme gets the empty-book warning first; chapter and preface
         * pages come next. Then index 0 in a title-page theme gets the article-deletion warning,
         * and anything else gets the plain prompt.
         */
        private fun getMessage(mActivity: BaseSelfEditShareActivity?): String {
            var mDeleteTip = "确定要删除本页吗？"
            if (mActivity?.bookPage != null) {
                val pages = mActivity.bookPage!!.allUpdatePages
                if (pages != null && (pages.size == 1 || mActivity.index == 0)) {
                    if (pages.size == 1) {
                        if (mActivity.book != null && FileTypeChecker.isFirstPageTheme(mActivity.book!!.getContent_theme_type())) {
                            mDeleteTip = "本页为第一页，删除后将变成空书籍，确定删除吗？"
                            return mDeleteTip
                        }
                    }
                    // Page types PAGE_CHAPTER and PAGE_PREFACE get their own prompts, and these take precedence
                    // over the title-page check.
                    if (mActivity.currentPage != null && mActivity.currentPage!!.page_type == Constants.TypeCodes.PAGE_CHAPTER) {
                        return   "确定要删除本篇章页吗？"
                    } else if (mActivity.currentPage != null && mActivity.currentPage!!.page_type == Constants.TypeCodes.PAGE_PREFACE) {
                        return   "确定要删除本序吗？"
                    }
                    val isTitleDelete =
                        mActivity.index == 0 && FileTypeChecker.isTitlePageTheme(mActivity.book!!.getContent_theme_type())
                    mDeleteTip = if (isTitleDelete) "本页为标题页，删除后将删除本篇文章，确定删除吗？" else "确定要删除本页吗"
                }
            }

            return mDeleteTip
        }



        /**
         * Prefers the following page and falls back to the preceding one. With size 3, position 1
         * returns pages[2] and position 2 returns pages[1].
         */
        private fun neighbourPage(mActivity: BaseSelfEditShareActivity, pages: MutableList<ContentPage>, position: Int): ContentPage? {
            val size = pages.size
            var previewNeighbourPage: ContentPage? = null
            if (size > 1 && position + 1 < size && position + 1 >= 0) {//不是最后一页,跳转到后一页
                previewNeighbourPage = pages[position + 1]
            } else if (size > 1 && position - 1 < size && position - 1 >= 0) {//是最后一页,跳转前一页
                previewNeighbourPage = pages[position - 1]
            } else if (size == 1 && mActivity.book != null
                && !FileTypeChecker.isFirstPageTheme(mActivity.book!!.getContent_theme_type()) && !FileTypeChecker.isImageTheme(mActivity.book!!.getContent_theme_type())) {//是仅有的一页,返回首页
                // With one page, the same entry is returned only for a book that is neither
                // first-page nor image theme. The other themes get null, which leads confirm to
                // the 5/3 branch.
                previewNeighbourPage = pages[0]
            }
            return previewNeighbourPage
        }
    }
}

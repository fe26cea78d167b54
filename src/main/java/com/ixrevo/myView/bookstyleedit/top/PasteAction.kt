/*
 * Pastes the blocks held in the activity's copy map into the current page. A click asks the H5
 * editor for its media counts over the JS bridge. The companion callback parses the reply,
 * refreshes the current page's counters and then picks a path by book theme: a five-image cap for
 * photo themes, a direct paste for direct-paste themes, or per-kind level checks in pasteElements.
 * Every path that pastes ends in pasteSelected, which sends each copied block through
 * jsNativeBridge inside one operation record, and the listener is then told with action 105.
 */
package com.ixrevo.myView.bookstyleedit.top

import android.webkit.ValueCallback
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.WebViewUtils
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.bean.SelfEditParma
import com.ixrevo.myView.bookstyleedit.EnableCheckable
import org.json.JSONException
import org.json.JSONObject

/**
 * 粘贴动作的实现。
 * 当粘贴板中有编辑者复制的内容，按下此按钮的时候讲复制的内容粘贴到当前页。
 */
class PasteAction : BaseTopButton(), EnableCheckable {

    override fun click() {
        // 询问 H5 当前的媒体数量，回调后继续执行粘贴逻辑
        queryMediaCountAndPaste()
        // Paste is marked unavailable on the top-button view right after the count query is
        // issued, without waiting for its result.
        mBookStyleEditTopButtonView?.isAbleToPaste = false
    }

    override fun getSubClassObject(): Any? {
        return this
    }

    /**
     * 询问 H5 端当前的媒体资源数量（图片/音乐/视频/录音），
     * 在回调中执行粘贴逻辑。
     */
    private fun queryMediaCountAndPaste() {
        val activity = baseSelfEditShareActivity ?: return

        // 无可粘贴内容时不发起询问
        if (activity.multiSelfEditParamToCopy.isNullOrEmpty()) {
            return
        }

        // The H5 side is expected to answer with a JSON object holding image_count, music_count,
        // video_count and record_count, and the raw string is handed to handleMediaCountResult.
        val css = "window.jsBridge.media.count"
        WebViewUtils.evaluateJavascript(activity.xv_edit, css, ValueCallback<String> { result ->
            handleMediaCountResult(activity, this@PasteAction, result)
        })
    }

    /**
     * 将所有待粘贴内容通过 JS 桥粘贴到当前页，并记录此次操作。
     */
    private fun pasteSelected() {
        // The whole paste runs inside addRecord so that it becomes one operation record, and the
        // page is flagged as having changed content before any block is sent.
        addRecord({
            val activity = baseSelfEditShareActivity ?: return@addRecord
            activity.bookPage?.setModifyOrAddContent(true)
            // Blocks are sent in the map's own iteration order, and all of them use the same
            // content_id.
            activity.multiSelfEditParamToCopy?.entries?.forEach { entry ->
                activity.jsNativeBridge?.pasteElement(entry.value, activity.content_id)
            }
        })
    }

    /**
     * 粘贴复制的内容，粘贴前检查视频、音频和图片的数量权限。
     */
    private fun pasteElements(selfEditParms: java.util.HashMap<String, SelfEditParma>) {
        val activity = baseSelfEditShareActivity ?: return

        // 判断当前页是否允许贴图/音视频等
        val currentPage = activity.currentPage
        // Blocks of type 3, 4 or 5 on a page of type 7 or 9 end the method silently, so nothing at
        // all is pasted.
        val unsupported = (selfEditParms.entries.any { it.value.block_type == 5 || it.value.block_type == 4 || it.value.block_type == 3 }) &&
            currentPage != null && (currentPage.page_type.toInt() == 7 || currentPage.page_type.toInt() == 9)
        if (unsupported) {
            return
        }
        var addImageCount = 0
        var addVideoCount = 0
        var addRecordCount = 0
        // Type 2 counts as an image, types 4 and 5 count as records and type 3 counts as a video;
        // other types count toward none, so copying two type-1 blocks leaves all three counters at
        // zero.
        selfEditParms.entries.forEach {
            if (it.value.block_type == 2) addImageCount++
            if (it.value.block_type == 5 || it.value.block_type == 4) addRecordCount++
            if (it.value.block_type == 3) addVideoCount++
        }

        // When media blocks are present, pasting needs book, bookPage and its medias to be
        // non-null; if any of them is null, nothing is pasted.
        if (addImageCount + addVideoCount + addRecordCount > 0) {
            if (activity.book != null && activity.bookPage != null && activity.bookPage.medias != null) {
                // Level checks run for video, then record, then image, and the first result of
                // zero or less ends the method before anything is pasted.
                if (addVideoCount != 0) {
                    if (activity.bookLevelUtils.checkLevelResult(3, addVideoCount, null) <= 0) return
                }
                if (addRecordCount != 0) {
                    if (activity.bookLevelUtils.checkLevelResult(2, addRecordCount, null) <= 0) return
                }
                if (addImageCount != 0) {
                    if (activity.bookLevelUtils.checkLevelResult(1, addImageCount, null) <= 0) return
                }

                // The editor frame is reset before pasting, and the page counters grow only after
                // pasteSelected has been called.
                activity.cbv_frame?.resetEditor()
                pasteSelected()
                activity.currentPage?.let {
                    it.videos += addVideoCount
                    it.audios += addRecordCount
                    it.images += addImageCount
                }
            }
            return
        }

        // With no media blocks the paste skips the level checks, and the counters added below are
        // all zero.
        activity.cbv_frame?.resetEditor()
        pasteSelected()
        activity.currentPage?.let {
            it.videos += addVideoCount
            it.audios += addRecordCount
            it.images += addImageCount
        }
    }

    override fun checkEnable(): Boolean {
        val activity = baseSelfEditShareActivity ?: return false
        val currentSelfEditParam = activity.cbv_frame?.getCurrentSelfEditParam()
        val isTemp = currentSelfEditParam != null && currentSelfEditParam.isTemp
        // Enabled only when something is copied, the book's theme does not disable paste and the
        // current element is not a temporary one.
        return !activity.multiSelfEditParamToCopy.isNullOrEmpty() && !FileTypeChecker.isPasteDisabledTheme(activity.book?.content_theme_type) && !isTemp
    }

    /**
     * 检查新增图片是否超过剩余容量上限。
     * @param considerCopyCount true 表示按待粘贴内容的数量判断，false 表示只判断能否新增一张图片
     * @return true 表示可以继续粘贴/新增，false 表示已超限
     */
    private fun checkImageLimit(considerCopyCount: Boolean): Boolean {
        val activity = baseSelfEditShareActivity ?: return false
        val bookPage = activity.bookPage
        val multiCopy = activity.multiSelfEditParamToCopy ?: return false
        if (bookPage == null) {
            return false
        }
        // Compares the existing image count plus the whole copy map's size against the page's
        // image rights. For example, 8 images plus 3 copied against a right of 10 gives 11 > 10,
        // so the level check is shown with count 3 and false is returned.
        if (considerCopyCount) {
            // 需要考虑待粘贴内容的数量
            val copyImageCount = multiCopy.size
            val needToAdd = bookPage.medias.images + copyImageCount
            val maxSpace = activity.bookPage.rights.images
            if (needToAdd > maxSpace) {
                baseSelfEditShareActivity?.bookLevelUtils?.checkLevelResult(1, multiCopy.size, null)
                return false
            }
        } else {
            // 只判断是否还能新增1张图片
            val maxSpace = activity.bookPage.rights.images
            // Here one more image fits only while the current count is below the right, so at 10
            // of 10 this returns false.
            if ((bookPage.medias.images) >= maxSpace) {
                baseSelfEditShareActivity?.bookLevelUtils?.checkLevelResult(1, 1, null)
                return false
            }
        }
        return true
    }

    private fun showToast(msg: String) {
        val act = baseSelfEditShareActivity
        // The toast is posted through runOnUiThread because it is called from the JavaScript
        // result callback, and with no activity nothing is shown.
        act?.runOnUiThread { ToastUtils.showToast(baseSelfEditShareActivity, msg) }
    }

    companion object {
        /**
         * Runs when the media-count query answers. Missing keys read as 0 through optInt, and a
         * reply that is not a JSON object is caught as JSONException and only printed, so nothing
         * is pasted.
         */
        private fun handleMediaCountResult(activity: BaseSelfEditShareActivity, pasteAction: PasteAction, result: String) {
            try {
                val counts = JSONObject(result)
                val imageCount = counts.optInt("image_count")
                val audioCount = counts.optInt("music_count")
                val videoCount = counts.optInt("video_count")
                val recordCount = counts.optInt("record_count")

                var pasteable = true
                val currentPage = activity.currentPage
                // Pages of type 7 or 9 accept only block type 1, and a single block of another
                // type is enough to refuse the whole paste with a toast.
                if (currentPage != null && (currentPage.page_type.toInt() == 7 || currentPage.page_type.toInt() == 9)) {
                    // 序或篇章页只允许粘贴文字块
                    for (entry in activity.multiSelfEditParamToCopy) {
                        if (entry.value.block_type.toInt() != 1) {
                            pasteable = false
                        }
                    }
                }
                if (!pasteable) {
                    pasteAction.showToast("序或篇章页只能粘贴文字")
                    return
                }
                // The page counters are overwritten with H5's counts before any limit is checked,
                // with the music and record counts merged into audios.
                activity.currentPage?.apply {
                    videos = videoCount
                    audios = audioCount + recordCount
                    images = imageCount
                }
                val book = activity.book
                if (book != null) {
                    if (FileTypeChecker.isPhotoTheme(book.content_theme_type)
                        || FileTypeChecker.isPhotoAlbumTheme(activity.book.content_theme_type)
                    ) {
                        // On photo themes only blocks of type 8 or 12 count as images here.
                        val copyImageCount = activity.multiSelfEditParamToCopy.entries.count {
                            it.value.block_type.toInt() == 8 || it.value.block_type.toInt() == 12
                        }
                        if (copyImageCount > 0) {
                            val currentPageImageCount = activity.currentPage.images
                            val maxImages = 5
                            // Per-page cap: with 3 images already on the page, 2 copied images fit
                            // (5 ≤ 5), while 3 copied images (6) get the toast instead.
                            if (currentPageImageCount + copyImageCount <= maxImages) {
                                if (pasteAction.checkImageLimit(true)) {
                                    val bookPage = activity.bookPage
                                    if (bookPage != null) {
                                        val medias = bookPage.medias
                                        // bookPage's media count rises by the size of the whole
                                        // copy map, while the current page's count rises only by
                                        // the type 8/12 count.
                                        medias.images = bookPage.medias.images + activity.multiSelfEditParamToCopy.size
                                        pasteAction.pasteSelected()
                                        activity.currentPage.images += copyImageCount
                                    }
                                }
                            } else {
                                pasteAction.showToast("这本书每页只能添加${maxImages}张图片～")
                            }
                        } else {
                            pasteAction.pasteElements(activity.multiSelfEditParamToCopy)
                        }
                    } else if (FileTypeChecker.isDirectPasteTheme(activity.book?.content_theme_type)) {
                        // Direct-paste themes clear allKnownSelfEditParams and paste with no count
                        // or level checks.
                        activity.allKnownSelfEditParams.clear()
                        pasteAction.pasteSelected()
                    } else {
                        pasteAction.pasteElements(activity.multiSelfEditParamToCopy)
                    }
                }
                // Action 105 is sent after every theme branch, even ones that pasted nothing or
                // had a null book, but not after the type refusal or a parse failure.
                pasteAction.onActionListener?.notifyAction(105, 0)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}

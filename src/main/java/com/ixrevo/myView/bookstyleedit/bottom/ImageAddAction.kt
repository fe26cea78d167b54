/*
 * Image-adding action. click asks the JS bridge for the page's elements and then, on the UI
 * thread, sets the template flag and routes by theme type. Video pages in mixed-media themes, and
 * photo, photo-print and template themes, go to checkMediaCount. Other themes open addPic with a
 * limit from bookLevelUtils. checkMediaCount reads the page's image count from the web view and
 * opens the gallery with a count capped by the five-per-page limit and by the remaining rights.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import cn.finalteam.galleryfinal.GalleryFinal
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.WebViewUtils
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.bean.BookShelf
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class ImageAddAction : PhotoPrintMediaAction() {
    override fun getSubClassObject(): Any? {
        return this
    }

    override fun click() {
        // Without a book, the bridge is never called.
        val book: BookShelf = baseSelfEditShareActivity?.book ?: return
        baseSelfEditShareActivity?.jsNativeBridge?.getElements { elements ->
            baseSelfEditShareActivity?.runOnUiThread {
                try {
                    // A literal "null" result or a parse error leaves the template flag unchanged,
                    // and the theme routing below still runs.
                    if (elements != null && "null" != elements.toString()) {
                        val array = JSONArray(elements.toString())
                        if (FileTypeChecker.isTemplateTheme(baseSelfEditShareActivity?.book?.content_theme_type)) {
                            // For template themes the flag is true only when the page has no
                            // elements.
                            if (array.length() == 0) {
                                isAddPicToSelectTemplate = true
                            } else {
                                isAddPicToSelectTemplate = false
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (FileTypeChecker.isMixedMediaTheme(book.content_theme_type)) {
                    // In a mixed-media theme, a page content_type of 2 goes straight to
                    // checkMediaCount, and the other checks are skipped.
                    val isVideo = baseSelfEditShareActivity?.bookPage?.content_type == 2
                    if (isVideo) {
                        checkMediaCount()
                        return@runOnUiThread
                    }
                }
                if (FileTypeChecker.isPhotoTheme(book.content_theme_type) || FileTypeChecker.isPhotoPrint(book.content_theme_type)) {
                    checkMediaCount()
                } else if (FileTypeChecker.isTemplateTheme(book.content_theme_type)) {
                    checkMediaCount()
                } else {
                    // A null, zero or negative limit from checkLevelResult(1, 0, null) opens
                    // nothing.
                    val imageLimitResult = baseSelfEditShareActivity?.bookLevelUtils?.checkLevelResult(1, 0, null)
                    if (imageLimitResult != null && imageLimitResult > 0) {
                        addPic(2008, imageLimitResult, 1)
                    }
                }
            }
        }
    }

    fun checkMediaCount() {
        val activity: BaseSelfEditShareActivity? = baseSelfEditShareActivity
        if (activity != null) {
            val pages = activity.bookPage?.allUpdatePages
            // An empty page list shows a toast and stops; a null list goes on to the JS query.
            if (pages != null && pages.size == 0) {
                ToastUtils.showToast(activity, "请先添加页面")
                return
            }
            WebViewUtils.evaluateJs(activity.jsNativeBridge?.webView,
                    "window.jsBridge.media.count") { result ->
                try {
                    val imageObj = JSONObject(result as String)
                    // optInt gives 0 when image_count is absent, so such a page counts as empty.
                    val imageCount = imageObj.optInt("image_count")
                    // At most 5 images per page
                    if (imageCount == 5) {
                        // The toast is posted to the UI thread from inside the JS result callback.
                        baseSelfEditShareActivity?.runOnUiThread {
                            ToastUtils.showToast(activity, "这本书每页只能添加5张图片～")
                        }
                        return@evaluateJs
                    }

                    val bookPage = activity.bookPage
                    if (bookPage != null) {
                        val medias = bookPage.medias
                        val rights = bookPage.rights
                        if (medias != null && rights != null) {
                            // Example: rights 10 and medias 7 give 3; with imageCount 4, more is
                            // 1, so the gallery opens for 1 image.
                            var canAddCount = rights.images - medias.images
                            if (canAddCount > 0) {
                                val more = 5 - imageCount
                                canAddCount = if (canAddCount > more) more else canAddCount
                                GalleryFinal.openGalleryWithMinSize(2008, canAddCount, 1, GalleryFinal.DEFAULT_MIN_WIDTH, GalleryFinal.DEFAULT_MIN_HEIGHT, mOnHandlerResultCallback)
                            } else {
                                // With no rights left, checkLevelResult(1, 1, null) runs on the UI
                                // thread, and its result is not used.
                                baseSelfEditShareActivity?.runOnUiThread {
                                    baseSelfEditShareActivity?.bookLevelUtils?.checkLevelResult(1, 1, null)
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }
}

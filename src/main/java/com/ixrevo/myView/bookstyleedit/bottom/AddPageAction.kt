/*
 * Adds a new page to the book being edited. click clears and redraws the frame's selection, then,
 * for fixed-page themes, refuses once the update-page list has reached the available page count
 * plus the resource page count; otherwise it hands addPage to getWebContent. addPage runs on the
 * UI thread. It builds a ContentPage that copies the current page's type and header and inserts it
 * into allUpdatePages. It sends the page's size configs and the style's wrapper, header and footer
 * to the JS bridge. It then makes the new page current, notifies the listener and marks the book
 * page as modified.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import app.config.Constants
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.bean.ContentPage
import com.ixrevo.myView.bookstyleedit.ElementAction
import org.json.JSONObject
import java.util.Random

/**
 * 添加页
 */
class AddPageAction : ElementAction() {


    private fun addPage() {
        baseSelfEditShareActivity?.run {baseSelfEditShareActivity?.runOnUiThread {
            // index is advanced first and then used as the insertion position in allUpdatePages,
            // so with index 2 the new page is inserted at 3.
            index++
            var typeCode = Constants.TypeCodes.codeNone
            var pageHeader = ""
            // Without a current page the new page keeps codeNone and an empty header; a null or
            // empty header on the current page also leaves it empty.
            if (currentPage != null) {
                typeCode = currentPage.page_type
                if (currentPage.page_header != null) {
                    if (!StringUtils.isEmpty(currentPage.page_header)) {
                        pageHeader = currentPage.page_header
                    }
                }
            }
            val newPage = ContentPage()
            newPage.page_header = pageHeader
            newPage.book_id = book?.book_id.toString()
            newPage.page_type = typeCode
            newPage.content_id = bookPage?.content_id
            newPage.isResource = 1
            // The sequence is a random number from 0 to 9999, and bookPage is given the same
            // value.
            newPage.sequence = Random().nextInt(10000).toLong()
            bookPage?.setCurrent_page_id(newPage.page_id)
            bookPage?.sequence = newPage.sequence
            bookPage?.allUpdatePages?.add(index, newPage)
            // The size id defaults to the book's; a non-empty size id on the new page replaces it.
            var size_id = book?.sizeInfo?.size_id
            if (null != newPage.sizeInfo) {
                val size_id_new = newPage.sizeInfo.size_id
                if (!StringUtils.isEmpty(size_id_new)) {
                    size_id = size_id_new
                }
            }
            val configs = pageStyle?.parseConfigs(size_id)
            // The parsed configs are wrapped as JSON and given the activity's current scaleX and
            // scaleY before they are passed to the bridge.
            val configsJson = JSONObject(configs)
            configsJson.put("scaleX", scaleX)
            configsJson.put("scaleY", scaleY)
            book.page_count++
            jsNativeBridge?.apply {
                val page_wrapper = baseSelfEditShareActivity?.pageStyle?.page_wrapper
                val header = baseSelfEditShareActivity?.pageStyle?.header
                val footer = baseSelfEditShareActivity?.pageStyle?.footer
                content(configsJson, newPage.page_type, page_wrapper, pageHeader, header, footer, null)
            }


            currentPage = newPage
            // Sent only after currentPage points to the new page, with action code 4 and position
            // 0.
            onActionListener?.notifyAction(4, 0)
            ToastUtils.showToast(this, "添加成功！")

            cbv_frame?.clearAllParams()

            mOperationRecordManager.setCurrentIndex(0)

            bookPage?.isModifyOrAddContent = true
        }}
    }

    override fun click() {
            baseSelfEditShareActivity?.run {
                cbv_frame?.run {
                    clearAllParams()
                    invalidate()
                }

            }

            if(baseSelfEditShareActivity != null){
                val currentBook = baseSelfEditShareActivity!!.book
                if(currentBook != null && FileTypeChecker.isFixedPageTheme(currentBook.content_theme_type)){


                    val hyLevel = baseSelfEditShareActivity?.bookPage?.getAvailable()
                    if(hyLevel != null){
                        // For example, with 10 available pages and 2 resource pages, adding stops
                        // once allUpdatePages holds 12 entries.
                        if(baseSelfEditShareActivity?.bookPage?.getAllUpdatePages()!!.size >=
                                baseSelfEditShareActivity?.bookPage?.getAvailable()!!.pages + baseSelfEditShareActivity?.bookPage?.getAllResoucePages()!!.size){
                            ToastUtils.showToast(baseSelfEditShareActivity, "已经达到固定页数，不能再添加")
                            return
                        }
                    }

                }
            }
            // addPage is passed as a function reference, so the page is added only when
            // getWebContent invokes it.
            getWebContent(::addPage)
        }

    override fun getSubClassObject(): Any? {
        return this
    }
}

/*
 * Duplicates the current page of a book being edited. checkEnable allows the action unless the
 * book uses a style-edit theme and has no pages. click fetches the current page's content with the
 * activity's jsNativeBridge; addDuplicatePage then deep-copies the returned page, inserts the copy
 * after the current index, sends listener code 24 and marks the book page as modified.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.bean.ContentPage
import com.ixrevo.myView.bookstyleedit.ElementAction
import com.ixrevo.myView.bookstyleedit.EnableCheckable
import java.io.IOException
import java.util.Random

class DuplicatePageAction : ElementAction(), EnableCheckable {
    override fun checkEnable(): Boolean {
        // Without an activity or book, or for themes that are not style-edit, the action stays
        // enabled.
        val activity = baseSelfEditShareActivity ?: return true

        val book = activity.book ?: return true
        if (!FileTypeChecker.isStyleEditTheme(book.content_theme_type)) {
            return true
        }

        val pages = activity.bookPage?.allUpdatePages
        return pages != null && pages.isNotEmpty()
    }

    override fun click() {
        baseSelfEditShareActivity?.let { activity ->
            activity.bookPage?.allUpdatePages?.let { pages ->
                if (pages.isEmpty()) {
                    ToastUtils.showToast(activity, "请先添加页面")
                    return
                }
            }

            val currentPage = activity.currentPage ?: return
            ShiqiUtils.fetchPageContent(activity.jsNativeBridge, activity.bookPage, currentPage) { page, extraInfo ->
                addDuplicatePage(activity, this, page, extraInfo)
            }
        }
    }

    companion object {
        @JvmStatic
        private fun addDuplicatePage(
            activity: BaseSelfEditShareActivity,
            action: DuplicatePageAction,
            currentPage: ContentPage?,
            extraInfo: String?
        ) {
            currentPage?.let { sourcePage ->
                activity.currentPage = sourcePage
                try {
                    // The copy loses its page_id and gets a random sequence in 0..9999;
                    // IOException or ClassNotFoundException from deepCopy is only logged, and
                    // nothing is inserted.
                    val newPage = ShiqiUtils.deepCopy(sourcePage)!!.apply {
                        page_id = null
                        sequence = Random().nextInt(10000).toLong()
                    }
                    // For index 2 the copy lands at position 3 and later pages shift by one.
                    activity.bookPage?.allUpdatePages?.add(activity.index + 1, newPage)
                    action.onActionListener?.notifyAction(24, 0)
                    ToastUtils.showToast(activity, "添加成功！")
                    activity.bookPage?.setModifyOrAddContent(true)
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}

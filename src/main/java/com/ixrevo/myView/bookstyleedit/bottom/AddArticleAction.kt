/*
 * Handles the add-article button of the book style editor. clickView opens a popup built for the
 * current page type, and the popup's index picks a path. Choice 1 sends listener code 16 when
 * isModifyCurrentArticle() is true; otherwise it opens an article chooser, which is the space
 * chooser or the private chooser depending on the book type. Choice 2 goes through showEditPrompt.
 * That may show a confirm dialog, gated by a stored preference, before it sends code 19 or opens
 * GroupArticleEditActivity. clickView does nothing when baseSelfEditShareActivity is null.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Intent
import android.view.View
import app.config.Constants
import com.landenix.framework.app.Ioc
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.SpUtils
import com.ixrevo.activity.GroupArticleEditActivity
import com.ixrevo.activity.PrivateArticleChooseActivity
import com.ixrevo.activity.SpaceChooseArtActiviy
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.bookstyleedit.ElementAction
import com.ixrevo.myView.pw.BookAddModifyAritlcePW

class AddArticleAction : ElementAction() {

    override fun clickView(targetView: View) {
        baseSelfEditShareActivity?.let { activity ->
            BookAddModifyAritlcePW(activity, activity.currentPage.page_type).apply {
                show(targetView)
                setListener { index -> handlePopupSelection(index) }
            }
        }
    }

    private fun handlePopupSelection(index: Int) {
        // Indices other than 1 and 2 fall through the when and do nothing.
        when (index) {
            1 -> if (isModifyCurrentArticle()) {
                onActionListener?.notifyAction(16, 0)
            } else {
                startPrivateArticleChoose()
            }

            2 -> showEditPrompt()
        }
    }

    private fun startPrivateArticleChoose() {
        baseSelfEditShareActivity?.let { activity ->
            val book = activity.book
            // 类型为 "3" 的书从空间中选择文章
            if (book != null && book.type.equals("3", ignoreCase = true)) {
                startSpaceChooseArticle()
            } else {
                // Extras are passed mostly as strings: book_id goes through toString(), and
                // book_type is added only when a book exists.
                val intent = Intent(activity, PrivateArticleChooseActivity::class.java).apply {
                    putExtra(PrivateArticleChooseActivity.FROM, 1)
                    putExtra("book_id", activity.book?.book_id.toString())
                    putExtra("content_id", activity.bookPage?.content_id)
                    putExtra("isNewArticle", true)
                    activity.book?.let { putExtra("book_type", it.type) }
                    putExtra("theme_type", "2")
                }
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Unlike startGroupArticleEdit, this launch goes through the application context from Ioc
     * rather than the activity; space_id comes from the book.
     */
    private fun startSpaceChooseArticle() {
        Intent(baseSelfEditShareActivity, SpaceChooseArtActiviy::class.java).apply {
            putExtra("type", 1)
            putExtra("book_id", baseSelfEditShareActivity?.book?.book_id.toString())
            putExtra("content_id", baseSelfEditShareActivity?.bookPage?.content_id)
            putExtra(SpaceChooseArtActiviy.SPACE_ID, baseSelfEditShareActivity?.book?.space_id)
        }.also { intent ->
            ShiqiUtils.startActivity(Ioc.getIoc().application, intent)
        }
    }

    private fun showEditPrompt() {
        // The flag defaults to true, so the prompt keeps appearing until the user picks the
        // do-not-remind button, which stores false under the same key.
        val needShowPrompt = SpUtils.get(baseSelfEditShareActivity, "self_style_edit_article_prompt", true) as Boolean
        if (needShowPrompt) {
            ConfirmDialog(baseSelfEditShareActivity, "", "自定义排版后再次修改内容，当前文章排版会丢失。", "任性继续", "不再提示").apply {
                setDialogListener(object : ConfirmDialog.ConfirmDialogListener {
                    // Both buttons continue the same way; onDoNotRemind also persists the flag
                    // first.
                    override fun onContinue() {
                        if (isModifyCurrentArticle()) {
                            onActionListener?.notifyAction(19, 0)
                        } else {
                            startGroupArticleEdit()
                        }
                    }

                    override fun onDoNotRemind() {
                        SpUtils.put(baseSelfEditShareActivity, "self_style_edit_article_prompt", false)
                        if (isModifyCurrentArticle()) {
                            onActionListener?.notifyAction(19, 0)
                        } else {
                            startGroupArticleEdit()
                        }
                    }
                })
                show()
                setStyle(ConfirmDialog.STYLE_TOUCH_OUTSIDE_CLOSE)
            }
        } else {
            // With the prompt turned off, the same branch runs at once without a dialog.
            if (isModifyCurrentArticle()) {
                onActionListener?.notifyAction(19, 0)
            } else {
                startGroupArticleEdit()
            }
        }
    }

    private fun startGroupArticleEdit() {
        Intent(baseSelfEditShareActivity, GroupArticleEditActivity::class.java).apply {
            putExtra("towhere", 2)
            putExtra("book_id", baseSelfEditShareActivity?.book?.book_id.toString())
            // The current page's content_id is sent both as book_article_id and as content_id.
            putExtra("book_article_id", baseSelfEditShareActivity?.bookPage?.content_id)
            putExtra("content_id", baseSelfEditShareActivity?.bookPage?.content_id)
            putExtra("type", "1")
            putExtra("isAginEdit", false)
            putExtra("isAddInBook", true)
            // True when there is no current page or its page_type differs from
            // Constants.TypeCodes.noAddPicPage; a page of that type opens the editor with this set
            // to false.
            putExtra("isShowAddPicWhenStartEdit", baseSelfEditShareActivity?.currentPage == null ||
                    Constants.TypeCodes.noAddPicPage != baseSelfEditShareActivity?.currentPage?.page_type)
        }.also { intent ->
            ShiqiUtils.startActivity(baseSelfEditShareActivity, intent)
        }
    }

    /**
     * Popup handling lives in clickView, which has the anchor view.
     */
    override fun click() {
        // 保持空实现
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}

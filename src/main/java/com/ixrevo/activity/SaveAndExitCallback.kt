package com.ixrevo.activity

import com.ixrevo.myView.ConfirmDialog

/**
 * Save keeps the current page in the local edit copy through the book model, discard deletes that
 * copy; both then finish. finish runs even when book or bookPage is null.
 */
class SaveAndExitCallback(private val activity: BaseSelfEditActivity) : ConfirmDialog.ConfirmDialogListener {
    override fun onSaveAndExit() {
        if (activity.book != null && activity.bookPage != null) {
            val bookModel = activity.iBookModle
            bookModel?.saveBookPage(activity.bookPage, activity.currentPage)
        }
        activity.finish()
    }

    override fun onDiscardAndExit() {
        if (activity.book != null && activity.bookPage != null) {
            val bookModel = activity.iBookModle
            bookModel?.deleteBookPage(activity.book?.book_id?.toString(), activity.bookPage?.content_id)
        }
        activity.finish()
    }
}

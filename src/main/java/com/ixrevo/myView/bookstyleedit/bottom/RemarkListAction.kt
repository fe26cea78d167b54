/*
 * Opens RemarkListActivity for the current book, passing book_id, year and cross_year as the
 * extras book_id, year and cross.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Intent
import com.ixrevo.activity.RemarkListActivity
import com.ixrevo.myView.bookstyleedit.ElementAction

class RemarkListAction : ElementAction() {
    override fun click() {
        val intent = Intent(baseSelfEditShareActivity, RemarkListActivity::class.java)
        // A missing book makes every extra null, and the intent is still built.
        intent.putExtra("book_id", baseSelfEditShareActivity?.book?.book_id)
        intent.putExtra("year", baseSelfEditShareActivity?.book?.year)
        intent.putExtra("cross", baseSelfEditShareActivity?.book?.cross_year)
        // Without an activity, the intent is built but never started.
        baseSelfEditShareActivity?.startActivity(intent)
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}

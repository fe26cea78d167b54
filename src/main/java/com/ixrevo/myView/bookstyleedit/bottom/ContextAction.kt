/*
 * Photo-print media action whose click calls handleAction(1). It can be tied to an activity after
 * construction, and its book handler is empty, so book actions never reach the superclass.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Context
import android.content.Intent
import com.ixrevo.activity.BaseSelfEditShareActivity

open class ContextAction : PhotoPrintMediaAction() {
    override fun getSubClassObject(): Any? {
        return this
    }

    override fun click() {
        handleAction(1)
    }

    /**
     * Any other kind of context leaves the current binding as it was.
     */
    fun bindActivity(ctx: Context) {
        if (ctx is BaseSelfEditShareActivity) {
            baseSelfEditShareActivity = ctx
        }
    }

    // Book actions are ignored here
    override fun bookHandleAction(intentParams: Intent) {

    }
}

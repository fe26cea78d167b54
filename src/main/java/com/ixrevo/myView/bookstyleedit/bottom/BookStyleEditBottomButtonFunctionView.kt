/*
 * Fans events from the host out to the action of each bottom button item, skipping buttons without
 * an action. Intents always go out, but activity results go out only when the result code is
 * RESULT_OK.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet

class BookStyleEditBottomButtonFunctionView : BookStyleEditBottomButtonView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Passes the intent on to the action of every bottom button.
     */
    fun dispatchBookHandleAction(intent: Intent) {
        bottomButtonItems.forEach {
            it.action?.bookHandleAction(intent)
        }
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // Cancelled or failed results never reach any action.
        if (resultCode != Activity.RESULT_OK) return
        bottomButtonItems.forEach {
            it.action?.onActivityResult(requestCode, resultCode, data)
        }
    }
}

/*
 * ImageAddAction variant with the same click flow and media checks, which drops book actions
 * instead of passing them to the superclass.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Intent

class SilentImageAddAction : ImageAddAction() {

    override fun getSubClassObject(): Any? {
        return this
    }

    // Book actions are ignored here
    override fun bookHandleAction(intentParams: Intent) {

    }
}

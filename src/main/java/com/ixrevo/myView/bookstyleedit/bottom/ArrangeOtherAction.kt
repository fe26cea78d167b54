/*
 * Forwards a click to the action listener as notifyAction(32, 13); nothing happens without a
 * listener.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import com.ixrevo.myView.bookstyleedit.ElementAction

class ArrangeOtherAction : ElementAction() {
    override fun click() {
        onActionListener?.notifyAction(32, 13)
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}

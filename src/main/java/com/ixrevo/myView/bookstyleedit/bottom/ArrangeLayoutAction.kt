/*
 * Forwards a click to the action listener as notifyAction(23, 0); nothing happens without a
 * listener.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import com.ixrevo.myView.bookstyleedit.ElementAction

class ArrangeLayoutAction : ElementAction() {
    override fun click() {
        onActionListener?.notifyAction(23, 0)
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}

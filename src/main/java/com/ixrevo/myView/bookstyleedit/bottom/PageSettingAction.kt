/*
 * Bottom-bar action that forwards code 31 to the action listener on click; without a listener it
 * has no effect.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import com.ixrevo.myView.bookstyleedit.ElementAction

class PageSettingAction : ElementAction() {
    override fun click() {
        onActionListener?.notifyAction(31, 0)
    }

    override fun getSubClassObject(): Any? {
        return this
    }

}

/*
 * Extends PhotoPrintMediaAction but only forwards clicks as notifyAction(33, 0); its
 * bookHandleAction ignores the intent.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Intent

class ListenerNotifyAction : PhotoPrintMediaAction() {
    override fun click() {
        onActionListener?.notifyAction(33, 0)
    }

    override fun bookHandleAction(intentParams: Intent) {
        // 保持空实现
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}

/*
 * Bottom-bar action whose click only forwards code 29 to the action listener, and does nothing
 * when no listener is set.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import com.ixrevo.myView.bookstyleedit.ElementAction
import com.ixrevo.myView.bottomsheetview.BottomSheetOtherSetting

class OtherSettingAction : ElementAction() {
    private var otherSetting: BottomSheetOtherSetting = BottomSheetOtherSetting()

    override fun click() {
        onActionListener?.notifyAction(29, 0)
    }

    override fun getSubClassObject(): Any? {
        return this
    }

}

/*
 * On click, re-runs the bottom button view's update with its own params and activity plus the
 * item's exclusive flag; a null view skips it.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import com.ixrevo.myView.bookstyleedit.ElementAction

class BottomButtonUpdateAction : ElementAction() {
    override fun click() {
        mBookStyleEditBottomButtonView?.update(
            mBookStyleEditBottomButtonView?.params,
            mBookStyleEditBottomButtonView?.baseSelfEditShareActivity,
            mBottomButtonItem?.exclusive
        )
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}

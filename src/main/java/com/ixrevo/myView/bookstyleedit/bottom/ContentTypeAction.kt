/*
 * On click, when the activity and its book exist, maps the book page's content_type to a listener
 * code: 4 sends notifyAction(28, 14), 5 sends notifyAction(28, 13), other types nothing.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import com.ixrevo.myView.bookstyleedit.ElementAction

class ContentTypeAction : ElementAction() {
    override fun click() {
        baseSelfEditShareActivity?.let { activity ->
            activity.book?.let {
                when (activity.bookPage.content_type) {
                    4 -> onActionListener?.notifyAction(28, 14)

                    5 -> onActionListener?.notifyAction(28, 13)
                }
            }
        }
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}

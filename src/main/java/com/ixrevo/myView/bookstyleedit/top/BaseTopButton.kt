/*
 * Action base holding a top-bar button's item and its owning view, both null until assigned.
 */
package com.ixrevo.myView.bookstyleedit.top

import com.ixrevo.myView.bookstyleedit.ElementAction

abstract class BaseTopButton : ElementAction() {
    var mTopButtonItem: BookStyleEditTopButtonView.TopButtonItem? = null
    var mBookStyleEditTopButtonView: BookStyleEditTopButtonView? = null
}

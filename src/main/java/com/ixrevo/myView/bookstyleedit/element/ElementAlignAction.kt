/*
 * Subclasses AlignAction with no changes, and only this module can construct it.
 */
package com.ixrevo.myView.bookstyleedit.element

import com.ixrevo.myView.bookstyleedit.bottom.AlignAction

class ElementAlignAction internal constructor() : AlignAction() {
}

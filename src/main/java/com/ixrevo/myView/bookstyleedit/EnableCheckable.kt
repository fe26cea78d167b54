/*
 * Declares one Boolean check, checkEnable, for implementers to define.
 */
package com.ixrevo.myView.bookstyleedit

interface EnableCheckable {
    fun checkEnable(): Boolean
}

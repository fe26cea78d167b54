/*
 * Declares one Boolean check, checkLevel, for implementers to define.
 */
package com.ixrevo.myView.bookstyleedit

interface LevelCheckable {
    fun checkLevel(): Boolean
}

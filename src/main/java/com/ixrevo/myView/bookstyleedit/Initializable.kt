/*
 * Declares one no-argument, no-result init() for implementers to provide.
 */
package com.ixrevo.myView.bookstyleedit

interface Initializable {
    fun init()
}

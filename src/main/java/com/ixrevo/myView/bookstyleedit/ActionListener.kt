/*
 * Callback through which edit actions report an action code, a position and optional values.
 */
package com.ixrevo.myView.bookstyleedit

interface ActionListener {

    fun notifyAction(action:Int, position:Int, vararg value:Any)

    companion object
}

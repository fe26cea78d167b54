package com.ixrevo.myView.bookstyleedit

open class ElementStyleState {
    var width: Int = 0
    var viewId: Int = 0
    open var sortOrder: Int = 0
    var flagMask: Int = 0
    var iconRes: Int = 0
    var selectedIconRes: Int = 0
    /** The button's action code (matched by updateSelectStatus and the click handlers). */
    var actionCode: Int = 0
    var selected: Boolean = false
    var columnDefs: Array<ContentBlock>? = null
    var rowDefs: Array<ContentBlock>? = null
    var action: ElementAction? = null

    /**
     * Only width is set here; the other fields keep their defaults (0, false, null).
     */
    constructor(width: Int) {
        this.width = width
    }
}

package com.ixrevo.myView.bookstyleedit

open class ElementStyleState {
    var width: Int = 0
    var fontSize: Int = 0
    open var sortOrder: Int = 0
    var lineCount: Int = 0
    var spacing: Int = 0
    var offset: Int = 0
    /** The button's action code (matched by updateSelectStatus and the click handlers). */
    var padding: Int = 0
    var visible: Boolean = false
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

/*
 * When clicked, left-aligns the selected element by sending "left" through addRecord.
 */
package com.ixrevo.myView.bookstyleedit.bottom

/**
 * 文字对齐方式
 * 左对齐
 */
class AlignLeftAction : AlignAction() {

    private fun leftAlign() {
        align("left")
    }

    override fun click() {
        addRecord(false, true, ::leftAlign)
    }

    override fun getSubClassObject(): Any? {
        return this
    }

}

/*
 * When clicked, right-aligns the selected element by sending "right" through addRecord.
 */
package com.ixrevo.myView.bookstyleedit.bottom

/**
 * 文字对齐方式
 * 右对齐
 */
class AlignRightAction : AlignAction() {

    private fun rightAlign() {
        align("right")
    }

    override fun click() {
        addRecord(false, true, ::rightAlign)
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}

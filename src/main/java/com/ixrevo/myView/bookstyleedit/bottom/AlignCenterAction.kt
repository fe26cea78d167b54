/*
 * When clicked, centre-aligns the selected element by sending "center" through addRecord.
 */
package com.ixrevo.myView.bookstyleedit.bottom

/**
 * 文字对齐方式
 * 居中对齐
 */
class AlignCenterAction : AlignAction() {

    private fun centerAlign() {
        align("center")
    }

    override fun click() {
        addRecord(false, true, ::centerAlign)
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}

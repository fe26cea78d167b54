/*
 * Lets the user change the current page's background colour from a bottom-sheet palette. click
 * checks that the template allows background edits, then seeds the shared palette and shows it
 * with this action as listener. onColorSelected, inside addRecord, stores the colour on the
 * current page and pushes it to the web view through the URL hash. It then recolours, through
 * updateTextColor, every element flagged to follow the cover colour.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.WebViewUtils
import com.ixrevo.bean.CoverFontColorFollowBackground
import com.ixrevo.bean.SelfEditParma
import com.ixrevo.myView.bookstyleedit.ElementAction
import com.ixrevo.myView.bottomsheetview.BottomSheetColorPlate

class BackgroundColorAction : ElementAction(), BottomSheetColorPlate.OnColorSelectedListener {

    /**
     * One palette instance is reused across clicks; each click resets its selected colour, book id
     * and listener.
     */
    private val colorPlate = BottomSheetColorPlate()

    private fun updateTextColor(selfEditParma: SelfEditParma,
                                stringColor: String?,
                                intColor: Int) {
        // With no string colour, the hex value is built from the int's low 24 bits; e.g. 0x3366CC
        // gives r 51, g 102, b 204 for rgbToHex. A string colour is stored as given.
        if (stringColor == null) {
            val r = intColor and 0xFF0000 shr 16
            val g = intColor and 0x00FF00 shr 8
            val b = intColor and 0x0000FF
            selfEditParma.color = ShiqiUtils.rgbToHex(r, g, b)
        } else {
            selfEditParma.color = stringColor
        }
        if (baseSelfEditShareActivity?.bookPage != null) baseSelfEditShareActivity?.bookPage?.isModifyOrAddContent = true
        // The page is marked as modified, then the whole updated parameter object goes to the
        // bridge.
        baseSelfEditShareActivity?.jsNativeBridge?.update(selfEditParma)
    }

    override fun click() {
        // The notification fires before the editable check, so it is sent even when the change is
        // refused.
        onActionListener?.notifyAction(20, 0)
        // Only an explicit 0 blocks the change; a missing page yields null, and the palette still
        // opens.
        if(baseSelfEditShareActivity?.currentPage?.background_editable == 0){
            //不可以改变背景颜色
            ToastUtils.showToast(baseSelfEditShareActivity, "当前模板不支持更改背景颜色")
            return
        }
        colorPlate.setSelectedColor(baseSelfEditShareActivity?.currentPage?.background_color)
        colorPlate.setBook_id(baseSelfEditShareActivity?.book?.book_id.toString())
        colorPlate.setOnColorSelectedListener(this)
        baseSelfEditShareActivity?.supportFragmentManager?.let { colorPlate.show(it, "BottomSheetColorPlate") }
    }


    override fun onColorSelected(colorValues: String?,
                                 followColors: MutableList<CoverFontColorFollowBackground>?) {
        // Without follow colours the whole selection is dropped, background included.
        if (followColors == null) return

        addRecord {
            baseSelfEditShareActivity?.currentPage?.background_color = colorValues
            // pass the new background colour to the page through the URL hash
            WebViewUtils.evaluateJavascript(baseSelfEditShareActivity?.xv_edit, "window.location.hash='${baseSelfEditShareActivity?.currentPage?.background_color}'"){
                baseSelfEditShareActivity?.runOnUiThread(Runnable {
                        // Clearing history after the script runs keeps the hash change out of the
                        // web view's back list.
                        baseSelfEditShareActivity?.xv_edit?.clearHistory()
                    }
                )
            }


            // The !! throws if the activity or the map is null. A parameter is recoloured only
            // when follow_cover_color is 1 and an entry matches both block_type and
            // sub_block_type. When several entries match, the last one's colour stays.
            baseSelfEditShareActivity?.allKnownSelfEditParams!!.forEach {
                val parma = it.value
                followColors.forEach { background ->
                    if (parma.follow_cover_color == 1) {
                        if (background.block_type == parma.block_type &&
                                background.sub_block_type == parma.sub_block_type) {
                            updateTextColor(parma,
                                            "#" + background.color,
                                            0)
                        }
                    }
                }

            }
        }
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}

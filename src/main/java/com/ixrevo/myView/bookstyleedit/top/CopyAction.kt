/*
 * A top-bar button that copies the selected elements. It is enabled only when the current element
 * is not temporary and every selected element has flagBit65536 in its permission. click turns away
 * a temporary element with a tip. Otherwise it enables pasting, stores a copy of the selection in
 * multiSelfEditParamToCopy, clears the selection while isCopy holds, and notifies action 104.
 */
package com.ixrevo.myView.bookstyleedit.top

import app.config.Constants
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.myView.bookstyleedit.EnableCheckable

class CopyAction: BaseTopButton(), EnableCheckable {
    /**
     * When this is false, click still copies but leaves the selection and frame as they were.
     */
    var isCopy = true
    override fun getSubClassObject(): Any? {
        return this
    }

    override fun checkEnable(): Boolean {
        return getBaseSelfEditShareActivity()?.let {
            val isTemp = it.cbv_frame?.getCurrentSelfEditParam()?.isTemp ?: false

            // every selected element must allow copying
            var allCopyable = true
            // allCopyable only ever drops to false. An empty selection leaves it true, so the
            // button then depends on isTemp alone.
            for ((_, u) in it.selectedSelfEditParams) {
                val copyable = Constants.BitMaskFlags.hasFlag(u.permission, Constants.BitMaskFlags.flagBit65536)
                if (!copyable) {
                    allCopyable = copyable
                }
            }
            !isTemp && allCopyable
        }?: false
    }

    override fun click() {
        getBaseSelfEditShareActivity()?.let {
            it.cbv_frame?.getCurrentSelfEditParam()?.let {
                if (it.isTemp) {
                    ShiqiUtils.showTempParamTip(getBaseSelfEditShareActivity(),getBaseSelfEditShareActivity()?.stickerRight)
                    // This returns from click, so for a temporary element neither the paste flag
                    // nor the copy is set.
                    return
                }
            }
        }

        mBookStyleEditTopButtonView?.isAbleToPaste = true
        getBaseSelfEditShareActivity()?.let {
            it.multiSelfEditParamToCopy = ShiqiUtils.copySelfEditParams(it.selectedSelfEditParams)
            if(isCopy){
                // Clearing comes after copySelfEditParams has read the selection; swapping the
                // order would hand it an empty selection.
                it.selectedSelfEditParams.clear()
                it.cbv_frame?.clearAll()
            }
        }
        onActionListener?.notifyAction(104, 0)
    }
}

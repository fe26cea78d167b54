/*
 * A top-bar button that moves the one selected element down a layer, mirroring AscendAction with
 * step -1 and action code 107. It is enabled only for a single selection whose index is above 0.
 * When the bridge reply is non-empty digits and the selection is still single, the reply becomes
 * the element's index before 107/11 and 107/12 are sent.
 */
package com.ixrevo.myView.bookstyleedit.top

import com.landenix.framework.util.RegularUtils
import com.landenix.framework.util.StringUtils
import com.ixrevo.myView.bookstyleedit.EnableCheckable

class DescendAction : BaseTopButton(), EnableCheckable {
    override fun getSubClassObject(): Any? {
        return this
    }

    override fun checkEnable(): Boolean {
        return getBaseSelfEditShareActivity()?.let {
            // Index 0 is the lowest layer, so an element at 0 disables the button, while one
            // selected element at index 3 keeps it enabled.
            it.selectedSelfEditParams.size == 1 && it.cbv_frame.getCurrentSelfEditParam().index> 0
        } ?: false
    }

    override fun click() {
        getBaseSelfEditShareActivity()?.let { activity ->
            addRecord(false, true) {
                // The size is tested again inside the record block, so any other selection size
                // makes the click do nothing.
                if (activity.selectedSelfEditParams.size == 1) {
                    // move the selected element one layer down; the bridge answers with its new index
                    activity.jsNativeBridge.layer("${activity.cbv_frame.getCurrentSelfEditParam().block_id}", -1) { newIndex ->
                        if (activity.selectedSelfEditParams.size == 1 && !StringUtils.isEmpty(newIndex) && RegularUtils.isDigital(newIndex)) activity.cbv_frame.getCurrentSelfEditParam().let {
                            it.index = Integer.valueOf(newIndex)
                            getBaseSelfEditShareActivity()?.runOnUiThread {
                                activity.bookPage?.isModifyStyle = true
                                onActionListener?.notifyAction(107, 11)
                            }
                            // This is sent outside runOnUiThread, so its order against 107/11
                            // depends on the thread the callback runs on.
                            onActionListener?.notifyAction(107, 12)
                        }
                    }
                }
            }
        }
    }
}

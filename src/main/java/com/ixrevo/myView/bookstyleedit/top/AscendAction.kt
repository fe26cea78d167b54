/*
 * A top-bar button that moves the one selected element up a layer. checkEnable allows it only for
 * a single selection that is not already at the top. click wraps the move in addRecord and asks
 * jsNativeBridge.layer to move with step 1. On a numeric answer it stores the new index, marks the
 * page style modified and sends notifications 106/11 and 106/12.
 */
package com.ixrevo.myView.bookstyleedit.top

import com.landenix.framework.util.RegularUtils
import com.landenix.framework.util.StringUtils
import com.ixrevo.myView.bookstyleedit.EnableCheckable

class AscendAction: BaseTopButton(), EnableCheckable{
    override fun getSubClassObject(): Any? {
        return this
    }

    override fun checkEnable(): Boolean {
        return getBaseSelfEditShareActivity()?.let{
            if(it.selectedSelfEditParams.size==1) {
                it.cbv_frame.getCurrentSelfEditParam().let {
                    // This return leaves checkEnable itself. With index 2 and childCount 3, the
                    // test 2 < 2 is false, so an element already on top disables the button.
                    return it.index < it.childCount - 1
                }
            }else{
                false
            }
        }?:false
    }

    override fun click() {
        getBaseSelfEditShareActivity()?.let{ activity ->
            addRecord(false, true) {
                // The size is tested again inside the record block, so any selection other than
                // one element makes the click do nothing.
                if (activity.selectedSelfEditParams.size == 1) {
                    // move the selected element one layer up; the bridge answers with its new index
                    activity.jsNativeBridge.layer("${activity.cbv_frame.getCurrentSelfEditParam().block_id}", 1) { newIndex ->
                        if (activity.selectedSelfEditParams.size == 1 && !StringUtils.isEmpty(newIndex) && RegularUtils.isDigital(newIndex)) activity.cbv_frame.getCurrentSelfEditParam().let {
                            // Reached only while the selection is still one element and the reply
                            // is non-empty digits, so valueOf is given a numeric string.
                            it.index = Integer.valueOf(newIndex)
                            getBaseSelfEditShareActivity()?.runOnUiThread {
                                activity.bookPage?.isModifyStyle = true
                                onActionListener?.notifyAction(106, 11)
                            }
                            // This is sent straight from the callback rather than inside
                            // runOnUiThread, so its order against 106/11 depends on the thread the
                            // callback runs on.
                            onActionListener?.notifyAction(106, 12)
                        }
                    }
                }
            }
        }
    }

}

/*
 * A top-bar toggle for multi-select mode. checkEnable blocks it only while the current element is
 * temporary. In that case click shows a tip. Otherwise click flips isMoreSelect on the activity,
 * copies it into the button item's selected state, notifies action 110 and refreshes the top
 * button view.
 */
package com.ixrevo.myView.bookstyleedit.top

import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.myView.bookstyleedit.EnableCheckable

class MoreSelectAction : BaseTopButton(), EnableCheckable {
    /**
     * Reports the current multi-select flag, and gives false when no activity is available.
     */
    fun checkAlpha(): Boolean {
        return getBaseSelfEditShareActivity()?.isMoreSelect ?: false
    }

    override fun getSubClassObject(): Any? {
        return this
    }

    override fun checkEnable(): Boolean {
        return getBaseSelfEditShareActivity()?.let {
            // With no current element the button stays enabled; only a missing activity gives
            // false.
            it.cbv_frame?.getCurrentSelfEditParam()?.let {
                !it.isTemp
            } ?: true
        } ?: false
    }

    override fun click() {
        getBaseSelfEditShareActivity()?.let {
            it.cbv_frame?.getCurrentSelfEditParam()?.let {
                if (it.isTemp) {
                    ShiqiUtils.showTempParamTip(getBaseSelfEditShareActivity(), getBaseSelfEditShareActivity()?.stickerRight)
                    return
                }
            }
        }
        getBaseSelfEditShareActivity()?.let {
            // The flag is flipped first so the item, the listener and update all see the new mode.
            it.isMoreSelect = !it.isMoreSelect
            mTopButtonItem?.selected = it.isMoreSelect
            onActionListener?.notifyAction(110, 0)
            mBookStyleEditTopButtonView?.update(it)
        }
    }


}

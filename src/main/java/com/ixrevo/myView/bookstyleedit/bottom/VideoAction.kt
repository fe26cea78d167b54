package com.ixrevo.myView.bookstyleedit.bottom

import cn.finalteam.galleryfinal.GalleryConfig
import com.landenix.framework.util.ToastUtils
import com.ixrevo.myView.bookstyleedit.ElementAction

/**
 * Bottom-bar action "add video": after the membership check for videos (level type 3) it opens
 * the media picker in video mode with as many slots as the level still allows; the picked videos
 * are inserted by MediaAction's result handling.
 */
class VideoAction : MediaAction() {

    override fun click() {
        val activity = baseSelfEditShareActivity ?: return
        val pages = activity.bookPage?.allUpdatePages
        if (pages != null && pages.size == 0) {
            ToastUtils.showToast(activity, "请先添加页面")
            return
        }
        val remaining = activity.bookLevelUtils?.checkLevelResult(3, 0, null) ?: 1
        if (remaining <= 0) return
        addPic(ElementAction.RequestCodeINSERTMIDEA, remaining, GalleryConfig.TYPE_VIDEO)
    }
}

/*
 * An abstract ElementAction that keeps click and getSubClassObject abstract and defines type codes
 * 1 to 4 for image, audio, video and video duration.
 */
package com.ixrevo.myView.bookstyleedit

abstract class MediaElementAction : ElementAction() {

    override abstract fun getSubClassObject(): Any?
    override abstract fun click()

    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_AUDIO = 2
        const val TYPE_VIDEO = 3
        const val TYPE_VIDEO_DURATION = 4
    }
}

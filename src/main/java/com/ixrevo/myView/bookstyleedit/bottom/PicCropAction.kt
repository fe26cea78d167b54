/*
 * Crops the image of the one selected element and writes the cropped file back into that element.
 * click() launches the crop with request code 2006, and onActivityResult handles that code. A
 * cropped result goes through MediaImportManager, and the import callback, on the UI thread,
 * updates the element's url, paths and size. It then pushes the element to the JS bridge and the
 * frame view. bindContext sets the activity and, when it implements ActionListener, the listener
 * that both paths use.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Context
import android.content.Intent

import cn.finalteam.galleryfinal.model.MediaItem

import com.landenix.framework.util.Handler_System
import com.ixrevo.Utils.MediaImportManager
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.myView.bookstyleedit.ActionListener
import com.ixrevo.myView.bookstyleedit.ElementAction

/**
 * 裁剪图片
 */
open class PicCropAction : ElementAction() {

    override fun click() {
        // notifyAction(17, 9) is sent on every click, even when no crop is started.
        onActionListener?.notifyAction(17, 9)

        baseSelfEditShareActivity?.selectedSelfEditParams?.let {
            // The crop only starts when exactly one element is selected; with zero or several
            // nothing more happens.
            if (it.size == 1) {
                val cropItem = baseSelfEditShareActivity!!.cbv_frame.currentSelfEditParam
                // The flag is true unless the page content_type is 4 or 5, and also true when
                // bookPage is null; 2006 must match the branch in onActivityResult.
                ShiqiUtils.startPicCrop(baseSelfEditShareActivity, cropItem, baseSelfEditShareActivity?.bookPage?.content_type != 4&& baseSelfEditShareActivity?.bookPage?.content_type != 5, 2006)
            }
        }
    }

    /**
     * A context that is not a BaseSelfEditShareActivity is ignored, leaving any earlier activity
     * and listener in place.
     */
    fun bindContext(ctx: Context) {
        if (ctx is BaseSelfEditShareActivity) {
            baseSelfEditShareActivity = ctx
            if (baseSelfEditShareActivity is ActionListener) {
                onActionListener = baseSelfEditShareActivity as ActionListener
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            2006 -> {
                // The base handler runs before resultIntent is read. A null resultIntent sends
                // notifyAction(17, 10) and skips the import below.
                super.onActivityResult(requestCode, resultCode, data)

                if (resultIntent == null) {
                    onActionListener?.notifyAction(17, 10)
                }

                baseSelfEditShareActivity?.let { activity ->
                    activity.selectedSelfEditParams?.let {
                        if (it.size == 1 && resultIntent != null) {
                            // getStringExtra can return null, so filePath may be null from here
                            // on.
                            val filePath = resultIntent!!.getStringExtra("filePath")

                            val mediaItemList = ArrayList<MediaItem>()
                            val mediaItem = MediaItem()
                            mediaItem.compress = false
                            mediaItem.mediaType = 1
                            mediaItem.path = filePath
                            mediaItemList.add(mediaItem)
                            MediaImportManager().run {
                                // The listener is registered after importMedia is started. Each
                                // callback hops to the UI thread and wraps the edit in addRecord.
                                importMedia(baseSelfEditShareActivity,mediaItemList)
                                setListener { progress, mediaRecord ->
                                    baseSelfEditShareActivity?.runOnUiThread {

                                        addRecord {
                                            baseSelfEditShareActivity!!.cbv_frame.currentSelfEditParam?.let { currentSelfEditParam ->
                                                currentSelfEditParam.url = mediaRecord.tempShowPath
                                                currentSelfEditParam.isUpdatePic = true
                                                currentSelfEditParam.localUrl = mediaRecord.uploadPath

                                                // Pages with content_type 4 or 5 keep the imported
                                                // image as is and skip all resizing below.
                                                if (activity.bookPage != null && (activity.bookPage.content_type == 4 || activity.bookPage.content_type == 5)) {
                                                    activity.jsNativeBridge?.updateWithNoConvertToWidthHeightToDp(currentSelfEditParam)
                                                } else {
                                                    val cropWidthHeight = calcCropSize(filePath, currentSelfEditParam.block_type)
                                                    // The frame is in px at the editor's scale; the crop size is in page units.
                                                    val sx = activity.jsNativeBridge?.bookScaleX ?: 1f
                                                    val sy = activity.jsNativeBridge?.bookScaleY ?: 1f

                                                    // The crop size is clamped so it fits the current
                                                    // frame measured in page units. Example at density
                                                    // 1: a frame 600px wide with sx 2 gives a limit of
                                                    // 300, so a 400x300 crop becomes 300x225, keeping
                                                    // its ratio. The height is only checked when the
                                                    // width is within the limit.
                                                    if (cropWidthHeight[0] > Handler_System.px2dip(currentSelfEditParam.width / sx)) {
                                                        //按最大的边缩放
                                                        val maxTemp = cropWidthHeight[0]
                                                        cropWidthHeight[0] = Handler_System.px2dip(currentSelfEditParam.width / sx)
                                                        cropWidthHeight[1] = (cropWidthHeight[0] * (cropWidthHeight[1] * 1f / maxTemp)).toInt()
                                                    } else if (cropWidthHeight[1] > Handler_System.px2dip(currentSelfEditParam.height / sy)) {
                                                        //按最大的边缩放
                                                        val maxTemp = cropWidthHeight[1]
                                                        cropWidthHeight[1] = Handler_System.px2dip(currentSelfEditParam.height / sy)
                                                        cropWidthHeight[0] = (cropWidthHeight[1] * (cropWidthHeight[0] * 1F / maxTemp)).toInt()
                                                    }
                                                    //剪切后将剪切后的宽高转为编辑器比例下的px设置给param
                                                    currentSelfEditParam.width = sx * Handler_System.dip2px(cropWidthHeight[0])
                                                    currentSelfEditParam.height = sy * Handler_System.dip2px(cropWidthHeight[1])

                                                    val block_type = currentSelfEditParam.block_type
                                                    if (8 == block_type || 12 == block_type) {
                                                        // For block types 8 and 12 the inner image is fitted
                                                        // to the frame. Example: a 300x225 frame over a
                                                        // 600x300 image gives ratios 0.5 and 0.75, so the
                                                        // height is set to 100% and the width to auto.
                                                        val widthRatio = Math.abs(currentSelfEditParam.width * 1.0 / mediaRecord.width)
                                                        val heightRatio = Math.abs(currentSelfEditParam.height * 1.0 / mediaRecord.height)
                                                        if (widthRatio > heightRatio) {
                                                            //按宽度放大
                                                            currentSelfEditParam.innerWidth = "100%"
                                                            currentSelfEditParam.innerHeight = "auto"
                                                        } else {
                                                            currentSelfEditParam.innerWidth = "auto"
                                                            currentSelfEditParam.innerHeight = "100%"
                                                        }
                                                        currentSelfEditParam.innerLeft = "0%"
                                                        currentSelfEditParam.innerTop = "0%"
                                                    }

                                                    // origin_width and origin_height are only set when
                                                    // getImageSize returns a non-empty array; the code
                                                    // then reads two entries.
                                                    val wh = ShiqiUtils.getImageSize(filePath)
                                                    if (wh.size > 0) {
                                                        currentSelfEditParam.origin_width = wh[0].toString()
                                                        currentSelfEditParam.origin_height = wh[1].toString()
                                                    }
                                                    activity.jsNativeBridge?.update(currentSelfEditParam)
                                                }

                                                // The frame view is refreshed in both branches, so
                                                // the canvas shows the new url and size.
                                                activity.cbv_frame?.run {
                                                    updateSelectedParam(currentSelfEditParam)
                                                    invalidate()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns this action itself as the subclass object.
     */
    override fun getSubClassObject(): Any? {
        return this
    }

    /**
     * 获取裁剪后图片应该的宽高
     */
    private fun calcCropSize(filePath: String?, blockType: Int): IntArray {
        // Stays at [0, 0] when there is no bound activity or no pageStyle, and the caller then
        // clamps and sizes from those zeros.
        var cropWidthHeight = IntArray(2)
        baseSelfEditShareActivity?.let {
            val wh = ShiqiUtils.getScaledImageSize(it, filePath, false)
            it.pageStyle?.let { pageStyle ->
                var mw = Handler_System.dip2px(pageStyle.getEditAreaWidth(blockType)) / 2
                var mh = Handler_System.dip2px(pageStyle.getEditAreaHeight(blockType)) / 2
                val w = wh[0].toInt()
                val h = wh[1].toInt()
                //判断输出的压缩图片是否需要缩放
                if (wh[0] > Handler_System.dip2px(pageStyle.getEditAreaWidth(blockType)) || wh[1] > Handler_System.dip2px(pageStyle.getEditAreaHeight(blockType))) {
                    //按最大的边缩放
                    if (wh[0] >= wh[1]) {
                        mh = (mw * (wh[1] * 1.0 / wh[0])).toInt()
                    } else {
                        mw = (mh * (wh[0] * 1.0 / wh[1])).toInt()
                    }
                } else {
                    mw = w
                    mh = h
                }
                // The result is returned in dp, the unit the caller compares against px2dip of the
                // frame.
                cropWidthHeight[0] = Handler_System.px2dip(mw)
                cropWidthHeight[1] = Handler_System.px2dip(mh)
            }
        }
        return cropWidthHeight
    }
}

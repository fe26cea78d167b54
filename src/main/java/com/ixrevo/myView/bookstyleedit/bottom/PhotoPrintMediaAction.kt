/*
 * Opens the photo picker or cropper when an editable photo element in the book editor is
 * double-clicked. bookHandleAction sends a DoubleClickElement intent to handleAction(1), which
 * calls startPhotoPicker. That method reads the selected element's parameters and permission bits,
 * then opens GalleryFinal.openGalleryForCrop (request 2003 or 2004) or addPicWithLimit (2004), all
 * reporting to mOnHandlerResultCallback. Crop bounds are first written into the inherited
 * currMinWidth, currMinHeight, proportionWidth and proportionHeight fields.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Intent
import app.config.Constants
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.GalleryConfig
import com.ixrevo.Utils.FileTypeChecker

abstract class PhotoPrintMediaAction : MediaAction() {


    /**
     * The parent handling always runs first; the picker opens only for the DoubleClickElement
     * action.
     */
    override fun bookHandleAction(intentParams: Intent) {
        super.bookHandleAction(intentParams)
        if ("DoubleClickElement" == intentParams.action) {//双击元素
            handleAction(1)
        }
    }

    /**
     * Only ext 1 is handled; any other value is ignored.
     */
    fun handleAction(ext: Int) {
        when (ext) {
            1 -> startPhotoPicker()
            else -> {
            }
        }
    }

    fun startPhotoPicker() {
        val selectedParams = baseSelfEditShareActivity!!.selectedSelfEditParams
        // A non-empty or null selection continues; only an empty list returns early.
        if (selectedParams != null && selectedParams.size == 0) return
        val selfEditParam = baseSelfEditShareActivity!!.cbv_frame.currentSelfEditParam
        val permission = selfEditParam!!.permission
        // Nothing opens unless the permission has flagBit128 and the block type is a special
        // category. flagBit256 then chooses the crop gallery over the limited picker.
        if (Constants.BitMaskFlags.hasFlag(permission!!, Constants.BitMaskFlags.flagBit128)) {
            if (Constants.isSpecialCategory(selfEditParam.block_type)) {
                baseSelfEditShareActivity?.isAbleToUpdateSelfEditParamRatioAndWidthHeightRatio = true
                if (Constants.BitMaskFlags.hasFlag(permission, Constants.BitMaskFlags.flagBit256)) {
                    // Pages with content_type 4 or 5 take their crop minimums from min_crop_width
                    // and min_crop_height.
                    val isMovePrintPage = baseSelfEditShareActivity?.bookPage?.content_type == 4
                    val isMove3PPrintPage = baseSelfEditShareActivity?.bookPage?.content_type == 5
                    val isCanCut = isMovePrintPage || isMove3PPrintPage
                    if (isCanCut) {
                        currMinWidth = selfEditParam.min_crop_width.toInt()
                        currMinHeight = selfEditParam.min_crop_height.toInt()
                        // If either minimum is -1, both are derived from the element size: width
                        // 100 and height 150 give 241 and 361.
                        if (selfEditParam.min_crop_width.toDouble() == -1.0 || selfEditParam.min_crop_height.toDouble() == -1.0) {
                             currMinWidth = (selfEditParam.width.toDouble() * 2.41).toInt()
                             currMinHeight = (selfEditParam.height.toDouble() * 2.41).toInt()
                        }
                         // Only this branch updates proportionWidth and proportionHeight; the
                         // other branch keeps their previous values.
                         proportionWidth=currMinWidth.toFloat()
                         proportionHeight=currMinHeight.toFloat()
                    } else {
                         // Without cropping, the minimum equals the element's own width and
                         // height.
                         currMinWidth = selfEditParam.width.toInt()
                         currMinHeight = selfEditParam.height.toInt()
                    }
                    GalleryConfig.printMode = true
                    // The crop ratio is width over height, so 600 by 400 gives 1.5.
                    val expectedRatio = selfEditParam.width.toFloat() / (selfEditParam.height.toFloat())
                    GalleryFinal.openGalleryForCrop(
                        2003,
                        mOnHandlerResultCallback,
                        3,
                        expectedRatio,
                        proportionWidth.toFloat(),
                        proportionHeight.toFloat(),
                        currMinWidth.toFloat(),
                        currMinHeight.toFloat()
                    )

                } else {
                    // First-page themes open the cropper at a 1.0 ratio with -1 proportions and
                    // the gallery's default minimum size.
                    if (baseSelfEditShareActivity?.book != null && FileTypeChecker.isFirstPageTheme(baseSelfEditShareActivity?.book?.content_theme_type)) {
                        GalleryFinal.openGalleryForCrop(
                            2004,
                            mOnHandlerResultCallback,
                            3,
                            1.0f,
                            -1f,
                            -1f,
                            GalleryFinal.DEFAULT_MIN_WIDTH.toFloat(),
                            GalleryFinal.DEFAULT_MIN_HEIGHT.toFloat()
                        )
                        return
                    }
                    // Photo themes use addPicWithLimit with the gallery's default minimum size.
                    if (baseSelfEditShareActivity?.book != null && FileTypeChecker.isPhotoTheme(baseSelfEditShareActivity?.book?.content_theme_type)) {
                        addPicWithLimit(
                            2004,
                            1,
                            false,
                            1,
                            GalleryFinal.DEFAULT_MIN_WIDTH,
                            GalleryFinal.DEFAULT_MIN_HEIGHT,
                            mOnHandlerResultCallback
                        )
                        return
                    }
                    // All other themes take their size limits from the activity's
                    // photoPrintLimitWidth and photoPrintLimitHeight.
                    val photoPrintLimitWidth = baseSelfEditShareActivity?.photoPrintLimitWidth!!
                    val photoPrintLimitHeight = baseSelfEditShareActivity?.photoPrintLimitHeight!!
                    addPicWithLimit(
                        2004,
                        1,
                        false,
                        1,
                        photoPrintLimitWidth,
                        photoPrintLimitHeight,
                        mOnHandlerResultCallback
                    )
                }
            }
        }
    }

    companion object
}

/*
 * Lets a book-page editor pick images or videos through GalleryFinal and place them on the current
 * page. The gallery callback branches on request code: 2003 opens a fixed-ratio crop screen, 2004
 * swaps the picture of the selected element, and 2008 imports a batch through MediaImportManager
 * and hands progress to onInsertImageListener. That listener either adds each item to the page
 * through the activity's JS bridge, or collects SelfEditParma entries and opens template selection
 * when progress reaches 0. The callback, the listener and the counters share state: mediaItems,
 * the two batch counters, picElements and isAddPicToSelectTemplate. Crop limits and the template
 * flag must be set before the gallery is opened.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Intent
import android.util.Log
import androidx.core.app.ActivityCompat
import app.config.Constants
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.MediaItem
import com.image.crop.CropOverlayView
import com.landenix.framework.app.Ioc
import com.landenix.framework.util.Handler_System
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.DialogUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.Logger
import com.ixrevo.Utils.MediaImportManager
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.activity.BookEditImageActivity
import com.ixrevo.activity.BookStyleSelfEditActivity
import com.ixrevo.activity.PhotoBookTemplateActivity
import com.ixrevo.bean.SelfEditParma
import com.ixrevo.model.impl.ArticleDataModel
import com.ixrevo.myView.bookstyleedit.Initializable
import com.ixrevo.myView.bookstyleedit.MediaElementAction
import com.ixrevo.utils.BookLevelUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 抽象Media操作类（上传图片或视频）
 */
abstract class MediaAction : MediaElementAction(), Initializable {


    /**
     * Shared result callback that addPic passes to GalleryFinal; addPicWithLimit uses the caller's
     * callback instead.
     */
    protected val mOnHandlerResultCallback =   object : GalleryFinal.OnHanlderResultCallback {

        // Failures only show the error text as a toast; no state is reset.
        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
            ToastUtils.showToast(baseSelfEditShareActivity, errorMsg)
        }


        // Imports mediaItems, which onHanlderSuccess stores first. Each progress event then
        // rewrites the frame's currently selected element to show the new media, resizes it for
        // the book theme and pushes it back to the web view and the frame.
        fun changePic() {
            // Returns early when the activity is gone, before any import starts.
            var currActivity: BaseSelfEditShareActivity = baseSelfEditShareActivity?:return

            val manager = MediaImportManager()
            manager.importMedia(currActivity, mediaItems)
            // The listener touches views and editor state, so each event is posted to the UI
            // thread.
            manager.setListener(MediaImportManager.ProgressListener { progress, media ->
                baseSelfEditShareActivity?.runOnUiThread(Runnable {
                    // With no selected element there is nothing to replace, so the event is
                    // dropped.
                    if (currActivity.selectedSelfEditParams.size == 0) return@Runnable
                    val paramsView = currActivity.cbv_frame.currentSelfEditParam

                    if (paramsView != null) {
                        // source_url is set only once the upload has a remote path; url falls back
                        // to the local preview path so the element still shows something.
                        paramsView.source_url = if (StringUtils.isEmpty(media.remotePath)) null else media.remotePath
                        paramsView.url = if (StringUtils.isEmpty(media.remotePath)) media.tempShowPath else media.remotePath
                        paramsView.isUpdatePic = true
                        paramsView.localUrl = media.uploadPath
                        var width: Float
                        var height: Float
                        // Without a remote path the size is measured from the local upload file;
                        // otherwise the media's own width and height are used. A null size skips
                        // all resizing below.
                        val imgSize = if (StringUtils.isEmpty(media.remotePath)) ShiqiUtils.getImgWidthHeight(media.uploadPath) else intArrayOf(media.width, media.height)
                        if (imgSize != null) {
                            width = imgSize[0].toFloat()
                            height = imgSize[1].toFloat()
                            paramsView.origin_width = width.toString()
                            paramsView.origin_height = height.toString()
                            Log.i("fadfadfaf", "width" + width + "height" + height)
                            val currBook = currActivity.book
                            // Theme one fills the page: the axis whose page-to-image ratio is
                            // larger is matched to the page, so the other axis overflows and is
                            // centred.
                            if (FileTypeChecker.isBookTypeOne(currBook?.content_theme_type)) {
                                //纯图片背景撑满        修改图片时 动态比例和动态的宽高比为auto auto  100% 100%
                                val currPageSizeInfo = currActivity.currentPage?.sizeInfo
                                val currJsBridge = currActivity.jsNativeBridge
                                if (currPageSizeInfo != null && currJsBridge?.bookScaleX != null && currJsBridge.bookScaleY != null) {
                                    // Example: page 300x400 and image 600x600 give widthRatio 0.5
                                    // and heightRatio about 0.667. The else branch then sets
                                    // height to the page height, width to the same value, and a
                                    // negative left that centres the overflow.
                                    val widthRatio = Math.abs(1.0 * currPageSizeInfo.width / width)
                                    val heightRatio = Math.abs(1.0 * currPageSizeInfo.height / height)
                                    if (widthRatio > heightRatio) {
                                        // 如果宽度相差比较大 那么就把图片的宽度设置与该页面的宽度一致
                                        paramsView.width = Handler_System.dip2px(currPageSizeInfo.width * currJsBridge.bookScaleX!!).toFloat()
                                        paramsView.height = paramsView.width / width * height
                                        paramsView.left = 0f
                                        // A negative top shifts the overflowing height up by half,
                                        // which centres the image vertically.
                                        paramsView.top = -((paramsView.height - Handler_System.dip2px(currPageSizeInfo.height * currJsBridge.bookScaleY!!)) / 2)
                                    } else {
                                        // 高度相差比较大 那么就把图片的高度设置与该页面的高度一致
                                        paramsView.height = Handler_System.dip2px(currPageSizeInfo.height * currJsBridge.bookScaleY!!).toFloat()
                                        paramsView.width = paramsView.height / height * width
                                        paramsView.left = -((paramsView.width - Handler_System.dip2px(currPageSizeInfo.width * currJsBridge.bookScaleX!!)) / 2)
                                        paramsView.top = 0f
                                    }
                                }
                            } else if (FileTypeChecker.isBookTypeTwo(currBook?.content_theme_type)) {
                                //纯图片背景两边留空
                                val currPageSizeInfo = currActivity.currentPage?.sizeInfo
                                val currJsBridge = currActivity.jsNativeBridge
                                if (currPageSizeInfo != null && currJsBridge?.bookScaleX != null && currJsBridge.bookScaleY != null) {
                                    val widthRatio = Math.abs(1.0 * currPageSizeInfo.width / width)
                                    val heightRatio = Math.abs(1.0 * currPageSizeInfo.height / height)
                                    if (widthRatio > heightRatio) {
                                        // 如果宽度相差比较大 那么就把图片的宽度设置与该页面的宽度一致
                                        paramsView.width = Handler_System.dip2px(currPageSizeInfo.width * currJsBridge.bookScaleX!!).toFloat()
                                        paramsView.height = paramsView.width / width * height
                                        // In this branch left is styleModeThree as is, and the
                                        // centred top adds styleModeFour scaled by bookScaleY.
                                        paramsView.left = BookStyleSelfEditActivity.styleModeThree.toFloat()
                                        paramsView.top = -((paramsView.height - Handler_System.dip2px(currPageSizeInfo.height * currJsBridge.bookScaleY!!)) / 2) + BookStyleSelfEditActivity.styleModeFour * currJsBridge.bookScaleY!!
                                    } else {
                                        // 高度相差比较大 那么就把图片的高度设置与该页面的高度一致
                                        paramsView.height = Handler_System.dip2px(currPageSizeInfo.height * currJsBridge.bookScaleY!!).toFloat()
                                        paramsView.width = paramsView.height / height * width
                                        // In this branch the centred left adds styleModeThree
                                        // scaled by bookScaleX, and top is styleModeFour as is.
                                        paramsView.left = -((paramsView.width - Handler_System.dip2px(currPageSizeInfo.width * currJsBridge.bookScaleX!!)) / 2) + BookStyleSelfEditActivity.styleModeThree * currJsBridge.bookScaleX!!
                                        paramsView.top = BookStyleSelfEditActivity.styleModeFour.toFloat()
                                    }
                                }
                            }
                            // Decides how the image fills the element's inner box, using the final
                            // element size. For other themes that size is left unchanged. Example:
                            // element 200x100 and image 400x400 give 0.5 against 0.25, so the
                            // width is 100% and the height auto.
                            val widthRatio = Math.abs(1.0 * paramsView.width / width)
                            val heightRatio = Math.abs(1.0 * paramsView.height / height)
                            if (widthRatio > heightRatio) {
                                paramsView.innerHeight = "auto"
                                paramsView.innerWidth = "100%"
                                paramsView.innerLeft = "0%"
                                paramsView.innerTop = "0%"
                            } else {
                                paramsView.innerHeight = "100%"
                                paramsView.innerWidth = "auto"
                                paramsView.innerLeft = "0%"
                                paramsView.innerTop = "0%"
                            }
                        }
                        val book_content_theme_type = if (currActivity.book == null) null else currActivity.book.content_theme_type
                        currActivity.isAbleToUpdateSelfEditParamRatioAndWidthHeightRatio = true
                        // The updated element goes to the web view, is re-added and selected in
                        // the frame, and the page is marked modified.
                        currActivity.jsNativeBridge?.update(paramsView, null, book_content_theme_type)
                        currActivity.cbv_frame?.addParamAndSelect(paramsView, 1, false)
                        currActivity.bookPage?.setModifyOrAddContent(true)

                    }
                })
            })
        }

        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<MediaItem>?) {
            // Kept so changePic, run later from the 2004 branch, can import the same list.
            mediaItems = resultList
            Logger.writeLogFile(Ioc.getIoc().application, "picture", "排版选择的图片或视频:" + resultList)
            if (resultList?.isNotEmpty()==true) {
                Logger.writeLogFile(Ioc.getIoc().application, "picture", "排版选择的图片或视频数量:" + resultList.size)
                // Only the first item is used. The crop screen's result returns under request
                // 2006. Any exception while building the intent is printed and otherwise ignored.
                if (2003 == reqeustCode) {
                    try {
                        val presentPath = resultList[0].path
                        if (!StringUtils.isEmpty(presentPath)) {
                            val intent = Intent(baseSelfEditShareActivity, BookEditImageActivity::class.java)
                            intent.putExtra("FILE_URL", presentPath)

                            val configIntent = CropOverlayView.CropConfig()
                            // Minimum size comes from currMinWidth/currMinHeight and the ratio
                            // from proportionWidth/proportionHeight; zero values pass through
                            // unchanged.
                            configIntent.isFixedAspectRatio = true
                            // 添加上传图片检测清晰度的功能
                            configIntent.minWidth = currMinWidth
                            configIntent.minHeight = currMinHeight
                            // The proportion floats are truncated by toInt, so 1.5 becomes 1.
                            configIntent.cropWidth = proportionWidth.toInt()
                            configIntent.cropHeight = proportionHeight.toInt()
                            configIntent.minPromptyText = "您选择的照片像素过低，将会影响印制效果，是否仍要继续..."
                            // Lets the action listener adjust the config before it is put into the
                            // intent.
                            onActionListener?.notifyAction(2, 0, configIntent)
                            intent.putExtra("cropConfig", configIntent)
                            intent.putExtra("isNeedRotate", false)
                            baseSelfEditShareActivity?.let {
                                ActivityCompat.startActivityForResult(it, intent, 2006, null)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else if (2008 == reqeustCode) {
                    // Every item with mediaType 2 is checked with checkLevelResult(4, 0, item).
                    // One 0 result abandons the whole batch before anything is imported.
                    for (index in 0 until resultList.size) {
                        if (resultList.get(index).mediaType == 2) {
                            var currActivity: BaseSelfEditShareActivity? = baseSelfEditShareActivity
                            var readyResourceUtils: BookLevelUtils? = currActivity?.bookLevelUtils
                            if (currActivity != null && readyResourceUtils != null) {
                                if (readyResourceUtils.checkLevelResult(4, 0, resultList.get(index)) == 0) {
                                    Logger.writeLogFile(Ioc.getIoc().application, "picture", "排版选择的图片或视频权限不够")
                                    return
                                }
                            }
                        }
                    }
                    // Resets the batch counters; the listener counts addedPicCount up to this
                    // total and then clears both.
                    addedPicCount = 0
                    multiSelectedPicTotalCount = resultList.size
                    if (multiSelectedPicTotalCount > 0) {
                        var currActivity: BaseSelfEditShareActivity? = baseSelfEditShareActivity
                        if (currActivity != null) {
                            currActivity.bookPage?.setModifyOrAddContent(true)
                            Logger.writeLogFile(Ioc.getIoc().application, "videoSelect", "MediaAction insertImage   " + currActivity.book + "  " + currActivity.pageStyle)
                            // Import starts only when the web view, book and page style exist; the
                            // listener checks the same three again.
                            if (currActivity.jsNativeBridge?.webView != null && currActivity.book != null && currActivity.pageStyle != null) {
                                Logger.writeLogFile(Ioc.getIoc().application, "picture", "排版选择的图片或视频开始处理")
                                // A fresh list for each batch, so template mode never mixes items
                                // from earlier selections.
                                picElements = ArrayList()
                                // The loading dialog is dismissed by the listener when progress
                                // reaches 0, or when the web view, book or page style is missing.
                                DialogUtils.showLoading(currActivity, "")
                                val manager = MediaImportManager()
                                manager.importMedia(currActivity, resultList)
                                manager.setListener(onInsertImageListener)
                            } else {
                                ToastUtils.showToast(Ioc.getIoc().application, "请重新添加")
                            }
                        }

                    }

                } else if (2004 == reqeustCode) {
                    // The picture swap runs inside addRecord.
                    if (resultList.isNotEmpty()) {
                        addRecord { changePic() }
                    }
                }
            }
        }
    }

    /**
     * Crop limits read only by the 2003 branch; they default to 0.
     */
    var currMinWidth: Int = 0
        get
        set
    var currMinHeight: Int = 0
        get
        set
    var proportionWidth: Float = 0.toFloat()
        get
        set
    var proportionHeight: Float = 0.toFloat()
        get
        set

    /**
     * Last gallery result, overwritten on every successful pick.
     */
    var mediaItems: List<MediaItem>? = null

    /**
     * Size of the current 2008 batch, set before the import starts.
     */
    private var multiSelectedPicTotalCount: Int = 0
    /**
     * Images added so far in the batch; it is passed to addPic as a 1-based position.
     */
    private var addedPicCount: Int = 0
    var isAddPicToSelectTemplate: Boolean = false//根据结果判断是添加图片进行自己排版还是选择模板进行排版
    /**
     * Filled only in template mode and sent to PhotoBookTemplateActivity; the 2008 branch replaces
     * it with an empty list.
     */
    var picElements: ArrayList<SelfEditParma>? = null

    /**
     * Receives one event per imported item; a progress of 0 is treated as the end of the batch.
     * Null media are ignored, so no end-of-batch handling runs for them.
     */
    internal var onInsertImageListener: MediaImportManager.ProgressListener = MediaImportManager.ProgressListener { progress, media ->
        Logger.writeLogFile(Ioc.getIoc().application, "videoSelect", "MediaAction insertImage " + media + "  " + baseSelfEditShareActivity + "  " + progress)
        if (media == null) return@ProgressListener
        val activity = baseSelfEditShareActivity
        var qrCodeUrl = ""
        if (activity != null) {
            val style = activity.pageStyle

            if (style != null) {

                // For type "4" the QR code is fetched before switching to the UI thread. It uses
                // the temporary remote URL, or the local path when that URL is empty, with the
                // style's video QR size.
                if (media.type == "4") {
                    qrCodeUrl = ArticleDataModel(baseSelfEditShareActivity).getQrCode(if (StringUtils.isEmpty(media.tempRemoteUrl)) media.localPath else media.tempRemoteUrl, Constants.MediaKinds.videoKind, style.qrcode_video_size)
                }
            }

            Logger.writeLogFile(Ioc.getIoc().application, "videoSelect", "MediaAction insertImage " + activity)
            // A stable copy for the lambda, since qrCodeUrl is a var.
            val qr = qrCodeUrl

            activity.runOnUiThread(Runnable {
                Logger.writeLogFile(Ioc.getIoc().application, "videoSelect", "MediaAction insertImage " + activity.jsNativeBridge + "  " + activity.book + "  " + activity.pageStyle)
                if (activity.jsNativeBridge?.webView != null && activity.book != null && activity.pageStyle != null) {
                    //根据结果判断是添加图片进行自己排版还是选择模板进行排版
                    if (!isAddPicToSelectTemplate) {
                        // Direct mode: type "4" adds a video and type "2" adds a picture, each
                        // inside addRecord. Both raise the media counts on bookPage and
                        // currentPage.
                        if (media.type == "4") {
                            addRecord {
                                val content_id = activity.bookPage?.content_id
                                activity.bookPage?.medias?.let {
                                    it.videos += 1
                                }

                                activity.currentPage?.let {
                                    it.videos += 1
                                }
                                val pageStyle = activity.pageStyle
                                // The video is added with its local and preview paths, the QR URL,
                                // the page's content_id and the style's video settings.
                                activity.jsNativeBridge?.addVideo(media.localPath, media.tempShowPath, qr, content_id, pageStyle?.video)
                            }
                        } else if (media.type == "2") {
                            //图片
                            addRecord {
                                activity.bookPage?.medias?.let {
                                    it.images += 1
                                }
                                activity.currentPage?.let {
                                    it.images += 1
                                }
                                // Incremented before addPic, so the first picture of a batch is
                                // sent as 1.
                                addedPicCount += 1

                                val style = activity.pageStyle!!
                                var imageType = "pic"
                                val book = activity.book

                                // Themes three, four and five use the "photo" element type; all
                                // other themes use "pic".
                                if (FileTypeChecker.isBookTypeThree(book!!.content_theme_type) || FileTypeChecker.isBookTypeFour(book!!.content_theme_type) || FileTypeChecker.isBookTypeFive(book!!.content_theme_type))
                                    imageType = "photo"

                                val pic_url = if (StringUtils.isEmpty(media.remotePath)) media.tempShowPath else media.remotePath

                                activity.jsNativeBridge?.addPic(pic_url, media.uploadPath, activity.bookPage?.content_id, "", imageType, addedPicCount, media.width, media.height)

                                // Once every picture in the batch has been added, both counters
                                // return to 0 for the next batch.
                                if (addedPicCount == multiSelectedPicTotalCount) {
                                    addedPicCount = 0
                                    multiSelectedPicTotalCount = 0
                                }
                            }
                        }
                    } else {
                        // Template mode: each item becomes a block_type 8 element carrying its URL
                        // and original size.
                        val selfEditParma = SelfEditParma()
                        selfEditParma.block_type = 8

                        // With a remote path, the size comes from the media. Otherwise it is
                        // measured from the upload file found through tempShowPath, and stays
                        // unset if that path is empty.
                        if (!StringUtils.isEmpty(media.remotePath)) {
                            selfEditParma.url = media.remotePath
                            selfEditParma.origin_width = media.width.toString()
                            selfEditParma.origin_height = media.height.toString()
                            selfEditParma.origin_width_string = media.width.toString()
                            selfEditParma.origin_height_string = media.height.toString()
                        } else {
                            selfEditParma.url = media.tempShowPath
                            val uploadPath = ArticleDataModel(baseSelfEditShareActivity).getMediaByTempShowPath(media.tempShowPath).uploadPath

                            if (!StringUtils.isEmpty(uploadPath)) {
                                val imgSize = ShiqiUtils.getImgSizeFromPath(baseSelfEditShareActivity, uploadPath, false)
                                selfEditParma.origin_width = imgSize[0].toString()
                                selfEditParma.origin_height = imgSize[1].toString()
                                selfEditParma.origin_width_string = imgSize[0].toString()
                                selfEditParma.origin_height_string = imgSize[1].toString()
                            }
                        }

                        picElements?.add(selfEditParma)
                    }

                    // End of batch. The dialog closes in both modes, and an empty picElements
                    // stops here, which is always the case in direct mode.
                    if (progress == 0) {
                        DialogUtils.dismissLoadingDialog()
                        if (picElements != null && picElements!!.size == 0) return@Runnable

                        val jsonArray = JSONArray()
                        picElements?.let {
                            for (element in it) {
                                jsonArray.put(JSONObject(SelfEditParma.objToJson(element)))
                            }
                        }


                        // Page and book image counts grow by the number of collected elements,
                        // because template mode does not count them one by one.
                        activity.bookPage?.medias?.let {
                            it.images += picElements!!.size
                        }

                        activity.currentPage?.let {
                            it.images += picElements!!.size
                        }


                        // Opens template selection with the book, size, current page and collected
                        // elements; the result comes back under request 2009.
                        val mIntent = Intent(activity, PhotoBookTemplateActivity::class.java)
                        mIntent.putExtra("book_id", activity.book_id)
                        Logger.error("templateAction", "size = " + picElements?.size)
                        mIntent.putExtra("pictureSize", picElements?.size)
                        mIntent.putExtra("sizeId", activity.book.size_id)
                        mIntent.putExtra("currentPage", activity.currentPage)
                        mIntent.putExtra("newPage", true)
                        mIntent.putExtra("pictureElement", picElements)
                        mIntent.putExtra("category_type_child", activity.book.content_theme_type)
                        activity.startActivityForResult(mIntent, 2009)
                    }
                } else {
                    // Without the web view, book or page style, the dialog closes and the user is
                    // asked to add again.
                    DialogUtils.dismissLoadingDialog()
                    ToastUtils.showToast(Ioc.getIoc().application, "请重新添加！")
                }
            })
        }
    }

    /**
     * 点击了已经添加的
     */
    override fun click() {

    }

    /**
     * 检测精美记忆会员权限
     */
    fun addMediaItemsToUbookWithVipCheck(resultList: List<MediaItem>?): Boolean {
        // Blocks the action only when rights and medias exist, the list is non-empty, the first
        // item has mediaType 3, and checkLevelResult(2, list size, null) returns 0. Every other
        // case returns true.
        val currHuiYuanLevel = baseSelfEditShareActivity?.bookPage?.rights
        if (currHuiYuanLevel != null) {
            if (baseSelfEditShareActivity?.bookPage?.medias != null && resultList != null && resultList.isNotEmpty()) {
                val readyResourceUtils = baseSelfEditShareActivity?.bookLevelUtils
                if (resultList[0].mediaType == 3) {
                    if (baseSelfEditShareActivity != null && readyResourceUtils != null) {
                        if (readyResourceUtils.checkLevelResult(2, resultList.size, null) == 0) {
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Opens the gallery with the shared callback; does nothing when there is no activity.
     */
    protected fun addPic(requestCode: Int, max_len: Int, goWhere: Int) {
        if (baseSelfEditShareActivity != null) {
            GalleryFinal.openGallery(baseSelfEditShareActivity, requestCode, max_len, goWhere, mOnHandlerResultCallback)
        }
    }

    /**
     * 自定义是否有最大照片长宽限制
     */
    protected fun addPicWithLimit(requestCode: Int, max_len: Int, isSingle: Boolean, whereFrom: Int, minShape: Int, minScale: Int, callback: GalleryFinal.OnHanlderResultCallback?) {
        // Uses the caller's callback and minimum size or scale, so results do not reach
        // mOnHandlerResultCallback unless the caller passes it in.
        GalleryFinal.openGalleryWithMinSize(requestCode, max_len, whereFrom, isSingle, minShape, minScale, callback)
    }


    /**
     * 初始化
     */
    override fun init() {

    }

    /**
     * Returns this instance itself.
     */
    override fun getSubClassObject(): Any? {
        return this
    }
}

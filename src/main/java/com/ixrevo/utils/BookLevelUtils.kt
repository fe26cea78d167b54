/*
 * Checks whether media picked for a book page (images, audio, video) fits the limits in the member
 * level, and shows a confirm dialog whose confirm button can open VipMemberActivity.
 * checkLevelResult reads the limits from the host activity's bookPage.rights and counts the media
 * already used via currentArticleImageAudioVideoCount, then decides per media type; on
 * article-limit themes it also runs checkArticleLeveli over the given or placeholder MediaItems.
 * mStatisticsType is shared state: each check writes it, and the dialog listeners read it only
 * when confirm is tapped, passing it as the "statistics_channel_type" extra. Video length goes
 * through checkVideoDuring, which turns milliseconds into whole seconds.
 */
package com.ixrevo.utils

import android.app.Activity
import android.content.Intent
import app.config.Constants
import cn.finalteam.galleryfinal.model.MediaItem
import com.landenix.framework.app.Ioc
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.Logger
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.android.VipMemberActivity
import com.ixrevo.bean.HuiYuanLevel
import com.ixrevo.myView.ConfirmDialog

/**
 * Holds no state besides the host activity and the last statistics type, so one instance can be
 * reused across checks.
 */
class BookLevelUtils {

    /**
     * Source of book, bookPage, rights and currentPage. When null, as with the no-arg constructor,
     * checkLevelResult sees every limit and count as 0 and can show no dialog, because both dialog
     * paths need a non-null activity.
     */
    var mShareDataActivity:BaseSelfEditShareActivity? = null
    /**
     * Null until a check sets it. Checks that hit no branch leave it as an earlier call left it,
     * so a dialog may carry an older value.
     */
    var mStatisticsType: String? = null

    constructor(mShareDataActivity: BaseSelfEditShareActivity?) {
        this.mShareDataActivity = mShareDataActivity
    }

    /**
     * Without an activity, only checkArticleLeveli and checkVideoDuring get real data, since they
     * take limits or items as arguments.
     */
    constructor()


    /**
     * Top-level members (is_top == 1) get vip2Text with "好的" and an empty cancel text. Everyone
     * else gets vip0Text with "升级"/"取消". A null level shows nothing.
     */
    private fun HuiyuanPrompt(vip0Text: String, vip2Text: String, currentLevel: HuiYuanLevel?, mActivity: Activity) {
        if(currentLevel == null){
            return
        }

        val isTop = currentLevel.is_top

        val confirmDialog = ConfirmDialog(mActivity, "提示", if (isTop == 1) vip2Text else vip0Text,
                if (isTop == 1) "好的" else "升级",
                if (isTop == 1) "" else "取消")

        confirmDialog.show()

        // The listener checks is_top again when confirm is tapped, so confirm only opens
        // VipMemberActivity for non-top members. Cancel does nothing.
        confirmDialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm() {
                if (currentLevel.is_top != 1) {
                    val intent = Intent(mActivity, VipMemberActivity::class.java)
                    intent.putExtra("statistics_channel_type", mStatisticsType)
                    ShiqiUtils.startActivity(mActivity, intent)
                }
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * 选中图片、音频或视频之后，按会员等级判断数量以及视频的时长是否超过限制
     * 	视频超长时，会员等级 HuiYuanLevel 的 is_top 等于 1 则直接弹出吐司
     * @param mediaCounts      当前文章内图片、音频、视频的数量
     * @param currentLevel   会员等级的信息
     * @param resultList     选中的视频、音频或图片的列表
     * @param mActivity      当前页面
     * @return 未超过限制返回true
     */
    fun checkArticleLeveli(mediaCounts: IntArray, currentLevel: HuiYuanLevel?, resultList: List<MediaItem>?, mActivity: Activity?): Boolean {
        // A missing level applies no limit. Only the first item's mediaType picks the check (1
        // image, 3 audio, 2 video), and every selected item counts toward it. Example: images
        // limit 9, mediaCounts[0] = 7, three items selected, 7 + 3 = 10 > 9, so a prompt is shown
        // and false is returned.
        if(currentLevel == null){
            return true
        }

        if( resultList != null && resultList.isNotEmpty()){
            val mediaItem = resultList[0]  ?: return true

            var VIP0_Text:String? = null
            var VIP2_Text:String? = null

            var isShowLevel = false

            // mediaCounts is indexed [images, audio, video], as returned by
            // currentArticleImageAudioVideoCount, while mediaType codes run 1 image, 2 video, 3
            // audio. The index and the code differ for audio and video.
            if (mediaItem.mediaType == 1 && (mediaCounts[0] + resultList.size) > (currentLevel.images)) {
                isShowLevel = true
                VIP0_Text = "当前会员等级每篇文章仅限${currentLevel.images}张图片，来升级吧~"
                mStatisticsType = "page_image_max"
                VIP2_Text =  "图片数量已达到上限，去创建新文章吧～"
            }else if (mediaItem.mediaType == 3 && (mediaCounts[1] + resultList.size) > (currentLevel.audios)) {
                isShowLevel = true
                VIP0_Text = "当前会员等级每篇文章仅限" + currentLevel.audios + "个音频，来升级吧~"
                mStatisticsType = "media_max"
                VIP2_Text = "音频数量已经达到上限，去创建新文章吧～"
            }else if (mediaItem.mediaType == 2) {
                // 视频数量大于等级的限制
                if ((mediaCounts[2] + resultList.size) > (currentLevel.videos)) {
                    isShowLevel = true
                    VIP0_Text = "当前会员等级每篇文章仅限" + currentLevel.videos + "个视频，来升级吧~"
                    mStatisticsType = "media_max"
                    VIP2_Text =  "视频数量已达到上限，去创建新文章吧～"
                }
                // 如果视频的长度大于当前会员可上传的视频长度时
                if (!this.checkVideoDuring(mediaItem, currentLevel.video_duration)) {
                    // 如果是最高等级会员，直接吐司提示
                    if (mActivity != null && currentLevel.is_top == 1) {
                        ToastUtils.showToast(mActivity, "视频太长啦 ~ 只能上传" + currentLevel.video_duration + "s视频哦！")
                        return false
                    }

                    // 否则弹出升级提示
                    isShowLevel = true
                    VIP0_Text = "当前会员等级最多上传" + currentLevel.video_duration + "秒视频哦！"
                    VIP2_Text = "视频太长啦 ~ 只能上传" + currentLevel.video_duration + "s视频哦！"
                    mStatisticsType = "media_length"
                }
            }

            // false is returned whenever a limit was hit, even when no dialog can be shown because
            // mActivity is null.
            if (isShowLevel) {
                Logger.writeLogFile(Ioc.getIoc().application, "picture", "选择的图片或视频会员提醒:" + isShowLevel + "  " + VIP0_Text + "  " + VIP2_Text + "==" + mActivity)
                if (VIP0_Text != null && VIP2_Text != null && mActivity != null) {
                    HuiyuanPrompt(VIP0_Text, VIP2_Text, currentLevel, mActivity)
                }
                return false
            }
        }
        // Also reached for an empty or null list and for any mediaType other than 1, 2 or 3.
        return true
    }

    /**
     * 检查添加的文件是否超出范围
     * @param type 文件类型：1图片，2音频，3视频数量，4视频时长
     * @param newSize 文件数量
     * @param mediaItem mediaItem可能为null，类型为4时不能为null
     * @return 还可添加的数量
     */
    fun checkLevelResult(type:Int, newSize:Int,  mediaItem: MediaItem?):Int{

        // These stay 0 when rights are missing, so with newSize 0 every count check fails and no
        // more media can be added.
        var maxImage:Int = 0          //最大可添加图片数量
        var maxAudio:Int = 0          //最大可添加音频数量
        var maxVideo:Int = 0          //最大可添加视频数量
        var maxVideoDuration:Long = 0  //视频的最大时间长度

        var promptTitle:String = ""      //标题
        var promptDescription:String = ""//提示语
        var promptConfirm:String = "好的"    //确认按钮文案
        var promptCancel:String = "取消"     //取消按钮文案

        // The result: how many items of that type may still be added, or 0 on failure. For type 4
        // it is 1 when the video fits the duration and 0 when it does not.
        var failMaxSize:Int = 0//还可添加的数量
        // Uses the same codes as MediaItem.mediaType in checkArticleLeveli, which lets it build
        // placeholder items of the right type further down.
        var failType:Int = 0//媒体类型：1图片，2视频，3音频

        // Limits come from the page's rights, so each page may carry its own limits.
        val currentLevel = mShareDataActivity?.bookPage?.rights
        if(currentLevel != null){
            maxImage = currentLevel.images
            maxAudio = currentLevel.audios
            maxVideo = currentLevel.videos
            maxVideoDuration = currentLevel.video_duration
        }

        //特定主题类型的指定页面，图片上限为5
        val content_theme_type = mShareDataActivity?.book?.content_theme_type
        // This runs after the level limits are read, so on PAGE_CHAPTER pages of article-limit themes the
        // image cap is 5 whatever the membership allows.
        if (FileTypeChecker.isArticleLimitTheme(content_theme_type)){
            val currentPage = mShareDataActivity?.currentPage
            if (currentPage != null) {
                if( currentPage.page_type == Constants.TypeCodes.PAGE_CHAPTER){
                    maxImage = 5
                }
            }
        }

        // Sums the counters of every page in bookPage.allUpdatePages, not only the current page,
        // so limits apply across those pages.
        var currentArticleCounts = currentArticleImageAudioVideoCount()
        when(type){
            1->{
                // newSize > 0 asks whether the new items would exceed the limit. newSize 0 asks
                // whether even one more fits, which fails when the count is already at or above
                // the limit. Example: maxImage 9 and 6 images, so newSize 0 or 2 both pass and
                // return 3. With 9 images, newSize 0 fails.
                if ((newSize > 0 && currentArticleCounts[0] + newSize > maxImage) || (newSize == 0 && currentArticleCounts[0] >= maxImage)) {
                    promptTitle = ""
                    if(mShareDataActivity?.bookPage?.rights?.is_top == 1){
                        promptDescription = "图片数量已经达到上限啦！"
                        promptCancel = ""
                    }else{
                        promptDescription = "当前会员等级每本书仅限${maxImage}张图片，来升级吧~"
                        promptConfirm = "升级"
                    }

                    failType = 1
                    failMaxSize = 0

                    if(FileTypeChecker.isArticleLimitTheme(content_theme_type)){
                        mStatisticsType = "page_image_max"
                    }else if(FileTypeChecker.isBookLimitTheme(content_theme_type)){
                        mStatisticsType = "book_image_max"
                    }

                }else{
                    //可以添加的最大数量
                    failType = 1
                    // This is the room left before the addition, not after it. With 6 of 9 used
                    // and newSize 2, it returns 3.
                    failMaxSize = maxImage - currentArticleCounts[0]
                }
            }//数值1打开图片，可添加图片数量=会员等级可添加最大图片数量-当前文章使用数量

            2->{
                //音频
                var membershipRequired = false
                // Audio is gated by membership only when a book is loaded and its theme is
                // book-limit or media-rights. A non-VIP then gets the "开通会员" prompt, and the count
                // check is skipped.
                if(mShareDataActivity?.book != null){
                    //特定主题类型才做权限判断

                    val themeType = mShareDataActivity?.book?.content_theme_type
                    if (FileTypeChecker.isBookLimitTheme(themeType) || FileTypeChecker.isMediaRightsTheme(themeType)) {

                        //若当前会员没有媒体权限，弹出开通会员提示
                        val audio_rights = mShareDataActivity?.bookPage?.rights
                        if (!ShiqiUtils.isVipMember(audio_rights)) {

                            if (FileTypeChecker.isArticleLimitTheme(themeType)) {
                                mStatisticsType = "media_max"
                            } else if (FileTypeChecker.isBookLimitTheme(themeType)) {
                                mStatisticsType = "upload_media"
                            }

                            promptTitle = ""
                            promptDescription = "开通会员，解锁音频功能吧！"
                            promptConfirm = "开通会员"
                            failType = 3
                            failMaxSize = 0
                            membershipRequired = true
                        }
                    }

                }
                // Same count rule as images, against maxAudio and index 1. Failure type code 3
                // marks audio.
                if (!membershipRequired) {
                    if ((newSize > 0 && currentArticleCounts[1] + newSize > maxAudio) || (newSize == 0 && currentArticleCounts[1] >= maxAudio)) {
                        promptTitle = ""
                        if(mShareDataActivity?.bookPage?.rights?.is_top == 1){
                            promptDescription = "音频数量已经达到上限啦！"
                            promptCancel = ""
                        }else{
                            promptDescription = "当前会员等级每本书仅限${maxAudio}个音频，来升级吧~"
                            promptConfirm = "升级"
                        }

                        failType = 3
                        failMaxSize = 0

                        val themeType = mShareDataActivity?.book?.content_theme_type

                        if(FileTypeChecker.isArticleLimitTheme(themeType)){
                            mStatisticsType = "media_max"
                        }else if(FileTypeChecker.isBookLimitTheme(themeType)){
                            mStatisticsType = "upload_media"
                        }

                    }else{
                        //可以添加的最大数量
                        failType = 3
                        failMaxSize = maxAudio - currentArticleCounts[1]
                    }
                }
            }//数值2打开音频，若特定主题类型的会员没有权限，才弹窗提示开通会员；否则可添加音频数量=会员等级可添加最大音频数量-当前文章使用数量

            3->{
                //视频
                var membershipRequired = false
                // Video follows the audio gate, but uses failure type code 2 and the video texts.
                if(mShareDataActivity?.book != null){
                    //特定主题类型才做权限判断

                    val themeType = mShareDataActivity?.book?.content_theme_type
                    if (FileTypeChecker.isBookLimitTheme(themeType) ||
                            FileTypeChecker.isMediaRightsTheme(themeType)) {

                        //若当前会员没有媒体权限，弹出开通会员提示
                        val video_rights = mShareDataActivity?.bookPage?.rights
                        if (!ShiqiUtils.isVipMember(video_rights)) {

                            if (FileTypeChecker.isArticleLimitTheme(themeType)) {
                                mStatisticsType = "media_max"
                            } else if (FileTypeChecker.isBookLimitTheme(themeType)) {
                                mStatisticsType = "upload_media"
                            }

                            promptTitle = ""
                            promptDescription = "开通会员，解锁视频功能吧！"
                            promptConfirm = "开通会员"
                            failType = 2
                            failMaxSize = 0
                            membershipRequired = true
                        }
                    }
                }
                // Count rule against maxVideo and index 2.
                if (!membershipRequired) {
                    if ((newSize > 0 && currentArticleCounts[2] + newSize > maxVideo) || (newSize == 0 && currentArticleCounts[2] >= maxVideo)) {
                        promptTitle = ""
                        if(mShareDataActivity?.bookPage?.rights?.is_top == 1){
                            promptDescription = "视频数量已经达到上限啦！"
                            promptCancel = ""
                        }else{
                            promptDescription = "当前会员等级每本书仅限${maxVideo}个视频，来升级吧~"
                            promptConfirm = "升级"
                        }

                        failType = 2
                        failMaxSize = 0

                        val themeType = mShareDataActivity?.book?.content_theme_type

                        if(FileTypeChecker.isArticleLimitTheme(themeType)){
                            mStatisticsType = "media_max"
                        }else if(FileTypeChecker.isBookLimitTheme(themeType)){
                            mStatisticsType = "upload_media";
                        }
                    }else{
                        //可以添加的最大数量
                        failType = 2
                        failMaxSize = maxVideo - currentArticleCounts[2]
                    }
                }
            }
            // mediaItem must be non-null here. The !! throws NullPointerException otherwise. A
            // maxVideoDuration of 0, for example when rights are missing, is checked as 60
            // seconds.
            4->{
                //视频时长
                if (checkVideoDuring(mediaItem!!, maxVideoDuration)) {
                    failType = 2
                    failMaxSize = 1
                }else {
                    failType = 2
                    failMaxSize = 0
                    // The prompt shows rights.video_duration as stored, so when it is 0 the text
                    // says 0 although 60 seconds was allowed.
                    val video_duration = mShareDataActivity?.bookPage?.rights?.video_duration
                    if (mShareDataActivity?.bookPage?.rights?.is_top == 1) {
                        promptTitle = ""
                        promptDescription = "视频太长啦~只能上传" + video_duration + "秒的视频哦！"
                        promptCancel = ""
                    } else {
                        promptTitle = ""
                        promptDescription = "当前会员等级最多上传" + video_duration + "秒的视频哦！"
                        promptConfirm = "升级";
                    }
                    mStatisticsType = "media_length";
                }
            }
            else->{
                promptDescription = ""
                promptConfirm = ""
                promptCancel = ""
                failType = 1
                failMaxSize = 0
            }
        }

        // On article-limit themes the article check builds its own dialog text and statistics type
        // from the counts; the prompt prepared above is shown only when that check passes.
        if(FileTypeChecker.isArticleLimitTheme(mShareDataActivity?.book?.content_theme_type)){
            //该主题类型按文章限制提示
            var mFilesData:ArrayList<MediaItem> = ArrayList()
            // Builds what checkArticleLeveli inspects: the given item, or newSize placeholder
            // items of failType with an empty path. newSize 0 adds one, so it asks whether one
            // more fits. Example: type 1 and newSize 3 give three MediaItem(1, "") items, so the
            // image count is raised by 3.
            if(mediaItem != null){
                mFilesData.add(mediaItem)
            }else{
                if(newSize == 0){
                    mFilesData.add(MediaItem(failType,""))
                }else{
                    for (i in 0 until newSize) {
                        mFilesData.add(MediaItem(failType,""))
                    }
                }
            }

            val shareDataActivity = mShareDataActivity
            val rights = shareDataActivity?.bookPage?.rights
            // checkArticleLeveli compares against the rights limits directly, not against
            // maxImage, so the chapter-page cap of 5 applies only to the check above.
            if(shareDataActivity != null && rights != null) {
                // Callers rely on the returned failMaxSize. If the article check passes although a
                // limit above was hit, the prompt prepared above is shown instead.
                if (checkArticleLeveli(currentArticleCounts, rights,
                        mFilesData, shareDataActivity)
                        && failMaxSize == 0 && !StringUtils.isEmpty(promptDescription)) {
                    updateLevelPrompty(shareDataActivity, promptTitle,
                            promptDescription, promptConfirm,
                            promptCancel, rights)
                }
            }
        }else{
            // On other themes, any failure that set a description shows the prepared dialog at
            // once.
            if(!StringUtils.isEmpty(promptDescription)){
                val shareDataActivity = mShareDataActivity
                val rights = shareDataActivity?.bookPage?.rights

                if(shareDataActivity != null && rights != null)
                updateLevelPrompty(shareDataActivity, promptTitle,
                        promptDescription, promptConfirm,
                        promptCancel, rights)
            }
        }

        // The caller gets this count whether or not a dialog was shown.
        return failMaxSize
    }

    /**
     * 检测添加的视频时长是否超过了限制，超出返回false
     *
     * @param video_duration 允许的最大时长（秒），为0时按60秒
     * @return 未超出返回true
     */
    fun checkVideoDuring(item: MediaItem, video_duration: Long): Boolean {
        // The path is passed as is. Placeholder items from checkLevelResult have an empty path.
        val videoPath = item.path
        var durationS = video_duration

        // 0 means no limit was set and is read as 60 seconds.
        if (durationS == 0L) {
            durationS = 60L
        }

        // 返回的是ms时间单位，需要进行/1000 之后才是秒单位
        return ShiqiUtils.getVideoDuration(videoPath) / 1000 <= durationS
    }

    /**
     * 统计当前文章中图片、音频、视频的数量
     *
     * @return int[] [ 图片数量,音频数量,视频数量 ]
     */
    fun currentArticleImageAudioVideoCount(): IntArray {
        //当前文章中图片、音频、视频数量
        var imageCount:Int = 0
        var audioCount:Int = 0
        var videoCount:Int = 0

        // A null activity, page or page list yields [0, 0, 0]. The order [images, audio, video] is
        // what both checks index into.
        val updatePages = mShareDataActivity?.bookPage?.allUpdatePages
        if (updatePages != null) {
            for(page in updatePages){
                imageCount += page.images
                audioCount += page.audios
                videoCount += page.videos
            }
        }
        return intArrayOf(imageCount,audioCount,videoCount)
    }

    fun updateLevelPrompty(mActivity: Activity, title: String,
                           description: String, yes: String, no: String,
                           currentLevel: HuiYuanLevel) {
        // Title, texts and button labels come from the caller. Confirm opens VipMemberActivity
        // with mStatisticsType as it stands at tap time, except for top-level members.
        val confirmDialog = ConfirmDialog(mActivity, title, description, yes, no)
        confirmDialog.show()
        confirmDialog.setListener(object:ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm() {

                if(currentLevel != null && currentLevel.is_top != 1) {
                    val intent = Intent(mActivity, VipMemberActivity::class.java)
                    intent.putExtra("statistics_channel_type", mStatisticsType)
                    ShiqiUtils.startActivity(mActivity, intent)
                }
            }

            override fun onCancel() {}
        })
    }
}

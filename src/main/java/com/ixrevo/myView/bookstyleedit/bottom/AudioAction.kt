/*
 * Adds audio to the book page being edited. A click first makes sure the book has pages.
 * startMusicSelect then registers a static result listener on MusicSelectActivity and launches it.
 * On success the listener raises the page audio counters and hands the chosen items to
 * processMediaItems on a new thread. That worker sorts each item into music or record, fetches a
 * QR code sized by the page style, and posts a UI-thread call that sends the audio to the page's
 * JS bridge inside addRecord. checkLevel gates member and restricted audio themes on the page
 * rights.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Intent
import android.os.SystemClock
import app.config.Constants
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.MediaItem
import com.landenix.framework.encryption.MD5
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.activity.MusicSelectActivity
import com.ixrevo.model.impl.ArticleDataModel
import com.ixrevo.myView.bookstyleedit.LevelCheckable
import org.json.JSONException
import org.json.JSONObject

class AudioAction : MediaAction(), LevelCheckable {

    private fun startMusicSelect() {
        // Kept as a non-null local so the listener closure can still use it when the result
        // arrives later.
        val activity = baseSelfEditShareActivity ?: return

        // A level-check result of exactly 0 ends the flow before the picker opens. A null result,
        // when there is no activity or utils, lets the flow continue.
        val levelCheck = baseSelfEditShareActivity?.bookLevelUtils?.checkLevelResult(2, 0, null)
        if (levelCheck != null && levelCheck == 0) {
            return
        }

        // The listener must be set before the activity starts so it is in place when
        // MusicSelectActivity delivers its result. It holds this action and the captured activity.
        MusicSelectActivity.setSelectListener(object : GalleryFinal.OnHanlderResultCallback {
            override fun onHanlderSuccess(reqeustCode: Int, resultList: List<MediaItem>) {
                // When addMediaItemsToUbookWithVipCheck returns false, nothing is counted or
                // processed.
                if (!addMediaItemsToUbookWithVipCheck(resultList)) return

                if (activity.bookPage != null) {
                    activity.bookPage.isModifyOrAddContent = true
                    if (activity.bookPage.medias != null)
                        // Both counters grow by the whole list size, including items the worker
                        // later skips for an empty path or a missing style.
                        activity.bookPage.medias.audios += resultList.size
                }
                activity.currentPage?.let { it.audios += resultList.size }
                // The per-item work, including getQrCode, runs on its own thread; only the bridge
                // call comes back to the UI thread.
                Thread { processMediaItems(activity, resultList, this@AudioAction) }.start()
            }

            override fun onHanlderFailure(requestCode: Int, errorMsg: String) {

            }
        })


        val intent = Intent(activity, MusicSelectActivity::class.java)
        if(FileTypeChecker.isRestrictedAudioTheme(activity.book.content_theme_type) ||
            FileTypeChecker.isNoMusicTheme(activity.book.content_theme_type)
        ) {
            // these themes take no music
            intent.putExtra("no_music",true)
        }
        // audio_duration is sent only when the page has rights; otherwise the picker gets no
        // duration extra.
        if (baseSelfEditShareActivity?.bookPage?.rights != null) {
            intent.putExtra("audio_duration", baseSelfEditShareActivity?.bookPage?.rights?.audio_duration)
        }
        activity.startActivity(intent)
    }

    /**
     * Returns true without any check when there is no activity or when the theme is neither member
     * nor restricted audio. Only those two themes defer to checkLevelRights on the page rights.
     */
    override fun checkLevel(): Boolean {
        val activity = baseSelfEditShareActivity
        if(activity != null) {
            if (FileTypeChecker.isMemberAudioTheme(activity.book?.content_theme_type) ||
                FileTypeChecker.isRestrictedAudioTheme(activity.book?.content_theme_type)) {
                return ShiqiUtils.checkLevelRights(baseSelfEditShareActivity?.bookPage?.rights)
            }
        }
        return true
    }

    override fun click() {
        // The !! throws if the activity is gone. The toast stops the flow only when allUpdatePages
        // exists and is empty; a null page or null list falls through to the picker.
        if (baseSelfEditShareActivity!!.bookPage != null) {
            if (baseSelfEditShareActivity!!.bookPage.allUpdatePages != null) {
                if (baseSelfEditShareActivity!!.bookPage.allUpdatePages.size == 0) {
                    ToastUtils.showToast(baseSelfEditShareActivity, "请先添加页面")
                    return
                }
            }
        }
        startMusicSelect()
    }

    companion object {
        private fun processMediaItems(
                activity: BaseSelfEditShareActivity,
                resultList: List<MediaItem>,
                action: AudioAction,
        ) {
            val model = ArticleDataModel(activity)
            for (i in resultList.indices) {
                val mediaItem = resultList[i]
                if (StringUtils.isEmpty(mediaItem.path)) continue
                // The key is an MD5 of the current thread time in milliseconds with the loop index
                // appended. Two items in one batch therefore get different keys even if the hash
                // repeats, e.g. hash h gives h0 and h1.
                var key = MD5.encode("" + SystemClock.currentThreadTimeMillis())
                key += i
                val mr_url = mediaItem.path
                val name = mediaItem.title
                val publisher = mediaItem.artist
                val duration = mediaItem.interval
                val musicPath = mediaItem.path
                var imageUrl: String
                val mediaType: String
                if (musicPath.startsWith("http")) {
                    mediaType = Constants.MediaKinds.MUSIC
                    imageUrl = mediaItem.thumbnail
                } else {
                    mediaType = Constants.MediaKinds.RECORD
                    imageUrl = Constants.MusicAssets.RECORD_DEFAULT_IMG
                }
                if (StringUtils.isEmpty(mr_url)) continue
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("key", key)
                    jsonObject.put("type", mediaType)
                    jsonObject.put("img_url", imageUrl)
                    jsonObject.put("mr_url", mr_url)
                    jsonObject.put("name", name)
                    jsonObject.put("publisher", publisher)
                    jsonObject.put("duration", duration)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Items are skipped when the book or page style is missing, since the QR size
                // comes from pageStyle.
                if (activity.book == null || activity.pageStyle == null) continue
                val size: Int =
                        if (Constants.MediaKinds.MUSIC == mediaType) activity.pageStyle.qrcode_music_size else activity.pageStyle.qrcode_record_size
                val qrcode = model.getQrCode(mr_url, mediaType, size)
                val finalImageUrl: String = imageUrl
                // The post goes through the action's activity, not the passed one; if that is
                // null, the item is not added.
                action.baseSelfEditShareActivity?.runOnUiThread {
                    addRecordForMedia(
                        action,
                        mediaType,
                        activity,
                        mr_url,
                        qrcode,
                        duration,
                        name,
                        publisher,
                        finalImageUrl
                    )
                }
            }
        }

        private fun addRecordForMedia(
            action: AudioAction,
            mediaType: String,
            activity: BaseSelfEditShareActivity,
            mr_url: String?,
            qrcode: String?,
            duration: String?,
            name: String?,
            publisher: String?,
            imageUrl: String,
        ) {
            // The bridge call runs inside addRecord; with no jsNativeBridge the wrapper still runs
            // but adds nothing. The last argument picks the page style's music or record entry by
            // media type.
            action.addRecord {
                if (activity.jsNativeBridge != null) {
                    activity.jsNativeBridge.addAudio(mediaType,
                            mr_url, qrcode, duration, name, publisher, imageUrl,
                            activity.bookPage?.content_id,
                            if (Constants.MediaKinds.MUSIC == mediaType) activity.pageStyle?.music else activity.pageStyle?.record
                    )
                }
            }
        }
    }

    override fun getSubClassObject(): Any? {
        return this
    }
}

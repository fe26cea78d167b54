/*
 * Previews one chosen image, captures what its image view draws as a sticker bitmap, and hands the
 * saved PNG path back through an event. onCreate reads the selected items and either decodes a
 * local file straight into iv_show or downloads a remote one on a worker thread, which posts the
 * cached path to handler. Meanwhile a 200 ms timer pings the main-looper mainHandler until
 * iv_show's drawing cache can be built, then captures it once and stops. Confirm captures again,
 * writes stickerBitmap to stickerPath and posts that path under the event name from
 * getEventAction.
 */
package cn.finalteam.galleryfinal

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ixrevo.Utils.ImageUtils
import com.ixrevo.Utils.StorageUtils

import cn.finalteam.galleryfinal.model.MediaItem

import com.landenix.framework.encryption.MD5
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.NetWorkUtils
import com.landenix.framework.util.SdCardUtils
import com.landenix.framework.util.StringUtils
import com.ixrevo.model.ViewData
import com.ixrevo.Utils.FileUriUtils

import java.io.File
import java.util.Timer
import java.util.TimerTask

import kotlin.math.roundToInt

class StickerGenerateActivity : AppCompatActivity() {

    /**
     * Created on the main thread, so the default constructor binds it to the main looper; it
     * receives in msg.obj the cache file path that downloadSticker sends from its worker thread.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val path = msg.obj as String
            if (!StringUtils.isEmpty(path)) {
                showPreview(path)
            }
        }
    }

    private var stickerBitmap: Bitmap? = null
    private var stickerPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_sticker)
        window.setBackgroundDrawable(null)
        // The timestamped name gives each session its own output file; saveDrawing may delete an
        // old file here and onConfirmClicked writes the PNG here.
        stickerPath = SdCardUtils.getImgPath(this, "stickers_" + System.currentTimeMillis() + ".png")

        // The caller must put an ArrayList of MediaItem under select_map; the cast is unchecked
        // and fails if the extra is missing.
        val selectAssets = intent.getSerializableExtra("select_map") as ArrayList<MediaItem>
        // Only a selection of exactly one item is previewed; an empty or larger selection leaves
        // iv_show without an image, though the capture timer still runs.
        if (selectAssets.size == 1) {
            val path = selectAssets[0].path
            if (path.startsWith("http")) {
                // The download and file I/O run off the main thread, and the result comes back
                // through handler.
                Thread { downloadSticker(path) }.start()
            } else {
                showPreview(path)
            }
        }

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(this::onBackClicked)
        findViewById<AppCompatTextView>(R.id.tv_confirm).setOnClickListener(this::onConfirmClicked)

        startRefreshTimer()

    }

    private val timer = Timer()
    private val refreshTask = RefreshTask()

    private fun startRefreshTimer() {
        // The first tick runs at once and then every 200 ms on the Timer's own thread, so each
        // tick only posts a message instead of touching views.
        timer.schedule(refreshTask, 0, 200)
    }

    inner class RefreshTask : TimerTask() {
        override fun run() {
            getMainHandler().sendEmptyMessage(1)
        }
    }

    /**
     * The callback runs on the main thread, where view access is allowed; handleDrawingMessage
     * returns true so each tick counts as handled.
     */
    private val mainHandler = Handler(Looper.getMainLooper(), Handler.Callback {
        handleDrawingMessage(it)
    })

    fun getMainHandler(): Handler = mainHandler


    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        refreshTask.cancel()
    }

    /**
     * Copies iv_show's current drawing into stickerBitmap and shows that copy in the view; writing
     * the file is left to onConfirmClicked.
     */
    private fun saveDrawing(ivShow: AppCompatImageView) {
        var canSave = true
        val stickerSaveFile = File(stickerPath)
        // When StorageUtils allows replacing, an existing file at stickerPath is deleted first; a
        // failed delete skips the capture, so stickerBitmap keeps its previous value.
        if (StorageUtils.canReplaceFile()) {
            if (stickerSaveFile.exists()) {
                canSave = stickerSaveFile.delete()
            }
        }

        if (canSave) {
            ivShow.isDrawingCacheEnabled = true
            ivShow.buildDrawingCache(true)
            val drawingCache = ivShow.drawingCache
            if (null != drawingCache) {
                Log.i("listenerHandler", "drawingCache exists")
                // The copy is taken before the cache is disabled, because disabling it discards
                // the cached bitmap.
                val bmp = Bitmap.createBitmap(drawingCache)
                ivShow.isDrawingCacheEnabled = false
                stickerBitmap = ImageUtils.scaleBitmap(bmp, 300, 300)
                ivShow.setImageBitmap(stickerBitmap)
            }
        }
    }


    /**
     * Builds the cache and reports whether one exists; it stays null while the view has no size,
     * and the cache is left enabled for saveDrawing to rebuild.
     */
    private fun isDrawingReady(ivShow: AppCompatImageView): Boolean {
        ivShow.isDrawingCacheEnabled = true
        ivShow.buildDrawingCache(true)
        return null != ivShow.drawingCache
    }

    private fun handleDrawingMessage(msg: Message): Boolean {
        if (null != findViewById<AppCompatImageView>(R.id.iv_show)) {
            val ivShow = findViewById<AppCompatImageView>(R.id.iv_show)
            // Polling stops on the first tick that finds a cache, so the automatic capture happens
            // once; any later capture comes only from the confirm button.
            if (isDrawingReady(ivShow)) {
                Log.i("listenerHandler", "drawing finished")
                saveDrawing(findViewById<AppCompatImageView>(R.id.iv_show))
                timer.cancel()
                refreshTask.cancel()
            }
        } else {
            Log.i("listenerHandler", "未知的bug")
        }
        return true
    }

    private fun showPreview(stickerPath: String?) {
        if (!StringUtils.isEmpty(stickerPath)) {
            val bounds: IntArray = ImageUtils.getImageSize(stickerPath!!)
            var inSampleSize = 1
            // Takes the smaller of the two rounded ratios so neither side ends up far below 300:
            // 1200 by 900 gives ratios 4 and 3, so inSampleSize 3 and about 400 by 300. A short
            // side can round to 0, as with 320 by 100, and BitmapFactory treats that like 1.
            if (bounds[0] > 300 || bounds[1] > 300) {
                val scaleWidth = (bounds[0] / 300.0f).roundToInt()
                val scaleHeight = (bounds[1] / 300.0f).roundToInt()
                inSampleSize = if (scaleWidth > scaleHeight) scaleHeight else scaleWidth
            }
            val options = android.graphics.BitmapFactory.Options()
            options.inSampleSize = inSampleSize
            val icon = android.graphics.BitmapFactory.decodeFile(stickerPath, options)
            findViewById<AppCompatImageView>(R.id.iv_show).setImageBitmap(icon)
        }
    }


    private fun downloadSticker(photoUrl: String) {
        try {
            // The cache file is named by the MD5 of the URL, so the same URL reuses one file
            // across sessions.
            val stickerCachePath = SdCardUtils.getImgPath(this, MD5.encode(photoUrl) + ".png")
            val stickerCacheFile = File(stickerCachePath)
            // A missing or zero-length file counts as not cached; without a network nothing is
            // fetched and only an existing cache can be shown.
            if (!stickerCacheFile.exists() || stickerCacheFile.length() < 1) {
                if (NetWorkUtils.isNetWork(this)) {
                    ViewData(this)
                        .download(if (FileUriUtils.isImageGetUrl(photoUrl)) photoUrl + "/m" else photoUrl, stickerCachePath, true)
                }
            }
            // Checked again after the download, so a failed or empty download posts nothing.
            if (stickerCacheFile.exists() && stickerCacheFile.length() > 0) {
                val message = Message()
                message.obj = stickerCachePath
                handler.sendMessage(message)
            }

        } catch (e: Exception) {
            // Any failure is only logged and leaves iv_show as it was.
            Log.e("StickerGenerateActivity", "sticker download failed", e)
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onConfirmClicked(view: View) {
        // Captures again so the saved sticker matches what the view shows now, not only the first
        // automatic capture.
        if (isDrawingReady(findViewById<AppCompatImageView>(R.id.iv_show))) {
            saveDrawing(findViewById<AppCompatImageView>(R.id.iv_show))
        }

        if (null != stickerBitmap) {
            // The event is posted and the screen closed only when ImageUtils.saveBitmap reports
            // success; otherwise the activity stays open.
            if (ImageUtils.saveBitmap(stickerBitmap, stickerPath, Bitmap.CompressFormat.PNG, false)) {
                val data = Intent()
                data.putExtra("newStickerPath", stickerPath)
                // Subscribers recognise the event by the name from getEventAction and read the PNG
                // path from the newStickerPath extra.
                EventBus.getDefault().post(EventAction(eventActionName, data))
                finish()
            }
        }


    }

    companion object {
        private val eventActionName = "customizedStickerEventAction"
        fun getEventAction(): String = eventActionName
    }
}

/*
 * Displays a card image loaded from the file path in the "bitmap" extra and offers sharing targets
 * plus saving to the gallery. Share clicks hand the path to ShareWindow, store a per-platform key
 * in shareSuccessKey and queue a LoadMgr job with TAG_SHARE_RECORD. LoadMgr calls back into
 * loading(), which reports that key through AppRepository. QQ zone instead queues a
 * TAG_SHARE_IMAGE job, which uploads the file and shares the URL it gets back. Saving checks
 * storage permission first, is retried from onRequestPermissionsResult, and inserts into
 * MediaStore on a separate thread.
 */
package com.ixrevo.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.landenix.framework.image.ImageUtil
import com.landenix.framework.util.FileUtils
import com.landenix.framework.util.SdCardUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.StorageUtils
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.ApiClient
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.myView.pw.ShareWindow

class MyCardChannelActivity : AppCompatActivity(), View.OnClickListener ,LoadMgr.LoadListener{

    /**
     * Tag values that loading() uses to tell the record job from the upload-and-share job.
     */
    private val TAG_SHARE_RECORD: Int = 1
    private val TAG_SHARE_IMAGE: Int = 2
    /**
     * Read by loading() when a TAG_SHARE_RECORD job runs, so every click assigns it before queuing
     * that job.
     */
    private var shareSuccessKey: String = ""
    private var shareWindow: ShareWindow? = null
    /**
     * Taken from the "bitmap" extra and used as the image URL, the local share path and the save
     * source. It is null when the extra is missing.
     */
    private var imagePath: String? = null

    override fun loadSuccess(loadBean: LoadBean<*>?) {

    }

    override fun loadFail(loadBean: LoadBean<*>?) {
        
    }

    override fun loadPre(tag: Int) {
    }

    /**
     * Returns a bean that carries only the tag. No result is set on it, and loadSuccess and
     * loadFail ignore it.
     */
    override fun loading(tag: Int): LoadBean<*> {
        var bean: LoadBean<String> = LoadBean<String>()
        bean.tag = tag
        if (tag == TAG_SHARE_RECORD) {
            AppRepository(this).reportCardShareClick(shareSuccessKey)
        } else if (tag == TAG_SHARE_IMAGE) {
            // The upload's return value becomes the first argument to shareToPlatform, where the
            // other targets pass "".
            var uploadFileAuto = ApiClient.getInstance(this).uploadFileAuto(imagePath, "image")
            shareWindow?.imageUrl = imagePath
            shareWindow?.localImagePath = imagePath
            shareWindow?.shareToPlatform(uploadFileAuto,"QQzone")

        }
        return bean
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.all_friend -> {
                shareWindow?.imageUrl = imagePath
                shareWindow?.localImagePath = imagePath
                shareWindow?.shareToPlatform("", "wechat_friend")
                shareSuccessKey = "share_success_wechat"
                LoadMgr.getInstance().load(this@MyCardChannelActivity, TAG_SHARE_RECORD)
            }

            R.id.all_friendCircle -> {
                shareWindow?.imageUrl = imagePath
                shareWindow?.localImagePath = imagePath
                shareWindow?.shareToPlatform("", "wechat")
                shareSuccessKey = "share_success_moments"
                LoadMgr.getInstance().load(this@MyCardChannelActivity, TAG_SHARE_RECORD)
            }

            R.id.all_qqzone -> {
                shareSuccessKey = "share_success_qzone"
                // Queues two jobs: the upload-and-share one through the four-argument overload,
                // then the share record.
                LoadMgr.getInstance().load(this@MyCardChannelActivity, this, true, TAG_SHARE_IMAGE)
                LoadMgr.getInstance().load(this@MyCardChannelActivity, TAG_SHARE_RECORD)
            }

            R.id.all_qq -> {
                shareWindow?.imageUrl = imagePath
                shareWindow?.localImagePath = imagePath
                shareWindow?.shareToPlatform("", "QQ")
                shareSuccessKey = "share_success_qq"
                LoadMgr.getInstance().load(this@MyCardChannelActivity, TAG_SHARE_RECORD)
            }

            R.id.all_sina -> {
                shareWindow?.imageUrl = imagePath
                shareWindow?.localImagePath = imagePath
                shareWindow?.shareToPlatform("", "sina_weibo")
                shareSuccessKey = "share_success_weibo"
                LoadMgr.getInstance().load(this@MyCardChannelActivity, TAG_SHARE_RECORD)
            }

            R.id.all_save_local -> {
                saveImageToLocal()
            }

            R.id.iv_cancle_share -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_card_channel_layout)

        imagePath = intent.getStringExtra("bitmap")
        val bitmap: Bitmap? = ImageUtil.getImage(imagePath)
        findViewById<ImageView>(R.id.iv_my_card_img).setImageBitmap(bitmap)
        findViewById<ImageView>(R.id.iv_cancle_share).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.all_friend).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.all_friendCircle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.all_qqzone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.all_qq).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.all_sina).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.all_save_local).setOnClickListener(this)
        try {
            // A failure here is only printed and leaves shareWindow null. Share clicks then skip
            // the share through the safe calls but still queue the record job.
            shareWindow = ShareWindow(this, 2, "", "", "", bitmap, imagePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 10001) {
            // Only request code 10001 is handled. The save is retried only when at least two
            // results came back and the first two are both granted.
            if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                saveImageToLocal()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun saveImageToLocal() {

        // When this check fails the method stops; saving can resume from
        // onRequestPermissionsResult.
        if (!StorageUtils.checkStoragePermission(this, true)) {
            return
        }
        if (imagePath.isNullOrEmpty()) {
            ToastUtils.showToast(this@MyCardChannelActivity, "保存失败！")
        } else {
            // The insert runs on a new thread, so the toast below appears straight away and is
            // shown even if the insert later fails.
            Thread(Runnable {
                insertImageAndScan(this@MyCardChannelActivity)
            }).start()
            // Shows the path after cutting off the SD root's length, so
            // "/storage/emulated/0/Pictures/a.png" with root "/storage/emulated/0" displays
            // "/Pictures/a.png". This assumes the path starts with that root.
            ToastUtils.showToast(this@MyCardChannelActivity, "文件管理器：" + imagePath?.substring(SdCardUtils.getSDRoot().length))
        }
    }

    private fun insertImageAndScan(activity: MyCardChannelActivity) {

        try {
            val resolver = activity.contentResolver
            MediaStore.Images.Media.insertImage(resolver, imagePath, FileUtils.getFileName(imagePath), null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)))
    }
}

/*
 * Loads a share card's images, shows them, and shares the card image to two targets while logging
 * each share click. onCreate starts load tag 1, and loading calls the API and parses the result
 * into a LoadBean. loadSuccess then fetches the images with Glide and stores one as shareBitmap.
 * Each share click builds a ShareWindow from shareBitmap and shares a timestamped file path.
 * onResume sets fixed sizes for the card and the inner layout.
 */
package com.ixrevo.activity

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.landenix.framework.util.DateUtil
import com.landenix.framework.util.Handler_System
import com.landenix.framework.util.SdCardUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.StorageUtils
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.ShareCouponBean
import com.ixrevo.model.ApiClient
import com.ixrevo.myView.pw.ShareWindow
import com.ixrevo.utils.ResultParser
import kotlinx.android.synthetic.main.activity_share_coupon_layout.*
import java.util.Date

class ShareCouponActivity : AppCompatActivity(), View.OnClickListener, LoadMgr.LoadListener {
    private var shareWindow: ShareWindow? = null
    /**
     * Set only from the Glide callback for share_image, and only with a non-null bitmap. Until
     * then it is null and clicks build no ShareWindow.
     */
    var shareBitmap: Bitmap? = null
    private var imagePath: String? = null
    /**
     * Tag 1 fetches and parses into a ShareCouponBean. Tag 2 sends a share-click report whose
     * result is not kept. Any other tag returns a bean holding only its tag.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag

        when (tag) {
            1 -> {
                var response = ApiClient.getInstance(this).genShareImages()
                ResultParser.parse(response, loadBean, ShareCouponBean::class.java)
            }

            2 -> {
                ApiClient.getInstance(this).reportCardShareStat("invite_register_share_coupon", "click_button", "share_scan")
            }
        }

        return loadBean
    }

    override fun loadSuccess(loadBean: LoadBean<*>?) {
        val tag = loadBean?.tag
        if (loadBean != null && tag != null) {
            if (tag == 1) {
                // The cast assumes the parser stored a ShareCouponBean in t for tag 1.
                var bean = loadBean.t as ShareCouponBean
                Glide.with(this).load(bean.inner_image).asBitmap().into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        val bitmapDrawable = BitmapDrawable(resource)

                        rl_share_coupon_layout.background = bitmapDrawable
                    }

                })
                Glide.with(this).load(bean.share_image).into(iv_my_card_img)

                // share_image is loaded twice: once into the visible image view, and once as a raw
                // bitmap kept for sharing.
                Glide.with(this).load(bean.share_image).asBitmap().into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        if (resource != null) {
                            shareBitmap = resource
                        }
                    }
                })

            }
        }
    }

    override fun loadFail(loadBean: LoadBean<*>?) {

    }

    /**
     * The storage permission check runs before any click other than the close button is handled.
     * If it fails, the click returns without sharing.
     */
    override fun onClick(v: View?) {
        try {

            if (v?.id != R.id.iv_cancle_share && !StorageUtils.checkStoragePermission(this,true)) {
                return
            }
            if (shareBitmap != null) {
                // The format gives a name of 14 digits plus .png, so two clicks in the same second
                // produce the same path.
                imagePath = SdCardUtils.getExtraImgPath(this, DateUtil.formatDateByFormat("yyyyMMddHHmmss", Date()) + ".png")
                shareWindow = ShareWindow(this, 2, "", "", "", shareBitmap)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The switch runs even when the try block threw. In that case shareWindow is left from an
        // earlier click or is null, and the safe calls then do nothing.
        when (v?.id) {
            R.id.tvc_friend -> {
                // Logs the click through load tag 2 before the share starts.
                LoadMgr.getInstance().load(this, 2)
                // The same generated path is passed both as the image URL and as the local path.
                shareWindow?.setImageUrl(imagePath)
                shareWindow?.setLocalImagePath(imagePath)

                shareWindow?.shareToPlatform("", "wechat_friend")
            }

            R.id.tvc_friendCircle -> {
                LoadMgr.getInstance().load(this, 2)
                shareWindow?.setImageUrl(imagePath)
                shareWindow?.setLocalImagePath(imagePath)
                shareWindow?.shareToPlatform("", "wechat")
            }

            R.id.iv_cancle_share -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_coupon_layout)

        LoadMgr.getInstance().load(this, this, true, 1)
        tvc_friend.setOnClickListener(this)
        tvc_friendCircle.setOnClickListener(this)
        iv_cancle_share.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The -1 values are overwritten by explicit sizes. The height keeps a fixed ratio: a width
        // of 670 px gives 670 / 0.67 = 1000 px. The 30 margins are raw pixels, not dp.
        var params = RelativeLayout.LayoutParams(-1, -1)
        params.width = Handler_System.dip2px(323f)
        params.height = (params.width.toDouble() / 0.67).toInt()

        params.setMargins(30, 30, 30, 30)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        rl_share_coupon_layout.layoutParams = params

        params = RelativeLayout.LayoutParams(-1, -1)
        params.width = Handler_System.dip2px(252f)
        // Same ratio logic for the inner layout: a width of 760 px gives 760 / 0.76 = 1000 px.
        params.height = (params.width.toDouble() / 0.76).toInt()

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.bottomMargin = Handler_System.dip2px(28f)
        cv_share_coupon_layout.layoutParams = params
    }

    override fun loadPre(tag: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 10001 && grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
        }
    }

    companion object

}

/*
 * Shows a popup ad whose image and tap action come from a JSON string in the "adConfig" intent
 * extra. onCreate wires the close and image-tap listeners and then calls init. onNewIntent calls
 * init again, so a reused instance shows the newest config. init parses the JSON and stores
 * "action" for the tap handler. It loads the "image" path with Glide as a bitmap, scales it to a
 * width of screenWidth / 1.2 keeping its aspect ratio, and rounds the corners before showing it.
 */
package com.ixrevo.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.landenix.framework.image.ImageUtil
import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.ActionHandler
import com.ixrevo.android.R
import kotlinx.android.synthetic.main.ad_popowwindow.*
import org.json.JSONObject

/**
 * 广告弹窗
 */
class AdWindowActivity : BaseAppCompatActivity() {

    private var actionUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad_popowwindow)

        pop_close.setOnClickListener {
            finish()
        }
        iv_ad_img.setOnClickListener {
            // Taps do nothing until init has stored a non-empty action value.
            if (!StringUtils.isEmpty(actionUrl)) {
                ActionHandler.handleAction(applicationContext, actionUrl)
            }
        }

        init()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, init would keep reading the extras of the intent that first started
        // the activity.
        setIntent(intent)
        init()
    }

    fun init() {
        val adConfig = intent.getStringExtra("adConfig")
        if (!StringUtils.isEmpty(adConfig)) {
            var adConfigObj: JSONObject? = null
            try {
                adConfigObj = JSONObject(adConfig)
                actionUrl = adConfigObj!!.optString("action")
                val path = adConfigObj.optString("image")
                if (!StringUtils.isEmpty(path)) {
                    Glide.with(applicationContext).load(path).asBitmap().into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                            val view_width = (ShiQiAppclication.screenWidth / 1.2).toInt()
                            // base is the long side divided by the short side, so it is never
                            // below 1.
                            val base = (if (resource.height > resource.width) resource.height * 1.0f / resource.width else resource.width * 1.0f / resource.height)
                            // With screenWidth 1080, view_width is 900. A 600x400 image gives base
                            // 1.5 and height 900 / 1.5 = 600. A 400x600 image gives 900 * 1.5 =
                            // 1350. A square image falls to the second branch with base 1 and
                            // gives 900.
                            val newHeight = (if (resource.width > resource.height) view_width / base else view_width * base).toInt()
                            val src = ImageUtil.zoomBitmap(resource, view_width, newHeight)
                            val img = ImageUtil.getRoundedCornerBitmap(src, 10F)
                            if (img != null) {
                                val imgview = findViewById<ImageView>(R.id.iv_ad_img)
                                imgview?.setImageBitmap(img)
                            }
                        }
                    })
                }
            } catch (e: Exception) {
                // A parse failure is only logged, and actionUrl keeps the value it had before.
                e.printStackTrace()
            }
        }
    }
}

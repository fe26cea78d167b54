/*
 * Shows a share sheet whose four frames send the same title, text, link and image to WeChat, QQ or
 * SMS, or open a space's theme list. Subclasses supply the layout through getLayoutId, and it must
 * contain fl_weixin, fl_qq, fl_duanxin and fl_space. onCreate inflates that layout, takes the
 * WeChat API from the application object and routes each frame's click to onClick. onClick runs a
 * share method, then dismisses the dialog unless that method returns true; only the WeChat path
 * does so, when WeChat is not installed.
 */
package com.ixrevo.myView

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.ImageUtils
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.ShiQiAppclication
import com.ixrevo.activity.ThemeListActivity
import com.ixrevo.android.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.umeng.analytics.MobclickAgent

/**
 * Dialog 父类
 */
abstract class BaseShareDialog(private val spaceId:Long,
                               val mActivity: Activity,
                               private val shareTitle: String,
                               private val shareContent: String,
                               private val shareUrl: String,
                               private val iv:ImageView,
                               private val thumb: String) : Dialog(mActivity, R.style.DialogTheme)
                                    ,View.OnClickListener{

    private val appId = "YOUR_QQ_APP_ID"
    /**
     * This is set in onCreate, so shareToWeChat must not run before the dialog has been created.
     */
    lateinit var api: IWXAPI
    lateinit var fl_weixin: FrameLayout
    lateinit var fl_qq: FrameLayout
    lateinit var fl_duanxin: FrameLayout
    lateinit var fl_space: FrameLayout

    abstract fun getLayoutId():Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        // The cast requires the running application to be a ShiQiAppclication.
        api = (mActivity.application as ShiQiAppclication).wxApi

        fl_weixin = findViewById(R.id.fl_weixin)
        fl_qq = findViewById(R.id.fl_qq)
        fl_duanxin = findViewById(R.id.fl_duanxin)
        fl_space = findViewById(R.id.fl_space)

        fl_weixin.setOnClickListener(this)
        fl_qq.setOnClickListener(this)
        fl_duanxin.setOnClickListener(this)
        fl_space.setOnClickListener(this)

    }

    /**
     * Builds a WeChat webpage message from the constructor's fields and sends it with the given
     * scene. An empty title or content is left unset rather than sent blank.
     */
    private fun sendWebpageToWeChat(scene: Int, webpageUrl: String) {
        val textObj = WXTextObject()

        // 初始化一个WXWebpageObject对象  
        val webpage = WXWebpageObject()
        webpage.webpageUrl = webpageUrl
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象  
        val msg = WXMediaMessage(webpage)
        if (!TextUtils.isEmpty(shareContent)) {
            msg.description = shareContent
        }
        if (!TextUtils.isEmpty(shareTitle)) {
            msg.title = shareTitle
        }
        // The thumbnail is skipped while iv has no drawable. When iv has one, it must be a
        // GlideBitmapDrawable for the cast to work, and its bitmap is scaled by
        // ImageUtils.scaleBitmap.
        if (iv.drawable != null) {
            val bitmap: Drawable? = iv.drawable

            msg.setThumbImage(ImageUtils.scaleBitmap((bitmap as GlideBitmapDrawable).bitmap))
        }


        val req = SendMessageToWX.Req()
        req.transaction = createTransactionId(webpageUrl)
        req.message = msg
        req.scene = scene
        api.sendReq(req)
    }

    /**
     * Builds a request id from the URL followed by the current milliseconds. For example, "abc" at
     * 12345 ms gives "abc12345", and a null type gives only the milliseconds.
     */
    private fun createTransactionId(type: String?): String {
        return if (type == null)
            System.currentTimeMillis().toString()
        else
            type + System.currentTimeMillis()
    }

    /**
     * 通过短信方式
     *
     * @param phoneNumber
     * @param message
     */
    fun sendSms(phoneNumber: String, message: String) {
        // onClick passes an empty phoneNumber, which gives "smsto:". The SMS app then opens with
        // only the body filled in.
        val uri = Uri.parse("smsto:$phoneNumber")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra("sms_body", message)
        mActivity.startActivity(intent)
    }

    /**
     * 分享到QQ
     */
    fun shareToQq(): Boolean {
        // Each call creates a Tencent instance, and any parameter whose value is empty is left out
        // of the bundle.
        val mTencent = Tencent.createInstance(appId, mActivity)
        val params = Bundle()
        params.putInt("req_type", 1)

        if (!TextUtils.isEmpty(shareTitle)) {
            params.putString("title", shareTitle)
        }
        if (!TextUtils.isEmpty(shareContent)) {
            params.putString("summary", shareContent)
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            params.putString("targetUrl", shareUrl)
        }
        if (!TextUtils.isEmpty(thumb)) {
            params.putString("imageUrl", thumb)
        }

        val listener: IUiListener = object : IUiListener {
            override fun onCancel() {

            }

            override fun onComplete(response: Any) {
                ToastUtils.showToast(mActivity, "分享成功！")
            }

            override fun onError(error: UiError) {
            }
        }
        mTencent.shareToQQ(mActivity, params, listener)
        // This always returns false, so onClick dismisses the dialog as soon as the share starts.
        // Only onComplete reports back, with a toast.
        return false
    }

    fun shareToWeChat(): Boolean {
        if (!api.isWXAppInstalled) {
            ToastUtils.showToast(mActivity, "您还未安装微信客户端")
            // Returning true keeps the dialog open after the toast, and no analytics event is
            // logged.
            return true
        }
        sendWebpageToWeChat(0, shareUrl)

        // The event is logged once the request is handed to the API, whatever WeChat reports
        // later.
        MobclickAgent.onEvent(mActivity, "wxShare")

        return false
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.fl_weixin -> {
                if (shareToWeChat()) {
                    return
                }
                dismiss()
            }
            R.id.fl_qq -> {
                if (shareToQq()) {
                    return
                }
                dismiss()
            }
            R.id.fl_duanxin -> {
                sendSms("", "$shareContent $shareUrl")
                dismiss()
            }
            R.id.fl_space -> {
                // A spaceId of 0 skips opening ThemeListActivity, but the dialog is dismissed
                // either way.
                if (spaceId!=0L){
                    val i = Intent(mActivity, ThemeListActivity::class.java)
                    i.putExtra("space_id", spaceId)
                    ShiqiUtils.startActivity(mActivity, i)
                }
                dismiss()
            }
        }
    }

}

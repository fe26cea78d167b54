/*
 * Shows a consent dialog with the license and privacy terms. A tappable check image must be on
 * before confirming, and the confirm button counts down for three seconds. onCreateView inflates
 * the layout, and onViewCreated fills in the texts, which starts the timer, then binds the click
 * listeners. onStart then stretches the window to full width with fixed padding. Confirm is
 * refused until the check is on; otherwise it dismisses the dialog and then calls AgreeListener,
 * while cancel dismisses and then calls CancelListener. onDismiss cancels the timer.
 */
package com.ixrevo.fragment

import android.app.DialogFragment
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.landenix.framework.util.ToastUtils
import com.ixrevo.category.DensityUtils
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.WebAppActivity
import com.ixrevo.android.R
import com.ixrevo.myView.HighLightTextView
import kotlin.jvm.JvmField

class LicenseDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Starts false, so confirm shows a toast until the check image has been tapped an odd number
     * of times. It is not written to a Bundle.
     */
    private var agreed = false

    /**
     * The timer runs 3000 ms with 1000 ms ticks. Views are looked up through view?, so a callback
     * arriving after the view is gone does nothing. onFinish is what enables the button and swaps
     * its background.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            val tvOk = view?.findViewById<TextView>(R.id.tv_ok)
            tvOk?.let {
                it.text = "同意"
                it.isEnabled = true
                it.setBackgroundResource(R.drawable.corner_5_solid_333333)
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors and then adds 1. For example, 2500 ms gives 2 + 1 = 3, shown
            // as "3s | 同意", so the label never reaches 0 before onFinish replaces it.
            view?.findViewById<TextView>(R.id.tv_ok)?.text =
                (millisUntilFinished / 1000 + 1).toString() + "s | 同意"
        }
    }

    /**
     * Uses view!!, which is safe only because onViewCreated calls this after the fragment's view
     * is assigned.
     */
    private fun bindClickListeners() {
        view!!.findViewById<HighLightTextView>(R.id.tv_license).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_licens_second).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.rb_secret).setOnClickListener { v ->
            toggleSecretCheck(v)
        }
    }

    private fun toggleSecretCheck(v: View) {
        // Each tap flips the state, and the image is updated to match the new value.
        agreed = !agreed
        view!!.findViewById<ImageView>(R.id.rb_secret).setImageResource(if (agreed) R.drawable.my_publications_07 else R.drawable.my_publications_08)
    }

    private fun setupLicenseText() {
        val linkTv = view!!.findViewById<HighLightTextView>(R.id.tv_license)
        // Highlights the license link text, which is the tail of the sentence, in the given color.
        // The same constant supplies both parts, so they always match.
        linkTv.highlight("我已阅读并同意$licenseLinkText", licenseLinkText, "#FE5F52")
        view!!.findViewById<TextView>(R.id.tv_licens_second).text = privacyLinkText
        setupWelcomeText()
    }

    private fun setupWelcomeText() {
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        val content =
            "欢迎使用星禾APP！在您注册星禾前，有些必读事项需要您了解。星禾致力于为您提供更优质的服务。 在您注册使用星禾后，我们将为您提供完整的产品和服务。在此过程中，我们将遵循《隐私政策》与《服务协议》中的条款，自行或通过第三方收集/存储/使用/保护您在使用星禾时的手机设备信息和个人行为信息，以进行必要的业务运营、评估、服务支持。 请您在注册前，查看并同意以上《隐私政策》与《服务协议》的全部条款（尤其是加粗部分）。 如您点击“同意”，则表示您已阅读并同意以上协议的全部内容，并开始使用星禾的产品和服务。 如您对以上协议有任何疑问，均可发送邮件至：feedback@app-vendor.example与星禾客服联系。"
        val spannableString = SpannableString(content)
        // The span bounds are character indices into content, with the end exclusive. Editing the
        // text shifts which characters turn bold. Bounds past the string's length make setSpan
        // throw.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 46, 163, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 205, 249, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val webTextView = view!!.findViewById<TextView>(R.id.webView)
        webTextView.text = spannableString
        webTextView.movementMethod = ScrollingMovementMethod.getInstance()
        // Caps the height at screen width minus twice the 47 dp side padding set in onStart. For
        // example, a 1080 px width with 47 dp at 141 px gives 1080 − 282 = 798 px.
        webTextView.maxHeight = displayMetrics.widthPixels - DensityUtils.dip2px(activity, 47f) * 2

        // The countdown restarts whenever the view is created again.
        countDownTimer.start()
    }

    interface CancelListener {
        fun onCancel()
    }

    private var cancelListener: CancelListener? = null
    fun setCancelListener(listener: CancelListener?) {
        cancelListener = listener
    }

    interface AgreeListener {
        fun onAgree()
    }

    private var agreeListener: AgreeListener? = null
    fun setAgreeListener(lisenter: AgreeListener) {
        agreeListener = lisenter
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_ok -> {

                // 同意使用隐私协议
                if (!agreed) {
                    ToastUtils.showToast(
                        activity,
                        "请同意勾选隐私协议"
                    )
                    return
                }
                // The dialog is dismissed first, which also cancels the timer in onDismiss, and
                // only then is the listener told. A null listener just closes the dialog.
                dismiss()
                if (agreeListener != null) {
                    agreeListener!!.onAgree()
                }
            }

            R.id.tv_cancle -> {
                dismiss()
                if (cancelListener != null) {
                    cancelListener!!.onCancel()
                }
            }

            // Both link views open the same web activity, passing type 1 or 2 and the matching
            // URL. The dialog is not dismissed, so it is still there when the user returns.
            R.id.tv_license, R.id.tv_licens_second -> {
                // 1 用户协议，2 隐私政策
                val tabType = if (v.id == R.id.tv_license) 1 else 2
                val url =
                    if (v.id == R.id.tv_license) userAgreementUrl else privacyPolicyUrl
                val intent = Intent(activity, WebAppActivity::class.java)
                intent.putExtra("type", tabType)
                intent.putExtra("url", url)
                ShiqiUtils.startActivityWithFlag(activity, intent, false)
            }

            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_license, container, false)
    }

    /**
     * Cancelling here also covers a back press or any other dismissal path. This stops onTick and
     * onFinish from touching views after the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        // 关闭后停止倒计时
        countDownTimer.cancel()
    }

    override fun onStart() {
        super.onStart()
        // The window is made full size with a transparent background, while the decor view wraps
        // its height. The 47 dp side and 95 dp top and bottom padding then inset the visible card.
        val window = dialog.window
        val attrs = window?.attributes
        attrs?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attrs?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attrs
        val decorView = window?.decorView
        val params = decorView?.layoutParams
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.decorView?.layoutParams = params
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(
            DensityUtils.dip2px(activity, 47f),
            DensityUtils.dip2px(activity, 95f),
            DensityUtils.dip2px(activity, 47f),
            DensityUtils.dip2px(activity, 95f)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLicenseText()
        bindClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmField
        val ruleUrl = "https://www.app-vendor.example/react_simple/app_rule/main.html"
        @JvmField
        val userAgreementUrl =
            "https://www.app-vendor.example/react_simple/app_rule/tab_rule.html?tab=xy"
        @JvmField
        val privacyPolicyUrl =
            "https://www.app-vendor.example/react_simple/app_rule/tab_rule.html?tab=zc"

        @JvmField
        val ruleBaseUrl =
            "https://www.app-vendor.example/react_simple/app_rule/tab_rule.html"
        /**
         * Used both as the visible link text and as the substring that gets highlighted.
         */
        @JvmField
        val licenseLinkText = "《用户服务协议》"
        @JvmField
        val privacyLinkText = "《隐私政策》"
    }
}

/*
 * Shows a full-screen order preview popup whose content slides up from the bottom, with ordering
 * gated behind a read-confirmation checkbox. show reports a go_order stat through LoadMgr with tag
 * 1, then displays the window and starts the slide animation. The order button reports
 * confirm_order with tag 2, dismisses the popup and calls the registered OrderListener. Ticking
 * the checkbox enables and recolors both buttons, and unticking disables and greys them. The
 * colors are resolved in init after initView has wired the listeners, which works because the
 * listeners only read them at click time.
 */
package com.ixrevo.widget.pw

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixrevo.Utils.LoadMgr
import com.ixrevo.activity.R as ActivityR
import com.ixrevo.activity.ShiQiAppclication
import com.ixrevo.activity.WebAppActivity
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.BookModle

// 订单预览 PopupWindow。
class OrderBookPreviewPopup(private val context: Context) {
    /**
     * Created once in initView during construction and reused by every show, so one instance can
     * be shown again after a dismiss.
     */
    private var popupWindow: PopupWindow? = null
    private var orderListener: OrderListener? = null
    private var animator: ObjectAnimator? = null
    private var normalTextColor: Int = 0
    private var disabledTextColor: Int = 0
    private var accentTextColor: Int = 0
    /**
     * Posts a stat chosen by the LoadMgr tag: 1 posts go_order, 2 posts confirm_order, and any
     * other tag posts nothing. It always returns null, and the other callbacks ignore their
     * arguments.
     */
    private val loadListener: LoadMgr.LoadListener = object : LoadMgr.LoadListener {
        override fun loading(tag: Int): LoadBean<*>? {
            if (tag == 1) {
                BookModle(context).postOrderKeepStat("go_order")
            } else if (tag == 2) {
                BookModle(context).postOrderKeepStat("confirm_order")
            }
            return null
        }

        override fun loadFail(loadBean: LoadBean<*>?) {}
        override fun loadPre(tag: Int) {}
        override fun loadSuccess(loadBean: LoadBean<*>?) {}
    }

    init {
        initView()
        // 文字颜色：区分可用与按钮态
        if (Build.VERSION.SDK_INT >= 23) {
            normalTextColor = context.resources.getColor(R.color.color_333333, context.theme) // 主文字
            disabledTextColor = context.resources.getColor(R.color.color_999999, context.theme) // 辅文字
            accentTextColor = context.resources.getColor(R.color.color_DEBC8B, context.theme) // 强调色
        } else {
            normalTextColor = context.resources.getColor(R.color.color_333333)
            disabledTextColor = context.resources.getColor(R.color.color_999999)
            accentTextColor = context.resources.getColor(R.color.color_DEBC8B)
        }
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.order_book_preview_pw_layout, null)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.findViewById<RelativeLayout>(ActivityR.id.order_book_pw_background).setOnClickListener {
            // 点击遮罩关闭 Popup。
            dismiss()
        }
        // The empty listener consumes taps on the content so they never reach the background's
        // dismiss handler.
        view.findViewById<RelativeLayout>(ActivityR.id.order_book_pw_content_layout).setOnClickListener {}
        // 进场动画：内容层从下往上滑入。
        animator = ObjectAnimator.ofFloat(view.findViewById<RelativeLayout>(ActivityR.id.order_book_pw_content_layout), "translationY", ShiQiAppclication.packageCode / 2.0f, 1f).also { anim ->
            anim.duration = 500
        }
        view.findViewById<CheckBox>(ActivityR.id.order_book_pw_have_read_cb).setOnClickListener {
            // isChecked is read after the click has toggled the box, so true means the user has
            // just ticked it.
            if (view.findViewById<CheckBox>(ActivityR.id.order_book_pw_have_read_cb).isChecked) {
                // 勾选后解锁按钮，恢复强调色状态。
                view.findViewById<Button>(ActivityR.id.order_book_pw_examine).setBackgroundResource(R.drawable.corner_3_stroke_33_solid_ff)
                view.findViewById<Button>(ActivityR.id.order_book_pw_examine).setTextColor(normalTextColor)
                view.findViewById<Button>(ActivityR.id.order_book_pw_order).setTextColor(accentTextColor)
                view.findViewById<Button>(ActivityR.id.order_book_pw_order).setBackgroundResource(R.drawable.corner_4_solid_33)
                view.findViewById<Button>(ActivityR.id.order_book_pw_examine).isEnabled = true
                view.findViewById<Button>(ActivityR.id.order_book_pw_order).isEnabled = true
            } else {
                // 未勾选锁定按钮，统一为弱色与禁用态。
                view.findViewById<Button>(ActivityR.id.order_book_pw_examine).setBackgroundResource(R.drawable.corner_3_stroke_99_solid_ff)
                view.findViewById<Button>(ActivityR.id.order_book_pw_examine).setTextColor(disabledTextColor)
                view.findViewById<Button>(ActivityR.id.order_book_pw_order).setTextColor(disabledTextColor)
                view.findViewById<Button>(ActivityR.id.order_book_pw_order).setBackgroundResource(R.drawable.corner_3_solid_ffdddddd)
                view.findViewById<Button>(ActivityR.id.order_book_pw_examine).isEnabled = false
                view.findViewById<Button>(ActivityR.id.order_book_pw_order).isEnabled = false
            }
        }
        view.findViewById<TextView>(ActivityR.id.order_book_pw_more).setOnClickListener {
            // 跳转到人脸核验说明页面。
            val intent = Intent(view.context, WebAppActivity::class.java)
            intent.putExtra("url", " https://www.printshop.example/simple/client/#/facecheck")
            view.context.startActivity(intent)
        }
        view.findViewById<Button>(ActivityR.id.order_book_pw_examine).setOnClickListener {
            // 仅关闭当前浮层，不触发下单。
            dismiss()
        }
        // Every tap posts the tag 2 stat before closing, so each confirmation is reported even if
        // no listener is set.
        view.findViewById<Button>(ActivityR.id.order_book_pw_order).setOnClickListener {
            // 二次确认下单：确认下单 + 关闭浮层
            LoadMgr.getInstance().load(loadListener, 2)
            dismiss()
            notifyOrderConfirmed()
        }
    }

    private fun isPopupShowing(): Boolean{
        return if (popupWindow != null) popupWindow!!.isShowing() else false
    }

    /**
     * Only dismisses a showing window, so repeated calls from the background or the examine button
     * do nothing.
     */
    fun dismiss(){
        if (isPopupShowing()) {
            popupWindow?.dismiss()
        }
    }
    fun show(parent: View) {
        // 弹出预览：上报 go_order，从底部弹出并播放进场动画。
        LoadMgr.getInstance().load(loadListener, 1)
        // Gravity.BOTTOM with zero offsets pins the full-screen window to the bottom of parent's
        // window.
        popupWindow?.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        animator?.start()
    }
    fun setOrderListener(listener: OrderListener) {
        this.orderListener = listener
    }
    /**
     * Does nothing until setOrderListener has been called; it is public, so callers can also fire
     * it directly.
     */
    fun notifyOrderConfirmed() {
        this.orderListener?.onOrderConfirmed()
    }
    interface OrderListener {
        fun onOrderConfirmed()
    }

    companion object
}

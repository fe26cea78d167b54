/*
 * Shows a popup along the bottom of the screen with the given layout inflated as its content.
 * While it is open, a half-translucent mask view dims the activity behind it. The mask is added to
 * the activity's content frame just before showAtLocation and is removed in the dismiss listener,
 * so every show must be matched by a dismiss. The back key also closes the popup.
 */
package com.ixrevo.widget.pw

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.ixrevo.android.R

open class BasePopupWindow(context: Context, layout: Int) : PopupWindow(context) {

    private val maskView = View(context)

    init {
        contentView = LayoutInflater.from(context).inflate(layout, null)
        isTouchable = true
        setBackgroundDrawable(ColorDrawable())
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        animationStyle = R.style.pw_down_anim_style
        //添加遮罩View
        maskView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.half_translation))
        // This is the only place the mask is detached. Replacing the dismiss listener elsewhere
        // would leave the dim layer on screen.
        setOnDismissListener {
            //移除遮罩View
            (maskView.parent as? ViewGroup)?.removeView(maskView)
        }
        //点击物理返回键退出
        contentView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
            }
            // Returning false leaves the back key event unconsumed, even after the popup is
            // dismissed.
            false
        }
    }

    /**
     * 使用依赖于根视图的默认位置显示弹出窗口。默认为底部对齐。
     * @param activity a activity
     */
    open fun show(activity: Activity) {
        // Skips showing over a destroyed or finishing activity.
        if (!isShowing && !activity.isDestroyed && !activity.isFinishing) {
            val rootView = activity.window.decorView
            show(activity, rootView, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * @param activity a activity
     * @param rootView 用于显示 PopWindow 的父视图
     * @param gravity 弹出框位置
     * @param x Offset x position
     * @param y Offset y position
     */
    open fun show(activity: Activity, rootView: View, gravity: Int, x: Int, y: Int) {
        // This guard also keeps the mask from being added a second time while it is still
        // attached.
        if (isShowing) return
        //添加遮罩View
        activity.findViewById<ViewGroup>(android.R.id.content).addView(maskView)
        showAtLocation(rootView, gravity, x, y)
    }
}

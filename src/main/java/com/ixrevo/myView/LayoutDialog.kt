/*
 * Sets a dialog window's position, size and animation, then shows it. createLayoutDialog builds a
 * new dialog from a layout id and keeps the inflated view. The two show methods style a dialog
 * built elsewhere. Every window change is skipped when the dialog has no window.
 */
package com.ixrevo.myView

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ixrevo.category.DensityUtils
import com.ixrevo.android.R

/**
 *  Dialog的弹出布局
 */
class LayoutDialog {
    /**
     * Holds the view inflated by the latest createLayoutDialog call, and reading it before any
     * such call throws.
     */
    lateinit var view : View

    /**
     * 弹出一个普通的dialog
     */
    fun createLayoutDialog(context: Context, layoutId: Int):Dialog{
        val dialog = Dialog(context, R.style.DialogTheme)

        view = View.inflate(context, layoutId, null)
        dialog.setContentView(view)


        val mWindow = dialog.window


        mWindow?.setGravity(Gravity.TOP)
        mWindow?.setGravity(Gravity.BOTTOM)

        var mParams = mWindow?.attributes

        mParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        mParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        mWindow?.attributes = mParams
        mWindow?.setWindowAnimations(R.style.main_menu_animStyle)

        // Because setLayout runs after the attributes are applied, the window ends up full width
        // with a height that wraps its content.
        mWindow?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show()

        return dialog
    }

    /**
     * 底部弹出Dialog 全部组件填充
     *
     * 并设置弹出动画
     */
    fun showFullWidthDialog(dialog: Dialog) {

        val mWindow = dialog.window


        mWindow?.setGravity(Gravity.TOP)
        mWindow?.setGravity(Gravity.BOTTOM)

        var mParams = mWindow?.attributes

        mParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        mParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        mWindow?.attributes = mParams
        mWindow?.setWindowAnimations(R.style.main_menu_animStyle)

        // Clearing the decor view's padding lets the content reach both screen edges.
        mWindow?.decorView?.setPadding(0,0,0,0)

        mWindow?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show()
    }

    /**
     * 中间弹出Dailog
     */
    fun showCenteredDialog(dialog: Dialog) {
        val mWindow = dialog.window

        mWindow?.setGravity(Gravity.CENTER)

        //设置动画
        mWindow?.setWindowAnimations(R.style.main_menu_animStyle)

        // With 60 dp of padding on each side, the content of this full-width window stays inset
        // from the screen edges.
        mWindow?.decorView?.setPadding(DensityUtils.dp2px(dialog.context, 60f), 0, DensityUtils.dp2px(dialog.context, 60f), 0)

        //dialog显示大小
        mWindow?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //显示dialog
        dialog.show()
    }
}

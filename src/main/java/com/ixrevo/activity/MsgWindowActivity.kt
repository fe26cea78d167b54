/*
 * Shows a one-off message box described by a JSON payload and then closes itself. Each onResume
 * schedules init after 500 ms. init reads the "msgBox" extra, parses it with Gson and passes it to
 * showMessageBox, finishing the activity on any failure. showMessageBox picks a dialog layout by
 * button count for type "pop", and shows a toast for any other type. onNewIntent swaps in the new
 * intent so that the next resume shows the new payload.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.PopupWindow
import com.google.gson.Gson
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.android.R
import com.ixrevo.bean.CreateBookCheckDialogBean
import com.ixrevo.myView.ConfirmDialog

class MsgWindowActivity : BaseAppCompatActivity() {


    private fun finishFromDualButton(activity: MsgWindowActivity) {
        activity.finish()
    }


    private fun finishFromSingleButton(activity: MsgWindowActivity) {
        activity.finish()
    }


    fun init() {
        // A missing or empty extra finishes the activity at once. A Gson parse exception also
        // finishes it, after printing the stack trace.
        var msgBoxJson = intent.getStringExtra("msgBox")
        if (!StringUtils.isEmpty(msgBoxJson)) {
            try {
                var msgBox: CreateBookCheckDialogBean.MsgBoxBean =
                        Gson().fromJson<CreateBookCheckDialogBean.MsgBoxBean>(msgBoxJson, CreateBookCheckDialogBean.MsgBoxBean::class.java)
                showMessageBox(msgBox)

            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        } else {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_window)

    }


    override fun onNewIntent(intent: Intent?) {

        super.onNewIntent(intent)
        // init reads `intent` on the next resume; without this swap, a reused instance would show
        // the previous message again.
        setIntent(intent)

    }


    override fun onResume() {
        super.onResume()
        // The Handler uses the main looper, because onResume runs there. init runs on every
        // resume, so coming back to this activity parses and shows the box again.
        Handler().postDelayed(Runnable {
            init()
        }, 500)
    }


    private fun showMessageBox(bean: CreateBookCheckDialogBean.MsgBoxBean) {
        var type = bean.type
        var attr: CreateBookCheckDialogBean.MsgBoxBean.AttrBean = bean.attr
        var text = attr.text;
        // Only type "pop" opens a dialog. Any other type, including null, finishes the activity
        // and shows the text as a toast through the application context.
        if ("pop" == type) {
            var buttons: List<CreateBookCheckDialogBean.MsgBoxBean.AttrBean.ButtonsBean>? = attr.buttons
            // The button count picks the dialog: none gives the default labels, one gives a single
            // button with its label, and two or more use only the first two labels.
            if (buttons == null || buttons.size == 0) {//没有数据
                val dialog = ConfirmDialog(this, "", text, "确定", "取消")
                dialog.setOnButtonClickListener(object : ConfirmDialog.ConfirmDialogListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                        finish()
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                        finish()
                    }
                })
                // The buttons and the dismiss listener all call finish, so every way out of the
                // dialog closes the activity.
                dialog.setOnDismissListener(PopupWindow.OnDismissListener { finish() })
                dialog.show()
            } else if (buttons.size == 1) {//只有一个按钮
                val dialog = ConfirmDialog(this, "", text, buttons.get(0).text)
                dialog.setOnButtonClickListener(object : ConfirmDialog.ConfirmDialogListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                        finish()
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                        finish()
                    }
                })
                dialog.show()
                // Unlike the no-button case, this listener is attached after show().
                dialog.setOnDismissListener(PopupWindow.OnDismissListener { finishFromSingleButton(this@MsgWindowActivity) })
            } else if (buttons.size >= 2) { //2个按钮
                val dialog = ConfirmDialog(this, "", text, buttons.get(0).text, buttons.get(1).text)
                dialog.setOnButtonClickListener(object : ConfirmDialog.ConfirmDialogListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                        finish()
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                        finish()
                    }
                })
                dialog.show()
                dialog.setOnDismissListener(PopupWindow.OnDismissListener { finishFromDualButton(this@MsgWindowActivity) })
            }
        } else {
            finish()
            ToastUtils.showToast(getApplicationContext(), text)
        }

    }
}

/*
 * Shows an account-cancellation page in an embedded web view and, after the user confirms a
 * dialog, runs the cancellation request through LoadMgr under TAG_DESTROY_ACCOUNT. loading
 * performs the request and turns any fail_code array in the response into an IntArray carried on
 * the LoadBean. loadFail then either reloads the web view with those codes or shows a generic
 * toast. loadSuccess clears local sign-in state and moves to the sign-in screen. The web view is
 * paused, resumed and released along with the activity lifecycle.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.config.Config
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.SpUtils
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.myView.ConfirmDialog
import com.umeng.analytics.MobclickAgent
import com.way.view.GestureLockHelper
import kotlinx.android.synthetic.main.activity_account_destroy.*
import org.json.JSONException
import org.json.JSONObject

class AccountDestroyActivity : BaseAppCompatActivity(), LoadMgr.LoadListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_account_destroy)
        setCenterText("注销账号")
        setWebView()
        // The right-hand title action is not used on this screen.
        tv_right.visibility = View.GONE

        val activity = this
        btn_confirm.setOnClickListener {
            val dialog = ConfirmDialog(
                activity, "",
                "账号注销后所有内容 均被清空，且不可找回", "狠心离开", "再想一想"
            )
            dialog.show()
            dialog.setConfirmListener(object : ConfirmDialog.ConfirmDialogListener {
                override fun onCancel() {
                    dialog.dismiss()
                }

                override fun onConfirm() {

                    dialog.dismiss()
                    // This activity is the listener, so the request runs through loading and its
                    // result comes back to loadSuccess or loadFail with TAG_DESTROY_ACCOUNT; the
                    // message is shown in the progress dialog while it runs.
                    LoadMgr.getInstance().loadWithDialog(this@AccountDestroyActivity, activity, true, TAG_DESTROY_ACCOUNT, "正在注销账号，请稍后")
                }
            })
        }
        btn_cancel.setOnClickListener {
            finish()
        }
    }

    /**
     * Wipes this device's sign-in state: stored login info, the THREE_LOGIN_ACCOUNT and isLogin
     * preferences, the Tencent session (logged out and dropped from the application object so it
     * is not reused) and the gesture lock, then closes the screen.
     */
    private fun loginOut() {

        ShiqiUtils.clearLoginInfo(this)
        SpUtils.remove(this, "THREE_LOGIN_ACCOUNT")
        SpUtils.remove(this, "isLogin")

        val tencent = (application as ShiQiAppclication).tencent
        if (tencent != null) {
            tencent.logout(applicationContext)
            (application as ShiQiAppclication).tencent = null
        }

        GestureLockHelper.clear()

        finish()
    }

    private fun setWebView() {
        webview.setWebview("${Config.simpleMobileUrl}/account/off")
        myProgressBar.visibility=View.GONE
    }

    override fun loadFail(loadBean: LoadBean<*>) {
        if (loadBean.tag == TAG_DESTROY_ACCOUNT) {
            // Show the returned fail codes in the web page instead of a toast
            (loadBean.t as IntArray?)?.let { intArray ->
                if (intArray.isNotEmpty()) {
                    val sb = StringBuilder()
                    // For codes [3, 7] the loop builds ".../account/off/failed?fail_code=3,7,"
                    // with one comma after each code.
                    sb.append("${Config.simpleMobileUrl}/account/off/failed?fail_code=")
                    for (i in intArray.indices) {
                        sb.append(intArray[i]).append(",")
                    }
                    // Drops the trailing comma, giving "fail_code=3,7".
                    sb.delete(sb.length - 1, sb.length)
                    webview.setWebview(sb.toString())
                    // Hides the button layout while the failure page is shown.
                    layout_btn.visibility=View.GONE
                    return
                }
            }
            // Reached when no fail codes were carried, such as when the request itself failed.
            ToastUtils.showToast(this, "注销失败，请稍后再试")
        }
    }

    override fun loadSuccess(loadBean: LoadBean<*>) {
        if (loadBean.tag == TAG_DESTROY_ACCOUNT) {
            // Local sign-in data is cleared before the sign-in screen opens; the extra asks that
            // screen to show its account-destroyed dialog, and the event lets subscribers react to
            // the removal.
            loginOut()
            val intent = Intent(this, SignInOrSignUpActivity::class.java)
            intent.putExtra("showAccountDestroyDialog",true)
            startActivity(intent)
            EventBus.getDefault().post(EventAction("action_account_destroy",null))
            finish()
        }

    }

    override fun loading(tag: Int): LoadBean<*> {
        val bean = LoadBean<Any>()
        bean.tag = tag
        if (tag == TAG_DESTROY_ACCOUNT) {
            val repository = AppRepository(this)
            val requestStatus = repository.cancelAccount()
            var failCodes: IntArray? = null
            if (requestStatus.isSuccess) {
                try {
                    // A body like {"fail_code":[2,5]} yields failCodes [2,5]; a missing or empty
                    // array, or a body that is not valid JSON, leaves failCodes null.
                    JSONObject(requestStatus.result).optJSONArray("fail_code")?.let {
                        if (it.length() > 0) {
                            failCodes = IntArray(it.length())
                            for (i in failCodes!!.indices) {
                                failCodes!![i] = it.getInt(i)
                            }
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // t stays null when there were no codes, which loadFail treats as the generic failure
            // case.
            bean.t = failCodes
            // Destroying only counts as done when no fail codes came back
            bean.isSucc = requestStatus.isSuccess && (failCodes == null || failCodes!!.isEmpty())
        }

        return bean
    }


    override fun loadPre(tag: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (webview != null) {
            webview.release()
        }
    }

    /**
     * Analytics session timing and the web view timers are paused here and resumed in onResume, so
     * the two calls stay paired.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        if (webview != null) {
            webview.pauseTimers()
            webview.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        if (webview != null) {
            webview.resumeTimers()
            webview.onResume()
        }
    }

    companion object {

        /**
         * Tag that routes this activity's single request through loading, loadSuccess and
         * loadFail.
         */
        const val TAG_DESTROY_ACCOUNT = 1;
    }
}

/*
 * Lets the user edit one space's memorial day (its name, its date and a set of reminder offsets)
 * and save them. onCreate reads the space id, wires the views and starts a GET_INFO load. The
 * shared listener builds each request in loading by tag, and its callbacks either fill the form or
 * finish the screen. Reminder offsets live in warnTime; the MemorialPw popup edits them on a
 * working copy and writes them back only on its confirm button. The date comes from
 * TimeSelectorPopup, and the confirm button starts a SETTING_REMAIN load that posts all fields.
 */
package com.ixrevo.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.landenix.framework.util.DateUtil
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.DialogUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.Logger
import com.ixrevo.android.R
import com.ixrevo.bean.BaseBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.SpaceMemorialBean
import com.ixrevo.model.SpaceModel
import com.ixrevo.myView.LengthLimitWatcher
import com.ixrevo.myView.pw.TimeSelectorPopup
import com.ixrevo.utils.KeyboardUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SpaceMemorialActivity : BaseAppCompatActivity(){

    companion object {
        private const val TAG = "SpaceMemorialActivity"

        /**
         * Tags passed to LoadMgr.load; loading copies the tag into LoadBean.tag, and both
         * callbacks branch on it to tell the fetch from the save.
         */
        private const val GET_INFO = 1  //获取空间信息
        private const val SETTING_REMAIN = 2    //设置提醒
    }

    /**
     * Read from the "spaceId" extra in onCreate, 0 when the extra is absent, and sent with both
     * the fetch and the save.
     */
    private var spaceId = 0L

    /**
     * Lazy, so the popup inflates its layout only on the first tap of the reminder field, once the
     * activity's views exist.
     */
    private val memorialPw by lazy { MemorialPw(this) }

    private val timePw by lazy {
        TimeSelectorPopup(this@SpaceMemorialActivity).apply {
            maxYear = 2037
            minYear = 1970
        }
    }

    /**
     * Reminder offsets in days, where -1 means no reminder. Filled from the fetch, replaced by the
     * popup's confirm button, shown by setWarnText and posted as remind_time.
     */
    private var warnTime = ArrayList<Int>()


    private val viewModel by lazy { SpaceModel(this) }

    //返回当前日期
    private val today by lazy { DateUtil.currentDate() }

    /**
     * Looks views up by id, so it must run after addContentView in onCreate.
     */
    private fun initView() {
        findViewById<TextView>(R.id.space_memorial_warn).setOnClickListener { memorialPw.show(warnTime) }
        findViewById<Button>(R.id.space_memorial_ensure).setOnClickListener {
            // Only the name is required before saving; the save itself runs as the SETTING_REMAIN
            // load.
            if (findViewById<EditText>(R.id.space_memorial_input_name).text.toString().isEmpty()) {
                ToastUtils.showToast(this, "请输入纪念日名称")
                return@setOnClickListener
            }

                LoadMgr.getInstance().load(listener, this, true, SETTING_REMAIN)

        }

        // The date field opens the picker instead of the keyboard: focus moves from the name to
        // the bottom view, the keyboard is hidden, and the picker is seeded with the current date
        // text.
        findViewById<EditText>(R.id.space_memorial_input_date).setOnClickListener {
            findViewById<EditText>(R.id.space_memorial_input_name).clearFocus()
            findViewById<TextView>(R.id.space_memorial_bottom).requestFocus()
            KeyboardUtils.hideKeyboard(this, findViewById(R.id.space_memorial_input_date))
            timePw.showWithMode(true, false, null, findViewById<EditText>(R.id.space_memorial_input_date).text.toString())
        }

        findViewById<EditText>(R.id.space_memorial_input_name)
            .addTextChangedListener(LengthLimitWatcher(findViewById(R.id.space_memorial_input_name), 10L, 0L, object : LengthLimitWatcher.LengthLimitListener{
                override fun onWithinLimit() {

                }

                override fun onExceedLimit() {
                    ToastUtils.showToast(this@SpaceMemorialActivity,"您已超出长度限制")
                }

                override fun afterTextChanged(editable: Editable?) {


                }
            }))


        // The picked value becomes the date text, which the save later reads as remember_time.
        timePw.setTimeSelectListener { chooseTime, _ -> findViewById<EditText>(R.id.space_memorial_input_date).setText(chooseTime) }
    }

    /**
     * Joins one label per offset, each followed by a space. For example, [0, 3] gives "当天 提前3天 ",
     * and any value other than -1, 0, 1, 3 or 7 adds only the space.
     */
    private fun setWarnText() {
        var string = StringBuilder()
        warnTime.forEach {
            when (it) {
                -1 -> string.append("不提醒")
                0 -> string.append("当天")
                1, 3, 7 -> string.append("提前" + it + "天")
                else -> {
                }
            }
            string.append(" ")
        }
        findViewById<TextView>(R.id.space_memorial_warn).text = string.toString()
    }


    /**
     * loading fills a LoadBean through SpaceModel for the given tag. loadSuccess and loadFail then
     * receive that bean and branch on the same tag.
     */
    private val listener = object : LoadMgr.LoadListener {
        override fun loadFail(loadBean: LoadBean<Any>?) {
            DialogUtils.dismissLoadingDialog()
            val any = loadBean?.t
            val err_msg = (any as BaseBean).err_msg
            ToastUtils.showToast(this@SpaceMemorialActivity, if (err_msg.isNullOrEmpty()) loadBean?.defaultErrorMsg else err_msg)
            // When the fetch fails, the date falls back to today so the form still shows a date.
            if (loadBean!!.tag == SpaceMemorialActivity.GET_INFO) findViewById<EditText>(R.id.space_memorial_input_date).setText(today)
        }

        override fun loadPre(tag: Int) {
        }

        override fun loadSuccess(loadBean: LoadBean<Any>?) {
            DialogUtils.dismissLoadingDialog()
            if (loadBean != null && loadBean.tag == SpaceMemorialActivity.GET_INFO) {
                val bean = loadBean.t as SpaceMemorialBean
                findViewById<EditText>(R.id.space_memorial_input_name).setText(bean.attr.name)
                findViewById<EditText>(R.id.space_memorial_input_date).setText(bean.attr.remember_time)
                // Appends the server's offsets to warnTime, then rebuilds the reminder label from
                // them.
                warnTime.addAll(bean.attr.remind_time)
                setWarnText()
            } else if (loadBean != null && loadBean.tag == SpaceMemorialActivity.SETTING_REMAIN) {
                // A successful save closes the screen.
                finish()
            }
        }

        @Throws(JSONException::class)
        override fun loading(tag: Int): LoadBean<Any>? {
            val loadBean = LoadBean<Any>()
            loadBean.tag = tag
            if (tag == SpaceMemorialActivity.GET_INFO) {
                viewModel.getSpaceMemorial(spaceId, loadBean)
            }else if(tag == SpaceMemorialActivity.SETTING_REMAIN){
                // Body example: {"space_id": 5, "remind_time": [0, 3], "remember_time": <date
                // text>, "name": <name text>}.
                val params = JSONObject()
                params.put("space_id", spaceId)
                params.put("remind_time", JSONArray(warnTime))
                params.put("remember_time", findViewById<EditText>(R.id.space_memorial_input_date).text.toString())
                params.put("name", findViewById<EditText>(R.id.space_memorial_input_name).text.toString())
                viewModel.setSpaceMemorial(loadBean, params)
            }
            return loadBean
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_space_memorial)
        setCenterText("纪念日设置")
        spaceId = intent.getLongExtra("spaceId", 0L)
        Logger.error(TAG,"space is = " + spaceId)
        window.statusBarColor = Color.parseColor("#1e000000")


        initView()

        // The initial fetch starts after initView so the callbacks find the views they fill.
        LoadMgr.getInstance().load(listener, this , true, SpaceMemorialActivity.GET_INFO)
    }

    /**
     * Full-screen popup with a no-reminder radio button and four day checkboxes. It edits a copy
     * of warnTime and touches the outer warnTime and setWarnText only from its confirm button.
     */
    inner class MemorialPw(context: Context) {

        /**
         * Working copy of the offsets, replaced on each show and edited by the shared click
         * handler.
         */
        private val times = ArrayList<Int>()
        private var popupWindow: PopupWindow? = null
        private lateinit var rootView : View

        // 状态切换
        private var noWarn: RadioButton? = null
        private var todayCb: CheckBox? = null
        private var oneCb: CheckBox? = null
        private var threeCb: CheckBox? = null
        private var sevenCb: CheckBox? = null

        private lateinit var inAnimator: ObjectAnimator
        private lateinit var outAnimator: ObjectAnimator

        /**
         * One handler shared by all five buttons, told apart by view id.
         */
        private lateinit var onCheckedChangeListener: View.OnClickListener

        fun dismiss(){
            outAnimator.start()
        }

        /**
         * Sets each button from membership in times; it is called after every change so the
         * buttons always mirror the list.
         */
        fun refresh() {
            noWarn?.isChecked = times.contains(-1)
            todayCb?.isChecked = times.contains(0)
            oneCb?.isChecked = times.contains(1)
            threeCb?.isChecked = times.contains(3)
            sevenCb?.isChecked = times.contains(7)

        }

        /**
         * Copies the given list, so cancelling by tapping the backdrop leaves warnTime unchanged.
         */
        fun show(times: ArrayList<Int>) {
            popupWindow?.showAtLocation(rootView, Gravity.BOTTOM,0,0)
            inAnimator.start()
            this.times.clear()
            this.times.addAll(times)
            refresh()
        }

        init {
            onCheckedChangeListener = View.OnClickListener {
                // Maps each button to its day offset; -2 marks an unknown id, which the handler
                // ignores.
                var value = when(it.id){
                    R.id.memorial_pw_no_warn-> -1
                    R.id.memorial_pw_today_cb-> 0
                    R.id.memorial_pw_one_cb-> 1
                    R.id.memorial_pw_three_cb-> 3
                    R.id.memorial_pw_seven_cb-> 7
                    else -> {-2}
                }
                when (value){
                    -2->return@OnClickListener
                    -1->{
                        times.clear()
                        times.add(-1)
                        refresh()
                        return@OnClickListener
                    }
                }
                // Toggles the value, then keeps -1 only when nothing else is chosen. From [-1],
                // checking one day gives [-1, 1] and then [1]; unchecking it empties the list, so
                // -1 is added back. remove works by value here, not by index.
                if ((it as CompoundButton).isChecked)times.add(value) else times.remove(value)
                if (times.isEmpty())
                    times.add(-1)
                else
                    times.remove(-1)

                refresh()
            }

            val view = LayoutInflater.from(context).inflate(R.layout.circle_memorial_warn_pw,null)
            popupWindow = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
            // The context must be an Activity; its decor view anchors the popup at the bottom.
            rootView = (context as Activity).window.decorView

            // Tapping the backdrop dismisses the popup. The content's empty listener consumes taps
            // inside it, so those taps do not reach the backdrop.
            view.findViewById<RelativeLayout>(R.id.memorial_pw_layout).setOnClickListener { dismiss() }
            view.findViewById<RelativeLayout>(R.id.memorial_pw_content).setOnClickListener { }
            // Confirm copies the working list into warnTime, slides the panel out and refreshes
            // the label.
            view.findViewById<TextView>(R.id.memorial_pw_ensure).setOnClickListener {
                warnTime.clear()
                warnTime.addAll(times)
                dismiss()
                setWarnText()
            }

            noWarn = view.findViewById<RadioButton>(R.id.memorial_pw_no_warn)
            todayCb = view.findViewById<CheckBox>(R.id.memorial_pw_today_cb)
            oneCb = view.findViewById<CheckBox>(R.id.memorial_pw_one_cb)
            threeCb = view.findViewById<CheckBox>(R.id.memorial_pw_three_cb)
            sevenCb = view.findViewById<CheckBox>(R.id.memorial_pw_seven_cb)

            noWarn!!.setOnClickListener(onCheckedChangeListener)
            todayCb!!.setOnClickListener(onCheckedChangeListener)
            oneCb!!.setOnClickListener(onCheckedChangeListener)
            threeCb!!.setOnClickListener(onCheckedChangeListener)
            sevenCb!!.setOnClickListener(onCheckedChangeListener)

            val height = view.findViewById<RelativeLayout>(R.id.memorial_pw_content).layoutParams.height
            Logger.error(TAG,"height = " + height)
            // The panel slides up from its layout height to 0 over 300 ms on show, and the out
            // animator reverses this.
            inAnimator = ObjectAnimator.ofFloat(view.findViewById<RelativeLayout>(R.id.memorial_pw_content),"translationY",height.toFloat(),0f).setDuration(300)
            outAnimator = ObjectAnimator.ofFloat(view.findViewById<RelativeLayout>(R.id.memorial_pw_content),"translationY",0f,height.toFloat()).setDuration(300)

            outAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                // The window is dismissed only when the slide-out ends, so the animation stays
                // visible.
                override fun onAnimationEnd(animation: Animator?) {
                    popupWindow?.dismiss()
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }

            })
        }
    }
}

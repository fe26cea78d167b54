/*
 * Lets the user pick a date range and a set of tags, then hands them to an OnOkListener.
 * onCreateView starts two LoadMgr loads told apart by TAGTIME and TAGTAGS; loading fetches the
 * article time range or the tag list from TagModel, and loadSuccess shows the range or builds the
 * tag flow layout. The loaded range is kept in startTime and endTime, while the user's picks live
 * in startTimeChoose and endTimeChoose, which the time pickers and the reset button change.
 * Pressing OK maps the selected tag positions to strings and reports them with the chosen times.
 */
package com.ixrevo.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.TimeSelectorDialog
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.TagModel
import com.ixrevo.myView.pw.TimeSelectorPopup
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.fragment_search_choose.*

class SearchChooseFragment : Fragment(), LoadMgr.LoadListener, View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_reset_time -> {//重置时间
                // Reset copies the loaded range back into the chosen times; before TAGTIME loads,
                // both are empty strings.
                startTimeChoose = startTime
                tv_time_start.text = startTimeChoose
                endTimeChoose = endTime
                tv_time_end.text = endTimeChoose
            }
            R.id.tv_time_start -> {//时间选择
                // The picker is seeded with the loaded start, so it cannot open until TAGTIME has
                // filled startTime.
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.showToast(mActivity, "时间还没有加载，请稍候")
                    return
                }
                val rwDialog = TimeSelectorDialog(mActivity)
                rwDialog.show(true,null,startTime)
                rwDialog.setCallback(object : TimeSelectorPopup.TimeSelectListener {
                    override fun onTimeSelected(sTime: String, eTime: String) {
                        startTimeChoose = sTime
                        tv_time_start.text = startTimeChoose
                        // Picking only a start fills a still-empty end with the loaded end, so the
                        // range sent on OK has both ends.
                        if (TextUtils.isEmpty(endTimeChoose)) {
                            endTimeChoose = endTime
                        }
                    }

                })
            }
            R.id.tv_time_end -> {//时间选择
                if (TextUtils.isEmpty(endTime)) {
                    ToastUtils.showToast(mActivity, "时间还没有加载，请稍候")
                    return
                }
                val rwDialog = TimeSelectorDialog(mActivity)
                rwDialog.show(true,null,endTime)
                rwDialog.setCallback(object : TimeSelectorPopup.TimeSelectListener {
                    override fun onTimeSelected(sTime: String, eTime: String?) {
                        endTimeChoose = sTime
                        tv_time_end.text = endTimeChoose
                        // Same rule mirrored: an empty start falls back to the loaded start.
                        if (TextUtils.isEmpty(startTimeChoose)) {
                            startTimeChoose = startTime
                        }
                    }

                })
            }
            R.id.tv_ok -> {//确定
                val selectedList = tag_flow_layout.selectedList
                val tags = arrayListOf<String>()
                selectedList?.forEach {
                    // Selected positions index into allTags; with allTags [a, b, c] and positions
                    // 0 and 2, tags becomes [a, c]. If nothing was picked or reset, the times
                    // passed on are empty strings.
                    tags.add(allTags[it])
                }
                lisenter?.onOk(startTimeChoose, endTimeChoose, tags)
            }
        }
    }
    lateinit var mActivity: Activity
    lateinit var times: Array<String>
    lateinit var tagModle: TagModel
    // Range read from TagModel; startTimeChoose and endTimeChoose stay empty until a picker or
    // reset sets them.
    var startTime = ""
    var endTime = ""
    var startTimeChoose = ""
    var endTimeChoose = ""
    var allTags: List<String> = arrayListOf()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        tagModle = TagModel(mActivity)
        LoadMgr.getInstance().load(this, TAGTIME)
        LoadMgr.getInstance().load(this@SearchChooseFragment, this@SearchChooseFragment.activity, true, TAGTAGS)
        return inflater.inflate(R.layout.fragment_search_choose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLis()
    }

    private fun initLis() {
        tv_time_start.setOnClickListener(this)
        tv_time_end.setOnClickListener(this)
        tv_reset_time.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
    }

    override fun loadPre(tag: Int) {

    }

    override fun loadSuccess(loadBean: LoadBean<*>) {
        val tag = loadBean.tag
        if (tag == TAGTIME) {
            // Only entries 1 and 2 of times are read; an empty entry falls back to a fixed default
            // date.
            startTime = times[1]
            if (TextUtils.isEmpty(startTime)) {
                startTime = "1970-01-01"
            }
            endTime = times[2]
            if (TextUtils.isEmpty(endTime)) {
                endTime = "2037-12-31"
            }
            tv_time_start.text = startTime
            tv_time_end.text = endTime
        } else if (tag == TAGTAGS) {
            // allTags was set by loading, so an empty tag list shows tv_tags_empty instead of the
            // flow layout.
            if (allTags.size == 0) {
                tag_flow_layout.visibility = View.GONE
                tv_tags_empty.visibility = View.VISIBLE
            } else {
                tag_flow_layout.visibility = View.VISIBLE
                tv_tags_empty.visibility = View.GONE
                dealTagView()
            }
        }

    }

    override fun loadFail(loadBean: LoadBean<*>?) {

    }

    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        // The tag lets loadSuccess tell the two loads apart.
        loadBean.tag = tag
        when (tag) {
            TAGTIME -> {
                val ss = tagModle.articleTimeRange
                // times is only assigned when the model returns an array; otherwise isSucc is
                // false and times is left untouched.
                if (ss != null) times = ss
                loadBean.isSucc = ss != null
            }
            TAGTAGS -> {
                allTags = tagModle.getTags("", "")
                loadBean.isSucc = allTags != null
            }
        }
        return loadBean
    }

    private fun dealTagView() {
        tag_flow_layout.setAdapter(object : TagAdapter<String>(allTags) {

            // Selected tags get white text on the filled background; unSelected restores the grey
            // text and outlined background.
            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)
                if (view is TextView) {
                    view.setTextColor(resources.getColor(R.color.white))
                    view.setBackgroundResource(R.drawable.corner_4_solid_33)
                }
            }
            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
                if (view is TextView) {
                    view.setTextColor(resources.getColor(R.color.color_7b))
                    view.setBackgroundResource(R.drawable.corner_4_stroke_e0e1e5_solid_00)
                }
            }

            override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                val view = LayoutInflater.from(mActivity).inflate(R.layout.tag_make_search, parent, false)

                val textview = view.findViewById<TextView>(R.id.tv)
                textview.setText(s)
                // New tag views start with the outlined background that unSelected also uses.
                textview.setBackgroundResource(R.drawable.corner_4_stroke_e0e1e5_solid_00)
                return view
            }
        })

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    companion object {
        const val TAGTIME = 1//获取时间段
        const val TAGTAGS = 2//获取标签
    }

    // Receives the chosen times and tags when OK is pressed; stays null until setOnOkLisenter is
    // called, in which case OK does nothing.
    private var lisenter: OnOkListener? = null
    fun setOnOkLisenter(lisenter: OnOkListener) {
        this.lisenter = lisenter
    }

    public interface OnOkListener {
        fun onOk(startTime: String, endTime: String, tags: List<String>)
    }
}

/*
 * Shows a bottom-sheet filter where the user picks a start date, an end date and any number of
 * tags, then passes them to a registered OnOkListener. On creation it starts two LoadMgr jobs told
 * apart by TAGTIME and TAGTAGS: loading fetches the time range or tag list into fields, and
 * loadSuccess writes them into the views. The loaded bounds (startTime, endTime) are kept apart
 * from the user's picks (startTimeChoose, endTimeChoose). The picks stay empty until a picker or
 * reset fills them.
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

import androidx.appcompat.widget.AppCompatTextView

import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.TimeSelectorDialog
import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.TagModel
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ChooseDialogFragment : BaseBottomDialogFragment(), LoadMgr.LoadListener, View.OnClickListener {


    private var lisenter: OnOkListener? = null

    lateinit var tagModle: TagModel

    /**
     * Time range from TagModel; loadSuccess reads only indices 1 and 2 as the start and end
     * bounds.
     */
    lateinit var times: Array<String>

    var allTags: List<String> = arrayListOf<String>()

    var startTime = ""
    var endTime = ""
    /**
     * User picks; empty until a picker or reset sets them, and onOk sends them even if still
     * empty.
     */
    var startTimeChoose = ""
    var endTimeChoose = ""


    /**
     * Set in onAttach, which runs before onCreateView, so TagModel and the pickers can use it.
     */
    lateinit var mActivity: Activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        tagModle = TagModel(mActivity)
        // Both loads report back through this fragment's LoadListener methods, and the tag value
        // tells them apart.
        LoadMgr.getInstance().load(this, TAGTIME)
        LoadMgr.getInstance().load(this, activity, true, TAGTAGS)
        val view = inflater.inflate(R.layout.fragment_choose_common, container, false)
        // Tapping the root view dismisses the sheet.
        view.setOnClickListener { dismiss() }
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLis()
    }


    /**
     * Must run after the view exists, since requireView throws before that.
     */
    private fun initLis() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_time_start).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tv_time_end).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_reset_time).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
    }


    fun setOnOkLisenter(lisenter: OnOkListener) {
        this.lisenter = lisenter
    }

    override fun loadPre(tag: Int) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stores the fetched data in fields rather than in the bean, so loadSuccess reads times and
     * allTags directly. times is assigned only on a non-null result.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        if (tag == TAGTIME) {
            val timeRange = tagModle.articleTimeRange
            if (timeRange != null) times = timeRange
            loadBean.isSucc = timeRange != null
        } else if (tag == TAGTAGS) {
            val list = tagModle.getTags("", "")
            allTags = list
            loadBean.isSucc = list != null
        }
        return loadBean
    }

    /**
     * Skips the update if the fragment has been detached, because requireView would fail. An empty
     * bound falls back to a fixed date, so the pickers always get a start value.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        if (!isAdded) return
        if (loadBean.tag == TAGTIME) {
            startTime = times[1]
            if (TextUtils.isEmpty(startTime)) {
                startTime = "1970-01-01"
            }
            endTime = times[2]
            if (TextUtils.isEmpty(endTime)) {
                endTime = "2037-12-31"
            }
            requireView().findViewById<AppCompatTextView>(R.id.tv_time_start).text = startTime
            requireView().findViewById<AppCompatTextView>(R.id.tv_time_end).text = endTime
        } else if (loadBean.tag == TAGTAGS) {
            // With no tags, the flow layout is hidden and the empty-state text is shown instead.
            if (allTags.size == 0) {
                requireView().findViewById<TagFlowLayout>(R.id.tag_flow_layout).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_tags_empty).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TagFlowLayout>(R.id.tag_flow_layout).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tags_empty).visibility = View.GONE
                dealTagView()
            }
        }
    }

    override fun loadFail(loadBean: LoadBean<*>?) {

    }


    /**
     * Builds a new adapter over allTags on each call. Selected tags get white text on a solid
     * background, and unselected ones go back to the outlined look.
     */
    private fun dealTagView() {
        val adapter = object : TagAdapter<String>(allTags) {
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

            // Each tag view starts with the outlined, unselected background.
            override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                val view = LayoutInflater.from(mActivity).inflate(R.layout.tag_make_search, parent, false)
                val textView = view.findViewById<TextView>(R.id.tv)
                textView.text = s
                textView.setBackgroundResource(R.drawable.corner_4_stroke_e0e1e5_solid_00)

                return view

            }
        }

        val tag_flow_layout: TagFlowLayout = requireView().findViewById<TagFlowLayout>(R.id.tag_flow_layout)
        tag_flow_layout.adapter = adapter

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Resets both picks to the loaded bounds and shows them.
            R.id.tv_reset_time -> {
                startTimeChoose = startTime
                requireView().findViewById<AppCompatTextView>(R.id.tv_time_start).text = startTimeChoose
                endTimeChoose = endTime
                requireView().findViewById<AppCompatTextView>(R.id.tv_time_end).text = endTimeChoose

            }
            R.id.tv_time_start -> {
                // startTime is empty until the time load succeeds, so the picker is blocked until
                // then.
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.showToast(mActivity, "时间还没有加载，请稍候")
                    return
                }

                val timePopup = TimeSelectorDialog(mActivity)
                timePopup.show(true, null, startTime)
                // After a start pick with no end picked yet, the end falls back to the loaded end.
                // For example, bounds 2020-01-01..2023-05-01 and a start pick of 2021-03-01 give
                // onOk ("2021-03-01", "2023-05-01").
                timePopup.setCallback { sTime, eTime ->
                    startTimeChoose = sTime
                    requireView().findViewById<AppCompatTextView>(R.id.tv_time_start).text = startTimeChoose
                    if (TextUtils.isEmpty(endTimeChoose)) {
                        endTimeChoose = endTime
                    }

                }
            }
            R.id.tv_time_end -> {
                if (TextUtils.isEmpty(endTime)) {
                    ToastUtils.showToast(mActivity, "时间还没有加载，请稍候")
                    return
                }


                val timePopup = TimeSelectorDialog(mActivity)
                timePopup.show(true, null, endTime)
                // The dialog's first value becomes the end pick. An empty start pick falls back to
                // the loaded start.
                timePopup.setCallback { sTime, eTime ->
                    endTimeChoose = sTime
                    requireView().findViewById<AppCompatTextView>(R.id.tv_time_end).text = endTimeChoose
                    if (TextUtils.isEmpty(startTimeChoose)) {
                        startTimeChoose = startTime
                    }

                }
            }
            // Maps the selected positions back to tag strings through allTags. The sheet stays
            // open afterwards.
            R.id.tv_ok -> {
                val flowLayout = requireView().findViewById<TagFlowLayout>(R.id.tag_flow_layout)
                val selectedList = flowLayout.selectedList
                val tags = arrayListOf<String>()
                selectedList?.forEach {
                    tags.add(allTags[it])
                }
                // Does nothing if no listener has been set.
                lisenter?.onOk(startTimeChoose,endTimeChoose,tags)


            }



        }
    }


    /**
     * Receives the chosen start and end dates and the texts of the selected tags.
     */
    interface OnOkListener {
        fun onOk(startTime: String, endTime: String, tags: ArrayList<String>)
    }


    /**
     * Load tags that route the shared LoadListener callbacks to the time-range or tag-list branch.
     */
    companion object {
        const val TAGTIME = 1
        const val TAGTAGS = 2
    }

}

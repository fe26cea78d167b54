/*
 * Presents a bottom sheet for filtering articles by a time range and by tags, and reports the
 * result to the host activity. When the view is created, it clears all state and starts two
 * LoadMgr jobs: job 1 reads the time range and job 2 reads the tag titles. loadSuccess then copies
 * each result into the views. While the time picker popup is open, the sheet is hidden, and the
 * popup's dismissal shows it again. Confirming passes the chosen start, end and tags to the
 * listener, then dismisses the sheet.
 */
package com.ixrevo.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.niceapp.lib.tagview.widget.Tag
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.TagModel
import com.ixrevo.myView.pw.TimeSelectorPopup
import kotlinx.android.synthetic.main.bottom_sheet_article_filter.*

class BottomSheetArticleFilter : SubBottomSheetDialogFragment(), LoadMgr.LoadListener,
    View.OnClickListener {
    private var startTime = ""
    private var endTime = ""
    private var tagTitles: MutableList<String> = ArrayList()
    private var timeRange: Array<String>? = null
    // Tag titles are toggled by title, so two tags with the same title add or remove one shared
    // entry.
    private var selectedTags = mutableListOf<String>()// 选中的tag
    private var listener: FilterListener? = null

    interface FilterListener {
        fun onConfirm(startTime: String, endTime: String, tags: List<String>)

        fun back()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The listener is set only when the host context implements FilterListener; otherwise it
        // stays null and every callback is skipped.
        listener = context as? FilterListener
        return inflater.inflate(R.layout.bottom_sheet_article_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // resetFilter writes to views, so it must run here, after the view exists, and before
        // initView wires the listeners.
        resetFilter()
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val parent = view?.parent as View
        // Makes the sheet's container transparent so only this layout's own background shows.
        parent.setBackgroundColor(ContextCompat.getColor(context!!, android.R.color.transparent))
    }

    private fun initView() {
        tv_time_start.setOnClickListener(this)
        tv_time_end.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
        tv_reset.setOnClickListener(this)
        handle.setOnClickListener(this)

        tagListView.setOnTagCheckedChangedListener { v, tag ->
            if (selectedTags.contains(tag.title)) {
                selectedTags.remove(tag.title)
            } else {
                selectedTags.add(tag.title)
            }
        }
        tagListView.q(R.drawable.circlebutton, R.drawable.tag_bg)
        val color = ContextCompat.getColor(context!!, R.color.white)
        tagListView.r(
            color,
            ContextCompat.getColor(context!!, R.color.color_333333)
        )
        tagListView.setCheckedEnable(true)
    }

    private fun resetFilter() {
        tagTitles.clear()
        selectedTags.clear()
        startTime = ""
        endTime = ""
        tv_time_start.text = ""
        tv_time_end.text = ""
        tagListView.setTags(ArrayList())
        // The numbers 1 and 2 are the tags that loading, loadSuccess and loadFail switch on.
        LoadMgr.getInstance().load(this, 1)
        LoadMgr.getInstance().load(this, activity, true, 2)
    }

    override fun loading(tag: Int): LoadBean<*> {
        val bean = LoadBean<Any>()
        bean.tag = tag
        when (tag) {
            1 -> {
                timeRange = TagModel(context).articleTimeRange
                // At least three entries are required because loadSuccess reads indices 1 and 2;
                // index 0 is never shown.
                bean.isSucc = (timeRange != null && timeRange!!.size > 2)
            }

            2 -> {
                // The list is cleared first so that a repeated load after a reset does not
                // duplicate titles.
                tagTitles.clear()
                tagTitles.addAll(TagModel(context).getTags("", ""))
                bean.isSucc = true
            }
        }
        return bean
    }

    override fun loadPre(tag: Int) {}

    override fun loadSuccess(loadBean: LoadBean<*>) {
        // Loads can finish after the fragment is detached; touching views or context then would
        // fail, so the result is dropped.
        if (activity == null || !this.isAdded) return
        if (loadBean.tag == 1) {
            tv_time_start.text = timeRange!![1]
            tv_time_end.text = timeRange!![2]
            startTime = timeRange!![1]
            endTime = timeRange!![2]
        } else if (loadBean.tag == 2) {
            // Each loaded title is wrapped in a new Tag and handed to tagListView, which
            // resetFilter emptied beforehand.
            for (title in tagTitles) {
                val tag = Tag()
                tag.title = title
                tagListView.k(tag)
            }
        }
    }

    override fun loadFail(loadBean: LoadBean<*>) {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.handle -> {
                listener?.back()
                dismiss()
            }
            R.id.tv_time_start, R.id.tv_time_end -> {
                showTimePicker()
            }
            R.id.tv_ok -> {
                // The same mutable list is passed rather than a copy, so a later reset also
                // empties any list the listener kept.
                listener?.onConfirm(startTime, endTime, selectedTags)
                dismiss()
            }
            R.id.tv_reset -> {
                // A reset clears the fields and then reloads the defaults, so the time labels
                // refill once job 1 succeeds.
                resetFilter()
            }
        }
    }

    private fun showTimePicker() {
        val timeSelector = TimeSelectorPopup(activity)
        timeSelector.skipWindowShow = true
        val popupWindow = timeSelector.showDefault(startTime, endTime)
        popupWindow.contentView.measure(
            View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
        )
        popupWindow.showAtLocation(layout_content, Gravity.BOTTOM, 0, 0)
        timeSelector.setTimeSelectListener { start: String, end: String -> applyTimeRange(start, end) }
        timeSelector.setOnDismissListener { showFilter() }
        // The sheet is hidden while the popup is open; the dismiss listener registered above calls
        // showFilter to reveal it again.
        activity?.supportFragmentManager?.beginTransaction()?.hide(this)?.commit()
    }

    private fun applyTimeRange(start: String, end: String) {
        // Both the fields and the labels are updated so that a later confirm sends the picked
        // range.
        startTime = start
        endTime = end
        tv_time_start.text = start
        tv_time_end.text = end
    }

    private fun showFilter() {
        activity?.supportFragmentManager?.beginTransaction()?.show(this)?.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }
}

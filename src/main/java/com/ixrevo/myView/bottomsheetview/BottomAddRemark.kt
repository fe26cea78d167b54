/*
 * Bottom sheet that adds or shows a dated book remark, taking the book id, year, cross flag and an
 * optional existing remark from its arguments. The date field opens a year-limited picker only for
 * new remarks. Save checks both fields before handing the request to LoadMgr under
 * TAG_ADD_MODIFY_REMARK. loading builds the one-remark update, and loadSuccess posts
 * ACTION_AddRemarkSuccess with month, date and text before dismissing. The date and text fields
 * are shared state: save writes them and the load callbacks read them.
 */
package com.ixrevo.myView.bottomsheetview

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.DateUtil
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.Remark
import com.ixrevo.bean.RequestStatus
import com.ixrevo.fragment.SubBottomSheetDialogFragment
import com.ixrevo.model.impl.RemarkModel
import com.ixrevo.myView.LengthLimitWatcher
import com.ixrevo.myView.pw.TimeSelectorPopup
import kotlinx.android.synthetic.main.add_or_modify_remark.*
import java.util.Calendar

/**
 * 添加或修改书籍备注的底部弹窗
 */
class BottomAddRemark : SubBottomSheetDialogFragment(),
    LoadMgr.LoadListener,
    View.OnClickListener {
    /**
     * Year the picker is limited to; with cross set to 1 the following year is offered too.
     */
    private var year: Int? = 0
    private var cross = 0
    /**
     * Non-null means an existing remark was passed in, which disables the date picker.
     */
    private var remark: Remark? = null
    private var bookId: Long? = 0L
    private var date: String? = null
    private var text: String? = null

    companion object {
        private const val TAG_ADD_MODIFY_REMARK = 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.add_or_modify_remark, container, false)
        // Translucent black backdrop behind the sheet, with alpha 0x33 in the ARGB color.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#33000000")))
        return view
    }

    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetStyle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvc_save.setOnClickListener(this)
        et_date.setOnClickListener(this)
        handle.setOnClickListener(this)
        val bun = arguments
        if (null != bun) {
            bookId = bun.getLong("book_id")
            year = bun.getInt("year")
            cross = bun.getInt("cross", 0)
            if (bun.containsKey("remark")) {
                remark = bun.getParcelable("remark")
                remark?.let { r ->
                    if (!StringUtils.isEmpty(r.date)) {
                        // The stored remark date is converted between the two patterns for
                        // display; loading applies the reverse conversion before sending.
                        et_date.setText(
                            DateUtil.formatDateByFormat(
                                "yyyy-MM-dd",
                                r.date,
                                "yyyyMMdd"
                            )
                        )
                    }
                    if (!StringUtils.isEmpty(r.text)) {
                        et_remark.setText(r.text)
                    }
                }
            }
        }
        // Caps the remark at a length of 10; per the toast that is five Chinese or ten English
        // characters.
        et_remark.addTextChangedListener(
            LengthLimitWatcher(
                et_remark,
                10,
                0,
                object : LengthLimitWatcher.LengthLimitListener {
                    override fun onTextOverLimit() {
                        ToastUtils.showToast(context, "最多输入5个中文或10个英文")
                    }

                    override fun onTextWithinLimit() {}
                    override fun afterTextChanged(s: Editable) {}
                })
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvc_save -> save()
            R.id.et_date -> {
                // Editing keeps the original date, so the picker only opens when adding.
                if (remark == null) {
                    val years: MutableList<String> = ArrayList()
                    val defaultDate = Calendar.getInstance()
                    // For example year 2023 with cross 1 offers 2023 and 2024, defaulting to
                    // today's month and day in 2023.
                    year?.let {
                        defaultDate[Calendar.YEAR] = it
                        years.add(it.toString())
                        if (cross == 1) {
                            years.add((year!! + 1).toString())
                        }
                    }
                    val defaultDateStr: String =
                        DateUtil.formatDateByFormat("yyyy-MM-dd", defaultDate.time)
                    val pw = TimeSelectorPopup(activity)
                    // The popup's own show is skipped so it can be measured and then placed at the
                    // center over tv_date instead.
                    pw.skipWindowShow = true
                    val popupWindow = pw.showWithData(true, years, defaultDateStr)
                    popupWindow.contentView.measure(0, 0)
                    popupWindow.showAtLocation(tv_date, Gravity.CENTER, 0, 0)
                    pw.setTimeSelectListener { time, timestamp ->
                        et_date.setText(time)
                    }
                }
            }
            R.id.handle -> dismiss()
        }
    }

    /**
     * 保存
     */
    private fun save() {
        // Kept in fields because loading and loadSuccess read them after the request is started.
        date = et_date.text.toString()
        text = et_remark.text.toString()
        if (StringUtils.isEmpty(date)) {
            ToastUtils.showToast(context, "请选择日期")
            return
        }
        if (StringUtils.isEmpty(text)) {
            ToastUtils.showToast(context, "请输入备注")
            return
        }
        LoadMgr.getInstance().load(this, activity, true, TAG_ADD_MODIFY_REMARK)
    }

    override fun loadFail(loadBean: LoadBean<*>) {
        var errMsg: String? = ""
        // A server err_msg wins; for this tag an empty message falls back to a generic failure
        // text, and other tags with no message show nothing.
        if (loadBean.t is RequestStatus<*>) {
            errMsg = (loadBean.t as RequestStatus<*>).err_msg
        }
        if (loadBean.tag == TAG_ADD_MODIFY_REMARK && StringUtils.isEmpty(errMsg)) {
            errMsg = "保存失败!"
        }
        if (!StringUtils.isEmpty(errMsg)) {
            ToastUtils.showToast(context, errMsg)
        }
    }

    override fun loadSuccess(loadBean: LoadBean<*>) {
        when (loadBean.tag) {
            TAG_ADD_MODIFY_REMARK -> {
                ToastUtils.showToast(context, "保存成功！")
                val intent = Intent()
                val c = Calendar.getInstance()
                c.time = DateUtil.parseDate(date)
                // Calendar months are zero-based, so a March date is sent as 2.
                intent.putExtra("month", c[Calendar.MONTH])
                intent.putExtra("date", date)
                intent.putExtra("text", text)
                EventBus.getDefault()
                    .post(EventAction("ACTION_AddRemarkSuccess", intent))
                dismiss()
            }
        }
    }

    override fun loadPre(tag: Int) {

    }

    /**
     * Builds the result for a tag; any other tag returns a bean with only the tag set.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val lb = LoadBean<Any>()
        lb.tag = tag
        when (tag) {
            TAG_ADD_MODIFY_REMARK -> {
                val remarkList: MutableList<Remark> = ArrayList()
                val remark = Remark()
                // The request always carries a one-element list holding just this remark.
                remark.date = DateUtil.formatDateByFormat("yyyyMMdd", date, "yyyy-MM-dd")
                remark.text = text
                remarkList.add(remark)
                // With no book id the status stays null, so isSucc keeps its default and t is
                // null.
                val status = bookId?.let {
                    RemarkModel(context).updateRemarks(it, remarkList)
                }
                if (status != null) {
                    lb.isSucc = status.isSuccess
                }
                lb.t = status
            }
        }
        return lb
    }
}

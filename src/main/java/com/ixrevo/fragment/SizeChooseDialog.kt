/*
 * Bottom-sheet dialog that fetches a list of T-shirt sizes and lets the user pick from them in a
 * four-column grid. onAttach stores the Activity and uses the FROM argument to decide whether
 * several sizes may be chosen and whether the description is shown. onCreateView starts a LoadMgr
 * request under sizeTag; its loading callback fetches and parses the size list, and its
 * loadSuccess callback fills the grid. Taps on items edit selectedSizes, keyed by size name, and
 * the confirm button hands that list to the SizeSelectListener before dismissing.
 */
package com.ixrevo.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.Config
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.TShirtSizeBean
import com.ixrevo.model.ViewData
import com.ixrevo.utils.ResultParser
import kotlinx.android.synthetic.main.fragment_dialog_choose_size.*
import kotlinx.android.synthetic.main.item_size_choose.view.*
import kotlin.jvm.JvmField

class SizeChooseDialog : BaseBottomDialogFragment(), LoadMgr.LoadListener {

    /**
     * Tag for the single request; loading and loadSuccess only act on this value.
     */
    private val sizeTag = 1
    // 为 true 时显示尺码说明并允许多选
    private var showDesc: Boolean = true

    lateinit var mActivity: Activity
    /**
     * Built on first use from mActivity, so it must not be read before onAttach has set it.
     */
    val viewData: ViewData by lazy { ViewData(mActivity) }

    companion object {
        @JvmField
        val fromKey: String = "FROM"
        @JvmField
        val bookStyleKey: String = "bookstyleselfedit"
        @JvmField
        val orderKey: String = "order"
    }

    /**
     * Holds size names, so two entries sharing a name would be selected and unselected together.
     */
    val selectedSizes = ArrayList<String>()

    class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)

    private fun showSizes(bean: TShirtSizeBean) {
        val sizes = bean.size_list
        // Any earlier selection is dropped whenever a new size list arrives.
        selectedSizes.clear()
        rv_size.layoutManager = GridLayoutManager(mActivity, 4)

        rv_size.adapter = SizeAdapter(bean.size_list, mActivity)
    }

    inner class SizeAdapter(val data: List<TShirtSizeBean.SizeListBean>,
                            val mActivity: Activity) :
            RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = data[position]
            with(holder) {
                containerView.tv_size_desc.text = "${bean.name}"

                containerView.tv_size_number.text = "「" + bean.value + "」"

                containerView.ll_item_root.setBackgroundResource(
                        if (selectedSizes.contains(bean.name))
                            R.drawable.corner_3_stroke_33_solid_00
                        else
                            R.drawable.corner_4_stroke_e0e1e5_solid_00
                )

                // Tapping a selected size unselects it. Otherwise, in single-choice mode (showDesc
                // false) the previous choice is cleared first, so at most one name is kept; in
                // multi-choice mode names accumulate. The whole list is redrawn so that every
                // item's border matches the new selection.
                containerView.ll_item_root.setOnClickListener {
                    if (selectedSizes.contains(bean.name)) {
                        selectedSizes.remove(bean.name)
                    } else {
                        if (!showDesc) {
                            selectedSizes.clear()
                        }
                        selectedSizes.add(bean.name)
                    }
                    notifyDataSetChanged()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(mActivity).inflate(R.layout.item_size_choose, null)
            return ViewHolder(v)
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // An empty selection shows a toast and leaves the dialog open.
        if (selectedSizes.isEmpty()) {
            ToastUtils.showToast(mActivity, "   请选择尺码   ")
        } else {
            val from = arguments?.get(fromKey)
            // The listener is only told when FROM is bookStyleKey or orderKey; with any other FROM
            // value, or none, the dialog just closes. The listener receives selectedSizes itself,
            // not a copy.
            if (from == bookStyleKey) {
                listener?.onSizesSelected(selectedSizes)
            } else if (from == orderKey) {
                listener?.onSizesSelected(selectedSizes)
            }
            dismiss()
        }
    }


    override fun loadSuccess(loadBean: LoadBean<*>) {
        if (loadBean.tag == sizeTag) {
            val bean = loadBean.t as TShirtSizeBean
            // Views are touched only while the dialog's lifecycle is at least CREATED.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                showSizes(bean)
            }
        }
    }

    override fun loadFail(loadBean: LoadBean<*>?) {
    }

    override fun loadPre(tag: Int) {
    }
    private var listener: SizeSelectListener? = null

    interface SizeSelectListener {
        fun onSizesSelected(sizes: ArrayList<String>)
    }

    /**
     * Builds a LoadBean carrying the tag. Only for sizeTag is it filled, by parsing the response
     * of the shirt/size request into a TShirtSizeBean; any other tag returns it with just the tag
     * set.
     */
    override fun loading(tag: Int): LoadBean<*>? {
        val lb = LoadBean<Any>()
        lb.tag = tag
        when (tag) {
            sizeTag -> {
                ResultParser.parse(viewData.getWithParams("${Config.apiUrlV1}/shirt/size", null), lb, TShirtSizeBean::class.java)
            }
        }
        return lb
    }

    fun setListener(lisenter: SizeSelectListener) {
        listener = lisenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
        val from = arguments?.get(fromKey)
        // Only a FROM value equal to orderKey yields false. A null value gives true, bookStyleKey
        // gives true, and any other value also gives true because it is not orderKey.
        showDesc = !(from != null && from != bookStyleKey && from == orderKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_dialog_choose_size, container, false)
        // The request is started here, before the view is returned, and the grid is filled later
        // when loadSuccess receives the result.
        LoadMgr.getInstance().load(this, mActivity, true, sizeTag)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_size_desc.visibility = if (showDesc) View.VISIBLE else View.GONE

        isCancelable = true

        iv_cancle.setOnClickListener { onCancelClick(it) }
        tv_ok.setOnClickListener { onConfirmClick(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}

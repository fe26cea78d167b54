/*
 * Shows a horizontal bottom-sheet list of alternative templates for the editor's current page, and
 * swaps the page content when one is tapped. onAttachToActivity must run first: it parses the
 * page's element JSON into allElements, blockTypeElements keyed by block_type plus sub_block_type,
 * and picCount. onCreateView then starts a LoadMgr load under TAG_GET_TEMPLATE. loading() queries
 * templates using picCount, loadSuccess fills pageCompates for DataAdapter, and a tapped thumbnail
 * rebuilds content from the template html and notifies OnReplaceCalendarTemplateListener.
 */
package com.ixrevo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.landenix.framework.util.Handler_System
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.SelfEditJsBridge
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.PageCompate
import com.ixrevo.bean.RequestStatus
import com.ixrevo.bean.SelfEditParma
import com.ixrevo.bean.SizeInfo
import com.ixrevo.model.impl.BookModle
import com.squareup.picasso.Picasso
import org.json.JSONArray
import org.json.JSONException

class BottomSheetCalendarTemplate : SubBottomSheetDialogFragment(), LoadMgr.LoadListener {
    private var clickTemplate: PageCompate? = null
    private var pageCompates = ArrayList<PageCompate>()
    /**
     * Maps the concatenation of block_type and sub_block_type to the parsed elements; block_type 8
     * with sub_block_type 1 is stored under "81".
     */
    private var blockTypeElements = HashMap<String, MutableList<SelfEditParma>>()
    private var allElements = ArrayList<SelfEditParma>()
    /**
     * Number of parsed elements whose block_type is 8 or 12; it is sent with the template request,
     * so it must be computed before onCreateView triggers the load.
     */
    private var picCount = 0
    private var mJsNativeBridge: SelfEditJsBridge? = null
    /**
     * Starts as the current page's page_content and is overwritten with the replaced template html
     * on each tap.
     */
    private var content: String? = null
    /**
     * Elements of the page that the tapped template's replaceParams do not match, rebuilt on every
     * tap.
     */
    private var overplusElements: MutableList<SelfEditParma>? = null
    private var dataAdapter: DataAdapter? = null
    var mActivity: BaseSelfEditShareActivity? = null
    private var currentIndex = 0
    var mSizeId: String? = null
    var onReplaceCalendarTemplateListener: OnReplaceCalendarTemplateListener? = null

    interface OnReplaceCalendarTemplateListener {
        fun onTemplateReplaced(content: String?, sizeInfo: SizeInfo, templateId: Int)
    }

    /**
     * Appends to the maps and counter rather than resetting them, so callers clear them first as
     * onAttachToActivity does; a JSON error stops parsing and keeps whatever was added before it.
     */
    private fun parseElement(elements: String) {
        try {
            val jsonArray = JSONArray(elements)
            for (i in 0 until jsonArray.length()) {
                val temp = jsonArray.getJSONObject(i)
                if (temp != null) {
                    val param = SelfEditParma.parseParme(temp.toString())
                    // Elements of types 8, 12 and 3 would yield picCount 2.
                    if (8 == param.block_type || 12 == param.block_type) {
                        picCount++
                    }
                    if (!blockTypeElements.containsKey("" + param.block_type + param.sub_block_type)) {
                        blockTypeElements.put("" + param.block_type + param.sub_block_type, ArrayList())
                    }
                    blockTypeElements["" + param.block_type + param.sub_block_type]?.add(param)
                    allElements.add(param)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Only template-request failures are reported; the server's err_msg is preferred, otherwise a
     * fixed message is shown.
     */
    override fun loadFail(loadBean: LoadBean<*>) {
        if (loadBean.tag == TAG_GET_TEMPLATE) {
            val requestStatus = loadBean.t as? RequestStatus<*>
            val errorMessage: String
            if (requestStatus != null && !StringUtils.isEmpty(requestStatus.err_msg)) {
                errorMessage = requestStatus.err_msg
            } else {
                errorMessage = "获取模版失败"
            }
            if (!StringUtils.isEmpty(errorMessage)) ToastUtils.showToast(context, errorMessage)
        }
    }

    /**
     * Empties the list before a new request so stale templates are not shown while loading.
     */
    override fun loadPre(tag: Int) {
        if (tag == TAG_GET_TEMPLATE) {
            pageCompates.clear()
            dataAdapter?.notifyDataSetChanged()
        }
    }

    override fun loadSuccess(loadBean: LoadBean<*>) {
        when (loadBean.tag) {
            TAG_GET_TEMPLATE -> {
                val status: RequestStatus<*> = (loadBean.t as RequestStatus<*>)
                val list = status.t as List<PageCompate>?
                if (list == null || list.isEmpty()) {
                    ToastUtils.showToast(context, "暂未开放多张图模版")
                    return
                }
                pageCompates.addAll(list)
                dataAdapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * Builds the request result for LoadMgr; without an activity, current page or page_type no
     * request is made, so t stays null and isSucc is false.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        when (tag) {
            TAG_GET_TEMPLATE -> {
                if (mActivity != null) {
                    var status: RequestStatus<*>? = null
                    var pageType: Number? = null
                    val currentPage = mActivity!!.currentPage
                    if (currentPage != null) {
                        pageType = currentPage.page_type
                    }
                    val book = mActivity!!.book
                    val styleId = book.style_id
                    val timespan = book.cross_year
                    // Sends the page type, the book's style and cross_year, mSizeId and picCount
                    // from parseElement.
                    if (pageType != null) status = BookModle(context).getPicTemplates(true, pageType.toInt(), styleId, mSizeId, picCount, timespan)
                    loadBean.t = status
                    loadBean.isSucc = status?.isSuccess == true
                }
            }
        }

        return loadBean
    }

    /**
     * The content argument, not the page_content stored in the field, is what gets parsed into the
     * element maps.
     */
    fun onAttachToActivity(activity: BaseSelfEditShareActivity, content: String) {
        this.mActivity = activity
        this.mJsNativeBridge = activity.jsNativeBridge
        val currentPage = this@BottomSheetCalendarTemplate.mActivity!!.currentPage
        if (currentPage != null) {
            this.content = currentPage.page_content
        }
        // The activity becomes the replace listener only if it implements the interface; otherwise
        // any listener set before is kept.
        if (activity is OnReplaceCalendarTemplateListener) {
            onReplaceCalendarTemplateListener = activity
        }
        // Resetting first keeps a second attach from double-counting elements and picCount.
        blockTypeElements.clear()
        allElements.clear()
        picCount = 0
        parseElement(content)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? { // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.bottom_sheet_calendar_template, container, false)
        LoadMgr.getInstance().load(this, TAG_GET_TEMPLATE)
        // No template is selected when the sheet opens, so every selection marker starts hidden.
        clickTemplate = null
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataAdapter = DataAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_calendar_template)
                .setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        requireView().findViewById<RecyclerView>(R.id.rv_calendar_template).setAdapter(dataAdapter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class DataAdapter : RecyclerView.Adapter<DataAdapter.CoverViewHolder>() {
        override fun getItemCount() = pageCompates.size

        /**
         * The view is inflated without a parent.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverViewHolder {
            val view = View.inflate(parent.context, R.layout.item_template, null)
            return CoverViewHolder(view)
        }

        override fun onBindViewHolder(holder: CoverViewHolder, position: Int) {
            holder.setHolderPosition(position)
            val layoutParams = holder.itemView.findViewById<ImageView>(R.id.iv_thumb).layoutParams
            // Fixes each thumbnail at 148dp wide whatever the layout file says.
            layoutParams.width = Handler_System.dip2px(148f)
            holder.itemView.findViewById<ImageView>(R.id.iv_thumb).layoutParams = layoutParams
            // Outer edges get 15dp and inner sides 7.5dp, so two neighbouring items leave 15dp
            // between them; a single item takes the first branch, ending with 7.5dp on its right.
            if (0 == position) {
                holder.itemView.setPadding(Handler_System.dip2px(15f), Handler_System.dip2px(15f),
                        Handler_System.dip2px(7.5f), Handler_System.dip2px(15f))
            } else if (position == itemCount - 1) {
                holder.itemView.setPadding(Handler_System.dip2px(7.5f), Handler_System.dip2px(15f),
                        Handler_System.dip2px(15f), Handler_System.dip2px(15f))
            } else {
                holder.itemView.setPadding(Handler_System.dip2px(7.5f), Handler_System.dip2px(15f),
                        Handler_System.dip2px(7.5f), Handler_System.dip2px(15f))
            }
            val pageCompate = pageCompates[position]
            var url = pageCompate.thumb
            // Templates without a thumb load a fixed fallback URL instead.
            if (StringUtils.isEmpty(url)) {
                url = "https://www.bookstudio.example"
            }
            Picasso.with(this@BottomSheetCalendarTemplate.context)
                    .load(url)
                    .into(holder.itemView.findViewById<ImageView>(R.id.iv_thumb))
            // The marker shows on items whose template_id equals the tapped template's, so equal
            // ids would all be marked.
            if (this@BottomSheetCalendarTemplate.clickTemplate != null && this@BottomSheetCalendarTemplate.clickTemplate!!.template_id == pageCompate.template_id) {
                holder.itemView.findViewById<ImageView>(R.id.iv_select).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_select).visibility = View.INVISIBLE
            }
        }

        inner class CoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Set on each bind, so a click uses the position of the item last bound to this
             * holder.
             */
            private var position: Int = 0

            fun setHolderPosition(position: Int) {
                this.position = position
            }

            init {
                itemView.findViewById<ImageView>(R.id.iv_thumb).setOnClickListener { clickThumb() }
            }

            /**
             * Selects the template, collects leftover elements, replaces the content and refreshes
             * the list so the marker moves.
             */
            fun clickThumb() {
                currentIndex = position
                clickTemplate = pageCompates[position]
                if (overplusElements == null) {
                    overplusElements = ArrayList<SelfEditParma>()
                }
                overplusElements!!.clear()
                // Collect the page elements that no replace parameter of the chosen template covers
                if (this@BottomSheetCalendarTemplate.clickTemplate != null && this@BottomSheetCalendarTemplate.clickTemplate!!.replaceParams != null) {
                    for (params in allElements) {
                        var isFilter = false
                        for (element in this@BottomSheetCalendarTemplate.clickTemplate!!.replaceParams!!.entries) {
                            for (se in element.value) {
                                if ("" + se.block_type + se.sub_block_type == "" + params.block_type + params.sub_block_type) {
                                    isFilter = true
                                    break
                                }
                            }
                        }
                        if (!isFilter) {
                            overplusElements!!.add(params)
                        }
                    }
                }
                this@BottomSheetCalendarTemplate.clickTemplate?.let {
                    // Replaces parameters in the template html using the page's grouped elements,
                    // and the result becomes the new content.
                    this@BottomSheetCalendarTemplate.content = BookModle(this@BottomSheetCalendarTemplate.context).replaceParams(it.html,
                            blockTypeElements, it.replaceParams)
                    if (this@BottomSheetCalendarTemplate.onReplaceCalendarTemplateListener != null) {
                        // template_id is parsed with Integer.parseInt, which throws
                        // NumberFormatException for a non-numeric id.
                        this@BottomSheetCalendarTemplate.onReplaceCalendarTemplateListener?.onTemplateReplaced(content, it.sizeInfo, Integer.parseInt(it.template_id))
                    }
                }
                // Rebinds every item so the old selection marker hides and the new one shows.
                notifyDataSetChanged()
            }
        }
    }

    companion object {

        /**
         * Tag shared by the load call and every LoadListener callback to recognise the template
         * request.
         */
        private val TAG_GET_TEMPLATE = 1
    }

}

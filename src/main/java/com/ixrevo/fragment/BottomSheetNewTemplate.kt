/*
 * Fetches a book's cover templates through LoadMgr with tag 3 and shows them in three horizontal
 * lists: categories, subcategories and covers. loadSuccess flattens the response into a category
 * list, per-category subcategory names and cover lists keyed by category name plus subcategory
 * name. triggerRefresh then fills showData from the current category and subcategory indices.
 * Tapping a cover builds HTML with BookModle.replaceParams and passes it to the host if the host
 * implements TemplateSelectListener. The maps outlive the view, so a recreated view reuses them
 * instead of loading again.
 */
package com.ixrevo.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.category.DensityUtils
import com.ixrevo.adapter.BottomNewTemplateAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.CoverTempBean
import com.ixrevo.bean.CoverTemplateContentBlock
import com.ixrevo.bean.CoverTemplateCoverBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.PhoneShellTemplateBeanV2
import com.ixrevo.bean.PhotoFrame
import com.ixrevo.bean.ReplaceParam
import com.ixrevo.bean.SelfEditParma
import com.ixrevo.bean.SizeInfo
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseQuickAdapter
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseViewHolder
import com.ixrevo.model.ApiClient
import com.ixrevo.model.impl.BookModle
import kotlinx.android.synthetic.main.bottom_sheet_new_template.*
import org.json.JSONObject

class BottomSheetNewTemplate : SubBottomSheetDialogFragment(), LoadMgr.LoadListener {
    companion object

    private var coverAdapter: BottomNewTemplateAdapter? = null
    private var categoryAdapter: ClassifiedStringAdapter? = null
    private var subcategoryAdapter: SubClassifiedStringAdapter? = null
    private var bookId: String? = null
    /**
     * Handed to the cover adapter in onViewCreated; later taps update the adapter's id directly,
     * not this field.
     */
    private var selectedTemplateId: Int = Int.MIN_VALUE
    private var templateStyle: Int = 0
    /**
     * Index into categories, matched against layoutPosition in ClassifiedStringAdapter; reset to 0
     * after each load.
     */
    private var categoryIndex: Int = 0
    /**
     * Index into the current category's subcategory names; reset to 0 whenever the category
     * changes or data reloads.
     */
    private var subcategoryIndex: Int = 0
    private var hostContext: Context? = null
    /**
     * Set in onViewCreated to half the screen width; a lone category is drawn at twice this width.
     */
    private var categoryItemWidth: Int = 0
    /**
     * Set in onViewCreated to a quarter of the screen width.
     */
    private var subcategoryItemWidth: Int = 0
    private var generatedHtml: String? = null
    private var selectListener: TemplateSelectListener? = null

    /**
     * Backing list of the cover adapter, cleared and refilled in place so the adapter keeps the
     * same list object.
     */
    private val showData = ArrayList<CoverTemplateCoverBean>()
    private val categories = ArrayList<CoverTempBean>()
    /**
     * Backing list of the subcategory adapter; replaced only when triggerRefresh is asked to
     * refresh tabs.
     */
    private val subcategoryNames = ArrayList<String>()
    /**
     * Category name to its subcategory names, in response order.
     */
    private val subcategoriesByCategory = HashMap<String, ArrayList<String>>()
    /**
     * Key is category name followed directly by subcategory name, e.g. "Sports" and "Ball" give
     * "SportsBall"; values keep response order.
     */
    private val coversByKey = LinkedHashMap<String, ArrayList<CoverTemplateCoverBean>>()
    private val jsonItems = ArrayList<JSONObject>()
    private var selfEditParams = HashMap<String, ArrayList<SelfEditParma>>()
    private var selfEditList = ArrayList<SelfEditParma>()

    /**
     * 刷新模板数据
     */
    private fun triggerRefresh(isNeedRefreshTab: Boolean) {
        // A tab refresh replaces the visible subcategory names with the current category's list;
        // without it, as after a subcategory tap, the names stay as shown.
        showData.clear()
        if (categories.size > categoryIndex) {
            val key = StringBuilder().append(categories[categoryIndex].name)
            val subcategories = subcategoriesByCategory[categories[categoryIndex].name]
            if (isNeedRefreshTab) {
                subcategoryNames.clear()
            }
            subcategories?.run {
                if (isNeedRefreshTab) {   //是否需要刷新子分类
                    subcategoryNames.addAll(this)
                }
                // When the subcategory index is out of range or the category has no subcategories,
                // the lookup key is the bare category name.
                if (size > subcategoryIndex) {
                    key.append(get(subcategoryIndex))
                }
            }
            val covers = coversByKey[key.toString()]
            if (covers != null) {
                showData.addAll(covers)
            }
        }
        // Covers stored under the bare category name are appended after the subcategory's covers.
        val categoryCovers = categories.getOrNull(this.categoryIndex)?.let { coversByKey[it.name] }
        if (categoryCovers != null) {
            showData.addAll(categoryCovers)
        }
        this.coverAdapter?.notifyDataSetChanged()
        // Each refresh shows the new cover list from its first item.
        rv_cover_template.scrollToPosition(0) //重置列表在第一个
        if (isNeedRefreshTab) { //是否需要刷新分类
            categoryAdapter?.notifyDataSetChanged()
        }

        subcategoryAdapter?.notifyDataSetChanged()
        // With fewer than two categories the category row is hidden and view1 is shown in its
        // place.
        if (categories.size < 2) {
            rv_category.visibility = View.GONE
            view1.visibility = View.VISIBLE
        } else {
            rv_category.visibility = View.VISIBLE
            view1.visibility = View.GONE
        }
        rv_subcategory.visibility = if (subcategoryNames.size < 2) View.GONE else View.VISIBLE
        this.rv_cover_template.setBackgroundColor(
                ContextCompat.getColor(hostContext!!, R.color.bg_bottom_sheet_cover_template))
        return
    }

    /**
     * Callers check position against showData.size before calling.
     */
    private fun selectCover(position: Int) {
        val item = showData[position]
        item.replaceParams
        // Fills the cover's HTML using selfEditParams and the cover's replaceParams, grouped in
        // loadSuccess by block type text.
        generatedHtml = BookModle(this.context).replaceParams(item.html, selfEditParams as Map<String, List<SelfEditParma>>, item.replaceParams)
        // selectListener is null when the host context does not implement TemplateSelectListener,
        // and then nothing is reported.
        if (this.selectListener != null) {
            this.selectListener!!.onTemplateSelected(this.generatedHtml, item.size_info, item.photo_frame, item.template_id)
        }
    }

    /**
     * Only tag 3, the tag requested in onViewCreated, is handled; other tags are ignored.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        if (loadBean.tag == 3) {
            val templates = (loadBean.t as PhoneShellTemplateBeanV2).templates
            // All three collections are cleared first, so a reload replaces the data instead of
            // adding to it.
            coversByKey.clear()
            categories.clear()
            subcategoriesByCategory.clear()
            for (template in templates) {
                val bean = CoverTempBean()
                bean.name = template.name
                bean.title_image = template.title_image
                bean.title_image_selected = template.title_image_selected
                Log.i("Look", "name:" + template.name + "  title_image:" + template.title_image + "   selected:" + template.title_image_selected)
                categories.add(bean)
                for (subcategory in template.list) {
                    // Subcategory names are collected per category in response order; repeated
                    // names are kept.
                    if (subcategoriesByCategory.containsKey(template.name)) {
                        subcategoriesByCategory[template.name]!!.add(subcategory.name)
                    } else {
                        subcategoriesByCategory[template.name] = ArrayList<String>().apply {
                            add(subcategory.name)
                        }
                    }
                    for (cover in subcategory.list) {
                        // Covers without a block list keep their replaceParams as parsed and get
                        // no grouping.
                        val blockList: List<CoverTemplateContentBlock>? = cover.block_list
                        if (blockList != null) {
                            if (cover.replaceParams == null) {
                                cover.replaceParams = HashMap()
                            }
                            for (block in blockList) {
                                val replaceParam = ReplaceParam()
                                replaceParam.sub_block_type = block.sub_block_type
                                replaceParam.block_type = block.block_type
                                if (block.keys != null) {
                                    // Each element is cast to String, so the parsed keys, fields
                                    // and default texts must be strings.
                                    replaceParam.keys = Array(block.keys.size) { block.keys[it] as String }
                                }
                                if (block.fields != null) {
                                    replaceParam.fields = Array(block.fields.size) { block.fields[it] as String }
                                }
                                if (block.default_text != null) {
                                    replaceParam.default_texts = Array(block.default_text.size) { block.default_text[it] as String }
                                }
                                replaceParam.use_default_text = block.use_default_text
                                // Group key is block_type followed by sub_block_type as text, e.g.
                                // block_type 1 and sub_block_type 2 give "12"; blocks in one group
                                // keep their order.
                                if (!cover.replaceParams!!.containsKey("" + block.block_type + block.sub_block_type)) {
                                    cover.replaceParams!!.put("" + block.block_type + block.sub_block_type, ArrayList())
                                }

                                (cover.replaceParams!!.get("" + block.block_type + block.sub_block_type) as ArrayList<ReplaceParam?>?)?.add(replaceParam)

                            }
                        }
                        // Same key scheme that triggerRefresh rebuilds from the current indices.
                        val key: String = template.name + subcategory.name
                        if (coversByKey.containsKey(key)) {
                            coversByKey[key]!!.add(cover)
                        } else {
                            coversByKey.put(key, ArrayList<CoverTemplateCoverBean>().apply {
                                add(cover)
                            })
                        }
                    }
                }
            }
            // A fresh load always starts at the first category and first subcategory, with the
            // tabs rebuilt.
            this.categoryIndex = 0
            this.subcategoryIndex = 0
            this.triggerRefresh(true)
        }
    }

    override fun loadPre(tag: Int) {
    }

    /**
     * Fetches and parses the book's templates; isSucc is true only when the parsed bean has a
     * non-null template list.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        try {
            val json: String = ApiClient.getInstance(hostContext).getBookTemplates(bookId)
            val templateBean = Gson().fromJson(json, PhoneShellTemplateBeanV2::class.java)
            loadBean.t = templateBean
            loadBean.isSucc = templateBean?.templates != null
        } catch (e: Exception) {
            // On an exception the trace is printed and the bean is returned with t unset and
            // isSucc not set here.
            e.printStackTrace()
        }
        return loadBean
    }

    override fun loadFail(loadBean: LoadBean<*>) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Captured here so later code can use the host even outside callbacks that receive a
        // context.
        hostContext = context
        selectListener = context as? TemplateSelectListener
        val view = inflater.inflate(R.layout.bottom_sheet_new_template, container, false)
        return view
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hostContext must be an Activity, or this cast throws.
        this.categoryItemWidth = DensityUtils.getScreenWidth(hostContext as Activity) / 2
        this.categoryAdapter = ClassifiedStringAdapter(this.categories)
        // Orientation 0 is LinearLayoutManager.HORIZONTAL; the same holds for all three lists.
        this.rv_category.layoutManager = LinearLayoutManager(this.context, 0, false)
        this.rv_category.adapter = this.categoryAdapter
        this.subcategoryItemWidth = DensityUtils.getScreenWidth(this.hostContext as Activity) / 4
        this.subcategoryAdapter = SubClassifiedStringAdapter(this.subcategoryNames)
        this.rv_subcategory.layoutManager = LinearLayoutManager(this.context, 0, false)
        this.rv_subcategory.adapter = this.subcategoryAdapter
        coverAdapter = BottomNewTemplateAdapter(this.showData, this.templateStyle)
        coverAdapter!!.setTemplateId(selectedTemplateId)
        this.rv_cover_template.layoutManager = LinearLayoutManager(this.context, 0, false)
        this.rv_cover_template.adapter = this.coverAdapter
        // After reporting the tapped cover, the adapter's highlighted id moves to that cover and
        // every item is rebound.
        this.coverAdapter!!.setOnItemClickListener { adapter, _, i ->
            if (i < this@BottomSheetNewTemplate.showData.size) {
                this@BottomSheetNewTemplate.selectCover(i)
                coverAdapter?.setTemplateId(showData[i].template_id)
                coverAdapter?.notifyDataSetChanged()
            }
        }
        // Loads only when no covers are cached; a recreated view redraws from the kept data
        // without rebuilding tabs.
        if (this.coversByKey.isEmpty()) {
            LoadMgr.getInstance().load(this, 3)
        } else {
            this.triggerRefresh(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds one category tab, drawn as an image when both title images exist and as its name
     * otherwise.
     */
    inner class ClassifiedStringAdapter(data: List<CoverTempBean>?) : BaseQuickAdapter<CoverTempBean, BaseViewHolder>(R.layout.item_classified_template_type, data) {
        override fun convert(helper: BaseViewHolder, item: CoverTempBean) {
            val layoutParams = helper.itemView.layoutParams
            val dataSize: Int = data?.size ?: 0
            // One category fills the full screen width (two halves); otherwise each tab takes
            // half.
            layoutParams.width = if (dataSize == 1) categoryItemWidth * 2 else categoryItemWidth
            val isSelect = helper.layoutPosition == categoryIndex
            val select: ImageView? = helper.getView(R.id.iv_select)
            val desc: TextView? = helper.getView(R.id.tv_desc)
            // The image is used only when both images exist, the selected variant for the selected
            // category; otherwise the name is shown as text.
            if (item.title_image_selected.isNullOrEmpty().not() && item.title_image.isNullOrEmpty().not()) {
                Glide.with(select?.context)
                        .load(if (isSelect) item.title_image_selected else item.title_image).into(helper.getView<ImageView>(R.id.iv_select))
                helper.setVisible(R.id.iv_select, true)
                helper.setVisible(R.id.tv_desc, false)
            } else {
                desc!!.text = item.name
                helper.setVisible(R.id.iv_select, false)
                helper.setVisible(R.id.tv_desc, true)
            }
            // The selected tab is transparent so the sheet shows through; the others are white.
            if (isSelect) {
                helper.itemView.setBackgroundColor(Color.parseColor("#00000000"))
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
            }
            // Tapping the current tab does nothing; another tab selects that category, resets the
            // subcategory to the first and rebuilds all lists.
            helper.getView<View>(R.id.root).setOnClickListener {
                if (this@BottomSheetNewTemplate.categoryIndex == helper.layoutPosition) {
                    return@setOnClickListener
                }
                this@BottomSheetNewTemplate.categoryIndex = helper.layoutPosition
                this@BottomSheetNewTemplate.subcategoryIndex = 0
                this@BottomSheetNewTemplate.triggerRefresh(true)
            }
        }

    }

    /**
     * Binds one subcategory tab as a checked or unchecked button with a black or transparent
     * marker below it.
     */
    inner class SubClassifiedStringAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sub_classified_cover_template, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.itemView.layoutParams.width = subcategoryItemWidth
            helper.setChecked(R.id.rb_customized, helper.layoutPosition == subcategoryIndex)
            // Text colour is set only for the selected tab.
            if (helper.layoutPosition == subcategoryIndex) {
                helper.setTextColor(R.id.rb_customized, ContextCompat.getColor(mContext!!, R.color.color_333333))
                helper.setImageOrBackgroundResource(R.id.view_select_state, R.drawable.shape_rect_black, false)
            } else {
                helper.setImageOrBackgroundResource(R.id.view_select_state, R.drawable.shape_rect_transparent, false)
            }
            Log.i("Look", "name: $item")
            helper.setText(R.id.rb_customized, item)
            // Tapping another subcategory keeps the visible names and refreshes only the covers
            // and highlights.
            helper.getView<View>(R.id.rb_customized).setOnClickListener {
                if (this@BottomSheetNewTemplate.subcategoryIndex == helper.layoutPosition) {
                    return@setOnClickListener
                }
                this@BottomSheetNewTemplate.subcategoryIndex = helper.layoutPosition
                this@BottomSheetNewTemplate.triggerRefresh(false)
            }
        }
    }

    /**
     * Receives the generated HTML and the tapped cover's size info, photo frame and template id.
     */
    interface TemplateSelectListener {
        fun onTemplateSelected(html: String?, size_info: SizeInfo?, photo_frame: PhotoFrame?, template_id: Int)
    }
}

/*
 * Shows a bottom-sheet picker that swaps the current page's layout for another photo template and
 * fills it with the page's existing elements. The host calls onAttachToActivity before showing it,
 * passing the page's elements as a JSON array; these are grouped by block type and counted as
 * picture frames. Once the view exists, LoadMgr runs loading for the member level and the template
 * list, then hands the results to loadSuccess or loadFail by tag. The categories fill the top list
 * and all their templates are flattened into the bottom list. Tapping a template runs
 * GET_NEW_CONTENT, which merges the grouped elements into its HTML and reports the result through
 * ReplaceTemplateListener.
 */
package com.ixrevo.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.SelfEditJsBridge
import com.ixrevo.Utils.SlideAnimations
import com.ixrevo.activity.BookStyleSelfEditActivity
import com.ixrevo.adapter.PhotoTemplateAdapter
import com.ixrevo.adapter.PhotoTypeAdapter
import com.ixrevo.android.R
import com.ixrevo.android.VipMemberActivity
import com.ixrevo.bean.BookShelf
import com.ixrevo.bean.HuiYuanLevel
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.PhotoTemplateArrayBean
import com.ixrevo.bean.PhotoTemplateBean
import com.ixrevo.bean.SelfEditParma
import com.ixrevo.bean.photobookcontenttemplate.PBookContentTemplate
import com.ixrevo.bean.photobookcontenttemplate.PContentTemplateItem
import com.ixrevo.bus.EventBus2
import com.ixrevo.fragment.SubBottomSheetDialogFragment
import com.ixrevo.manager.CenterLayoutManager
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.model.impl.BookModle
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.utils.ResultParser
import kotlinx.android.synthetic.main.dialog_fragment_product_template.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

class ProductTemplateDialogFragment : SubBottomSheetDialogFragment(), LoadMgr.LoadListener,
    View.OnClickListener {

    /**
     * Set only by onAttachToActivity; the member-level observer, the template query parameters and
     * the page checks before notifying the listener all depend on it.
     */
    private var activity: BookStyleSelfEditActivity? = null
    private var book: BookShelf? = null

    private var jsNativeBridge: SelfEditJsBridge? = null

    /**
     * Stays null until a GET_USER_LEVEL load succeeds, so the ensure button treats the user as
     * lacking access until then.
     */
    private var huiYuanLevel: HuiYuanLevel? = null
    private var listener: ReplaceTemplateListener? = null
    private var topLayoutManager: CenterLayoutManager? = null
    private var bottomLayoutManager: CenterLayoutManager? = null
    private var templateAdapter: PhotoTemplateAdapter? = null
    private var typeAdapter: PhotoTypeAdapter? = null
    private var selectedTemplate: PhotoTemplateBean? = null
    /**
     * Every parsed page element in JSON order; both element collections are cleared on each attach
     * and on dismiss.
     */
    private var allElements: MutableList<SelfEditParma> = ArrayList()
    /**
     * Groups elements by block_type and sub_block_type concatenated as text, e.g. block_type 8
     * with sub_block_type 2 gives key "82"; this map is what selectTemplate merges into the chosen
     * template.
     */
    private var blockTypeElements: MutableMap<String, MutableList<SelfEditParma>> = HashMap()
    /**
     * All templates of all categories in category order, each tagged with its category name in
     * parent_name so both lists can be kept in step.
     */
    private var templateList: CopyOnWriteArrayList<PContentTemplateItem> = CopyOnWriteArrayList()
    private var allTemplates: ArrayList<PhotoTemplateArrayBean> = ArrayList()

    private var currentTemplateId: Int = 0  //正在使用的模板id
    private var templateContent: String? = null

    private var promptDialog: ConfirmDialog? = null

    /**
     * Number of picture-frame elements (block type 8 or 12), sent with the template query as the
     * page's picture count.
     */
    private var picCount = 0


    companion object {

        // 获取照片书的精美模板
        private const val TAG_GET_TEMPLATE = 1
        // 获取用户的会员等级
        private const val GET_USER_LEVEL = 3
        // 获取新的套版，替换之前的套版
        private const val GET_NEW_CONTENT = 2
    }

    /**
     * Parses the page elements, skipping null array entries; if the JSON is malformed, parsing
     * stops and the elements read so far are kept.
     */
    fun initElement(elements: String) {
        try {
            val array = JSONArray(elements)
            for (i in 0 until array.length()) {
                val elementJson = array.getJSONObject(i) ?: continue
                val parma = SelfEditParma.parseParme(elementJson.toString())

                // 统计图片框的数量
                if (8 == parma.block_type || 12 == parma.block_type){
                    picCount ++
                }

                if (!blockTypeElements.containsKey("" + parma.block_type + parma.sub_block_type)) {
                    blockTypeElements["" + parma.block_type + parma.sub_block_type] = ArrayList()
                }
                blockTypeElements["" + parma.block_type + parma.sub_block_type]?.add(parma)
                allElements.add(parma)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the same block-type grouping as initElement for a given collection, returning null
     * rather than an empty map when there is nothing to group.
     */
    private fun parseElement(list: Collection<SelfEditParma>?): HashMap<String, MutableList<SelfEditParma>>? {
        return if (list == null || list.isEmpty()) null else {
            val map = HashMap<String, MutableList<SelfEditParma>>()
            for (element in list) {
                val key = "" + element.block_type + element.sub_block_type
                if (!map.containsKey(key)) {
                    map[key] = ArrayList()
                }
                map[key]?.add(element)
            }
            map
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the transparent bottom-sheet background style; setStyle has to be called before
        // the dialog is created.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetBg)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_product_template, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerLiveDataBus()        // 注册全局的通知观察者
        initView()
        initRecycleView()
    }

    /**
     * Any purchase event re-fetches the member level without a progress dialog, so loadSuccess can
     * update huiYuanLevel and hide the VIP banner.
     */
    private fun registerLiveDataBus() {
        // The observer is only registered if onAttachToActivity ran before the view was created.
        // It is tied to this dialog's view lifecycle, not to the activity's.
        activity?.let {
            EventBus2.getInstance().getChannel("Buy_Vip_Success", Boolean::class.java)
                .observe(viewLifecycleOwner) {
                    LoadMgr.getInstance().load(this, GET_USER_LEVEL)
                }
        }
    }

    /**
     * Both buttons go to onClick; the buy-VIP text opens the membership screen with a channel
     * extra tagging where the visit came from.
     */
    fun initView() {
        pbt_cancel.setOnClickListener(this)
        pbt_ensure.setOnClickListener(this)

        tv_vip_buy.setOnClickListener {
            startActivity(Intent(activity, VipMemberActivity::class.java).apply {
                putExtra("statistics_channel_type", "vip_page_template")
            })
        }
    }

    /**
     * Sets up the category list on top and the template list below, keeps them in step in both
     * directions, then starts the two loads.
     */
    fun initRecycleView() {
        context?.let {
            topLayoutManager = CenterLayoutManager(it, RecyclerView.HORIZONTAL, false)
            rv_prduct_style_types.layoutManager = topLayoutManager
            typeAdapter = PhotoTypeAdapter(it, allTemplates)
            rv_prduct_style_types.adapter = typeAdapter
            typeAdapter?.setOnClickListener(object : PhotoTypeAdapter.OnTypeClickListener {
                override fun onItemClick(position: Int) {
                    topLayoutManager?.smoothScrollToPosition(
                        rv_prduct_style_types,
                        RecyclerView.State(),
                        position
                    )
                    // Jumps the template list so the first template of the tapped category sits at
                    // its left edge.
                    bottomLayoutManager?.scrollToPositionWithOffset(
                        templateSonContentScroll(allTemplates[position].name),
                        0
                    )
                }

            })
        }

        context?.let {
            bottomLayoutManager = CenterLayoutManager(it, RecyclerView.HORIZONTAL, false)
            rv_product_templates.layoutManager = bottomLayoutManager
            templateAdapter = PhotoTemplateAdapter(it, book?.content_theme_type, templateList)
            rv_product_templates.adapter = templateAdapter
            templateAdapter?.setOnClickListener(object : PhotoTemplateAdapter.OnTemplateSelectListener {
                override fun onTemplateSelected(
                    position: Int,
                    model: PhotoTemplateBean,
                    vipTemplate: Boolean
                ) {
                    // Slides the VIP banner in when the member level is 4 and the adapter reports
                    // the template as not a VIP template, and out otherwise; the visibility checks
                    // stop repeated taps from replaying the animation.
                    if (huiYuanLevel != null && huiYuanLevel?.level == 4 && !vipTemplate) {
                        if (rl_vip_temp_remind.visibility == View.GONE){
                            SlideAnimations.slideIn(rl_vip_temp_remind, 1000)
                        }
                    } else {
                        if (rl_vip_temp_remind.visibility == View.VISIBLE){
                            SlideAnimations.slideOut(rl_vip_temp_remind, 1000)
                        }
                    }
                    selectedTemplate = model
                    bottomLayoutManager?.smoothScrollToPosition(rv_product_templates, RecyclerView.State(), position)
                    // 更换模板
                    LoadMgr.getInstance().loadWithDialog(this@ProductTemplateDialogFragment, activity, true, GET_NEW_CONTENT)
                }
            })
        }

        // When scrolling changes state, the category of the first visible template is highlighted
        // and scrolled into view, so swiping through templates follows the category tabs.
        rv_product_templates.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val linearLayoutManager = rv_product_templates.layoutManager
                if (linearLayoutManager is LinearLayoutManager) {
                    val firstItem = linearLayoutManager.findFirstVisibleItemPosition()
                    if (templateList.size > 0 && firstItem < templateList.size) {
                        val info = templateList[firstItem]
                        if (allTemplates.size > 0 && info != null) {
                            for (i in allTemplates.indices) {
                                if (allTemplates[i].name == info.parent_name) {
                                    typeAdapter?.selected(i)
                                    rv_prduct_style_types.smoothScrollToPosition(i)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        })

        // 获取用户的会员等级
        LoadMgr.getInstance().loadWithDialog(this, activity, true, GET_USER_LEVEL)
        // 获取模板的内容
        LoadMgr.getInstance().loadWithDialog(this, activity, true, TAG_GET_TEMPLATE,"精美模板正火速赶来...")
    }

    /**
     * Returns the index of the first template in the named category, or 0 if none matches. With
     * categories A (3 templates) and B (2), the list is A0 A1 A2 B0 B1, so "B" gives 3.
     */
    private fun templateSonContentScroll(name: String): Int {
        if (templateList.size > 0) {
            for (i in 0 until templateList.size) {
                if (name == templateList[i].parent_name) {
                    return i
                }
            }
        }
        return 0
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pbt_cancel -> {
                dismiss()
            }
            // Needs a selected template. If the user's level is in its available_level list, the
            // dialog is dismissed before onUseTemplate runs; otherwise, including when the level
            // is still unknown, the root view goes to onBuyVipReplaceTemplate.
            R.id.pbt_ensure -> {
                if (selectedTemplate == null){
                    ToastUtils.showToast(activity, "请选择模板")
                    return
                }
                if (huiYuanLevel?.level != null && selectedTemplate?.available_level?.contains(huiYuanLevel?.level) == true) {
                    dismiss()
                    listener?.onUseTemplate(book?.content_theme_type)
                } else {
                    view?.let { listener?.onBuyVipReplaceTemplate(it) }
                }
            }
        }
    }

    /** 模板加载（获取）的失败方法*/
    override fun loadFail(t: LoadBean<*>?) {
        // Only the template and member-level loads show a failure toast; a failed GET_NEW_CONTENT
        // load is silent.
        when (t?.tag) {
            TAG_GET_TEMPLATE -> {
                ToastUtils.showToast(activity, "获取模板失败")
            }
            GET_USER_LEVEL -> {
                ToastUtils.showToast(activity, "获取会员权限失败")
            }
        }
    }

    /** 模板加载（获取）的成功方法*/
    override fun loadSuccess(t: LoadBean<*>?) {
        when (t?.tag) {
            TAG_GET_TEMPLATE -> { // 获取照片书的精美模板
                // An empty result shows the server's err_msg but still clears both lists, so the
                // earlier templates are removed.
                val picturesClass = t.t as PBookContentTemplate
                val temList = picturesClass.list
                if (temList.size <= 0) {
                    ToastUtils.showToast(activity, picturesClass.err_msg)
                }
                templateList.clear()
                allTemplates.clear()
                allTemplates.addAll(temList)
                // The loop never breaks, so the last match decides the category. With
                // currentTemplateId 57 in categories 0 and 2, selectedPos ends at 2; without an
                // id, the last category with select == 1 is used.
                var selectedPos = 0
                if (allTemplates.size > 0) {
                    for (i in allTemplates.indices) {
                        val list = allTemplates[i].list
                        val size = list.size
                        for (j in 0 until size) {
                            val model = list[j]
                            // 填写自己的模板id，从而进行选中
                            if (currentTemplateId > 0){
                                if (model.info?.template_id != null && currentTemplateId == model.info?.template_id ){
                                    selectedPos = i
                                }
                            }else{
                                if (allTemplates[i].select == 1){
                                    selectedPos = i
                                }
                            }
                            // parent_name is what templateSonContentScroll and the scroll listener
                            // match against.
                            model.parent_name = allTemplates[i].name
                            templateList.add(model)
                        }
                    }
                    // Only the category tab is marked selected; the template list is not scrolled
                    // to it.
                    typeAdapter?.selected(selectedPos)
                    templateAdapter?.updateData(templateList)
                }
            }
            GET_USER_LEVEL -> { // 获取用户的会员等级
                // The cast allows a null level. The banner is hidden for any level other than 4,
                // matching the level-4 check in the template click handler.
                huiYuanLevel = t.t as HuiYuanLevel?
                // 根据会员等级进行隐藏使用会员模板的提示
                if (huiYuanLevel?.level != 4){
                    if (rl_vip_temp_remind.visibility == View.VISIBLE){
                        rl_vip_temp_remind.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun loadPre(loadTag: Int) {}

    /** 模板加载（获取）的start方法*/
    override fun loading(loadTag: Int): LoadBean<*> {
        // The bean carries the tag so loadSuccess and loadFail can tell which request finished.
        val bean = LoadBean<Any>()
        bean.tag = loadTag
        when (loadTag) {
            TAG_GET_TEMPLATE -> { // 获取照片书的精美模板
                val parmaMap: HashMap<String, Int> = HashMap()
                // Without an attached activity the query is sent with no page_type, style_id or
                // cross_year.
                activity?.let {
                    parmaMap["page_type"] = it.currentPage.page_type
                    parmaMap["style_id"] = it.book.style_id
                    parmaMap["cross_year"] = it.book.cross_year
                }
                // Without a book no request is made, and the bean is returned carrying only its
                // tag.
                book?.let {
                    val book_id = it.book_id
                    val temRepo = BookModle(context).getPicTemplateListByStyle(book_id.toString(), picCount, parmaMap)
                    ResultParser.parse(temRepo, bean, PBookContentTemplate::class.java)
                }
            }
            GET_NEW_CONTENT -> { // 替换模板内容
                // Merges the elements into the selected template and returns the bean without
                // setting a result.
                selectTemplate()
                return bean
            }
            GET_USER_LEVEL -> { // 获取用户的会员等级
                val level = AppRepository(context).getMemberLevel()
                // Success means only that the repository returned a level.
                bean.isSucc = level != null
                bean.t = level
                bean.tag = GET_USER_LEVEL
                return bean
            }
        }
        return bean
    }

    /**
     * 初始化数据
     *
     * @param activity        context
     * @param jsNativeBridge  js层的回调
     * @param elements        json
     * @param currentTemplateId 使用的模板id
     */
    fun onAttachToActivity(activity: BookStyleSelfEditActivity, jsNativeBridge: SelfEditJsBridge, elements: String, book:BookShelf,currentTemplateId:Int) {
        // Must run before the view is created, since the purchase observer is registered, and the
        // first loads are started, only from onViewCreated. The element collections are cleared
        // before parsing so a second attach does not add the old elements twice.
        this.activity = activity
        this.book = book
        this.jsNativeBridge = jsNativeBridge
        this.currentTemplateId = currentTemplateId
        allElements.clear()
        blockTypeElements.clear()
        initElement(elements)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The counter and the template lists are reset here, so a new view starts empty until the
        // template load refills them.
        picCount = 0
        templateList.clear()
        allTemplates.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The parsed elements are dropped on dismiss, so showing the dialog again needs a new
        // onAttachToActivity to have anything to merge.
        allElements.clear()
        blockTypeElements.clear()
    }

    /**
     * 用给定的元素填充选中的模板
     */
    private fun selectTemplate(listElement: Map<String, List<SelfEditParma>>?) {
        // Does nothing for a null or empty map. The filled HTML is always stored, but the listener
        // is told only when the activity has both a current page and a book page.
        if (listElement == null || listElement.isEmpty()) {
            return
        }
        val child: String? =
            BookModle(context).replaceParams(selectedTemplate?.html, listElement, selectedTemplate?.replaceParamMap)
        templateContent = child
        val activity = this.activity
        if (activity != null && activity.currentPage != null && activity.bookPage != null) {
            listener?.onTemplateApplied(book?.content_theme_type, child, selectedTemplate)
        }
    }

    /**
     * 选择模板并填充数据
     */
    private fun selectTemplate() {
        // Nothing happens when there is no book or it has no content_theme_type. The filled HTML
        // is saved in templateContent before the page checks, so it is kept even when the listener
        // is not called.
        book?.let {
            val contentTemplateType = it.content_theme_type ?: return
            val child: String? =
                BookModle(context).replaceParams(selectedTemplate?.html, blockTypeElements, selectedTemplate?.replaceParamMap)
            templateContent = child
            if (activity == null || activity?.currentPage == null || activity?.bookPage == null) {
                return
            }
            listener?.onTemplateApplied(contentTemplateType, child, selectedTemplate)
        }
    }


    /**
     * Callbacks to the host: one after a template's HTML is filled, one when the ensure button
     * finds the user's level lacks access, and one when it finds access granted.
     */
    interface ReplaceTemplateListener {
        /**
         * 这里是模板内容构造完成之后的方法
         */
        fun onTemplateApplied(templateType: String?,
                              templateContent: String?,
                              selectedTemplate: PhotoTemplateBean?)

        /**
         * 购买会员按钮
         */
        fun onBuyVipReplaceTemplate(parentView: View)


        /**
         * 确认使用模板时的回调
         */
        fun onUseTemplate(bookType: String?)


    }

    /**
     * A null listener is accepted; the callbacks are then skipped, though loads and dismissals
     * still happen.
     */
    fun setOnReplaceTemplateListener(listener: ReplaceTemplateListener?) {
        this.listener = listener
    }
}

/*
 * Lets the user pick a layout template for a photo-book page and previews it with the page's photo
 * parameters before handing it back to the caller. On creation it reads the book, page and photo
 * data from the intent, then LoadMgr runs loadCallback to fetch the member level and, when photos
 * exist, the template list. Templates arrive grouped by category; bindTemplates flattens them into
 * pageItems, and indexOfParent keeps the horizontal template list in step with the category tab
 * list. Picking a template stores selectTemplate and renders it into templateHtml and the current
 * page. Confirming plays the exit animation, whose end returns the HTML, template id and size as
 * the activity result.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.DialogUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.SlideAnimations
import com.ixrevo.adapter.PhotoTemplateAdapter
import com.ixrevo.adapter.PhotoTypeAdapter
import com.ixrevo.android.R
import com.ixrevo.android.VipMemberActivity
import com.ixrevo.bean.ContentPage
import com.ixrevo.bean.HuiYuanLevel
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.PhotoTemplateArrayBean
import com.ixrevo.bean.PhotoTemplateBean
import com.ixrevo.bean.SelfEditParma
import com.ixrevo.bean.photobookcontenttemplate.PBookContentTemplate
import com.ixrevo.bean.photobookcontenttemplate.PContentTemplateItem
import com.ixrevo.bus.EventBus2
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.model.impl.BookModle
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.utils.ResultParser

import java.util.concurrent.CopyOnWriteArrayList

class PhotoBookTemplateActivity : BaseSelfEditActivity() {
    /**
     * Member level from the last successful STEP_VIP_LEVEL load; stays null if that load fails,
     * and the ensure button then always shows the member dialog.
     */
    private var vipLevel: HuiYuanLevel? = null

    /**
     * Template id passed by the caller; when above 0 it decides which category bindTemplates opens
     * on, and it is also given to the template adapter.
     */
    private var templateId: Int = 0
    /**
     * 底部动画
     */
    private var bottomInAnim: Animation? = null
    private var bottomOutAnim: Animation? = null
    /**
     * Entry animation for the preview area xv_edit; like the two bottom animations it is loaded in
     * initAnimations.
     */
    private var contentInAnim: Animation? = null
    /**
     * 替换参数后的模板内容
     */
    private var templateHtml: String? = null
    /**
     *  照片数量
     */
    private var pictureSize: Int = 0
    /**
     * 当前的页面尺寸
     */
    private var sizeId: String? = ""
    /**
     *  书本id
     */
    private var bookId: String? = null
    /**
     * 子分类类型
     */
    private var categoryType: String? = null
    /**
     * 传入的当前页面
     */
    private var newPage: ContentPage? = null
    /**
     * When true, bindTemplates auto-selects and renders the first template once, then clears the
     * flag so later binds do not render again.
     */
    private var newPage_flag: Boolean = false

    /**
     * Flat list of every template across all categories, each tagged with its category name. The
     * same instance is handed to PhotoTemplateAdapter and passed again through updateData, and
     * list positions index into it.
     */
    private val pageItems = CopyOnWriteArrayList<PContentTemplateItem>()
    /**
     * 头列表
     */
    private val allTemplates = ArrayList<PhotoTemplateArrayBean>()
    /**
     * 头列表适配器
     */
    private var typeAdapter: PhotoTypeAdapter? = null
    /**
     * 内容列表适配器
     */
    private var templateAdapter: PhotoTemplateAdapter? = null
    /**
     * 选中的模版
     */
    private var selectTemplate: PhotoTemplateBean? = null
    /**
     * 传进来的
     */
    private var pictureElement: ArrayList<SelfEditParma>? = null

    /**
     * Kept as a field because bindTemplates, the type-tab click and the idle-scroll listener all
     * scroll or query the template list through it.
     */
    private var templateLayoutManager: LinearLayoutManager? = null
    private var scrollToPosition: Boolean = false

    /**
     * Created on first use; renderTemplate builds its own BookModle instead of using this one.
     */
    private val bookModel: BookModle by lazy { BookModle(this) }

    /**
     * Order matters: init() and the gesture listener run before xv_edit is used, and the intent
     * extras are read before initRecycleView, which passes categoryType and templateId to the
     * adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, R.anim.bottom_out)
        setContentView(R.layout.activity_photo_book_template_1)
        initGestureListener()
        init()
        // Height 0 keeps the preview collapsed until updateWebViewWidthHeight sizes it after a
        // render.
        xv_edit.layoutParams.height = 0
        xv_edit.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // Default -1 means a missing extra never triggers the template load below, which needs a
        // count above 0.
        pictureSize = intent.getIntExtra("pictureSize", -1)
        sizeId = intent.getStringExtra("sizeId")
        templateId = intent.getIntExtra("templateId", 0)

        bookId = intent.getStringExtra("book_id")
        categoryType = intent.getStringExtra("category_type_child")
        newPage = intent.getSerializableExtra("currentPage") as ContentPage?
        newPage_flag = intent.getBooleanExtra("newPage", false)
        // Unchecked casts: a missing extra gives null, but an extra of another type would throw
        // here.
        pictureElement = intent.getSerializableExtra("pictureElement") as ArrayList<SelfEditParma>?
        val tempMap = intent.getSerializableExtra("allKnownSelfEditParams") as HashMap<String,SelfEditParma>?
        if (tempMap != null && !tempMap.isEmpty()) {
            // An empty or missing map leaves the inherited allKnownSelfEditParams untouched.
            allKnownSelfEditParams = tempMap
        }
        newPage?.let { currentPage = it }

        cbv_frame.touchEnabled = false
        cbv_frame.showText = false
        cbv_frame.showBorder = false
        this.isShowShadow = false
        bottomInAnim?.duration = 500
        // Templates are fetched only when there is at least one photo; with pictureSize 0 or -1
        // the lists stay empty.
        if (pictureSize > 0) {
            LoadMgr.getInstance().loadWithDialog(loadCallback, this, true, STEP_TEMPLATES, "精美模板正火速赶来...")
        }
        initView()
        initAnimations()
        initRecycleView()
        observeBuyVip()
        // The member level is loaded whether or not templates are, so the VIP reminder state is
        // always refreshed.
        LoadMgr.getInstance().load(loadCallback, STEP_VIP_LEVEL)
        DialogUtils.showLoading(this, "精美模板正火速赶来...")
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        setNeedClearOperation(false)
        super.onDestroy()
    }

    /**
     * Single listener for all LoadMgr steps; each result is routed by the tag copied into the
     * LoadBean.
     */
    private val loadCallback = object : LoadMgr.LoadListener {
        // Builds the result for one step. STEP_VIP_LEVEL succeeds only when a level object came
        // back; STEP_TEMPLATES lets ResultParser fill the bean as a PBookContentTemplate;
        // STEP_RENDER renders and returns the bean with only its tag set.
        override fun loading(tag: Int): LoadBean<*> {
            val bean = LoadBean<Any>()
            bean.tag = tag
            when (tag) {
                STEP_VIP_LEVEL -> {
                    val repository = AppRepository(this@PhotoBookTemplateActivity)
                    val levelInfo = repository.getMemberLevel()
                    bean.isSucc = levelInfo != null
                    bean.t = levelInfo
                    bean.tag = STEP_VIP_LEVEL
                }
                STEP_TEMPLATES -> {
                    val result = bookModel.getPicTemplateListByStyle(bookId, pictureSize, null)
                    ResultParser.helper.parse(result, bean, PBookContentTemplate::class.java)
                }
                STEP_RENDER -> {
                    // Known parameters win over the pictureElement list; when both are empty only
                    // a toast is shown and nothing renders.
                    if (allKnownSelfEditParams.isEmpty()) {
                        if (pictureElement == null || pictureElement?.isEmpty() == true) {
                            ToastUtils.showToast(this@PhotoBookTemplateActivity, "加载中。。。。。。")
                        } else {
                            renderTemplate(groupByType(pictureElement))
                        }
                    } else {
                        renderTemplate(groupByTypeMap(allKnownSelfEditParams))
                    }
                }
            }
            return bean
        }

        // Only a failed member-level load reports anything; a failed template load shows no
        // message here.
        override fun loadFail(loadBean: LoadBean<*>?) {
            when (loadBean?.tag) {
                STEP_VIP_LEVEL -> {
                    ToastUtils.showToast(this@PhotoBookTemplateActivity, "获取会员权限失败")
                }
            }
        }

        override fun loadSuccess(loadBean: LoadBean<Any>?) {
            when (loadBean?.tag) {
                STEP_VIP_LEVEL -> {
                    // Any level other than 4, including a null level, hides the VIP reminder bar
                    // if it is showing.
                    vipLevel = loadBean!!.t as HuiYuanLevel?
                    if (vipLevel?.level != 4) {
                        val tip = findViewById<RelativeLayout>(R.id.rl_vip_temp_remind)
                        if (tip != null && tip.visibility == View.VISIBLE) {
                            tip.visibility = View.GONE
                        }
                    }
                }
                STEP_TEMPLATES -> {
                    // Cast without a check: the parser is expected to have stored a
                    // PBookContentTemplate for this tag on success.
                    val template = loadBean!!.t as PBookContentTemplate
                    bindTemplates(template)
                    DialogUtils.dismissProgressDialog()
                }
            }
        }

        override fun loadPre(tag: Int) {
        }

    }



    /**
     * Runs after the load is queued; the exit animation's listener is what closes the activity, so
     * every path that starts bottomOutAnim ends in finishWithResult.
     */
    private fun initAnimations() {
        // 动画
        bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_in)
        bottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_out)
        contentInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in_2)
        findViewById<RelativeLayout>(R.id.pbt_template)?.startAnimation(bottomInAnim)
        xv_edit?.startAnimation(contentInAnim)
        bottomOutAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            // finishWithResult sets a result only when a template was rendered, so cancelling
            // closes with no result.
            override fun onAnimationEnd(animation: Animation?) {
                finishWithResult()
                this@PhotoBookTemplateActivity.finish()
            }

        })
    }

    private fun initGestureListener() {
        // Installs a gesture listener that ignores every event.
        this.setOnGestureListener { _, _, _, _, _ -> }
    }


    /**
     * Step tags shared by loading, loadFail and loadSuccess; STEP_RENDER is handled in loading
     * only.
     */
    private val STEP_VIP_LEVEL: Int = 1
    private val STEP_TEMPLATES: Int = 4
    private val STEP_RENDER: Int = 3

    /**
     * Groups parameters by block_type text followed by sub_block_type, keeping input order in each
     * list. Example: block_type 8 with sub_block_type 1 goes under key "81". Returns null for null
     * or empty input, which renderTemplate treats as nothing to render.
     */
    private fun groupByType(pictureElements: Collection<SelfEditParma>?): HashMap<String, MutableList<SelfEditParma>>? {

        if (pictureElements == null || pictureElements.isEmpty()) {
            return null
        }

        val map = HashMap<String, MutableList<SelfEditParma>>()
        for (element in pictureElements) {
            val type = element.block_type.toString() + element.sub_block_type
            var list: MutableList<SelfEditParma>? = map[type]
            if (!map.containsKey(type)) {
                list = ArrayList()
                map[type] = list
            }
            list?.add(element)
        }

        return map
    }

    /**
     * Same grouping over the map's values; the map keys are ignored.
     */
    private fun groupByTypeMap(pictureElements: HashMap<String,SelfEditParma>?): HashMap<String, MutableList<SelfEditParma>>? {
        if (pictureElements == null || pictureElements.isEmpty()) {
            return null
        }
        val list = pictureElements.values
        return groupByType(list)
    }

    companion object {
        /**
         * Returns -1 for a null or empty map, otherwise how many values have block_type 8 or 12.
         * Example: values with block types 8, 3 and 12 give 2.
         */
        fun countSpecialBlocks(params: HashMap<String,SelfEditParma>?): Int {
            var count = -1
            if (params == null || params.isEmpty()) {
                return count
            }
            count = 0
            val list = params.values
            for (element in list) {
                val blockType = element.block_type
                if (blockType == 8 || blockType == 12) {
                    count++
                }
            }
            return count
        }
    }



    /**
     * Appends the categories to allTemplates and rebuilds pageItems by flattening each category's
     * list, tagging every item with its category name. The category to open is the last one
     * holding a template whose id equals templateId when templateId is above 0, otherwise the last
     * one with select == 1; with no match it is category 0 and the list scrolls to the start.
     */
    private fun bindTemplates(template: PBookContentTemplate) {

        // An empty list only shows the server message; the code still runs on with nothing to
        // show.
        if (template.list.size <= 0) {
            ToastUtils.showToast(this, template.err_msg)
        }

        var templateName = ""
        var position = 0
        pageItems.clear()
        allTemplates.addAll(template.list)
        if (allTemplates.size > 0) {
            for (j in 0..allTemplates.size - 1) {
                val templates = allTemplates[j].list
                val size = templates.size
                for (k in 0..size - 1) {
                    val item = templates[k]
                    if (templateId > 0) {
                        if (item != null && item.info != null && templateId == item.info.template_id) {
                            templateName = allTemplates[j].name
                            position = j
                        }
                    } else if (allTemplates[j].select == 1) {
                        templateName = allTemplates[j].name
                        position = j
                    }
                    // The category name set here is what indexOfParent and both list listeners
                    // match on.
                    item.setParent_name(allTemplates[j].name)
                    pageItems.add(item)
                }
            }
            typeAdapter?.selected(position)
            templateAdapter?.updateData(pageItems)
            // Scrolls so the first template of the chosen category sits at the left edge.
            templateLayoutManager?.scrollToPositionWithOffset(indexOfParent(templateName), 0)
        }
        if (newPage_flag && pageItems.size > 0) {
            newPage_flag = false
            // Uses pictureElement only, not allKnownSelfEditParams, for this first automatic
            // render.
            val item = pageItems[0]
            selectTemplate = item?.info
            renderTemplate(groupByType(pictureElement))
        }
    }

    private fun observeBuyVip() {
        // After a purchase elsewhere, the member level is reloaded so the reminder and save check
        // use the new level.
        EventBus2.get().with("Buy_Vip_Success", Boolean::class.java).observe(this) { _ -> LoadMgr.getInstance().load(loadCallback, STEP_VIP_LEVEL) }
    }


    /**
     * Same choice of parameter source as the STEP_RENDER case, but shows a different prompt when
     * no photos are known yet.
     */
    private fun applySelfEditParams() {
        if (allKnownSelfEditParams.isEmpty()) {
            if (pictureElement.isNullOrEmpty()) {
                ToastUtils.showToast(this, "加载中，请稍后选择！")
            } else {
                renderTemplate(groupByType(pictureElement))
            }
        } else {
            renderTemplate(groupByTypeMap(allKnownSelfEditParams))
        }
    }


    /**
     * Called from the exit animation's end. It leaves without a result unless a template is
     * selected and rendered HTML exists. Otherwise it returns templateContent, template_id and
     * sizeInfo.
     */
    private fun finishWithResult() {
        if (templateHtml.isNullOrEmpty() || selectTemplate == null) {
            return
        }

        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("templateContent", templateHtml)
        selectTemplate?.let {
            bundle.putInt("template_id", it.template_id)
            bundle.putSerializable("sizeInfo", it.size_info)
        }
        intent.putExtras(bundle)
        this.setResult(RESULT_OK, intent)
        templateAdapter?.reset()
        finish()
    }

    /**
     * Fills the selected template's HTML with the grouped photo parameters, stores it in
     * templateHtml, and, when both a current page and a book page exist, writes the HTML and size
     * into the page on the UI thread and resizes the preview.
     */
    private fun renderTemplate(pictureElements: Map<String, List<SelfEditParma>>?) {
        if (pictureElements == null || pictureElements.isEmpty()) return

        templateHtml = BookModle(this).replaceParams(selectTemplate?.html, pictureElements, selectTemplate?.replaceParamMap)
        if (currentPage!=null && bookPage!=null) {
            this.runOnUiThread {
                currentPage?.page_content = templateHtml
                currentPage?.sizeInfo = selectTemplate?.size_info
                updateWebViewWidthHeight()
            }
        }

    }

    /**
     * 返回该分类下第一个模板在列表中的位置，找不到时返回0
     */
    private fun indexOfParent(parent: String): Int {
        // Example: parent names [A, A, B, B] give 2 for "B", and 0 for an unknown name, the same
        // as for "A".
        var result = 0
        if (pageItems.size > 0) {
            for (j in 0..pageItems.size - 1) {
                if (parent == pageItems[j].parent_name) {
                    result = j
                    break
                }
            }
        }
        return result
    }

    private fun initRecycleView() {
        // Both lists scroll horizontally; the template list's manager is kept as a field for later
        // scrolling.
        templateLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val typeLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.pbt_template_list)?.layoutManager = templateLayoutManager
        templateAdapter = PhotoTemplateAdapter(this, categoryType, pageItems)
        templateAdapter?.setTempateId(templateId)
        findViewById<RecyclerView>(R.id.pbt_template_list)?.adapter = templateAdapter
        templateAdapter?.setOnClickListener(object : PhotoTemplateAdapter.OnTemplateSelectListener {
            // Stores the choice, shows or hides the VIP reminder, highlights the tapped template's
            // category tab and scrolls the tab list to it, then renders the template into the
            // page.
            override fun onTemplateSelected(position: Int, templateInfoBean: PhotoTemplateBean, isSelcted: Boolean) {

                selectTemplate = templateInfoBean
                // The reminder slides in only for level 4 when isSelcted is false; in every other
                // case a visible reminder slides out.
                if (vipLevel?.level == 4 && !isSelcted) {
                    if (findViewById<RelativeLayout>(R.id.rl_vip_temp_remind).visibility == View.GONE) {
                        SlideAnimations.slideIn(findViewById<RelativeLayout>(R.id.rl_vip_temp_remind), 1000)
                    }
                } else if (findViewById<RelativeLayout>(R.id.rl_vip_temp_remind).visibility == View.VISIBLE) {
                    SlideAnimations.slideOut(findViewById<RelativeLayout>(R.id.rl_vip_temp_remind), 1000)
                }
                val item = pageItems[position]
                if (allTemplates != null && item != null) {
                    for (index in 0..allTemplates.size - 1) {
                        val template = allTemplates[index]
                        if (template == null) {
                            continue
                        }
                        if (template!!.name.equals(item!!.parent_name)) {
                            scrollToPosition = false
                            // 头的定位
                            if (typeAdapter != null) {
                                typeAdapter?.selected(index)
                            }
                            findViewById<RecyclerView>(R.id.pbt_template_type).smoothScrollToPosition(index)
                            break
                        }
                    }
                }

                applySelfEditParams()
            }
        })

        // When scrolling stops, the first fully visible template decides which category tab is
        // highlighted, so the tabs follow manual scrolling.
        findViewById<RecyclerView>(R.id.pbt_template_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val position = templateLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                    // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                    // visible, so the range check skips that case.
                    if (pageItems != null && pageItems.size > 0 && position >= 0 && position < pageItems.size) {
                        val item = pageItems[position]
                        if (allTemplates != null && item != null) {
                            for (index in 0..allTemplates.size - 1) {
                                val template = allTemplates[index]
                                if (template == null) {
                                    continue
                                }
                                if (template!!.name.equals(item!!.parent_name)) {
                                    scrollToPosition = false
                                    // 头的定位
                                    if (typeAdapter != null) {
                                        typeAdapter?.selected(index)
                                    }
                                    findViewById<RecyclerView>(R.id.pbt_template_type).smoothScrollToPosition(index)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.pbt_template_type)?.layoutManager = typeLayoutManager
        typeAdapter = PhotoTypeAdapter(this, allTemplates)
        findViewById<RecyclerView>(R.id.pbt_template_type)?.adapter = typeAdapter
        typeAdapter?.setOnClickListener(object : PhotoTypeAdapter.OnTypeClickListener {
            // Jumps the template list to the first template of the tapped category.
            override fun onItemClick(position: Int) {
                val firstCompletelyPosition = findViewById<RecyclerView>(R.id.pbt_template_list).getChildLayoutPosition(findViewById<RecyclerView>(R.id.pbt_template_list).getChildAt(0))
                val lastCompletelyPosition = findViewById<RecyclerView>(R.id.pbt_template_list).getChildLayoutPosition(findViewById<RecyclerView>(R.id.pbt_template_list).getChildAt(findViewById<RecyclerView>(R.id.pbt_template_list).childCount - 1))

                templateLayoutManager?.scrollToPositionWithOffset(indexOfParent(allTemplates[position].name), 0)

            }

        })

        activity_tv_vip_buy()

    }

    /**
     * Opens the member purchase page tagged with the template channel; observeBuyVip reloads the
     * level when a purchase succeeds.
     */
    private fun activity_tv_vip_buy() {
        findViewById<TextView>(R.id.tv_vip_buy).setOnClickListener {
            val intent = Intent(this, VipMemberActivity::class.java)
            intent.putExtra("statistics_channel_type", "vip_page_template")
            startActivity(intent)
        }
    }

    private fun initView() {

        // Clearing the selection makes finishWithResult return no result when the exit animation
        // ends.
        findViewById<ImageView>(R.id.pbt_cancel).setOnClickListener {
            selectTemplate = null
            findViewById<RelativeLayout>(R.id.pbt_template)?.startAnimation(bottomOutAnim)
        }

        // With no selection, or with a member level listed in the template's available_level, the
        // panel closes and the result is returned. Otherwise the member dialog is shown and the
        // page stays open.
        findViewById<ImageView>(R.id.pbt_ensure).setOnClickListener {
            if (selectTemplate == null) {
                findViewById<RelativeLayout>(R.id.pbt_template)?.startAnimation(bottomOutAnim)
                return@setOnClickListener
            } else {
                if (vipLevel != null && vipLevel?.level != null) {
                    val levelList = selectTemplate?.available_level
                    if (selectTemplate != null && levelList != null) {
                        if (levelList.contains(vipLevel?.level)) {
                            findViewById<RelativeLayout>(R.id.pbt_template)?.startAnimation(bottomOutAnim)
                            return@setOnClickListener
                        }
                    }
                }
            }
            val dialog = ConfirmDialog(this, null, "VIP模板体验中... \n只有会员才能保存哦~", "成为会员", "放弃保存", R.color.yellow_DE)
            dialog.setDialogListener(object : ConfirmDialog.ConfirmDialogListener {
                override fun onCancel() {
                }

                // Only confirming opens the purchase page; cancelling keeps the user here with the
                // template still selected.
                override fun onConfirm() {
                    val intent = Intent(this@PhotoBookTemplateActivity, VipMemberActivity::class.java)
                    intent.putExtra("statistics_channel_type", "vip_page_template")
                    this@PhotoBookTemplateActivity.startActivity(intent)
                }

            })
            dialog.showDialog()
        }

    }

    override fun loadFailNecessary(loadBean: LoadBean<*>?) {

    }

    /**
     * After the base handling, a load tagged 2 re-points currentPage at the page passed in the
     * intent, if one was given.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        super.loadSuccess(loadBean)
        if (loadBean.tag == 2 && newPage != null) {
            currentPage = newPage
        }
    }

    /**
     * Supplies the container that holds the book page content for the base class.
     */
    override fun bookCoreParentView(): ViewGroup {
        return findViewById<RelativeLayout>(R.id.pbt_content_layout)
    }
}

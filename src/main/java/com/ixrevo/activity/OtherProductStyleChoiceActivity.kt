/*
 * Lets the user pick a style template for a product type and then create that product. It loads
 * template categories (tag 0) and member level (tag 1) through LoadMgr, with this activity as the
 * listener: each job's tag picks the work done in loading and the branch taken in loadSuccess or
 * loadFail. Categories fill a horizontal tab strip, and every category's templates are flattened
 * into one vertical list; scrolling either list keeps the other in step by matching category
 * names. Choosing a template either creates the product at once or opens the gallery. Picked
 * photos arrive as a "resultPhotoArray" event, which starts the tag 2 create job; on success the
 * editor opens and this screen closes.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.template.listener.TemplateCallback
import app.config.Constants.ProductTypes
import cn.finalteam.galleryfinal.GalleryFinal
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.SpUtils
import com.ixrevo.adapter.SceneTemplatInfoAdapter
import com.ixrevo.adapter.SceneTemplateAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.HuiYuanLevel
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.PicBookCreateBean
import com.ixrevo.bean.photobooktemplatecategory.PBookTemplateCategory
import com.ixrevo.bean.photobooktemplatecategory.TemplateCategoryItem
import com.ixrevo.bean.photobooktemplatecategory.TemplateItem
import com.ixrevo.bean.photobooktemplatecategory.TemplatgeInfoBean
import com.ixrevo.manager.CenterLayoutManager
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.model.impl.BookModle
import com.ixrevo.utils.ResultParser
import kotlinx.android.synthetic.main.activity_other_product_style_choice_layout.*

/**
 * Description: 其它的产品类型共用的式样模板选择页面
 *
 */

class OtherProductStyleChoiceActivity : AppCompatActivity(), LoadMgr.LoadListener,
    TemplateCallback {
    // Lays out the horizontal category strip; a tapped tab is smooth-scrolled through it.
    var centerLayoutManager: CenterLayoutManager? = null
    var sceneTemplateAdapter: SceneTemplateAdapter? = null
    private var infoAdapter: SceneTemplatInfoAdapter? = null
    // Comes from the intent and defaults to 0. It is sent both to the category request and to
    // createProduct.
    private var categoryId: Int = 0
    // onCreate overwrites this default with the intent extra, which is null when absent. With
    // null, infoAdapter is never built and onTemplateChosen matches no branch.
    private var categoryType: String? = "decoration"
    private var brand: String? = null
    private var modelId: String? = null

    private var memberLevel: HuiYuanLevel? = null

    //传单品相册相关
    private var resultPhotos: Array<String>? = null
    private var resultWidths: IntArray? = null
    private var resultHeights: IntArray? = null


    // Stays null until onTemplateChosen runs, which sets it before any tag 2 load is started.
    private var templateId: String? = null

    // Minimum photo size from the intent, passed to the gallery so smaller pictures are rejected
    // there.
    private var photoPrintMinWidth: Int = 0
    private var photoPrintMinHeight: Int = 0

    // Holds brand and model_id only when those extras were present; sent as extra fields with
    // createProduct.
    private val params = HashMap<String, String?>()
    // The tabs. templateItems below is the flat list of every category's templates in category
    // order, each with type set to its category's name, so a list position maps back to a tab.
    val templateCategories: ArrayList<TemplateCategoryItem> = ArrayList()
    val templateItems: ArrayList<TemplateItem> = ArrayList()
    private var firstLoad = true

    /**
     * @param styleType 要找下标的 类型
     * @return 下标
     */
    private fun indexOfType(styleType: String): Int {
        // Linear search for the first template whose type equals the category name. Example:
        // categories A (3 items) and B (2) give types A,A,A,B,B, so "B" returns 3. An empty list
        // or no match returns 0, which scrolls to the top.
        if (templateItems.size > 0) {
            for (i in 0..templateItems.size - 1) {
                if (styleType.equals(templateItems[i].type)) return i
            }
        }
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_product_style_choice_layout)

        this.categoryId = this.intent.getIntExtra("category_id", 0)
        this.categoryType = this.intent.getStringExtra("category_type_child")
        this.brand = this.intent.getStringExtra("brand")
        this.modelId = this.intent.getStringExtra("model_id")
        this.photoPrintMinWidth = this.intent.getIntExtra("photoPrintMinWidth", 0)
        this.photoPrintMinHeight = this.intent.getIntExtra("photoPrintMinHeight", 0)
        // Only non-null values are put, so params never carries a null brand or model.
        brand?.let { params.put("brand", it) }
        modelId?.let { params.put("model_id", it) }
        // Registered before any work starts so the gallery's photo event is delivered; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)

        // Starts the category and member-level jobs. The adapters built next share these same list
        // instances, so data filled in later shows once they are notified.
        LoadMgr.getInstance().load(this, this, true, 0)
        LoadMgr.getInstance().load(this, this, true, 1)
        this.initRecycleView()
        this.initViews()
    }

    // Forwards the count limits and minimum pixel size to GalleryFinal; the chosen photos come
    // back through onEventMainThread, not from this call.
    protected fun addPicWithLimit(minSize: Int, maxSize: Int, minWidth: Int, minHeight: Int) {
        GalleryFinal.openGalleryWithMinCount(1003, minSize, maxSize, 1, false, minWidth, minHeight, null)
    }

    fun initRecycleView() {
        this.centerLayoutManager = CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_style_type_txt.layoutManager = centerLayoutManager
        this.sceneTemplateAdapter = SceneTemplateAdapter(this, this.templateCategories)
        rv_style_type_txt.adapter = this.sceneTemplateAdapter
        this.sceneTemplateAdapter?.setOnItemClickLisenter(object :
            SceneTemplateAdapter.SceneTemplateClickListener {
            override fun onItemClick(position: Int) {
                centerLayoutManager?.smoothScrollToPosition(rv_style_type_txt, RecyclerView.State(), position)
                // Marks only the tapped tab as selected, then redraws the strip.
                if (templateCategories.size > 0) {
                    for (i in 0..templateCategories.size - 1) {
                        templateCategories.get(i).selected = i == position
                    }
                    sceneTemplateAdapter?.notifyDataSetChanged()
                }
                val linearLayoutManager =
                    rv_other_style_item.getLayoutManager()
                // Puts the first template of the tapped category at the top of the vertical list
                // with no offset.
                if (linearLayoutManager is LinearLayoutManager) {
                    linearLayoutManager.scrollToPositionWithOffset(
                        indexOfType(templateCategories.get(position).name)
                        , 0
                    )
                }
            }
        })
        // Kept in a local so the scroll listener below can read the first visible row.
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_other_style_item.layoutManager = linearLayoutManager
        // The template adapter needs a non-null categoryType; without one the vertical list has no
        // adapter.
        this.categoryType?.let {
            infoAdapter = SceneTemplatInfoAdapter(
                this
                , it
                , this.templateItems
                , this
            )
        }
        rv_other_style_item.adapter = this.infoAdapter

        rv_other_style_item.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Syncs only when scrolling stops, not on every frame of a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    var position: Int? = null
                    if (linearLayoutManager != null) {
                        position = linearLayoutManager.findFirstVisibleItemPosition()
                    }
                    position?.let {
                        // Bounds check, because the list can be cleared and refilled by a reload.
                        if (templateItems.size > 0 && it < templateItems.size) {
                            val templateItem = templateItems.get(it)
                            if (templateCategories.size > 0 && templateItem != null) {
                                // Finds the first tab whose name equals the visible template's
                                // type, marks it through setPositionData, scrolls the strip to it
                                // and stops.
                                for (i in 0..(templateCategories.size - 1)) {
                                    val templateCategoryItem = templateCategories.get(i)
                                    if (templateCategoryItem != null && templateCategoryItem.name
                                            .equals(
                                                templateItem.type
                                            )
                                    ) {
                                        if (sceneTemplateAdapter != null) {
                                            sceneTemplateAdapter?.setPositionData(i, false)
                                        }
                                        rv_style_type_txt.smoothScrollToPosition(i)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    fun initViews() {
        iv_back_last.setOnClickListener {
            finish()
        }
    }

    /**
     * @param tag 0: 获取大类 / 1: 会员等级 / 2: 创建相册
     */
    override fun loading(tag: Int): LoadBean<Any?> {
        // The wrapper always carries the tag so the callbacks can branch on it. Tag 1 only stores
        // memberLevel and returns a wrapper with no parsed data; an unknown tag returns just the
        // tag.
        val wrapper = LoadBean<Any?>()
        wrapper.tag = tag
        when (tag) {
            0 -> {
                val response = BookModle(this).getTemplateCategoryList(categoryId)
                ResultParser.parse(response, wrapper as LoadBean<Any>, PBookTemplateCategory::class.java)
            }
            1 -> {
                memberLevel = AppRepository(this).memberLevel
            }
            2 -> {
                // Sends every piece of state gathered so far: category, chosen template, photos
                // with their sizes, and params.
                val response = BookModle(this).createProduct(
                    categoryId, templateId, resultPhotos, resultWidths
                    , resultHeights, params
                )
                ResultParser.parse(response, wrapper as LoadBean<Any>, PicBookCreateBean::class.java)
            }
        }

        return wrapper
    }

    override fun loadPre(tag: Int) {}

    // Only a failed create (tag 2) shows a toast; failures of tags 0 and 1 show nothing.
    override fun loadFail(bean: LoadBean<Any?>?) {
        val tag = bean?.tag
        if (tag != null) {
            when (tag) {
                2 -> {
                    ToastUtils.showToast(
                        this,
                        "图片上传失败," +
                                "无法创建该印品!"
                    )
                }
            }
        }
    }

    override fun loadSuccess(bean: LoadBean<Any?>?) {
        when (bean?.tag) {
            0 -> {
                // Both lists are cleared first so a reload replaces the data rather than appending
                // to it.
                templateCategories.clear()
                templateItems.clear()
                val templateCategory = bean.t as PBookTemplateCategory
                this.infoAdapter?.mobile_image = templateCategory.mobile_image
                templateCategory.list?.let {
                    templateCategories.addAll(it)
                    if (templateCategories.size > 0) {
                        // Flattens the categories: each child template is tagged with its category
                        // name and appended, so list order follows category order.
                        for (i in 0..(it.size - 1)) {
                            val templateCategoryItem = it[i]
                            for (j in 0..(templateCategoryItem.list.size - 1)) {
                                templateCategoryItem.list[j].type = templateCategoryItem.name
                                templateItems.add(templateCategoryItem.list[j])
                            }
                        }
                        // The first tab is selected by default, and only when at least one
                        // category exists.
                        it.get(0).selected = true//默认选择第一个
                        if (null != sceneTemplateAdapter) {
                            sceneTemplateAdapter!!.notifyDataSetChanged()
                        }
                        infoAdapter?.notifyDataSetChanged()
                    }
                }
            }
            2 -> {

                // On a successful create: the flag is saved, subscribers are told, the editor
                // opens for the new book_id, and finish removes this screen from the back stack.
                val created = bean.t as PicBookCreateBean
                SpUtils.put(
                    this,
                    "my_producte_create_success", true
                )   //记录已成功创建印品
                EventBus.getDefault().post(EventAction("ProducteGuideOnlyShow", null))    //通知订阅者印品已创建
                val intent = Intent(this, BookStyleSelfEditActivity::class.java)
                // content_id "0" together with isNewCreate true tells the editor this is a freshly
                // created book.
                intent.putExtra("content_id", "0")
                intent.putExtra("book_id", created.book_id.toString())
                intent.putExtra("isNewCreate", true)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Called through EventBus for every posted EventAction; it reacts only to "resultPhotoArray".
    // It stores the photo arrays, then starts the create job with a progress dialog, and only for
    // decoration or oak ornament types.
    fun onEventMainThread(eventAction: EventAction) {
        if ("resultPhotoArray" == eventAction.action) {
            if (null != eventAction.intent && null != eventAction.intent.extras) {
                val extras = eventAction.intent.extras
                if (extras != null) {
                    this.resultPhotos = extras.get("resultPhotos") as Array<String>
                    this.resultWidths = extras.get("resultWidths") as IntArray
                    this.resultHeights = extras.get("resultHeights") as IntArray
                    if (ProductTypes.isDecoration(categoryType) || ProductTypes.isOakOrnaments(
                            categoryType
                        )
                    ) {
                        LoadMgr.getInstance()
                            .loadWithDialog(this, this, true, 2, "叮！内容智能排版中...")
                    }
                }
            }

        }
    }

    override fun onRestart() {
        super.onRestart()
        // Member level is fetched again each time the activity comes back to the foreground.
        LoadMgr.getInstance().load(this, this, true, 1)
    }

    override fun onTemplateChosen(templateBen: TemplatgeInfoBean) {
        // The chosen id is stored first so the create request, started now or after photo picking,
        // can send it.
        this.templateId = templateBen.template_id.toString()
        when (this.categoryType) {
            "MobileShell" -> {    //手机壳，仅选择了风格样式、没有选择照片
                // Creates the product at once with no photo picking, so the photo arrays are
                // whatever was last stored, null if none.
                LoadMgr.getInstance().load(this, this, true, 2)
            }
            "decoration", "oak_ornaments" -> this.addPicWithLimit(
                0
                , 1
                , photoPrintMinWidth
                , photoPrintMinHeight
            )

        }
    }

    companion object


}

/*
 * Lets the user pick a photo-book template, then pick photos and create a book from them. onCreate
 * reads the launch extras and starts background loads through LoadMgr, each tagged by number:
 * loading() runs the work for a tag, and loadSuccess/loadFail handle the result. Three lists are
 * shared by reference with the adapters: categories, a flat list of every template, and the
 * preview pages of the shown template. Each list is changed in place and then its adapter is
 * notified. Photos chosen in the gallery come back as an EventBus event, which starts the
 * book-creation load; when that load succeeds, the editor opens and this screen finishes.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.config.Constants.ProductTypes as PrintStyle

import cn.finalteam.galleryfinal.GalleryFinal

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.Handler_System
import com.landenix.framework.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.myView.GridSpaceItemDecoration
import com.ixrevo.adapter.SceneImageAdapter
import com.ixrevo.adapter.SceneInfoAdapter
import com.ixrevo.adapter.SceneTemplateAdapter
import com.ixrevo.android.R
import com.ixrevo.android.VipMemberActivity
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
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.utils.ResultParser

import java.util.ArrayList

class PhotoBookStyleChoiceActivity : AppCompatActivity(), LoadMgr.LoadListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * The layout managers and adapters are built once in initRecycleView; the click listeners
     * reach the lists and scroll positions through these fields.
     */
    var categoryLayoutManager: CenterLayoutManager? = null
    var categoryAdapter: SceneTemplateAdapter? = null
    var imageLayoutManager: CenterLayoutManager? = null
    var imageAdapter: SceneImageAdapter? = null

    /**
     * Sent to the server both when the category list is loaded (tag 0) and when the book is
     * created (tag 2).
     */
    private var categoryId: Int = 0
    /**
     * onCreate overwrites this default with getStringExtra, which gives null when the extra is
     * absent; in that case imageAdapter and infoAdapter are never built.
     */
    private var categoryType:String? = "album_book"
    private var bindingId:String? = null
    private var pricePageTotal:String? = null

    private var memberLevel: HuiYuanLevel? = null
    private var infoAdapter: SceneInfoAdapter? = null

    /**
     * These are parallel arrays filled from the "resultPhotoArray" event. Index i of each one
     * describes the same photo, and all three go to createPicBook together.
     */
    private var resultPhotos: Array<String>? = null
    private var resultWidths: IntArray? = null
    private var resultHeights: IntArray? = null

    /**
     * Set by showTemplate. The name is sent with the create request and the statistics label, and
     * vipRequired chooses the path taken by the next button.
     */
    private var templateName: String? = null
    private var minWidth: Int = 0
    private var minHeight: Int = 0
    private var vipRequired: Int = 0

    /**
     * Holds only binding_id and price_page_total, and only when those extras were given; it is
     * sent along with the create request.
     */
    private val params = java.util.HashMap<String, String>()
    /**
     * categoryItems holds one entry per category. templateItems is every category's templates
     * flattened in category order, and templateInfos holds the preview pages of the template now
     * shown.
     */
    val categoryItems: ArrayList<TemplateCategoryItem> = ArrayList()
    val templateItems: ArrayList<TemplateItem> = ArrayList()
    val templateInfos: ArrayList<TemplatgeInfoBean> = ArrayList()
    private var isInitialized: Boolean = true
    private var isScrolled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras must be read before initRecycleView, because the adapters there are built
        // only when categoryType is non-null and the grid span depends on it.
        setContentView(R.layout.activity_photobook_style_choice_layout)

        categoryId = intent.getIntExtra("category_id", 0)
        categoryType = intent.getStringExtra("category_type_child")
        bindingId = intent.getStringExtra("binding_id")
        pricePageTotal = intent.getStringExtra("price_page_total")
        minWidth = intent.getIntExtra("photoPrintMinWidth",0)
        minHeight = intent.getIntExtra("photoPrintMinHeight",0)

        if(bindingId != null) params.put("binding_id", bindingId!!)
        if(pricePageTotal != null) params.put("price_page_total", pricePageTotal!!)
        // Registering here is paired with unregistering in onDestroy, so this screen receives the
        // gallery result only while it exists.
        EventBus.getDefault().register(this)
        // Tag 0 loads the category and template list, and tag 1 loads the member level that the
        // next button checks for VIP templates.
        LoadMgr.getInstance().load(this, this, true, 0)
        LoadMgr.getInstance().load(this, this, true, 1)

        initRecycleView()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives the picked photos. The bundle must hold a String array and two IntArrays under
     * these keys; any other type makes the cast throw. Book creation (tag 2) starts only for
     * album, palm-theme or print category types; for any other type the photos are stored and
     * nothing more happens.
     */
    fun onEventMainThread(eventAction: EventAction) {
        if ("resultPhotoArray" == eventAction.action) {
            if (eventAction.intent == null || eventAction.intent.extras == null) {
                return
            }
            val bundle = eventAction.intent.extras
            if (bundle != null) {
                resultPhotos = bundle.get("resultPhotos") as Array<String>
                resultWidths = bundle.get("resultWidths") as IntArray
                resultHeights = bundle.get("resultHeights") as IntArray
                if(PrintStyle.isAlbumType(categoryType) || PrintStyle.isPalmTheme(categoryType) ||
                        PrintStyle.isPrintType(categoryType)) {
                    LoadMgr.getInstance().loadWithDialog(this, this, true, 2, "叮！内容智能排版中...")
                }
            }
        }
    }

    /**
     * While the template strip is shown, the item panel's background is cleared once the app bar
     * has moved more than 130 pixels and restored under 130. An offset of exactly 130 matches
     * neither test, so the background stays as it was.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if(findViewById<RecyclerView>(R.id.rv_style_type_img).visibility == View.VISIBLE){
            if(Math.abs(verticalOffset) > 130){
                findViewById<RelativeLayout>(R.id.rl_nest_sroll_item_layout)
                        .setBackgroundResource(0)
            }else if(Math.abs(verticalOffset) < 130){
                findViewById<RelativeLayout>(R.id.rl_nest_sroll_item_layout)
                        .setBackgroundResource(R.drawable.shape_photobook_sytle_item_1)
            }
        }
    }

    /**
     * Returns the index of the first template whose type equals the category name, using the type
     * stamped in loadSuccess. For example, with types [A, A, B], "B" gives 2. An unknown name or
     * an empty list gives 0.
     */
    private fun typeIndexOf(typeName:String):Int{
        if (templateItems.size > 0) {
            for (i in 0..templateItems.size-1) {
                val item = templateItems.get(i)
                if (typeName.equals(item.type)) return i
            }
        }
        return 0
    }

    fun initRecycleView() {
        categoryLayoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_style_type_txt).setLayoutManager(categoryLayoutManager)
        categoryAdapter = SceneTemplateAdapter(this, categoryItems)
        findViewById<RecyclerView>(R.id.rv_style_type_txt).adapter = categoryAdapter

        // Tapping a category marks only that one as selected, centres it, and jumps the template
        // strip to that category's first template, without changing the template shown.
        categoryAdapter?.setOnItemClickLisenter(object :SceneTemplateAdapter.SceneTemplateClickListener{
            override fun onItemClick(position: Int) {
                if (categoryItems.size > 0) {
                    for (i in 0..categoryItems.size-1) {
                        val item = categoryItems[i]
                        item.isSelected = i == position
                    }
                    categoryAdapter?.notifyDataSetChanged()
                }
                categoryLayoutManager?.let {
                    it.smoothScrollToPosition(findViewById<RecyclerView>(R.id.rv_style_type_txt),
                            RecyclerView.State(), position)
                }
                // scrollToPositionWithOffset with offset 0 places that template at the start of
                // the strip, not at its centre.
                imageLayoutManager?.scrollToPositionWithOffset(typeIndexOf(categoryItems[position].name),0)
            }
        })

        imageLayoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_style_type_img).setLayoutManager(imageLayoutManager)
        categoryType?.let {
            imageAdapter = SceneImageAdapter(this, it, templateItems)
        }

        findViewById<RecyclerView>(R.id.rv_style_type_img).adapter = imageAdapter
        // Tapping a template highlights it, selects and centres its category to match, and then
        // shows the template's details.
        imageAdapter?.setOnItemClickLisenter(object : SceneImageAdapter.OnItemClickListener2{
            override fun onItemClick(position: Int) {
                imageAdapter?.let {
                    it.setPositionData(position)
                }
                imageLayoutManager?.let {
                    it.smoothScrollToPosition(findViewById<RecyclerView>(R.id.rv_style_type_img),
                            RecyclerView.State(), position)
                }

                templateInfos.clear()
                val item = templateItems.get(position)
                // 0..size-1 is an empty range when there are no categories, so the loop is skipped
                // and no index is read.
                for (i in 0..(categoryItems.size-1)) {
                    categoryItems.get(i)!!.isSelected = item.type.equals(categoryItems.get(i)!!.name)
                    if  (categoryItems.get(i)!!.isSelected) {
                        categoryLayoutManager?.let {
                            it.smoothScrollToPosition(findViewById<RecyclerView>(R.id.rv_style_type_txt),
                                    RecyclerView.State(), i)
                        }
                    }
                }
                categoryAdapter?.notifyDataSetChanged()
                showTemplate(item)
            }
        })

        findViewById<RecyclerView>(R.id.rv_style_type_img).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    val layoutManager = findViewById<RecyclerView>(R.id.rv_style_type_img).layoutManager
                    if(layoutManager is LinearLayoutManager){
                        val position =layoutManager.findFirstVisibleItemPosition()
                        if (templateItems.size > 0) {
                            if (position < templateItems.size) {
                                val item = templateItems.get(position)
                            }
                        }
                    }

                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // Light albums use a 2-column preview grid and every other type uses 3. The spacing
        // decoration is given the same count so the gaps line up with the columns.
        val gridLayoutManager = GridLayoutManager(this, 3)
        if("light_album".equals(categoryType) || "light_album2".equals(categoryType)){
            gridLayoutManager.spanCount = 2
            findViewById<RecyclerView>(R.id.rv_style_item).addItemDecoration(GridSpaceItemDecoration(2, Handler_System.dip2px(6f), Handler_System.dip2px(20f)))
        }else{
            gridLayoutManager.spanCount = 3
            findViewById<RecyclerView>(R.id.rv_style_item).addItemDecoration(GridSpaceItemDecoration(3, Handler_System.dip2px(6f), Handler_System.dip2px(20f)))
        }
        findViewById<RecyclerView>(R.id.rv_style_item).setLayoutManager(gridLayoutManager)
        categoryType?.let {
            infoAdapter = SceneInfoAdapter(this, it, templateInfos, gridLayoutManager)

        }
        findViewById<RecyclerView>(R.id.rv_style_item).adapter = infoAdapter
    }

    fun initViews() {
        // Pulling down once reveals the template strip and restores the panel background. Refresh
        // is then turned off, so the pull works only once.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            findViewById<RecyclerView>(R.id.rv_style_type_img).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_nest_sroll_item_layout).setBackgroundResource(R.drawable.shape_photobook_sytle_item_1)
            findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(false)
        }

        // Scrolling down clears the panel background and scrolling up restores it, but only while
        // the strip is visible; isScrolled records whether the view has left the top.
        findViewById<NestedScrollView>(R.id.nest_scroll_view_layout).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if(scrollY > oldScrollY && findViewById<RecyclerView>(R.id.rv_style_type_img).visibility == View.VISIBLE){
                findViewById<RelativeLayout>(R.id.rl_nest_sroll_item_layout).setBackgroundResource(0)
            }

            if(scrollY < oldScrollY && findViewById<RecyclerView>(R.id.rv_style_type_img).visibility == View.VISIBLE){
                findViewById<RelativeLayout>(R.id.rl_nest_sroll_item_layout).setBackgroundResource(R.drawable.shape_photobook_sytle_item_1)
            }
            isScrolled = scrollY != 0
        })

        findViewById<ImageView>(R.id.iv_back_last).setOnClickListener {
            finish()
        }

        // A free template opens the gallery at once, and print types also enforce the minimum
        // photo size. A VIP template needs the member level from tag 1: level 4 gets the
        // join-membership dialog, any other level opens the gallery, and a null level does
        // nothing.
        findViewById<Button>(R.id.tv_next_go).setOnClickListener {
            if(vipRequired == 0){
                if (PrintStyle.isPrintType(categoryType)) {
                    addPicWithLimit(0, 24, minWidth, minHeight)
                }else{
                    addPic(1003,
                            1,
                            24)
                }
            }else{
                if(this.memberLevel != null){
                    if(this.memberLevel!!.level == 4) {
                        val dialog = ConfirmDialog(this@PhotoBookStyleChoiceActivity,"","成为会员,解锁全部会员模板吧~","成为会员","放弃使用",R.color.yellow_DE)
                        dialog.setConfirmListener(object: ConfirmDialog.ConfirmDialogListener{
                            override fun onCancel() {
                                dialog.dismissDialog()
                            }

                            override fun onConfirm() {
                                openVipMember()
                            }

                        })
                        dialog.showDialog()
                    }else{
                        addPic(1003,
                                1,
                                24)
                    }
                }
            }
        }
    }

    /**
     * The come_in_location extra tells the membership screen that it was opened from book making.
     */
    fun openVipMember(){
        val intent = Intent(this, VipMemberActivity::class.java)
        intent.putExtra("come_in_location", "make_book")
        startActivity(intent)
    }

    /**
     * Handles tag 0 and tag 2. Tag 1 stores its result inside loading(), and tag 3 has no result
     * to handle.
     */
    override fun loadSuccess(loadBean: LoadBean<Any>?) {
        val tag = loadBean?.tag
        if (tag == 0) {
            categoryItems.clear()
            templateItems.clear()
            // Both lists are cleared before refilling, so a repeated load does not add duplicates.
            val item = loadBean?.t as PBookTemplateCategory
            val items = item.list
            if (items != null) {
                categoryItems.addAll(items)
                if(categoryItems.size > 0) {
                    categoryAdapter?.notifyDataSetChanged()
                    for(k in 0..(items.size-1)){
                        val item = items.get(k)
                        // Each template is stamped with its category name so that typeIndexOf and
                        // the template click can map a template back to its category. Every
                        // category's list must be non-null, or the !! throws.
                        for (l in 0..(item.list!!.size-1)){
                            val templateItem = item.list!!.get(l)
                            templateItem!!.type = item.name
                            templateItems.add(item.list!!.get(l))
                        }
                    }
                    imageAdapter?.notifyDataSetChanged()
                    // The first category is selected and its first template shown by default, so
                    // the first category must have at least one template.
                    val templateCategoryItem = items[0]
                    templateCategoryItem.isSelected = true
                    val templateItem = templateCategoryItem.list!![0]
                    showTemplate(templateItem)
                }
            }
        } else if (tag == 2) {
            val item = loadBean?.t as PicBookCreateBean
            // The statistics load (tag 3) reads templateName, which is still the template in use
            // here.
            LoadMgr.getInstance().load(this, 3)
            val intent = Intent(this, BookStyleSelfEditActivity::class.java)
            intent.putExtra("content_id", "0")
            intent.putExtra("book_id", item.book_id.toString())
            intent.putExtra("isNewCreate", true)
            intent.putExtra("photoPrintMinWidth", minWidth)
            intent.putExtra("photoPrintMinHeight", minHeight)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Only a failed book creation is reported to the user; failures of the other loads are
     * ignored.
     */
    override fun loadFail(loadBean: LoadBean<Any>?) {
        val tag = loadBean?.tag
        if (tag == 2) {
            ToastUtils.showToast(this, "图片上传失败,无法创建图书!")
        }
    }

    override fun loadPre(type: Int) {  }

    /**
     * Does the work for each tag and returns a LoadBean carrying that tag, which is how
     * loadSuccess and loadFail tell the results apart. Tags 1 and 3 return a bean with no parsed
     * payload.
     */
    override fun loading(type: Int): LoadBean<Any> {
        val result = LoadBean<Any>()
        result.tag = type
        if (type == 0) {
            val resultStr = BookModle(this).getTemplateCategoryList(categoryId)
            ResultParser.parse(resultStr, result, PBookTemplateCategory::class.java)
        } else if (type == 2) {
            categoryId?.let {
                val resultStr = BookModle(this).createPicBook(
                        it, templateName,
                        resultPhotos, resultWidths, resultHeights, params)
                ResultParser.parse(resultStr, result, PicBookCreateBean::class.java)
            }
        }else if (type == 1){
            this.memberLevel = AppRepository(this).memberLevel
        } else if (type == 3) {
            // Statistics label: book category code followed by the template name
            var type = ""
            // For example, a "PhotoBook" category with template "Spring" gives "4-Spring". Any
            // category type not listed leaves the label empty.
            if("light_album".equals(categoryType) || "light_album2".equals(categoryType)){
                type = "13-"+templateName
            }else if("PhotoBook".equals(categoryType)){
                type = "4-"+templateName
            }else if("RememberWhen".equals(categoryType)){
                type = "5-"+templateName
            }else if("palm_theme".equals(categoryType)){
                type = "19-"+templateName
            }else if("picture_album".equals(categoryType)){
                type = "18-"+templateName
            }else if("magazine".equals(categoryType)){
                type = "21-"+templateName
            }else if("YearBook".equals(categoryType)){
                type = "7-"+templateName
            }
            BookModle(this).reportCardShareStat("new_pic_book", "click_button", type)
        }

        return result
    }

    /**
     * Records the chosen template's name and VIP flag, which are later read by the next button,
     * book creation and the statistics label.
     */
    fun showTemplate(item: TemplateItem){
        this.templateName = item.name
        this.vipRequired = item.is_vip
        templateInfos.clear()
        // LomoCard hides the cover area. The listed book types show a cover front and back, which
        // requires at least two entries in item.info: index 0 is the front and index 1 the back.
        if ("LomoCard".equals(categoryType)) {
            findViewById<RelativeLayout>(R.id.rl_cover_face).visibility = View.GONE
            findViewById<TextView>(R.id.tv_up_load_img_have_more_template).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_style_item).setPadding(0,40,0,0)
        }else if ("light_album".equals(categoryType) ||
                "light_album2".equals(categoryType) ||
                "PhotoBook".equals(categoryType) ||
                "picture_album".equals(categoryType) ||
                "palm_theme".equals(categoryType) ||
                "RememberWhen".equals(categoryType) ||
                "magazine".equals(categoryType) ||
                "YearBook".equals(categoryType)) {
            val coverParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if ("light_album".equals(categoryType) || "light_album2".equals(categoryType)) {
                // For example, with a screen width of 1080 and dip2px(100f) returning 300, the
                // width is (1080 - 300) / 2 = 390 and the height is 390 / 1.4 = 278 after
                // truncation.
                coverParams.width = (ShiQiAppclication.screenWidth - Handler_System.dip2px(100f))/2
                coverParams.height = (coverParams.width / 1.4).toInt()
            }else if("RememberWhen".equals(categoryType) || "picture_album".equals(categoryType) ||
                    "palm_theme".equals(categoryType)) {
                coverParams.width = Handler_System.dip2px(100f)
                coverParams.height = coverParams.width/1
            } else{
                coverParams.width = Handler_System.dip2px(100f)
                // With a width of 300, 300 / 0.76 = 394.7, which toInt truncates to 394.
                coverParams.height = (coverParams.width / 0.76).toInt()
            }

            findViewById<ImageView>(R.id.iv_cover_face).layoutParams = coverParams
            findViewById<ImageView>(R.id.iv_cover_back).layoutParams = coverParams

            Glide.with(this).load(item.info.get(0).getImage()).into(findViewById<ImageView>(R.id.iv_cover_face))
            Glide.with(this).load(item.info.get(1).getImage()).into(findViewById<ImageView>(R.id.iv_cover_back))
        }

        // The grid shows every info entry except those of type 5 or 6. Removing through the
        // iterator keeps the loop from throwing while the list changes.
        templateInfos.addAll(item.info)
        val iterator = templateInfos.iterator()
        while (iterator.hasNext()) {
            val bean = iterator.next() as TemplatgeInfoBean
            if (bean.getType() == 5 || bean.getType() == 6) {
                iterator.remove()
            }
        }
        infoAdapter?.notifyDataSetChanged()
    }

    /**
     * Reloads the member level whenever the screen comes back, so a level changed on another
     * screen, such as the membership screen, is used by the next button.
     */
    override fun onRestart() {
        super.onRestart()
        LoadMgr.getInstance().load(this,1)
    }

    /**
     * Opens the gallery with no minimum photo size, passing the caller's request code, photo limit
     * and goWhere value.
     */
    protected fun addPic(requestCode: Int, goWhere: Int, maxSize: Int) {
        GalleryFinal.openGallery(requestCode, maxSize, goWhere, false, null)
    }

    protected fun addPicWithLimit(minSize: Int, maxSize: Int, minWidth: Int, minHeight: Int) {
        // Unlike addPic, this always uses request code 1003 and passes a minimum photo count and a
        // minimum pixel width and height to the gallery.
        GalleryFinal.openGalleryWithMinCount(1003, minSize, maxSize, 1, false, minWidth, minHeight, null)
    }

    companion object

}

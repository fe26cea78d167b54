/*
 * Shows a bottom sheet where the user picks a front-cover or back-cover template for a book, with
 * a VIP reminder bar and a purchase link. onCreate restores the request type, template id, book
 * and book id from the arguments and subscribes to a purchase event. onViewCreated binds two
 * horizontal lists and starts LoadMgr jobs: a strip of categories over photoBookCoverList and a
 * flat strip of templates over photoBookTemplateSubcateList. The adapters are handed those same
 * list objects, which loadSuccess fills before notifying them. Taps on a category scroll the
 * template strip, and settling the template strip highlights its category. Picks and confirmation
 * are reported through CoverInterface.
 */
package com.ixrevo.widget.bottomsheetview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.SlideAnimations
import com.ixrevo.activity.R.id
import com.ixrevo.adapter.BookCoverTypeAdapter
import com.ixrevo.adapter.CoverSubsidiaryTemplateAdapter
import com.ixrevo.android.R
import com.ixrevo.android.VipMemberActivity
import com.ixrevo.bean.BookShelf
import com.ixrevo.bean.CoverTempBean
import com.ixrevo.bean.CoverTemplateBeanV2
import com.ixrevo.bean.CoverTemplateCategory
import com.ixrevo.bean.CoverTemplateContentBlock
import com.ixrevo.bean.CoverTemplateCoverBean
import com.ixrevo.bean.CoverTemplateSubcategory
import com.ixrevo.bean.HuiYuanLevel
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.ReplaceParam
import com.ixrevo.bus.EventBus2
import com.ixrevo.fragment.SubBottomSheetDialogFragment
import com.ixrevo.model.ApiClient
import com.ixrevo.model.impl.AppRepository
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class BottomSheetCoverTemplate : SubBottomSheetDialogFragment, LoadMgr.LoadListener, LifecycleOwner {

    //封面模板相关数据 start
    private var mTemplateId = Int.MIN_VALUE
    /**
     * Layout of rv_cover_template. It is used to jump the template strip to a given flat index, so
     * it is null until onViewCreated runs with a context.
     */
    private var photoBookTemplateLayout: LinearLayoutManager? = null
    private var photoBookCategoryTemplateLayout: LinearLayoutManager? = null
    /**
     * Built over photoBookTemplateSubcateList in onViewCreated. It is null if mContext was
     * missing, which is why every use is null-checked.
     */
    private var coverTemplateAdapter: CoverSubsidiaryTemplateAdapter? = null
    /**
     * Built over photoBookCoverList. Its selected(i) index is a position in that category list.
     */
    private var typeAdapter: BookCoverTypeAdapter? = null
    private val classifiedStringData = ArrayList<CoverTempBean>() //分类后的套系字符串
    private val subClassifiedStringMap = HashMap<String, ArrayList<String>>() //分类后的子分类字符串
    /**
     * The key is the category name followed directly by the subcategory name. The LinkedHashMap
     * keeps groups in the order the response lists them.
     */
    private val classifiedCoverList = LinkedHashMap<String, ArrayList<CoverTemplateCoverBean>>() //分类后的封面数据
    /**
     * This list is only appended to, never reassigned, so typeAdapter keeps seeing the same object
     * after notifyDataSetChanged.
     */
    private var photoBookCoverList = ArrayList<CoverTemplateCategory>() //所有的套系
    /**
     * Every subcategory of every category, flattened in category order. An index here is a
     * position in rv_cover_template.
     */
    private var photoBookTemplateSubcateList = ArrayList<CoverTemplateSubcategory>()
    private var currentSelectedPosition: Int = 0
    private var subCurrentSelectedPosition: Int = 0
    /*** 4 获取封面模板，6 获取封底模板
     */
    private var actionListenerType = 0
    private var mBook: BookShelf? = null
    private var mBookId: String? = null
    /**
     * Captured in onCreateView and cleared in onDestroy. Both the adapters and the background
     * loading calls read it.
     */
    private var mContext: Context? = null
    /**
     * Set through setCoverInterface and null-checked at each use, so a sheet without a listener
     * still works.
     */
    private var mCoverInterface: CoverInterface? = null

    /**
     * Filled by the member-level load. A level of exactly 4 is what every check in this class
     * treats as VIP.
     */
    private var huiYuanLevel:HuiYuanLevel?=null

    /**
     * 处理分类后的数据，准备提供给界面显示
     */
    private fun dataSortingDeal(typeStr: String, subTypeStr: String, coverTemplateCoverBean: CoverTemplateCoverBean) {

        // Each content block becomes one ReplaceParam. Its arrays are copied element by element
        // into new arrays of the same length, and it is filed in replaceParams under block_type
        // followed by sub_block_type as text. For example, block_type 1 and sub_block_type 2 give
        // the key "12".
        val blockList = coverTemplateCoverBean.block_list
        if (blockList != null) {
            // The map is created only once per bean. Running the same bean through again appends a
            // second copy of each param to the existing lists.
            if (coverTemplateCoverBean.replaceParams == null) {
                coverTemplateCoverBean.replaceParams = HashMap()
            }
            for (coverTemplateContentBlock in blockList) {
                val replaceParam = ReplaceParam()
                replaceParam.sub_block_type = coverTemplateContentBlock.sub_block_type
                replaceParam.block_type = coverTemplateContentBlock.block_type
                if (coverTemplateContentBlock.keys != null) {
                    replaceParam.keys = arrayOfNulls(coverTemplateContentBlock.keys.size)
                    for (i in coverTemplateContentBlock.keys.indices) {
                        replaceParam.keys[i] = coverTemplateContentBlock.keys[i]
                    }
                }
                if (coverTemplateContentBlock.fields != null) {
                    replaceParam.fields = arrayOfNulls(coverTemplateContentBlock.fields.size)
                    for (i in coverTemplateContentBlock.fields.indices) {
                        replaceParam.fields[i] = coverTemplateContentBlock.fields[i]
                    }
                }
                if (coverTemplateContentBlock.default_text != null) {
                    replaceParam.default_texts = arrayOfNulls(coverTemplateContentBlock.default_text.size)
                    for (i in coverTemplateContentBlock.default_text.indices) {
                        replaceParam.default_texts[i] = coverTemplateContentBlock.default_text[i]
                    }
                }
                replaceParam.use_default_text = coverTemplateContentBlock.use_default_text
                // The first block of a given type creates an empty list for it, and later blocks
                // of that type append to it.
                if (!coverTemplateCoverBean.replaceParams!!.containsKey("" + coverTemplateContentBlock.block_type + coverTemplateContentBlock.sub_block_type)) {
                    coverTemplateCoverBean.replaceParams!!.put("" + coverTemplateContentBlock.block_type + coverTemplateContentBlock.sub_block_type, ArrayList<ReplaceParam>())
                }
                val replaceParams = coverTemplateCoverBean.replaceParams!!.get("" + coverTemplateContentBlock.block_type + coverTemplateContentBlock.sub_block_type) as ArrayList<ReplaceParam>?
                replaceParams?.add(replaceParam)
            }
        }
        //结构数据
        val key = typeStr + subTypeStr
        if (classifiedCoverList.containsKey(key)) {
            val data = classifiedCoverList[key]
            data!!.add(coverTemplateCoverBean)
        } else {
            val newList = ArrayList<CoverTemplateCoverBean>()
            newList.add(coverTemplateCoverBean)
            classifiedCoverList[key] = newList
        }
    }

    /**
     * Nothing needs preparing before a load starts.
     */
    override fun loadPre(tag: Int) {

    }

    /**
     * Both template tags share one branch, because the front and back responses are parsed into
     * the same CoverTemplateBeanV2 shape.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        if (loadBean.tag == TAG_GET_PHOTO_BOOK_TEMPLATE || loadBean.tag == TAG_GET_PHOTO_BOOK_TEMPLATE_BACK) {
            val templateBean = loadBean.t as CoverTemplateBeanV2
            // The lists here are appended to, never cleared. A second successful template load
            // would show every category and template twice.
            photoBookCoverList.addAll(templateBean.covers)
            if (photoBookCoverList.size > 0) {
                if (typeAdapter != null) {
                    typeAdapter!!.notifyDataSetChanged()
                }
                // Categories whose list is null contribute no templates, but they still appear in
                // the category strip.
                for (coverTemplateCategory in photoBookCoverList) {
                    if (coverTemplateCategory.list == null) {
                        continue
                    }
                    photoBookTemplateSubcateList.addAll(coverTemplateCategory.list)
                }
                if (coverTemplateAdapter != null) {
                    coverTemplateAdapter!!.notifyDataSetChanged()
                }
                // Looks for the first template whose id equals mTemplateId, scrolls the template
                // strip to it, then highlights the category with the same name. If no category has
                // that name, the search moves on to later templates. With the default
                // Int.MIN_VALUE id, normally nothing matches and no scroll happens.
                val count = photoBookTemplateSubcateList.size - 1
                if (count >= 0) {
                    run {
                        var i = 0
                        outer@ while (i <= count) {
                            val coverTemplateSubcategory = photoBookTemplateSubcateList[i]
                            if (mTemplateId == coverTemplateSubcategory.info.template_id) {
                                if (photoBookTemplateLayout != null) {
                                    photoBookTemplateLayout!!.scrollToPositionWithOffset(i, 0)
                                }

                                val categoryCount = photoBookCoverList.size - 1
                                if (categoryCount >= 0) {
                                    var j = 0
                                    while (j <= categoryCount) {
                                        val coverTemplateCategory = photoBookCoverList[j]
                                        if (coverTemplateSubcategory.name.equals(coverTemplateCategory.name)) {
                                            if (null != typeAdapter) {
                                                typeAdapter!!.selected(j)
                                            }
                                            // Leaves both loops, so only the first matched
                                            // template that also has a matching category is used.
                                            break@outer
                                        }
                                        j++
                                    }
                                }
                            }
                            i++
                        }
                    }
                }
            }

            //*** 模板值获取
            classifiedCoverList.clear()
            classifiedStringData.clear()
            subClassifiedStringMap.clear()
            val coverCateList = templateBean.covers
            for (i in coverCateList.indices) {
                val coverTempBean = CoverTempBean()
                val coverTemplateCategory = coverCateList[i]
                coverTempBean.name = coverTemplateCategory.name
                coverTempBean.title_image = coverTemplateCategory.title_image
                coverTempBean.title_image_selected = coverTemplateCategory.title_image_selected
                classifiedStringData.add(coverTempBean)
                // The category entry is added before the null check, so classifiedStringData has
                // one entry per category even when a category has no templates.
                val childList = coverTemplateCategory.list ?: continue
                for (j in childList.indices) {
                    val coverTemplateSubcategory = childList[j]
                    val coverTemplateCoverBean = coverTemplateSubcategory.info
                    dataSortingDeal(coverTemplateCategory.name, coverTemplateSubcategory.name, coverTemplateCoverBean)
                }
            }
            // Selections go back to the first category and first template whenever new template
            // data arrives.
            currentSelectedPosition = 0
            subCurrentSelectedPosition = 0
        } else if(loadBean.tag == TAG_GET_USER_VIP_LEVEL) {
            huiYuanLevel = loadBean.t as HuiYuanLevel
            // A null level counts as not VIP.
            val isVip = huiYuanLevel != null&&huiYuanLevel!!.level == 4
            if(!isVip)
            // A user who is not VIP gets the reminder bar hidden if it is showing. requireView
            // throws if this arrives after the view is gone.
            if (requireView().findViewById<RelativeLayout>(R.id.rl_vip_temp_remind).getVisibility() == View.VISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.rl_vip_temp_remind).visibility = View.GONE
            }
        }
    }

    /**
     * Only a failed member-level load is logged. Failed template loads produce no message here.
     */
    override fun loadFail(loadBean: LoadBean<*>) {
        if(loadBean.tag == TAG_GET_USER_VIP_LEVEL){
            Log.e("CoverTemplate", "会员数据获取失败.....")
        }
    }

    /**
     * The returned bean carries the request tag, so loadSuccess and loadFail can tell the three
     * jobs apart.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any?>()
        loadBean.tag = tag
        if (tag == TAG_GET_PHOTO_BOOK_TEMPLATE || tag == TAG_GET_PHOTO_BOOK_TEMPLATE_BACK) {
            var templateBean: CoverTemplateBeanV2? = null
            // Any network or parsing exception is caught and printed. isSucc is then left unset by
            // this method, and t stays empty.
            try {
                var result = ""
                if (tag == TAG_GET_PHOTO_BOOK_TEMPLATE) {
                    // 获取封面模板数据
                    result = ApiClient.getInstance(mContext).getCusCoverList(mBookId)
                } else if (tag == TAG_GET_PHOTO_BOOK_TEMPLATE_BACK) {
                    result = ApiClient.getInstance(mContext).getBackCoverList(mBookId)
                }
                val gson = Gson()
                templateBean = gson.fromJson(result, CoverTemplateBeanV2::class.java)
                loadBean.t = templateBean
                // A response counts as successful only when it parsed and has a covers list, so
                // loadSuccess can iterate covers without a null check.
                loadBean.isSucc = templateBean?.covers != null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else if(tag == TAG_GET_USER_VIP_LEVEL){
            val repository = AppRepository(mContext)
            // Success is simply whether the repository returned a level object.
            loadBean.t = repository.memberLevel
            loadBean.isSucc = loadBean.t != null
        }

        return loadBean
    }

    /**
     * 查找对应套系应该在席位置
     *
     */
    private fun findChildPos(categoryBean: CoverTemplateCategory?): Int {
        // Returns the flat index of the first template whose name equals the category's name. It
        // falls back to 0 when there is no match or no category. For example, with template names
        // Classic, Classic, Modern, the category Modern gives 2.
        var position = 0
        if (photoBookTemplateSubcateList == null || categoryBean == null) {
            return position
        }
        val count = photoBookTemplateSubcateList.size - 1
        if (count >= 0) {
            loop@ for (i in 0..count) {
                if (categoryBean.name.equals(photoBookTemplateSubcateList[i].name)) {
                    position = i
                    break@loop
                }
            }
        }
        return position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the transparent bottom-sheet theme before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetBg)
        // Covers both paths: arguments written by the builder constructor, and arguments the
        // framework restores after recreating the fragment. Without arguments the fields keep
        // their constructor values.
        arguments?.let {
            actionListenerType = it.getInt("action_listener_type")
            mTemplateId = it.getInt("template_id")
            mBook = it.getParcelable("book")
            mBookId = it.getString("book_id")
        }
        registerLiveDataBus()
    }

    private fun registerLiveDataBus() {
        // The observer is tied to this fragment's lifecycle. Each purchase event re-fetches the
        // member level, so the reminder bar reacts without reopening the sheet.
        EventBus2.get().with("Buy_Vip_Success",Boolean::class.javaPrimitiveType).observe(this) {
            LoadMgr.getInstance().load(this, TAG_GET_USER_VIP_LEVEL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stored before inflation so that onViewCreated can build the adapters.
        mContext = context
        return inflater.inflate(R.layout.bottom_sheet_cover_template_1, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so that a load finishing after destruction does not keep the context.
        mContext = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context no adapters or layouts are built. The listener blocks below then skip
        // themselves, because they check the adapters for null.
        if (mContext != null) {
            typeAdapter = BookCoverTypeAdapter(mContext!!, photoBookCoverList)
            photoBookCategoryTemplateLayout = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rv_subcategory).layoutManager = photoBookCategoryTemplateLayout
            requireView().findViewById<RecyclerView>(R.id.rv_subcategory).adapter = typeAdapter

            coverTemplateAdapter = CoverSubsidiaryTemplateAdapter(mContext!!, mBook?.content_theme_type, photoBookTemplateSubcateList)
            // Gives the adapter the current id, so it can mark the template that is already in
            // use.
            coverTemplateAdapter!!.setTemplateId(mTemplateId)

            photoBookTemplateLayout = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rv_cover_template).setLayoutManager(photoBookTemplateLayout)
            requireView().findViewById<RecyclerView>(R.id.rv_cover_template).setAdapter(coverTemplateAdapter)
        }
        //*** 数据获取
        LoadMgr.getInstance().load(this, TAG_GET_USER_VIP_LEVEL)
        if (actionListenerType == 4) {
            LoadMgr.getInstance().loadWithDialog(this, activity, true, TAG_GET_PHOTO_BOOK_TEMPLATE, "精美模板正火速赶来...")
        } else if (actionListenerType == 6) {
            LoadMgr.getInstance().loadWithDialog(this, activity, true, TAG_GET_PHOTO_BOOK_TEMPLATE_BACK, "精美模板正火速赶来...")
        }
        //*** 监听事件处理
        if(typeAdapter != null){
            typeAdapter!!.setOnClickListener(object :BookCoverTypeAdapter.OnItemClickListener2{
                override fun onItemClick(position: Int) {
                    val firstVisibleItemPosition: Int =
                        requireView().findViewById<RecyclerView>(R.id.rv_cover_template).getChildLayoutPosition(requireView().findViewById<RecyclerView>(R.id.rv_cover_template).getChildAt(0))
                    val lastVisibleItemPosition: Int =
                        requireView().findViewById<RecyclerView>(R.id.rv_cover_template).getChildLayoutPosition(requireView().findViewById<RecyclerView>(R.id.rv_cover_template).getChildAt(requireView().findViewById<RecyclerView>(R.id.rv_cover_template).getChildCount() - 1))
                    // Maps the tapped category to the flat index of its first template, then puts
                    // that template at the left edge of the template strip.
                    val s = photoBookCoverList[position]
                    val photoSelectPos: Int = findChildPos(s)

                    if (photoBookTemplateLayout != null) {
                        photoBookTemplateLayout!!.scrollToPositionWithOffset(photoSelectPos, 0)
                    }
                }
            })
        }

        // Once the template strip stops moving, the category of the first fully visible template
        // is highlighted and scrolled into view. This keeps the two strips in step.
        requireView().findViewById<RecyclerView>(R.id.rv_cover_template).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItemPosition = photoBookTemplateLayout?.findFirstCompletelyVisibleItemPosition()!!
                    // findFirstCompletelyVisibleItemPosition gives -1 when no item is fully
                    // visible, and the range check skips that case.
                    if (photoBookTemplateSubcateList != null && photoBookTemplateSubcateList.size > 0 && firstVisibleItemPosition >= 0 && firstVisibleItemPosition < photoBookTemplateSubcateList.size) {
                        val s = photoBookTemplateSubcateList[firstVisibleItemPosition]
                        if (photoBookCoverList != null && s != null) {
                            val count: Int = photoBookCoverList.size - 1
                            if (count >= 0) {
                                loop@ for (i in 0..count) {
                                    val coverTemplateCategory = photoBookCoverList[i]
                                    if (coverTemplateCategory != null && coverTemplateCategory.name.equals(s.name)) {
                                        if (typeAdapter != null) {
                                            typeAdapter?.selected(i)
                                        }
                                        // This scrolls the category strip, not the template strip,
                                        // so the highlighted category becomes visible.
                                        requireView().findViewById<RecyclerView>(R.id.rv_subcategory).smoothScrollToPosition(i) //selected item
                                        break@loop
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })

        if(coverTemplateAdapter != null){
            // The pick is always forwarded first. Afterwards, a VIP user picking an unlocked
            // template slides the reminder in if it is hidden. Every other case slides it out if
            // it is showing.
            coverTemplateAdapter!!.setOnClickListener(object : CoverSubsidiaryTemplateAdapter.TemplateSelectListener{
                override fun onTemplateSelected(
                    templateBean: CoverTemplateCoverBean,
                    isLocked: Boolean
                ) {
                    if (mCoverInterface != null) {
                        mCoverInterface!!.onTemplateSelected(templateBean)
                    }
                    val isVip = huiYuanLevel != null&&huiYuanLevel!!.level == 4
                    if (isVip && !isLocked) {
                        if (requireView().findViewById<RelativeLayout>(R.id.rl_vip_temp_remind).visibility == View.GONE) {
                            SlideAnimations.slideIn(requireView().findViewById<RelativeLayout>(R.id.rl_vip_temp_remind), 1000)
                        }
                    } else if (requireView().findViewById<RelativeLayout>(R.id.rl_vip_temp_remind).visibility == View.VISIBLE) {
                        SlideAnimations.slideOut(requireView().findViewById<RelativeLayout>(R.id.rl_vip_temp_remind), 1000)
                    }
                }
            })
        }

        // Opens the membership screen with a channel tag. A completed purchase comes back through
        // the Buy_Vip_Success event registered in onCreate.
        requireView().findViewById<TextView>(R.id.tv_vip_buy).setOnClickListener {
            val intent = Intent(mContext, VipMemberActivity::class.java)
            intent.putExtra("statistics_channel_type", "vip_cover_template")
            startActivity(intent)
        }

        // Cancelling only dismisses and does not notify CoverInterface.
        requireView().findViewById<ImageView>(R.id.pbt_cancel).setOnClickListener { dismiss() }
        // Confirming dismisses first, then calls onEnsure.
        requireView().findViewById<ImageView>(R.id.pbt_ensure).setOnClickListener {
            dismiss()
            if (mCoverInterface != null) {
                mCoverInterface!!.onEnsure()
            }
        }
    }

    /**
     * It may be called after Builder.show, because the interface is read only when the user taps a
     * template or the confirm button.
     */
    fun setCoverInterface(mCoverInterface: CoverInterface) {
        this.mCoverInterface = mCoverInterface
    }


    /**
     * Also writes the id into the arguments, so a recreated fragment keeps it. If arguments are
     * null, only the field and the adapter are updated.
     */
    fun setTemplateId(templateId: Int) {
        mTemplateId = templateId
        arguments?.putInt("template_id", templateId)
        if (coverTemplateAdapter != null) {
            coverTemplateAdapter!!.setTemplateId(mTemplateId)
        }
    }

    /**
     * This copies the builder's values into the fragment and into its arguments, which onCreate
     * reads back after the framework recreates the fragment. Reading book or bookId throws if
     * withBook or withBookID was never called.
     */
    constructor(builder: Builder) : this() {
        actionListenerType = builder.actionListenerType
        mTemplateId = builder.templateId
        mBook = builder.book
        mBookId = builder.bookId
        if (coverTemplateAdapter != null) {
            coverTemplateAdapter!!.setTemplateId(builder.templateId)
        }
        arguments = Bundle().apply {
            putInt("action_listener_type", builder.actionListenerType)
            putInt("template_id", builder.templateId)
            putParcelable("book", builder.book)
            putString("book_id", builder.bookId)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The no-argument constructor leaves mTemplateId at Int.MIN_VALUE, type 0 and no book, until
     * onCreate reads the arguments a recreated fragment gets back.
     */
    constructor()

    /**
     * onTemplateSelected fires on every template tap, and onEnsure fires only when the confirm
     * button closes the sheet.
     */
    interface CoverInterface {
        fun onEnsure()

        fun onTemplateSelected(templateBean: CoverTemplateCoverBean)
    }

    /**
     * Both type and template id default to 0. With type 0 no template list is requested, so
     * callers normally set the type to 4 or 6.
     */
    class Builder {
        var actionListenerType = 0
            private set
        var templateId = 0
            private set
        lateinit var book: BookShelf
        lateinit var bookId: String

        fun withBook(book: BookShelf): Builder {
            this.book = book
            return this
        }

        fun withBookID(id: String): Builder {
            bookId = id
            return this
        }

        fun withActionListenerType(actionListenerType: Int): Builder {
            this.actionListenerType = actionListenerType
            return this
        }

        fun withTemplateId(templateId: Int): Builder {
            this.templateId = templateId
            return this
        }

        /**
         * Builds the fragment from this builder and shows it under a fixed tag. It returns the
         * fragment so the caller can attach a CoverInterface.
         */
        fun show(manager: FragmentManager): BottomSheetCoverTemplate {
            val bottomSheetCoverTemplate = BottomSheetCoverTemplate(this)
            bottomSheetCoverTemplate.show(manager, "mBottomSheetCoverTemplate")
            return bottomSheetCoverTemplate
        }
    }

    /**
     * Tags that identify the LoadMgr jobs. onViewCreated maps request type 4 to tag 4 and type 6
     * to tag 5, while tag 6 is the member-level load.
     */
    companion object {
        private const val TAG_GET_PHOTO_BOOK_TEMPLATE = 4
        private const val TAG_GET_PHOTO_BOOK_TEMPLATE_BACK = 5
        private const val TAG_GET_USER_VIP_LEVEL = 6
    }
}

/*
 * Builds the editing panel for one selected element: a tab row above a titled content list. bind
 * stores the activity, fills funItems from the element's block_type (and the page type or
 * permission), binds the picture actions for some block types and opens the first tab. A tap on a
 * tab with fun_id 4, 5 or 6 runs an action object. A tap on any other tab marks it selected and
 * calls showFunction. showFunction swaps the shared content list to a font, colour, size or
 * alignment adapter, preselecting the current value when exactly one element is selected. The
 * panel setups do nothing until bind has stored the activity, and onPanelActivityResult forwards
 * results to the crop and adjust actions.
 */
package com.ixrevo.myView.bookstyleedit.element

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.activity.BookStyleSelfEditActivity
import com.ixrevo.adapter.AlignmentAdapter
import com.ixrevo.adapter.ElementFuncAdapter
import com.ixrevo.adapter.FontColorAdapter
import com.ixrevo.adapter.FontFamily2Adapter
import com.ixrevo.adapter.FontSizeAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.ElementAlign
import com.ixrevo.bean.FontColor
import com.ixrevo.bean.FontSize2
import com.ixrevo.bean.SelfEditParma
import com.ixrevo.manager.CenterLayoutManager
import app.config.Constants

/**
 * 单个元素替换视图
 */
class ElementChangeView:LinearLayout {

    /**
     * Property initialisers run before this body, so funItems and the action objects already exist
     * when initViews reads them.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Set by bind; until then every setup panel method returns without doing anything.
     */
    private var activity : BaseSelfEditShareActivity? = null

    private var titleView : TextView? = null
    /**
     * This list is shared by all panels; each setup replaces its layout manager and adapter, so it
     * shows one panel at a time.
     */
    private var contentRecyclerView : RecyclerView? = null
    private var funRecyclerView : RecyclerView? = null
    /**
     * showFunction hides this for ids outside 0 to 3, and only bind sets it back to VISIBLE.
     */
    private var funTypeLayout : RelativeLayout? = null

    private var funAdapter : ElementFuncAdapter? = null

    /**
     * Created once and reused on every font tab, while the colour, size and alignment adapters are
     * rebuilt on each visit.
     */
    private var fontFamilyAdapter: FontFamily2Adapter? = null

    /**
     * funAdapter holds this same list, so it is refilled in place and each change must be followed
     * by notifyDataSetChanged.
     */
    private val funItems:ArrayList<EditFunction> = ArrayList()

    /**
     * Shared by the font, colour and size panels, and given the newly attached adapter each time
     * one of them opens.
     */
    private val keyboardAction : ElementKeyboardAction = ElementKeyboardAction()
    private val alignAction : ElementAlignAction = ElementAlignAction()
    private val otherAction : ElementOtherAction = ElementOtherAction()
    private val pictureAdjustAction : ElementPictureAdjustAction = ElementPictureAdjustAction()
    private val picCropAction: ElementPicCropAction = ElementPicCropAction()

    private fun initViews(){
        // Inflated without a parent and then added, so it becomes child 0, the view that bind
        // shows or hides.
        val elementFuncView = View.inflate(context, R.layout.element_change_view_layout, null)
        titleView = elementFuncView.findViewById(R.id.tv_fun_name)
        contentRecyclerView = elementFuncView.findViewById(R.id.rv_element_fun_item)
        funRecyclerView = elementFuncView.findViewById(R.id.rv_element_fun)
        funTypeLayout = elementFuncView.findViewById(R.id.ll_fun_type)
        addView(elementFuncView)
        fontFamilyAdapter = FontFamily2Adapter(context)
        fontFamilyAdapter?.refreshFontList()
        funAdapter = ElementFuncAdapter(context, funItems)
        funRecyclerView?.let {
            it.adapter = funAdapter
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
        }
        funAdapter?.setOnClickListener(object : ElementFuncAdapter.FuncClickListener{
            override fun onFuncClick(position: Int) {
                // Ids 4, 5 and 6 run an action and leave the selected tab unchanged; any other id
                // moves the selection and redraws the content.
                when(funItems[position].fun_id){
                    6 -> otherAction.click()
                    4 -> picCropAction.click()
                    5 -> pictureAdjustAction.click()
                    else -> {
                        if (funItems.size > 0) {
                            val size = funItems.size
                            for (i in 0 until size) {
                                // Exactly one tab ends up marked: with three tabs and position 1
                                // the states become false, true, false.
                                funItems[i].state = i == position
                            }
                            funAdapter?.notifyDataSetChanged()
                            showFunction(funItems[position].type, funItems[position].fun_id)
                        }
                    }
                }
            }
        })


    }

    /**
     * Builds a new AlignmentAdapter on each call and passes it to alignAction before attaching it
     * to the shared list.
     */
    private fun setupAlignPanel() {

        activity?.let { activity->
            val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            val aligns = ElementAlign.getAligns()

            val alignmentAdapter = AlignmentAdapter(activity, aligns)
            alignAction.initAlignData(activity, alignmentAdapter)

            contentRecyclerView?.let {
                it.layoutManager = layoutManager
                it.adapter = alignmentAdapter
            }
            // A null selection list does not equal 1, so with none or several selected this code
            // preselects nothing.
            if (activity.selectedSelfEditParams?.size==1) {
                activity.cbv_frame.currentSelfEditParam?.let { param->
                    val alignType = param.textAlign
                    alignmentAdapter.setAlign(alignType)
                }
            }
        }
    }

    /**
     * The size list depends on the book's theme: painting sizes, T-shirt sizes, or the default
     * sizes for any other theme.
     */
    private fun setupFontSizePanel() {

        activity?.let { activity->
            val selectSizes = ArrayList<FontSize2>()
            if (FileTypeChecker.isPaintingTheme(activity.book.content_theme_type)) {
                val paitingSizes = FontSize2.getPaitingSizes()
                selectSizes.addAll(paitingSizes)
            } else if (FileTypeChecker.isTShirtTheme(activity.book.content_theme_type)) {
                //t恤
                val tShirtFontSizes = FontSize2.getTShirtFontSizes()
                selectSizes.addAll(tShirtFontSizes)
            } else {
                //其它
                val defaultFontSizes = FontSize2.getDefaultFontSizes()
                selectSizes.addAll(defaultFontSizes)
            }
            val layoutManager = CenterLayoutManager(activity, RecyclerView.HORIZONTAL,false)
            val fontSizeAdapter = FontSizeAdapter(activity, selectSizes)
            keyboardAction.initKeyboardData(activity, fontSizeAdapter)

            contentRecyclerView?.let {
                it.layoutManager = layoutManager
                it.adapter = fontSizeAdapter
            }
            if (activity.selectedSelfEditParams?.size==1) {
                activity.cbv_frame.currentSelfEditParam?.let { selfEditParma->
                    val fontSizeHtml = selfEditParma.fontSize
                    // The matched value is compared against each htmlFontSize below, and the list
                    // scrolls to the first equal entry; if none is equal, no scroll happens.
                    val selectedFontSize = ShiqiUtils.matchHtmlFontSize(selectSizes, fontSizeHtml)
                    fontSizeAdapter.setSelectSize(selectedFontSize)
                    for(i in selectSizes.indices){
                        if(selectedFontSize.equals(selectSizes[i].htmlFontSize)){
                            scrollToPosition(layoutManager, i)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * The colour list is fetched again for the scroll loop and compared by colorValue with the
     * parsed colour of the single selected element.
     */
    private fun setupColorPanel(){

        activity?.let { activity ->
            val layoutManager = CenterLayoutManager(activity, RecyclerView.HORIZONTAL,false)
            val fontColorAdapter = FontColorAdapter(activity, FontColor.getColors())
            keyboardAction.initKeyboardData(activity, fontColorAdapter)

            contentRecyclerView?.let {
                it.layoutManager = layoutManager
                it.adapter = fontColorAdapter
            }
            if (activity.selectedSelfEditParams?.size==1) {
                activity.cbv_frame.currentSelfEditParam?.let { selfEditParma->
                    val fontColor = selfEditParma.color
                    val selectedColor = ShiqiUtils.parseColor(fontColor)
                    fontColorAdapter.setSelectColor(selectedColor)
                    // Scrolls to the first colour equal to the parsed one; a colour that is not in
                    // the list is still passed to setSelectColor, but no scroll happens.
                    for (i in FontColor.getColors().indices) {
                        if (selectedColor == FontColor.getColors()[i].colorValue) {
                            scrollToPosition(layoutManager, i)
                            break
                        }
                    }
                }

            }
        }
    }

    /**
     * Unlike the size and colour panels, this panel reuses the font adapter and does not scroll to
     * the current font.
     */
    private fun setupFontFamilyPanel() {
        activity?.let { activity ->
            fontFamilyAdapter?.let {fontFamilyAdapter->
                keyboardAction.initKeyboardData(activity, fontFamilyAdapter)
            }
            val layoutManager = CenterLayoutManager(activity, RecyclerView.HORIZONTAL,false)
            contentRecyclerView?.let {
                it.layoutManager = layoutManager
                it.adapter = fontFamilyAdapter
            }
            if (activity.selectedSelfEditParams?.size==1) {
                activity.cbv_frame.currentSelfEditParam?.let { selfEditParma->
                    val fontFamily = selfEditParma.fontFamily
                    fontFamilyAdapter?.setCurrentFontByGroup(fontFamily)
                }
            }

        }
    }


    /**
     * Scrolls with the layout manager passed in, not the list's current one, so callers pass the
     * manager they have just attached.
     */
    private fun scrollToPosition(layoutManager: CenterLayoutManager, position: Int) {
        contentRecyclerView?.let {
            layoutManager.smoothScrollToPosition(it, RecyclerView.State(), position)
        }
    }

    /**
     * funId 0 opens fonts, 1 colours, 2 sizes and 3 alignment. Any other id hides the title and
     * list above the tabs.
     */
    private fun showFunction(type: Int, funId: Int) {

        when(funId) {
            0 -> {
                //字体风格
                titleView?.text = "字体:"
                setupFontFamilyPanel()
            }
            1 -> {
                //字体颜色
                titleView?.text = "颜色: "
                setupColorPanel()
            }
            2 -> {
                //字体大小
                titleView?.text = "字号: "
                setupFontSizePanel()
            }
            // Only the title depends on type: 2 and 8, 9, 10, 12 share the image label, and any
            // other type keeps the earlier title text. Every type gets the same align panel.
            3 -> {
                //对齐
                when (type) {
                    1 -> {
                        titleView?.text = "段落对齐: "
                    }
                    2 -> {
                        titleView?.text = "图片对齐: "
                    }
                    3 -> {
                        titleView?.text = "视频对齐: "
                    }
                    5 -> {
                        titleView?.text = "音频对齐: "
                    }
                    8,9,10,12 -> {
                        titleView?.text = "图片对齐: "
                    }
                }
                setupAlignPanel()
            }
            else -> {
                // The tab row stays visible; only the title and content area under funTypeLayout
                // are hidden.
                funTypeLayout?.visibility = View.GONE
            }
        }

    }

    /**
     * Clears and rebuilds the tabs for the given element, replacing whatever an earlier bind put
     * in funItems.
     */
    fun bind(activity: BookStyleSelfEditActivity, selfEditParma: SelfEditParma) {

        this.activity = activity

        funItems.clear()

        when (selfEditParma.block_type) {
            // If there is no current page, no tabs are added and the panel below is hidden. Cover
            // and back cover get the text items whatever the permission.
            1 -> {
                val selectedPage = activity.currentPage
                selectedPage?.let { page->
                    if (page.page_type == Constants.TypeCodes.COVER || page.page_type == Constants.TypeCodes.BACK_COVER) {
                        funItems.addAll(EditFunction.getTextItems())
                    } else {
                        funItems.addAll(EditFunction.getTextStyleItems(selfEditParma.permission))
                    }
                }
            }
            2 -> {
                funItems.addAll(EditFunction.getMaskedItems(selfEditParma.permission))
            }
            3 -> {
                funItems.addAll(EditFunction.getLineItems())
            }
            // Block types 4 and 5 get the same alignment tabs; types not listed here add no tabs
            // and hide the panel.
            4 -> {
                funItems.addAll(EditFunction.getBlockAlignItems())
            }
            5 -> {
                funItems.addAll(EditFunction.getBlockAlignItems())
            }
            6 -> {
                funItems.addAll(EditFunction.getTableItems())
            }
            8 -> {
                funItems.addAll(EditFunction.getImageItems())
            }
            9 -> {
                funItems.addAll(EditFunction.getShapeAlignItems())
            }
            10 -> {
                funItems.addAll(EditFunction.getImageAlignItems())
            }
            12 -> {
                funItems.addAll(EditFunction.getBlockItems())
            }
            15 -> {
                funItems.addAll(EditFunction.getPictureItems())
            }
        }

        // Only these block types rebind the picture and other actions; any other type leaves them
        // as an earlier bind set them.
        if(selfEditParma.block_type == 2 || selfEditParma.block_type == 8
            || selfEditParma.block_type == 12 || selfEditParma.block_type == 15){
            picCropAction.bindContext(activity)
            pictureAdjustAction.initPicAdjustAction(activity)
            otherAction.bindActivity(activity)
        }

        // 默认加载第一个tab的数据
        // The layout's root (the activity follows it) shows only with tabs. If the first tab's
        // funId is not between 0 and 3, showFunction hides its title and list; the tab row stays.
        getChildAt(0).visibility = if (funItems.size > 0) View.VISIBLE else View.GONE
        if (funItems.size > 0) {
            funTypeLayout?.visibility = View.VISIBLE
            // Tab state flags are not reset here, so the highlighted tab is whatever the
            // EditFunction lists supply.
            showFunction(funItems[0].type, funItems[0].fun_id)
        }
        // Needed after every refill, because funAdapter reads the same funItems list.
        funAdapter?.notifyDataSetChanged()

    }



    /**
     * Routes by request code alone and passes resultCode and data through unchanged; any other
     * code is ignored.
     */
    fun onPanelActivityResult(requestCode: Int, resultCode: Int, data: Intent){
        when(requestCode){
            2005 -> {
                pictureAdjustAction.onActivityResult(requestCode, resultCode, data)
            }
            2006 -> {
                picCropAction.onActivityResult(requestCode, resultCode, data)
            }

        }

    }

}

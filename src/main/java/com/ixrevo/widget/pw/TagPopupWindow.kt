/*
 * Shows a full-screen popup whose bottom panel slides in, where the user picks tags from a flow of
 * history tags, types new ones and deletes user tags, then reports the choice through TagListener.
 * The constructor starts asynchronous loads through LoadMgr, and loadListener fills historyMap,
 * historyList and selectedList from the results; the same lists back historyAdapter. initView
 * builds the views lazily on the first show and puts the add entry at index 0 of historyList, so
 * several position checks assume that slot. Deletions are queued in deletedList while delete mode
 * is on and sent in one request when it is turned off; dismiss only starts the exit animation,
 * whose end closes the window.
 */
package com.ixrevo.widget.pw

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import app.template.listener.KeyboardHeightWatcher

import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.Logger
import com.ixrevo.activity.R.id
import com.ixrevo.activity.ShiQiAppclication
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.TagModel
import com.ixrevo.myView.LengthLimitWatcher
import com.ixrevo.utils.KeyboardUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import org.json.JSONException
import org.json.JSONObject

import kotlin.math.roundToInt

/**
 * context must be an Activity, because initView and show cast it. tags pre-selects labels; when it
 * is null or empty and both articleId and type are given, the article's own tags are fetched
 * instead.
 */
class TagPopupWindow(private val context: Context, articleId: String?, type: String?, tags: List<String>?) {
    companion object {
        /**
         * Request codes passed to LoadMgr.load; loading and loadSuccess both switch on them
         * through LoadBean.tag.
         */
        private const val GET_HISTORY_TAG = 2 // 获取历史标签
        private const val DELETE_HISTORY_TAG = 3 // 删除历史标签
        private const val GET_TAG = 4 // 获取文章的标签
    }
    /**
     * invisibleView reads this on every show, but initView reads it only once, on the first show,
     * to fix the slide distance.
     */
    var showAddToArticle = true //是否显示 保存到我的文集的开关(默认开)
    var showTagLayout = true // 是否显示 标签编辑区域
    private var listener: TagListener? = null
    private var popupWindow: PopupWindow? = null
    private var animator: ObjectAnimator? = null
    private var outAnimator: ObjectAnimator? = null
    private lateinit var etTagText: EditText
    private lateinit var tvTagOk: TextView
    private lateinit var scroll: ScrollView
    private lateinit var llTagcontainer:LinearLayout // 添加标签布局容器
    private var tagLayout: RelativeLayout? = null
    private var historyLabels: TagFlowLayout? = null
    /**
     * True while the tag input has focus; the keyboard-shown callback scrolls only then.
     */
    private var isToBoottome: Boolean = false
    private var addToArticleList: Boolean = true //保存到我的文集开关 true 开启 false 关闭

    /**
     * Delete mode is toggled by the delete label; while it is on, history tags valued 1 show a
     * delete icon, and a tap queues them for deletion instead of selecting them.
     */
    internal var deletable: Boolean = false // 是否可删除
    /**
     * Passed as-is to onTagsConfirmed; filled from the constructor's tags or the GET_TAG result,
     * toggled by taps, and purged of deleted labels after a successful delete.
     */
    internal val selectedList = ArrayList<String>() //已选择需保存的标签
    /**
     * Holds labels already taken out of historyList but still kept in historyMap until the
     * DELETE_HISTORY_TAG request succeeds.
     */
    private val deletedList = ArrayList<String>() //需要删除的标签
    private val historyList = ArrayList<String>() // 历史标签

    private var articleId: String? = null
    private  var articleType: String? = null
    private var deleteLabel: TextView? = null
    /**
     * Only labels valued 1 can be deleted, and tags typed into the popup are stored with 1.
     */
    internal var historyMap = HashMap<String, Int>()
    /**
     * Sent as the hint argument of onTagsConfirmed; it is 0 while cb_hold_select is checked.
     */
    private var isPopWinHint = 1 //显示选择记住 保存到我的文集， 1代表显示 ， 0 代表不现实，默认显示
    /**
     * Renders historyList and gives selected labels the highlighted stroke. Once initView has run,
     * index 0 is the add entry, so it always gets its own style and never the delete icon.
     */
    private val historyAdapter = object : TagAdapter<String>(historyList) {
        override fun getView(parent: FlowLayout?, position: Int, label: String?): View {
            val inflater = LayoutInflater.from(context)
            val labelView = inflater.inflate(R.layout.history_tag_space, parent, false)
            val tvTag = labelView.findViewById<TextView>(R.id.tv)
            tvTag.text = label
            if (selectedList.contains(label)) {
                tvTag.setBackgroundResource(R.drawable.corner_4_stroke_ff)
            } else {
                tvTag.setBackgroundResource(R.drawable.corner_4_stroke_bb_solid_00)
            }
            // The icon needs all three: delete mode on, the label valued 1, and a position other
            // than the add entry.
            labelView.findViewById<ImageView>(R.id.iv_icon).visibility = if (deletable && historyMap[label] == 1 && position != 0) {
                View.VISIBLE
            } else View.GONE

            // This runs after the selection background is set, so it overrides that background for
            // the add entry.
            if(position == 0){
                tvTag.textSize = 11f
                tvTag.setTextColor(context.resources.getColor(R.color.color_ff333333))
                tvTag.setBackgroundResource(R.drawable.shape_add_tag)
            }
            return labelView
        }
    }

    private val loadListener = object : LoadMgr.LoadListener {
        @Throws(JSONException::class)
        override fun loading(tag: Int): LoadBean<*> {
            val loadBean = LoadBean<Any?>()
            val tagModel = TagModel(context)
            when (tag) {
                GET_HISTORY_TAG -> {
                    val historyBean = tagModel.getHistoryTags()
                    // The history bean comes straight from the model, so its tag is set here and
                    // it returns before the shared tag assignment below.
                    historyBean.tag = GET_HISTORY_TAG
                    return historyBean
                }
                DELETE_HISTORY_TAG -> {
                    val response = tagModel.deleteTags(deletedList)
                    val result = JSONObject(response)
                    // Success only when err_code is the number 0.
                    loadBean.isSucc = result.get("err_code") == 0
                }
                GET_TAG -> {
                    // init requests GET_TAG only when both values are non-null, so the !!
                    // assertions hold on that path.
                    val result = tagModel.getTags(articleId!!, articleType!!)
                    loadBean.t = result
                    loadBean.isSucc = true
                    Logger.error("TagPopupWindow", "result = $result" )
                }
            }
            loadBean.tag = tag
            return loadBean
        }

        override fun loadSuccess(loadBean: LoadBean<*>?) {
            when (loadBean?.tag) {
                GET_HISTORY_TAG -> {
                    // Replaces historyMap with the loaded map through an unchecked cast, then
                    // appends its labels to historyList without clearing the list first.
                    this@TagPopupWindow.historyMap = loadBean.t as HashMap<String, Int>
                    for (history in historyMap.keys) {
                        if(historyMap[history] == 1){
                            this@TagPopupWindow.historyList.add(history)
                        }else {
                            // Tags valued 1 are appended at the end; all others go right after the
                            // add entry, so they come first. Before the first show the add entry
                            // is not in the list yet, so they go to index 0.
                            this@TagPopupWindow.historyList.add(if (popupWindow == null) 0 else 1, history)
                        }
                    }
                    canDelete()
                    this@TagPopupWindow.historyAdapter.notifyDataChanged()
                }
                DELETE_HISTORY_TAG -> {
                    ToastUtils.showToast(context, "删除成功")
                    // Drops every deleted label from the selection so onTagsConfirmed no longer
                    // reports it; the labels already left historyList when they were tapped.
                    var iterator = selectedList.iterator()
                    while (iterator.hasNext()) {
                        val label = iterator.next()
                        val deletedIterator = deletedList.iterator()
                        while (deletedIterator.hasNext()){
                            if(deletedIterator.next() == label){
                                iterator.remove()
                            }
                        }
                    }
                    // Removing through the keys view deletes the whole entries from historyMap.
                    historyMap.keys.removeAll(deletedList)
                    deletedList.clear()
                    if (!canDelete()) {
                        deleteLabel?.setTextColor(context.resources.getColor(R.color.color_999999))
                        deleteLabel?.isClickable = false
                    }
                }
                GET_TAG -> {
                    val result = loadBean.t
                    if (result is List<*>) {
                        // These are added to any labels already selected, and the refresh redraws
                        // the highlights.
                        val tags = result as List<String>
                        selectedList.addAll(tags)
                        this@TagPopupWindow.historyAdapter.notifyDataChanged()
                    }
                }
            }
        }

        override fun loadPre(tag: Int) {
        }

        // Every failed request shows the same toast, whatever its code.
        override fun loadFail(loadBean: LoadBean<*>?) {
            ToastUtils.showToast(context, "操作失败")
        }

    }

    /**
     * All secondary constructors delegate to the primary one, so init runs for each of them.
     */
    constructor(context: Context) : this(context, null,null) {
    }

    constructor(context: Context, articleId: String?, type: String?): this(context, articleId, type, null){
    }

    constructor(context: Context, tags: List<String>?): this(context, null,null, tags){
    }

    /**
     * The history load does not read articleId. GET_TAG starts only after articleId and
     * articleType are assigned, because loading reads both with !!.
     */
    init {
        LoadMgr.getInstance().load(loadListener, GET_HISTORY_TAG)
        if (tags != null)
            selectedList.addAll(tags)

        this.articleId = articleId
        this.articleType = type
        // For example, (ctx, "a1", "t", null) fetches the article's tags, while (ctx, listOf("x"))
        // only pre-selects "x".
        if ((tags == null || tags.isEmpty()) && this.articleId != null && this.articleType != null)
            LoadMgr.getInstance().load(loadListener, GET_TAG)

    }

    /**
     * Returns whether historyMap holds any label valued 1 and sets the delete label's colour and
     * clickability to match. With an empty map it returns false and leaves the label untouched.
     */
    private fun canDelete(): Boolean {
        var has = false
        if (historyMap.isEmpty()) return has
        for(entry in historyMap.entries){
            if(entry.value == 1){
                has = true
                break
            }
        }
        if (has){
            deleteLabel?.setTextColor(context.resources.getColor(R.color.color_333333))
            deleteLabel?.isClickable = true
            return true
        }else{
            deleteLabel?.setTextColor(context.resources.getColor(R.color.color_999999))
            deleteLabel?.isClickable = false
            return false
        }
    }

    private fun initView() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.tag_popup_window_layout, null)
        // Full-screen and focusable, so the tag EditText can take input; ADJUST_PAN pans the
        // window instead of resizing it when the keyboard opens.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow?.isTouchable = true
        popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

        invisibleView(contentView)

        // Makes index 0 the add entry; history loaded after this point is inserted behind it, as
        // loadSuccess shows.
        historyList.add(0, "添加 +")
        // Hiding the keyboard also hides the input row, so the row is visible only while typing.
        KeyboardHeightWatcher.attach(
                context as Activity,
                object : KeyboardHeightWatcher.HeightListener{
                    override fun onKeyboardHidden(keyboardHeight: Int) {
                        llTagcontainer.visibility = View.GONE
                    }

                    override fun onKeyboardShown(keyboardHeight: Int) {
                        if (isToBoottome) {
                            scrollToBottom()
                        }
                    }
                }
        )
        // For example, with packageCode 2000 and showAddToArticle true, index is 1300, so the
        // panel's top margin is 700 and it slides 1300 px into place; with the flag false the
        // values are 1400 and 600.
        val screenHeight = ShiQiAppclication.packageCode.toFloat()
        val k = if (showAddToArticle) 0.65f else 0.7f
        val index = screenHeight * k
        animator = ObjectAnimator.ofFloat(contentView.findViewById<RelativeLayout>(id.tag_popup_widow_content), "translationY", index, 0f)
        animator?.duration = 500
        outAnimator = ObjectAnimator.ofFloat(contentView.findViewById<RelativeLayout>(id.tag_popup_widow_content), "translationY", 0f, index)
        outAnimator?.duration = 500
        // The window is dismissed only when the exit animation ends, so it still reports showing
        // while it slides out.
        outAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                popupWindow?.dismiss()
            }


            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        layoutParams.topMargin = ShiQiAppclication.packageCode - index.roundToInt()
        contentView.findViewById<RelativeLayout>(id.tag_popup_widow_content).layoutParams = layoutParams
        contentView.findViewById<TextView>(id.tag_popup_window_cancel).setOnClickListener {
            dismiss()
        }
        tagLayout = contentView.findViewById(id.tag_popup_widow_tag_layout)
        llTagcontainer = contentView.findViewById(id.ll_tag_container)
        etTagText = contentView.findViewById(id.et_tag_text)
        tvTagOk = contentView.findViewById(id.tv_tag_ok)
        scroll = contentView.findViewById(id.tag_scroll_view)
        contentView.findViewById<TextView>(id.tag_popup_window_save).setOnClickListener {
            dismiss()
            // dismiss only starts the exit animation, so the listener runs while the panel is
            // still sliding out. addToArticle is true only when the row is enabled and "yes" is
            // chosen.
            listener?.onTagsConfirmed(selectedList, showAddToArticle && addToArticleList, isPopWinHint)
        }

        // Losing focus hides the input row and stops keyboard-driven scrolling.
        contentView.findViewById<EditText>(id.et_tag_text).setOnFocusChangeListener { _, b ->
            if (!b) {
                contentView.findViewById<LinearLayout>(id.ll_tag_container)?.visibility = View.GONE
                isToBoottome = false
            } else {
                isToBoottome = true
            }
        }
        contentView.findViewById<EditText>(id.et_tag_text).addTextChangedListener(LengthLimitWatcher(contentView.findViewById<EditText>(id.et_tag_text), 20L, 0L, TagLengthCallback(contentView)))
        contentView.findViewById<TextView>(id.tv_tag_ok).setOnClickListener {
            // Empty input shows a toast. Otherwise the field is cleared, the label is selected
            // once, and a new label is appended to history with value 1, which makes it deletable.
            val trim = contentView.findViewById<EditText>(id.et_tag_text).text.toString().trim()
            if (trim.isNotEmpty()) {
                contentView.findViewById<EditText>(id.et_tag_text).setText("")
                if(!selectedList.contains(trim)){
                    selectedList.add(trim)
                }
                if(!historyList.contains(trim)) {
                    historyList.add(trim)
                    historyMap[trim] = 1
                }
                historyAdapter.notifyDataChanged()
            } else {
                ToastUtils.showToast(contentView.context, "标签不可为空！")
            }
        }

        deleteLabel = contentView.findViewById<TextView>(id.tag_popup_widow_delete_label)
        canDelete()
        // The first tap enters delete mode. The second tap leaves it and sends all queued
        // deletions in one DELETE_HISTORY_TAG request, but only if any were queued.
        contentView.findViewById<TextView>(id.tag_popup_widow_delete_label).setOnClickListener {
            if (!deletable) {
                contentView.findViewById<TextView>(id.tag_popup_widow_delete_label)?.text = "完成"
                deletable = true
                historyAdapter.notifyDataChanged()
            } else {
                contentView.findViewById<TextView>(id.tag_popup_widow_delete_label)?.text = "删除"
                deletable = false
                historyAdapter.notifyDataChanged()
                if (deletedList.isNotEmpty())
                    LoadMgr.getInstance().load(loadListener, DELETE_HISTORY_TAG)
            }
        }

        // Choosing "no" unticks "yes" and hides the history area through invisibleView; tapping
        // the box that is already chosen does nothing.
        contentView.findViewById<CheckBox>(id.is_add_to_article_layout_no).setOnClickListener {
            if (addToArticleList) {
                contentView.findViewById<CheckBox>(id.is_add_to_article_layout_no).setButtonDrawable(R.drawable.check_box_style_select)
                contentView.findViewById<CheckBox>(id.is_add_to_article_layout_yes).setButtonDrawable(R.drawable.check_box_style_unselect)
                addToArticleList = false
                invisibleView(contentView)
            }
        }

        // The drawable follows the checked state, and the state is carried to the listener as
        // isPopWinHint.
        contentView.findViewById<CheckBox>(id.cb_hold_select).setOnClickListener {
            if (contentView.findViewById<CheckBox>(id.cb_hold_select).isChecked) {
                contentView.findViewById<CheckBox>(id.cb_hold_select).setButtonDrawable(R.drawable.checkbox_hold_select_yes)
                isPopWinHint = 0
            } else {
                contentView.findViewById<CheckBox>(id.cb_hold_select).setButtonDrawable(R.drawable.checkbox_hold_select_no)
                isPopWinHint = 1
            }
        }

        contentView.findViewById<CheckBox>(id.is_add_to_article_layout_yes).setOnClickListener {
            if (!addToArticleList) {
                contentView.findViewById<CheckBox>(id.is_add_to_article_layout_no).setButtonDrawable(R.drawable.check_box_style_unselect)
                contentView.findViewById<CheckBox>(id.is_add_to_article_layout_yes).setButtonDrawable(R.drawable.check_box_style_select)
                addToArticleList = true
                invisibleView(contentView)
            }
        }

        historyLabels = contentView.findViewById(R.id.tag_popup_widow_history_flowLayout)
        // In delete mode, tapping a label valued 1 removes it from the list at once, while
        // historyMap keeps it until the server confirms; other labels, including the add entry,
        // are ignored. Outside delete mode, position 0 opens the input row with the keyboard and
        // any other position toggles selection. Returning true consumes the click.
        this.historyLabels?.setOnTagClickListener { view, position, parent ->
            if (deletable) {
                if (historyMap[historyList[position]] == 1) {
                    val remove = historyList.removeAt(position)
                    deletedList.add(remove)
                    historyAdapter.notifyDataChanged()
                }
            } else {
                val label = historyList[position]
                if (position == 0) {
                    llTagcontainer.visibility = View.VISIBLE
                    etTagText.setText("")
                    KeyboardUtils.showKeyboard(context as Activity, etTagText)
                } else{
                    if(!selectedList.contains(label)){
                        selectedList.add(label)
                    }else{
                        selectedList.remove(label)
                    }
                    historyAdapter.notifyDataChanged()
                }
            }
            true
        }
        historyLabels?.adapter = historyAdapter
        historyAdapter.notifyDataChanged()

    }

    /**
     * Hides the add-to-article and hold-hint rows when showAddToArticle is off, and otherwise
     * hides the add-label text. The history flow, its title and the delete label show only when
     * addToArticleList and showTagLayout are both true. Each call also rebinds the background tap
     * to dismiss.
     */
    private fun invisibleView(contentView: View) {
        if (!showAddToArticle) {
            contentView.findViewById<RelativeLayout>(id.is_add_to_article_layout).visibility = View.GONE
            contentView.findViewById<RelativeLayout>(id.rl_toast_hold_on).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(id.tag_popup_window_add_label).visibility = View.GONE
        }
        val visibility = if (addToArticleList && showTagLayout) View.VISIBLE else View.GONE

        contentView.findViewById<TagFlowLayout>(id.tag_popup_widow_history_flowLayout).visibility = visibility
        contentView.findViewById<TextView>(id.tag_popup_widow_history_label).visibility = visibility
        contentView.findViewById<TextView>(id.tag_popup_widow_delete_label).visibility = visibility
        contentView.findViewById<RelativeLayout>(id.tag_pop_layout).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Nudges the scroll view down 36 px on each keyboard-shown callback instead of jumping to the
     * end. bottom is how far the content bottom, padding included, lies below the visible area.
     * For example, content bottom 1000, padding 0, height 600 and scrollY 300 give 100, so it
     * scrolls 36; it skips scrolling only when bottom is exactly -30.
     */
    private fun scrollToBottom() {
        val r = Rect()
        val screenHeight = scroll.height
        r.top = 0
        r.bottom = screenHeight

        val childCount = scroll.childCount
        if (childCount > 0) {
            val currentBottom = scroll.getChildAt(childCount - 1).bottom
            r.bottom = currentBottom + scroll.paddingBottom
            r.top = r.bottom - screenHeight
        }
        val bottom = r.bottom - (scroll.scrollY + screenHeight)
        if (bottom + 30 == 0) {
            return
        }
        if (scroll.isSmoothScrollingEnabled) {
            scroll.smoothScrollBy(0, 36)
        } else {
            scroll.scrollBy(0, 36)
        }
    }

    /**
     * Does nothing when the popup is not showing; the window itself closes when outAnimator ends.
     */
    fun dismiss() {
        if (isShowing()) outAnimator?.start()
    }

    fun isShowing() : Boolean {
        if(popupWindow?.isShowing == true) return true
        return false
    }

    fun setListener(listener: TagListener) {
        this.listener = listener
    }

    /**
     * Builds the views only on the first call, and reapplies visibility each time so flags changed
     * between shows take effect. The enter animation starts after the window is placed at the
     * bottom of the decor view.
     */
    fun show() {
        if (isShowing())
            return
        if (popupWindow == null) initView()
        popupWindow?.contentView?.let { invisibleView(it) }
        popupWindow?.showAtLocation((context as Activity).window.decorView, Gravity.BOTTOM,0,0)
        animator?.start()
    }


    /**
     * Only over-length input reacts, with a toast; the other callbacks do nothing.
     */
    class TagLengthCallback(private var view: View?):LengthLimitWatcher.LengthLimitListener {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun onLengthNormal() {

        }

        override fun onLengthExceeded() {
            ToastUtils.showToast(view?.context, "标签长度不可超过10个中文字符或20个英文字符！")
        }
    }

    /**
     * Receives the selected tags, whether to add them to the article list, and the hint flag,
     * which is 0 when the hold checkbox is checked and 1 otherwise.
     */
    interface TagListener {
        fun onTagsConfirmed(tags: List<String>, addToArticle: Boolean, hint: Int)
    }
}

/*
 * Builds the top toolbar of the book style editor: a back button, a preview button, a right-hand
 * action button, an optional page title, a prompt line and a row of context buttons. The
 * constructors inflate the layout and define the button items once. The host then calls update()
 * with the edit activity whenever the selection or the page changes; update() stores the activity,
 * refreshes the title and prompt, resets the side buttons and rebuilds the row. Each item's
 * visibility goes through isItemEnabled, which checks the selection count, the element permission
 * bits and the handleParam rule matcher. Clicks reach the host as OnActionListener codes.
 */
package com.ixrevo.myView.bookstyleedit.top

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import app.config.Constants

import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.category.DensityUtils
import com.ixrevo.Utils.HtmlUtils
import com.ixrevo.activity.BaseSelfEditActivity
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.activity.BookTwoEditNewActivity
import com.ixrevo.android.CalendarPortraitPreviewActivity
import com.ixrevo.android.R
import com.ixrevo.myView.TextViewClick
import com.ixrevo.myView.bookstyleedit.ContentBlock
import com.ixrevo.myView.bookstyleedit.OnActionListener
import com.ixrevo.myView.bookstyleedit.ElementStyleState
import com.ixrevo.myView.bookstyleedit.NeedEnableOperation

open class BookStyleEditTopButtonView : RelativeLayout {

    /**
     * Set by update() and read by every click handler and visibility check; most of them
     * dereference it, so update() must run before the buttons are used.
     */
    open var baseSelfEditShareActivity: BaseSelfEditShareActivity? = null
    var isAbleToPaste = false
    /**
     * True while the page title is shown; update() then leaves the button row empty.
     */
    private var isShowTitle: Boolean = false
    /**
     * Filled once in initData() during construction, in display order.
     */
    private lateinit var topButtonItems: ArrayList<TopButtonItem>
    /**
     * Time of the last code-108 notification, used for the one-second throttle; 0 means none has
     * been sent yet.
     */
    private var saveStartTime: Long = 0

    /**
     * Every constructor inflates the layout and builds the item list, so topButtonItems is ready
     * before any update().
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun createImageView(topButtonItem: TopButtonItem): TopMenuItem {
        return TopMenuItem(context, topButtonItem)
    }

    /**
     * Gives one item's rule result from a show list (rowDefs) and a hide list (columnDefs). With a
     * show list, the result is true only if some entry matches. With only a hide list, the result
     * is false if some entry matches and true otherwise. With neither, defaultValue comes back
     * unchanged. The activity and its selectedSelfEditParams must be non-null, since both are
     * dereferenced with !!.
     */
    private fun handleParam(showDefs: Array<ContentBlock>?, hideDefs: Array<ContentBlock>?, defaultValue: Boolean): Boolean {
        var result = defaultValue

        val currentTemplateType = baseSelfEditShareActivity!!.book?.content_theme_type
        val currentPageType = baseSelfEditShareActivity!!.bookPage?.content_type
        val currentLayoutMode = baseSelfEditShareActivity!!.currentPage?.page_type
        val selectedSelfEditParams = baseSelfEditShareActivity!!.selectedSelfEditParams!!
        // Stays -1 unless exactly one element is selected, so with zero or several selected the
        // element-type test below never rejects an entry.
        var singleItemElementType = -1
        if (selectedSelfEditParams.size == 1) {
            val singleSelfEdit = baseSelfEditShareActivity!!.cbv_frame.currentSelfEditParam
            singleItemElementType = singleSelfEdit.block_type
        }

        //显示条件优先于隐藏条件
        var defs = hideDefs
        // A non-empty hide list turns the no-match result into true, whatever defaultValue was.
        if (!defs.isNullOrEmpty()) {
            result = true
        } else {
            defs = null
        }
        val matchResult: Boolean
        // When a show list exists the hide list is never checked at all, and no match then gives
        // false.
        if (!showDefs.isNullOrEmpty()) {
            matchResult = true
            result = false
            defs = showDefs
        } else {
            matchResult = false
        }

        // An entry matches when each of its four fields is a wildcard or equals the current value.
        // The first match returns matchResult at once, and later entries are not looked at.
        if (!defs.isNullOrEmpty()) {
            for (def in defs) {
                //1、主题模板逻辑
                if (StringUtils.isEmpty(currentTemplateType)) {
                    continue
                }
                // An empty contentThemeType in the entry accepts any theme; otherwise the names
                // are compared ignoring case.
                if (!StringUtils.isEmpty(def.contentThemeType) && !currentTemplateType.equals(def.contentThemeType, true)) {
                    continue
                }
                //2、页面类型逻辑
                if (def.contentType != -1000 && currentPageType != def.contentType) {
                    continue
                }
                //3、布局样式
                if (def.layoutMode != Constants.TypeCodes.codeUnknown && currentLayoutMode != def.layoutMode) {
                    continue
                }
                //4、元素类型
                if (def.blockType >= 0 && singleItemElementType >= 0 && singleItemElementType != def.blockType) {
                    continue
                }
                return matchResult
            }
        }

        return result
    }

    private fun init() {
        View.inflate(context, R.layout.book_style_edit_top_layout, this)
        initData()
    }

    private fun initData() {
        // Assumes the view sits in an Activity context; any other context makes the cast throw.
        findViewById<ImageButton>(R.id.ib_left_back).setOnClickListener {
            (context as Activity).onBackPressed()
        }

        findViewById<TextViewClick>(R.id.tvc_preview).setOnClickListener {
            // When the current article was modified, the handler only flags isPreviewBook and goes
            // back, leaving the next step to the activity's back handling.
            if (baseSelfEditShareActivity?.isModifyCurrentArticle() as Boolean) {
                baseSelfEditShareActivity?.isPreviewBook = true
                (context as Activity).onBackPressed()
                return@setOnClickListener
            }
            // With isCallbackPreview set, the editor just finishes instead of opening a new
            // preview screen.
            if (baseSelfEditShareActivity?.isCallbackPreview as Boolean) {
                baseSelfEditShareActivity?.finish()
                return@setOnClickListener
            }
            val currentTemplateType = baseSelfEditShareActivity?.book?.content_theme_type
            // Otherwise the preview screen is chosen by theme and the editor finishes. Calendar
            // books pass book_id as a string; all other books pass id unchanged plus theme_type
            // "2".
            if (FileTypeChecker.isCalendar(currentTemplateType)) {
                val intent = Intent(baseSelfEditShareActivity, CalendarPortraitPreviewActivity::class.java)
                intent.putExtra("book_id", baseSelfEditShareActivity?.book?.book_id.toString())
                baseSelfEditShareActivity?.startActivity(intent)
                baseSelfEditShareActivity?.finish()
            } else {
                val intent = Intent(baseSelfEditShareActivity, BookTwoEditNewActivity::class.java)
                intent.putExtra("id", baseSelfEditShareActivity?.book?.book_id)
                intent.putExtra("theme_type", "2")
                baseSelfEditShareActivity?.startActivity(intent)
                baseSelfEditShareActivity?.finish()
            }
        }

        findViewById<TextViewClick>(R.id.tvc_right).setOnClickListener {
            // Clicks do nothing unless the hosting context implements OnActionListener.
            if (context is OnActionListener) {
                if (baseSelfEditShareActivity?.isLocked() == true) {
                    ToastUtils.showToast(baseSelfEditShareActivity, "有人正在编辑，请稍后重试   ")
                    return@setOnClickListener
                }
                val currentTemplateType = baseSelfEditShareActivity?.book?.content_theme_type
                // These theme families, and the diary theme below, send code 109 at once with no
                // throttle.
                if (FileTypeChecker.isPrintTheme(currentTemplateType) ||
                        FileTypeChecker.isPhotoTheme(currentTemplateType) ||
                        FileTypeChecker.isGridTheme(currentTemplateType) ||
                        FileTypeChecker.isCollageTheme(currentTemplateType) ||
                        FileTypeChecker.isPosterTheme(currentTemplateType)) {
                    (context as OnActionListener).notifyAction(109, 0)
                    return@setOnClickListener
                }
                if (FileTypeChecker.isDiaryTheme(currentTemplateType)) {
                    (context as OnActionListener).notifyAction(109, 0)
                    return@setOnClickListener
                }
                //一秒内不重复保存
                if (saveStartTime != 0L && (System.currentTimeMillis() - saveStartTime) <= 1000) {
                    return@setOnClickListener
                }
                (context as OnActionListener).notifyAction(108, 0)
                // The timestamp is taken only after a 108 is actually sent, so ignored taps do not
                // extend the wait.
                saveStartTime = System.currentTimeMillis()
            }
        }

        // update() walks this list in this order, so the order here is the left-to-right order of
        // the row.
        topButtonItems = ArrayList()

        // alwaysShow skips every check in isItemEnabled, so these two items show for any
        // selection; only the page-type rule in update() can still hide them.
        topButtonItems.add(topButtonItem {
            //撤销
            viewId = R.id.book_style_edit_action_revoke
            actionCode = 102
            iconRes = R.mipmap.book_style_edit_chexiao_on
            buttonAction = RevokeAction()
            alwaysShow = true
        })

        topButtonItems.add(topButtonItem {
            //恢复
            viewId = R.id.book_style_edit_action_reduction
            actionCode = 103
            iconRes = R.mipmap.book_style_edit_huiyuan_on
            buttonAction = TopUndoButton()
            alwaysShow = true
        })

        topButtonItems.add(topButtonItem {
            //复制
            viewId = R.id.book_style_edit_action_copy
            actionCode = 104
            iconRes = R.mipmap.self_style_copy
            // Copy is offered for one or many selected elements. rowDefs serve as the show list in
            // handleParam, so at least one entry must match the current page.
            rowDefs = arrayOf(
                    ContentBlock(2),
                    ContentBlock(4),
                    ContentBlock(5),
                    ContentBlock("6"),
                    ContentBlock("9"),
                    ContentBlock(-1000, "", 6),
                    ContentBlock(-1000, "", 12)
            )
            // Checked against the permission of each selected element before handleParam runs.
            flagMask = Constants.BitMaskFlags.flagBit65536
            buttonAction = CopyAction()
            selectedNumTypes = arrayOf(TopButtonItem.SelectedNumType.Single, TopButtonItem.SelectedNumType.Multiple)
        })

        topButtonItems.add(topButtonItem {
            //粘贴
            viewId = R.id.book_style_edit_action_paste
            actionCode = 105
            iconRes = R.mipmap.self_style_paste
            rowDefs = arrayOf(
                    ContentBlock(2),
                    ContentBlock(4),
                    ContentBlock(5),
                    ContentBlock("6"),
                    ContentBlock("9")
            )
            flagMask = Constants.BitMaskFlags.flagBit65536
            buttonAction = PasteAction()
            // Paste is only for an empty selection. In that case isItemEnabled calls handleParam
            // with default false and never checks flagMask, so paste appears only when a rowDefs
            // entry matches.
            selectedNumTypes = arrayOf(TopButtonItem.SelectedNumType.None)
        })

        topButtonItems.add(topButtonItem {
            //上移
            viewId = R.id.book_style_edit_action_ascend
            actionCode = 106
            iconRes = R.mipmap.self_style_move_up
            flagMask = Constants.BitMaskFlags.flagBit131072
            buttonAction = AscendAction()
            // Move up and move down need exactly one selected element whose permission carries
            // flagBit131072.
            selectedNumTypes = arrayOf(TopButtonItem.SelectedNumType.Single)
        })

        topButtonItems.add(topButtonItem {
            //下移
            viewId = R.id.book_style_edit_action_descend
            actionCode = 107
            iconRes = R.mipmap.self_style_move_down
            flagMask = Constants.BitMaskFlags.flagBit131072
            buttonAction = DescendAction()
            selectedNumTypes = arrayOf(TopButtonItem.SelectedNumType.Single)
        })

        topButtonItems.add(topButtonItem {
            //多选
            viewId = R.id.book_style_edit_action_more_select
            actionCode = 110
            // Only layoutMode is set on this entry; its other fields keep whatever ContentBlock
            // defaults to.
            val layoutDef = ContentBlock()
            layoutDef.layoutMode = Constants.TypeCodes.COVER
            rowDefs = arrayOf(
                    ContentBlock(4),
                    ContentBlock(5),
                    layoutDef
            )
            // Unlike the other items, this one carries separate icons for the selected and
            // unselected states.
            selectedIconRes = R.mipmap.self_style_more_select_icon
            iconRes = R.mipmap.self_style_more_select_icon_off
            flagMask = Constants.BitMaskFlags.flagBit64
            // As with paste, an empty selection means flagMask is not consulted by isItemEnabled;
            // update() also hides this item in grid themes.
            selectedNumTypes = arrayOf(TopButtonItem.SelectedNumType.None)
            buttonAction = MoreSelectAction()
        })
    }

    /**
     * Returns true only when the book theme is one of the six listed families and at least one
     * selected element has block_type 2 or 12. The cast needs the view to sit in a
     * BaseSelfEditActivity.
     */
    private fun notCanAddCopyAndPast(): Boolean {
        //以下主题中选中了类型为2或12的块时，不可复制粘贴
        val context = context as BaseSelfEditActivity
        val currentTemplateType = context.book?.content_theme_type
        if (FileTypeChecker.isPhotoTheme(currentTemplateType) ||
                FileTypeChecker.isCollageTheme(currentTemplateType) ||
                FileTypeChecker.isPictureTheme(currentTemplateType) ||
                FileTypeChecker.isGridTheme(currentTemplateType) ||
                FileTypeChecker.isPosterTheme(currentTemplateType) ||
                FileTypeChecker.isPrintTheme(currentTemplateType)) {
            context.selectedSelfEditParams.forEach {
                if (it.value.block_type == 2 || it.value.block_type == 12) {
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * Small builder that creates an item and runs the configuration block on it as receiver.
     */
    private fun topButtonItem(action: TopButtonItem.() -> Unit): TopButtonItem {
        val topButtonItem = TopButtonItem()
        topButtonItem.action()
        return topButtonItem
    }

    /**
     * Exactly one selection shows the back and right buttons only on layout COVER. No selection
     * shows them for every layout. Larger selections leave them hidden as update() set them.
     */
    private fun updateLeftAndRightButton() {
        // A local copy lets the null check smart-cast the activity for the rest of the method.
        val baseSelfEditShareActivity = baseSelfEditShareActivity
        baseSelfEditShareActivity ?: return

        baseSelfEditShareActivity.selectedSelfEditParams.run {
            // In both branches the right button stays hidden when isEditAgain is set.
            if (this.size <= 1) {
                if (this.size == 1) {
                    if (baseSelfEditShareActivity.currentPage?.page_type == Constants.TypeCodes.COVER) {
                        findViewById<ImageButton>(R.id.ib_left_back).visibility = VISIBLE
                        if (!baseSelfEditShareActivity.isEditAgain) {
                            findViewById<TextViewClick>(R.id.tvc_right).visibility = VISIBLE
                        }
                    }
                } else {
                    findViewById<ImageButton>(R.id.ib_left_back).visibility = VISIBLE
                    if (!baseSelfEditShareActivity.isEditAgain) {
                        val tvcRight = findViewById<TextViewClick>(R.id.tvc_right)
                        tvcRight.visibility = VISIBLE
                        val currentTemplateType = baseSelfEditShareActivity.book?.content_theme_type
                        // Diary theme: the right button is enabled only when allDatas holds an
                        // entry for content_id that has updated pages. When allDatas is null, the
                        // enabled state is left as it was.
                        if (FileTypeChecker.isDiaryTheme(currentTemplateType)) {
                            val allDatas = baseSelfEditShareActivity.allDatas
                            if (allDatas != null) {
                                val hasUpdatePages = allDatas[baseSelfEditShareActivity.content_id] != null
                                        && allDatas[baseSelfEditShareActivity.content_id]!!.allUpdatePages.size > 0
                                ShiqiUtils.setViewEnabled(tvcRight, hasUpdatePages)
                            }
                            val page = baseSelfEditShareActivity.currentPage
                            // On pages with page_type 0, the text is swapped for the print icon.
                            if (page != null && page.page_type == 0) {
                                tvcRight.text = ""
                                val drawable = ContextCompat.getDrawable(baseSelfEditShareActivity, R.mipmap.book_top_print_icon)
                                tvcRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                                // This padding is 8 raw pixels, while the branch below converts 8
                                // dp to pixels.
                                tvcRight.compoundDrawablePadding = 8
                            }
                        } else if (FileTypeChecker.isPosterTheme(currentTemplateType)
                                || FileTypeChecker.isPrintTheme(currentTemplateType)
                                || FileTypeChecker.isPhotoTheme(currentTemplateType)
                                || FileTypeChecker.isGridTheme(currentTemplateType)
                                || FileTypeChecker.isCollageTheme(currentTemplateType)) {
                            tvcRight.text = ""
                            val drawable = ContextCompat.getDrawable(baseSelfEditShareActivity, R.mipmap.book_top_print_icon)
                            tvcRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                            tvcRight.compoundDrawablePadding = DensityUtils.dpToPx(baseSelfEditShareActivity, 8f)
                        }
                        // The preview button appears only with nothing selected, only for these
                        // themes and only when not editing again.
                        if (FileTypeChecker.isAlbumTheme(currentTemplateType)
                                || FileTypeChecker.isBlankTheme(currentTemplateType)
                                || FileTypeChecker.isCalendar(currentTemplateType)) {
                            findViewById<TextViewClick>(R.id.tvc_preview).visibility = VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * The visibility and the text use the same theme tests. The square test comes first, so a
     * theme that passes both the square and the photo checks gets the square text. Collage adds a
     * second line.
     */
    private fun updatePrompt() {
        val tvPhotoPrintPrompt = findViewById<AppCompatTextView>(R.id.tv_photo_print_prompt)
        val currentTemplateType = baseSelfEditShareActivity?.book?.content_theme_type
        tvPhotoPrintPrompt.visibility = if (FileTypeChecker.isSquareTheme(currentTemplateType)
                || FileTypeChecker.isPhotoTheme(currentTemplateType)
                || FileTypeChecker.isGridTheme(currentTemplateType)
                || FileTypeChecker.isCollageTheme(currentTemplateType)) {
            VISIBLE
        } else {
            GONE
        }
        tvPhotoPrintPrompt.text = "" +
                if (FileTypeChecker.isSquareTheme(currentTemplateType)) {
                    "*点击图片拖动、缩放可控制裁剪范围*"
                } else if (FileTypeChecker.isPhotoTheme(currentTemplateType) || FileTypeChecker.isGridTheme(currentTemplateType)) {
                    "*点击图片拖动、缩放可控制裁剪范围/双击更换图片*"
                } else if (FileTypeChecker.isCollageTheme(currentTemplateType)) {
                    "*点击图片拖动、缩放可控制裁剪范围/双击更换图片* \n *红线外区域为画布边缘，请勿放置重要内容*"
                } else {
                    ""
                }
    }

    /**
     * Refreshes the whole toolbar from the activity's current state, and should be called again
     * after each change in selection or page. The title is updated first because isShowTitle
     * decides whether the row gets any buttons.
     */
    fun update(baseSelfEditShareActivity: BaseSelfEditShareActivity?) {
        this.baseSelfEditShareActivity = baseSelfEditShareActivity

        updateTitle()
        updatePrompt()

        // All three side buttons are hidden first, so updateLeftAndRightButton only needs to
        // re-show the ones that apply.
        findViewById<ImageButton>(R.id.ib_left_back).visibility = GONE
        findViewById<TextViewClick>(R.id.tvc_right).visibility = GONE
        findViewById<TextViewClick>(R.id.tvc_preview).visibility = GONE
        updateLeftAndRightButton()

        val llBtnsTop = findViewById<LinearLayout>(R.id.ll_btns_top)
        // The row is rebuilt from scratch on every call, so every child added later is a
        // TopMenuItem, which the width loop relies on.
        llBtnsTop.removeAllViews()

        val selectedNum = baseSelfEditShareActivity?.selectedSelfEditParams?.size as Int
        // With a selection the row is centred; without one it sits to the right of the back
        // button.
        if (selectedNum > 0) {
            (llBtnsTop.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, -1)
        } else {
            (llBtnsTop.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.RIGHT_OF, R.id.ib_left_back)
        }

        // The title takes the place of the buttons: the row was just cleared, so it stays empty.
        if (isShowTitle) {
            return
        }
        topButtonItems.forEach {
            // The activity, view and listener are wired only while the action has no activity, so
            // a later call with another activity keeps the first one. mTopButtonItem is reassigned
            // every time.
            it.buttonAction?.mTopButtonItem = it
            if (it.buttonAction?.baseSelfEditShareActivity == null) {
                it.buttonAction?.baseSelfEditShareActivity = baseSelfEditShareActivity
                it.buttonAction?.mBookStyleEditTopButtonView = this
                if (context is OnActionListener) {
                    it.buttonAction?.onActionListener = context as OnActionListener
                }
            }
            // isItemEnabled gives the base answer, and the theme and page checks below can only
            // turn it off.
            var isShow = isItemEnabled(it, baseSelfEditShareActivity)
            val currentTemplateType = baseSelfEditShareActivity?.book?.content_theme_type
            if (FileTypeChecker.isGridTheme(currentTemplateType) && it.viewId == R.id.book_style_edit_action_more_select) {
                isShow = false
            }

            val currentPage = baseSelfEditShareActivity?.currentPage
            // Pages of type PAGE_FLYLEAF or PAGE_COPYRIGHT get no top buttons at all, including alwaysShow ones.
            currentPage?.let { page ->
                if (page.page_type == Constants.TypeCodes.PAGE_FLYLEAF || page.page_type == Constants.TypeCodes.PAGE_COPYRIGHT) {
                    isShow = false
                }
            }

            if (!isShow) {
                return@forEach
            }

            // For actions that implement NeedEnableOperation, checkEnable() sets the icon's
            // enabled state, so a shown button may still be disabled.
            findViewById<LinearLayout>(R.id.ll_btns_top).addView(createImageView(it).apply {
                if (it.buttonAction is NeedEnableOperation) {
                    ShiqiUtils.setViewEnabled(this.findViewCached(R.id.iv_menu) as AppCompatImageView, (it.buttonAction as NeedEnableOperation).checkEnable())
                }
            })
        }

        // Each button's width is the item's width in dp, converted to pixels for the activity's
        // density.
        for (index in 0 until findViewById<LinearLayout>(R.id.ll_btns_top).childCount) {
            (findViewById<LinearLayout>(R.id.ll_btns_top).getChildAt(index) as TopMenuItem).run {
                (this.layoutParams as LinearLayout.LayoutParams).width = DensityUtils.dpToPx(baseSelfEditShareActivity, this.topButtonItem!!.width.toFloat())
            }
        }
    }

    /**
     * The gate for non-alwaysShow buttons. selectedNumTypes must allow the current selection
     * count, where null allows any count. The element's permission must then share a bit with flagMask, and
     * handleParam must then pass.
     */
    private fun isItemEnabled(topButtonItem: TopButtonItem, baseSelfEditShareActivity: BaseSelfEditShareActivity?): Boolean {
        // Permission and rule checks are skipped entirely here.
        if (topButtonItem.alwaysShow) {
            return true
        }
        // With no activity or no selection map, every non-alwaysShow item stays hidden.
        val selectedParams = this.baseSelfEditShareActivity?.selectedSelfEditParams ?: return false
        val selectedNumTypes = topButtonItem.selectedNumTypes

        // Example: with three copy-permitted elements selected, copy needs flagBit65536 on each of
        // them and a matching rowDefs entry. handleParam skips the block-type test here because
        // more than one element is selected.
        return if (selectedParams.size > 1) { //多选模式
            if (selectedNumTypes != null && !selectedNumTypes.contains(TopButtonItem.SelectedNumType.Multiple)) {
                false
            } else {
                var result = false
                // Each selected entry must pass, and the loop stops at the first entry that does
                // not.
                for (entry in selectedParams) {
                    result = Constants.BitMaskFlags.hasFlag(entry.value.permission, topButtonItem.flagMask)
                    if (result) {
                        result = handleParam(topButtonItem.rowDefs, topButtonItem.columnDefs, true)
                    }
                    // When the checks fail, copy is still shown unless notCanAddCopyAndPast()
                    // objects. Paste never reaches this point, because its selectedNumTypes
                    // exclude Multiple.
                    if (!result
                            && (topButtonItem.viewId == R.id.book_style_edit_action_copy || topButtonItem.viewId == R.id.book_style_edit_action_paste)
                            && !notCanAddCopyAndPast()) {
                        result = true
                    }
                    if (!result) {
                        break
                    }
                }
                result
            }
        } else if (selectedParams.size == 1) {  //单选模式
            if (selectedNumTypes != null && !selectedNumTypes.contains(TopButtonItem.SelectedNumType.Single)) {
                false
            } else {
                // The permission comes from the frame's current element, not from the map entry,
                // and the activity parameter is dereferenced with !!.
                var result = Constants.BitMaskFlags.hasFlag(baseSelfEditShareActivity!!.cbv_frame.currentSelfEditParam.permission, topButtonItem.flagMask)
                if (result) {
                    result = handleParam(topButtonItem.rowDefs, topButtonItem.columnDefs, true)
                }
                result
            }
        } else {
            if (selectedNumTypes != null && !selectedNumTypes.contains(TopButtonItem.SelectedNumType.None)) {
                false
            } else {
                // With nothing selected no permission is checked, and the default is false, so an
                // item without rule lists is hidden.
                handleParam(topButtonItem.rowDefs, topButtonItem.columnDefs, false)
            }
        }
    }

    /**
     * Matches the actionCode and updates only the first item that carries it.
     */
    open fun updateSelectStatus(action: Int, isSelect: Boolean) {
        // An action code that matches no item changes nothing.
        for (i in 0 until topButtonItems.size) {
            if (action == topButtonItems[i].actionCode) {
                topButtonItems[i].selected = isSelect
                break
            }
        }
    }

    /**
     * Shows the page title only when the page has a non-empty title, no operation records, nothing
     * queued for copying and nothing selected. The result is stored in isShowTitle for update().
     */
    fun updateTitle() {
        val baseSelfEditShareActivity = baseSelfEditShareActivity
        // With no activity the method returns before touching isShowTitle, so the previous value
        // stays.
        baseSelfEditShareActivity ?: return
        val showTitle = baseSelfEditShareActivity.bookPage?.let {
            return@let !StringUtils.isEmpty(baseSelfEditShareActivity.bookPage.title)
                    && !baseSelfEditShareActivity.operationRecordManager.hasRecords(baseSelfEditShareActivity.bookPage, baseSelfEditShareActivity.currentPage)
                    && baseSelfEditShareActivity.multiSelfEditParamToCopy.isNullOrEmpty()
                    && baseSelfEditShareActivity.selectedSelfEditParams.isNullOrEmpty()
        } ?: false
        val title = if (showTitle) {
            baseSelfEditShareActivity.bookPage.title
        } else {
            ""
        }
        if (TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).apply {
                visibility = GONE
                text = ""
            }
            isShowTitle = false
        } else {
            // Angle brackets are escaped first, and the escaped title is then rendered with
            // Html.fromHtml.
            val formatTitle = HtmlUtils.escapeAngleBrackets(title)
            findViewById<TextView>(R.id.tv_title).apply {
                visibility = VISIBLE
                text = Html.fromHtml(formatTitle)
            }
            isShowTitle = true
        }
    }

    /**
     * Describes one toolbar button: its view id, action code, icons, rule lists and permission
     * mask, which come from ElementStyleState, plus the fields below.
     */
    class TopButtonItem : ElementStyleState(43) {

        enum class SelectedNumType {
            None, Single, Multiple
        }

        /**
         * When true, isItemEnabled returns true before any selection, permission or rule check.
         */
        var alwaysShow: Boolean = false

        /**
         * Receives the item, activity, toolbar view and listener from update() before its button
         * is shown.
         */
        var buttonAction: BaseTopButton? = null

        /**
         * The selection counts for which the item may appear; null allows any count.
         */
        var selectedNumTypes: Array<SelectedNumType>? = null
    }
}

/*
 * Handles the editor's change-template button. click reads the open book's theme type and the
 * current page's content type, then opens a template picker, warns before a replace, or forwards
 * an action code to the listener. init must run first, so the host activity is wired in as
 * listener for the pickers. Photo-print pages load page data through ShiqiUtils and show a
 * template bottom sheet on the UI thread. New-template pages also ask the web view for its image
 * count, then either prompt for pictures or save the page and start PhotoBookTemplateActivity;
 * other product themes fetch elements from the JS bridge and show ProductTemplateDialogFragment.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Intent
import android.util.Log
import android.view.View
import cn.finalteam.galleryfinal.UploadProgressDialog
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.WebViewUtils
import com.ixrevo.activity.BaseSelfEditActivity
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.activity.BookStyleSelfEditActivity
import com.ixrevo.activity.PhotoBookTemplateActivity
import com.ixrevo.android.R
import com.ixrevo.bean.BadgeBean
import com.ixrevo.dialog.ProductTemplateDialogFragment
import com.ixrevo.fragment.BottomSheetCalendarTemplate
import com.ixrevo.fragment.BottomSheetNewTemplate
import com.ixrevo.fragment.BottomSheetTemplate
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.bookstyleedit.BadgeProvider
import com.ixrevo.myView.bookstyleedit.ElementAction
import com.ixrevo.myView.bookstyleedit.EnableCheckable
import com.ixrevo.myView.bookstyleedit.Initializable
import com.ixrevo.myView.bottomsheetview.BottomSheetPhotoPrintTemplate
import com.ixrevo.utils.BadgeUtils
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class TemplateAction : ElementAction(), Initializable, EnableCheckable, BadgeProvider {
    /**
     * Each sheet and dialog is created once per action and reused on every click, so listeners
     * attached in init stay in place across repeated shows.
     */
    private var photoPrintTemplate = BottomSheetPhotoPrintTemplate()
    private var calendarTemplate = BottomSheetCalendarTemplate()
    private var templateSheet = BottomSheetTemplate()
    private var newTemplateSheet = BottomSheetNewTemplate()
    /**
     * Its replace listener is set in init and set again before each show in loadProductTemplates.
     */
    private var productTemplateDialog = ProductTemplateDialogFragment()

    /**
     * Each listener is attached only if the host activity implements that sheet's interface. The
     * last cast is unconditional, so init requires the activity to implement
     * ReplaceTemplateListener.
     */
    override fun init() {
        //替换模板
        if (baseSelfEditShareActivity is BottomSheetPhotoPrintTemplate.OnTemplateSelectedListener) {
            photoPrintTemplate.setOnTemplateSelectedListener(baseSelfEditShareActivity as BottomSheetPhotoPrintTemplate.OnTemplateSelectedListener)
        }
        if (baseSelfEditShareActivity is BottomSheetCalendarTemplate.OnReplaceCalendarTemplateListener) {
            calendarTemplate.onReplaceCalendarTemplateListener = baseSelfEditShareActivity as BottomSheetCalendarTemplate.OnReplaceCalendarTemplateListener
        }

        if (baseSelfEditShareActivity is BottomSheetTemplate.onReplaceTemplate) {
            templateSheet.setListener(baseSelfEditShareActivity as BottomSheetTemplate.onReplaceTemplate)
        }
        productTemplateDialog.setOnReplaceTemplateListener(baseSelfEditShareActivity as ProductTemplateDialogFragment.ReplaceTemplateListener)
    }

    override fun click() {
        // This is sent on every click, before any check on the book or page, so the listener hears
        // it even when nothing else happens.
        onActionListener?.notifyAction(14, 15)
        val activity = baseSelfEditShareActivity
        val book = activity?.book ?: return
        // Branches are tested in order and the first match wins: a theme that passes isPhotoPrint
        // never reaches the new-template or product-theme checks.
        when {
            FileTypeChecker.isPhotoPrint(book.content_theme_type) -> {
                val currentPage = activity.bookPage ?: return
                // Content types not listed here fall through silently. For example, a photo-print
                // page with content_type 3 shows the replace warning instead of a picker.
                when (currentPage.content_type) {
                    1, 2 -> showPhotoPrintTemplates()
                    3 -> {
                        showReplaceWarning()
                    }
                    4 -> {
                        onActionListener?.notifyAction(14, 4)
                    }
                    5 -> {
                        onActionListener?.notifyAction(14, 6)
                    }
                }
            }
            FileTypeChecker.isNewTemplateTheme(book.content_theme_type) -> {
                val currentPage = activity.bookPage ?: return
                // Unlike the photo-print branch, content types 2 and 3 do nothing here.
                when (currentPage.content_type) {
                    1 -> showSheetTemplates()
                    4 -> {
                        onActionListener?.notifyAction(14, 4)
                    }
                    5 -> {
                        onActionListener?.notifyAction(14, 6)
                    }
                }
            }
            // All these theme families share the same picker: elements come from the JS bridge,
            // and ProductTemplateDialogFragment is shown.
            FileTypeChecker.isBookTheme(book.content_theme_type)
                    || FileTypeChecker.isCardTheme(book.content_theme_type)
                    || FileTypeChecker.isPosterTheme(book.content_theme_type)
                    || FileTypeChecker.isMagazineTheme(book.content_theme_type)
                    || FileTypeChecker.isAlbumTheme(book.content_theme_type)
                    || FileTypeChecker.isCoverTheme(book.content_theme_type)
                    || FileTypeChecker.isAutoTemplateTheme(book.content_theme_type)
                    || FileTypeChecker.isDiaryTheme(book.content_theme_type)
                    || FileTypeChecker.isCalendar(book.content_theme_type)
            -> {
                loadProductTemplates()
            }
            else -> {
                Log.i("TemplateAction", "点击了更换模板！")
            }
        }
    }

    /**
     * Runs asynchronously. The dialog is attached and shown only inside the getElements callback,
     * once the bridge returns the page elements.
     */
    private fun loadProductTemplates() {
        val activity = baseSelfEditShareActivity ?: return
        activity.jsNativeBridge?.getElements { elements ->
            productTemplateDialog.setOnReplaceTemplateListener(baseSelfEditShareActivity as? ProductTemplateDialogFragment.ReplaceTemplateListener)
            // Requires the host to be a BookStyleSelfEditActivity and the elements result to be a
            // String. The current page's template_id is passed so the dialog knows the page's
            // present template.
            productTemplateDialog.onAttachToActivity(
                activity as BookStyleSelfEditActivity,
                activity.jsNativeBridge, elements as String,
                activity.book,
                activity.currentPage.template_id
            )
            baseSelfEditShareActivity?.supportFragmentManager?.let {
                productTemplateDialog.show(
                    it,
                    "ProductTemplateDialog"
                )
            }
        }
    }

    override fun getSubClassObject(): Any = this

    /**
     * A missing activity or book leaves the button enabled. For full themes, it is enabled only
     * when the current page has at least one entry in allUpdatePages; a null page or list gives
     * false.
     */
    override fun checkEnable(): Boolean {
        val activity = baseSelfEditShareActivity ?: return true
        val book = activity.book ?: return true
        return if (FileTypeChecker.isFullTheme(book.content_theme_type)) {
            val currentPage = activity.bookPage
            currentPage?.allUpdatePages?.run {
                this.size > 0
            } ?: false
        } else {
            true
        }
    }

    /**
     * 更换模板
     */
    private fun showPhotoPrintTemplates() {
        // The same empty-page guard appears in showSheetTemplates and showReplaceWarning. With no
        // page data, a toast asks the user to add a page, and nothing is loaded.
        val activity = baseSelfEditShareActivity ?: return
        if (activity.bookPage == null || activity.bookPage.allUpdatePages == null || activity.bookPage.allUpdatePages.size == 0) {
            ToastUtils.showToast(activity, "请先添加页面")
            return
        }
        val action = this
        // allElements is read only after loadPageData calls back, because the load is what fills
        // currentPage before the sheet is built from it.
        ShiqiUtils.loadPageData(
            activity.jsNativeBridge,
            activity.bookPage,
            activity.currentPage
        ) { _, _ ->
            val allElements = activity.currentPage.allElements
            // Fragment work is posted to the UI thread through runOnUiThread, so the sheet is set
            // up and shown there whatever thread the callback uses.
            action.baseSelfEditShareActivity?.runOnUiThread {
                // An empty or two-character element string means the page has no elements. In that
                // case no sheet is shown and no message is given, unlike showSheetTemplates.
                if (!StringUtils.isEmpty(allElements) && allElements.length != 2) {// 跳过空数组 "[]"
                    val book = activity.book
                    val category_type_child =
                        if (FileTypeChecker.isPhotoPrint(book?.content_theme_type)) {
                            2
                        } else {
                            1
                        }
                    // This path uses templateSheet rather than photoPrintTemplate, so the listener
                    // set on templateSheet in init receives the choice.
                    action.templateSheet.setTransparentBg(true)
                    val isContainer = false
                    action.templateSheet.setup(
                        activity as BookStyleSelfEditActivity,
                        activity.jsNativeBridge,
                        allElements,
                        category_type_child,
                        activity.book?.size_id,
                        isContainer
                    )
                    action.templateSheet.show(
                        activity.supportFragmentManager,
                        "bottomSheetPhotoPrintTemplate"
                    )
                }
            }
        }
    }

    /**
     * 显示替换模板
     */
    private fun showSheetTemplates() {
        val activity = baseSelfEditShareActivity ?: return
        if (activity.bookPage == null || activity.bookPage.allUpdatePages == null || activity.bookPage.allUpdatePages.size == 0) {
            ToastUtils.showToast(activity, "请先添加页面")
            return
        }
        val action = this
        ShiqiUtils.loadPageData(
            activity.jsNativeBridge,
            activity.bookPage, activity.currentPage
        ) { _, _ ->
            val allElements = activity.currentPage.allElements
            action.baseSelfEditShareActivity?.runOnUiThread {
                // The element check and image-count query happen on the UI thread, so the web view
                // is touched only from there.
                action.checkImageCountThenShow(allElements, action, activity)
            }
        }
    }

    /**
     * Empty elements, or the "[]" string, go straight to the add-image prompt. Otherwise the web
     * view is asked for its media count, and handleImageCount decides what to show.
     */
    private fun checkImageCountThenShow(
        allElements: String?,
        action: TemplateAction,
        activity: BaseSelfEditShareActivity?
    ) {
        if (!StringUtils.isEmpty(allElements) && allElements?.length != 2) {
            // Starts at -1 as a "not yet known" marker. handleImageCount overwrites it with the
            // parsed count.
            val imageCount = Ref.IntRef()
            imageCount.element = -1
            WebViewUtils.evaluateJs(
                activity?.jsNativeBridge?.webView,
                "window.jsBridge.media.count"
            ) {
                action.handleImageCount(imageCount, action, allElements, it)
            }
        } else {
            action.showAddImageHint(activity)
        }
    }

    /**
     * The JS result is expected to be a JSON string with an image_count field. optInt returns 0
     * when the key is absent, so a missing field also leads to the add-image prompt.
     */
    private fun handleImageCount(
        imageCount: Ref.IntRef,
        action: TemplateAction,
        allElements: String?,
        it: Any?
    ) {
        // If the result is not a String or fails to parse, the exception is caught and the
        // template screen opens anyway, so a bad count never blocks the user.
        try {
            val json = it as String
            val jsonObject = JSONObject(json)
            imageCount.element = jsonObject.optInt("image_count")
            if (imageCount.element == 0) {
                action.showAddImageHint(action.baseSelfEditShareActivity)
            } else {
                action.showTempContent(action.baseSelfEditShareActivity, allElements)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            action.showTempContent(action.baseSelfEditShareActivity, allElements)
        }
    }

    private fun showReplaceWarning() {
        val activity = baseSelfEditShareActivity ?: return
        if (activity.bookPage == null || activity.bookPage.allUpdatePages == null || activity.bookPage.allUpdatePages.size == 0) {
            ToastUtils.showToast(activity, "请先添加页面")
            return
        }
        // Shown only for photo-print pages with content_type 3, where changing the template
        // discards the existing layout.
        val builder =
            UploadProgressDialog.DialogBuilder(activity)
                .setLayoutRes(R.layout.dialog_alert_log_photo_pixel)
                .setTitle("更改序模板将会导致排版内容丢失，是否仍要继续...")
        val dialog = builder.create()
        dialog.setCallback(object : UploadProgressDialog.UploadDialogListener {
            override fun onCancelClicked() {

            }

            // Only the continue button acts; both cancel callbacks leave everything unchanged.
            override fun onContinueClicked() {
                this@TemplateAction.onActionListener?.notifyAction(
                    27,
                    5
                )
            }

            override fun onCancelUploadClicked() {

            }
        })
        dialog.show()
    }

    /**
     * Offers to jump to adding pictures. A null activity shows nothing.
     */
    private fun showAddImageHint(activity: BaseSelfEditShareActivity?) {
        val activity = activity ?: return
        val dialog = ConfirmDialog(
            activity,
            null,
            "请先添加图片再选择模板哦~",
            "添加图片",
            "取消",
            R.color.yellow_DE
        )
        dialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm() {
                // Casts the host to BookStyleSelfEditActivity and simulates a tap on the
                // add-picture button in its bottom bar. If that button is not in the bar,
                // findViewById returns null and nothing happens.
                val activity = baseSelfEditShareActivity as BookStyleSelfEditActivity
                // the bar's 图片 button, wherever the theme's row puts it
                activity.bottom_btns?.findViewById<View>(R.id.book_style_edit_action_add_pic)?.performClick()
            }

            override fun onCancel() {

            }
        })
        dialog.show()
    }

    /**
     * Only hosts that are BaseSelfEditActivity open the template screen; for other hosts the call
     * has no effect.
     */
    private fun showTempContent(activity: BaseSelfEditShareActivity?, allElements: String?) {
        val activity = activity ?: return
        if (baseSelfEditShareActivity is BaseSelfEditActivity) {
            // 编辑模板前先保存当前页内容
            (baseSelfEditShareActivity as BaseSelfEditActivity).saveCurrentPageContent {
                // The intent is built inside the save callback, so PhotoBookTemplateActivity sees
                // the page as just saved.
                val intent =
                    Intent(activity, PhotoBookTemplateActivity::class.java)
                intent.putExtra(
                    "book_id",
                    activity.book_id
                )
                intent.putExtra(
                    "content_id",
                    activity.currentPage.content_id
                )
                intent.putExtra(
                    "page_id",
                    activity.currentPage.page_id
                )
                intent.putExtra(
                    "page_type",
                    activity.currentPage.page_type
                )
                // The extra named category_type_child carries the book's content_theme_type, not
                // the 1 or 2 value used in showPhotoPrintTemplates.
                intent.putExtra(
                    "category_type_child",
                    activity.book.content_theme_type
                )
                // The picture-size extra comes from PhotoBookTemplateActivity.countSpecialBlocks
                // over the activity's allKnownSelfEditParams.
                val photoBookSizeType =
                    PhotoBookTemplateActivity.countSpecialBlocks(
                        activity.allKnownSelfEditParams
                    )
                intent.putExtra("pictureSize", photoBookSizeType)
                intent.putExtra("sizeId", activity.book.size_id)
                intent.putExtra("templateId", activity.currentPage.template_id)
                // Request code 2009 returns the template screen's result to the host activity's
                // onActivityResult, not to this action.
                activity.startActivityForResult(intent, 2009)
            }
        }
    }

    /**
     * Base handling runs first. The constant-first comparison also copes with intents whose action
     * is null.
     */
    override fun bookHandleAction(intent: Intent) {
        super.bookHandleAction(intent)

        if ("AutoShowTemplate" == intent.action) {
            val content_theme_type = baseSelfEditShareActivity?.book?.content_theme_type
            // The template dialog opens automatically only for auto-template themes; other themes
            // ignore the AutoShowTemplate intent.
            if (FileTypeChecker.isAutoTemplateTheme(content_theme_type)) {
                loadProductTemplates()
            }
        }
    }

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>> BadgeProvider start >>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    override fun getBadge(): BadgeBean.AcBadgeBean? {
        // Returns null when the badge data, activity, book or current page is missing.
        val mBadgeBean = baseSelfEditShareActivity?.mBadgeBean ?: return null
        val bookStyleSelfEditActivity = baseSelfEditShareActivity ?: return null
        val theme_type = bookStyleSelfEditActivity.book
        val currentPage = bookStyleSelfEditActivity.currentPage
        if (theme_type != null && currentPage != null) {
            // The badge key joins the theme type, page type and "template" with underscores. For
            // example, theme type T and page type P give "T_P_template".
            return BadgeUtils.findAcBadge(
                theme_type.content_theme_type + "_" + currentPage.page_type + "_template",
                mBadgeBean
            )
        }
        return null
    }

    // <<<<<<<<<<<<<<<<<<<<<<<<<< BadgeProvider end <<<<<<<<<<<<<<<<<<<<<<<<<<
}

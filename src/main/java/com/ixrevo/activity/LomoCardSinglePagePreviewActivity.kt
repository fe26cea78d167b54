/*
 * Shows a single-page preview of the current book that cannot be edited, and moves the user toward
 * ordering it. onCreate locks the inherited frame view and routes every button to onClick, and
 * showData fills in the photo and page counters. The next button opens either a low-count upload
 * warning or a direct order confirmation. Confirming the warning leads to showCheckDialog, and
 * confirming either check leads to startShoppingCartActivity. For Lomo card themes that method
 * shows one more popup before opening the cart.
 */
package com.ixrevo.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.NumberFormatUtil
import com.ixrevo.android.R
import com.ixrevo.bean.BookShelf
import com.ixrevo.bean.LoadBean
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.utils.ConfigUtils
import com.ixrevo.widget.pw.OrderBookPreviewPopup
import kotlinx.android.synthetic.main.activity_lomo_card_single_page_preview.*

class LomoCardSinglePagePreviewActivity : BaseSelfEditActivity(), View.OnClickListener {

    // Positive means "order anyway". It leads to a second check dialog rather than straight to the
    // cart, so a short upload is confirmed twice.
    class ContinueUploadDialogListener(private val dialog: ConfirmDialog, private val activity: LomoCardSinglePagePreviewActivity) : ConfirmDialog.ConfirmDialogListener {
        override fun onPositiveClick() {
            dialog.dismiss()
            activity.showCheckDialog()
        }

        override fun onNegativeClick() {
            dialog.dismiss()
        }
    }

    // Called only from ContinueUploadDialogListener. The check it shows is the same prompt the
    // no-warning path shows directly.
    fun showCheckDialog() {
        val dialog = ConfirmDialog(this, "下单须知", "点击开始下单，将按此刻提交的内容印制，不可再修改。还要再仔细检查一遍吗？", "开始下单", "再查查")
        dialog.show()
        dialog.setDialogListener(OrderCheckDialogListener(dialog, this))
    }

    // The positive button on the final check is the only step here that opens the cart.
    class OrderCheckDialogListener(private val dialog: ConfirmDialog, private val activity: LomoCardSinglePagePreviewActivity) : ConfirmDialog.ConfirmDialogListener {
        override fun onPositiveClick() {
            dialog.dismiss()
            activity.startShoppingCartActivity()
        }

        override fun onNegativeClick() {
            dialog.dismiss()
        }
    }


    // Acts the same as OrderCheckDialogListener, but is attached to the direct confirmation shown
    // when no upload warning applies.
    class OrderConfirmDialogListener(private val dialog: ConfirmDialog, private val activity: LomoCardSinglePagePreviewActivity) : ConfirmDialog.ConfirmDialogListener {
        override fun onPositiveClick() {
            dialog.dismiss()
            activity.startShoppingCartActivity()
        }

        override fun onNegativeClick() {
            dialog.dismiss()
        }
    }

    // The single book goes in a one-element list under "booksInfo". For Lomo card themes the
    // intent starts only once the popup reports onOrderConfirmed; other themes open the cart at
    // once.
    fun startShoppingCartActivity() {
        val intent = Intent(this, ShoppingCartActivity::class.java)
        val mutableListOf = ArrayList<BookShelf>()
        mutableListOf.add(book)
        intent.putParcelableArrayListExtra("booksInfo", mutableListOf)
        if (FileTypeChecker.isLomoCardTheme(book.content_theme_type)) {
            val cardPopup: OrderBookPreviewPopup = OrderBookPreviewPopup(this)
            cardPopup.setOrderListener(object : OrderBookPreviewPopup.OrderListener {
                override fun onOrderConfirmed() {
                    this@LomoCardSinglePagePreviewActivity.startActivity(intent)                }
            })
            cardPopup.show(window.decorView)
        } else {
            startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ib_back -> {
                finish()
            }
            R.id.tv_all_preview -> {
                // Nothing happens while book_id is empty. book_id.toLong() throws if the id is not
                // numeric, and the activity finishes only after the ordering screen is started.
                if (!StringUtils.isEmpty(book_id)) {
                    if (StringUtils.isEmpty(content_id)) {
                        content_id = ""
                    }
                    BookOrderingActivity.start(this, "lomoCard", book_id.toLong(), content_id)
                    finish()
                }
            }
            R.id.tv_next -> {
                // Without a book there is nothing to order, so the click is ignored.
                book ?: return
                // The count used here comes from allResoucePages, while showData counts
                // allUpdatePages.
                val pageCount: Int = bookPage.allResoucePages.size
                val lomoMinimum: Int = ConfigUtils.getLomoMinimum(this)
                val isLomoCard: Boolean = FileTypeChecker.isLomoCardTheme(book.getContent_theme_type())
                var showUploadDialog = false
                // This default template has one placeholder and is filled only in the fixed-page
                // branch below.
                var msg = "您已上传%s张，24 张以内系统会按 24 张计费哦。确认直接下单吗?"
                // For example, 10 pages with a configured minimum of 20 gives a message built from
                // 10, 20 and 20.
                if (isLomoCard && pageCount < lomoMinimum) {
                    showUploadDialog = true
                    msg = String.format("您已上传%s张，\n如印制不足%s张会按%s张计费~确定现在下单吗？", pageCount, lomoMinimum, lomoMinimum)
                }
                // Because of !isLomoCard this branch never overlaps the one above, and it uses a
                // fixed threshold of 24. With 18 pages the template is formatted with 18.
                if (!isLomoCard && FileTypeChecker.isFixedPageTheme(book.getContent_theme_type()) && pageCount < 24) {
                    showUploadDialog = true
                    msg = String.format(msg, pageCount)
                }
                if (showUploadDialog) {
                    val continueDialog = ConfirmDialog(this, "", msg, "任性下单", "继续上传")
                    continueDialog.show()
                    continueDialog.setDialogListener(ContinueUploadDialogListener(continueDialog, this))

                } else {
                    val confirmDialog = ConfirmDialog(this, "下单须知",
                            "点击开始下单，将按此刻提交的内容印制，不可再修改。\n" +
                                    "还要再仔细检查一遍吗？", "开始下单", "再查查")
                    confirmDialog.show()
                    confirmDialog.setDialogListener(OrderConfirmDialogListener(confirmDialog, this))
                }
            }
            R.id.tv_single_preview -> {

            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lomo_card_single_page_preview)
        init()
        // These inherited flags are set after init(). The frame only displays content, since
        // editing and dragging are turned off.
        book_gravity = 1
        val cbvFrame = cbv_frame
        cbvFrame.editable = false
        cbvFrame.draggable = false
        showShadow = true
        setCenterText("单张预览")
        tv_next.setOnClickListener(this)
        tv_single_preview.setOnClickListener(this)
        tv_all_preview.setOnClickListener(this)
        ib_back.setOnClickListener(this)

    }


    override fun loadFailNecessary(loadBean: LoadBean<*>?) {
    }

    override fun bookCoreParentView(): ViewGroup {
        return fl_container
    }

    @SuppressLint("SetTextI18n")
    override fun showData() {
        super.showData()
        tv_total_page_count.text = "共打印${bookPage?.allUpdatePages?.size}张照片"//一共有多少张照片
        //初始化页码数
        if (bookPage?.allUpdatePages?.size?:0 > 0 && book != null) {
            // The Elvis operator treats a missing page list as size 0, so the page counter is set
            // only when there are pages and a Lomo card book.
            if (FileTypeChecker.isLomoCardTheme(book.getContent_theme_type())) {
                // index is zero-based, so the first page is shown from 1 over the total page
                // count.
                tv_page.text =
                    "${NumberFormatUtil.padTwoDigits(index + 1)}/${bookPage?.allUpdatePages?.size?.let {
                        NumberFormatUtil.padTwoDigits(it)
                    }}"
            }
        }

    }


}

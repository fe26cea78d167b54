/*
 * Shows a read-only, page-by-page preview of a calendar book on top of BaseSelfEditActivity, which
 * supplies the book, the current page, its index and the flip methods. onCreate turns off touch,
 * text and borders on the frame view so nothing is edited here. showData then refreshes the page
 * label and arrow visibility after the base class's own showData. Clicks either finish, flip
 * pages, open the page editor, show the order popup or swap to the portrait preview. A long press
 * on a picture element opens it in the photo viewer.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.android.CalendarPortraitPreviewActivity
import com.ixrevo.android.R
import com.ixrevo.bean.BookShelf
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.SelfEditParma
import com.ixrevo.myView.TextViewClick
import com.ixrevo.utils.MonthFormatter
import com.ixrevo.widget.pw.OrderBookPreviewPopup
import kotlinx.android.synthetic.main.calendar_preview.*

class CalendarPreviewActivity : BaseSelfEditActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calendar_preview)
        init()
        findViewById<TextViewClick>(R.id.tvc_back).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_back).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.ib_order).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.ib_edit).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_pre).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_next).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_check_por).setOnClickListener(this)
        // With touch, text and borders off, the frame only displays the page and takes no edits.
        cbv_frame.touchEnabled = false
        cbv_frame.showText = false
        cbv_frame.showBorder = false
        setShowShadow(false)
    }

    override fun showData() {
        super.showData()
        if (currentPage != null) {
            // Index 0 is the cover, so there is no previous arrow. Month pages run from 1 to 12,
            // so the next arrow is hidden on 12.
            if (index == 0) {
                tv_prompt.text = "封面"
                iv_pre.visibility = View.INVISIBLE
                iv_next.visibility = View.VISIBLE
            } else {
                if (book != null) {
                    // A book with cross_year 1 gets its label from MonthFormatter.shiftMonth,
                    // shifting start_date by index. Any other book gets its year plus a two-digit
                    // month, so index 3 gives "<year>-03" and index 11 gives "<year>-11".
                    if (book!!.cross_year == 1) {
                        tv_prompt.text = MonthFormatter.shiftMonth(book!!.start_date, index)
                    } else {
                        tv_prompt.text = java.lang.String.format("%d-%s", book!!.year, if (index < 10) ("0$index") else (index))
                    }
                    iv_pre.visibility = View.VISIBLE
                    if (index == 12) {
                        iv_next.visibility = View.INVISIBLE
                    } else {
                        iv_next.visibility = View.VISIBLE
                    }
                } else {
                    // Without a book there is no month to label, so the label is cleared and both
                    // arrows are hidden.
                    tv_prompt.text = ""
                    iv_pre.visibility = View.INVISIBLE
                    iv_next.visibility = View.INVISIBLE
                }
            }
        }
    }

    public override fun loadFailNecessary(loadBean: LoadBean<*>?) {
    }

    private fun openPageEditor() {
        // The editor needs both the book id and the current page's id and type, so it does not
        // open until both have loaded.
        if (book == null || currentPage == null) {
            return
        }
        val intent = Intent(this, BookStyleSelfEditActivity::class.java)
        intent.putExtra("book_id", book_id)
        intent.putExtra("content_id", "0")
        intent.putExtra("page_id", currentPage!!.page_id)
        intent.putExtra("page_type", currentPage!!.page_type)
        ShiqiUtils.launchActivity(this, intent)
    }

    override fun longPressElement(selfEditParma: SelfEditParma?) {
        super.longPressElement(selfEditParma)
        // img_url is preferred over url. At most one address is sent, so the viewer always opens
        // at position 0. If neither address is set, nothing opens.
        if (selfEditParma!!.isPicture) {
            val urls = ArrayList<String>()
            if (!StringUtils.isEmpty(selfEditParma.img_url)) {
                urls.add(selfEditParma.img_url)
            } else if (!StringUtils.isEmpty(selfEditParma.url)) {
                urls.add(selfEditParma.url)
            }
            if (urls.size > 0) {
                val intent = Intent(this, PhotoPreviewActivity::class.java)
                intent.putExtra("photos", urls)
                intent.putExtra("index", 0)
                startActivity(intent)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvc_back, R.id.tv_back -> {
                finish()
            }
            R.id.ib_order -> {
                // Despite its name, print() only shows the order popup for this book.
                print()
            }
            R.id.ib_edit -> openPageEditor()
            R.id.iv_pre -> flipPre()
            R.id.iv_next -> flipNext()
            R.id.iv_check_por -> {
                // switch to the portrait preview of the same book
                startActivity(Intent(this, CalendarPortraitPreviewActivity::class.java).putExtra("book_id", book_id))
                // Finishing here means Back from the portrait preview skips this screen.
                finish()
            }
        }
    }

    override fun bookCoreParentView(): ViewGroup {
        return fl_container
    }

    private fun print() {

        if (book == null) {
            return
        }
        // The cart takes its books as a parcelable ArrayList extra, so the single book is wrapped
        // in a list. The list is captured by the listener below.
        val b = java.util.ArrayList<BookShelf>()
        b.add(book!!)

        val popup = OrderBookPreviewPopup(this)
        popup.setOrderListener(object : OrderBookPreviewPopup.OrderListener{
            override fun onOrderConfirmed() {
                // The cart opens only after the user confirms in the popup. Dismissing the popup
                // leaves this screen unchanged.
                startActivity(Intent(this@CalendarPreviewActivity, ShoppingCartActivity::class.java).apply {
                    putParcelableArrayListExtra("booksInfo", b)
                })
                return
            }
        })
        // The window's decor view serves as the popup's anchor, so it is shown over the whole
        // screen.
        popup.show(window.decorView)
    }
}

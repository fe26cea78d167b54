/*
 * Shows a calendar preview in a web view and feeds it data from three loads: the book's
 * attributes, its page list and its custom data. Each load is paired with a flag that the page
 * sets through its bridge when it asks for that data (isStart, isGetPage, isCustom). Both the
 * load-success path and the bridge callback call the same push method, so whichever of the two
 * arrives second sends the script. logBean collects timestamps from onCreate until the pages are
 * delivered. EventBus edit events reload pages or custom data, and buttons lead to the full
 * preview, the editor and ordering.
 */
package com.ixrevo.android

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import androidx.appcompat.app.AppCompatActivity
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.SelfEditJsBridge
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.WebViewUtils
import com.ixrevo.activity.BookStyleSelfEditActivity
import com.ixrevo.activity.CalendarPreviewActivity
import com.ixrevo.activity.ShoppingCartActivity
import com.ixrevo.aliyun.AliyunLog
import com.ixrevo.aliyun.BookPreviewLogBean
import com.ixrevo.bean.BookCustom
import com.ixrevo.bean.BookShelf
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.RequestStatus
import com.ixrevo.model.impl.BookModle
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.widget.pw.OrderBookPreviewPopup
import kotlinx.android.synthetic.main.activity_calendar_portrait_preview.*
import org.json.JSONArray
import org.json.JSONObject

class CalendarPortraitPreviewActivity : AppCompatActivity() , LoadMgr.LoadListener, View.OnClickListener {
    lateinit var jsNativeBridge: SelfEditJsBridge
    lateinit var bookModle: BookModle
    val LOAD_BOOK_DETAIL = 1
    val LOAD_PAGE_INFO = 2
    val LOAD_DATE_REMARK = 3
    var book: BookShelf? = null
    var bookCustom: BookCustom? = null
    val url = "https://www.publisher.example/simple/client/#/thumbforclient"

    var isCustom = false
    var isGetPage = false
    var isStart = false
    /**
     * Assigns the raw bookCustom response text to window.jsBridge.book.custom as a JavaScript
     * expression. It is called from both loadSuccess and the setCustom callback, and does nothing
     * until both the data and the flag are present.
     */
    private fun customToJs() {

        if (!TextUtils.isEmpty(bookCustom?.response) && isCustom) {
            var scriptWithCallback = "window.jsBridge.book.custom=" + bookCustom?.response + ";"
            WebViewUtils.runScript(wv, scriptWithCallback)
        }
    }
    /**
     * Runs only when the book is loaded and the page has called start. It takes the first element
     * of the response's "books" array and passes it to an inline setAttr function. A missing or
     * empty array sends nothing, and parse errors are only printed.
     */
    private fun initCalendar() {
        if (book != null && isStart) {
            logBean.nativeReadyTime = System.currentTimeMillis()
            if (!TextUtils.isEmpty(book?.response)) {
                try {
                    val json = JSONObject(book?.response)
                    var jsonArray = json.optJSONArray("books")
                    if (jsonArray != null && jsonArray.length() > 0) {

                        // firstBook is joined into the script through its string form, so a JSON
                        // object becomes a literal argument.
                        var firstBook = jsonArray.get(0)
                        var scriptWithCallback = " function setAttr(attr){ var attr_time =new Date().getTime(); window.jsBridge.book.attr=attr;return [attr_time];}" +
                                " setAttr(" + firstBook + ")"
                        WebViewUtils.runScriptWithCallback(wv, scriptWithCallback, ValueCallback<String> { value ->
                            if (!StringUtils.isEmpty(value)) {

                                // The callback value is the script's return value serialised as
                                // JSON; for example, "[123]" yields 123 for jsSetAttrTime.
                                var jsonArray = JSONArray(value)
                                logBean.jsSetAttrTime = jsonArray.optLong(0)
                            }
                        })

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    var book_id: String? = ""

    var response: String = ""
    private fun initLisenter() {
        iv.setOnClickListener(this)
        tv_order.setOnClickListener(this)
        tv_edit.setOnClickListener(this)
        ib_left_back.setOnClickListener(this)
    }

    private fun initViews() {
        // book_id is null when the extra is absent; loadBookCustom then skips the lookup and the
        // custom load reports failure.
        book_id = intent.getStringExtra("book_id")
        jsNativeBridge = SelfEditJsBridge(this@CalendarPortraitPreviewActivity, wv)
        bookModle = BookModle(this)
    }

    private fun initwebView() {
        wv.setWebview(url)
        wv.setUseLocalPic(false)
        // The page reaches jsNativeBridge under the name "nativeBridge", and the overrides below
        // react to its calls.
        wv.addJavascriptInterface(jsNativeBridge, "nativeBridge")
        jsNativeBridge.setJsNativeBridgeCallback(object : SelfEditJsBridge.JsNativeBridgeCallback() {
            override fun clickPage(jb: SelfEditJsBridge?, position: String?) {
                super.clickPage(jb, position)
            }

            override fun editCalendar(jb: SelfEditJsBridge?, pageType: String, pageId: String) {
                super.editCalendar(jb, pageType, pageId)
                startEdit(pageType, pageId)
            }
            override fun getPages(jb: SelfEditJsBridge?) {
                super.getPages(jb)

                // The flag is set before posting, so pagesToJs on the UI thread sees it even if
                // the page data loaded earlier.
                isGetPage = true
                runOnUiThread {
                    pagesToJs()
                }
            }

            override fun start(jb: SelfEditJsBridge?) {
                super.start(jb)
                // jsReadyTime marks when the page signalled it was ready for the book attributes.
                logBean.jsReadyTime = System.currentTimeMillis()
                isStart = true
                runOnUiThread {
                    initCalendar()
                }
            }

            override fun setCustom(jb: SelfEditJsBridge?) {
                super.setCustom(jb)
                isCustom = true
                runOnUiThread {
                    customToJs()
                }
            }
        })
    }

    /**
     * Unlike initCalendar, this passes the whole response object, not only its "pages" array, to
     * setPages; the array only has to be non-empty. After the page replies, endTime is taken. The
     * preview is reported only if more than 5000 ms have passed since a non-zero startTime; for
     * example, a start of 1000 and an end of 7200 give 6200, which is reported. Resetting
     * startTime to 0 keeps page reloads after edit events from being reported again.
     */
    private fun pagesToJs() {
        if (!TextUtils.isEmpty(response) && isGetPage) {
            try {
                val json = JSONObject(response)
                val jsonArray = json.optJSONArray("pages")
                if (jsonArray.length() > 0) {

                    var scriptWithCallback = " function setPages(pages){ var page_time =new Date().getTime(); window.jsBridge.book.pages=pages;return [page_time];} " +
                            "setPages(" + json + ")"
                    WebViewUtils.runScriptWithCallback(wv, scriptWithCallback, ValueCallback<String> { value ->
                        if (!StringUtils.isEmpty(value)) {
                            val jsonArray = JSONArray(value)
                            logBean.jsSetPageTime = jsonArray.optLong(0)
                        }
                        logBean.endTime = System.currentTimeMillis()
                        if (logBean.endTime - logBean.startTime > 5000 && logBean.startTime != 0L) {
                            aliyunLog = AliyunLog()
                            aliyunLog.reportPreview(logBean, "Android_Calendar_Por")
                        }
                        logBean.startTime=0

                    })


                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //打印
    private fun print() {
        // Ordering is unavailable until the book detail load has filled book.
        if (book == null) {
            return
        }
        val booksInfo = java.util.ArrayList<BookShelf>()
        book?.let {

            booksInfo.add(it)

        }
        // The popup is anchored to the window's decor view; confirming it opens the final check
        // dialog with a one-element book list.
        val pop = OrderBookPreviewPopup(this)
        pop.setOrderListener(object : OrderBookPreviewPopup.OrderListener {
            override fun onOrderConfirmed() {
                showCheckDialog(booksInfo)
            }
        })
        pop.show(window.decorView)

    }

    //下单弹框
    private fun showCheckDialog(booksInfo: ArrayList<BookShelf>) {
        val check = ConfirmDialog(this, "下单须知", "点击开始下单，将按此刻提交的内容印制，不可再修改。还要再仔细检查一遍吗？", "开始下单", "再查查")
        check.show()
        // The listener is attached after show, so it is in place before the user can press a
        // button.
        check.setListener(OrderConfirmListener(check, this, booksInfo))
    }

    /**
     * A static nested class that holds the dialog, the activity and the list. Confirm dismisses
     * the dialog and opens the shopping cart with the list as the "booksInfo" parcelable extra;
     * cancel only dismisses.
     */
    private class OrderConfirmListener(private val dialog: ConfirmDialog, private val activity: CalendarPortraitPreviewActivity, private val books: ArrayList<BookShelf>) : ConfirmDialog.ConfirmDialogListener {

        override fun onConfirm() {
            dialog.dismiss()
            val intent = Intent(activity, ShoppingCartActivity::class.java)

            intent.putParcelableArrayListExtra("booksInfo", books)
            activity.startActivity(intent)

        }

        override fun onCancel() {
            dialog.dismiss()
        }
    }

    /**
     *
     * @param type 页面类型
     */
    private fun startEdit(type: String, id: String) {
        // content_id is always "0". The page type is parsed to an int, so a non-numeric type
        // throws. This screen finishes after launching the editor, and edit events bring about
        // reloads elsewhere.
        val contentId = "0"
        val pageId = id
        val pageType = Integer.parseInt(type)
        val intent = Intent(this, BookStyleSelfEditActivity::class.java)
        intent.putExtra("book_id", book_id)
        intent.putExtra("isCallbackPreview", true)
        intent.putExtra("content_id", contentId)
        intent.putExtra("page_id", pageId)
        intent.putExtra("page_type", pageType)
        ShiqiUtils.startActivity(this, intent)
        finish()
    }

    private fun loadBookCustom(): Boolean {
        // toLong throws on a non-numeric id. Success depends only on whether getBookCustom
        // returned non-null.
        bookCustom = book_id?.toLong()?.let {
            bookModle.getBookCustom(it)
        }
        return bookCustom != null

    }

    /**
     * Nothing is prepared before a load starts.
     */
    override fun loadPre(tag: Int) {

    }

    override fun loadFail(loadBean: LoadBean<*>?) {
        // The same failure toast is shown for every tag.
        ToastUtils.showToast(this, "数据加载失败，请退出重新加载")
    }

    /**
     * Dispatches by tag. Each branch retries its push method, which sends data only once the
     * page's matching bridge call has arrived.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        val tag = loadBean.tag
        if (tag == LOAD_BOOK_DETAIL) {
            initCalendar()
            logBean.attrLoadTime = System.currentTimeMillis()
        } else if (tag == LOAD_PAGE_INFO) {
            logBean.pageLoadTime = System.currentTimeMillis()
            val requestStatus = loadBean.t as RequestStatus<*>
            // Stored so that a later getPages callback can still send it.
            response = requestStatus.result
            pagesToJs()
        } else if (tag == LOAD_DATE_REMARK) {
            customToJs()
        }
    }

    /**
     * A shared timing record written by onCreate, loadSuccess, the bridge callbacks and the script
     * callbacks.
     */
    var logBean=BookPreviewLogBean()
    /**
     * Builds the LoadBean for a tag; isSucc decides whether loadSuccess or loadFail follows.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val load = LoadBean<Any?>()
        // book 是空的话，加载bookInfo
        load.tag = tag

        if (tag == LOAD_BOOK_DETAIL) {

            // The shelf lookup runs only while book is null, so a repeated detail load reuses the
            // first result.
            if (book == null) {
                val booksInfo = bookModle.getBookShelvesByAttrs(book_id)
                if ((booksInfo?.size as Int) > 0) {
                    book = booksInfo[0]
                }
            }
            load.isSucc = book != null

        } else if (tag == LOAD_PAGE_INFO) {
            // Page info is fetched again on every call, which is why edit events re-request this
            // tag.
            val status = bookModle.loadBookPage(book_id, "")
            load.t = status
            load.isSucc = status.isSuccess

        } else if (tag == LOAD_DATE_REMARK) {
            // The custom load succeeds only when a BookCustom was found.
            load.isSucc = loadBookCustom()

        }

        return load
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv -> {
                val intent = Intent(this, CalendarPreviewActivity::class.java)
                intent.putExtra("book_id", book_id)
                startActivity(intent)
            }
            R.id.tv_edit -> {
                // Opens the editor with page type 5 and page id "0".
                startEdit("5", "0")
                finish()
            }
            R.id.tv_order -> {
                print()
            }
            R.id.ib_left_back -> {
                finish()
            }


        }
    }

    /**
     * Assigned only inside pagesToJs, just before the report that uses it.
     */
    lateinit var aliyunLog: AliyunLog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_portrait_preview)
        EventBus.getDefault().register(this)
        // startTime is set before the loads begin, so the report covers the full time until the
        // pages are delivered.
        logBean.startTime=System.currentTimeMillis()
        initViews()
        initwebView()
        initLisenter()
        // The three loads are started together and may finish in any order relative to the bridge
        // callbacks; the flags in each push method allow for this.
        LoadMgr.getInstance().load(this, this, true, LOAD_BOOK_DETAIL)
        LoadMgr.getInstance().load(this, this, true, LOAD_PAGE_INFO)
        LoadMgr.getInstance().load(this, this, true, LOAD_DATE_REMARK)

    }

    override fun onDestroy() {
        super.onDestroy()
        if (wv != null) {
            // Releases the web view when the screen is destroyed.
            wv.release()
        }
        // Unregisters the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this)
    }

    //编辑成功后刷新ps数据
    fun onEventMainThread(mAction: EventAction) {
        // "edit_book_success" and "save_cover" reload the pages, and "ACTION_AddRemarkSuccess"
        // reloads the custom data; other actions are ignored.
        when (mAction.action) {
            "edit_book_success", "save_cover" -> {
                LoadMgr.getInstance().load(this, this, true, LOAD_PAGE_INFO)
            }
            "ACTION_AddRemarkSuccess" -> {
                LoadMgr.getInstance().load(this, this, true, LOAD_DATE_REMARK)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (wv != null) {
            // Web view timers are paused and resumed with the activity's onPause and onResume.
            wv.pauseTimers()
        }
    }

    override fun onResume() {
        super.onResume()
        if (wv != null) {
            wv.resumeTimers()
        }
    }
}

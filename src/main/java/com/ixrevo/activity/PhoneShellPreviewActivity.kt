/*
 * Shows a web-based product preview for one book and leads on to ordering it. The launching intent
 * picks the product page and its title. Three background loads fetch the shelf entry, the page
 * data and the layout, and the embedded page reports through the bridge when it has started and
 * when it wants pages. The loads and the start callback can finish in any order, and each calls
 * renderPreview, which hands data to the page only once the shelf, layout, pages and started flag
 * are all present. Confirming an order passes the book id and any list data to the shopping cart.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.ixrevo.Utils.DialogUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.SelfEditJsBridge
import com.ixrevo.android.R
import com.ixrevo.bean.BookShelf
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.BookModle
import com.ixrevo.myView.BaseXwalkView
import com.ixrevo.myView.ConfirmDialog
import org.json.JSONObject

class PhoneShellPreviewActivity : AppCompatActivity() {

    /**
     * Zero means no book was passed; initData then starts no loads, so the preview is never
     * filled.
     */
    private var bookId: Long = 0
    private lateinit var webView: BaseXwalkView
    private lateinit var jsNativeBridge: SelfEditJsBridge
    /**
     * Set only by the page's start callback; renderPreview waits for it so data is not sent before
     * the page can take it.
     */
    private var started = false
    private var listData: ArrayList<String>? = null
    private val bookModel by lazy { BookModle(this) }
    private var bookShelf: BookShelf? = null
    /**
     * Filled by load tag 3, with its config replaced by that config's default entry.
     */
    private var layout: JSONObject? = null
    /**
     * Filled by load tag 2; the page receives it only when it asks through getPages, while
     * renderPreview merely checks that it is present.
     */
    private var pages: JSONObject? = null
    /**
     * Stays empty when the intent has no type extra, in which case no branch below matches and url
     * and title stay empty.
     */
    private var type=""
    private var url=""
    private var title=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_shell_preview)
        bookId = intent.getLongExtra("book_id", 0)
        // initIntent must come before setupWebView so url is set when the page loads; initView
        // must also come before it, because setupWebView reads the lateinit webView and
        // jsNativeBridge.
        initIntent()
        initView()
        initData()
        setupWebView()
    }

    private fun initIntent() {
        val typeExtra=intent.getStringExtra("type")
        listData=intent.getStringArrayListExtra("listdata")
        var frame=intent.getIntExtra("frame",0)
        if(typeExtra!=null){
            // A type extra that is present but empty falls back to 10; a missing one leaves type
            // empty.
            type = if(TextUtils.isEmpty(typeExtra)) "10" else typeExtra //默认手机壳
        }
        // Each case sets the page url and the title. Case 10 shows its own order button, and every
        // other case shows the status bar, whose action opens the same order dialog.
        when(type){
            "10" ->{    //手机壳
                findViewById<AppCompatTextView>(R.id.phone_preview_order).visibility =
                    View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.phone_preview_order)
                        .setOnClickListener { showOrderDialog() }
                url=shellOrderUrl
                title="手机壳预览"
            }

            "20" ->{    //T恤
                findViewById<RelativeLayout>(R.id.rl_status).visibility =
                    View.VISIBLE
                url=tShirtUrl
                title="T恤预览"
                findViewById<TextView>(R.id.tv_status_action)
                    .setOnClickListener { showOrderDialog() }

            }

            "16" ->{   //相框
                findViewById<RelativeLayout>(R.id.rl_status).visibility =
                    View.VISIBLE
                url=woodenTableUrl
                title="相框预览"
                findViewById<TextView>(R.id.tv_status_action)
                    .setOnClickListener { showOrderDialog() }

            }
            "17" ->{   //装饰画
                findViewById<RelativeLayout>(R.id.rl_status).visibility =
                    View.VISIBLE
                url=adornmentPictureUrl
                title="装饰画预览"
                findViewById<TextView>(R.id.tv_status_action)
                    .setOnClickListener { showOrderDialog() }

            }
            "11" ->{   //装饰桌
                findViewById<RelativeLayout>(R.id.rl_status).visibility =
                    View.VISIBLE
                url=decorTableOrderUrl
                title="摆台预览"
                findViewById<TextView>(R.id.tv_status_action)
                    .setOnClickListener { showOrderDialog() }

            }
            "22" ->{   //画框
                findViewById<RelativeLayout>(R.id.rl_status).visibility =
                    View.VISIBLE
                // frame 1 selects daikuangTableUrl; any other value, including the default 0 when
                // the extra is missing, selects squareTableUrl.
                if(frame==1){
                    url=daikuangTableUrl
                }else {
                    url=squareTableUrl
                }
                title="摆台预览"
                findViewById<TextView>(R.id.tv_status_action)
                    .setOnClickListener { showOrderDialog() }

            }
            "23" ->{   //摆台
                findViewById<RelativeLayout>(R.id.rl_status).visibility =
                    View.VISIBLE
                url=previewUrl
                title="摆台预览"
                findViewById<TextView>(R.id.tv_status_action).setOnClickListener { showOrderDialog() }

            }

        }
        findViewById<AppCompatTextView>(R.id.tv_center).setText(title)

    }

    private fun setupWebView() {
        // The loading dialog is dismissed only in getPages, so it stays up until the page asks for
        // its pages.
        DialogUtils.showLoading(this, "加载中......")
        webView.setWebview(url)
        // The page reaches jsNativeBridge under the name nativeBridge.
        webView.addJavascriptInterface(jsNativeBridge, "nativeBridge")

        jsNativeBridge.setJsNativeBridgeCallback(object :
            SelfEditJsBridge.JsNativeBridgeCallback() {
            override fun start(jsBridge: SelfEditJsBridge?) {
                super.start(jsBridge)
                started = true
                // Posted to the UI thread; when all three loads are already done, this call is the
                // one that sends data to the page.
                runOnUiThread { renderPreview() }
            }

            override fun getPages(jsBridge: SelfEditJsBridge?) {
                super.getPages(jsBridge)
                runOnUiThread {
                    // Sends pages in its string form as it stands at that moment, then closes the
                    // loading dialog.
                    jsBridge?.setPages("$pages")
                    DialogUtils.dismissLoadingDialog()
                }
            }
        })
    }

    private fun initData() {
        if (bookId != 0L) {
            // Tags 1, 2 and 3 select the branch in loading. Each success calls renderPreview, so
            // whichever of these loads or the page start comes last renders the preview.
            LoadMgr.getInstance().load(loadCallback, this, true, 1)
            LoadMgr.getInstance().load(loadCallback, this, false, 2)
            LoadMgr.getInstance().load(loadCallback, this, false, 3)
        }
    }

    private fun initView() {
        webView = findViewById(R.id.phone_preview_view)
        webView.settings.setSupportZoom(false)
        jsNativeBridge = SelfEditJsBridge(this, webView)
        findViewById<ImageButton>(R.id.phone_preview_back).setOnClickListener { finish() }
    }

    /**
     * loading fills the shared fields and reports its outcome in the returned bean's isSucc;
     * loadSuccess only triggers renderPreview, which does nothing until all data is ready.
     */
    private val loadCallback = object : LoadMgr.LoadListener {
        override fun loadSuccess(loadBean: LoadBean<*>?) {
            renderPreview()
        }

        override fun loadFail(loadBean: LoadBean<*>?) {
            Toast.makeText(
                this@PhoneShellPreviewActivity, "加载失败！", Toast
                    .LENGTH_LONG
            ).show()
        }

        override fun loading(tag: Int): LoadBean<*> {
            val loadBean = LoadBean<Any>()
            loadBean.tag = tag

            when (tag) {
                1 -> {
                    val list = getBookModel().getBookShelvesByAttrs(bookId.toString())
                    // Only the first shelf returned is kept; an empty list leaves bookShelf null
                    // and marks the load as failed.
                    if (list.isNotEmpty()) {
                        bookShelf = list[0]
                    }
                    loadBean.isSucc = bookShelf != null
                }

                2 -> {
                    val loadPageRes = getBookModel().loadBookPage(bookId.toString(), "0")
                    pages = JSONObject(loadPageRes.result)
                    loadBean.isSucc = loadPageRes.isSuccess
                }

                3 -> {
                    val loadLayout = getBookModel().getPageStyle(bookId.toString(), 0)
                    loadBean.isSucc = loadLayout.isSuccess
                    layout = JSONObject(loadLayout.result)
                    // Lifts the default entry up one level: config: {default: {a: 1}} becomes
                    // config: {a: 1}, so the page receives only the default configuration.
                    val config = layout?.getJSONObject("config")
                    val default = config?.getJSONObject("default")
                    layout?.put("config", default)
                }
            }
            return loadBean
        }

        override fun loadPre(tag: Int) {
        }
    }

    // the lazy property above has a JVM getter of this name too
    @JvmName("bookModelOf")
    private fun getBookModel(): BookModle {
        return bookModel
    }

    // Hands the book data and layout to the page once all loads are done and the page has started
    private fun renderPreview() {
        // The fields are copied to locals so the null checks below smart-cast them.
        val bookShelf = bookShelf
        val layout = layout
        val pages = pages
        if (bookShelf != null && layout != null && pages != null && started) {
            // The page gets only the first entry of the shelf response's books array, followed by
            // the layout.
            val shelfData = JSONObject(bookShelf.response).getJSONArray("books").get(0)
            jsNativeBridge.attr(shelfData.toString())
            jsNativeBridge.layout("$layout")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.release()
    }

    override fun onPause() {
        super.onPause()
        // Paired with resumeTimers in onResume, so the page's timers stop while the screen is not
        // in the foreground.
        webView.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        webView.resumeTimers()
    }

    companion object {
        /**
         * The timestamp is read once, when the companion object is initialised, so every preview
         * opened in the same process uses the same time value.
         */
        private val shellOrderUrl =
            "https://www.printpreview.example/simple/client/#/shellorderview?time=" + System.currentTimeMillis()

        private val adornmentPictureUrl =
            "https://www.printpreview.example/simple/client/#/adornmentpicture" //装饰画

        private val decorTableOrderUrl =
            "https://www.printpreview.example/simple/client/#/decortableorderview"  //摆台

        private val woodenTableUrl =
            "https://www.printpreview.example/simple/client/#/woodentable" //相框

        private val tShirtUrl =
            "https://www.printpreview.example/simple/client/#/tshirt" //T恤

        private val squareTableUrl =
            "https://www.printpreview.example/simple/client/#/squaretale" //正方形画框

        private val daikuangTableUrl =
            "https://www.printpreview.example/simple/client/#/daikuangtable" //带框画框

        private val previewUrl =
            "https://www.printpreview.example/simple/client/#/preview" //摆台
    }

    private fun showOrderDialog() {
        val confirmDialog = ConfirmDialog(
            this, "下单须知",
            "点击开始下单，将按此刻提交的内容印制，不可再修改。还要再仔细检查一遍吗？", "开始下单", "再查查"
        )
        confirmDialog.show()
        // Only a confirm listener is set, so only confirming opens the cart.
        confirmDialog
            .setOnConfirmListener { openShoppingCart(true) }
    }

    private fun openShoppingCart(confirmed: Boolean) {
        val intent = Intent(this, ShoppingCartActivity::class.java)
        // List data is forwarded only when present and non-empty; the cart always receives
        // book_ids as a one-element string array holding this book id.
        if (listData!=null&&listData?.size!!>0) {
            intent.putStringArrayListExtra(
                "listdata",
                listData
            )
        }
        intent.putExtra("book_ids", arrayOf("$bookId"))
        startActivity(intent)
    }
}

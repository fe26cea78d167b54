package com.ixrevo.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.config.Constants
import app.util.codec.Base642
import cn.finalteam.galleryfinal.UploadProgressDialog
import com.bumptech.glide.Glide
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.swipe.touch.OnItemMoveListener
import com.github.jdsjlzx.swipe.touch.OnItemMovementListener
import com.landenix.framework.app.Ioc
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.image.ImageUtil
import com.landenix.framework.util.FileUtils
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.DialogUtils
import com.ixrevo.Utils.FileUriUtils
import com.ixrevo.Utils.ImageUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.SelfEditJsBridge
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.WebViewUtils
import com.ixrevo.adapter.PhotoBookOrderingAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.BookShelf
import com.ixrevo.bean.ContentPage
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.PhotoBookOrderingBean
import com.ixrevo.model.BookRepository
import com.ixrevo.model.impl.BookModle
import com.ixrevo.myView.BaseXwalkView
import com.ixrevo.myView.FullyGridLayoutManager
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_photo_book_ordering.*
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 写真调序
 */
class PhotoBookOrderingActivity : AppCompatActivity(),LoadMgr.NecessaryLoadListener,UploadProgressDialog.UploadDialogListener{

    /**
     * Tag passed to LoadMgr; loading and loadSuccess branch on it to fetch the book and its pages.
     */
    val BOOKDETAIL = 4 //获取书籍详情
    /**
     * Save-order tag; loadSuccessNecessary compares against the literal 5, so this value must stay
     * 5.
     */
    val TAGBOOKSORt = 5 //调序

    /**
     * Page loaded into wv_import; it renders the page thumbnails and reports each one back through
     * the nativeBridge interface.
     */
    val url = "https://www.photobook.example/simple/mobile/#/app/dragimg"

    private var mDataAdapter: PhotoBookOrderingAdapter? = null
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null

    private var jsNativeBridge: SelfEditJsBridge? = null

    /**
     * Read from the intent in intData (0 when absent); it keys the cached image paths and the sort
     * request.
     */
    var book_id: Long = 0
    var page_id: String? = null
    var content_id: String? = null

    /**
     * Created in intData; loading dereferences it with !!, so intData must run before any load is
     * started.
     */
    var iBookModle: BookRepository? = null

    /**
     * Set on the first successful injection so setPageDate pushes data to the web page at most
     * once.
     */
    var isSeted = false //是否已向页面设置数据

    /**
     * Built in loading from the raw page response; loadSuccess replaces its "pages" array with
     * only the pages that need re-rendering before it is injected into the web page.
     */
    var pageIdResponse: JSONObject? = null //加载的图片列表
    var book: BookShelf? = null
    /**
     * The fixed slots are assigned in loadSuccess and showHeadData and get their img filled in by
     * getBookPages.
     */
    var coverOrderingBean: ContentPage? = null//封面
    var feiyeOrderingBean: ContentPage? = null//扉页
    var copyrightOrderingBean: ContentPage? = null//版权
    var backcoverOrderingBean: ContentPage? = null//封底

    /**
     * Set by the web view's intercept callback; together with loaded data it is one of the two
     * conditions setPageDate waits for.
     */
    var isPageFinish = false//onPageFinished
    /**
     * Set when the bridge's start callback fires.
     */
    var isStart = false //画板加载完成

    //所有图像数据(排除版权、封面、封底、扉页)
    var allPageDatas: ArrayList<ContentPage>? = null

    //已经取得的图片数
    var acceptPictureCount = 0
    /**
     * Set in setPageDate to the number of pages sent to the web page, while acceptPictureCount
     * counts each non-empty getBookPages callback.
     */
    var allCount = 0

    /**
     * Becomes true only after a completed grid move; until then the save button does nothing.
     */
    var isOrderinged = false//是否进行了调序

    /**
     * Plays the same slide animation pair used on entry.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_book_ordering)
        // intData must run before initRecycleView because it sets book_id, which initRecycleView
        // passes to the grid adapter.
        intData()

        initRecycleView()

        iv_ordering_toggle_icon.setOnClickListener {
            // Closing through this icon reports RESULT_OK to the caller, whether or not the order
            // was saved.
            setResult(RESULT_OK)
            finish()
        }

        tvc_save.setOnClickListener {
            if (isOrderinged) {
                // Runs loading with TAGBOOKSORt behind a dialog; the result comes back to
                // loadSuccess and loadSuccessNecessary.
                LoadMgr.getInstance().loadWithDialog(this, this, true, TAGBOOKSORt, "努力保存中！请不要离开我...")
            }
        }
        btn_cover_skip!!.setOnClickListener { flipPage(coverOrderingBean) }
        // When the theme is not "4", showHeadData shows the back cover in the flyleaf slot, so
        // this button falls back to the back cover when no flyleaf exists.
        btn_feiye_skip!!.setOnClickListener { flipPage(feiyeOrderingBean ?: backcoverOrderingBean)}
        btn_copyright_skip!!.setOnClickListener { flipPage(copyrightOrderingBean) }
        btn_backcover_skip!!.setOnClickListener { flipPage(backcoverOrderingBean) }
    }

    /**
     * Posts ACTION_PHOTO_FLIP with content_id "-1" for the cover, "-2" for the back cover and "0"
     * for any other page type, plus the page_id as a Long, then closes; a null page does nothing.
     */
    private fun flipPage(orderingBean: ContentPage?) {
        orderingBean?.run {
            var content_id = when (page_type) {
                Constants.TypeCodes.COVER -> "-1"
                Constants.TypeCodes.BACK_COVER -> "-2"
                else -> "0"
            }
            var intent = Intent()
            intent.putExtra("content_id", content_id)
            intent.putExtra("page_id", page_id.toLong())
            EventBus.getDefault().post(EventAction("ACTION_PHOTO_FLIP", intent))
            finish()
        }
    }

    private fun initBook() {
        // Theme "4" gets the footer with its own back-cover slot, which matches the branch choice
        // in showHeadData.
        if ("4" == book?.content_theme_type) {
            ll_footer.visibility = View.VISIBLE
        }
    }

    private fun initRecycleView() {
        //设置默认动画
        mRecyclerView.layoutManager = FullyGridLayoutManager(this,3)
        // Drag is the only interaction: pull-to-refresh and load-more stay off, and long press
        // starts a drag.
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        allPageDatas = ArrayList<ContentPage>()

        mRecyclerView.setPullRefreshEnabled(false)
        mRecyclerView.setLoadMoreEnabled(false)

        mRecyclerView.setLongPressDragEnabled(true)

        // The adapter is given the same allPageDatas list that onItemMove reorders, so list moves
        // show in the grid after the notify call.
        mDataAdapter = PhotoBookOrderingAdapter(allPageDatas, book_id)
        mLRecyclerViewAdapter = LRecyclerViewAdapter(this, mDataAdapter)
        mLRecyclerViewAdapter!!.setLoadMoreEnabled(false)

        // ItemMovementFlags allows dragging in all four directions and disables swipe.
        mRecyclerView.setOnItemMovementListener(ItemMovementFlags())
        mRecyclerView.setOnItemMoveListener(object : OnItemMoveListener {
            var leftItemView = 0
            var rightItemView = 0
            var isClick = false
            override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
                var fromPosition = fromPosition
                var toPosition = toPosition
                // LRecyclerViewAdapter puts one header before the data, so adapter positions are
                // shifted by one; dragging from adapter position 3 to 5 moves list index 2 to 4.
                fromPosition -= 1//减去头部
                toPosition -= 1
                //拖动为封底 不允许调整，封底不能调整到拖动的位置
                if (fromPosition < allPageDatas!!.size) {
                    var page = allPageDatas?.get(fromPosition)
                    if (page != null && page.page_type == Constants.TypeCodes.BACK_COVER) {
                        if (!isClick) {
                            isClick = true
                            ToastUtils.showToast(Ioc.getIoc().application, "封底不能调整顺序")
                        }
                        isClick = false
                        return false
                    }
                }
                if (toPosition < allPageDatas!!.size) {
                    var page = allPageDatas?.get(toPosition)
                    if (page != null && page.page_type == Constants.TypeCodes.BACK_COVER) {
                        if (!isClick) {
                            isClick = true
                            ToastUtils.showToast(Ioc.getIoc().application, "不能调整到封底后面")
                        }
                        isClick = false
                        return false
                    }
                }

                // The list is changed only when both indices are in range; notifyItemMoved gets
                // the header offset added back, so indices 2 to 4 become adapter positions 3 to 5.
                if (fromPosition < allPageDatas!!.size) {
                    if (toPosition < allPageDatas!!.size) {
                        isOrderinged = true
                        FileUriUtils.moveItem(allPageDatas, fromPosition, toPosition)
                        mLRecyclerViewAdapter?.notifyItemMoved(fromPosition + 1, toPosition + 1)
                    }
                }
                // Records the list indices of the last accepted move.
                rightItemView = toPosition
                leftItemView = fromPosition
                isClick = false
                return true
            }

            override fun onItemDismiss(position: Int) {

            }
        })

        // Tapping a grid item opens that page through flipPage; pos indexes allPageDatas directly.
        mDataAdapter?.setOnclickItem {
            pos ->
            flipPage(allPageDatas?.get(pos))
        }
        mRecyclerView.setAdapter(mLRecyclerViewAdapter)

    }


    private fun intData() {
        book_id = intent.getLongExtra("book_id", 0)
        page_id = intent.getStringExtra("page_id")
        content_id = intent.getStringExtra("content_id")

        // The web view gets its URL here but receives page data only later, through setPageDate.
        wv_import.setWebview(url)
        wv_import.setUseLocalPic(false)
        iBookModle = BookModle(this)
        jsNativeBridge = SelfEditJsBridge(this, wv_import)
        // The page's script calls native code through the name "nativeBridge", so this name must
        // match what the page uses.
        if (jsNativeBridge != null) {
            wv_import.addJavascriptInterface(jsNativeBridge, "nativeBridge")
        }

        wv_import.setOnInterceptListener(object : BaseXwalkView.OnInterceptListener {
            override fun onIntercept() {
                // Whichever arrives second, this callback or the BOOKDETAIL result, is the one
                // that actually injects data, because setPageDate checks both.
                isPageFinish = true
                setPageDate()
            }
        })

        jsNativeBridge?.setJsNativeBridgeCallback(object : SelfEditJsBridge.JsNativeBridgeCallback() {
            override fun getBookPages(bridge: SelfEditJsBridge?, pageInfo: String?) {
                super.getBookPages(bridge, pageInfo)
                // The cache file is written before the UI update is posted, on whichever thread
                // delivers this callback. Empty page info is skipped, and invalid JSON is ignored.
                if (!StringUtils.isEmpty(pageInfo)) {
                    try {
                        saveImg(pageInfo)
                    } catch (e: JSONException) {
                    }
                }

                runOnUiThread {
                    if (!StringUtils.isEmpty(pageInfo)) {
                        // Counts every non-empty callback, even when its JSON fails to parse
                        // below.
                        acceptPictureCount++
                        try {
                            val pageJSON = JSONObject(pageInfo)
                            val bean = PhotoBookOrderingBean()
                            bean.image = pageJSON.optString("img")
                            bean.pageId = pageJSON.optLong("page_id")
                            bean.pageType = pageJSON.optInt("page_type")
                            bean.index = pageJSON.optInt("index")


                            // A fixed-slot page gets its img updated and is redrawn through
                            // showHeadData, which prefers the cache file that saveImg has just
                            // written.
                            if (bean.pageType == Constants.TypeCodes.PAGE_COPYRIGHT) {
                                copyrightOrderingBean?.img = bean.image
                                copyrightOrderingBean?.run {
                                    showHeadData(copyrightOrderingBean!!)
                                }
                            } else if (bean.pageType == Constants.TypeCodes.COVER) {
                                coverOrderingBean?.img = bean.image
                                coverOrderingBean?.run {
                                    showHeadData(coverOrderingBean!!)
                                }
                            } else if (bean.pageType == Constants.TypeCodes.PAGE_FLYLEAF) {
                                feiyeOrderingBean?.img = bean.image
                                feiyeOrderingBean?.run {
                                    showHeadData(feiyeOrderingBean!!)
                                }
                            } else if (bean.pageType == Constants.TypeCodes.BACK_COVER) {
                                backcoverOrderingBean?.img = bean.image
                                backcoverOrderingBean?.run {
                                    showHeadData(backcoverOrderingBean!!)
                                }
                            }else {
                                // Grid pages are matched by comparing page_id as text; the first
                                // match gets the image, the whole grid is refreshed, and the
                                // return ends the UI block.
                                for (i in 0 until allPageDatas!!.size) {
                                    val orderingBean = allPageDatas?.get(i)
                                    if (bean.pageId.toString() == orderingBean?.page_id) {
                                        orderingBean?.img = bean.image
                                        mDataAdapter?.notifyDataSetChanged()
                                        return@runOnUiThread
                                    }
                                }
                            }

                        } catch (e: JSONException) {
                        }

                    }

                }
            }

            override fun clickPage(jsNativeBridge: SelfEditJsBridge, page_id: String) {

            }

            override fun start(jsNativeBridge: SelfEditJsBridge) {
                super.start(jsNativeBridge)
                isStart = true
            }


        })
        //---------------加载缩略图-------------------
        DialogUtils.showLoading(this, "缩略图加载中.. 加载完成后可长按调序...")
        LoadMgr.getInstance().load(this, BOOKDETAIL)

    }

    /**
     * Shows the error message, if any, for a failed load of either tag and closes the loading
     * dialog.
     */
    override fun loadFail(loadBean: LoadBean<*>) {
        val msg = loadBean.defaultErrorMsg
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg)
        }
        DialogUtils.dismissLoadingDialog()

    }

    override fun loadSuccess(loadBean: LoadBean<*>) {
        val tag = loadBean.tag
        if (tag == BOOKDETAIL) {
            DialogUtils.dismissLoadingDialog()

            initBook()


            // Pages arrive in book order; each one is sorted into a fixed slot or the grid, and is
            // also checked for a reusable cached thumbnail.
            val pageList = loadBean.t as MutableList<ContentPage?>

            // Collects the pageJson of every page whose cached image is missing or stale; these
            // become the pages the web page renders.
            val appendPageArr = JSONArray()
            if (pageList != null && pageList.size > 0) {
                // The back cover is first taken from the last page. The loop below reassigns it
                // for every BACK_COVER page, so the last such page in the list wins.
                var lastPage: ContentPage? = pageList[pageList.size - 1]
                if (lastPage != null && lastPage.page_type == Constants.TypeCodes.BACK_COVER) {
                    backcoverOrderingBean = lastPage
                }
                for (i in 0 until pageList.size) {
                    var page: ContentPage? = pageList[i]
                    if (page != null && page.page_type == Constants.TypeCodes.BACK_COVER) {
                        backcoverOrderingBean = page
                        showHeadData(page)
                    } else if (page != null && page.page_type == Constants.TypeCodes.COVER) {
                        coverOrderingBean = page
                        showHeadData(page)
                    } else if (page != null && page.page_type == Constants.TypeCodes.PAGE_FLYLEAF) {
                        feiyeOrderingBean = page
                        showHeadData(page)
                    } else if (page != null && page.page_type == Constants.TypeCodes.PAGE_COPYRIGHT) {
                        copyrightOrderingBean = page
                        showHeadData(page)
                    }
                    var picPath = ShiqiUtils.getPageImagePath(book_id.toString() + "", page?.page_id)
                    var bitNameEmpty = false//缓存图片是否不存在
                    if (!StringUtils.isEmpty(picPath)) {
                        // The text between the first and last underscore of the cache path is read
                        // as the cached timestamp; a path ending "x_150_y" with no other
                        // underscores yields 150.
                        val pageMtime = picPath.subSequence(picPath.indexOf("_") + 1, picPath.lastIndexOf("_")).toString()
                        if (!StringUtils.isEmpty(pageMtime)) {
                            // With both timestamps positive, the cache is kept only if the page
                            // time is older and the file is non-empty; for example, a page time of
                            // 100 against 150 keeps it.
                            if (pageMtime.toLong() > 0 && (page?.page_mtime ?: 0L) > 0) {
                                bitNameEmpty = if ((page?.page_mtime ?: 0L) < pageMtime.toLong() && File(picPath).exists() && File(picPath).length() > 0) false else true

                            } else {
                                // Otherwise the cache is kept only when the page time is exactly 0
                                // and the file is non-empty.
                                bitNameEmpty = if (page != null && page.page_mtime == 0L && File(picPath).exists() && File(picPath).length() > 0) false else true
                            }
                        } else {
                            bitNameEmpty = true
                        }
                    } else {
                        bitNameEmpty = true
                    }


                    // The grid excludes all four fixed-slot types and code14 pages; those still
                    // take part in the cache check below.
                    if (page != null && page.page_type != Constants.TypeCodes.PAGE_COPYRIGHT && page.page_type != Constants.TypeCodes.COVER && page.page_type != Constants.TypeCodes.PAGE_FLYLEAF && page.page_type != Constants.TypeCodes.code14 && page.page_type != Constants.TypeCodes.BACK_COVER) {
                        allPageDatas?.add(page)
                    }
                    if (bitNameEmpty) {
                        val pageJSON = JSONObject(page?.pageJson)
                        appendPageArr.put(pageJSON)
                    }
                }
            }//end if

            // Replaces the full page list in pageIdResponse with just the pages needing render, so
            // the web page only draws those.
            pageIdResponse?.put("pages", appendPageArr)
            mDataAdapter?.setDatas(allPageDatas)
            // Tries the injection now; it only proceeds if the web page has already finished
            // loading.
            setPageDate()
        } else if (tag == TAGBOOKSORt) {//保存调序
            // Rebinds the grid to the current order after a successful save.
            mDataAdapter?.setDatas(allPageDatas)
            ToastUtils.showToast(this, "调序成功！")
        }

    }

    override fun loadSuccessNecessary(loadBean: LoadBean<*>) {
        // 5 is TAGBOOKSORt; other screens listening for ACTION_PHOTO_ORDERING reload after a saved
        // reorder.
        if (loadBean.tag == 5) {
            //一次调序保存成功后在此reload相关画面
            EventBus.getDefault().post(EventAction("ACTION_PHOTO_ORDERING", null))
        }
    }

    /**
     * No handling for a failed necessary load or for the pre-load hook.
     */
    override fun loadFailNecessary(loadBean: LoadBean<*>?) {
    }


    override fun loadPre(tag: Int) {
    }

    /**
     * Upload dialog callbacks required by UploadDialogListener; none of them acts here.
     */
    override fun onCancelClicked() {
    }

    override fun onContinueClicked() {
    }

    override fun onCancelUploadClicked() {
    }

    /**
     * Builds the LoadBean for the requested tag; LoadMgr then passes it to loadSuccess or
     * loadFail.
     */
    override fun loading(tag: Int): LoadBean<*>? {
        val bean = LoadBean<Any>()
        bean.tag = tag
        if (tag == BOOKDETAIL) {
            var list: MutableList<BookShelf>? = null
            // The book record is taken from the first shelf match; BOOKDETAIL counts as successful
            // only when it exists.
            list = iBookModle!!.getBookShelvesByAttrs(book_id.toString()+"")
            if (list != null && list.size > 0) {
                book = list[0]
            }
            //获取book详情
            val bookModle = BookModle(this)
            // Requests every page of the book (offset 0, limit Integer.MAX_VALUE).
            val getRuleDetailCB = bookModle.getCoverPages(book_id.toString() + "", 0, Integer.MAX_VALUE, true)
            bean.isSucc = getRuleDetailCB.isSuccess
            bean.t = getRuleDetailCB.t
            // The raw response is kept as JSON for injection; a malformed result throws
            // JSONException out of this method.
            pageIdResponse = JSONObject(getRuleDetailCB.result)
            // Overwrites the earlier success value so a missing book record also fails the load.
            bean.isSucc = getRuleDetailCB.isSuccess and (book != null)

        } else if (tag == TAGBOOKSORt) {
            // One slot per grid entry in current order, where a BACK_COVER entry leaves its slot
            // null; for example, [A, B, BACK] gives ["A", "B", null].
            val delpageIds = arrayOfNulls<String>(allPageDatas!!.size)
            for (i in 0 until allPageDatas!!.size) {
                var delPage = allPageDatas?.get(i)
                if (delPage != null && delPage.page_type == Constants.TypeCodes.BACK_COVER) {
                } else {
                    delpageIds[i] = delPage?.page_id
                }
            }
            val status = iBookModle!!.sortBookPics(book_id, delpageIds)

            // The returned status object is the bean's payload and decides success; the messages
            // are shown by LoadMgr.
            bean.isSucc = status!!.isSuccess
            bean.defaultSuccessMsg = "调序成功"
            bean.defaultErrorMsg = "调序失败"
            bean.t = status
        }
        return bean
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus and releases the web view once the activity is gone.
        EventBus.getDefault().unregister(this)
        if (wv_import != null) {
            wv_import.release()
        }
    }

    override fun onPause() {
        // Pauses analytics and the web view's timers with the activity, and onResume restarts
        // them.
        super.onPause()
        MobclickAgent.onPause(this)
        if (wv_import != null) {
            wv_import.pauseTimers()
            wv_import.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        if (wv_import != null) {
            wv_import.resumeTimers()
            wv_import.onResume()
        }
    }

    /**
     * Injects the book attributes and page list only when data is loaded, the web page has
     * finished and no earlier injection happened.
     */
    fun setPageDate() {
        if (pageIdResponse != null && book != null) {
            if (isPageFinish && !isSeted) {
                isSeted = true
                try {
                    val pageArr = pageIdResponse?.optJSONArray("pages")
                    // allCount is the number of pages the web page was asked to render.
                    allCount = pageArr!!.length()
                    val metadata = book!!.response
                    val metadataJSON = JSONObject(metadata)
                    // Sets the book's stored response JSON as photobook.attr and pageIdResponse as
                    // photobook.pages in the page's script context.
                    WebViewUtils.evaluateJs(wv_import, "window.jsBridge.photobook.attr=$metadataJSON; window.jsBridge.photobook.pages=$pageIdResponse")

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Drag is allowed up, down, start and end, and swiping is disabled, so onItemDismiss is never
     * reached by a swipe.
     */
    internal class ItemMovementFlags : OnItemMovementListener {
        override fun onDragFlags(recyclerView: RecyclerView?, targetViewHolder: RecyclerView.ViewHolder?): Int {
            return ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END
        }

        override fun onSwipeFlags(recyclerView: RecyclerView?, targetViewHolder: RecyclerView.ViewHolder?): Int {
            return 0
        }
    }

    /**
     * Works in two stages: it first shows the page's slot with a placeholder background and
     * spinner, then fills it from the cached file if present and non-empty, otherwise from the
     * Base64 img; if neither works, the spinner stays.
     */
    fun showHeadData(orderingBean: ContentPage) {

        if (orderingBean.page_type == Constants.TypeCodes.COVER) {
            //封面
            coverOrderingBean = orderingBean
            ll_cover?.visibility = View.VISIBLE
            iv_cover?.setBackgroundResource(R.drawable.ordering_page_bg)
            pr_cover_progress_bar.visibility = View.VISIBLE
        } else if (orderingBean.page_type == Constants.TypeCodes.PAGE_COPYRIGHT) {//版权
            copyrightOrderingBean = orderingBean
            ll_copyright?.visibility = View.VISIBLE
            iv_copyright?.setBackgroundResource(R.drawable.ordering_page_bg)
            pr_copyright_progress_bar.visibility = View.VISIBLE
        } else if (orderingBean.page_type == Constants.TypeCodes.PAGE_FLYLEAF) {//扉页
            feiyeOrderingBean = orderingBean
            ll_feiye?.visibility = View.VISIBLE
            iv_feiye?.setBackgroundResource(R.drawable.ordering_page_bg)
            pr_feiye_progress_bar.visibility = View.VISIBLE
        } else if (orderingBean.page_type == Constants.TypeCodes.BACK_COVER) {//封底
            backcoverOrderingBean = orderingBean
            // When the theme is not "4", the back cover is shown in the flyleaf slot, relabelled
            // 封底; otherwise it goes to its own footer slot.
            if (book != null && !"4".equals(book?.content_theme_type)) {
                ll_feiye?.visibility = View.VISIBLE
                iv_feiye?.setBackgroundResource(R.drawable.ordering_page_bg)
                pr_feiye_progress_bar.visibility = View.VISIBLE

                tv_feiye.text = "封底"
            } else {
                ll_backcover.visibility = View.VISIBLE
                iv_backcover?.setBackgroundResource(R.drawable.ordering_page_bg)
                pr_backcover_progress_bar.visibility = View.VISIBLE
            }
        }
        //优先本地生成的包含文字的图片
        val picPath = ShiqiUtils.getPageImagePath(book_id.toString() + "",orderingBean.page_id)

        // The cached file is preferred because it holds the image rendered with text.
        if (!StringUtils.isEmpty(picPath) && File(picPath).exists() && File(picPath).length() > 0) {
            //设置封面图片
            if (orderingBean.page_type == Constants.TypeCodes.COVER) {
                pr_cover_progress_bar.visibility = View.GONE
                Glide.with(Ioc.getIoc().application).load(File(picPath)).into(iv_cover)
            } else if (orderingBean.page_type == Constants.TypeCodes.PAGE_COPYRIGHT) {
                pr_copyright_progress_bar.visibility = View.GONE
                Glide.with(Ioc.getIoc().application).load(File(picPath)).into(iv_copyright)
            } else if (orderingBean.page_type == Constants.TypeCodes.PAGE_FLYLEAF) {
                pr_feiye_progress_bar.visibility = View.GONE
                Glide.with(Ioc.getIoc().application).load(File(picPath)).into(iv_feiye)
            } else if (orderingBean.page_type == Constants.TypeCodes.BACK_COVER) {
                if (book != null && !"4".equals(book?.content_theme_type)) {
                    pr_feiye_progress_bar.visibility = View.GONE
                    Glide.with(Ioc.getIoc().application).load(File(picPath)).into(iv_feiye)
                } else {
                    pr_backcover_progress_bar.visibility = View.GONE
                    Glide.with(Ioc.getIoc().application).load(File(picPath)).into(iv_backcover)
                }
            }
        } else {
            //略缩图
            if (!StringUtils.isEmpty(orderingBean.img)) {
                orderingBean.img?.apply {
                    // Uses the text after the first comma, which is the Base64 payload of a data
                    // URI.
                    var bitmapThumbnail = split(",")[1]
                    // java.util.Base64 exists only from API 26, so older devices use Base642.
                    val bytesThumbnail = if (Build.VERSION.SDK_INT >= 26) java.util.Base64.getDecoder().decode(bitmapThumbnail) else Base642.decode(bitmapThumbnail)
                    val bmThumbnail = BitmapFactory.decodeByteArray(bytesThumbnail, 0, bytesThumbnail.size)
                    // If decoding yields no bitmap, the slot keeps its spinner.
                    if (null != bmThumbnail) {
                        if (orderingBean.page_type == Constants.TypeCodes.COVER) {
                            pr_cover_progress_bar.visibility = View.GONE
                            iv_cover?.setImageBitmap(bmThumbnail)
                        } else if (orderingBean.page_type == Constants.TypeCodes.PAGE_COPYRIGHT) {
                            pr_copyright_progress_bar.visibility = View.GONE
                            iv_copyright?.setImageBitmap(bmThumbnail)
                        } else if (orderingBean.page_type == Constants.TypeCodes.PAGE_FLYLEAF) {
                            pr_feiye_progress_bar.visibility = View.GONE
                            iv_feiye?.setImageBitmap(bmThumbnail)
                        } else if (orderingBean.page_type == Constants.TypeCodes.BACK_COVER) {
                            if (book != null && !"4".equals(book?.content_theme_type)) {
                                pr_feiye_progress_bar.visibility = View.GONE
                                iv_feiye?.setImageBitmap(bmThumbnail)
                            } else {
                                pr_backcover_progress_bar.visibility = View.GONE
                                iv_backcover?.setImageBitmap(bmThumbnail)
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Writes a page's rendered thumbnail to the cache: it deletes the file currently found for
     * that page, then saves the decoded bitmap at a path from createPageImagePath.
     */
    private fun saveImg(pageInfo: String?) {
        val pageJSON = JSONObject(pageInfo)
        // optString returns empty text, not null, for a missing key.
        val image: String? = pageJSON.optString("img")
        //生成缓存图片存放路径
        image?.apply {
            //缩略图
            var bitmapThumbnail = image.split(",")[1]
            val bytesThumbnail = if (Build.VERSION.SDK_INT >= 26) java.util.Base64.getDecoder().decode(bitmapThumbnail) else Base642.decode(bitmapThumbnail)

            val bmThumbnail = BitmapFactory.decodeByteArray(bytesThumbnail, 0, bytesThumbnail.size)
            val page_id = pageJSON.optLong("page_id")
            FileUtils.deleteFile(ShiqiUtils.getPageImagePath(book_id.toString() + "", page_id.toString() + ""))
            ImageUtil.saveBitmap(bmThumbnail, ShiqiUtils.createPageImagePath(book_id.toString() + "", page_id.toString() + ""))
        }

    }


}

/*
 * Lets the user pick articles from a space one page at a time, then either create a new book from
 * them or add them to an existing book (when the "type" extra is 1). Every request goes through
 * LoadMgr with an integer tag. LoadMgr calls loading(tag) to run the request for that tag, then
 * hands the same LoadBean to loadSuccess or loadFail, which branch on the tag again. The shared
 * state is the current page in list, the selection in selectedIds (kept across pages), the paging
 * key next_start and the time-filter fields. The ids array must be filled from the selection
 * before the CREATE_BOOK tag is loaded.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.TimeSelectorDialog
import com.ixrevo.adapter.SpaceChooseArtAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.RequestStatus
import com.ixrevo.bean.SaveArticleResult
import com.ixrevo.bean.SpaceAllIdsBean
import com.ixrevo.bean.SpaceArtListBean
import com.ixrevo.bean.SpaceArtTimeBean
import com.ixrevo.bean.SpaceCreatBookBean
import com.ixrevo.model.SpaceDetailModel
import com.ixrevo.model.impl.BookModle
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.LayoutDialog

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import org.json.JSONArray
import org.json.JSONException

/**
 * Implements LoadMgr.LoadListener so that each tag below picks one branch in loading(),
 * loadSuccess() and loadFail(); View.OnClickListener handles the title button, select-all, time
 * filter and page arrows.
 */
class SpaceChooseArtActiviy : BaseAppCompatActivity(), LoadMgr.LoadListener, View.OnClickListener {



    var isFirst = true
    /**
     * Request tags. They travel inside LoadBean.tag back into the callbacks, so every value must
     * stay distinct.
     */
    val REFRESH = 1
    val LOADMORE = 2
    val GET_TIME = 3
    val CREATE_BOOK = 4
    val GET_ALL = 5
    val TAG_ADD_ARTICLE_TO_BOOK = 6
    /**
     * Stays -1 when the SPACE_ID extra is missing; the value is passed unchecked to the adapter
     * and every request.
     */
    var spaceId = -1L //设置空间id

    var bookName: String? = "" //设置书名


    /**
     * Item key from the last page response, sent as start_item_key; empty means start from the
     * first page, and saving a time filter resets it to empty.
     */
    var next_start = ""
    /**
     * Holds only the page on screen. REFRESH and LOADMORE replace its contents instead of
     * appending, and the adapter reads this same instance.
     */
    val list: MutableList<SpaceArtListBean.ArticlesBean> = mutableListOf()
    var user_ids = ""
    /**
     * start_time/end_time hold the space's full time range from GET_TIME and are the dialog
     * defaults; choose_* is the active filter sent with list requests; the *_cache pair holds
     * dialog picks until Save is pressed.
     */
    var start_time = ""
    var end_time = ""

    /**
     * Filled with every matching article id by the GET_ALL result.
     */
    var listIdsAll = ArrayList<Long>()
    var choose_start_time = ""
    var choose_end_time = ""
    var choose_start_time_cache = ""
    var choose_end_time_cache = ""
    /**
     * True when every article on the current page is selected; it drives the select-all icon and
     * which branch tv_next takes.
     */
    var isAll = false
    lateinit var viewModel: SpaceDetailModel
    /**
     * Selected article ids as strings. They survive page changes, the adapter receives this same
     * set, and select-all caps it at INTERFACESIZE.
     */
    val selectedIds: HashSet<String> = HashSet()

    /**
     * Read by the CREATE_BOOK branch of loading(), so it must be assigned (in onClick or by
     * GET_ALL) before that tag is loaded, or the lateinit access throws.
     */
    lateinit var ids: JSONArray
    lateinit var dataAdapter: SpaceChooseArtAdapter
    lateinit var lRecyclerViewAdapter: LRecyclerViewAdapter
    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Set when the user taps the time filter before the range is known; the GET_TIME success
     * handler opens the dialog and clears the flag.
     */
    var isNeedShowTimeDialog = false
    /**
     * Mirror the has_pre/has_next flags of the last page so the arrow taps can refuse to page past
     * either end.
     */
    var isLeftCanClick = false
    var isRightCanClick = false


    var type = 0//1 已有书籍添加文章 其他 新建书籍

    //编辑书籍相关
    var book_id: String? = null//书籍id
    /**
     * book_id, content_id and redrect are only used by the TAG_ADD_ARTICLE_TO_BOOK request when
     * type is 1.
     */
    var content_id: String? = null//草稿 内容版本id
    internal var redrect = "1"



    companion object { 
        @JvmField
        val SPACE_ID = "space_id"
        val BOOK_NAME = "book_name"
        /**
         * Page-selection cap (30). It is shown in the "n/30" counter and enforced by
         * dealChooseAllClick.
         */
        val INTERFACESIZE = 30

    }


    /**
     * GET_TIME is queued before the first REFRESH. If the range has not come back when REFRESH
     * builds its request, choose_* is still empty and the first page goes out without time bounds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_space_choose_art_activiy)
        
        // Registered here and unregistered in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this)
        viewModel = SpaceDetailModel(this)

        type = intent.getIntExtra("type",0)
        book_id = intent.getStringExtra("book_id")
        content_id = intent.getStringExtra("content_id")


        if (type == 1){
            setCenterText("添加文章")
        }else{
            setCenterText("创建书")
        }


        // Read before initViewData because the adapter and the first REFRESH both use spaceId.
        spaceId = intent.getLongExtra(SPACE_ID, -1L)
        // Falls back to an empty name, so the null check in the CREATE_BOOK branch passes once
        // this has run.
        bookName = intent.getStringExtra(BOOK_NAME) ?: ""


        LoadMgr.getInstance().load(this, this, true, GET_TIME)
        // Starts at "0/30" because nothing is selected yet.
        findViewById<TextView>(R.id.tv_choose_all_desc).text = "全选本页 (" + selectedIds.size + "/" + INTERFACESIZE + ")"
        initViewData()
        initLis()

    }

    private fun initViewData() {
        findViewById<TextView>(R.id.tv_next).apply {
            visibility = View.VISIBLE
            text = if (type == 1){"添加文章"}else{"创建书"}

            setOnClickListener(this@SpaceChooseArtActiviy)
        }
        initRecycleView()
        // Loads the first page: next_start is empty, so the REFRESH branch sends direction 1.
        LoadMgr.getInstance().load(this, this, true, REFRESH)
    }

    private fun initLis() {
        findViewById<TextView>(R.id.tv_choose).setOnClickListener(this)//选时间
        findViewById<LinearLayout>(R.id.ll_choose).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_rightn).setOnClickListener(this)

    }

    /**
     * Recomputes isAll by checking that each article on the page is in selectedIds; on an empty
     * page the loop never runs and isAll becomes true. Then it refreshes the icon and the counter.
     */
    private fun dealItemChooseClick(position: Int) {
        var isChoosedTmp = true
        for (bean in list) {
            if (!selectedIds.contains(bean.article_id.toString())) {
                isChoosedTmp = false
            }
        }


        isAll = isChoosedTmp
        findViewById<ImageView>(R.id.iv_choose).setImageResource(if (isChoosedTmp) R.drawable.space_ren_selected else R.drawable.space_ren_un_selected)
        findViewById<TextView>(R.id.tv_choose_all_desc).text = "全选本页 (" + selectedIds.size + "/" + INTERFACESIZE + ")"

    }

    /**
     * Called again after every REFRESH and LOADMORE success. Each call builds a fresh adapter pair
     * and scroll listener over the same list and selectedIds. Pull-to-refresh and load-more are
     * disabled, so normal paging uses the arrow buttons.
     */
    private fun initRecycleView() {
        //初始化recycleview
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<LRecyclerView>(R.id.rcycle).layoutManager = linearLayoutManager
        findViewById<LRecyclerView>(R.id.rcycle).setHasFixedSize(true)// 设置是否固定大小
        findViewById<LRecyclerView>(R.id.rcycle).itemAnimator = DefaultItemAnimator()
        findViewById<LRecyclerView>(R.id.rcycle).setPullRefreshEnabled(false)
        // 设置是否可以下拉刷新
        findViewById<LRecyclerView>(R.id.rcycle).setLoadMoreEnabled(false)
        // 设置是否可以上拉加载

        dataAdapter = SpaceChooseArtAdapter(spaceId, this, list, selectedIds)
        // The adapter calls back after an item is toggled, so the header state follows each single
        // tap.
        dataAdapter.setFunBack { position -> dealItemChooseClick(position) }
        lRecyclerViewAdapter = LRecyclerViewAdapter(this, dataAdapter)
        lRecyclerViewAdapter.setPullRefreshEnabled(false)
        lRecyclerViewAdapter.setLoadMoreEnabled(false)
        findViewById<LRecyclerView>(R.id.rcycle).adapter = lRecyclerViewAdapter
        findViewById<LRecyclerView>(R.id.rcycle).setLScrollListener(object : LRecyclerViewScrllLisnter() {
            override fun onLoadMore() {
                super.onLoadMore()

                // An empty key means there is no further page, so only the loading indicator is
                // stopped.
                if (!TextUtils.isEmpty(next_start)) {
                    LoadMgr.getInstance().load(this@SpaceChooseArtActiviy, LOADMORE)
                } else {
                    findViewById<LRecyclerView>(R.id.rcycle).refreshComplete()
                }

            }

            // Runs when the list reports a refresh, for example after setRefreshing(true) in
            // onEventMainThread.
            override fun onRefresh() {
                super.onRefresh()
                LoadMgr.getInstance().load(this@SpaceChooseArtActiviy, REFRESH)
            }
        })

    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.tv_next -> {
             // Both branches copy selectedIds into ids for the CREATE_BOOK request; only the
             // partial-selection branch refuses an empty selection with a toast.
             if (isAll){
                 ids = JSONArray()
                 for (id in selectedIds) {
                     ids.put(id)
                 }

                 if (type == 1){

                     dealFromEdit()
                 }else {
                     LoadMgr.getInstance().load(this,this,true,CREATE_BOOK)

                 }
             }else{

                 ids = JSONArray()
                 for (id in selectedIds) {
                     ids.put(id)
                 }
                 if (ids.length() == 0){
                     ToastUtils.showToast(this,"没有选中文章")
                 }else{
                     if (type == 1){

                         dealFromEdit()
                     }else{
                         LoadMgr.getInstance().load(this,this,true,CREATE_BOOK)
                     }
                 }

             }
            }

            R.id.ll_choose -> {
                dealChooseAllClick()
            }

            R.id.tv_choose -> {
                //筛选时间按钮
                if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
                    showTimeChooseDialog()
                } else {
                    isNeedShowTimeDialog = true
                    LoadMgr.getInstance().load(this, this, true, GET_TIME)
                }
            }
            // The left arrow reuses REFRESH; with next_start set, that branch asks for direction
            // -1 from the key, which is the page before it.
            R.id.rl_left ->{
                if (isLeftCanClick){
                    LoadMgr.getInstance().load(this, this, true, REFRESH)
                }else{
                    ToastUtils.showToast(this, "已是第一页")
                }
            }
            // The right arrow loads direction 1 from next_start.
            R.id.rl_rightn ->{
                if (isRightCanClick){
                    LoadMgr.getInstance().load(this, this, true, LOADMORE)
                }else{
                    ToastUtils.showToast(this, "已是最后一页")
                }
            }
        }
    }

    /**
     * Toggles selection of the current page only. Deselecting removes this page's ids and keeps
     * the other pages' picks. Selecting builds the union first and rejects it if it would exceed
     * the cap. Example: 25 ids picked on other pages plus a page of 10 new ids gives 35 > 30, so a
     * toast shows and nothing changes.
     */
    private fun dealChooseAllClick() {
        if (isAll) {
            for (bean in list) {
                if (selectedIds.contains(bean.article_id.toString())) {
                    selectedIds.remove(bean.article_id.toString())
                }
            }
        } else {
            val mergedIds: java.util.HashSet<String> = HashSet()
            mergedIds.addAll(selectedIds)
            for (bean in list) {
                mergedIds.add(bean.article_id.toString())
            }

            if (mergedIds.size > INTERFACESIZE) {
                ToastUtils.showToast(this, "每次最多添加" + INTERFACESIZE + "篇文章")
                return
            }

            selectedIds.addAll(mergedIds)


        }
        // Reached only after the selection really changed, so the flag, icon, counter and rows are
        // updated together.
        isAll = !isAll
        val iv = findViewById<ImageView>(R.id.iv_choose)
        iv.setImageResource(if (isAll) R.drawable.space_ren_selected else R.drawable.space_ren_un_selected)
        findViewById<TextView>(R.id.tv_choose_all_desc).text = "全选本页 (" + selectedIds.size + "/" + INTERFACESIZE + ")"
        dataAdapter.notifyDataSetChanged()


    }

    /**
     * Builds the request for the tag and lets the model fill the returned bean, whose tag routes
     * the result back to the matching handler branch.
     */
    @Throws(JSONException::class)
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean: LoadBean<Any> = LoadBean()
        loadBean.tag = tag
        if (tag == REFRESH) {
            val map = HashMap<String, String>()
            // Time bounds are sent only when both ends are set.
            if (!TextUtils.isEmpty(choose_start_time) && !TextUtils.isEmpty(choose_end_time)) {
                map["start_time"] = choose_start_time
                map["end_time"] = choose_end_time
            }

            // With a key this asks for the page before it (direction -1); without one it starts
            // from the beginning (direction 1).
            if (!TextUtils.isEmpty(next_start)) {
                map["start_item_key"] = next_start
                map["direction"] = "-1"
            } else {
                map["direction"] = "1"
            }
            viewModel.getSpaceArtList(loadBean, spaceId, map)
        } else if (tag == LOADMORE) {
            val map = HashMap<String, String>()
            if (!TextUtils.isEmpty(next_start)) {
                map["start_item_key"] = next_start
            }
            if (!TextUtils.isEmpty(choose_start_time) && !TextUtils.isEmpty(choose_end_time)) {
                map["start_time"] = choose_start_time
                map["end_time"] = choose_end_time
            }
            map["direction"] = "1"
            viewModel.getSpaceArtList(loadBean, spaceId, map)
        } else if (tag == GET_TIME) {
            viewModel.getSpaceArtTime(spaceId, loadBean)
        } else if (tag == CREATE_BOOK) {
         if (bookName != null){
             viewModel.createBook(spaceId, bookName!!, ids, loadBean)
         }
        } else if (tag == GET_ALL) {
            // Unlike the list requests, this sends both time fields even when they are empty.
            val map = HashMap<String, String>()
            map["space_id"] = spaceId.toString()
            map["start_time"] = choose_start_time
            map.put("end_time",choose_end_time)
            viewModel.getIdsAll(map, loadBean)

        }else if (tag == TAG_ADD_ARTICLE_TO_BOOK) {
            // Sends the whole cross-page selection, not ids. The status from BookModle is stored
            // as isSucc and t, so the handlers can read it, including the error code in
            // addArtToSpaceFail.
            val article_ids = java.util.ArrayList<String>()
            for (articleId in selectedIds) {
                article_ids.add(articleId)
            }
    
            val status = BookModle(this).addBookArticles(book_id, content_id, redrect, article_ids)
            loadBean.isSucc = status.isSuccess
            loadBean.t = status
        }
        return loadBean
    }

    override fun loadFail(loadBean: LoadBean<*>) {
        val tag = loadBean.tag
        // A failed fetch of all ids clears the select-all state so the icon does not show a
        // selection that never happened.
        if (tag == GET_ALL) {

            isAll = false
            findViewById<ImageView>(R.id.iv_choose).setImageResource(R.drawable.space_ren_un_selected)
            ToastUtils.showToast(this, loadBean.defaultErrorMsg)
        } else if (tag == TAG_ADD_ARTICLE_TO_BOOK) {
            addArtToSpaceFail(loadBean)
        } else {
            ToastUtils.showToast(this, loadBean.defaultErrorMsg)
        }
    }

    //tag为刷新的，空数据则显示没有文章
    override fun loadSuccess(loadBean: LoadBean<*>) {
        val tag = loadBean.tag
        // If articles is null the old page stays on screen, but next_start is still replaced by
        // the new item_key.
        if (tag == REFRESH) {
            val spaceArtListBean = loadBean.t as SpaceArtListBean
            if (spaceArtListBean.articles != null) {
                list.clear()
                list.addAll(spaceArtListBean.articles)
            }
            next_start = spaceArtListBean.item_key

            findViewById<LRecyclerView>(R.id.rcycle).refreshComplete()

            initRecycleView()
            // Only this branch toggles the empty view; LOADMORE leaves it as it was.
            if (list.size == 0) {
                findViewById<LRecyclerView>(R.id.rcycle).visibility = View.GONE
                findViewById<TextView>(R.id.tv_empty_view).visibility = View.VISIBLE
            } else {
                findViewById<LRecyclerView>(R.id.rcycle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_empty_view).visibility = View.GONE
            }

            upDateBottomButton(spaceArtListBean.has_pre,spaceArtListBean.has_next)
            upChooseAllState(list)


        } else if (tag == LOADMORE) {
            // Same page replacement as REFRESH, reached from the right arrow or onLoadMore.
            val spaceArtListBean = loadBean.t as SpaceArtListBean
            findViewById<LRecyclerView>(R.id.rcycle).refreshComplete()
            if (spaceArtListBean.articles != null) {
                list.clear()
                list.addAll(spaceArtListBean.articles)
            }
            next_start = spaceArtListBean.item_key

            initRecycleView()
            upDateBottomButton(spaceArtListBean.has_pre,spaceArtListBean.has_next)
            upChooseAllState(list)

        } else if (tag == GET_TIME) {
            // Sets both the full range and the active filter to the space's range, which
            // overwrites any filter chosen before.
            val spaceArtTimeBean = loadBean.t as SpaceArtTimeBean
            start_time = spaceArtTimeBean.time.start
            end_time = spaceArtTimeBean.time.end
            choose_start_time = spaceArtTimeBean.time.start
            choose_end_time = spaceArtTimeBean.time.end
            if (isNeedShowTimeDialog) {
                isNeedShowTimeDialog = false
                showTimeChooseDialog()
            }


        } else if (tag == CREATE_BOOK) {
        // Opens the book editor with the returned edit URL and book id, tells listeners a book was
        // created, and closes this screen.
        var spaceCreatBookBean = loadBean.t as SpaceCreatBookBean
            var intent = Intent(this, BookTwoEditNewActivity::class.java)
            intent.putExtra("url",spaceCreatBookBean.edit_url)
            intent.putExtra("id",spaceCreatBookBean.book_id)

            EventBus.getDefault().post(EventAction("space_create_book",null))
            ShiqiUtils.startActivity(this,intent)
            finish()
        } else if (tag == GET_ALL) {
            // An empty result resets the select-all state; the ids are then copied into listIdsAll
            // and rebuilt into ids.
            val spaceAllIdsBean = loadBean.t as SpaceAllIdsBean
            if (spaceAllIdsBean.article_ids == null || spaceAllIdsBean.article_ids.size == 0){
                ToastUtils.showToast(this,"没有文章可以被选中")
                isAll = false
                findViewById<ImageView>(R.id.iv_choose).setImageResource(R.drawable.space_ren_un_selected)
            }
            listIdsAll.clear()
            listIdsAll.addAll(spaceAllIdsBean.article_ids!!)
            ids = JSONArray()
            for (articleId in spaceAllIdsBean.article_ids) {
                ids.put(articleId)
            }

            dataAdapter.notifyDataSetChanged()
        }else if (tag == TAG_ADD_ARTICLE_TO_BOOK) {
            // Passes flipIndex and content_id from the save result to listeners through the
            // edit_book_success event, asks for the draft list to refresh, then closes.
            val saveArticleResultStatus = loadBean.t as RequestStatus<SaveArticleResult>
            val intent = Intent()
            if (null != saveArticleResultStatus.t) {
                intent.putExtra("flipIndex", saveArticleResultStatus.t.flipIndex)
                intent.putExtra("content_id", saveArticleResultStatus.t.content_id)
            }
            EventBus.getDefault().post(EventAction("edit_book_success", intent))
            EventBus.getDefault().post(EventAction("update_draftlist", null))
            ToastUtils.showToast(this, "保存成功")
            finish()
        }
    }

    /**
     * True only when something is selected, the page is not empty and every article on it is in
     * selectedIds. Example: a page of 3 articles with 2 of them selected gives false.
     */
    private fun upChooseAllState(list: List<SpaceArtListBean.ArticlesBean>) {
       var isAllSelected = if (selectedIds.size == 0) false else true
        for (bean in list) {
            if (!selectedIds.contains(bean.article_id.toString())) {
                isAllSelected = false
            }
        }
        if (list.size == 0) isAllSelected = false

        this.isAll = isAllSelected;
        findViewById<ImageView>(R.id.iv_choose).setImageResource(if (isAll) R.drawable.space_ren_selected else R.drawable.space_ren_un_selected)
    }

    /**
     * A flag of 1 enables the arrow and shows the black icon; any other value disables it and
     * shows the gray icon.
     */
    private fun upDateBottomButton(hasPre: Int, hasNext: Int) {
        if (hasPre == 1){
            isLeftCanClick = true
            findViewById<ImageView>(R.id.iv_left).setImageResource(R.drawable.space_art_before_black)
        }else{
             isLeftCanClick = false
            findViewById<ImageView>(R.id.iv_left).setImageResource(R.drawable.space_art_before_gray)
        }


        if (hasNext == 1){
             isRightCanClick = true
            findViewById<ImageView>(R.id.iv_rightn).setImageResource(R.drawable.space_art_next_black)

        }else{
            isRightCanClick = false
            findViewById<ImageView>(R.id.iv_rightn).setImageResource(R.drawable.space_art_next_gray)
        }
    }

    override fun loadPre(tag: Int) {
    }

    /**
     * EventBus delivers posted EventActions here by method name.
     */
    fun onEventMainThread(eventAction:EventAction) {
        val actionName = eventAction.action
        when (actionName) {
            "space_change_user_nike", "author_change" -> {
                //用户改了昵称、作者变更
                start_time = ""

                end_time = ""


                findViewById<LRecyclerView>(R.id.rcycle).setRefreshing(true)
            }
            "space_user_del", "edit_book_success" -> {
                // These events also clear the active filter, so the refresh that follows loads
                // unfiltered.
                start_time = ""
                end_time = ""
                choose_start_time = ""

                choose_end_time = ""


                findViewById<LRecyclerView>(R.id.rcycle).setRefreshing(true)
            }
            "exit_space" -> {
                //退出空间
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Drops every selection across all pages; called when a new time filter is saved because the
     * article set changes.
     */
    private fun resetChooseState() {
        selectedIds.clear();
        findViewById<TextView>(R.id.tv_choose_all_desc).setText("全选本页 (" + selectedIds.size + "/" + INTERFACESIZE + ")");
        chooseAllState(false)
    }
    /**
     * Sets isAll and the icon together so they cannot disagree.
     */
    fun chooseAllState(state: Boolean) {
        if (state) {
            isAll = true
            findViewById<ImageView>(R.id.iv_choose).setImageResource(R.drawable.space_ren_selected)
        } else {
            isAll = false
            findViewById<ImageView>(R.id.iv_choose).setImageResource(R.drawable.space_ren_un_selected)
        }
    }

    //重置筛选条件
    fun resetChoose(){
        user_ids  = ""
        start_time  = ""
        end_time  = ""
    }

    //显示时间筛选弹窗
    private fun showTimeChooseDialog() {
        val layoutDialog = LayoutDialog()

        val dialog = layoutDialog.createLayoutDialog(this@SpaceChooseArtActiviy, R.layout.dialog_space_article_choose)

        dialog.setCanceledOnTouchOutside(true)
        val dialogView = layoutDialog.view
        val tv_back = dialogView.findViewById<TextView>(R.id.tv_back)
        val tv_time_start = dialogView.findViewById<TextView>(R.id.tv_time_start)
        val tv_time_end = dialogView.findViewById<TextView>(R.id.tv_time_end)
        val tv_save = dialogView.findViewById<TextView>(R.id.tv_save)

        tv_back.setOnClickListener { dialog.dismiss() }
        tv_save.setOnClickListener {
            dialog.dismiss()
            // An untouched end falls back to the full range. Example: only the start is picked as
            // X, so the filter becomes X to end_time.
            choose_end_time = if (TextUtils.isEmpty(choose_end_time_cache)) end_time else choose_end_time_cache
            choose_start_time = if (TextUtils.isEmpty(choose_start_time_cache)) start_time else choose_start_time_cache
            choose_end_time_cache = ""
            choose_start_time_cache = ""
            resetChooseState()
            // With the key cleared, the REFRESH branch starts from the first page with direction
            // 1.
            next_start = ""
            LoadMgr.getInstance().load(this@SpaceChooseArtActiviy, this@SpaceChooseArtActiviy, true,REFRESH)
        }
        tv_time_start.text = start_time
        tv_time_end.text = end_time
        tv_time_start.setOnClickListener {
            val timeSelectorDialog = TimeSelectorDialog(this@SpaceChooseArtActiviy)
            timeSelectorDialog.show(true, null, start_time)
            // Picks are applied only while the filter dialog is still open.
            timeSelectorDialog.setCallback { time, _ ->
                if (dialog != null && dialog.isShowing) {
                    tv_time_start.text = time
                    choose_start_time_cache = time
                }
            }
        }
        tv_time_end.setOnClickListener {
            val timeSelectorDialog = TimeSelectorDialog(this@SpaceChooseArtActiviy)
            timeSelectorDialog.show(true, null, end_time)
            timeSelectorDialog.setCallback { time, _ ->
                if (dialog != null && dialog.isShowing) {
                    choose_end_time_cache = time
                    tv_time_end.text = time
                }
            }
        }
    }

      //处理已有书加文章失败
      private fun addArtToSpaceFail(loadBean: LoadBean<*>) {
          // The cast matches the bean filled by the TAG_ADD_ARTICLE_TO_BOOK branch of loading().
          val info = loadBean.t as RequestStatus<Int>
          val msg = if (!TextUtils.isEmpty(info.err_msg)) info.err_msg else ""
          val errCode = info.err_code
          if (errCode == 37) {
//显示提示框处理
              val tip = if (TextUtils.isEmpty(msg)) "当前书籍已被关闭编辑" else msg
              val confirmDialog = ConfirmDialog(this, "提示", tip, "覆盖提交", "取消")
              confirmDialog.show()
              confirmDialog.setListener(object : ConfirmDialog.ConfirmDialogListener {

                  override fun onConfirm() {
                      LoadMgr.getInstance().load(this@SpaceChooseArtActiviy, this@SpaceChooseArtActiviy, true, loadBean.tag)
                  }

                  override fun onCancel() {

                  }
              })
          } else if (errCode == 40 || errCode == 49) {
//显示提示框 确认后关闭
              val tip = if (TextUtils.isEmpty(msg)) "当前文章已经被删除" else msg
              val confirmDialog = ConfirmDialog(this, "提示", tip, "我知道了")
              confirmDialog.show()
              confirmDialog.setListener(object : ConfirmDialog.ConfirmDialogListener {

                  override fun onConfirm() {
                      finish()
                  }

                  override fun onCancel() {

                  }
              })
          } else {
              ToastUtils.showToast(this, if (TextUtils.isEmpty(msg)) "操作失败！" else msg)
          }
      }
    /**
     * Goes through loadWithDialog so a progress message shows; the request reads selectedIds at
     * load time, not the ids array.
     */
    private fun dealFromEdit() {
        LoadMgr.getInstance().loadWithDialog(this, this, true, TAG_ADD_ARTICLE_TO_BOOK, "正在添加文章，请稍后")


    }
}

/*
 * Shows one space's detail screen: a header with the name, background, member avatars and an
 * optional day counter, above an article list that supports pull-to-refresh, load-more and a
 * filter by date range or by one member. Every server call goes through LoadMgr with an integer
 * tag: loading(tag) fills a LoadBean by calling a model, and loadSuccess or loadFail then act on
 * the same tag. Filter choices move in three stages: edits inside the choose dialog land in the
 * cache fields and chooseType, confirming copies them into choose_start_time, choose_end_time,
 * userListChoose and chooseTypeRel, and the list loaders read only those confirmed fields. Paging
 * continues from the itemKey cursor saved from the previous list response. Events posted on the
 * bus by other screens trigger reloads of the space info and the article list.
 */
package com.ixrevo.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.listener.ItemClickListener
import app.listener.SelectionListener

import com.bumptech.glide.Glide
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter
import com.google.android.material.appbar.AppBarLayout
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.ToastUtils
import com.ixrevo.android.R
import com.ixrevo.Utils.DeepLinkHandler
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.Logger
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.SpUtils
import com.ixrevo.Utils.TimeSelectorDialog
import com.ixrevo.adapter.SpaceDetailListAdapter
import com.ixrevo.adapter.SpaceUserListGridAdapter
import com.ixrevo.bean.BookCreateBgBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.SpaceArtListBean
import com.ixrevo.bean.SpaceArtTimeBean
import com.ixrevo.bean.SpaceDetailInfoBean
import com.ixrevo.bean.SpaceMemberManagerBean
import com.ixrevo.bean.SpaceNoticeCountBean
import com.ixrevo.fragment.SpaceManagerBgFragmentDialog
import com.ixrevo.model.SpaceDetailModel
import com.ixrevo.model.SpaceMemberModel
import com.ixrevo.model.SpaceModel
import com.ixrevo.model.impl.ArticleDataModel
import com.ixrevo.model.impl.BookModle
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.CloseableShareDialog
import com.ixrevo.myView.LayoutDialog
import com.ixrevo.myView.LengthLimitWatcher
import com.ixrevo.myView.widget.androidtagview.DpUtils
import com.ixrevo.utils.StatusBarUtils
import com.ixrevo.utils.StatusBarUtils2

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONArray
import org.json.JSONException

import kotlin.math.abs

class SpaceDetailActivity : AppCompatActivity(), LoadMgr.LoadListener, View.OnClickListener {
    /**
     * Read from the intent in onCreate and 0 when the extra is missing; the create-article click
     * does nothing while it is 0.
     */
    var spaceId = 0L
    /**
     * Stays -1 until the first space info arrives, and the member-list click is ignored until
     * then; the value 1 is treated as administrator in dealSpaceInfo.
     */
    private var userRole = -1
    /**
     * Filled in initCommon and subtracted from delY to get the scroll distance at which the top
     * bar switches style.
     */
    private var statusBarHeight = 0
    /**
     * True while the top bar is in its transparent, expanded style; the offset listener flips it
     * so setTopState runs only when the style actually changes, not on every scroll pixel.
     */
    private var statusBarState = true
    /**
     * Copied from the space info and handed to the manager screen as the member count.
     */
    private var totalUser = 0
    /**
     * URL of the first cover returned by GET_BOOK_BG; once it is non-empty the create-book click
     * opens the dialog directly instead of fetching again.
     */
    private var bookImagePath = ""
    private var flagWithChoose = false // 是否有筛选器
    private lateinit var statusView: View
    private lateinit var viewModel: SpaceDetailModel
    private var spaceInfo: SpaceDetailInfoBean?=null
    /**
     * Members shown in the filter grid; GET_USER_LIST appends with addAll, so it is cleared or
     * replaced before each refetch. The isSelect flag on each item is the grid's current
     * selection.
     */
    private var userList = arrayListOf<SpaceMemberManagerBean.UsersBean>() // 用户列表
    /**
     * Confirmed member ids, sent as a JSON array by both list loaders when chooseTypeRel is 2.
     */
    private var userListChoose = arrayListOf<Long>()
    private var userListChoose_cache = arrayListOf<Long>()  // 缓存 选完筛选条件 如果不确定按钮 需要将index 恢复之前的状态
    /**
     * Full date range of the space's articles from GET_TIME; an empty value here makes the filter
     * click refetch the range and members before opening the dialog.
     */
    private var start_time = ""
    private var end_time = ""
    /**
     * Confirmed range that the list loaders send when chooseTypeRel is 1; it is only sent when
     * both ends are non-empty.
     */
    private var choose_start_time = ""
    private var choose_end_time = ""
    /**
     * Dates picked inside the dialog but not yet confirmed; confirming copies them into the
     * choose_ fields and clears them.
     */
    private var choose_start_time_cache = ""
    private var choose_end_time_cache = ""
    private var chooseType = 0 //0 未选 1：选时间 2：选人
    /**
     * Only this value, never chooseType, decides which filter the list loaders apply; it changes
     * on confirm and on reset.
     */
    private var chooseTypeRel = 0 // 用户点击了确定选择的筛选条件
    /**
     * GET_TIME and GET_USER_LIST each check this flag and then set it to true, so after
     * resetChooseState sets it to false the dialog opens once, on whichever of the two responses
     * arrives second.
     */
    private var flagControlShowChooseDialog = false // 控制itimTaime之前 不要走showchoosedialog
    /**
     * Paging cursor from the last list response, sent as start_item_key by every load-more
     * request.
     */
    private var itemKey = "" // 文章的item_key
    /**
     * Name typed in the rename dialog; sent by SETTING_SPACE_NAME and shown in tv_name once the
     * request succeeds.
     */
    private var spaceNameCh = "" // 修改的空间名称
    private lateinit var spaceDetailListAdapter : SpaceDetailListAdapter
    private lateinit var otherModel: SpaceMemberModel
    /**
     * Article whose like button was tapped; loading reads its ids and loadSuccess flips its
     * if_like after TAGSETLIKE.
     */
    private var clickArticle: SpaceArtListBean.ArticlesBean? = null
    /**
     * Handed to SpaceDetailListAdapter when it is built; the code changes this same list in place
     * and then notifies the adapter.
     */
    var artList: MutableList<SpaceArtListBean.ArticlesBean> = arrayListOf()    // 保存的文章列表
    /**
     * Adapter index of the last liked article, used to redraw only that row after TAGSETLIKE.
     */
    var position = 0 // 点开内容或者点赞之后 更新的条目
    /**
     * Id of the article to remove; DELETE_ARTICLE sends it to the server and then searches artList
     * for it.
     */
    var delArtId = 0L  //要删除的文章id
    /**
     * Null until the first space info succeeds; the invite click does nothing while it is null,
     * and both invite dialogs dereference it with !!.
     */
    var mSpaceInfo: SpaceDetailInfoBean.InfoBean? =null

    /**
     * Builds the models before the loads that use them, inserts the status-bar spacer before any
     * header work, then requests space info and the first article page before the list adapter and
     * listeners are wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_detail)
        // Paired with the unregister in onDestroy, so bus events reach onEventMainThread only
        // while the activity exists.
        EventBus.getDefault().register(this)
        StatusBarUtils.makeStatusBarTransparent(this)
        spaceId = intent.getLongExtra(SPACE_ID, 0L)
        viewModel = SpaceDetailModel(this)
        otherModel = SpaceMemberModel(this)
        initCommon()
        initViews()
        // Starts the first space-info load; its response fills the header through dealSpaceInfo.
        LoadMgr.getInstance().load(this, this, true, GET_SPACE_INFO)
        getArtList(true)
        initRecycle()
        initLisenter()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 接收刷新空间详情/文章列表的事件
     * */
    fun onEventMainThread(eventAction: EventAction) {
        // Events are matched by their action string; actions not listed here are ignored.
        when (eventAction.action) {
            "space_change_bg", "space_create_book", "space_change_space_name","space_invite_state" -> {  // 重新加载空间信息
                LoadMgr.getInstance().load(this, this, true, GET_SPACE_INFO)
            }

            "space_user_del","edit_book_success" -> { // 重新加载空间信息和成员信息
                // Clearing the cached range and members makes the next filter click fetch them
                // again, since the member list may have changed.
                start_time = ""
                end_time = ""
                userList.clear()
                LoadMgr.getInstance().load(this, this, true, GET_SPACE_INFO)
                // Shows the spinner by hand because the refresh is started from code, not by a
                // pull gesture.
                findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing = true
                LoadMgr.getInstance().load(this, this, false, GET_SPACE_ART_LIST_REFRESH)
            }

            "space_change_user_nike","author_change" -> { // 改变昵称之后 刷新文章列表
                LoadMgr.getInstance().load(this, this, true, GET_SPACE_INFO)
                findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing = true
                LoadMgr.getInstance().load(this, this, false, GET_SPACE_ART_LIST_REFRESH)
            }

            "exit_space" -> {
                // Another screen reported that the user left this space, so this detail screen
                // closes.
                finish()  // 返回上一页面
            }
        }

    }

    /**
     * Reloads space info when the user comes back from another screen, since settings, name or
     * members may have changed there.
     */
    override fun onRestart() {
        super.onRestart()
        LoadMgr.getInstance().load(this, this, false, GET_SPACE_INFO)
    }

    override fun onResume() {
        super.onResume()
        //获取通知数
        LoadMgr.getInstance().load(this, this, false, GET_NOTICE_COUNT)
    }

    private fun initViews() {
        // Shows the refresh spinner until the first article page answers; the header click stays
        // off until the space info shows an administrator.
        findViewById<SwipeRefreshLayout>(R.id.swip).setColorSchemeResources(R.color.ripple_blue, R.color.make_book_red1, R.color.gray)
        findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing = true
        findViewById<AppBarLayout>(R.id.appbar).isEnabled = false
        val width = ShiQiAppclication.screenWidth
        // Header height is four fifths of the screen width; for example a width of 1080 gives 1080
        // / 5 * 4 = 864 pixels.
        val height = width / 5f * 4f
        val layoutParams = findViewById<RelativeLayout>(R.id.space_detail_top_layout).layoutParams
        layoutParams.height = height.toInt()
        findViewById<RelativeLayout>(R.id.space_detail_top_layout).layoutParams = layoutParams
        Logger.error(TAG, "width = $width height = $height")
    }

    private fun initRecycle() {
        findViewById<LRecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(this)
        // The list's own pull-refresh is off because SwipeRefreshLayout handles pulling; load-more
        // stays off until a refresh response reports has_next.
        findViewById<LRecyclerView>(R.id.recycle).setPullRefreshEnabled(false)
        findViewById<LRecyclerView>(R.id.recycle).setLoadMoreEnabled(false)
        spaceDetailListAdapter = SpaceDetailListAdapter(spaceId, this, artList)
        // A delete tap only opens a confirmation; SpaceDetailDeleteCallback receives the position
        // and the dialog and handles what follows.
        spaceDetailListAdapter.setOnitemClickLisenter(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val confirmDialog = ConfirmDialog(this@SpaceDetailActivity, null, "您是否要删除当前文章呢？", "确定", "取消")
                confirmDialog.setListener(SpaceDetailDeleteCallback(this@SpaceDetailActivity, position, confirmDialog))
                confirmDialog.show()
            }
        })
        spaceDetailListAdapter.setOnArticleItemClick(object : SelectionListener {
            override fun onSelected(index: Int) {
                position = index
                // Guards against an index past the end of artList before remembering the article
                // for the like request.
                if (index < artList.size) {
                    clickArticle = artList[index] // 记录当前点的是哪个文章 好更新点赞
                    LoadMgr.getInstance().load(this@SpaceDetailActivity, this@SpaceDetailActivity, true, SpaceDetailActivity.TAGSETLIKE) // 更新图标状态  更新数据项
                }
            }
        })
        // Opens the notice's URL through the deep link handler and then clears the notice count;
        // loadSuccess has no branch for CANCLE_NOTICE_COUNT, so its response changes nothing here.
        spaceDetailListAdapter.setBackNoticeCount { url->
            val intent = Intent()
            intent.data = Uri.parse(url)
            DeepLinkHandler().handleDeepLink(this, intent)
            LoadMgr.getInstance().load(this, this, false, CANCLE_NOTICE_COUNT)
        }
        // The list shows the adapter through LRecyclerViewAdapter; the load-more callback below
        // asks for the next page after itemKey.
        findViewById<LRecyclerView>(R.id.recycle).adapter = LRecyclerViewAdapter(this, spaceDetailListAdapter)
        findViewById<LRecyclerView>(R.id.recycle).setLScrollListener(object : LRecyclerViewScrllLisnter() {
            override fun onLoadMore() {
                super.onLoadMore()
                LoadMgr.getInstance().load(this@SpaceDetailActivity, this@SpaceDetailActivity, false, SpaceDetailActivity.GET_SPACE_ART_LIST_LOADMORE) // 加载更多的文章列表
            }
        })
    }

    private fun initLisenter() {
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(AppBarStateListener()) //设置监听器
        // verticalOffset is 0 when the header is fully open and grows more negative as it
        // collapses.
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->  // 将竖直方向的开始偏移量(返回负值)赋值给verticalOffset
            if (verticalOffset >= 0) {
                // Pull-to-refresh is enabled only while the header is fully open, so a downward
                // drag on a partly collapsed header scrolls instead of refreshing.
                if (!findViewById<SwipeRefreshLayout>(R.id.swip).isEnabled){
                    findViewById<SwipeRefreshLayout>(R.id.swip).isEnabled = true
                }
            }
            if (verticalOffset < 0) {
                if (findViewById<SwipeRefreshLayout>(R.id.swip).isEnabled){
                    findViewById<SwipeRefreshLayout>(R.id.swip).isEnabled = false
                }
            }
            // Computed on the first offset callback, after layout, as the top of rl_float minus
            // 50dp; 0 means it has not been computed yet.
            if (delY == 0) {
                delY = (findViewById<RelativeLayout>(R.id.rl_float).top - DpUtils.dp2px(this, 50f)).toInt()
            }
            // Switches to the solid bar once the scroll passes the float row minus the status bar;
            // for example delY 600 and statusBarHeight 72 switch at 528 pixels up, and scrolling
            // back below 528 restores the transparent bar.
            if (-verticalOffset >= delY - statusBarHeight && statusBarState) {
                statusBarState = false
                setTopState(true)

            } else if (-verticalOffset < delY - statusBarHeight && !statusBarState) {
                statusBarState = true
                setTopState(false)
            }
        })
        // A pull reloads page one with whatever filter chooseTypeRel holds.
        findViewById<SwipeRefreshLayout>(R.id.swip).setOnRefreshListener {
            LoadMgr.getInstance().load(this, this, false, GET_SPACE_ART_LIST_REFRESH) // 下拉刷新或者重新选择用户列表刷新
        }
        // The app bar only delivers clicks while it is enabled, which dealSpaceInfo allows only
        // for role 1.
        findViewById<AppBarLayout>(R.id.appbar).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_book).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_create_article).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_create_article_top).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_reset).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_reset_top).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_choose).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_choose_top).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ll_head).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_crate_book).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_empty_creat_art).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_friend).setOnClickListener(this)
        findViewById<ImageView>(R.id.fb_write).setOnClickListener(this)
        findViewById<ImageView>(R.id.fr_change_circle_name).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.space_detail_memorial).setOnClickListener {
            val intent = Intent(this, SpaceMemorialActivity::class.java)
            intent.putExtra("spaceId", spaceId)
            startActivity(intent)
        }
    }

    /**
     * Only an initial call starts a load; with false it does nothing.
     */
    private fun getArtList(isInit: Boolean) {
        if (isInit) {
            LoadMgr.getInstance().load(this, this, false, GET_SPACE_ART_LIST_REFRESH)
        }
    }

    override fun loadPre(tag: Int) {

    }

    /**
     * Each branch casts loadBean.t to the payload type its tag produces in loading, so tag and
     * payload type must stay matched.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        when (loadBean.tag) {
            GET_SPACE_INFO -> {
                loadBean.t.let {
                    spaceInfo = it as SpaceDetailInfoBean
                    dealSpaceInfo(it.info)
                }
            }

            GET_SPACE_ART_LIST_REFRESH -> {
                loadBean.t.let {
                    it as SpaceArtListBean
                    // Both the list's loading state and the swipe spinner are ended before the new
                    // page is applied.
                    findViewById<LRecyclerView>(R.id.recycle).refreshComplete()
                    findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing = false
                    itemKey = it.item_key
                    // With has_next 0 the list shows its no-more footer and load-more is turned
                    // off until a later refresh reports more pages.
                    if (it.has_next == 0) { // 没有更多
                        findViewById<LRecyclerView>(R.id.recycle).setNoMore(true)
                        // 如果没有文章 加载更多什么也不做
                        findViewById<LRecyclerView>(R.id.recycle).setLoadMoreEnabled(false)
                    } else {
                        findViewById<LRecyclerView>(R.id.recycle).setLoadMoreEnabled(true)
                    }
                    // A refresh replaces artList; see dealSpaceArtList.
                    dealSpaceArtList(it.articles, GET_SPACE_ART_LIST_REFRESH, it.user_role)
                }
            }

            GET_BOOK_BG -> {
                loadBean.t.let {
                    it as BookCreateBgBean
                    // The first cover becomes the default; the dialog opens even when the list is
                    // empty, with an empty image path.
                    if (it.list.size > 0) {
                        bookImagePath = it.list[0].url
                    }
                    showCreateBookDialog()
                }
            }

            GET_SPACE_ART_LIST_LOADMORE -> {
                loadBean.t.let {
                    it as SpaceArtListBean
                    // Load-more ends only the list's own loading state; the swipe spinner is not
                    // involved in paging.
                    findViewById<LRecyclerView>(R.id.recycle).refreshComplete()
                    itemKey = it.item_key
                    if (it.has_next == 0) { // 没有更多
                        findViewById<LRecyclerView>(R.id.recycle).setNoMore(true)
                        // 如果没有文章 加载更多什么也不做
                        findViewById<LRecyclerView>(R.id.recycle).setLoadMoreEnabled(false)
                    } else {
                        findViewById<LRecyclerView>(R.id.recycle).setLoadMoreEnabled(true)
                    }
                    dealSpaceArtList(it.articles, GET_SPACE_ART_LIST_LOADMORE, it.user_role)
                }
            }

            GET_TIME -> {
                loadBean.t.let {
                    it as SpaceArtTimeBean
                    start_time = it.time.start
                    end_time = it.time.end
                    // On the first response after resetChooseState the flag is false, so no dialog
                    // opens; the second response finds it true and opens it.
                    if (flagControlShowChooseDialog)
                        showChooseDialog()
                    flagControlShowChooseDialog = true
                }
            }

            GET_USER_LIST -> {
                loadBean.t.let {
                    it as SpaceMemberManagerBean
                    // Appends to userList, which resetChooseState has just replaced with an empty
                    // list.
                    userList.addAll(it.users)
                    if (flagControlShowChooseDialog)
                        showChooseDialog()
                    flagControlShowChooseDialog = true
                }
            }

            DELETE_ARTICLE -> { // 删除文章
                var index = -1
                // Keeps the last position whose id matches; if none matches the list stays as it
                // was and is still redrawn.
                for ((i, virtual) in artList.withIndex()) {
                    if (virtual.article_id == delArtId) {
                        index = i
                    }
                }
                if (index >= 0) {
                    artList.removeAt(index)
                }
                // When the last article is gone, page one is reloaded so the empty-state view can
                // be chosen in dealSpaceArtList.
                if (artList.size == 0) {  // 如果已经删除了所有文章 刷新第一页
                    findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing = true
                    spaceDetailListAdapter.notifyDataSetChanged()
                    LoadMgr.getInstance().load(this, this, false, GET_SPACE_ART_LIST_REFRESH)
                } else {
                    spaceDetailListAdapter.notifyDataSetChanged()
                }
            }

            TAGSETLIKE -> { // 为文章点赞
                // Maps if_like 1 to 0 and any other value to 1; for example 0 becomes 1 and 2
                // becomes 1.
                clickArticle?.let { it.if_like = (if (it.if_like == 1) 1 else 0) xor 1 }
                spaceDetailListAdapter.notifyItemChanged(position)
            }

            GET_NOTICE_COUNT -> {
                loadBean.t.let {
                    it as SpaceNoticeCountBean
                    // The adapter receives whether to show the notice, its text and its target
                    // URL, and the whole list is redrawn.
                    spaceDetailListAdapter.setNotice(it.show, it.content, it.to_url)
                    spaceDetailListAdapter.notifyDataSetChanged()
                }
            }

            SETTING_SPACE_NAME -> {
                // This activity also handles the space_change_space_name action in
                // onEventMainThread, where it reloads the space info.
                EventBus.getDefault().post(EventAction("space_change_space_name", null))
                findViewById<TextView>(R.id.tv_name).text = spaceNameCh
            }
        }
    }

    override fun loadFail(loadBean: LoadBean<*>) {
        // A failed refresh must stop the spinner and shows the server message even when it is
        // empty; other tags fall back to a generic string resource.
        if (loadBean.tag == GET_SPACE_ART_LIST_REFRESH) { // 重新加载列表 要把下拉刷新的slide消失
            if (findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing) findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing = false
            ToastUtils.showToast(this, loadBean.defaultErrorMsg)
        } else {
            if (TextUtils.isEmpty(loadBean.defaultErrorMsg)) {
                ToastUtils.showToast(this, this.resources.getString(cn.udesk.R.string.udesk_error))
            } else
                ToastUtils.showToast(this, loadBean.defaultErrorMsg)
        }
    }

    /**
     * The model calls fill the LoadBean in place; each branch leaves load.t and load.isSucc to the
     * model except for the delete and like branches, which set them here.
     */
    @Throws(JSONException::class)
    override fun loading(tag: Int): LoadBean<*> {
        val load = LoadBean<Any>()
        load.tag = tag
        when (tag) {
            GET_SPACE_INFO -> {
                viewModel.getSpaceInfo(load, spaceId)
            }

            GET_SPACE_ART_LIST_REFRESH -> { // 下拉刷新
                // Time filter: the range is sent only when both ends are non-empty, otherwise the
                // request carries an empty parameter map.
                if (chooseTypeRel == 1) { //选择了时间
                    val params = hashMapOf<String, String>()
                    if (!TextUtils.isEmpty(choose_start_time) && !TextUtils.isEmpty(choose_end_time)) {
                        params["start_time"] = choose_start_time
                        params["end_time"] = choose_end_time
                    }
                    viewModel.getSpaceArtList(load, spaceId, params)
                } else if (chooseTypeRel == 2) { // 选择了用户
                    // Member filter: the confirmed ids go out as a JSON array such as [12, 34].
                    val json = JSONArray()
                    for (user in userListChoose) {
                        json.put(user)
                    }
                    viewModel.getSpaceArtList(load, spaceId, null, json)
                } else {
                    viewModel.getSpaceArtList(load, spaceId, null, null)
                }
            }

            GET_BOOK_BG -> {
                viewModel.getBookBg(load)
            }

            GET_SPACE_ART_LIST_LOADMORE -> { // 上拉加载更多
                // Every load-more branch sends itemKey as start_item_key, so paging continues
                // after the last article of the previous response; a chooseTypeRel outside 0 to 2
                // makes no model call.
                if (chooseTypeRel == 0) { // 没有选择
                    val params = hashMapOf<String, String>()
                    params["start_item_key"] = itemKey
                    viewModel.getSpaceArtList(load, spaceId, params)
                } else if (chooseTypeRel == 1) { //选择了时间
                    val params = hashMapOf<String, String>()
                    params["start_item_key"] = itemKey
                    if (!TextUtils.isEmpty(choose_start_time) && !TextUtils.isEmpty(choose_end_time)) {
                        params["start_time"] = choose_start_time
                        params["end_time"] = choose_end_time
                    }
                    viewModel.getSpaceArtList(load, spaceId, params)
                } else if (chooseTypeRel == 2) { // 选择了用户
                    val params = hashMapOf<String, String>()
                    params["start_item_key"] = itemKey
                    val json = JSONArray()
                    for (user in userListChoose) {
                        json.put(user)
                    }
                    viewModel.getSpaceArtList(load, spaceId, params, json)
                }
            }

            GET_TIME -> { // 获取筛选开始日期和结束日期
                // Returns the earliest and latest dates the filter dialog offers.
                viewModel.getSpaceArtTime(spaceId, load)
            }

            GET_USER_LIST -> {
                otherModel.getSpaceUsers(spaceId, load)
            }

            DELETE_ARTICLE -> { // 删除文章
                // The removal runs within this call and its result is copied into the LoadBean.
                val articleModel = ArticleDataModel(this)
                val returnInfo = articleModel.removeArticle(delArtId, spaceId)

                load.isSucc = returnInfo.isSuccess
                load.t = returnInfo
            }

            TAGSETLIKE -> { // 为文章点赞/取消点赞
                val bookModel = BookModle(this)
                // The current like state is read from the server first; the article's ids are
                // passed as null if clickArticle is null.
                val like_state = bookModel.getItemLikes(clickArticle?.item_id, clickArticle?.item_type)
                // Only a state of 0 or 1 leads to a request, which sends the opposite state; any
                // other value leaves isSucc at the LoadBean's default.
                if (like_state == 0 || like_state == 1) {

                    val likeModel = BookModle(this)
                    val setLikeState = likeModel.setItemLike(clickArticle?.item_id, clickArticle?.item_type, if (like_state == 1) 0 else 1)
                    load.isSucc = setLikeState
                }
            }

            GET_NOTICE_COUNT -> {
                viewModel.getNoticeCount(spaceId.toString(), load)
            }

            SETTING_SPACE_NAME -> {
                // The rename request carries the new name and the space id as strings.
                val params = HashMap<String, String>()
                params["name"] = spaceNameCh
                params["space_id"] = spaceId.toString()
                SpaceModel(this).setSpaceAttr(params, load)
            }

            CANCLE_NOTICE_COUNT -> {
                viewModel.cancleNoticeCount(spaceId.toString(), load)
            }
        }
        return load
    }

    /**
     * 设置空间titlebar的状态
     * */
    private fun setTopState(change: Boolean) {
        if (change) {
            findViewById<LinearLayout>(R.id.ll_top_float_all).setBackgroundColor(resources.getColor(R.color.white))
            findViewById<RelativeLayout>(R.id.rl_float_top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_name_title).visibility = View.GONE
            findViewById<TextView>(R.id.tv_setting).setTextColor(resources.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_setting).setImageResource(R.drawable.space_setting_black)
            findViewById<TextView>(R.id.tv_book).setTextColor(resources.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_book).setImageResource(R.drawable.space_book_black)
            findViewById<ImageView>(R.id.iv_back).setImageResource(cn.udesk.R.mipmap.back)
            // The divider color for the collapsed bar is given as a literal hex value.
            findViewById<View>(R.id.view_float_top).setBackgroundColor(Color.parseColor("#f2f2f2"))
            findViewById<View>(R.id.view_below_top).visibility = View.VISIBLE

        } else {
            findViewById<LinearLayout>(R.id.ll_top_float_all).setBackgroundColor(Color.TRANSPARENT)
            findViewById<RelativeLayout>(R.id.rl_float_top).visibility = View.GONE
            findViewById<TextView>(R.id.tv_name_title).visibility = View.GONE
            findViewById<TextView>(R.id.tv_setting).setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.iv_setting).setImageResource(R.drawable.space_shezhi_white)
            findViewById<TextView>(R.id.tv_book).setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.iv_book).setImageResource(R.drawable.space_book_white)
            findViewById<ImageView>(R.id.iv_back).setImageResource(cn.udesk.R.mipmap.back_white)
            findViewById<View>(R.id.view_float_top).setBackgroundColor(resources.getColor(R.color.translation))
            findViewById<View>(R.id.view_below_top).visibility = View.GONE
        }
    }

    /**
     * Values strictly between -10000 and 10000 are shown as one number; larger magnitudes are
     * split into ten-thousands, thousands and the rest, each with its own label.
     */
    private fun setMemorialDay(days: Int) {
        if (days < 10000 && days > -10000) {
            findViewById<TextView>(R.id.space_detail_memorial_text_one).text = "第"
            findViewById<TextView>(R.id.space_detail_memorial_text_three).text = "天"
            findViewById<TextView>(R.id.space_detail_memorial_text_two).text = ""
            findViewById<TextView>(R.id.space_memorial_total_center).text = "$days"
            findViewById<TextView>(R.id.space_memorial_total).text = ""
            findViewById<TextView>(R.id.space_memorial_total_one).text = ""
            findViewById<TextView>(R.id.space_memorial_total_three).text = ""
        } else {
            // The ten-thousands part comes from the signed value and the other parts from its
            // absolute value; for example 12345 gives 1, 2 and 345, and -12345 gives -1, 2 and
            // 345.
            val wan = (days / 10000)
            val left = abs(days)
            val qian = (left % 10000 / 1000)

            // The remainder holds the last three digits, so hundreds are shown together with tens
            // and ones.
            val tian = (left % 1000)
            findViewById<TextView>(R.id.space_memorial_total_center).text = ""
            findViewById<TextView>(R.id.space_memorial_total_one).text = "$wan"
            findViewById<TextView>(R.id.space_detail_memorial_text_one).text = "万"
            findViewById<TextView>(R.id.space_memorial_total).text = "$qian"
            findViewById<TextView>(R.id.space_detail_memorial_text_two).text = "千"
            findViewById<TextView>(R.id.space_memorial_total_three).text = "$tian"
            findViewById<TextView>(R.id.space_detail_memorial_text_three).text = "天"
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_book -> {
                //空间书籍
                val intent = Intent(this, MyWorksDraftActivity::class.java)
                startActivity(intent)
            }

            // The editor is chosen by the saved preference smallCircleEditType: 0 opens the short
            // editor, any other value the long one.
            R.id.ll_create_article, R.id.ll_create_article_top, R.id.fb_write, R.id.ll_empty_creat_art -> { // 按小圈编辑类型选择编辑页
                if (spaceId == 0L)
                    return
                val list = SpUtils.get(this, "smallCircleEditType", 0)
                var cls: Class<*>
                cls = if (list == 0) {//短文
                    ShortArticleEditActivity::class.java
                } else {
                    LongArticleEditActivity::class.java
                }
                val intent = Intent(this, cls)
                intent.putExtra(SPACE_ID, spaceId)
                ShiqiUtils.startWithBackStack(this, intent)
            }

            R.id.fr_change_circle_name -> {
                // Rename dialog limited to 20 characters and prefilled with the current name;
                // empty input only shows a toast and sends nothing.
                var write = ConfirmDialog(this, "设置小圈名称")
                write.setMaxLength(20)
                write.showEditDialog(true, findViewById<TextView>(R.id.tv_name).text.toString().trim())
                write.setOnInputListener {
                    if (TextUtils.isEmpty(it)) {
                        ToastUtils.showToast(this, "请输入小圈名称")
                    } else {
                        spaceNameCh = it
                        LoadMgr.getInstance().load(this, this, true, SETTING_SPACE_NAME)
                    }
                }
            }

            R.id.ll_setting -> { // 设置小圈
                // setIntent makes the activity's intent property this new Intent, so the following
                // intent lines fill and launch the manager screen intent.
                setIntent(Intent(this, SpaceManagerActivity::class.java))
                intent.putExtra(SpaceManagerActivity.getSpaceIdKey(), spaceId)
                intent.putExtra(SpaceManagerActivity.getRoleKey(), userRole)
                intent.putExtra(SpaceManagerActivity.getNumberKey(), totalUser)
                ShiqiUtils.startWithBackStack(this, intent)
            }

            R.id.ll_head -> {  // 成员列表
                // Ignored until space info has set a role.
                if (userRole < 0) return
                val intent = Intent(this, SpaceMemberManagerActivity::class.java)
                intent.putExtra(SpaceMemberManagerActivity.SPACE_ID, spaceId)
                intent.putExtra(SpaceMemberManagerActivity.ROLE, userRole)
                ShiqiUtils.startWithBackStack(this, intent)
            }

            R.id.ll_reset, R.id.ll_reset_top -> { // 重置查看条件
                // Clears both the dialog and the confirmed filter type; the confirmed dates and
                // ids are kept but unused while chooseTypeRel is 0.
                chooseType = 0
                chooseTypeRel = 0
                findViewById<SwipeRefreshLayout>(R.id.swip).setRefreshing(true)
                LoadMgr.getInstance().load(this, this, false, SpaceDetailActivity.GET_SPACE_ART_LIST_REFRESH) // 重新加载文章列表
                findViewById<LinearLayout>(R.id.ll_reset_top).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_reset).visibility = View.GONE
            }

            R.id.ll_choose, R.id.ll_choose_top -> { // 查看条件筛选
                // If members or either end of the range are missing, both are fetched again and
                // the dialog opens when the second response arrives; otherwise it opens at once
                // from the cached data.
                if (userList.size == 0 || TextUtils.isEmpty(start_time) || TextUtils.isEmpty(end_time)) {
                    resetChooseState()
                    LoadMgr.getInstance().load(this, this, true, SpaceDetailActivity.GET_TIME)
                    LoadMgr.getInstance().load(this, this, true, SpaceDetailActivity.GET_USER_LIST)
                } else {
                    showChooseDialog()
                }
            }

            R.id.tv_crate_book -> { // 创建书籍的封面图
                // While the empty-article view is visible, the user is asked to write an article
                // instead of making a book.
                if(findViewById<NestedScrollView>(R.id.ns_empty_view).visibility==View.VISIBLE){
                    showNotice()
                } else if (!TextUtils.isEmpty(bookImagePath)) {
                    showCreateBookDialog()
                } else {
                    LoadMgr.getInstance().load(this, this, true, SpaceDetailActivity.GET_BOOK_BG)
                }
            }

            R.id.tv_friend -> {
                mSpaceInfo?.let { mSpaceInfo ->
                    if (mSpaceInfo.invite_status == 1) { //通过邀请开关
                        showFrindDialog()
                    } else if (mSpaceInfo.role == 1) {
                        ToastUtils.showToast(this, "您设置了【关闭邀请】。请先更改设置，再邀请成员吧")
                    } else {
                        ToastUtils.showToast(this, "管理员设置了【关闭邀请】。请先更改设置，再邀请成员吧")
                    }
                }
            }

            R.id.appbar -> { //修改背景图
                // The space id goes to the background dialog in its arguments bundle.
                val bgDialog = SpaceManagerBgFragmentDialog()
                val bundle = Bundle()
                bundle.putLong("spaceId", spaceId)
                bgDialog.arguments = bundle
                bgDialog.show(this.supportFragmentManager, "space")

                // The new image is loaded into the header background as soon as the dialog reports
                // success, without waiting for a space-info reload.
                bgDialog.setBgSucessListener() {
                    Glide.with(applicationContext).load(it).into(findViewById<ImageView>(R.id.space_detail_background))
                }

            }
        }
    }

    private fun showNotice() {
        var confirmDialog = ConfirmDialog(this, "“我们的私密空间”还没有文章， 赶快去创建吧", null, "创建", "取消")
        // SpaceDetailEditCallback receives the dialog and this activity and handles the create
        // button.
        confirmDialog.setListener(SpaceDetailEditCallback(confirmDialog, this))
        confirmDialog.show()
    }

    /**
     * 展示书本封面选择页面
     * */
    private fun showCreateBookDialog() {
        val dialog = LayoutDialog()
        val instance = dialog.createLayoutDialog(this, R.layout.dialog_space_create_book_bg)
        instance.setCanceledOnTouchOutside(true)
        val cView = dialog.view
        var bookName = ""
        val tv = cView.findViewById<TextView>(R.id.tv_ok)
        val imageView = cView.findViewById<ImageView>(R.id.iv_book_bg)
        val tvName = cView.findViewById<EditText>(R.id.et_book_name)
        val flag = cView.findViewById<View>(R.id.flag)
        // Tapping the flag view closes the dialog without creating anything.
        flag.setOnClickListener({ instance.dismiss() })
        // Typed names are checked by LengthLimitWatcher, which calls back with a toast when it
        // reports the name as too long or too short.
        tvName.addTextChangedListener(LengthLimitWatcher(tvName, 20, 0, object : LengthLimitWatcher.LengthLimitListener {
            override fun onTooLong() {
                ToastUtils.showToast(this@SpaceDetailActivity, "中文10不能超过10个字符，英文不超过20个")
            }

            override fun onTooShort() {
                ToastUtils.showToast(this@SpaceDetailActivity, "不能小于最小长度")
            }

            override fun afterTextChanged(editable: Editable) {
            }

        }))
        Glide.with(applicationContext).load(bookImagePath).into(imageView)
        tv.setOnClickListener {
            // A blank name falls back to the current space name shown in the header.
            bookName = if (!TextUtils.isEmpty(tvName.text.toString().trim())) {
                tvName.text.toString().trim()
            } else {
                findViewById<TextView>(R.id.tv_name).text.toString().trim()
            }
            instance.dismiss()
            val intent = Intent(this, SpaceChooseArtActiviy::class.java)
            intent.putExtra(SpaceChooseArtActiviy.SPACE_ID, spaceId)
            intent.putExtra(SpaceChooseArtActiviy.BOOK_NAME, bookName)
            ShiqiUtils.startWithBackStack(this, intent)
        }

    }

    /**
     * 展示邀请人员的dialog
     * */
    private fun showFrindDialog() {
        val layoutDialog = LayoutDialog()
        // Only reached from the invite click inside mSpaceInfo?.let, so the !! dereferences run
        // after space info has loaded.
        val dialog = SpaceDetailShareDialog(this, spaceId, mSpaceInfo!!.invite_title, mSpaceInfo!!.invite_content, mSpaceInfo!!.invite_url, findViewById<View>(R.id.space_detail_background), mSpaceInfo!!.bg_url)
        dialog.setCanceledOnTouchOutside(true)
        layoutDialog.showFullWidthDialog(dialog)
        dialog.show()
    }

    /**
     * 选择查看类型的展示页面
     * */
    private fun showChooseDialog() {
        val dialog = LayoutDialog()
        val layoutDialog = dialog.createLayoutDialog(this, R.layout.dialog_space_choose)
        // Dismissal by any route clears every selection flag, so the grid starts empty next time;
        // confirmed ids stay in userListChoose.
        layoutDialog.setOnDismissListener { userList.forEach { it.isSelect = false } }
        layoutDialog.setCanceledOnTouchOutside(true)
        val view = dialog.view
        val tv_start = view.findViewById<TextView>(R.id.tv_time_start)
        val tv_end = view.findViewById<TextView>(R.id.tv_time_end)
        val tv_cancle = view.findViewById<TextView>(R.id.tv_cancle)
        val tv_ok = view.findViewById<TextView>(R.id.tv_ok)
        val recycle = view.findViewById<RecyclerView>(R.id.recycle)
        val ll_choose_time = view.findViewById<LinearLayout>(R.id.ll_choose_time)
        val ll_choose_user = view.findViewById<LinearLayout>(R.id.ll_choose_user)
        val iv_choose_time = view.findViewById<ImageView>(R.id.iv_choose_time)
        val iv_choose_user = view.findViewById<ImageView>(R.id.iv_choose_user)
        // Members are laid out four per row.
        recycle.layoutManager = GridLayoutManager(this, 4)
        // 状态初始化
        val userAdapter = SpaceUserListGridAdapter(this, userList)
        recycle.adapter = userAdapter
        // 得到上次的状态
        choose_start_time = start_time
        choose_end_time = end_time
        // The dialog opens in time mode, which also clears any member selection.
        setType(1, iv_choose_time, iv_choose_user, userAdapter) // 为1需要获取当前选中的数据项
        userAdapter.setOnItemClickLisenter(object : SpaceUserListGridAdapter.OnItemClickListener2 {
            override fun onItemClick(position: Int) {
                userListChoose_cache.clear()
                // Keeps the clicked item's flag as the adapter left it and clears every other
                // item, so at most one member is selected; the clicked id is cached only if it is
                // now selected.
                userList.forEachIndexed { index, usersBean ->
                    if (index == position) {
                        if (usersBean.isSelect) { // 将当前选中 和其他置为false
                            userListChoose_cache.add(usersBean.id) // 缓存当前选择的用户id
                        }
                    } else {
                        usersBean.isSelect = false
                    }
                }
                // Both outcomes switch the dialog to member mode; the ids sent later are read from
                // the isSelect flags at confirm.
                if (userListChoose_cache.size == 0) {
                    setType(2, iv_choose_time, iv_choose_user, userAdapter)
                } else {
                    setType(2, iv_choose_time, iv_choose_user, userAdapter)
                }
            }
        })
        tv_start.setText(start_time)
        tv_end.setText(end_time)
        // The start picker is handled by the companion's chooseStartTime, which writes
        // choose_start_time_cache.
        tv_start.setOnClickListener({
            chooseStartTime(this, layoutDialog, tv_start, iv_choose_time, iv_choose_user, userAdapter, it)
        })
        tv_end.setOnClickListener({
            val timeDialog = TimeSelectorDialog(this)
            timeDialog.show(true, null, end_time)
            // A picked date is ignored if the filter dialog was closed meanwhile; otherwise it is
            // cached, shown and switches the dialog to time mode.
            timeDialog.setCallback { sTime, _ ->
                if (layoutDialog.isShowing) {
                    choose_end_time_cache = sTime
                    tv_end.text = sTime
                    setType(1, iv_choose_time, iv_choose_user, userAdapter)
                }
            }
        })
        ll_choose_time.setOnClickListener({
            // Tapping time mode while it is active turns it off; otherwise empty caches are seeded
            // from the full range so confirm always has two dates.
            if (chooseType == 1) {
                setType(0, iv_choose_time, iv_choose_user, userAdapter)
            } else {
                if (TextUtils.isEmpty(choose_start_time_cache)) {
                    choose_start_time_cache = start_time
                }
                if (TextUtils.isEmpty(choose_end_time_cache)) {
                    choose_end_time_cache = end_time
                }
                setType(1, iv_choose_time, iv_choose_user, userAdapter)
            }
        })
        ll_choose_user.setOnClickListener({
            // Tapping member mode while it is active clears it; otherwise the first member is
            // preselected so member mode never starts with nothing chosen.
            if (chooseType == 2) {
                setType(0, iv_choose_time, iv_choose_user, userAdapter)
                userList.forEach {
                    it.isSelect = false
                    userAdapter.notifyDataSetChanged()
                }
            } else {
                // 默认选中第一个用户
                if (userList.size > 0) {
                    userList[0].isSelect = true

                }
                userAdapter.notifyDataSetChanged()
                setType(2, iv_choose_time, iv_choose_user, userAdapter)
            }
        })
        tv_cancle.setOnClickListener({
            // Cancel only closes; the dismiss listener clears selection flags and nothing is
            // committed.
            layoutDialog.dismiss()
        })
        tv_ok.setOnClickListener({
            // Confirm commits by dialog mode: 0 and an empty member choice only show a toast and
            // keep the dialog open.
            when (chooseType) {
                0 -> {
                    ToastUtils.showToast(this, "没有筛选条件")
                    return@setOnClickListener
                }

                1 -> {
                    // Picked dates win over the full range, and the caches are cleared so the next
                    // session starts from the full range.
                    choose_start_time = if (!TextUtils.isEmpty(choose_start_time_cache)) choose_start_time_cache else start_time
                    choose_end_time = if (!TextUtils.isEmpty(choose_end_time_cache)) choose_end_time_cache else end_time
                    choose_end_time_cache = ""
                    choose_start_time_cache = ""
                }

                2 -> {
                    // The ids sent are rebuilt from the isSelect flags at this moment, not from
                    // what the cache held before.
                    userListChoose_cache.clear()
                    userList.forEach { if (it.isSelect) {
                        userListChoose_cache.add(it.id)
                    } }
                    if(userListChoose_cache.size==0){
                        ToastUtils.showToast(this,"你还没有选择用户")
                        return@setOnClickListener
                    }
                    userListChoose.clear()
                    userListChoose.addAll(userListChoose_cache)
                }
            }
            // After a valid choice the mode becomes the confirmed filter, the reset buttons appear
            // and page one reloads with it.
            layoutDialog.dismiss()
            flagWithChoose = true
            chooseTypeRel = chooseType // 保存当前最终选择
            findViewById<LinearLayout>(R.id.ll_reset).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_reset_top).visibility = View.VISIBLE
            findViewById<SwipeRefreshLayout>(R.id.swip).setRefreshing(true)

            LoadMgr.getInstance().load(this, this, false, SpaceDetailActivity.GET_SPACE_ART_LIST_REFRESH) // 重新加载文章列表
        })

    }

    /**
     * 设置筛选条件选择的状态 分三种状态
     *
     * @param type // 0:都没选 1：选时间 2：选人
     *
     * @param iv_choose_time 通过该参数设置选择时间的circle状态
     *
     * @param iv_choose_user 通过该参数设置选择人员的circle状态
     *
     *
     * @param userAdapter 通过adapter清空或恢复所有数据的选择状态
     * */
    private fun setType(type: Int, iv_choose_time: ImageView, iv_choose_user: ImageView, userAdapter: SpaceUserListGridAdapter) {
        when (type) {
            // Modes 0 and 1 clear every selection flag and the id cache and redraw the grid.
            0 -> {
                chooseType = 0
                iv_choose_time.setImageResource(R.drawable.space_circle_un_selected)
                iv_choose_user.setImageResource(R.drawable.space_circle_un_selected)
                userList.forEach {
                    it.isSelect = false
                }
                userAdapter.notifyDataSetChanged()
                userListChoose_cache.clear()

            }

            1 -> {
                chooseType = 1
                iv_choose_time.setImageResource(R.drawable.space_circle_selected)
                iv_choose_user.setImageResource(R.drawable.space_circle_un_selected)
                userList.forEach {
                    it.isSelect = false
                }
                userAdapter.notifyDataSetChanged()
                userListChoose_cache.clear()
            }

            // Mode 2 leaves the selection flags alone and refills the id cache with every member
            // id; confirm recomputes the ids from the flags.
            2 -> {
                chooseType = 2
                iv_choose_time.setImageResource(R.drawable.space_circle_un_selected)
                iv_choose_user.setImageResource(R.drawable.space_circle_selected)
                userListChoose_cache.clear()
                userList.forEach {
                    userListChoose_cache.add(it.id)
                }
            }
        }
    }

    /**
     * 获取到空间信息之后 根据空间信息setMemorial和空间用户列表
     * */
    private fun dealSpaceInfo(spaceInfo: SpaceDetailInfoBean.InfoBean) {
        // Kept for the invite dialogs and the invite click.
        mSpaceInfo = spaceInfo
        findViewById<TextView>(R.id.tv_name).text = spaceInfo.name
        findViewById<TextView>(R.id.tv_name_title).text = spaceInfo.name
        Glide.with(applicationContext).load(spaceInfo.bg_url).into(findViewById<ImageView>(R.id.space_detail_background))
        totalUser = spaceInfo.total_user
        userRole = spaceInfo.role
        // Role 1 gets the create-book button, the rename button and the clickable header for
        // changing the background.
        if (userRole == 1) { // 是否是管理员
            findViewById<TextView>(R.id.tv_crate_book).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.fr_change_circle_name).visibility = View.VISIBLE
            findViewById<AppBarLayout>(R.id.appbar).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_crate_book).visibility = View.GONE
            findViewById<AppBarLayout>(R.id.appbar).isEnabled = false
            findViewById<ImageView>(R.id.fr_change_circle_name).visibility = View.GONE
        }
        // The book entry appears only when the space has at least one book.
        if (spaceInfo.book_count > 0) {
            findViewById<LinearLayout>(R.id.ll_book).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_book).visibility = View.GONE
        }
        // Avatar URLs of the members; delSpaceHead shows at most three.
        var userList = spaceInfo.user_list
        delSpaceHead(userList)
        findViewById<TextView>(R.id.tv_user_number).text = "共 ${spaceInfo.total_user} 人"
        // The invite dialog opens on every info response that reports is_first_open as 1,
        // including reloads from events or onRestart.
        if (spaceInfo.is_first_open == 1) {
            showFirstInvite()
        }

        // hide_remember 0 hides the day counter; any other value shows it with the days and name
        // read from remember_day.
        if (spaceInfo.hide_remember == 0) {
            findViewById<RelativeLayout>(R.id.space_detail_memorial).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.space_detail_memorial).visibility = View.VISIBLE
            val jsonObject = spaceInfo.remember_day
            jsonObject?.let {
                try {
                    // 计算天数
                    val days = jsonObject.getIntValue("total_days")
                    setMemorialDay(days)
                    val name = jsonObject.getString("name")
                    findViewById<TextView>(R.id.space_detail_memorial_name).text = name

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }

    }

    /**
     * 首次获取空间信息弹出邀请
     * */
    private fun showFirstInvite() {
        var dialog = LayoutDialog()
        var head = CloseableShareDialog(spaceId, this, mSpaceInfo!!.invite_title, mSpaceInfo!!.invite_content, mSpaceInfo!!.invite_url, findViewById<ImageView>(R.id.space_detail_background),mSpaceInfo!!.bg_url)
        head.setCanceledOnTouchOutside(false)
        dialog.showCenteredDialog(head)

    }

    /**
     * 初始化空间详情openbar和titlebar布局的高度
     * */
    private fun initCommon() {
        statusView = View(this)
        statusBarHeight = StatusBarUtils2.getStatusBarHeight(this)
        val statusParams = AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, statusBarHeight)
        statusView.layoutParams = statusParams
        statusView.setBackgroundColor(Color.TRANSPARENT)
        findViewById<LinearLayout>(R.id.ll_top_float_all).addView(statusView, 0)
    }

    /**
     * Distance used by the offset listener; 0 means it has not been measured yet.
     */
    private var delY = 0

    /**
     * 删除用户列表 再添加
     * */
    private fun delSpaceHead(userList: List<String>) {
        // All three avatars are hidden first so a shorter list leaves no old images visible.
        findViewById<CircleImageView>(R.id.chead_1).visibility = View.GONE
        findViewById<CircleImageView>(R.id.chead_2).visibility = View.GONE
        findViewById<CircleImageView>(R.id.chead_3).visibility = View.GONE
        // One or two URLs fill that many avatars, zero shows none, and three or more show the
        // first three.
        when (userList.size) {
            1 -> {
                findViewById<CircleImageView>(R.id.chead_1).visibility = View.VISIBLE
                Glide.with(applicationContext).load(userList[0]).into(findViewById<CircleImageView>(R.id.chead_1))
            }

            2 -> {
                findViewById<CircleImageView>(R.id.chead_1).visibility = View.VISIBLE
                Glide.with(applicationContext).load(userList[0]).into(findViewById<CircleImageView>(R.id.chead_1))
                findViewById<CircleImageView>(R.id.chead_2).visibility = View.VISIBLE
                Glide.with(applicationContext).load(userList[1]).into(findViewById<CircleImageView>(R.id.chead_2))
            }

            0 -> {
            }

            else -> {
                findViewById<CircleImageView>(R.id.chead_1).visibility = View.VISIBLE
                Glide.with(applicationContext).load(userList[0]).into(findViewById<CircleImageView>(R.id.chead_1))
                findViewById<CircleImageView>(R.id.chead_2).visibility = View.VISIBLE
                Glide.with(applicationContext).load(userList[1]).into(findViewById<CircleImageView>(R.id.chead_2))
                findViewById<CircleImageView>(R.id.chead_3).visibility = View.VISIBLE
                Glide.with(applicationContext).load(userList[2]).into(findViewById<CircleImageView>(R.id.chead_3))
            }
        }
    }

    /**
     * 重置筛选用的用户列表和弹窗显示控制标记
     * */
    private fun resetChooseState() {
        // A new empty list is assigned instead of clearing, and the flag is reset so the dialog
        // waits for both the time and member responses.
        userList = arrayListOf()
        flagControlShowChooseDialog = false
    }

    /**
     * 处理空间文章列表
     * @param articles 文章列表
     * @param type 加载文章列表的类型
     * @param userRole
     * */

    private fun dealSpaceArtList(articles: List<SpaceArtListBean.ArticlesBean>, type: Int, userRole: Int) {
        // A refresh replaces the whole list; load-more appends to it.
        if (type == GET_SPACE_ART_LIST_REFRESH) {
            artList.clear()
        }
        for (article in articles) {
            // Each article carries the viewer's role from the response so the adapter can read it
            // per row.
            article.user_role = userRole
        }
        artList.addAll(articles)
        if (type == GET_SPACE_ART_LIST_REFRESH) {
            // An empty first page hides the write button; with no filter the create-article view
            // is shown, with a filter the no-results view.
            if (artList.size == 0) { //第一页没有文章 +号隐藏

                findViewById<ImageView>(R.id.fb_write).visibility = View.GONE
                if (chooseTypeRel == 0) {
                    findViewById<NestedScrollView>(R.id.ns_empty_view).visibility = View.VISIBLE
                    findViewById<LRecyclerView>(R.id.recycle).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.ns_empty_view_tv).visibility = View.GONE
                } else {
                    findViewById<NestedScrollView>(R.id.ns_empty_view).visibility = View.GONE
                    findViewById<LRecyclerView>(R.id.recycle).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.ns_empty_view_tv).visibility = View.VISIBLE
                }
            } else {
                findViewById<ImageView>(R.id.fb_write).visibility = View.VISIBLE
                findViewById<NestedScrollView>(R.id.ns_empty_view).visibility = View.GONE
                findViewById<LRecyclerView>(R.id.recycle).visibility = View.VISIBLE
                findViewById<NestedScrollView>(R.id.ns_empty_view_tv).visibility = View.GONE
            }
        }
        // Redraws the list for both refresh and load-more.
        spaceDetailListAdapter.notifyDataSetChanged()
    }

    /**
     * Each tag must be distinct, since loading, loadSuccess and loadFail all dispatch on it.
     */
    companion object {
        private const val CANCLE_NOTICE_COUNT = 9
        private const val GET_SPACE_ART_LIST_LOADMORE = 4
        private const val GET_SPACE_ART_LIST_REFRESH = 2
        const val SPACE_ID = "space_id"
        private const val TAG = "SpaceDetailActivity"
        private const val GET_SPACE_INFO = 1
        private const val GET_BOOK_BG = 3
        private const val GET_TIME = 5
        private const val GET_USER_LIST = 6
        private const val DELETE_ARTICLE = 7
        private const val TAGSETLIKE = 8
        private const val GET_NOTICE_COUNT = 10
        private const val SETTING_SPACE_NAME = 11

        /**
         * Opens a date picker preset to the full range's start; a picked start date is kept only
         * while the filter dialog is still showing, then cached and the dialog switched to time
         * mode. The end date from the callback is not used.
         */
        @JvmStatic
        fun chooseStartTime(sdActivity: SpaceDetailActivity, dialog: Dialog, tv_start: TextView, iv_choose_time: ImageView, iv_user: ImageView, userAdapter: SpaceUserListGridAdapter, ll_choose: View) {
            val timeDialog = TimeSelectorDialog(sdActivity)
            timeDialog.show(true, null, sdActivity.start_time)
            timeDialog.setCallback { sTime, eTime ->
                if (dialog.isShowing) {
                    tv_start.text = sTime
                    sdActivity.choose_start_time_cache = sTime
                    sdActivity.setType(1, iv_choose_time, iv_user, userAdapter)
                }
            }
        }
    }
}

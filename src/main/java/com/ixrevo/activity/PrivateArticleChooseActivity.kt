/*
 * Lets the user pick articles from a paged, filterable list and then either creates a new book in
 * a chosen size or adds the picked ids to an existing book, depending on the int passed under the
 * FROM extra. Each network step is started through LoadMgr with one of the companion tags:
 * loading() builds the request for that tag, and loadSuccess, loadFail and loadSuccessNecessary
 * switch on the same tag to refill the page, open the size dialog, or finish. The page list and
 * selectedIds are passed to the adapter; the code changes them in place and then calls notify so
 * the check marks follow. selectedIds is kept across page changes, so a selection can span pages,
 * but applying a new filter clears it. Paging state is next_start, which each list result
 * overwrites and the next list request sends back.
 */
package com.ixrevo.activity

import android.annotation.SuppressLint
import android.app.Dialog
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

import com.bumptech.glide.Glide
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.adapter.ArticleListWithSelAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.ArticleListBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.MakeBookParamBean
import com.ixrevo.bean.MakeCreateBookBean
import com.ixrevo.bean.RequestStatus
import com.ixrevo.bean.SaveArticleResult
import com.ixrevo.fragment.ChooseDialogFragment
import com.ixrevo.model.BookAttrModel
import com.ixrevo.model.impl.ArticleDataModel
import com.ixrevo.model.impl.BookModle
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.LayoutDialog

class PrivateArticleChooseActivity : BaseAppCompatActivity(), View.OnClickListener, LoadMgr.NecessaryLoadListener {
    /**
     * Size options from GET_CREATE_BOOK_INFO; null until the first fetch, after which nextClick
     * reuses it instead of asking again.
     */
    var bookParam: MakeBookParamBean? = null
    /**
     * Read from the intent; sent with the add-to-book request and forwarded to the article editor.
     */
    var book_id: String? = null
    var book_type: String? = null
    var content_id: String? = null
    @JvmField
    var from: String? = null
    /**
     * True when every item on the current page is selected; it decides whether the select-all
     * control adds or removes the page.
     */
    var isAll = false
    /**
     * Set once a filter has been applied; it keeps the select controls enabled on an empty page
     * and picks the search-empty image.
     */
    var isChoose = false
    /**
     * Set from has_pre and has_next of the last list result; the arrow clicks check these before
     * loading.
     */
    var isLeftCanClick = false
    var isRightCanClick = false
    private var mDataAdapter: ArticleListWithSelAdapter? = null
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    @JvmField
    var to: String? = null
    /**
     * 0 means create a new book and 1 means add to an existing book; it controls the title, the
     * new-article entry and nextClick.
     */
    var type = 0
    val model: ArticleDataModel by lazy { ArticleDataModel(this) }
    private val list = arrayListOf<ArticleListBean.ArticlesBean>()//当前页文章列表
    val selectedIds: ArrayList<String> = arrayListOf()//选中的文章id列表

    @JvmField
    var tags: ArrayList<String> = arrayListOf()

    /**
     * item_key of the last page received; empty means the next list request starts from the
     * beginning.
     */
    var next_start = ""

    /**
     * Index into bookParam.list picked in the size dialog: -1 means none picked, 0 the small
     * entry, 1 the large entry.
     */
    var currentPostion = -1

    /**
     * Passed unchanged as the third argument of addBookArticles.
     */
    val redrect="1"
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_private_article_choose)
        initData()
        initViews()
        initLis()
    }

    /**
     * Checks the size first, then the selection; only when both pass does it start TAG_CREATE_BOOK
     * and close the dialog, so a rejected attempt leaves the dialog open. The size check also
     * keeps -1 out of the bookParam.list index used in loading().
     */
    private fun createBook(dialog: Dialog) {
        if (currentPostion<0){
            ToastUtils.showToast(this, "请选择尺寸")
        }else if (selectedIds.size <= 0) {
            ToastUtils.showToast(this, "请选择文章")
        } else {
            LoadMgr.getInstance().load(this, this, true, TAG_CREATE_BOOK)
            dialog.dismiss()
        }
    }

    /**
     * 全选点击执行方法
     */
    private fun dealChooseAllClick() {
        // Select-all works per page. When the page is fully selected, only this page's ids are
        // removed and picks from other pages stay. Otherwise the existing ids and this page's ids
        // are merged in a set, which drops duplicates, and the merge is refused if it exceeds the
        // cap. Example: 20 ids picked on other pages plus 15 new ones here gives 35 > 30, so a
        // toast is shown and nothing changes.
        var set = hashSetOf<String>()
        if (isAll) {
            list.forEach {
                if (selectedIds.contains(it.id.toString())) {
                    selectedIds.remove(it.id.toString())
                }
            }
        } else {
            set.addAll(selectedIds)
            list.forEach {
                set.add(it.id.toString())
            }
            if (set.size > INTERFACESIZE) {
                ToastUtils.showToast(this, "每次最多添加" + INTERFACESIZE + "篇文章")
                return
            }
            selectedIds.clear()
            selectedIds.addAll(set)
        }
        // Reached only when the change went through, so a refused merge leaves isAll and the icon
        // as they were.
        isAll = !isAll
        findViewById<ImageView>(R.id.iv_choose).setImageResource(if (isAll) R.drawable.space_ren_selected else R.drawable.space_ren_un_selected)
        findViewById<TextView>(R.id.tv_choose_all_desc).text = "全选本页 (" + selectedIds.size + "/" + INTERFACESIZE + ")"
        mDataAdapter?.notifyDataSetChanged()
    }

    /**
     * 单个item的点击事件
     */
    private fun dealItemChooseClick(position: Int) {
        // Removal is always allowed, but adding is refused once the selection reaches the cap, so
        // a full selection can still be trimmed.
        if (selectedIds.contains(list[position].id.toString())) {
            selectedIds.remove(list[position].id.toString())
        } else {
            if (selectedIds.size >= SpaceChooseArtActiviy.INTERFACESIZE) {
                ToastUtils.showToast(this, "每次最多添加" + SpaceChooseArtActiviy.INTERFACESIZE + "篇文章")
                return
            }
            selectedIds.add(list[position].id.toString())
        }
        mDataAdapter?.notifyItemChanged(position)
        //更新全选状态
        var all = true
        list.forEach {
            if (!selectedIds.contains(it.id.toString())) {
                all = false
            }
        }
        isAll = all
        findViewById<ImageView>(R.id.iv_choose).setImageResource(if (all) R.drawable.space_ren_selected else R.drawable.space_ren_un_selected)
        findViewById<TextView>(R.id.tv_choose_all_desc).text = "全选本页 (" + selectedIds.size + "/" + INTERFACESIZE + ")"
    }

    //初始化数据
    private fun initData() {
        // The FROM extra carries the mode int; it is unrelated to the from field, which holds the
        // filter start time.
        type = intent.getIntExtra(FROM, 0)
        setCenterText(if(type == 0) "创建书" else "选择文章")
        book_id = intent.getStringExtra(BOOK_ID)
        content_id = intent.getStringExtra(CONTENT_ID)
        // next_start is still empty here, so loading() requests the first page with direction 1.
        LoadMgr.getInstance().loadWithDialog(this, this, true, TAG_REFRESH, "作品正向你飞奔而来~")
    }

    //初始化视图的事件
    private fun initLis() {
        findViewById<LinearLayout>(R.id.ll_private_new_article).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_choose).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_choose).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_rightn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_next).setOnClickListener(this)
    }

    /**
     * Called both from initViews and after every list load; each call builds a new adapter over
     * the same list and selectedIds and registers the click listener again. Pull-to-refresh and
     * load-more are turned off because paging goes through the arrow buttons.
     */
    private fun initRecycleView() {
        findViewById<LRecyclerView>(R.id.rv_article).setLayoutManager(LinearLayoutManager(this))
        findViewById<LRecyclerView>(R.id.rv_article).setHasFixedSize(true)
        findViewById<LRecyclerView>(R.id.rv_article).setItemAnimator(DefaultItemAnimator())
        mDataAdapter = ArticleListWithSelAdapter(this, list, selectedIds)
        mLRecyclerViewAdapter = LRecyclerViewAdapter(this, mDataAdapter)
        findViewById<LRecyclerView>(R.id.rv_article).setAdapter(mLRecyclerViewAdapter)
        findViewById<LRecyclerView>(R.id.rv_article).setPullRefreshEnabled(false)
        findViewById<LRecyclerView>(R.id.rv_article).setLoadMoreEnabled(false)
        mLRecyclerViewAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                dealItemChooseClick(position)
            }

            override fun onItemLongClick(view: View?, position: Int) {
            }

        })
    }

    private fun initViews() {
        setShowCreateArticle();
        setTitleClickable(false)
        initRecycleView()
    }

    /**
     * Needs at least one pick. In add mode it saves straight away. In create mode it fetches the
     * size options the first time and shows the dialog from the cached bookParam after that.
     */
    private fun nextClick() {
        if (selectedIds.size == 0) {
            ToastUtils.showToast(this, "请选择文章")
            return
        }
        if (type==1){
            LoadMgr.getInstance().loadWithDialog(this, this, true, TAG_ADD_ARTICLE_TO_BOOK, "叮！内容智能排版中...")
        }else{
            val bookParamBean = bookParam
            if (bookParamBean==null) {
                LoadMgr.getInstance().load(this, this, true, GET_CREATE_BOOK_INFO)
            }else {
                showCreateBookDialog(bookParamBean)
            }
        }

    }


    /**
     * The new-article entry and its label are shown only in add-to-book mode.
     */
    private fun setShowCreateArticle() {
        if (type == 1) {
            findViewById<LinearLayout>(R.id.ll_private_new_article).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_achor).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_private_new_article).visibility = View.GONE
            findViewById<TextView>(R.id.tv_achor).visibility = View.GONE
        }
    }

    /**
     * 当前是否可点击
     * true 是 false 不是
     */
    private fun setTitleClickable(clickAble: Boolean) {
        findViewById<TextView>(R.id.tv_choose_all_desc).text = "全选本页 (" + selectedIds.size + "/" + INTERFACESIZE + ")"
        if (!clickAble && !isChoose) {
            findViewById<LinearLayout>(R.id.ll_choose).isEnabled = false
            findViewById<TextView>(R.id.tv_choose_all_desc).setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.tv_choose).isEnabled = false
            findViewById<TextView>(R.id.tv_choose).setTextColor(findViewById<TextView>(R.id.tv_choose).resources.getColor(R.color.color_999999))
        } else {
            findViewById<LinearLayout>(R.id.ll_choose).isEnabled = true
            findViewById<TextView>(R.id.tv_choose_all_desc).setTextColor(resources.getColor(R.color.color_333333))
            findViewById<TextView>(R.id.tv_choose).isEnabled = true
            findViewById<TextView>(R.id.tv_choose).setTextColor(findViewById<TextView>(R.id.tv_choose).resources.getColor(R.color.color_333333))
        }
    }

    private fun showChoose() {
        var filterDialog = ChooseDialogFragment()
        filterDialog.show(supportFragmentManager, "shaixuan")
        // The listener is attached after show(); it is only needed once the user confirms.
        filterDialog.setOnOkLisenter(ChooseFilterListener(filterDialog, this))
    }

    /**
     * On confirm it stores the time range and tags, clears next_start so the refresh starts from
     * the first page with direction 1, marks the filter as applied and drops the current selection
     * before reloading.
     */
    private class ChooseFilterListener(var dialogFragment: ChooseDialogFragment, var activity: PrivateArticleChooseActivity) : ChooseDialogFragment.OnOkListener {
        override fun onOk(start: String, end: String, tagList: ArrayList<String>) {
            dialogFragment.dismiss()
            activity.from = start
            activity.to = end
            activity.tags.clear()
            activity.tags.addAll(tagList)
            activity.next_start = ""
            activity.isChoose=true;
            activity.selectedIds.clear()
            LoadMgr.getInstance().loadWithDialog(activity, activity, true, TAG_REFRESH, "作品正向你飞奔而来~")
        }
    }

    private fun showCreateBookDialog(bookParam: MakeBookParamBean) {
        // Expects at least two entries: index 0 fills the small row and index 1 the large row.
        // currentPostion is not reset here, so a size picked in an earlier opening still counts.
        var list = bookParam.list
        var bookSizeS = list[0]
        var bookSizeL = list[1]

        var layoutDialog = LayoutDialog()
        var dialog = layoutDialog.createLayoutDialog(this, R.layout.dialog_make_create_book_bg)

        dialog.setCanceledOnTouchOutside(true)
        var view = layoutDialog.view
        var tvRemark = view.findViewById<TextView>(R.id.tv_remark)
        var tvTitleL = view.findViewById<TextView>(R.id.tv_title_l)
        var tvDescL = view.findViewById<TextView>(R.id.tv_desc_l)
        var tvTitleS = view.findViewById<TextView>(R.id.tv_title_s)
        var tvDescS = view.findViewById<TextView>(R.id.tv_desc_s)
        var tvCreateBook = view.findViewById<TextView>(R.id.tv_create_book)
        var imgL = view.findViewById<ImageView>(R.id.iv_l)
        var imgS = view.findViewById<ImageView>(R.id.iv_s)
        var ivIconL = view.findViewById<ImageView>(R.id.iv_icon_l)
        var ivIconS = view.findViewById<ImageView>(R.id.iv_icon_s)
        var layoutL = view.findViewById<LinearLayout>(R.id.ll_l)
        var layoutS = view.findViewById<LinearLayout>(R.id.ll_s)

        tvRemark.text = bookParam.remark
        tvTitleL.text = bookSizeL.title
        tvDescL.text = bookSizeL.info
        Glide.with(this).load(bookSizeL.image).into(imgL)
        tvTitleS.text = bookSizeS.title
        tvDescS.text = bookSizeS.info
        Glide.with(this).load(bookSizeS.image).into(imgS)

        // Each row sets currentPostion to its own index in bookParam.list and swaps the two check
        // icons.
        layoutL.setOnClickListener {
            currentPostion = 1
            ivIconL.setImageResource(R.drawable.ic_item_article_checked)
            ivIconS.setImageResource(R.drawable.ic_item_article_unchecked)
        }

        layoutS.setOnClickListener {
            currentPostion = 0
            ivIconS.setImageResource(R.drawable.ic_item_article_checked)
            ivIconL.setImageResource(R.drawable.ic_item_article_unchecked)
        }

        tvCreateBook.setOnClickListener(View.OnClickListener {
            createBook(dialog)
        })

    }

    override fun onClick(v: View?) {
        // Handles the bottom arrows, next, filter, select-all and new-article clicks.
        when (v!!.id) {
            R.id.tv_next -> {//下一步
                nextClick()
            }
            R.id.tv_choose -> showChoose()
            R.id.ll_private_new_article -> {
                toCreateArticle()
            }

            R.id.ll_choose -> dealChooseAllClick()
            R.id.rl_left -> {//点击左箭头
                // The left arrow reuses TAG_REFRESH. With next_start non-empty, loading() sends
                // direction -1 from that key, which steps back a page.
                if (isLeftCanClick) LoadMgr.getInstance()
                    .loadWithDialog(this, this, true, TAG_REFRESH, "作品正向你飞奔而来~")
                else ToastUtils.showToast(this, "已是第一页")

            }
            R.id.rl_rightn -> {//点击右箭头
                // The right arrow uses TAG_MORE, which always sends direction 1 from next_start.
                if (isRightCanClick) LoadMgr.getInstance()
                    .load(this, this, true, TAG_MORE)
                else ToastUtils.showToast(this, "已是最后一页")
            }
        }
    }

    override fun loadFailNecessary(loadBean: LoadBean<*>?) {
    }

    /**
     * For an add-to-book success it posts edit_book_success with flipIndex and content_id when the
     * result carries data, and then asks listeners to update the draft list.
     */
    override fun loadSuccessNecessary(loadBean: LoadBean<*>) {
        if (loadBean.tag == TAG_ADD_ARTICLE_TO_BOOK){
            var result = loadBean.t as RequestStatus<SaveArticleResult>
            val intent = Intent()
            var resultIntent = result.t
            if(resultIntent!=null){
                intent.putExtra("flipIndex", resultIntent!!.flipIndex)
                intent.putExtra("content_id", result.t.content_id)
            }

            EventBus.getDefault().post(EventAction("edit_book_success", intent))
            //            更新草稿箱
            EventBus.getDefault().post(EventAction("update_draftlist", null))
        }
    }

    //出错情况的处理
    @SuppressLint("SetTextI18n")
    override fun loadFail(loadBean: LoadBean<*>) {
        // Add-to-book errors are split by code. 49 or 40 show a notice that closes the screen on
        // confirm. 37 offers to resubmit. Any other code shows the server message or a generic
        // toast.
        if (loadBean.tag == TAG_ADD_ARTICLE_TO_BOOK) {
            var result = loadBean.t as RequestStatus<Int>
            val err_msg = if (!TextUtils.isEmpty(result.err_msg)) result.err_msg else ""
            if (result.err_code == 49 || result.err_code == 40) {
                val message = if (TextUtils.isEmpty(err_msg)) "当前文章已经被删除" else err_msg
                val dialog = ConfirmDialog(this, "提示", message, "我知道了")
                dialog.showDialog()
                dialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
                    override fun onConfirm() {
                        finish()
                    }

                    override fun onCancel() {

                    }
                })
            } else if (result.err_code == 37) {
                val message = if (TextUtils.isEmpty(err_msg)) "当前书籍已被关闭编辑" else err_msg
                val dialog = ConfirmDialog(this, "提示", message, "覆盖提交", "取消")
                dialog.showDialog()
                dialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
                    override fun onConfirm() {
                        // Resubmits the same tag, so book_id, content_id, redrect and the current
                        // selectedIds are sent again unchanged.
                        LoadMgr.getInstance().load(this@PrivateArticleChooseActivity, this@PrivateArticleChooseActivity, true, loadBean.tag)
                    }

                    override fun onCancel() {

                    }
                })
            } else {
                ToastUtils.showToast(this, if (TextUtils.isEmpty(err_msg)) "操作失败！" else err_msg)
            }
        } else {
            // Every other tag falls back to a generic message when defaultErrorMsg is empty.
            var errMsg = loadBean.defaultErrorMsg
            if (TextUtils.isEmpty(errMsg))
                errMsg = "请求失败，请稍候再试！"
            ToastUtils.showToast(this, errMsg)
        }
    }

    override fun loadPre(tag: Int) {

    }

    //成功情况的处理
    @SuppressLint("SetTextI18n")
    override fun loadSuccess(loadBean: LoadBean<*>) {
        // List results replace the whole page only when articles is non-null; a null list leaves
        // the previous page on screen, although next_start and the arrows are still updated.
        when (loadBean.tag) {
            TAG_REFRESH, TAG_MORE -> {
                var result = loadBean.t as ArticleListBean
                if (result.articles != null) {
                    list.clear()
                    list.addAll(result.articles!!)
                }

                next_start = if (TextUtils.isEmpty(result.item_key)) "" else result.item_key

                // Rebuilds the adapter over the refilled list, then enables the select controls
                // only when the page has items.
                initRecycleView()
                setTitleClickable(list.size > 0)
                // The empty image is swapped only on TAG_REFRESH; TAG_MORE keeps the current
                // visibility.
                if (loadBean.tag == TAG_REFRESH) {//在只有刷新的时候更改列表的状态
                    if (list.size == 0) {
                        findViewById<LRecyclerView>(R.id.rv_article).setVisibility(View.GONE)
                        findViewById<ImageView>(R.id.iv_empty_view).setVisibility(View.VISIBLE)
                        findViewById<ImageView>(R.id.iv_empty_view).setImageResource(if (isChoose) R.drawable.private_choose_search else R.drawable.private_choose_empty)
                    } else {
                        findViewById<LRecyclerView>(R.id.rv_article).setVisibility(View.VISIBLE)
                        findViewById<ImageView>(R.id.iv_empty_view).setVisibility(View.GONE)
                    }
                }
                upDateBottomButton(result.has_pre, result.has_next)
                upChooseAllState(list)

            }
            TAG_CREATE_BOOK ->{
                // Opens the editor with the new book id and closes this screen.
                var result = loadBean.t as MakeCreateBookBean
                var book_id = result.book_id
                val intent = Intent(this, BookTwoEditNewActivity::class.java)
                intent.putExtra("id", book_id)
                startActivity(intent)
                finish()
            }

            GET_CREATE_BOOK_INFO ->{
                // Caches the options so later next clicks skip the request.
                var result = loadBean.t as MakeBookParamBean
                bookParam = result
                if (result!=null){
                    showCreateBookDialog(result)
                }
            }
            TAG_ADD_ARTICLE_TO_BOOK ->{
                // Add-to-book success shows a toast and closes the screen.
                ToastUtils.showToast(this,"保存成功")
                finish()
            }
        }
    }

    /**
     * 根据列表更新全选的上部分标题
     * @param list 表
     */
    private fun upChooseAllState(list: List<ArticleListBean.ArticlesBean>) {
        //获取全选的状态数据
        var all = if (selectedIds.size == 0) false else true
        list.forEach {
            if (!selectedIds.contains(it.id.toString())) {
                all = false
                return@forEach
            }
        }
        if (list.size == 0) {//列表为0时为false
            all = false
        }
        isAll = all
        findViewById<ImageView>(R.id.iv_choose).setImageResource(if (isAll) R.drawable.space_ren_selected else R.drawable.space_ren_un_selected)
    }

    //更新下面按钮的状态
    private fun upDateBottomButton(has_pre: Int, has_next: Int) {
        // Only the value 1 enables an arrow; any other value greys it out and blocks the click.
        if (has_pre == 1) {
            isLeftCanClick = true
            findViewById<ImageView>(R.id.iv_left).setImageResource(R.drawable.space_art_before_black)
        } else {
            isLeftCanClick = false
            findViewById<ImageView>(R.id.iv_left).setImageResource(R.drawable.space_art_before_gray)
        }

        if (has_next == 1) {
            isRightCanClick = true
            findViewById<ImageView>(R.id.iv_rightn).setImageResource(R.drawable.space_art_next_black)
        } else {
            isRightCanClick = false
            findViewById<ImageView>(R.id.iv_rightn).setImageResource(R.drawable.space_art_next_gray)
        }
    }


    //请求平台
    override fun loading(tag: Int): LoadBean<*> {
        // Builds the request for the given tag and returns the filled LoadBean, whose tag routes
        // the result back to the success and fail handlers.
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        when (tag) {
            GET_CREATE_BOOK_INFO ->{
                val bookAttrModel = BookAttrModel(this)
                bookAttrModel.loadMakeBookParam(loadBean)
            }
            TAG_REFRESH, TAG_MORE -> {
                var mapNeedIn = HashMap<String, String>()
                // start_time and end_time are sent only after a filter has set them.
                from?.apply { mapNeedIn.put("start_time", from!!) }
                to?.apply { mapNeedIn.put("end_time", to!!) }

                // The page size sent as offset is the same constant that caps the selection.
                mapNeedIn.put("offset", INTERFACESIZE.toString())
                if (!TextUtils.isEmpty(next_start)) {
                    mapNeedIn.put("start_item_key", next_start)
                }
                // Direction: TAG_REFRESH sends -1 when a key is held and 1 otherwise; TAG_MORE
                // always sends 1. Example: after a page returns key K, the right arrow sends K
                // with 1 and the left arrow sends K with -1.
                if (tag == TAG_REFRESH) {
                    if (!TextUtils.isEmpty(next_start)) {
                        mapNeedIn.put("direction", "-1")
                    } else {
                        mapNeedIn.put("direction", "1")
                    }
                } else {
                    mapNeedIn.put("direction", "1")
                }

                model.loadArticleList(loadBean, mapNeedIn, tags)
            }

            TAG_ADD_ARTICLE_TO_BOOK -> {
                val ctModel = BookModle(this)
                // The result is stored as-is, and loadFail casts it back to read err_code and
                // err_msg.
                var result = ctModel.addBookArticles(book_id, content_id, redrect, selectedIds)
                loadBean.isSucc = result.isSuccess
                loadBean.t = result
            }

            TAG_CREATE_BOOK -> {
                // Relies on bookParam having been fetched and on currentPostion being at least 0,
                // which createBook checks before starting this tag.
                model.loadCreateBook(loadBean, selectedIds, bookParam!!.list[currentPostion].size)
            }
        }
        return loadBean
    }

    //跳转到文章编辑画面
    private fun toCreateArticle() {
        // Opens the article editor for this book and closes this screen, so the current selection
        // is not kept.
        val toEdit = Intent(this, GroupArticleEditActivity::class.java)
        toEdit.putExtra("towhere", 2)
        toEdit.putExtra("book_id", book_id)
        toEdit.putExtra("content_id", content_id)
        toEdit.putExtra("type", "0")
        toEdit.putExtra("isAginEdit", false)//是否是重新编辑
        toEdit.putExtra("isAddInBook", true)//是否插入在已有文章中
        toEdit.putExtra("isShowAddTag", true)//是否显示加tag
        ShiqiUtils.startWithFade(this, toEdit)
        finish()
    }

    companion object {
        /**
         * Intent extra keys that callers use to start this screen.
         */
        @JvmField
        val FROM: String = "from"

        @JvmField
        val BOOK_ID: String = "book_id"

        @JvmField
        val CONTENT_ID: String = "content_id"

        @JvmField
        val BOOK_TYPE: String = "book_type"

        //刷新
        private const val TAG_REFRESH = 1
        //更多
        private const val TAG_MORE = 2
        private const val TAG_CREATE_BOOK = 6
        private const val TAG_ADD_ARTICLE_TO_BOOK = 7

        private const val GET_CREATE_BOOK_INFO = 5

        /**
         * Serves both as the page size sent with each list request and as the cap on selected
         * articles.
         */
        private val INTERFACESIZE = 30

    }
}

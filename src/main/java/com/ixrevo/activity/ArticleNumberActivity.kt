/*
 * Shows a paged, filterable list of the user's articles, in which articles can be selected one by
 * one or all at once, then deleted or turned into a book. Each network step goes through LoadMgr
 * with an integer tag: the activity asks for a tag with load, builds the request for it in
 * loading, and reacts to it in loadSuccess or loadFail. Three lists are shared state: the loaded
 * page list mAll, the selected ID strings, and the IDs of everything matching the filter.
 * Select-all copies from the third list, and a filter change or delete clears the selection and
 * refetches. Book creation needs cached book parameters and a size picked in a dialog before
 * TAG_CREATE_BOOK runs.
 */
package com.ixrevo.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.adapter.ArticleListWithSelAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.ArticleIds
import com.ixrevo.bean.ArticleListBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.MakeBookParamBean
import com.ixrevo.bean.MakeCreateBookBean
import com.ixrevo.fragment.ChooseDialogFragment
import com.ixrevo.model.BookAttrModel
import com.ixrevo.model.impl.ArticleDataModel
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.LayoutDialog

import kotlinx.android.synthetic.main.activity_article_number.*

import java.util.concurrent.atomic.AtomicInteger

/**
 * @description:文章管理/选择文章
 */
class ArticleNumberActivity : BaseAppCompatActivity(), LoadMgr.LoadListener, View.OnClickListener {

    /**
     * Built in initView over the same mAll and selected instances, then wrapped by
     * mLRecyclerViewAdapter, which is the one that receives item clicks and notifyDataSetChanged
     * calls.
     */
    private var mDataAdapter: ArticleListWithSelAdapter? = null
    private var mLRecyclerViewAdapter:LRecyclerViewAdapter? =null
    /**
     * Read once from the intent extra "type". A value of 1 shows ll_article and ll_manager and
     * hides layout_bottom; any other value does the reverse and shows the filter button on the
     * right of the title bar.
     */
    var type = 0
    //当前加载到的item_key
    var start_item_key: String = ""
    //筛选的时间
    private var from: String? = null
    private var to: String? = null
    /**
     * Articles loaded so far across all pages; replaced on refresh and appended to on load-more.
     */
    private val mAll = ArrayList<ArticleListBean.ArticlesBean>()
    /**
     * IDs of selected articles as strings; after select-all it may hold IDs of articles that are
     * not loaded into mAll.
     */
    private val selected = ArrayList<String>()
    /**
     * Every article ID matching the current filter, from the last successful TAG_GET_IDS;
     * select-all copies it into selected.
     */
    private val allFilterArticleIds = ArrayList<String>()
    /**
     * True only between setSelectAll(true) and the next deselect, delete or filter change.
     */
    private var currentSelectAllStatus = false
    lateinit var model: ArticleDataModel
    lateinit var modelMake: BookAttrModel
    var bookParam: MakeBookParamBean? = null
    /**
     * Counts TAG_GET_IDS requests issued, so a running fetch can tell whether a newer one began
     * meanwhile.
     */
    private var getArticleIdsMark = AtomicInteger()
    /**
     * Tag filter sent with both the page requests and the ID requests.
     */
    private var tags = ArrayList<String>()
    /**
     * Index into bookParam.list of the size chosen in the create-book dialog; -1 while none is
     * chosen.
     */
    var currentPostion = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_article_number)
        model = ArticleDataModel(this)
        modelMake = BookAttrModel(this)
        getArticleIdsMark.set(0)
        type = intent.getIntExtra("type", 0)
        initView()
    }

    /**
     * The title-bar right button is the filter button in management mode.
     */
    override fun clickRight() {
        showChooseDialog()
    }


    /**
     * A list load only stops the refresh indicator, an ID failure disables select-all, and a
     * failed delete shows a toast. A superseded ID fetch carries tag Integer.MIN_VALUE (see
     * loading) and matches no branch here or in loadSuccess.
     */
    override fun loadFail(loadBean: LoadBean<*>) {
        when (loadBean.tag) {
            TAG_REFRESH, TAG_MORE -> rv_article.refreshComplete()
            TAG_GET_IDS -> {
                img_select_all.isEnabled = false
                tv_select_all.isEnabled = false
            }
            TAG_DELETE -> ToastUtils.showToast(this, "删除失败！")

        }
    }

    /**
     * Bumping the mark for every ID request lets an ID fetch already inside loading notice that a
     * newer one was issued.
     */
    override fun loadPre(tag: Int) {
        if (tag == TAG_GET_IDS) {
            getArticleIdsMark.andIncrement
        }
    }

    override fun loadSuccess(loadBean: LoadBean<*>) {
        when (loadBean.tag) {
            TAG_REFRESH, TAG_MORE -> {
                // A refresh starts from an empty list; load-more keeps the earlier pages and
                // appends.
                if (loadBean.tag == TAG_REFRESH) {
                    mAll.clear()
                }
                val t = loadBean.t as ArticleListBean

                tv_article_count.text = String.format("共%d文章", t.total)
                // Cursor for the next TAG_MORE request; a null or empty item_key from the server
                // becomes "".
                start_item_key = if (TextUtils.isEmpty(t.item_key)) "" else t.item_key
                mAll.addAll(t.articles)
                dealLayoutWithData(mAll)
                mDataAdapter?.notifyDataSetChanged()
                rv_article.refreshComplete()
                // has_next of 0 means the last page has arrived, so load-more is switched off; any
                // other value switches it back on.
                if (t.has_next == 0) {
                    rv_article.setLoadMoreEnabled(false)
                } else {
                    rv_article.setLoadMoreEnabled(true)
                }
            }
            TAG_GET_IDS -> {
                val baseBean = loadBean.t as ArticleIds
                // A null or empty ID list leaves the previous IDs in place but disables all three
                // select-all controls.
                if (baseBean.data !=null && baseBean.data.isNotEmpty()) {
                    allFilterArticleIds.clear()
                    allFilterArticleIds.addAll(baseBean.data)
                    img_select_all.isEnabled = true
                    tv_select_all.isEnabled = true
                    ll_all_choose.isEnabled = true
                }else{
                    img_select_all.isEnabled = false
                    tv_select_all.isEnabled = false
                    ll_all_choose.isEnabled = false
                }
            }
            // The selection, ID list, paging cursor, date range and tags are all reset before the
            // first page and the ID list are reloaded, and then two app-wide events are posted.
            TAG_DELETE -> {
                setSelectAll(false)
                allFilterArticleIds.clear()
                start_item_key = ""
                from = null
                to = null
                tags.clear()
                LoadMgr.getInstance().load(this@ArticleNumberActivity, TAG_REFRESH)
                LoadMgr.getInstance().load(this@ArticleNumberActivity, TAG_GET_IDS)
                EventBus.getDefault().post(EventAction("REFRESHARTICLELIST", null))
                EventBus.getDefault().post(EventAction("com.ixrevo.android.update_profile_action", null))
            }
            GET_CREATE_BOOK_INFO -> {
                // The parameters are cached, so later create-book taps open the dialog without
                // another request.
                bookParam = loadBean.t as MakeBookParamBean
                bookParam?.apply {
                    showCreateBookDialog(this)
                }
            }
            // Opens the editor with the new book's id and closes this screen.
            TAG_CREATE_BOOK->{
                val bookId = (loadBean.t as MakeCreateBookBean).book_id
                val intent = Intent(this,BookTwoEditNewActivity::class.java)
                intent.putExtra("id",bookId)
                startActivity(intent)
                finish()

            }
        }
    }

    /**
     * Builds the request for the given tag and returns a LoadBean with the same tag, which comes
     * back to loadSuccess or loadFail.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        when (tag) {
            TAG_MORE, TAG_REFRESH -> {
                val map = HashMap<String, String>()
                // Only load-more sends the cursor; a refresh omits it and so starts at the first
                // page. Example: after a page whose item_key was K, TAG_MORE sends
                // start_item_key=K and offset=20.
                if (tag == TAG_MORE) {
                    map["start_item_key"] = start_item_key
                }
                from?.apply { map["start_time"] = this }
                to?.apply { map["end_time"] = this }
                map["offset"] = AMOUNT.toString()
                model.loadArticleList(loadBean, map,tags)
            }
            TAG_GET_IDS -> {
                // Example: this fetch reads mark 1; if the user changes the filter meanwhile,
                // loadPre for the new request raises it to 2, the check below sees the change and
                // this older ID list is never applied.
                val beforeMark = getArticleIdsMark.get()
                val baseBean = ArticleDataModel(this).fetchArticleIds(from, to, tags)
                // err_code 0 counts as success; a null result or any other code fails the load.
                if (baseBean != null && baseBean.err_code == 0) {
                    loadBean.isSucc =true
                    loadBean.t = baseBean
                } else {
                    loadBean.isSucc = false
                }
                // a newer id request was started meanwhile, so this result is discarded
                if (beforeMark != getArticleIdsMark.get()) {
                    loadBean.tag = Integer.MIN_VALUE
                }

            }
            TAG_DELETE -> {
                // Deletes every selected ID, including IDs added by select-all that were never
                // loaded into mAll.
                loadBean.isSucc = ArticleDataModel(this).deleteArticles(selected.toTypedArray())
            }
            GET_CREATE_BOOK_INFO ->{
                modelMake.loadMakeBookParam(loadBean)
            }
            TAG_CREATE_BOOK ->{
                // currentPostion is at least 0 here because createBook refuses -1 before starting
                // this load; the size of the chosen bookParam entry is sent along with the
                // selected IDs.
                model.loadCreateBook(loadBean,selected,bookParam!!.list[currentPostion].size)
            }
        }
        return loadBean
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_select_all,R.id.img_select_all, R.id.ll_all_choose -> {

                // Tapping while all are selected clears the selection.
                if (currentSelectAllStatus) {
                    setSelectAll(false)
                } else {

                    // Fewer known IDs than loaded rows means the ID list is empty or outdated, so
                    // this tap only fetches it with a progress dialog. loadSuccess then enables
                    // the controls without selecting anything, so select-all happens on a later
                    // tap. Example: 40 rows loaded and 0 IDs after a filter change gives a fetch;
                    // with 120 IDs the same tap selects all 120.
                    if (allFilterArticleIds.size < mAll.size) {
                        LoadMgr.getInstance().loadWithDialog(this,this,true, TAG_GET_IDS,"正在加载文章，请稍后")
                    }else{
                        setSelectAll(true)
                    }
                }
            }

            R.id.tv_delete -> {
                // Nothing is deleted until the dialog is confirmed; DeleteConfirmHandler then
                // starts TAG_DELETE.
                val lmConfirmDialog = ConfirmDialog(this, "",
                "是否确定删除选中文章？", "确定", "取消")
                lmConfirmDialog.show()
                lmConfirmDialog.setConfirmDialogListener(DeleteConfirmHandler(lmConfirmDialog, this))
            }
            R.id.fr_choose -> {
                showChooseDialog()
            }
            R.id.tv_create_book ->{
                // An empty selection stops here, before any book parameters are requested.
                if(selected.size==0){
                    ToastUtils.showToast(this,"请选择文章")
                    return
                }
                if(bookParam==null){
                    getCreateBookParam()
                }else{
                    showCreateBookDialog(bookParam!!)
                }
            }
        }
    }

    /**
     * Confirm dismisses the dialog and issues TAG_DELETE, which deletes whatever is in selected at
     * the time loading runs.
     */
    private class DeleteConfirmHandler(private val dialog: ConfirmDialog, private val activity: ArticleNumberActivity) : ConfirmDialog.ConfirmDialogListener {
        override fun onConfirm() {
            dialog.dismiss()
            LoadMgr.getInstance().load(activity, TAG_DELETE)
        }

        override fun onCancel() {
            dialog.dismiss()
        }
    }

    /**
     * Loads book parameters with a progress dialog; on success loadSuccess caches them and opens
     * the create-book dialog.
     */
    private fun getCreateBookParam() {
        LoadMgr.getInstance().load(this@ArticleNumberActivity, this@ArticleNumberActivity, true, GET_CREATE_BOOK_INFO)
    }

    /**
     * Picks the layout for the mode, wires the clicks, builds the list and starts the first loads.
     */
    private fun initView() {
        if (type == 1) {
            setCenterText("选择文章")
            tv_right.visibility = View.GONE
            ll_article.visibility = View.VISIBLE
            ll_manager.visibility = View.VISIBLE
            layout_bottom.visibility = View.GONE

        } else {
            setCenterText("文章管理")
            tv_right.visibility = View.VISIBLE
            tv_right.setText("筛选")
            tv_right.setTextColor(ContextCompat.getColor(this,R.color.color_333333))
            ll_article.visibility = View.GONE
            ll_manager.visibility = View.GONE
            layout_bottom.visibility = View.VISIBLE
        }

        tv_select_all.setOnClickListener(this)
        img_select_all.setOnClickListener(this)
        tv_delete.setOnClickListener(this)
        ll_all_choose.setOnClickListener(this)
        fr_choose.setOnClickListener(this)
        tv_create_book.setOnClickListener(this)

        rv_article.layoutManager = LinearLayoutManager(this)
        rv_article.setHasFixedSize(true)
        rv_article.itemAnimator = DefaultItemAnimator()
        // The adapter gets the same mAll and selected instances that this activity changes.
        mDataAdapter = ArticleListWithSelAdapter(this, mAll, selected)
        mLRecyclerViewAdapter = LRecyclerViewAdapter(this,mDataAdapter!!)
        rv_article.adapter = mLRecyclerViewAdapter
        rv_article.setPullRefreshEnabled(true)
        rv_article.setLoadMoreEnabled(true)
        mLRecyclerViewAdapter!!.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemLongClick(view: View, position: Int) {

            }

            // Toggles the tapped article's ID in selected, then syncs the list and the delete bar.
            override fun onItemClick(view: View, position: Int) {
                //点击
                //点击checkbox 选中到selelected
                val articlesBean = mAll[position]
                if (selected.contains(articlesBean.id.toString())) {
                    // Deselecting first ends select-all; dealCanInAll keeps only the selected IDs
                    // that belong to loaded rows, and then this ID is removed.
                    dealCanInAll()
                    selected.remove(articlesBean.id.toString())
                } else {
                    selected.add(articlesBean.id.toString())
                }
                mLRecyclerViewAdapter?.notifyDataSetChanged()
                updateDeleteState()
            }

        })
        rv_article.setLScrollListener(object : LRecyclerViewScrllLisnter() {
            override fun onLoadMore() {
                LoadMgr.getInstance().load(this@ArticleNumberActivity, TAG_MORE)
            }

            override fun onRefresh() {
                LoadMgr.getInstance().load(this@ArticleNumberActivity, TAG_REFRESH)
            }

        })
        // Starts the refresh state for the first page and, alongside it, fetches the full ID list
        // used by select-all.
        rv_article.setRefreshing(true)
        LoadMgr.getInstance().load(this, TAG_GET_IDS)
    }

    /**
     * Replaces the selection with all filtered IDs or with nothing, and syncs both checkbox icons
     * (one in each mode's layout), the stored status and the delete bar.
     */
    private fun setSelectAll(isSelectAll: Boolean) {
        selected.clear()
        if (isSelectAll) {
            selected.addAll(allFilterArticleIds)
            img_select_all.setImageResource(R.drawable.ic_item_article_checked)
            iv_choose_all.setImageResource(R.drawable.ic_item_article_checked)
        } else {
            img_select_all.setImageResource(R.drawable.ic_item_article_unchecked)
            iv_choose_all.setImageResource(R.drawable.ic_item_article_unchecked)
        }

        mLRecyclerViewAdapter?.notifyDataSetChanged()
        this.currentSelectAllStatus = isSelectAll
        updateDeleteState()
    }

    /**
     * Leaving select-all drops the IDs of unloaded articles. Example: 100 IDs are selected and 20
     * rows are loaded; tapping one loaded row keeps those 20 here, and the caller removes the
     * tapped one, leaving 19.
     */
    private fun dealCanInAll() {
        if (currentSelectAllStatus) {
            currentSelectAllStatus = !currentSelectAllStatus
            img_select_all.setImageResource(R.drawable.ic_item_article_unchecked)
            iv_choose_all.setImageResource(R.drawable.ic_item_article_unchecked)
            val copySelected = ArrayList<String>()
            copySelected.addAll(selected)
            selected.clear()
            mAll.filter {
                copySelected.contains(it.id.toString())
            }.forEach {
                selected.add(it.id.toString())
            }
        }
    }

    companion object {
        /**
         * Request tags passed through LoadMgr; they must stay distinct because loadSuccess and
         * loadFail switch on them.
         */
        private const val TAG_REFRESH = 1
        private const val TAG_MORE = 2
        private const val TAG_GET_IDS = 3
        private const val TAG_DELETE = 4
        private const val GET_CREATE_BOOK_INFO = 5
        private const val TAG_CREATE_BOOK = 6

        const val INTENT_ARTICLE_NUMBER = "article_number"
        /**
         * Sent as the offset value with every list request.
         */
        private const val AMOUNT = 20
    }

    /**
     * Shows the filter dialog; FilterConfirmHandler applies its OK result.
     */
    private fun showChooseDialog() {
        val dialogFragment = ChooseDialogFragment()
        dialogFragment.show(this@ArticleNumberActivity.supportFragmentManager, "shaixuan")
        dialogFragment.setOnOkLisenter(FilterConfirmHandler(dialogFragment, this))
    }

    /**
     * Fills the two size options from bookParam.list, with entry 1 in the _l views and entry 0 in
     * the _s views, so the list needs at least two entries.
     */
    private fun showCreateBookDialog(param:MakeBookParamBean) {
        val bookList = param.list
        val bl = bookList[1]
        val bs = bookList[0]
        // Reset each time the dialog opens, so a size must be picked again before createBook will
        // proceed.
        currentPostion = -1
        val lmdialog = LayoutDialog()
        val dialog = lmdialog.createLayoutDialog(this, R.layout.dialog_make_create_book_bg)

        dialog.setCanceledOnTouchOutside(true)
        val dialogView = lmdialog.view
        val tv_remark = dialogView.findViewById<TextView>(R.id.tv_remark)
        val tv_title_l = dialogView.findViewById<TextView>(R.id.tv_title_l)
        val tv_desc_l = dialogView.findViewById<TextView>(R.id.tv_desc_l)
        val tv_title_s = dialogView.findViewById<TextView>(R.id.tv_title_s)
        val tv_desc_s = dialogView.findViewById<TextView>(R.id.tv_desc_s)
        val tv_create_book = dialogView.findViewById<TextView>(R.id.tv_create_book)
        val iv_l = dialogView.findViewById<ImageView>(R.id.iv_l)
        val  iv_s = dialogView.findViewById<ImageView>(R.id.iv_s)
        val iv_icon_l = dialogView.findViewById<ImageView>(R.id.iv_icon_l)
        val iv_icon_s = dialogView.findViewById<ImageView>(R.id.iv_icon_s)
        val  ll_l = dialogView.findViewById<LinearLayout>(R.id.ll_l)
        val ll_s = dialogView.findViewById<LinearLayout>(R.id.ll_s)

        tv_remark.text = param.remark
        tv_title_l.text = bl.title
        tv_desc_l.text = bl.info
        Glide.with(this).load(bl.image).into(iv_l)
        tv_title_s.text = bs.title
        tv_desc_s.text = bs.info
        Glide.with(this).load(bs.image).into(iv_s)

        // Tapping an option stores its list index and swaps the two check icons.
        ll_l.setOnClickListener {
            currentPostion =1
            iv_icon_l.setImageResource(R.drawable.ic_item_article_checked)
            iv_icon_s.setImageResource(R.drawable.ic_item_article_unchecked)
        }
        ll_s.setOnClickListener{
            currentPostion =0
            iv_icon_s.setImageResource(R.drawable.ic_item_article_checked)
            iv_icon_l.setImageResource(R.drawable.ic_item_article_unchecked)
        }
        tv_create_book.setOnClickListener{
            createBook(dialog)
        }
    }

    /**
     * Starts TAG_CREATE_BOOK only with a chosen size and a non-empty selection; on either toast
     * the dialog stays open.
     */
    private fun createBook(dialog:Dialog) {
        if(currentPostion<0){
            ToastUtils.showToast(this,"请选择尺寸")
            return
        }
        if(selected.size<=0){
            ToastUtils.showToast(this,"请选择文章")
            return
        }
        LoadMgr.getInstance().load(this,this,true,TAG_CREATE_BOOK)
        dialog.dismiss()
    }

    /**
     * With nothing selected the article count shows; otherwise the delete button takes its place.
     */
    private fun updateDeleteState() {
        val isEmpty = selected.isEmpty()
        tv_article_count.visibility = if (isEmpty) View.VISIBLE else View.GONE
        tv_delete.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Applies a filter by storing the range and tags, forcing a list refresh, clearing the ID list
     * and selection, and then refetching the IDs under the new filter.
     */
    private class FilterConfirmHandler(private val fragment: ChooseDialogFragment, private val activity: ArticleNumberActivity) : ChooseDialogFragment.OnOkListener {
        override fun onOk(startTime: String, endTime: String, tags: ArrayList<String>) {
            fragment.dismiss()
            activity.from = startTime
            activity.to = endTime
            activity.tags.clear()
            activity.tags.addAll(tags)
            //筛选文章，清空页面
            activity.rv_article.forceToRefresh()

            // With the IDs cleared, a select-all tap on a non-empty list fetches fresh IDs rather
            // than selecting stale ones.
            activity.allFilterArticleIds.clear()
            activity.setSelectAll(false)
            //获取所有可选文章
            LoadMgr.getInstance().load(activity, TAG_GET_IDS)
        }
    }


    /**
     * Switches between the empty view and the list. With no articles it also disables filtering,
     * the top choose-all and book creation, and greys them out. The parameter shadows the field of
     * the same name.
     */
    private fun dealLayoutWithData(mAll: java.util.ArrayList<ArticleListBean.ArticlesBean>) {
        if (mAll.size == 0) {
            layout_empty.visibility = View.VISIBLE
            rv_article.visibility = View.GONE
            fm_bg.setBackgroundColor(resources.getColor(R.color.white))
            ll_all_choose.isEnabled = false
            tv_top_choose_all.setTextColor(resources.getColor(R.color.color_999999))
            fr_choose.isEnabled = false
            tv_shaixuan.setTextColor(tv_shaixuan.resources.getColor(R.color.color_999999))
            tv_shaixuan.setBackgroundResource(R.drawable.corner_3_stroke_99_solid_ff)
            tv_create_book.setEnabled(false)
            tv_create_book.setBackgroundResource(R.drawable.corner_4_solid_99)


        } else {
            layout_empty.visibility = View.GONE
            rv_article.visibility = View.VISIBLE
            fm_bg.setBackgroundColor(resources.getColor(R.color.background_gray))
            ll_all_choose.isEnabled = true
            tv_top_choose_all.setTextColor(resources.getColor(R.color.color_333333))
            fr_choose.isEnabled = true
            tv_shaixuan.setTextColor(tv_shaixuan.resources.getColor(R.color.color_333333))
            tv_shaixuan.setBackgroundResource(R.drawable.corner_3_stroke_33_solid_ff)
            tv_create_book.setEnabled(true)
            tv_create_book.setBackgroundResource(R.drawable.corner_4_solid_33)

        }
    }
}

/*
 * Shows article search results in a paged pull-to-refresh list, for one of two search kinds picked
 * by the fragment arguments: a date range with a tag filter, or a keyword search. onAttach copies
 * the arguments into fields, and onViewCreated builds the model and the list. Refresh and
 * load-more gestures go to LoadMgr with a tag. loading turns that tag into a request on
 * ArticleDataModel, and loadSuccess and loadFail branch on the same tag to update mAll, the paging
 * cursor and the empty view. Tapping a row opens ArticleDetailActivity with the article id.
 */
package com.ixrevo.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.LoadMgr.LoadListener
import com.ixrevo.activity.ArticleDetailActivity
import com.ixrevo.adapter.SearchArticleAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.ArticleListBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.ArticleDataModel
import kotlinx.android.synthetic.main.fragment_search_data.*

class SearchDataFragment : Fragment(), LoadListener {

    // Host activity, set in onAttach and used for the adapter, the model, intents and resources,
    // so those uses depend on attach having run.
    lateinit var mActivity: Activity

    lateinit var mDataAdapter: SearchArticleAdapter
    lateinit var mLRecyclerViewAdapter: LRecyclerViewAdapter
    lateinit var model: ArticleDataModel
    private val TAG_REFRESH = 1
    private val TAG_MORE = 2
    // Backing list shared with mDataAdapter: it is cleared on a refresh result, appended to on a
    // load-more result, and row taps index into it.
    private val mAll = ArrayList<ArticleListBean.ArticlesBean>()
    // Tag filter sent only with date-and-tag searches; it stays empty unless the arguments carry a
    // tag list.
    private var tags = ArrayList<String>()
    var chooseFrome: String? = null
    var chooseTo: String? = null
    var searchContent: String? = null

    // Paging cursor returned by the server; empty means the first page
    var start_item_key: String = ""
    // Page size, sent as the offset parameter of date-and-tag searches only.
    val AMOUNT = 20
    // Holds one of the companion's type values, or -1 when the arguments have none, in which case
    // loading hands nothing to the model.
    var chooseType = -1

    private fun initRV() {
        rv_article.setLayoutManager(LinearLayoutManager(context))
        rv_article.setHasFixedSize(true)
        rv_article.setItemAnimator(DefaultItemAnimator())
        mDataAdapter = SearchArticleAdapter(mActivity, mAll)
        searchContent?.let { mDataAdapter.setSearchContent(it) }
        mLRecyclerViewAdapter = LRecyclerViewAdapter(context, mDataAdapter)
        rv_article.setAdapter(mLRecyclerViewAdapter)
        rv_article.setPullRefreshEnabled(true)
        rv_article.setLoadMoreEnabled(true)
        mLRecyclerViewAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(mActivity, ArticleDetailActivity::class.java)
                intent.putExtra("id", mAll[position].id.toString())
                startActivity(intent)
            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        })
        rv_article.setLScrollListener(object : LRecyclerViewScrllLisnter() {
            override fun onLoadMore() {
                // Load-more is ignored while the list is empty, so paging only follows a first
                // page that had rows.
                if (mAll.size > 0) LoadMgr.getInstance().load(this@SearchDataFragment, TAG_MORE)
            }

            override fun onRefresh() {
                // loading() sends no cursor for a refresh, so the old one is kept: a refresh that
                // fails leaves it for a later load-more, and one that succeeds replaces it.
                LoadMgr.getInstance().load(this@SearchDataFragment, TAG_REFRESH)
            }
        })
        rv_article.setRefreshing(true)
    }

    override fun loadFail(loadBean: LoadBean<*>?) {
        val tag = loadBean!!.tag
        if (tag == TAG_REFRESH || tag == TAG_MORE) {
            // Either list tag ends the pull-to-refresh state, whether the failed load was a
            // refresh or a load-more.
            rv_article.refreshComplete()
        }
    }

    override fun loadPre(tag: Int) {

    }

    override fun loadSuccess(loadBean: LoadBean<*>?) {
        val tag = loadBean!!.tag
        if (tag == TAG_REFRESH || tag == TAG_MORE) {
            if (tag == TAG_REFRESH) {
                mAll.clear()
            }
            val bean = loadBean.t as ArticleListBean
            // A null or empty item_key is stored as "", the same value the cursor has before any
            // page.
            start_item_key =
                    if (TextUtils.isEmpty(bean.item_key)) "" else bean.item_key
            mAll.addAll(bean.articles)

            // Checked after the merge, so a refresh with no rows shows the empty view, while an
            // empty load-more page keeps the earlier rows shown.
            if (mAll.size == 0) {
                ll_empty.visibility = View.VISIBLE
                rv_article.visibility = View.GONE
                fm_bg.setBackgroundColor(mActivity.getResources().getColor(R.color.white))
            } else {
                ll_empty.visibility = View.GONE
                rv_article.visibility = View.VISIBLE
                fm_bg.setBackgroundColor(mActivity.getResources().getColor(R.color.background_gray))
            }

            mDataAdapter.notifyDataSetChanged()
            rv_article.refreshComplete()
            // A has_next of 0 turns load-more off and any other value turns it back on, so a later
            // refresh re-enables paging after the last page.
            if (bean.has_next == 0) {
                rv_article.setLoadMoreEnabled(false)
            } else {
                rv_article.setLoadMoreEnabled(true)
            }

        }
    }

    // Builds the request for a tag and stamps the tag on the returned LoadBean, which the result
    // callbacks read back. For example, a load-more on a date-and-tag search with both dates set
    // sends start_item_key, start_time, end_time and offset "20", plus the tags. A keyword search
    // sends keyword, with start_item_key added on load-more.
    override fun loading(tag: Int): LoadBean<*> {
        val bean = LoadBean<Any>()
        bean.tag = tag
        if (tag == TAG_REFRESH || tag == TAG_MORE) {
            val map = HashMap<String, String>()

            if (tag == TAG_MORE) {
                map["start_item_key"] = start_item_key
            }
            if (chooseType == TYPE_SEARCH_DATEANDTAG) {
                if (null != chooseFrome) map["start_time"] = chooseFrome!!
                if (null != chooseTo) map["end_time"] = chooseTo!!
                map["offset"] = AMOUNT.toString()
                model.loadArticleList(bean, map, tags)
            } else if (chooseType == TYPE_SEARCH_SEARCH) {
                map["keyword"] = searchContent.toString()
                model.loadArticleList(bean, map, null)
            }

        }
        return bean
    }

    // Callers build the arguments Bundle with these key and type getters, and onAttach reads the
    // same private keys back.
    companion object Companion {
        private val TYPE = "type"
        private val CHOOSEFROM = "from"
        private val CHOOSETO = "to"
        private val CHOOSETAGS = "tags"
        private val SEARCONTENT = "searchcontent"

        fun getTypeKey(): String {
            return TYPE
        }

        fun getChooseFromKey(): String {
            return CHOOSEFROM;

        }

        fun getChooseToKey(): String {
            return CHOOSETO;
        }

        fun getChooseTagsKey(): String {
            return CHOOSETAGS;
        }

        fun getSearchContentKey(): String {
            return SEARCONTENT;
        }

        private val TYPE_SEARCH_DATEANDTAG = 1
        private val TYPE_SEARCH_SEARCH = 2

        fun getTypeDateAndTagValue(): Int {
            return TYPE_SEARCH_DATEANDTAG
        }

        fun getTypeSearchValue(): Int {
            return TYPE_SEARCH_SEARCH
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity

        // With no arguments every field keeps its default, so chooseType stays -1.
        arguments?.let {
            chooseType = it.getInt(TYPE, -1)
            chooseFrome = it.getString(CHOOSEFROM)
            chooseTo = it.getString(CHOOSETO)
            if (null != it.getStringArrayList(CHOOSETAGS)) tags = it.getStringArrayList(CHOOSETAGS)!!
            searchContent = it.getString(SEARCONTENT)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model is created before initRV, so any load started from the list already has it.
        model = ArticleDataModel(mActivity)
        initRV()
    }
}

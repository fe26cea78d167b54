/*
 * Shows a list of space articles that are loaded once through LoadMgr and lets the user pick items
 * out of it. onAttach stores the hosting Activity, onCreateView starts the load and inflates the
 * layout, and onViewCreated builds the adapters around the shared spaceArticles list. loading
 * fills a LoadBean through RecycleModel, and loadSuccess copies its articles into that same list
 * and switches between the list and the empty image. Tapping an item hands it to the select
 * listener and then removes it from the list.
 */
package com.ixrevo.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.activity.RecyleActivity
import com.ixrevo.adapter.ListViewDecoration
import com.ixrevo.adapter.RecycleSpaceArtAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.RecycleSpaceArticleBean
import com.ixrevo.model.impl.RecycleModel
import kotlinx.android.synthetic.main.fragment_recycle_article.*

class RecycleSpaceArtFragment : Fragment(), LoadMgr.LoadListener {
    lateinit var mDataAdapter: RecycleSpaceArtAdapter
    lateinit var mLRecyclerViewAdapter: LRecyclerViewAdapter
    lateinit var mActivity: Activity
    // Backing list shared by RecycleSpaceArtAdapter and loadSuccess; it is refilled in place
    // rather than replaced, so the adapter keeps seeing the same instance.
    val spaceArticles = ArrayList<RecycleSpaceArticleBean.SpaceArticlesBean>()
    var lisenter: RecyleActivity.OnSelectListener? = null
        private set

    fun setOnSelectLisenter(lisenter: RecyleActivity.OnSelectListener) {
        this.lisenter = lisenter
    }

    fun initRecycleView() {


        recycle.layoutManager = LinearLayoutManager(mActivity)//控制列表是像ListView还是GridView....
        val divider = ListViewDecoration(mActivity)//listview的分割线
        recycle.addItemDecoration(divider)
        //mDataAdapter是真正生产ListItem的Adapter
        mDataAdapter = RecycleSpaceArtAdapter(mActivity, spaceArticles)
        //设置监听，每当有Item被点击就会回调该接口，并从列表中移除该项
        mDataAdapter.setOnItemClickLisenter { position, value, index ->
            lisenter?.onSelected(position, value, index)
            // The listener is told first, so it sees the item while it is still in the list; with
            // three items, tapping index 1 reports that item and leaves two.
            spaceArticles.removeAt(index)
            mDataAdapter.notifyDataSetChanged()
        }
        mLRecyclerViewAdapter = LRecyclerViewAdapter(context, mDataAdapter)
        //将mLRecyclerViewAdapter对象添加到控件里面
        recycle.adapter = mLRecyclerViewAdapter
        // Clicks on the wrapper do nothing; item selection goes only through the mDataAdapter
        // callback above.
        mLRecyclerViewAdapter.setOnItemClickListener(NoOpItemClickListener())
        recycle.setPullRefreshEnabled(false);//下拉刷新
        recycle.setLoadMoreEnabled(false)//上拉加载
        mDataAdapter.notifyDataSetChanged()
    }
    /**
     * 空实现
     */
    internal class NoOpItemClickListener : OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // do nothing
        }

        override fun onItemLongClick(view: View, position: Int) {
            // do nothing
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Uses mActivity, which onAttach has already set because attach comes before view
        // creation.
        LoadMgr.getInstance().load(this, mActivity, true, 12)
        return inflater.inflate(R.layout.fragment_recycle_article, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycleView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadFail(loadBean: LoadBean<Any>?) {
        ToastUtils.showToast(mActivity, loadBean?.defaultErrorMsg);
    }

    override fun loadPre(tag: Int) {
    }

    override fun loadSuccess(loadBean: LoadBean<Any>) {
        // Casts the bean payload to RecycleSpaceArticleBean; mDataAdapter and the views must
        // already exist from initRecycleView.
        val space_articles = (loadBean.t as RecycleSpaceArticleBean).space_articles
        spaceArticles.clear()
        spaceArticles.addAll(space_articles)
        // An empty result hides the list and shows iv_empty instead.
        if (spaceArticles.size > 0) {
            recycle.visibility = View.VISIBLE
            iv_empty.visibility = View.GONE
        } else {
            recycle.visibility = View.GONE
            iv_empty.visibility = View.VISIBLE
        }
        recycle.refreshComplete()
        mDataAdapter.notifyDataSetChanged()
    }

    override fun loading(tag: Int): LoadBean<Any> {
        val loadBean = LoadBean<Any>()
        RecycleModel(mActivity).loadRecycleBean(loadBean, "space_article", "")
        return loadBean
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }
}

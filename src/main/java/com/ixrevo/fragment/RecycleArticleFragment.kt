/*
 * Shows the recycle bin's articles in a swipeable list and lets the user remove them one at a
 * time. onAttach keeps the Activity, and onCreateView starts a LoadMgr load with this fragment as
 * listener. loading fills a LoadBean through RecycleModel for the article type. loadSuccess
 * replaces the shared articles list and switches between the list and the empty image, and
 * initRecycler binds that same list to the adapter. Removals from an item click or a confirmed
 * swipe delete are reported to the listener set by the host, then dropped from articles locally.
 */
package com.ixrevo.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.jdsjlzx.interfaces.Closeable
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener
import com.github.jdsjlzx.interfaces.SwipeMenuCreator
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.swipe.SwipeMenu
import com.github.jdsjlzx.swipe.SwipeMenuItem
import com.landenix.framework.util.ToastUtils
import com.ixrevo.category.DensityUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.activity.RecyleActivity
import com.ixrevo.adapter.RecycleArticlAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.RecycleArticleBean
import com.ixrevo.model.impl.RecycleModel
import com.ixrevo.myView.ConfirmDialog

//文章回收
class RecycleArticleFragment : Fragment(), LoadMgr.LoadListener {

    lateinit var mLRecyclerViewAdapter: LRecyclerViewAdapter
    lateinit var mDataAdapter: RecycleArticlAdapter
    lateinit var mActivity: Activity

    /**
     * Host callback for removals; when it is unset, items are still removed from the local list
     * but nothing is reported.
     */
    var listener: RecyleActivity.OnSelectListener? = null
        private set
    /**
     * Backing list shared with RecycleArticlAdapter; it is changed in place so the adapter keeps
     * working on the same instance.
     */
    val articles = ArrayList<RecycleArticleBean.ArticlesBean>()

    fun setOnSelectListener(lisenter: RecyleActivity.OnSelectListener) {
        listener = lisenter
    }

    /**
     * Must run once the view exists, since it looks up the recycle view, and before any load
     * result or click, since those use mDataAdapter. Pull refresh and load more are off, so the
     * list changes only through loadSuccess and the two removal paths.
     */
    private fun initRecycler() {
        view!!.findViewById<LRecyclerView>(R.id.recycle).setLayoutManager(LinearLayoutManager(mActivity))
        mDataAdapter = RecycleArticlAdapter(mActivity, articles)
        mDataAdapter.setOnItemClickLisenter(object : RecyleActivity.OnSelectListener {
            override fun onSelected(number: Int, id: String, position: Int) {
                listener?.onSelected(number,id,position)

                // The listener is told first, with the position; then the item at that position is
                // removed and the whole list is redrawn.
                articles.removeAt(position)
                mDataAdapter.notifyDataSetChanged()
            }
        })

        mLRecyclerViewAdapter = LRecyclerViewAdapter(context, mDataAdapter)
        view!!.findViewById<LRecyclerView>(R.id.recycle).adapter = mLRecyclerViewAdapter
        mLRecyclerViewAdapter.setOnItemClickListener(RecycleItemClickListener())
        view!!.findViewById<LRecyclerView>(R.id.recycle).setPullRefreshEnabled(false)
        view!!.findViewById<LRecyclerView>(R.id.recycle).setLoadMoreEnabled(false)
        view!!.findViewById<LRecyclerView>(R.id.recycle).setSwipeMenuCreator(swipeMenuCreator)
        view!!.findViewById<LRecyclerView>(R.id.recycle).setSwipeMenuItemClickListener(swipeMenuItemClickListener)

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting throws if the host context is not an Activity; every later step uses mActivity.
        mActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The load starts before inflation, but loadSuccess needs the view and mDataAdapter that
        // onViewCreated sets up.
        LoadMgr.getInstance().load(this, mActivity, true, 11)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recycle_article, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view!!, savedInstanceState)
        initRecycler()

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    //侧滑触发
    private val swipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->

        createSwipeMenu(this,swipeLeftMenu, swipeRightMenu, viewType)
    }

    /**
     * Both swipe objects are property initializers created with the fragment, so they already
     * exist when initRecycler hands them to the list.
     */
    private val swipeMenuItemClickListener =
        OnSwipeMenuItemClickListener { closeable, adapterPosition, menuPosition, direction ->
            showDeleteDialog(
            this,
            closeable,
            adapterPosition,
            menuPosition,
            direction)
        }

    private fun showDeleteDialog(
        fragment: RecycleArticleFragment,
        closeable: Closeable,
        adapterPosition: Int,
        menuPosition: Int,
        direction: Int
    ) {
        // Asks for confirmation; cancel only closes the dialog and leaves the swipe menu open.
        var confirmDialog =   ConfirmDialog(mActivity,"提示", "从回收站删除后将不能再次恢复，是否确定永久删除？")
        confirmDialog.showDialog()
        confirmDialog.setOnConfirmListener(object : ConfirmDialog.ConfirmDialogListener{
            override fun onCancel() {
                confirmDialog.dismissDialog()
            }

            // The id is read from articles before removeAt. The report passes number 1, whereas an
            // item click forwards whatever number the adapter gives.
            override fun onConfirm() {
                closeable.smoothCloseMenu()
                listener?.onSelected(1, articles[adapterPosition].id.toString(),adapterPosition)
                articles.removeAt(adapterPosition)
                mDataAdapter.notifyDataSetChanged()
                confirmDialog.dismissDialog()
            }

        })
    }

    /**
     * Adds one item to the right menu only, so a swipe reveals a single delete button: 90dp wide,
     * full row height, with a 3dp top and 14dp bottom margin, and white size-15 text on a grey
     * background.
     */
    private fun createSwipeMenu(
        fragment: RecycleArticleFragment,
        swipeLeftMenu: SwipeMenu,
        swipeRightMenu: SwipeMenu,
        viewType: Int
    ) {
        val width = DensityUtils.dp2px(mActivity, 90.0f)
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        val textSize = 15
        val layoutParams = LinearLayout.LayoutParams(width, height)
        layoutParams.topMargin = DensityUtils.dp2px(mActivity, 3.0f)
        layoutParams.bottomMargin = DensityUtils.dp2px(mActivity, 14.0f)
        val back = ColorDrawable(Color.parseColor("#d6d7db"))

        //右侧菜单
        val deleteItem = SwipeMenuItem(mActivity)
            .setBackgroundDrawable(back)
            .setTextColor(mActivity.resources.getColor(R.color.white))
            .setText("彻底\n删除")
            .setTextSize(textSize)
            .setLinearLayoutParam(layoutParams)
        swipeRightMenu.addMenuItem(deleteItem)

   }

    override fun loadPre(tag: Int) {

    }

    /**
     * Replaces the whole list rather than appending; an empty result hides the list and shows
     * iv_empty.
     */
    override fun loadSuccess(loadBean: LoadBean<Any>) {
        val recycleArticleBean = loadBean.t as RecycleArticleBean
        val articlesBean = recycleArticleBean.articles
        articles.clear()
        articles.addAll(articlesBean)
        if (articles.size > 0) {
            view!!.findViewById<LRecyclerView>(R.id.recycle).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE

        } else {
            view!!.findViewById<LRecyclerView>(R.id.recycle).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
        }
        view!!.findViewById<LRecyclerView>(R.id.recycle).refreshComplete()
        mDataAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the bean's default error text and leaves the current list and its visibility
     * unchanged.
     */
    override fun loadFail(loadBean: LoadBean<*>?) {
        ToastUtils.showToast(mActivity, loadBean?.defaultErrorMsg)
    }

    /**
     * Asks RecycleModel to fill a new LoadBean for article with an empty second argument, then
     * returns it to LoadMgr.
     */
    override fun loading(tag: Int): LoadBean<Any> {
        val loadBean = LoadBean<Any>()
        RecycleModel(mActivity).loadRecycleBean(loadBean, "article", "")
        return loadBean
    }
}

/*
 * Shows a book's special-date remarks in a swipe-to-delete list and lets the user add or delete
 * them. Book id, year and cross arrive as intent extras. The list is fetched through LoadMgr with
 * TAG_Custom_Remark; deleting first stores the chosen item in remark and then starts a
 * TAG_Delete_Remark load. loading builds the result for each tag, and loadSuccess and loadFail
 * branch on the same tag. An "ACTION_AddRemarkSuccess" event on EventBus triggers a reload, which
 * works only while the activity is registered between onCreate and onDestroy.
 */
package com.ixrevo.activity

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener
import com.github.jdsjlzx.interfaces.SwipeMenuCreator
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.swipe.SwipeMenuItem
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.adapter.ListViewWhiteDecoration
import com.ixrevo.adapter.RemarkAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.Remark
import com.ixrevo.bean.RequestStatus
import com.ixrevo.model.impl.RemarkModel
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.TextViewClick
import com.ixrevo.myView.bottomsheetview.BottomAddRemark
import kotlinx.android.synthetic.main.remark_list.*

class RemarkListActivity : BaseAppCompatActivity(), LoadMgr.LoadListener, View.OnClickListener {
    // Backing list given to RemarkAdapter. A successful fetch replaces it as a whole, while a
    // successful delete edits it in place.
    private var remarks: ArrayList<Remark>? = ArrayList()
    private var bookId: Long = 0// 书的ID
    // Comes from getIntExtra, so it is 0 when the extra is absent; onClick refuses to open the add
    // sheet in that case.
    private var year: Int?=0
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    private var remarkAdapter: RemarkAdapter? = null
    // Only forwarded to the add sheet as its "cross" argument.
    private var cross = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.remark_list)
        setCenterText("设置特殊日期")
        bookId = intent.getLongExtra("book_id", 0)
        year = intent.getIntExtra("year", 0)
        cross = intent.getIntExtra("cross", 0)
        initViews()
        tv_right.visibility = View.VISIBLE
        tv_right.setBackgroundResource(R.mipmap.jiahao_05)
        // Runs after initViews so the adapter exists when loadSuccess hands it the fetched list.
        LoadMgr.getInstance().load(this, this, true, TAG_Custom_Remark)
        EventBus.getDefault().register(this)
    }

    @SuppressLint("InflateParams")
    private fun initViews() {
        remarkAdapter = RemarkAdapter(remarks, this, bookId)
        // The swipe creator and menu listener are properties declared further down. They are
        // initialized at construction, before onCreate, so they are already set here.
        lrv_remarkList.setSwipeMenuCreator(swipeMenuCreator)//设置侧滑菜单创建器。
        lrv_remarkList.setSwipeMenuItemClickListener(menuItemClickListener)

        lrv_remarkList.layoutManager = LinearLayoutManager(this)
        lrv_remarkList.setHasFixedSize(true)
        lrv_remarkList.itemAnimator = DefaultItemAnimator()
        lrv_remarkList.addItemDecoration(ListViewWhiteDecoration(this))

        mLRecyclerViewAdapter = LRecyclerViewAdapter(this, remarkAdapter)
        mLRecyclerViewAdapter?.setPullRefreshEnabled(false)//禁用下拉刷新功能
        mLRecyclerViewAdapter?.setLoadMoreEnabled(false)//禁用加载更多功能。
        // The header holds the add button wired at the end of this method. Inflating with a null
        // parent leaves its layout params unset, which is why the lint warning is suppressed.
        val headerView = layoutInflater.inflate(R.layout.remark_list_head, null)
        mLRecyclerViewAdapter?.addHeaderView(headerView)

        lrv_remarkList.adapter = mLRecyclerViewAdapter
        // Both callbacks are empty, so tapping a row does nothing; only the swipe menu and the
        // header act.
        mLRecyclerViewAdapter?.setOnItemClickListener(RemarkListActivity.RemarkItemClickListener())

        headerView.findViewById<TextViewClick>(R.id.tvc_addRemark).setOnClickListener(this)
    }

    /**
     * 点击列表项的监听
     */
    class RemarkItemClickListener : OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {}
        override fun onItemLongClick(view: View, position: Int) {}
    }

    override fun loadPre(tag: Int) {

    }

    override fun clickRight() {
        addRemark()
    }

    // Opens the add sheet with book_id and cross. year is put only when it is non-null, so the
    // sheet may receive no "year" key.
    private fun addRemark() {
        val bottomDialogFragment = BottomAddRemark()
        bottomDialogFragment.arguments = Bundle()
        val args = bottomDialogFragment.arguments
        args?.putLong("book_id", bookId)
        args?.putInt("cross", cross)
        year?.let {
            args?.putInt("year", it)
        }

        bottomDialogFragment.show(supportFragmentManager, "BottomAddRemark")
    }

    override fun loadFail(loadBean: LoadBean<*>) {
        // Uses err_msg only when the payload is a RequestStatus; otherwise the message starts
        // empty.
        var errMsg = if (loadBean.t != null && loadBean.t is RequestStatus<*>) {
            (loadBean.t as RequestStatus<*>).err_msg
        } else ""
        when (loadBean.tag) {
            // A server message takes precedence, and the tag's own text fills in only when it is
            // empty. For any other tag with no message, no toast is shown.
            TAG_Custom_Remark -> if (StringUtils.isEmpty(errMsg)) errMsg = "获取自定义备注失败!"
            TAG_Delete_Remark -> if (StringUtils.isEmpty(errMsg)) errMsg = "删除失败!"
        }
        if (!StringUtils.isEmpty(errMsg)) ToastUtils.showToast(this, errMsg)
    }

    override fun loadSuccess(loadBean: LoadBean<*>) {
        when (loadBean.tag) {
            TAG_Custom_Remark -> {
                if (loadBean.t != null && loadBean.t is RequestStatus<*>) {
                    // If the payload is not a RequestStatus, the old list is kept and simply bound
                    // again.
                    this.remarks = (loadBean.t as RequestStatus<ArrayList<Remark>>).t
                }
                remarkAdapter?.updateData(this.remarks)
            }
            TAG_Delete_Remark -> {
                ToastUtils.showToast(this, "删除成功！")
                val remarklist = this.remarks
                // Removes the stored remark locally so its row disappears at once. The event
                // posted below also reaches onEventMainThread here, which fetches the list again.
                if (remarklist != null && remarklist.contains(remark)) {
                    remarklist.remove(remark)
                    remarkAdapter?.updateData(remarklist)
                }
                EventBus.getDefault().post(EventAction("ACTION_AddRemarkSuccess", null))
            }
        }
    }

    override fun loading(tag: Int): LoadBean<*> {
        // The returned bean carries tag, which selects the branch in loadSuccess and loadFail,
        // isSucc copied from the status, and the RequestStatus itself in t.
        val bean = LoadBean<Any>()
        bean.tag = tag
        when (tag) {
            TAG_Custom_Remark -> {
                val status = RemarkModel(this).getRemarks(bookId)
                bean.isSucc = status.isSuccess
                bean.t = status
            }
            TAG_Delete_Remark -> {
                // Deletion is keyed by date. The list holds the selected remark's date, or stays
                // empty when remark or its date is null.
                val dels = ArrayList<String>()
                remark?.let {
                    it.date?.let { date -> dels.add(date) }
                }
                val status = RemarkModel(this).deleteRemarks(bookId, dels)
                bean.isSucc = status.isSuccess
                bean.t = status
            }
        }

        return bean
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvc_addRemark -> {
                // The right title-bar button calls addRemark directly; only this header button
                // checks for a missing year.
                if (year == 0){
                    ToastUtils.showToast(this, "数据获取失败，请退出重试！")
                    return
                }
                addRemark()
            }
        }
    }

    // Asks for confirmation first. On confirm it closes the swipe menu, stores remarks[position]
    // in remark for loading and loadSuccess, then starts the delete load.
    private val menuItemClickListener = OnSwipeMenuItemClickListener { closeable, position, menuPosition, direction ->
        val confirmDialog = ConfirmDialog(this@RemarkListActivity, "", "是否删除日期提醒", "确定", "取消")
        confirmDialog.showDialog()
        confirmDialog.setConfirmDialogListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm() {
                confirmDialog.dismissDialog()
                closeable.smoothCloseMenu()
                remark = remarks?.get(position)
                LoadMgr.getInstance().load(this@RemarkListActivity, this@RemarkListActivity, true, TAG_Delete_Remark)
            }

            override fun onCancel() {
                confirmDialog.dismissDialog()
            }
        })
    }
    // The remark picked for deletion. It is set before the delete load starts and read again once
    // the delete succeeds.
    private var remark: Remark? = null
    // Adds one full-height delete item, 220 wide and coloured from lock_errline, to the right menu
    // of every row.
    private val swipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, viewType ->
        val width = 220
        val color = ColorDrawable(ContextCompat.getColor(this, R.color.lock_errline))

        val deleteItem = SwipeMenuItem(this)
        deleteItem.setBackgroundDrawable(color)
        deleteItem.text = "删除"
        deleteItem.width = width
        deleteItem.height = ViewGroup.LayoutParams.MATCH_PARENT
        rightMenu.addMenuItem(deleteItem)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Handles EventAction objects delivered through the registered EventBus. Only
    // "ACTION_AddRemarkSuccess" is acted on, by fetching the remark list again with the shorter
    // load call.
    fun onEventMainThread(mAction: EventAction?) {
        if (mAction == null) return
        when (mAction.action) {
            "ACTION_AddRemarkSuccess" ->
                LoadMgr.getInstance().load(this, TAG_Custom_Remark)
        }
    }

    // These tags tell the two LoadMgr requests apart in loading, loadSuccess and loadFail.
    companion object {
        private const val TAG_Custom_Remark = 1
        private const val TAG_Delete_Remark = 2
    }
}

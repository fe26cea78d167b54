/*
 * Lists user share posts in a two-column grid that pages as the user scrolls. It can filter the
 * list by print products, books or everything. Each request goes through LoadMgr with a numeric
 * tag, and the same tag picks the branch in loading, loadSuccess and loadFail. The tags are: 1 for
 * a page of posts, 2 for the app version, and 3 and 4 for stat posts. The fields startKey, typeIds
 * and shareItems carry the paging and filter state between those calls. A filter change clears the
 * list and then requests its first page.
 */
package com.ixrevo.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter
import com.google.android.material.appbar.AppBarLayout
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.adapter.UserShareAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.AppVersion
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.UserShareBean
import com.ixrevo.bean.UserShareItem
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.model.impl.BookModle
import kotlinx.android.synthetic.main.activity_share_order.*

class ShareOrderActivity : BaseAppCompatActivity(), LoadMgr.LoadListener, View.OnClickListener {
    companion object {

    }

    private val TAG: String = "ShareOrderActivity"
    // Read from the launching intent's extras in onCreate; a null value means the unfiltered list.
    private var produceType: String? = null
    // Paging cursor; each non-empty page overwrites it with the server's start_key, and onClick
    // clears it.
    private var startKey: String? = null
    private var shareBean: UserShareBean = UserShareBean()
    private var appVersion: AppVersion = AppVersion()
    // Backing list handed to UserShareAdapter in initViews, so every change here is followed by a
    // notify call on that adapter.
    val shareItems: ArrayList<UserShareItem> = ArrayList<UserShareItem>()
    // Type ids sent with each page request; left empty for the unfiltered list.
    private val typeIds: ArrayList<Int> = ArrayList<Int>()
    // Kept in a field so onDestroy can detach the same instance from the app bar.
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null
    lateinit var userShareAdapter: UserShareAdapter

    // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
    // collapses. The bar switches to the title-bar colour after collapsing past 340px while the ad
    // container is visible, or past 110px once it is hidden. For example, at -200 the bar stays
    // gray with the ad shown but turns to the title colour without it.
    private fun updateAppBarBackground(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (appBarLayout == null) {
            return
        }

        if (fl_container_ad.isShown && verticalOffset < -340) {
            share_order_appbar.background =
                    this.resources.getDrawable(R.color.top_titleBar_bg)

        } else if (!fl_container_ad.isShown && verticalOffset < -110) {

            share_order_appbar.background =
                    this.resources.getDrawable(R.color.top_titleBar_bg)
        } else {
            share_order_appbar.background =
                    this.resources.getDrawable(R.color.background_gray)
        }
    }

    // Logged-in users trigger the tag 4 stat first. The web page opens only if the list is
    // non-empty and the item has a non-empty detail_url.
    private fun openShareDetail(position: Int) {
        if (ShiqiUtils.isLoggedIn(this@ShareOrderActivity)) {
            LoadMgr.getInstance().load(this, 4);
        }
        if (shareItems.size > 0) {
            val url: String? = shareItems.get(position).detail_url
            if (url != null && !StringUtils.isEmpty(url)) {
                val intent: Intent = Intent(this@ShareOrderActivity, WebAppActivity::class.java);
                intent.putExtra("title", "用户晒单")
                intent.putExtra("url", url)
                ShiqiUtils.openActivity(this@ShareOrderActivity, intent);
            }
        }
    }

    // Resets the list, the type-id filter and the tab selection, then requests page one with tag
    // 1. Print product names map to ids 6, 8, 9, 10, 20 and 22, and book names map to 1, 2, 3, 4,
    // 5 and 7. "AllBook" and any unknown name leave typeIds empty and select the all tab. Because
    // it calls the adapter, initViews must have run first.
    fun loadByProduceType(produce_type: String?) {
        typeIds.clear();
        shareItems.clear();
        userShareAdapter!!.notifyDataSetChanged()
        when (produce_type) {
            "LomoCard", "t_shirt", "decoration", "Calendar", "MobileShell", "desk_calendar", "lucky_bag", "CrystalOrnaments", "PhotoPrint", "PhotoFrameOrnaments", "square_ornaments" -> {
                // 所有印品，id不一样
                typeIds.add(0, 6)
                // Each add goes to the next free index of the just-cleared list, so this is plain
                // appending in order.
                typeIds.add(1, 8)
                typeIds.add(2, 9)
                typeIds.add(3, 10)
                typeIds.add(4, 20)
                typeIds.add(5, 22)
                all_share_order.isSelected = false
                book_share_order.isSelected = false
                img_share_order.isSelected = true
                LoadMgr.getInstance().load(this, this, true, 1);
            }
            "MyBook", "YearBook", "RememberWhen", "magazine", "palm_theme", "light_album2", "PhotoBook", "picture_album", "light_album" -> {
                // 所有书,id不一样
                typeIds.add(0, 1)
                typeIds.add(1, 2)
                typeIds.add(2, 3)
                typeIds.add(3, 4)
                typeIds.add(4, 5)
                typeIds.add(5, 7)
                all_share_order.isSelected = false
                book_share_order.isSelected = true
                img_share_order.isSelected = false
                LoadMgr.getInstance().load(this, this, true, 1);
            }
            "AllBook" -> {
                // 所有类型
                all_share_order.isSelected = true
                book_share_order.isSelected = false
                img_share_order.isSelected = false
                LoadMgr.getInstance().load(this, this, true, 1);
            }
            else -> {
                // 默认显示全部的
                all_share_order.isSelected = true
                book_share_order.isSelected = false
                img_share_order.isSelected = false
                LoadMgr.getInstance().load(this, this, true, 1);
            }
        }
    }

    // Wires the three filter tabs to onClick and builds the grid with a load-more wrapper. It also
    // attaches the scroll-offset listener and routes item taps to openShareDetail.
    fun initViews() {

        all_share_order.setOnClickListener(this);
        all_share_order.isSelected = true;
        book_share_order.setOnClickListener(this);
        img_share_order.setOnClickListener(this);
        shareItems!!.clear();
        userShareAdapter = UserShareAdapter(this@ShareOrderActivity, shareItems!!)
        rlv_share_order.layoutManager = GridLayoutManager(this@ShareOrderActivity, 2)
        rlv_share_order.adapter = LRecyclerViewAdapter(this@ShareOrderActivity, userShareAdapter!!)
        rlv_share_order.setLoadMoreEnabled(true)
        rlv_share_order.setLScrollListener(object : LRecyclerViewScrllLisnter() {
            override fun onLoadMore() {
                // Skips paging until a first page has arrived, so an empty screen never asks for a
                // next page.
                if (shareItems!!.size <= 0) {
                    return
                }
                // 准备上拉加载更多
                LoadMgr.getInstance().load(this@ShareOrderActivity, this@ShareOrderActivity, false, 1)
            }
        })
        offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            updateAppBarBackground(appBarLayout, verticalOffset) }
        share_order_appbar.addOnOffsetChangedListener(offsetListener!!)

        userShareAdapter!!.setListener(
                UserShareAdapter.ItemClickListener { position -> openShareDetail(position) })

    }

    // For tag 1, a non-empty page is appended and its start_key is kept for the next request. An
    // empty or null page turns load-more off until a tab click turns it back on. Tag 2 hides the
    // ad container, which switches updateAppBarBackground to the lower threshold.
    override fun loadSuccess(loadBean: LoadBean<Any>) {
        when (loadBean.tag) {
            1 -> {
                shareBean = loadBean.t as UserShareBean
                if (shareBean!!.list != null && shareBean!!.list.size > 0) {
                    startKey = shareBean!!.start_key
                    shareItems.addAll(shareBean!!.list)
                    val size: Int = shareBean!!.list.size
                    // The inserted range starts at the new size minus the page size; for example,
                    // 10 rows plus a page of 6 gives start 10, count 6.
                    userShareAdapter.notifyItemRangeInserted(shareItems.size - size, size)
                    rlv_share_order.refreshComplete()
                } else {
                    rlv_share_order.setLoadMoreEnabled(false)
                    rlv_share_order.refreshComplete()
                }
            }

            //app版本
            2 -> {
                appVersion = loadBean.t as AppVersion
                fl_container_ad.setVisibility(View.GONE)
            }
        }

    }

    // A failed version request also hides the ad container, so after either tag 2 outcome it is
    // gone.
    override fun loadFail(loadBean: LoadBean<Any>) {
        when (loadBean.tag) {
            1 -> {
                ToastUtils.showToast(this, loadBean.defaultErrorMsg)
                rlv_share_order.refreshComplete()
            }
            2 -> {
                fl_container_ad.setVisibility(View.GONE)
            }
        }

    }

    override fun loadPre(tag: Int) {

    }

    // Tag 1 sends 7, the current cursor, 0 and the type-id filter. Tags 1 and 2 count as
    // successful only when a non-null result came back. Tags 3 and 4 only post a stat event and
    // set no result.
    override fun loading(tag: Int): LoadBean<Any> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        when (tag) {
            1 -> {
                loadBean.t = AppRepository(this).getUserShare(7, startKey, 0, typeIds)
                loadBean.isSucc = loadBean.t != null
            }
            // app版本
            2 -> {
                loadBean.t = AppRepository(this).appVersion
                loadBean.isSucc = loadBean.t != null
            }

            3 -> {
                BookModle(this).postOrderShareStat("order_share_list")
            }

            4 -> {
                BookModle(this).postOrderShareStat("order_share_info")
            }
        }

        return loadBean
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onClick(v: View) {
        // Re-enables paging, which an empty page may have switched off. It also clears the cursor
        // so the new filter is not read from the previous filter's position.
        rlv_share_order.setLoadMoreEnabled(true)
        startKey = ""
        when (v.id) {
            R.id.all_share_order ->
                loadByProduceType("AllBook")
            R.id.book_share_order -> {
                loadByProduceType("MyBook")
            }
            R.id.img_share_order -> {
                loadByProduceType("PhotoPrint")
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_share_order)
        setCenterText("用户晒单")
        tv_center.typeface = Typeface.DEFAULT_BOLD
        // Any non-string value under this key would fail the cast here.
        produceType = intent?.extras?.get("produceType") as String?

        initViews()

        // initViews has to come before loadByProduceType, which calls the lateinit adapter. The
        // version request (tag 2) and the list-view stat (tag 3) are fired around the first page
        // request.
        LoadMgr.getInstance().load(this, 2)
        if (produceType == null) {
            loadByProduceType("AllBook");
        } else {
            loadByProduceType(produceType as String);
        }
        LoadMgr.getInstance().load(this, 3)
    }

    override fun onResume() {
        super.onResume()
    }

    // Detaches the offset listener stored in initViews from the app bar.
    override fun onDestroy() {
        super.onDestroy()
        offsetListener?.run{
            share_order_appbar
                    ?.removeOnOffsetChangedListener(this)

        }
    }



}

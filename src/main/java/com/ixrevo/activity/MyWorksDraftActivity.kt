/*
 * Shows the user's drafts of printed products, filtered by a category picked from two header
 * strips, with pull-to-refresh and paging by a next_start cursor. Each request is a LoadMgr tag:
 * loading() hands the matching call to MyWorkDraftModel, and loadSuccess observes the model's
 * loadEvent and dispatches each result by its tag. Categories load first, and their success starts
 * the first draft refresh with the first category's type and themes. Order mode (orderMode 1)
 * marks every draft buyable and collects ticked drafts in checkedBooks. The order chain runs
 * TAG_CHECK_PRINT, TAG_PLACE_ORDER, handlePrintCheck, checkBooksForOrder, a confirm dialog and the
 * preview popup, then ShoppingCartActivity, while the per-draft popup menu deletes or copies the
 * row stored in selectedPosition.
 */
package com.ixrevo.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.config.Config
import app.config.Constants
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.Handler_System
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.adapter.DraftCategoryAdapter
import com.ixrevo.adapter.WorkDraftAdapter
import com.ixrevo.android.CalendarPortraitPreviewActivity
import com.ixrevo.android.R
import com.ixrevo.bean.BaseBean
import com.ixrevo.bean.BookShelf
import com.ixrevo.bean.CanPrintCheckBean
import com.ixrevo.bean.CopyBookBean
import com.ixrevo.bean.DraftCategoryItemBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.WorkDraftCategoryBean
import com.ixrevo.bean.WorkDratfBean
import com.ixrevo.bus.SingleLiveEvent
import com.ixrevo.fragment.BookSepareteFragment
import com.ixrevo.manager.CenterLayoutManager
import com.ixrevo.model.MyWorkDraftModel
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.PrintedCheckDialog
import com.ixrevo.myView.pw.FasciculePW
import com.ixrevo.recycleitemdecoration.DraftCategoryItemDecoration
import com.ixrevo.recycleitemdecoration.DraftKindItemDecoration
import com.ixrevo.utils.ConfigUtils
import com.ixrevo.widget.pw.OrderBookPreviewPopup
import kotlinx.android.synthetic.main.activity_my_works_draft.*

class MyWorksDraftActivity : AppCompatActivity(), LoadMgr.LoadListener, View.OnClickListener {
    // Tags that name each LoadMgr request; the same value is matched in loading, loadPre,
    // loadSuccess and loadFail, so each must stay distinct.
    companion object {
        private val TAG_REFRESH_DRAFTS = 1
        private val TAG_LOAD_MORE_DRAFTS = 2
        private val TAG_LOAD_CATEGORY = 3
        private val TAG_PLACE_ORDER = 4
        private val TAG_CHECK_PRINT = 5
        private val TAG_COPY_BOOK = 6
        private val TAG_DELETE_BOOK = 7
    }
    // Obtained through ViewModelProvider in onCreate; loading() sends every network call through
    // it.
    private var draftModel: MyWorkDraftModel? = null
    // The model's loadEvent; loadSuccess observes it and reads each posted LoadBean's tag to
    // choose a branch.
    private var liveData: SingleLiveEvent<LoadBean<Any>>? = null
    //草稿分类category
    private var categoryType = 0
    //草稿
    private var draftAdapter : WorkDraftAdapter? =null
    //分类
    private var gridCategoryAdapter  : DraftCategoryAdapter? =null
    // Both category adapters wrap the same categories list, so a selection change shows in both
    // strips once each is notified.
    private var kindCategoryAdapter  : DraftCategoryAdapter? =null
    // Layout manager of the single-row strip; clicks on either strip scroll this row to the
    // clicked position.
    private var centerLayoutManager  : CenterLayoutManager? =null
    // The two counters let showKindLayout and showCategoryLayout act only on their first call
    // after a switch, because each one resets the other's counter, so the header switches once per
    // direction rather than on every scroll event.
    private var gridScrollCount = 0
    private var kindScrollCount = 0
    //0：正常，1：确定购买按钮
    private var orderMode = 0
    // Index into drafts of the row whose popup menu was used last; -1 means none, and the copy and
    // delete requests are skipped while it is -1.
    private var selectedPosition = -1
    // Set from the checkbox of the default delete dialog and sent as "1" or "0" with the delete
    // request.
    private var deleteArticles = false
    // Name of the current category; it picks the empty-state image and the delete prompt, and
    // selectCategory reloads only when a different name is chosen while this is non-empty. It
    // stays empty until categories load.
    private var categoryName = ""
    // Content themes of the current category, sent as an int array with every draft-list request.
    private var contentThemes : MutableList<Int> = ArrayList()
    // Paging cursor from the last non-empty draft page; an empty value means the next request
    // starts from the first page, and load-more stops when it is empty.
    private var nextStart = ""
    // Backing list of WorkDraftAdapter, changed in place and followed by notifyDataSetChanged, so
    // it must not be reassigned.
    private var drafts : MutableList<BookShelf> = ArrayList()
    // Shared by both category adapters and the strip's item decoration; it is only ever appended
    // to or changed in place.
    private var categories : MutableList<DraftCategoryItemBean> = ArrayList()
    // Created on the first split request and reused for later ones.
    private var separateFragment : BookSepareteFragment?=null
    /** Lifecycle  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册eventBus消息接收
        EventBus.getDefault().register(this)
        // The model must exist before initViews starts the category load, since loading() sends
        // the request to it and loadSuccess observes its loadEvent.
        draftModel = ViewModelProvider(this, MyWorkDraftModel(this).WorkDraftModelFactory(this)).get(MyWorkDraftModel::class.java)
        liveData = draftModel?.loadEvent
        // The layout is set before initViews because the synthetic view references resolve against
        // it.
        setContentView(R.layout.activity_my_works_draft)
        initViews()
        initListeners()
    }

    override fun onDestroy() {
        // Ends the EventBus registration made in onCreate.
        super.onDestroy()
        //取消eventBus消息接收
        EventBus.getDefault().unregister(this)
    }
    //eventBus消息分发
    fun onEventMainThread(event: EventAction) {
        // Every listed action takes the same two steps: the cursor is cleared so the next draft
        // request starts at the first page, and the list is shown as refreshing.
        if ("com.ixrevo.activity.MyWorksDraftActivity" == event.action) {
            nextStart = ""
            rv_my_work_draft?.setRefreshing(true)
        } else if ("com.ixrevo.activity.REFRSHGROUPBOOK" == event.action || "com.ixrevo.android.login_success" == event.action || "loginout" == event.action || "action_exitGroupBook" == event.action) {
            nextStart = ""
            rv_my_work_draft?.setRefreshing(true)
        } else if ("ACITON_REFRESH_BOOKSHELF_SELECT_TIME" == event.action) {
            nextStart = ""
            rv_my_work_draft?.setRefreshing(true)
        } else if ("edit_book_success" == event.action) {
            nextStart = ""
            rv_my_work_draft?.setRefreshing(true)
        } else if ("PayBookStorageSuccess" == event.action) {
            nextStart = ""
            rv_my_work_draft?.setRefreshing(true)
        }
    }
    /** Logical method  */
    private fun initViews() {
        //获取草稿分类
        LoadMgr.getInstance().load(this, this, true, TAG_LOAD_CATEGORY)
        //返回箭头
        iv_draft_activity_back!!.setImageResource(cn.udesk.R.mipmap.back)
        //下拉刷新控件
        rv_my_work_draft!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter holds the same drafts list object, so in-place changes appear after
        // notifyDataSetChanged.
        draftAdapter = WorkDraftAdapter(this, drafts)
        val lRecyclerViewAdapter = LRecyclerViewAdapter(this, draftAdapter!!)
        rv_my_work_draft!!.adapter = lRecyclerViewAdapter
        // Paging and pull-refresh go through the scroll listener set in initListeners.
        rv_my_work_draft!!.setLoadMoreEnabled(true)
        rv_my_work_draft!!.setPullRefreshEnabled(true)

        //监听立即下单按钮
         draftAdapter?.checkedLiveData?.observe(this) {
            // Keeps checkedBooks in step with the order checkboxes: a ticked draft is appended and
            // an unticked one removed, while an untick for a draft not in the list only logs.
            // checkedBooks later supplies the ids for TAG_CHECK_PRINT.
            if (it != null) {
                if (it.checked_go_buy) {
                    checkedBooks.add(it)
                } else {
                    if (checkedBooks.size > 0 && checkedBooks.contains(it)) {
                        checkedBooks.remove(it)
                    } else {
                        Log.i("MyWorksDraftActivity", "不包含该产品。。。。。")
                    }
                }
            }
        }
        //分类内容选择，瀑布流
        rv_work_type_two!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        // Two-row horizontal grid of all categories, shown while the list is at rest.
        rv_work_type_two!!.addItemDecoration(DraftCategoryItemDecoration())
        gridCategoryAdapter = DraftCategoryAdapter(this, categories)
        rv_work_type_two!!.adapter = gridCategoryAdapter
        //分类单选，横向滑动
        centerLayoutManager = CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Single-row horizontal strip, shown while the list scrolls down.
        rv_work_type_one!!.layoutManager = centerLayoutManager
        rv_work_type_one!!.addItemDecoration(DraftKindItemDecoration(categories))
        kindCategoryAdapter = DraftCategoryAdapter(this, categories)
        rv_work_type_one!!.adapter = kindCategoryAdapter

    }
    // Wires the list's refresh, paging and scroll callbacks, both category strips, the draft tap
    // and popup menu, and the two header buttons; it runs after initViews because it uses the
    // adapters created there.
    private fun initListeners() {
        //RecycleView滑动监听事件
        rv_my_work_draft!!.setLScrollListener(object : LRecyclerViewScrllLisnter() {
            override fun onRefresh() {
                // For this tag loadPre empties drafts and the cursor, so a refresh replaces the
                // list rather than adding to it.
                LoadMgr.getInstance().load(this@MyWorksDraftActivity, TAG_REFRESH_DRAFTS)
            }

            override fun onLoadMore() {
                // Load-more does nothing on an empty list; with drafts but no cursor there is no
                // further page, so it only calls refreshComplete instead of sending a request.
                if (drafts.size > 0) {
                    if (TextUtils.isEmpty(nextStart)) {
                        if (rv_my_work_draft != null) {
                            rv_my_work_draft!!.refreshComplete()
                        }
                        return
                    }
                    LoadMgr.getInstance().load(this@MyWorksDraftActivity, TAG_LOAD_MORE_DRAFTS)
                }
            }

            override fun onScrolled(dx: Int, dy: Int) {
                super.onScrolled(dx, dy)
                rv_my_work_draft!!.canScrollVertically(-1)
                // Any scroll event with dy 0 shows the two-row grid, and a downward step larger
                // than 20 shows the single-row strip; steps from 1 to 20 and upward scrolls leave
                // the header unchanged.
                if (dy == 0) {
                    showCategoryLayout()
                }
                if (dy > 20) {
                    showKindLayout()
                }
            }
        })
        //分类的点击事件
        kindCategoryAdapter?.setOnItemClickLisenter(object : DraftCategoryAdapter.ItemClickListener {
                override fun onItemClick(position: Int) {
                    // Ticked drafts are cleared before the switch, so none from the old category's
                    // list goes into an order.
                    if (checkedBooks.size > 0)
                        checkedBooks.clear()
                    if (centerLayoutManager != null)
                        centerLayoutManager!!.smoothScrollToPosition(rv_work_type_one, RecyclerView.State(), position)
                    selectCategory(position)
                }
            })
        gridCategoryAdapter?.setOnItemClickLisenter(object : DraftCategoryAdapter.ItemClickListener {
                override fun onItemClick(position: Int) {
                    if (checkedBooks.size > 0)
                        checkedBooks.clear()
                    if (centerLayoutManager != null)
                        // Both strips index the same categories list, so a grid position is also
                        // valid for scrolling the single-row strip.
                        centerLayoutManager!!.smoothScrollToPosition(rv_work_type_one, RecyclerView.State(), position)
                    selectCategory(position)
                }
            })
        //草稿点击事件
        draftAdapter?.setOnClickItemListener(object : WorkDraftAdapter.OnClickItemListener {
            override fun onItemClick(position: Int) {
                // openBook picks the editor, reader or web page for the tapped draft.
                if (drafts.size > 0)
                    openBook(drafts[position])
            }
            override fun onPopItemClick(position: Int, itemId: Int) {
                // The row is stored first because the copy and delete requests later read
                // drafts[selectedPosition]. Item 0 is delete and item 1 is copy, and both are
                // ignored while order mode is on.
                selectedPositionSetter(position)
                when (itemId) {
                    0 -> if (orderMode != 1) {
                        showDeleteConfirm()
                    }
                    1 -> if (orderMode != 1) {
                        showCopyConfirm()
                    }
                }
            }
        })
        // Both buttons go to onClick, where their meaning depends on orderMode.
        iv_now_buy!!.setOnClickListener(this)
        iv_draft_activity_back!!.setOnClickListener(this)
    }
    override fun loadSuccess(loadBean: LoadBean<out Any?>?) {
        // Any earlier observer is removed before the new one is added, so one observer handles the
        // posted results.
        liveData?.removeObservers(this)
        liveData?.observe(this) {
            val tag = it?.tag
            // Refresh and load-more share this path: the page is appended, since loadPre has
            // already emptied drafts for a refresh. In order mode each new draft is marked
            // buyable, so later pages match the rest of the list.
            if (tag == TAG_LOAD_MORE_DRAFTS || tag == TAG_REFRESH_DRAFTS) {
                rv_my_work_draft!!.refreshComplete()
                val bean = it.t as WorkDratfBean
                if (bean.books != null && bean.books.size > 0) {
                    if (orderMode == 1) {//一键下单模式
                        for (i in bean.books.indices) {
                            bean.books[i].buy_immediately = true
                        }
                    }
                    drafts.addAll(bean.books)
                    draftAdapter?.notifyDataSetChanged()
                    // The cursor moves only on a non-empty page; an empty page leaves it as it
                    // was.
                    nextStart = bean.next_start
                }
                // 控制空布局
                updateEmptyView()
            } else if (tag == TAG_LOAD_CATEGORY) {
                // The first category becomes the selection, and its type, name and themes feed the
                // draft request started at the end of this branch, so drafts are asked for only
                // after categories arrive. An empty category list leaves the draft list unloaded.
                val bean = it!!.t as WorkDraftCategoryBean
                if (bean.category != null && bean.category.size > 0) {
                    bean.category[0].isSelected = true
                    categoryType = bean.category[0].type
                    categoryName = bean.category[0].name
                    contentThemes = bean.category[0].content_theme
                    categories.addAll(bean.category)
                    gridCategoryAdapter?.notifyDataSetChanged()
                    kindCategoryAdapter?.notifyDataSetChanged()
                    LoadMgr.getInstance().load(this@MyWorksDraftActivity, this@MyWorksDraftActivity, true, TAG_REFRESH_DRAFTS)
                }
            } else if (tag == TAG_CHECK_PRINT) {
                // The books returned for the ticked ids replace orderBooks, whose ids the
                // TAG_PLACE_ORDER request then sends.
                val bean = it.t as WorkDratfBean
                if (bean.books != null && bean.books.size > 0) {
                    orderBooks.clear()
                    orderBooks.addAll(bean.books)
                    LoadMgr.getInstance().loadWithDialog(this@MyWorksDraftActivity, this@MyWorksDraftActivity, true, TAG_PLACE_ORDER, "您的订单正飞奔而来...")
                }
            } else if (tag == TAG_PLACE_ORDER) {
                // The print-check result decides which path the order takes in handlePrintCheck.
                val bean = it.t as CanPrintCheckBean
                handlePrintCheck(bean)
            } else if (tag == TAG_COPY_BOOK) {
                val bookBean = it.t as CopyBookBean
                // Success also needs a stored row and a non-empty list, the same guard loading()
                // uses before it sends the copy.
                if (bookBean.isSuccess && selectedPosition != -1 && drafts.size > 0) {
                        // The copy is a new book on the server (its own id and title), so the list
                        // is reloaded rather than the original row being given the copy's id.
                        LoadMgr.getInstance().load(this@MyWorksDraftActivity, this@MyWorksDraftActivity, true, TAG_REFRESH_DRAFTS)
                    ToastUtils.showToast(this@MyWorksDraftActivity, "复制成功")
                } else
                    ToastUtils.showToast(this@MyWorksDraftActivity, "复制失败")
            } else if (tag == TAG_DELETE_BOOK) {
                val baseBean = it.t as BaseBean
                // The row at selectedPosition is removed locally without a reload, and the empty
                // view is updated in case it was the last draft.
                if (baseBean.isSuccess && selectedPosition != -1 && drafts.size > 0) {
                    drafts.removeAt(selectedPosition)
                    draftAdapter?.notifyDataSetChanged()
                    ToastUtils.showToast(this@MyWorksDraftActivity, "删除成功")
                    updateEmptyView()
                } else {
                    ToastUtils.showToast(this@MyWorksDraftActivity, "删除失败")
                }
            }
        }
    }
    override fun loadFail(loadBean: LoadBean<out Any?>?) {
        // Only draft-list failures stop the indicator and show a message; failures under any other
        // tag produce nothing here.
        if (loadBean?.tag == TAG_REFRESH_DRAFTS || loadBean?.tag == TAG_LOAD_MORE_DRAFTS) {
            rv_my_work_draft?.refreshComplete()
            ToastUtils.showToast(this, "加载失败")
        }
    }

    override fun loadPre(tag: Int) {
        // A refresh empties drafts and the cursor before its request, which lets loadSuccess
        // append the first page the same way it appends later pages.
        if (tag == TAG_REFRESH_DRAFTS) {
            nextStart = ""
            drafts.clear()
            draftAdapter?.notifyDataSetChanged()
        }
    }
    // Builds a LoadBean carrying the tag, passes it to the matching model call and returns it. For
    // copy and delete with no stored row or an empty list, no model call is made and the bean
    // still carries the tag.
    override fun loading(tag: Int): LoadBean<out Any?>? {
        var loadBean: LoadBean<*>? = LoadBean<Any?>()
        loadBean!!.tag = tag
        if (tag == TAG_LOAD_CATEGORY) {
            draftModel?.loadCategories(loadBean as LoadBean<Any>)
        } else if (tag == TAG_LOAD_MORE_DRAFTS || tag == TAG_REFRESH_DRAFTS) {
            // categoryType is sent as text, so type 3 becomes "3", together with the cursor, the
            // fixed values 9 and "0", and the current themes.
            draftModel?.loadBookList(loadBean as LoadBean<Any>, categoryType.toString() + "", 9,
                nextStart, "0", contentThemes.toIntArray())
        } else if (tag == TAG_CHECK_PRINT) {
            // Ids of the ticked drafts as strings; ticked drafts with ids 12 and 40 give ["12",
            // "40"].
            val books : Array<String> = Array(checkedBooks.size) {""}
            for (i in checkedBooks.indices) {
                books[i] = checkedBooks[i].book_id.toString() + ""
            }
            draftModel?.loadBookAttrs(loadBean as LoadBean<Any>, books)
        } else if (tag == TAG_PLACE_ORDER) {
            // The ids come from orderBooks, the books returned by TAG_CHECK_PRINT, and not from
            // checkedBooks.
            val items : Array<String> = Array(orderBooks.size) {""}
            for (i in orderBooks.indices) {
                items[i] = orderBooks[i].book_id.toString() + ""
            }
            draftModel?.checkCanPrint(loadBean as LoadBean<Any>, items)
        } else if (tag == TAG_COPY_BOOK) {
            if (selectedPosition != -1 && drafts.size > 0) {
                draftModel?.copyBook(loadBean as LoadBean<Any>, drafts[selectedPosition].book_id)
            }
        } else if (tag == TAG_DELETE_BOOK && selectedPosition != -1 && drafts.size > 0) {
            // The batch delete call is sent with a single id, and deleteArticles is passed as "1"
            // or "0".
            val book_ids = ArrayList<String>()
            book_ids.add(drafts[selectedPosition].book_id.toString())
            draftModel?.batchDeleteBooks(loadBean as LoadBean<Any>, book_ids, if (deleteArticles) "1" else "0")
        }
        return loadBean as LoadBean<Any?>?
    }

    /** Non essential private interface  */
    private fun selectedPositionSetter(position: Int) {
        selectedPosition = position
    }
    // With no drafts, the list is hidden and an empty-state image matching categoryName is shown;
    // a name not in the table keeps whatever image img_empty already has. With drafts, the list is
    // shown again.
    private fun updateEmptyView() {
        if (drafts!!.size == 0) {
            rv_my_work_draft!!.visibility = View.GONE
            img_empty!!.visibility = View.VISIBLE
            when (categoryName) {
                "小圈书" -> img_empty.setImageResource(R.drawable.img_bookshelf_together_empty_prompt)
                "Mini照片书" -> img_empty.setImageResource(R.drawable.img_bookshelf_miniphoto_empty_prompt)
                "轻相册" -> img_empty.setImageResource(R.drawable.img_bookshelf_light_album_empty_prompt)
                "拾柒历" -> img_empty.setImageResource(R.drawable.img_bookshelf_calendar_empty_prompt)
                "拾柒书/照片书" -> img_empty.setImageResource(R.drawable.img_bookshelf_private_empty_prompt)
                "典藏版画册" -> img_empty.setImageResource(R.drawable.img_bookshelf_treasure_empty_prompt)
                "LOMO卡" -> img_empty.setImageResource(R.drawable.img_bookshelf_lomo_empty_prompt)
                "装饰画" -> img_empty.setImageResource(R.drawable.img_bookshelf_zhuanshihua_empty_prompt)
                "手机壳" -> img_empty.setImageResource(R.drawable.img_bookshelf_phone_empty_prompt)
                "T恤" -> img_empty.setImageResource(R.drawable.img_bookshelf_tshirt_empty_prompt)
                "相框摆台" -> img_empty.setImageResource(R.drawable.img_bookshelf_photo_frame_empty_prompt)
                "掌心摆台", "橡木摆台", "水晶摆台" -> img_empty.setImageResource(R.drawable.img_bookshelf_photo_stage_empty_prompt)
                else -> {
                }
            }
        } else {
            img_empty!!.visibility = View.GONE
            rv_my_work_draft!!.visibility = View.VISIBLE
        }
    }
    // Marks only position as selected, then reloads only when a category was already set and the
    // new name differs, so tapping the current category changes nothing more. Example: moving from
    // the first category to the third switches type, name, themes and the cursor to the third's
    // before TAG_REFRESH_DRAFTS starts.
    private fun selectCategory(position: Int) {
        if (categories.size > 0) {
            for (i in categories.indices) {
                if (i == position)
                    categories[i].isSelected = true
                else
                    categories[i].isSelected = false
            }
            if (categoryName.isNotEmpty() && categoryName != categories[position].name) {
                categoryType = categories[position].type
                categoryName = categories[position].name
                nextStart = ""
                contentThemes = categories[position].content_theme
                drafts.clear()
                LoadMgr.getInstance().load(this, this, true, TAG_REFRESH_DRAFTS)
                gridCategoryAdapter?.notifyDataSetChanged()
                kindCategoryAdapter?.notifyDataSetChanged()
            }
        }
    }
    // Switches the header to the two-row grid: the frame becomes 70dp tall, the strip is hidden
    // and the grid fades in over 100 ms. It runs only when kindScrollCount reaches 1, and
    // resetting gridScrollCount lets the next large downward step switch back.
    private fun showCategoryLayout() {
        kindScrollCount++
        if (kindScrollCount == 1) {
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            layoutParams.height = Handler_System.dip2px(70f)
            layoutParams.setMargins(0, 0, 0, 20)
            fl_work_draft_layout!!.layoutParams = layoutParams
            val fadeOut = ObjectAnimator.ofFloat(rv_work_type_one!!, "alpha", 1.0f, 0.0f)
            val fadeIn = ObjectAnimator.ofFloat(rv_work_type_two!!, "alpha", 0.0f, 1.0f)
            rv_work_type_two!!.visibility = View.VISIBLE
            rv_work_type_one!!.visibility = View.GONE
            fadeOut.repeatCount = 0
            fadeIn.repeatCount = 0
            animatorSet = AnimatorSet()
            animatorSet.playTogether(fadeOut, fadeIn)
            animatorSet.duration = 100
            animatorSet.start()
            gridScrollCount = 0
        }
    }
    // The mirror of showCategoryLayout: the frame becomes 40dp tall with a top margin of 10, and
    // the grid is hidden while the strip fades in. Resetting kindScrollCount lets the next dy 0
    // event switch back.
    private fun showKindLayout() {
        gridScrollCount++
        if (gridScrollCount == 1) {
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            layoutParams.height = Handler_System.dip2px(40f)
            layoutParams.setMargins(0, 10, 0, 20)
            fl_work_draft_layout!!.layoutParams = layoutParams
            val fadeOut = ObjectAnimator.ofFloat(rv_work_type_two!!, "alpha", 1.0f, 0.0f)
            val fadeIn = ObjectAnimator.ofFloat(rv_work_type_one!!, "alpha", 0.0f, 1.0f)
            rv_work_type_two!!.visibility = View.GONE
            rv_work_type_one!!.visibility = View.VISIBLE
            fadeOut.repeatCount = 0
            fadeIn.repeatCount = 0
            animatorSet = AnimatorSet()
            animatorSet.playTogether(fadeOut, fadeIn)
            animatorSet.duration = 100
            animatorSet.start()
            kindScrollCount = 0
        }
    }
    // Takes the mode being left. 0 enters order mode with the confirm icon and a cancel icon on
    // back; 1 returns to normal mode with the normal icons.
    private fun updateOrderButtons(mode: Int) {
        when (mode) {
            0 -> {
                orderMode = 1
                iv_now_buy!!.setImageResource(R.mipmap.icon_ok_buy_order)
                iv_draft_activity_back!!.setImageResource(R.mipmap.img_cancle)
            }
            1 -> {
                orderMode = 0
                iv_now_buy!!.setImageResource(R.mipmap.icon_on_place_order)
                iv_draft_activity_back!!.setImageResource(cn.udesk.R.mipmap.back)
            }
        }
    }
    // Clears both order flags on every draft and empties checkedBooks and orderBooks, so leaving
    // order mode leaves no tick or pending order behind. With no drafts, the two lists are left as
    // they are.
    private fun resetOrderSelection() {
        if (drafts!!.size > 0) {
            for (i in drafts.indices) {
                drafts[i].buy_immediately = false
                drafts[i].checked_go_buy = false
                checkedBooks.clear()
                orderBooks.clear()
            }
            draftAdapter?.notifyDataSetChanged()
        }
    }
    // Picks the screen for a draft. Type "2" opens its book_url in WebAppActivity; otherwise
    // FileTypeChecker tests content_theme_type in this order: group book, light album, calendar,
    // then the printed products. Drafts that need conversion go next to CovertBookActivity, and
    // anything else opens BookReadActivity for editing, with the first match winning.
    fun openBook(bookShelf: BookShelf) {
        if ("2" == bookShelf.type)  {
            val intent = Intent(this, WebAppActivity::class.java)
            intent.putExtra("url", bookShelf.book_url)
            startActivity(intent)
        } else if (FileTypeChecker.isGroupBook(bookShelf.content_theme_type)) {
            val intent = Intent(this@MyWorksDraftActivity, BookTwoEditNewActivity::class.java)
            intent.putExtra("id", bookShelf.book_id)
            intent.putExtra("count", bookShelf.page_count)
            // The editor gets the book's contents URL, built from Config.wwwUrl and the book id.
            intent.putExtra("url", Config.wwwUrl + "/book/new_contents/" + bookShelf.book_id)
            intent.putExtra("type", bookShelf.type)
            intent.putExtra("edit", true)
            intent.putExtra("bookName", bookShelf.title)
            intent.putExtra("content_type", bookShelf.content_theme_type)
            startActivity(intent)
        } else if (FileTypeChecker.isLightAlbum(bookShelf.content_theme_type)) {
            val intent = Intent(this@MyWorksDraftActivity, BookStyleSelfEditActivity::class.java)
            intent.putExtra("towhere", 2)
            intent.putExtra("book_id", bookShelf.book_id.toString())
            intent.putExtra("content_id", "0")
            startActivity(intent)
        } else if (FileTypeChecker.isCalendar(bookShelf.content_theme_type)) {
            val intent = Intent(this@MyWorksDraftActivity, CalendarPortraitPreviewActivity::class.java)
            intent.putExtra("book_id", bookShelf.book_id.toString())
            intent.putExtra("content_id", "0")
            // The calendar and product editors start through ShiqiUtils.launchActivity, the other
            // screens through startActivity.
            ShiqiUtils.launchActivity(this@MyWorksDraftActivity, intent)
        } else if (FileTypeChecker.isDecorativePainting(bookShelf.content_theme_type) || FileTypeChecker.isTShirt(bookShelf.content_theme_type)
            || FileTypeChecker.isPhoneCase(bookShelf.content_theme_type) || FileTypeChecker.isPhotoFrame(bookShelf.content_theme_type)
            || FileTypeChecker.isGallery(bookShelf.content_theme_type)) {
            val intent = Intent(this@MyWorksDraftActivity, BookStyleSelfEditActivity::class.java)
            intent.putExtra("book_id", bookShelf.book_id.toString() + "")
            intent.putExtra("content_type", bookShelf.content_theme_type)
            ShiqiUtils.launchActivity(this@MyWorksDraftActivity, intent)
        } else if ("1" == bookShelf.need_convert) { // 转化电子书
            val intent = Intent(this, CovertBookActivity::class.java)
            intent.putExtra("id", bookShelf.book_id)
            intent.putExtra("type", bookShelf.type)
            startActivity(intent)
        } else {
            val intent = Intent(this, BookReadActivity::class.java)
            intent.putExtra("id", bookShelf.book_id)
            intent.putExtra("count", bookShelf.page_count)
            intent.putExtra("type", bookShelf.type)
            intent.putExtra("edit", true)
            intent.putExtra("bookName", bookShelf.title)
            startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        // In normal mode the buy button enters order mode when drafts exist, and in order mode it
        // submits the ticked drafts. Back finishes the page in normal mode, and in order mode it
        // leaves order mode and clears the selection.
        when (v?.id) {
            R.id.iv_now_buy ->
                when (orderMode) {
                    0 -> {
                        if (drafts!!.size == 0)
                            return
                        submitOrder(0)
                    }
                    1 -> submitOrder(1)
                }
            R.id.iv_draft_activity_back ->
                if (orderMode == 0)
                    finish()
                else if (orderMode == 1) {
                    updateOrderButtons(1)
                    resetOrderSelection()
                }
        }
    }
    //一键购买
    private var checkedBooks : MutableList<BookShelf> = ArrayList()
    // Books returned for the ticked ids by TAG_CHECK_PRINT; TAG_PLACE_ORDER and checkBooksForOrder
    // read it, and handlePrintCheck looks at its first entry. checkedBooks above holds the drafts
    // ticked in order mode.
    private var orderBooks : MutableList<BookShelf> = ArrayList()
    // Mode 0 marks every loaded draft buyable and enters order mode. Mode 1 starts the order chain
    // with TAG_CHECK_PRINT, or shows a prompt when nothing is ticked.
    private fun submitOrder(mode: Int) {
        when (mode) {
            0 -> {
                for (i in drafts!!.indices) {
                    drafts[i].buy_immediately = mode == 0
                }
                updateOrderButtons(0)
                draftAdapter?.notifyDataSetChanged()
            }
            1 -> if (checkedBooks!!.size > 0) {//立即下单，检测
                LoadMgr.getInstance().load(this, this, true, TAG_CHECK_PRINT)
            } else {
                ToastUtils.showToast(this, "您还未选择印制的产品！")
            }
        }
    }

    // A null result ends the flow. When the first order book's type needs a print or placeholder
    // check and any print info gives reason "placeholder", a dialog is shown and the order stops.
    // Otherwise a null msg_box runs checkBooksForOrder, without the page checks when
    // print_result_hanle is 1 and with them for any other value; a non-null msg_box ends the flow
    // here.
    private fun handlePrintCheck(bean: CanPrintCheckBean?) {
        if (bean == null) return
        val mPrintInfo = bean.book_print_info
        // Only the first order book's type decides whether the print info is scanned.
        if (FileTypeChecker.needsPrintCheck(orderBooks[0].content_theme_type) || FileTypeChecker.needsPlaceholderCheck(orderBooks[0].content_theme_type) || "13" == orderBooks[0].content_theme_type) {
            if (mPrintInfo != null && mPrintInfo.size > 0) {
                for (i in mPrintInfo.indices) {
                    if ("placeholder" == mPrintInfo[i].reason) {
                        val dialog: DialogFragment = PrintedCheckDialog()
                        if (supportFragmentManager != null) {
                            dialog.show(supportFragmentManager, "PrintedCheckDialog")
                        }
                        return
                    }
                }
            }
            if (bean.msg_box == null) {
                if (bean.print_result_hanle == 1)
                    checkBooksForOrder(orderBooks, false)
                else
                    checkBooksForOrder(orderBooks, true)
            }
        } else {
            if (bean.msg_box == null) {
                if (bean.print_result_hanle == 1) {
                    checkBooksForOrder(orderBooks, false)
                } else {
                    checkBooksForOrder(orderBooks, true)
                }
            }
        }
    }
    //删除选中项
    private fun showDeleteConfirm() {
        // Each named category gets a plain confirm whose title and text depend on the category.
        // Any other name gets the dialog whose checkbox sets deleteArticles. Both paths end in
        // TAG_DELETE_BOOK for selectedPosition.
        when (categoryName) {
            "小圈书" -> showConfirmDialog("确认删除这本书吗？", null)
            "Mini照片书" -> showConfirmDialog("确认删除这本Mini书吗？", null)
            "典藏版画册" -> showConfirmDialog("确认删除该画册吗？", null)
            "手机壳" -> showConfirmDialog("", "确定删除该手机壳吗？")
            "拾柒历" -> showConfirmDialog("提示", "确定删除选择的拾柒历吗？")
            "装饰画" -> showConfirmDialog("确认删除该装饰画吗？", null)
            "轻相册" -> showConfirmDialog("确认删除该相册吗？", null)
            "LOMO卡" -> showConfirmDialog("提示", "确定删除选择的Lomo卡吗？")
            "拾柒书/照片书" -> showConfirmDialog("提示", "确定删除选择的电子书吗？")
            "T恤" -> showConfirmDialog("确认删除这该T恤吗？", null)
            "掌心摆台" -> showConfirmDialog("确认删除该摆台吗？", null)
            "橡木摆台" -> showConfirmDialog("确认删除该摆台吗？", null)
            "水晶摆台" -> showConfirmDialog("确认删除该摆台吗？", null)
            "相框摆台" -> showConfirmDialog("确认删除该相框吗？", null)
            else -> {
                // The checkbox dialog starts the delete from its own confirm callback and does not
                // use DeleteConfirmListener.
                val dialog =
                    ConfirmDialog(this, "删除这本书并退出这个主题？")
                dialog.showWithCheckBox(false, true, "同时删除我在这里发的文章")
                dialog.setOnCheckConfirmListener { checked ->
                    deleteArticles = checked
                    LoadMgr.getInstance().load(this, this, true, TAG_DELETE_BOOK)
                }
            }
        }
    }

    // Shows a delete confirm; text may be null when the prompt is title-only.
    private fun showConfirmDialog(title: String, text: String?) {
        val dialog = ConfirmDialog(this, title, text)
        dialog.showDialog()
        dialog.setOnConfirmListener(DeleteConfirmListener(dialog,this))
    }
    // Confirm starts the delete request without dismissing the dialog here; cancel only dismisses.
    inner class DeleteConfirmListener(private val dialog : ConfirmDialog,private val activity: MyWorksDraftActivity) : ConfirmDialog.ConfirmDialogListener {
        override fun onConfirm() {
            LoadMgr.getInstance().load(activity, activity, true, TAG_DELETE_BOOK)
        }
        override fun onCancel() {
            dialog.dismissDialog()
        }
    }

    //检测检测购买结果
    private fun checkBooksForOrder(mCheckedBooks: List<BookShelf>?, isPrintBook: Boolean) {
        // Checks each order book by content_theme_type before the order preview opens. Any failed
        // check shows a toast or dialog and returns before anything is opened, and a null or empty
        // input returns at once.
        if (mCheckedBooks == null || mCheckedBooks.size == 0)
            return
        val books : ArrayList<BookShelf> = ArrayList()
        // isPassStandard starts at 1 and stays 0 once any Lomo book is under the minimum;
        // isPassLargeStandard becomes 1 once any book in the generic branch is edited.
        var isPassStandard = 1
        var isPassLargeStandard = 0
        // Example: with a minimum of 20, Lomo books with 24 and 15 pages leave isPassStandard at
        // 0, so the short-count confirm is shown.
        val lomoMiniNum = ConfigUtils.getLomoMinimum(this)
        for (bookShelf in mCheckedBooks) {
            // Books with binding_id 2 skip every check and go straight into the order.
            if (bookShelf.binding_id == 2) {
                books.add(bookShelf)
                continue
            }
            if ("8" == bookShelf.content_theme_type) {
                // 一旦有未满最小张数的Lomo卡，就不再恢复
                if (isPassStandard != 0)
                    isPassStandard = if (bookShelf.page_count >= lomoMiniNum) 1 else 0
            } else if ("10" == bookShelf.content_theme_type) {
                // Each product type below stops the whole order when its page_count is 0 or less.
                if (bookShelf.page_count <= 0) {
                    ToastUtils.showToast(this, "请选择需要印制的手机壳！")
                    return
                }
            } else if ("11" == bookShelf.content_theme_type || "22" == bookShelf.content_theme_type || "23" == bookShelf.content_theme_type) {
                if (bookShelf.page_count <= 0) {
                    ToastUtils.showToast(this, "请选择需要印制的摆台")
                    return
                }
            } else if ("12" == bookShelf.content_theme_type || "13" == bookShelf.content_theme_type) {
                if (bookShelf.page_count <= 0) {
                    ToastUtils.showToast(this, "请选择需要印制的相册")
                    return
                }
            } else if ("16" == bookShelf.content_theme_type) {
                if (bookShelf.page_count <= 0) {
                    ToastUtils.showToast(this, "请选择需要印制的相框")
                    return
                }
            } else if ("18" == bookShelf.content_theme_type) {
                if (bookShelf.page_count <= 0) {
                    ToastUtils.showToast(this, "请选择需要印制典藏版画册")
                    return
                }
            } else if ("17" == bookShelf.content_theme_type) {
                if (bookShelf.page_count <= 0) {
                    ToastUtils.showToast(this, "请选择需要印制装饰画")
                    return
                }
            } else if ("19" == bookShelf.content_theme_type) {
                if (bookShelf.page_count <= 0) {
                    ToastUtils.showToast(this, "请选择需要印制Mini照片书")
                    return
                }
            } else if ("20" == bookShelf.content_theme_type) {
                if (bookShelf.page_count <= 0) {
                    ToastUtils.showToast(this, "请选择需要印制T恤")
                    return
                }
            } else {
                if (isPrintBook) {
                    // The minimum page count comes from Constants.PriorityTable for the type. With
                    // a minimum of 24, a 20-page book shows page_not_enough filled with its title
                    // and 24, and the order stops.
                    val standardPageNum = Constants.PriorityTable.getPriority(bookShelf.content_theme_type)
                    if (bookShelf.page_count < standardPageNum) {
                        val notEnough = resources.getString(R.string.page_not_enough)
                        ToastUtils.showToast(this, String.format(notEnough, bookShelf.title, standardPageNum))
                        return
                    }
                    // Above 400 pages, role "0" gets a dialog asking the owner to split the book
                    // first, and other roles get one whose confirm can start splitting; either way
                    // the order stops.
                    if (bookShelf.page_count > 400) {
                        when (bookShelf.role) {
                            "0" -> {
                                val text = String.format("您的《%s》书籍页数超过了400页，已超过了单本装帧的最大页数，请您先联系小圈管理员先对书籍进行分册后才能下单呦~", bookShelf.title)
                                showSplitDialog(bookShelf, text, "确定")
                            }
                            else -> {
                                val text = String.format("您的《%s》书籍页数超过了400页，已超过了单本装帧的最大页数，请您对书籍进行分册后再进行下单吧~", bookShelf.title)
                                showSplitDialog(bookShelf, text, "开始分册")
                            }
                        }
                        return
                    }
                }
                // An edited ("Y") book in the generic branch sets isPassLargeStandard, so the
                // chosen books go straight to the order preview with no order-notice dialog.
                if ("Y" == bookShelf.edited) {
                    isPassLargeStandard = 1
                }
            }
            books.add(bookShelf)
        }
        if (books.size == 0) {
            ToastUtils.showToast(this, "请选择书籍！")
            return
        }
        // A short Lomo count is handled before the edited check. Its confirm opens the preview
        // with all collected books, and cancel leaves order mode.
        if (isPassStandard == 0) {
            val text = String.format("您选择的Lomo卡中有未满%s张的作品，确认直接下单吗？", lomoMiniNum)
            val dialog = ConfirmDialog(this, "提示", text, "确定", "取消")
            dialog.showDialog()
            dialog.setOnConfirmListener(CheckoutConfirmListener(dialog,this,books))
            return
        }
        // An edited generic book skips the order notice; otherwise the notice asks for
        // confirmation before the preview, and either of its buttons leaves order mode.
        if (isPassLargeStandard != 0) {
            openShoppingCart(books)
        } else {
            val dialog = ConfirmDialog(this, "下单须知", "点击开始下单，将按此刻提交的内容印制，不可再修改。还要再仔细检查一遍吗？", "开始下单", "再查查")
            dialog.showDialog()
            dialog.setOnConfirmListener(PlaceOrderConfirmListener(dialog,this,books))
        }
    }
    // Used for the short-Lomo prompt: confirm opens the preview without leaving order mode, and
    // cancel leaves order mode and clears the selection.
    inner class CheckoutConfirmListener(private val dialog : ConfirmDialog,private val activity: MyWorksDraftActivity,private val books : ArrayList<BookShelf>) : ConfirmDialog.ConfirmDialogListener {
        override fun onConfirm() {
            dialog.dismissDialog()
            activity.openShoppingCart(books)
        }
        override fun onCancel() {
            dialog.dismissDialog()
            activity.updateOrderButtons(1)
            activity.resetOrderSelection()
        }
    }
    // Used for the order notice. books is its own list, so the orderBooks clearing in
    // resetOrderSelection does not empty it before openShoppingCart reads it.
    inner class PlaceOrderConfirmListener(private val dialog : ConfirmDialog,private val activity: MyWorksDraftActivity,private val books : ArrayList<BookShelf>) : ConfirmDialog.ConfirmDialogListener {
        override fun onConfirm() {
            dialog.dismissDialog()
            activity.updateOrderButtons(1)
            activity.resetOrderSelection()
            activity.openShoppingCart(books)
        }
        override fun onCancel() {
            dialog.dismissDialog()
            activity.updateOrderButtons(1)
            activity.resetOrderSelection()
        }
    }
    // Confirm starts splitting only for role "1" or an empty role: types handled by FasciculePW
    // get its popup, and others get the reused BookSepareteFragment filled with the book's id and
    // title. Any other role only dismisses the dialog.
    private fun showSplitDialog(bookShelf: BookShelf, text: String?, confirmText: String?) {
        val dialog = ConfirmDialog(this, "", text, confirmText, "取消")
        dialog.showDialog()
        dialog.setOnConfirmListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm() {
                if (bookShelf.role == "1" || bookShelf.role == ""){
                    if(FileTypeChecker.usesFasciculePopup(bookShelf.content_theme_type)){
                        FasciculePW(this@MyWorksDraftActivity, bookShelf).showFasciculePopup(window.decorView)
                    }else {
                        if (separateFragment == null) {
                            separateFragment = BookSepareteFragment()
                        }
                        separateFragment?.book_id = bookShelf.book_id.toString() + ""
                        separateFragment?.bookName = bookShelf.title
                        separateFragment?.show(supportFragmentManager, "BookSepareteFragment")
                    }
                }
                else {
                    dialog.dismissDialog()
                }
                }

            override fun onCancel() {
                dialog.dismissDialog()
            }
        })
    }

    // Packs the books' ids into a string array extra for ShoppingCartActivity; that activity
    // starts only after the preview popup is confirmed.
    private fun openShoppingCart(books: ArrayList<BookShelf>?) {
        if (books == null) return
        val bookIds =  Array(books.size) {""}
        for (i in books.indices){
            bookIds[i] =books[i].book_id.toString()+""
        }
        val intent = Intent(this,ShoppingCartActivity::class.java)
        intent.putExtra("book_ids",bookIds)
        showCartPopup(intent)
    }

    // On confirm the page leaves order mode and clears the selection before the cart starts.
    private fun showCartPopup(intent: Intent) {
        val orderPreviewPopup = OrderBookPreviewPopup(this)
        orderPreviewPopup.setOrderListener(object : OrderBookPreviewPopup.OrderListener {
            override fun onOrderConfirmed() {
                updateOrderButtons(1)
                resetOrderSelection()
                startActivity(intent);
            }
        })
        orderPreviewPopup.show(window.decorView)
    }
    // Confirm starts TAG_COPY_BOOK for selectedPosition with a progress dialog.
    private fun showCopyConfirm() {
        val dialog = ConfirmDialog(this, "", "一键复制文本图片／不保留原书自定义排版")
        dialog.showDialog()
        dialog.setOnConfirmListener(CopyConfirmListener(dialog,this))
    }
    // Dismisses the dialog before starting the copy request; cancel only dismisses.
    inner class CopyConfirmListener(private val dialog : ConfirmDialog,private val activity: MyWorksDraftActivity) : ConfirmDialog.ConfirmDialogListener {
        override fun onConfirm() {
            dialog.dismissDialog()
            LoadMgr.getInstance().loadWithDialog(activity, activity, true, TAG_COPY_BOOK, "印品正在复制中...")
        }

        override fun onCancel() {
            dialog.dismissDialog()
        }
    }
    // Each layout switch plays its own fresh set, so animators of earlier switches are not replayed.
    private var animatorSet: AnimatorSet = AnimatorSet()
}

/*
 * A bottom-sheet dialog that splits a book into a new volume, either by a date range or by a
 * hand-picked set of its articles. Each network step goes through LoadMgr with an integer tag:
 * loading(tag) fetches data into fields such as articlesEntityCopies or bookCTimeBean and returns
 * a tagged LoadBean, and loadSuccess or loadFail then branches on that same tag. Opening the view
 * loads the book's time span, and switching to the article tab loads the article list once. The
 * create button checks the active mode, builds start_Time, end_Time and content_ids, and runs the
 * split. If the split succeeds, the dialog posts two events, opens the editor for the new book and
 * dismisses itself.
 */
package com.ixrevo.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.DateUtil
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.Logger
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.BookTwoEditNewActivity
import com.ixrevo.android.R
import com.ixrevo.adapter.ArticleAdapter
import com.ixrevo.bean.ArticlesEntityCopy
import com.ixrevo.bean.BookCTimeBean
import com.ixrevo.bean.BookNewBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.ArticleDataModel
import com.ixrevo.model.impl.BookModle
import com.ixrevo.myView.LengthLimitWatcher
import com.ixrevo.myView.pw.TimeSelectorPopup
import android.content.Intent
import kotlinx.android.synthetic.main.fragment_book_separete.*
import org.json.JSONArray

/**
 * Acts as its own LoadMgr listener and click handler, so every load and every click in the layout
 * is routed through the tag and id switches below.
 */
class BookSepareteFragment : SubBottomSheetDialogFragment(), LoadMgr.LoadListener, View.OnClickListener {
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null
    private var mDataAdapter: ArticleAdapter? = null

    /**
     * Tags are echoed back in LoadBean.tag to pick a branch in loading, loadSuccess and loadFail,
     * so their values must stay distinct.
     */
    private val TAG_REFRESH = 1
    val GET_CONTENT_CTIME = 4
    val TAG_Fascicule = 5
    var start_Time: String = ""
    var end_Time: String = ""
    var bookName: String? = null
    var book_id: String? = null
    var content_ids = JSONArray()

    /**
     * Selects which check tvc_create applies: a start and end date when true, at least one
     * selected article when false.
     */
    var isCreateBookByTime=true

    /**
     * Staging list filled by loading for TAG_REFRESH, then moved into mAll and emptied in
     * loadSuccess; it is null when book_id is null or the fetch returns null.
     */
    private var articlesEntityCopies: MutableList<ArticlesEntityCopy>? = ArrayList()
    /**
     * mAll and selected are the same instances handed to ArticleAdapter, so changes here show
     * after a notifyDataSetChanged; selected holds article ids as strings.
     */
    private val mAll = ArrayList<ArticlesEntityCopy>()
    private val selected = ArrayList<String>()
    /**
     * Null until GET_CONTENT_CTIME succeeds; it seeds both pickers and stops the time tab from
     * reloading.
     */
    private var bookCTimeBean: BookCTimeBean? = null

    /**
     * Shows a date-only picker centred on screen. A pick is rejected with the hint if it crosses
     * the other field. The check is a String compareTo, so "2023-05-01" against "2023-04-30" gives
     * a positive result. A rejected pick leaves tv_time unchanged.
     */
    private fun ModifyTime(start_time: Long?, tv_time: AppCompatTextView, isStartTime: Boolean,hint:String) {
        val time = if (start_time != null) ShiqiUtils.formatDate(start_time) else null
        val timePopup = TimeSelectorPopup(activity)
        timePopup.skipWindowShow = true
        timePopup.dateOnly = true
        val window = timePopup.showWithData(true, null, time)
        window.contentView.measure(0, 0)
        window.showAtLocation(tv_time_start, Gravity.CENTER, 0, 0)
        timePopup.setTimeSelectListener { d, monthDay ->
            var otherDate = tv_time_start.text.toString()
            if (isStartTime) {
                otherDate = tv_time_end.text.toString()
            }
            if (!StringUtils.isEmpty(otherDate)) {
                if (isStartTime){
                    if (d.compareTo(otherDate) > 0) {
                        ToastUtils.showToast(activity, hint)
                        return@setTimeSelectListener
                    }
                }else{
                    if (d.compareTo(otherDate) < 0) {
                        ToastUtils.showToast(activity, hint)
                        return@setTimeSelectListener
                    }
                }
            }
            Logger.error("Tag", "------d$d")
            tv_time.text = d
        }

    }

    private fun initView() {
        tv_time_range.setOnClickListener(this)
        tv_article_range.setOnClickListener(this)
        tvc_create.setOnClickListener(this)

        tv_time_start.setOnClickListener(this)
        tv_time_end.setOnClickListener(this)
        layout_select_all.setOnClickListener(this)

        // Pull-to-refresh and load-more are turned off, so the list is filled only through the
        // TAG_REFRESH load.
        rv_article!!.layoutManager = LinearLayoutManager(context)
        rv_article!!.setHasFixedSize(true)
        rv_article!!.itemAnimator = DefaultItemAnimator()
        mDataAdapter = ArticleAdapter(mAll, selected)
        mLRecyclerViewAdapter = LRecyclerViewAdapter(context, mDataAdapter)
        rv_article!!.setAdapter(mLRecyclerViewAdapter)
        rv_article!!.setPullRefreshEnabled(false)
        rv_article!!.setLoadMoreEnabled(false)

        mLRecyclerViewAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val copy = mAll[position]
                // Ids are compared as their string form, so toggling matches by text; removing any
                // one id also clears the select-all flag and icon.
                if (selected.contains("${copy.acticle_id}")) {
                    selected.remove("${copy.acticle_id}")
                    isSelectAll = false
                    setSelectAll()
                } else {
                    selected.add("${copy.acticle_id}")
                }
                mLRecyclerViewAdapter!!.notifyDataSetChanged()
            }

            override fun onItemLongClick(view: View, position: Int) {

            }

        })
        // The refreshing state stays on until a TAG_REFRESH outcome calls refreshComplete.
        rv_article!!.setRefreshing(true)

        // The book name is capped at 20 characters, with a toast when the limit is exceeded.
        et_bookName.addTextChangedListener(LengthLimitWatcher(et_bookName, 20, 0, object : LengthLimitWatcher.LengthLimitListener {
            override fun onWithinLength() {

            }

            override fun onMaxLengthExceeded() {
                ToastUtils.showToast(activity, "不能超过最大长度")
            }

            override fun afterTextChanged(editable: Editable) {

            }

        }))

    }

    /**
     * Sizes the underline view_select to the tab's text and centres it under the tab. For a tab at
     * left 100 and 200 wide with text measuring 80, width is 80 and leftMargin is (200 - 80) / 2 +
     * 100 = 160.
     */
    private fun setSelectStyle(textView: TextView) {
        val i = textView.paint.measureText(textView.text.toString()).toInt()
        val params = view_select.layoutParams as LinearLayoutCompat.LayoutParams
        params.width = i
        params.leftMargin = (textView.width - i) / 2 + textView.left
        view_select.layoutParams = params
    }

    /**
     * Only the article list and the split report failures; a failed GET_CONTENT_CTIME leaves the
     * date fields as they were.
     */
    override fun loadFail(loadBean: LoadBean<*>) {
        val tag = loadBean.tag
        if (tag == TAG_REFRESH) {
            if (activity != null && isAdded) {
                ToastUtils.showToast(activity, "获取数据失败！")
            }
            rv_article!!.refreshComplete()
        } else if (tag == TAG_Fascicule) {
            if (activity != null && isAdded) {
                ToastUtils.showToast(activity, "分册失败")
            }
        }

    }

    override fun loadPre(tag: Int) {

    }

    override fun loadSuccess(loadBean: LoadBean<*>) {
        // Results arriving after the fragment is detached or its activity destroyed are dropped,
        // so no view is touched then.
        if (!isAdded) return
        if (activity!!.isDestroyed) return
        val tag = loadBean.tag
        if (tag == TAG_REFRESH) {
            // Replaces the whole list rather than appending, then empties the staging list for the
            // next fetch.
            mAll.clear()
            mAll.addAll(articlesEntityCopies!!)
            articlesEntityCopies!!.clear()
            mDataAdapter!!.notifyDataSetChanged()
            rv_article!!.refreshComplete()
        } else if (tag == GET_CONTENT_CTIME) {
            // With no bean, both fields are set to null text, which leaves them empty.
            val start_time = if(bookCTimeBean!=null){ ShiqiUtils.formatDate(bookCTimeBean!!.start_time) }else null
            val end_time = if(bookCTimeBean!=null){ ShiqiUtils.formatDate(bookCTimeBean!!.end_time) }else null
            tv_time_start.text = start_time
            tv_time_end.text = end_time
        } else if (tag == TAG_Fascicule) {
            if (activity != null && isAdded) {
                ToastUtils.showToast(activity, "分册成功")
            }
            // Both events are posted before the editor opens. The sheet is dismissed whether or
            // not a new book bean came back.
            EventBus.getDefault().post(EventAction("ACITON_BOOK_SEPARATE_SUCCESS", null))
            EventBus.getDefault().post(EventAction("ACITON_REFRESH_BOOKSHELF_SELECT_TIME", null))
            val t = loadBean.t
            if (t != null) {
                t as BookNewBean
                val intent = Intent(context, BookTwoEditNewActivity::class.java)
                intent.putExtra("id", t.book_id)
                startActivity(intent)
            }
            dismiss()
        }
    }

    /**
     * Builds one LoadBean per call, setting isSucc from the fetched result; a tag outside the
     * three known ones returns a bean with only its tag set.
     */
    override fun loading(tag: Int): LoadBean<*> {

        val loadBean = LoadBean<Any>()
        loadBean.tag = tag

        if (tag == TAG_REFRESH) {
            // A null book_id skips the fetch and leaves isSucc false.
            articlesEntityCopies = book_id?.let { ArticleDataModel(context).fetchArticles(it.toLong()) }
            loadBean.isSucc = (articlesEntityCopies != null);
        } else if (tag == GET_CONTENT_CTIME) {
            bookCTimeBean = BookModle(activity).getCreateTime(book_id)
            loadBean.isSucc = bookCTimeBean != null && bookCTimeBean!!.err_code == 0
            loadBean.t = bookCTimeBean
        } else if (tag == TAG_Fascicule) {
            // Sends the start_Time, end_Time, bookName and content_ids set by the last tvc_create
            // click.
            val bookNewBean = BookModle(activity).importBookDateRange("" + book_id,"" + start_Time,"" + end_Time,bookName,content_ids)
            loadBean.isSucc = bookNewBean.err_code == 0
            loadBean.t = bookNewBean
        }



        return loadBean
    }

    fun newInstance(): ArticleListInBookEditFragment {
        val fragment = ArticleListInBookEditFragment()
        return fragment
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_time_start -> {
                val startTime = bookCTimeBean?.start_time
                ModifyTime(startTime, v as AppCompatTextView, true,"开始时间不能大于结束时间")
            }
            R.id.tv_time_end -> {
                val endTime = bookCTimeBean?.end_time
                ModifyTime(endTime, v as AppCompatTextView, false,"结束时间不能小于开始时间")

            }

            R.id.tvc_create -> {


                // An empty name field keeps the previous bookName, which starts as null.
                if(!StringUtils.isEmpty(et_bookName.text.toString())){
                    bookName = et_bookName.text.toString()
                }
                val start_time = tv_time_start.text.toString()
                val end_time = tv_time_end.text.toString()
                if (!StringUtils.isEmpty(start_time)) {
                    // parseDate yields milliseconds, and the first 10 digits are kept as seconds;
                    // 1700000000000 becomes 1700000000.
                    start_Time = DateUtil.parseDate(start_time).time.toString()
                    if (start_Time.length > 10) {
                        start_Time = start_Time.substring(0, 10);
                    }
                }
                if (!StringUtils.isEmpty(end_time)) {
                    // The end date is pushed to 23:59:59 so the whole last day falls inside the
                    // range.
                    end_Time = ShiqiUtils.dateToTimestamp("$end_time 23:59:59")
                }

                // Rebuilt on every click so ids deselected since the last attempt are not sent.
                content_ids = JSONArray()
                for (s in selected) {
                    content_ids.put(s)
                }

                if(isCreateBookByTime){
                    if (StringUtils.isEmpty(start_Time) || StringUtils.isEmpty(end_Time)) {
                        if (StringUtils.isEmpty(start_Time)) {
                            ToastUtils.showToast(activity, "请选择开始时间!")
                        } else if (StringUtils.isEmpty(end_Time)) {
                            ToastUtils.showToast(activity, "请选择结束时间!")
                        }
                        return
                    }
                }else{
                    // Article mode needs at least one selected id, while time mode needs both
                    // timestamps; either failure shows a toast and returns before any load.
                    if(selected.size==0){
                        ToastUtils.showToast(activity, "请选择文章!")
                         return
                    }
                }
                LoadMgr.getInstance().load(this, activity, true, TAG_Fascicule)


            }
            R.id.tv_time_range -> {
                isCreateBookByTime=true
                setSelectStyle(v as TextView)
                fl_time_range.visibility = View.VISIBLE
                ll_articles.visibility = View.GONE

                // The time span is fetched only once; later tab switches reuse bookCTimeBean.
                if (bookCTimeBean == null) {
                    LoadMgr.getInstance().load(this, activity, true, GET_CONTENT_CTIME)
                }
            }
            R.id.tv_article_range -> {
                isCreateBookByTime=false
                setSelectStyle(v as TextView)
                fl_time_range.visibility = View.GONE
                ll_articles.visibility = View.VISIBLE

                // Articles load only while the list is empty and a book id is set, so returning to
                // this tab does not refetch.
                if (mAll.size == 0&&!StringUtils.isEmpty(book_id)) {
                    LoadMgr.getInstance().load(this, activity, true, TAG_REFRESH)
                }
            }
            R.id.layout_select_all -> {
                // Turning select-all on replaces the selection with every id in mAll, and turning
                // it off clears the selection.
                isSelectAll = !isSelectAll
                if (isSelectAll) {
                    selected.clear()
                    for (copy in mAll) {
                        selected.add("${copy.acticle_id}")
                    }
                } else {
                    selected.clear()
                }
                setSelectAll()
            }
        }
    }


    /**
     * Deselecting a row resets this flag, but picking every row by hand does not set it.
     */
    var isSelectAll: Boolean = false

    /**
     * Updates the checkbox icon and redraws the rows so their check marks follow selected.
     */
    fun setSelectAll() {
        if (isSelectAll) {
            img_select_all.setImageResource(R.drawable.ic_item_article_checked)
        } else {
            img_select_all.setImageResource(R.drawable.ic_item_article_unchecked)
        }
        mDataAdapter?.notifyDataSetChanged()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_book_separete, container, false)
        // Gives the dialog window a translucent dark background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#33000000")))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Posted so the tab has been laid out and its width and left are known before the
        // underline is measured.
        tv_time_range.post {
            setSelectStyle(tv_time_range)
        }
        // The span is loaded on open so both date fields start filled.
        LoadMgr.getInstance().load(this, activity, true, GET_CONTENT_CTIME)


        // Keep the bottom sheet fully expanded
        view.viewTreeObserver.addOnGlobalLayoutListener {


            // This runs on every layout pass of the view, so the sheet is forced back to expanded
            // with zero peek height after each layout.
            val d = dialog as BottomSheetDialog

            val bottomSheet = d.findViewById<View>(com.github.jdsjlzx.R.id.design_bottom_sheet) as FrameLayout
            val behaviour = BottomSheetBehavior.from<FrameLayout>(bottomSheet)
            behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
            behaviour.setPeekHeight(0)
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}

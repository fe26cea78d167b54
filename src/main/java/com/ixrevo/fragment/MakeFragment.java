/*
 * Shows the signed-in user's articles as a paged, pull-to-refresh list under a calendar that marks
 * the days that have articles and can filter the list to one day. All loading goes through LoadMgr
 * with integer tags: 1 loads the first page, 2 loads the next page, 3 deletes an article and 4
 * fetches per-month creation dates. For each tag LoadMgr calls loadPre, then loading (which runs
 * the model request), then loadSuccess or loadFail, which update the views. The tag handlers share
 * state through fields: the cursor fields, sortType and selectedDateText shape each request, while
 * articles and dateMap hold the results. createView has to run before any list or calendar code,
 * because it creates the list and adapter that everything else mutates.
 */
package com.ixrevo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.template.listener.SimpleCallback;

import com.github.jdsjlzx.interfaces.Closeable;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.AppBarStateChangeListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenu;
import com.github.jdsjlzx.swipe.SwipeMenuItem;
import com.google.android.material.appbar.AppBarLayout;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui9Calendar;
import com.necer.enumeration.CalendarState;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.utils.c_2;
import com.necer.view.WeekBar;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.activity.ArticleDetailActivity;
import com.ixrevo.activity.ArticleEditActivity;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.ProduceIntroActivity;
import com.ixrevo.activity.SignInOrSignUpActivity;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.adapter.ArticleListRecycleAdapter;
import com.ixrevo.adapter.ListViewGrayDecoration;
import com.ixrevo.adapter.CalendarAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.ArticleCreateDate;
import com.ixrevo.bean.ArticleListResult;
import com.ixrevo.bean.ArticlesEntityCopy;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.UploadBean;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.service.UploadService;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.d.b_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.LocalDate;
import org.json.JSONArray;

public class MakeFragment extends BaseFragment implements View.OnClickListener, LoadMgr.LoadListener {


    /**
     * Day picked in the calendar to filter the list; null means no day filter. selectedDateText
     * holds the same day as the string sent to syncArticleList.
     */
    LocalDate selectedDate;
    /**
     * Empty means the next list request asks for the first page; reloadArticles and loadPre for
     * tag 1 both reset it.
     */
    String cursorId = "";  // 请求到的数据中最后一项id
    String cursorTime = "";  // 请求到的数据中最后一项时间戳
    /**
     * Sent as-is to syncArticleList and parsed as an int by refreshIfShort.
     */
    String pageSize = "15";  // 每成请求的数据量 15

    /**
     * Written in the confirm handler of confirmDelete and read by loading for tag 3.
     */
    String deleteArticleId = "";  // 要删除的文章的id
    /**
     * Created once in createView, and the same instance is handed to articleAdapter, so rows
     * appear only after the adapter is notified of changes to this list.
     */
    private List<ArticlesEntityCopy> articles; //存储文章列表信息
    /**
     * Last page result; its item_key goes out with the next page request. reloadArticles sets it
     * to null so the first page is requested with an empty key.
     */
    private ArticleListResult listResult;
    private ArticleListRecycleAdapter articleAdapter;
    private ImageView writeButton;  // 主页写的按钮
    private TextView sortText;  // 排序
    private LRecyclerView recyclerView; // 主页列表
    private LinearLayout recordLayout;
    private TextView recordText;
    private TextView moreText;
    private AppCompatImageView calendarIcon;
    private Miui9Calendar calendarView;
    private WeekBar weekBar;
    private AppBarLayout appBarLayout;
    private CalendarAdapter calendarAdapter;
    /**
     * With 0 the next-page cursor uses each article's ctime; with any other value it uses mtime.
     * It is also passed to the detail screen as "sign".
     */
    private int sortType = 0;    //排序类型，默认是0

    /**
     * Per-month creation dates, keyed as year + "_" + month with a 1-based month and no padding,
     * so month 3 gives a key ending in "_3". Filled only by loadSuccess for tag 4 and cleared on
     * login or logout.
     */
    private Map<String, ArticleCreateDate> dateMap = new HashMap<>();

    private AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.IDLE;
    /**
     * Month shown by the calendar, 1-based like the keys of dateMap. Both stay 0 until a calendar
     * page change sets them or loading for tag 4 fills in the current month.
     */
    int year;
    int month;

    /**
     * 侧滑点击监听
     */
    private OnSwipeMenuItemClickListener swipeItemClickListener = (closeable, position, menuPosition, direction) ->
            onSwipeItemClick(closeable, position, menuPosition, direction);

    /**
     * Builds the right-side delete item for each row through createSwipeMenu.
     */
    private SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) ->
            createSwipeMenu(swipeLeftMenu, swipeRightMenu, viewType);

    /**
     * Host callback: onFirst when the app bar has scrolled more than 100 px up, onSecond
     * otherwise.
     */
    private SimpleCallback scrollListener;

    public MakeFragment(SimpleCallback listener) {
        this.scrollListener = listener;
    }

    public void onDataReady() {

    }

    private void onSortChanged(Integer sort) {
        setSortType(sort);
    }

    /**
     * Row index chosen for deletion; loadSuccess for tag 3 reads it after the delete request
     * returns.
     */
    private int deletePosition;
    private View pendingView;

    /**
     * 确认删除弹框
     */
    private void confirmDelete(final int position) {
        this.deletePosition = position;
        final ConfirmDialog dialog = new ConfirmDialog(activity, "提示",
                "您是否要删除当前文章呢",
                "确定", "取消");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The list can be reloaded while the dialog is open, so the index is checked again
                // at confirm time instead of trusting the value captured at swipe time.
                if (position >= 0 && position < articles.size()) {
                    ArticlesEntityCopy item = articles.get(position);
                    deleteArticleId = "" + item.getActicle_id();
                    // Tag 3 runs deleteArticle with deleteArticleId; the boolean true asks LoadMgr
                    // to show a loading dialog.
                    LoadMgr.getInstance().loadWithDialog(MakeFragment.this, activity, true, 3);
                } else {
                    ToastUtils.showToast(activity, "不能删除！");
                }
                dialog.dismiss();
            }
        });
    }

    String selectedDateText;


    /**
     * 刷新月记录数
     */
    private void refreshMonth(int mYear, int mMonth) {
        updateRecordCount(mYear, mMonth);
        loadDateCounts();
    }

    /**
     * The count is the number of date strings stored for that month, and a missing key or a null
     * list counts as 0. The number is wrapped in an HTML font tag so it shows larger and tinted.
     */
    private void updateRecordCount(int year, int month) {
        int days = 0;
        if (dateMap.containsKey(year + "_" + month)) {
            ArticleCreateDate thisMonthDateCreates = dateMap.get(year + "_" + month);
            if (thisMonthDateCreates != null && thisMonthDateCreates.date_list != null)
                days = thisMonthDateCreates.date_list.size();
        }
        String prefix = "本月记录 ";
        String content = "<font color= \"#D9C5A8\"><big>" + days + "</big></font>";
        recordText.setText(Html.fromHtml(prefix + content + " 天"));
    }

    /**
     * 显示排序弹框
     */

    private void showSortDialog(){
        FragmentActivity fragmentActivity = getActivity();
        Objects.requireNonNull(fragmentActivity);
        ArticleMenuDialogs.Companion.showSortPopup((Activity) fragmentActivity, sortType, type -> {
            onSortChanged(type);
        });
    }


    /**
     * Clicking the record row toggles the calendar. In WEEK state the calendar is given 200 dp;
     * otherwise it is given 60 dp.
     */
    private void toggleCalendarHeight(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) calendarView.getLayoutParams();
        if (calendarView.getCalendarState() == CalendarState.WEEK) {
            calendarView.B();
            params.height = Handler_System.dip2px(200.0F);
        } else {
            calendarView.C();
            params.height = Handler_System.dip2px(60.0F);
        }
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        calendarView.setLayoutParams(params);
    }





    //开始写文章
    private void startWrite(String dateTime) {
        if (ShiqiUtils.isLogin(getContext())) {
            MobclickAgent.onEvent(getContext(), "write");
            Intent it = new Intent(getContext(), ArticleEditActivity.class);
            if (!StringUtils.isEmpty(dateTime)) {
                it.putExtra("dateTime", dateTime);
            }
            ShiqiUtils.startActivity(getContext(), it);
        } else {
            SignInOrSignUpActivity.startMe(activity);
        }
    }


    /**
     * 初始化视图组件和事件
     */
    private void initViews(View rootView) {
        weekBar = rootView.findViewById(R.id.weekBar);
        recordText = rootView.findViewById(R.id.tv_record);
        recordLayout = rootView.findViewById(R.id.ll_record);
        sortText = rootView.findViewById(R.id.tv_sort);
        moreText = rootView.findViewById(R.id.iv_onMore);
        calendarIcon = rootView.findViewById(R.id.tv_open_calendar_icon);
        writeButton = rootView.findViewById(R.id.fb_write);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        writeButton.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        moreText.setOnClickListener(this);
        sortText.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.lv_article);
        calendarView = rootView.findViewById(R.id.mCalendarView);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        // Labels start on Sunday, so this assumes the WeekBar orders its columns from Sunday.
        weekBar.setWeek(new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"});
        calendarView.setWeekHoldEnable(true);
        calendarView.setCheckMode(CheckModel.SINGLE_DEFAULT_UNCHECKED);
        calendarAdapter = new CalendarAdapter();
        calendarView.setCalendarAdapter(calendarAdapter);
        // Calendar clicks and page changes both land in onCalendarChanged, which tells them apart
        // by dateChangeBehavior.
        calendarView.setOnCalendarChangedListener((baseCalendar, year, month, localDate, dateChangeBehavior) -> onCalendarChanged(baseCalendar, year, month, localDate, dateChangeBehavior));
        calendarView.setOnCalendarStateChangedListener(calendarState -> onCalendarStateChanged(calendarState));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListViewGrayDecoration(activity));
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(activity, articleAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position can fall outside the list after a reload, so out-of-range
                // clicks are ignored.
                if (articleAdapter == null || position < 0 || position >= articles.size())
                    return;
                ArticlesEntityCopy item = articles.get(position);
                // Items of type 1 open in a web view when they carry a URL, or else on the intro
                // screen with their content. All other items open ArticleDetailActivity.
                if (item != null && item.getType() == 1) {
                    String url = item.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(activity, ProduceIntroActivity.class);
                        intent.putExtra("type", "文章详情");
                        intent.putExtra("article_id", item.getActicle_id());
                        intent.putExtra("detail", item.getContent());
                        activity.startActivity(intent);
                    } else {
                        Intent shortCutIntent = new Intent(activity, WebAppActivity.class);
                        shortCutIntent.putExtra("title", item.getTitle());
                        shortCutIntent.putExtra("url", url);
                        activity.startActivity(shortCutIntent);
                    }
                } else {
                    Intent intent = new Intent(activity, ArticleDetailActivity.class);
                    if (articleAdapter != null && articles != null && articles.get(position) != null) {
                        ArticlesEntityCopy articlesEntity = articles.get(position);
                        String abstracts = articlesEntity.getAbstractX();
                        String localImgs = articlesEntity.getLocalImages();
                        boolean hasImg = false;
                        try {
                            // localImages is read as a JSON array; an unparsable or null value
                            // falls into the catch and leaves hasImg false.
                            JSONArray jsonArray = new JSONArray(localImgs);
                            int imgCount = jsonArray.length();
                            if (imgCount > 0) {
                                hasImg = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        intent.putExtra("id", "" + articlesEntity.getActicle_id());
                        // False only when the abstract is empty and there are no local images. For
                        // example, an empty abstract with two images gives true.
                        intent.putExtra("isHasContent", !(TextUtils.isEmpty(abstracts) && !hasImg));
                        intent.putExtra("sign", sortType);
                        activity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        recyclerView.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onLoadMore() {
                // Logged-out users get no request; refreshComplete just ends the footer spinner.
                super.onLoadMore();
                if (ShiqiUtils.isLogin(getContext())) {
                    //满足条件，加载更多数据
                    if (articles.size() - 1 >= 0) {
                        // Walks back from the end to the last item with a positive id, so rows
                        // with id 0 or below are never used as the cursor. For ids [5, 8, 0], the
                        // cursor becomes 8.
                        for (int i = articles.size() - 1; i >= 0; i--) {
                            if (articles.get(i).getActicle_id() <= 0)
                                continue;
                            else {
                                cursorId = "" + articles.get(i).getActicle_id();
                                if (sortType == 0)
                                    cursorTime = "" + articles.get(i).getCtime();
                                else
                                    cursorTime = "" + articles.get(i).getMtime();
                                break;
                            }
                        }
                        // Tag 2 requests the page after cursorId and cursorTime. It is queued only
                        // when the list is non-empty.
                        LoadMgr.getInstance().load(MakeFragment.this, 2);
                    }
                    // The network check only shows a toast and does not stop the request already
                    // queued.
                    if (!NetWorkUtils.isNetWork(getContext()) || !NetworkUtils.isNetworkAvailable(getContext())) {
                        ToastUtils.showToast(getActivity(), "网络异常！");
                    }
                } else {
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Reloads the first page and date counts, then starts UploadService with no extra
                // data.
                reloadArticles();
                UploadService.startUpload(activity, null);
                if (!NetWorkUtils.isNetWork(getContext()) || !NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getActivity(), "网络异常！");
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset grows more negative as the bar collapses, so collapsing past 100
                // px switches the host callback to onFirst.
                if (verticalOffset < -100) {
                    scrollListener.onFirst();
                } else {
                    scrollListener.onSecond();
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                if (state != AppBarStateChangeListener.State.EXPANDED
                        && state != AppBarStateChangeListener.State.COLLAPSED) {
                    AppBarStateChangeListener.State idle = AppBarStateChangeListener.State.IDLE;
                }
            }
        });
    }

    /**
     * Called from onResume to reapply the height for the current state: 60 dp in WEEK state and
     * 300 dp otherwise.
     */
    private void updateCalendarHeight(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) calendarView.getLayoutParams();
        if (calendarView.getCalendarState() == CalendarState.WEEK) {
            int height = Handler_System.dip2px(60.0F);
            params.height = height;
        } else {
            int height = Handler_System.dip2px(300.0F);
            params.height = height;
        }
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        calendarView.setLayoutParams(params);
    }

    /**
     * The record label always follows the month reported here. Changes made through the API stop
     * after that. A CLICK edits the day filter and reloads the list. Any other behavior, such as
     * paging, stores the new month and refreshes its counts.
     */
    private void onCalendarChanged(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior) {
        updateRecordCount(year, month);
        if (dateChangeBehavior == DateChangeBehavior.API) {
            return;
        }
        if (dateChangeBehavior == DateChangeBehavior.CLICK) {
            // The filter is also cleared when there is no dateMap entry for the stored month,
            // because the date marks cannot be trusted until counts for that month have loaded.
            if (c_2.m(localDate)
                    || !dateMap.containsKey(this.year + "_" + this.month) || dateMap.get(this.year + "_" + this.month) == null) {
                selectedDateText = null;
                selectedDate = null;
                calendarView.setCheckedDates(new ArrayList<>());
            } else if (calendarAdapter.hasPoint(localDate)) {
                if (selectedDate != null && localDate.equals(selectedDate)) {
                    selectedDateText = null;
                    selectedDate = null;
                    calendarView.setCheckedDates(new ArrayList<>());
                } else {
                    selectedDateText = localDate.toString();
                    selectedDate = localDate;
                }
            } else {
                // For a day for which isRepairDay holds, the editor opens instead and the method
                // returns without reloading. The time uses unpadded fields, so 9:05:07 is written
                // as "9:5:7" after the ISO date.
                if (calendarAdapter.isRepairDay(localDate)) {
                    calendarView.setCheckedDates(new ArrayList<>());
                    Calendar calendar = Calendar.getInstance();
                    String currentTime = String.format("%s %s:%s:%s", localDate.toString(), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                    startWrite(currentTime);
                    return;
                }else if(!calendarAdapter.hasPoint(localDate)){
                    ToastUtils.showToast(getContext(), "当前日期没有文章");
                    selectedDateText = null;
                    selectedDate = null;
                    calendarView.setCheckedDates(new ArrayList<>());
                }
            }
            // Reloads the first page using the selectedDateText set above; a null value means no
            // day filter.
            reloadArticles();
        } else {
            // Stored before refreshMonth because loading for tag 4 builds its three-month window
            // from these fields.
            MakeFragment.this.year = year;
            MakeFragment.this.month = month;
            refreshMonth(year, month);
        }
    }

    private void onCalendarStateChanged(CalendarState calendarState) {
        // Only the month view swaps the icon to the open-up variant and calls s with the stored
        // year and month.
        if (calendarState == CalendarState.MONTH) {
            calendarIcon.setImageResource(R.mipmap.main_calendar_open_up_icon);
            calendarView.s(year, month);
        } else {
            calendarIcon.setImageResource(R.mipmap.main_calendar_open_icon);
        }
    }

    /**
     * Refills the list only when it holds fewer rows than pageSize, so that a short list after a
     * delete can fetch more.
     */
    private void refreshIfShort(){
        if (articles.size() < Integer.valueOf(pageSize).intValue()) {//如果数据不足15条就全部重新加载
            reloadArticles();
        }
    }

    /**
     * Closes the swipe menu before showing the dialog, so the row is back in place whichever
     * button is pressed.
     */
    private void onSwipeItemClick(Closeable closeable, int position, int menuPosition, int direction) {
        closeable.smoothCloseMenu();
        confirmDelete(position);
    }

    /**
     * 构造删除菜单栏
     */
    private void createSwipeMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
        // One right-side menu item labeled delete with a gray background; the left menu stays
        // empty.
        int width = 200;
        int height = -1;
        ColorDrawable gray = new ColorDrawable(Color.parseColor("#d6d7db"));
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .setBackgroundDrawable(gray)
                .setText("删除")
                .setTextSize(15)
                .setTextColor(getResources().getColor(R.color.white))
                .setWidth(width)
                .setHeight(height);
        swipeRightMenu.addMenuItem(deleteItem);

    }

    /**
     * Does nothing once the fragment is detached. Clears the cursor and listResult so tag 1
     * fetches the first page, and also refreshes the calendar counts.
     */
    public void reloadArticles() {
        if (!isAdded())
            return;
        cursorId = "";
        listResult = null;
        LoadMgr.getInstance().load(this, 1);
        loadDateCounts();
    }

    public void setSortType(int type) {
        this.sortType = type;
        reloadArticles();
    }

    /**
     * Loads the list and date counts as soon as the host activity is ready.
     */
    @Override
    public void onActivityReady() {
        super.onActivityReady();
        reloadArticles();
        if (ShiqiUtils.isLogin(getContext()))
            this.onDataReady();
        else
            this.onDataReady();
    }


    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public View createView() {

        if (rootView == null) {
            rootView = View.inflate(activity, R.layout.fragment_make_1, null);
            b_2.e(rootView);
            articles = new ArrayList<>();
            // The cast holds because articles was just created as an ArrayList.
            articleAdapter = new ArticleListRecycleAdapter((ArrayList<ArticlesEntityCopy>) articles, getActivity());
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        switch (loadBean.tag) {
            case 1:
            case 2:
                recyclerView.refreshComplete();
                break;
            case 3:
                ToastUtils.showToast(activity, "删除失败！");
                break;
            case 4:
                calendarAdapter.setCreateDates(null);
                updateRecordCount(year, month);
                calendarView.z();
                break;
        }
    }

    @Override
    public void loadPre(int tag) {
        switch (tag) {
            case 1:
                cursorId = "";
                break;
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        switch (loadBean.tag) {
            case 1:
            case 2:
                recyclerView.refreshComplete();
                if (1 == loadBean.tag) {
                    articles.clear();
                    ((MainActivity) getActivity()).fragmentArgs.get(MineFragment.class.getName()).putBoolean("updateStatus", true);
                }
                // A null result or a null article list adds nothing, but the adapter is still
                // notified below.
                listResult = (ArticleListResult) loadBean.t;
                List<ArticlesEntityCopy> newItems = null;
                if (listResult != null && listResult.articles != null) {
                    newItems = listResult.articles;
                }
                if (articles != null && articles.size() > 0
                        && newItems != null && newItems.size() > 0) {
                    // If the last id of the new page equals the last id already shown, the page is
                    // dropped and the adapter is not notified, so a repeated load-more does not
                    // add the rows twice. After tag 1 cleared the list this check never matches.
                    if (articles.get(articles.size() - 1).getActicle_id() == newItems.get(newItems.size() - 1).getActicle_id()) {
                        return;
                    }
                }
                //获取到新数据，把新数据添加入列表
                if (newItems != null) {
                    articles.addAll(newItems);
                }
                // A total under 15 marks the list as ended. A first page of 9 gives true; two full
                // pages of 15 give 30 and false.
                if (articles.size() < 15) { //如果小于15条
                    articleAdapter.setIsEnd(true);
                } else {
                    articleAdapter.setIsEnd(false);
                }
                articleAdapter.notifyData(articles);
                break;
            case 3:
                // Counts are refreshed first because a delete can leave a day without articles. A
                // position past the end stops here.
                loadDateCounts();
                if (deletePosition >= articles.size())
                    return;
                // 文章有变更时直接刷新整个列表
                if ("true".equals(articles.get(deletePosition).getChange())) {
                    reloadArticles();
                    return;
                }
                // When pendingView is set, the row is not removed here; refreshIfShort runs after
                // one second instead.
                if (pendingView != null && deletePosition >= 0) {
                    new Handler().postDelayed(() -> refreshIfShort(), 1000);
                } else {
                    if (deletePosition < articles.size()) {
                        articles.remove(deletePosition);
                    }
                    articleAdapter.notifyDataSetChanged();
                }
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).fragmentArgs.get(MineFragment.class.getName()).putBoolean("updateStatus", true);
                }
                break;
            case 4:
                // The whole cache is replaced by this result, so months outside the fetched window
                // drop out of dateMap.
                dateMap.clear();
                Map<String, ArticleCreateDate> changeCreateDate = (Map<String, ArticleCreateDate>) loadBean.t;
                if (changeCreateDate != null) {
                    for (Map.Entry<String, ArticleCreateDate> item : changeCreateDate.entrySet()) {
                        dateMap.put(item.getKey(), item.getValue());
                    }
                }
                // The label is refreshed for the stored month. The calendar marks are replaced
                // only when that month has a date list in the result.
                updateRecordCount(year, month);
                if (calendarAdapter != null &&  changeCreateDate.containsKey(year+"_"+month)) {
                    ArticleCreateDate dateCreate = changeCreateDate.get(year + "_" + month);
                    if(dateCreate != null && dateCreate.date_list != null){
                        calendarAdapter.setCreateDates(changeCreateDate);
                        calendarView.z();
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        switch (tag) {
            case 1:
            case 2:
                ArticleDataModel model = new ArticleDataModel(activity);
                // Tags 1 and 2 send the same request and differ only in the cursor fields. isSucc
                // is set true whatever the result holds.
                ArticleListResult result = model.syncArticleList(cursorId, pageSize, listResult != null ? listResult.item_key : "", cursorTime, sortType, selectedDateText);
                loadBean.isSucc = true;
                loadBean.t = result;
                break;
            case 3:
                boolean isSucc = new ArticleDataModel(activity).deleteArticle(deleteArticleId);
                loadBean.t = isSucc;
                loadBean.isSucc = isSucc;
                break;
            case 4:
                // Tag 4 fetches a three-month window: the month before the stored one, that month
                // and the month after. A year of 0 means no month is stored yet, so the current
                // month is used and written back to the fields.
                if (year == 0) {
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                // Calendar months are 0-based and month is 1-based, so month - 2 is the previous
                // month. For month 1 this gives index -1, which rolls back to month 12 of the year
                // before.
                calendar.set(Calendar.MONTH, month - 2);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH) + 1;
                String startDate = DateUtil.formatDate(calendar.getTime());
                // Three months forward from the first of the previous month, minus one day, lands
                // on the last day of the next month. For month 3 the window runs from the first of
                // month 2 to the last day of month 4.
                calendar.add(Calendar.MONTH, 3);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                String endDate = DateUtil.formatDate(calendar.getTime());
                int endYear = calendar.get(Calendar.YEAR);
                int endMonth = calendar.get(Calendar.MONTH) + 1;

                Map<String, ArticleCreateDate> map = new HashMap<>();
                ArticleCreateDate createDate = new ArticleDataModel(activity).getCreateDate(startDate, endDate);
                if (createDate != null) {
                    loadBean.isSucc = createDate.isSuccess();
                    if (createDate.isSuccess()) {
                        // All three months are seeded with empty lists, so a month with no
                        // articles still has a key and is counted as 0 instead of missing.
                        ArticleCreateDate dateCreate = new ArticleCreateDate(new ArrayList<>(), createDate.created_at);
                        map.put(year + "_" + month, dateCreate);
                        map.put(mYear + "_" + mMonth, new ArticleCreateDate(new ArrayList<>(), createDate.created_at));
                        map.put(endYear + "_" + endMonth, new ArticleCreateDate(new ArrayList<>(), createDate.created_at));
                        if (createDate.date_list != null && createDate.date_list.size() > 0) {
                            // Each date string goes into the bucket for its own year and month,
                            // and a bucket is created when the date falls outside the seeded
                            // months. A string that fails to parse is skipped.
                            for (String line : createDate.date_list) {
                                try {
                                    Calendar dateCal = Calendar.getInstance();
                                    dateCal.setTime(DateUtil.parseDate(line));
                                    int dateYear = dateCal.get(Calendar.YEAR);
                                    int dateMonth = dateCal.get(Calendar.MONTH) + 1;
                                    if (map.get(dateYear + "_" + dateMonth) == null)
                                        map.put(dateYear + "_" + dateMonth, new ArticleCreateDate(createDate.created_at));
                                    ArticleCreateDate monthEntry = map.get(dateYear + "_" + dateMonth);
                                    if (monthEntry.date_list == null)
                                        monthEntry.date_list = new ArrayList<>();
                                    monthEntry.date_list.add(line);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // When the request returns null, t and isSucc stay unset.
                    loadBean.t = map;
                }
                break;
        }
        return loadBean;
    }

    /**
     * Opens the extra-actions popup; getActivity must not be null here.
     */
    public void onMoreClick(View v) {
        FragmentActivity fragmentActivity = getActivity();
        Objects.requireNonNull(fragmentActivity);
        ArticleMenuDialogs.Companion.showMakeMorePopup((Activity) fragmentActivity);
    }

    @Override
    public void onClick(View v) {
        if (v == writeButton){
            startWrite("");
        }else if (v == moreText){
            onMoreClick(v);
        }else if (v.getId() == R.id.tv_sort){
            showSortDialog();
        }else if (v.getId() == R.id.ll_record){
            toggleCalendarHeight();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events keep arriving while only
        // the view is torn down and recreated.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Login and logout clear the cached month counts before reloading, since those counts belonged
     * to the previous account. REFRESHARTICLELIST only reloads.
     */
    public void onEventMainThread(EventAction eventAction) {
        if ("com.ixrevo.android.login_success".equals(eventAction.action)
                || "loginout".equals(eventAction.action)
                || "REFRESHARTICLELIST".equals(eventAction.action)) {
            if ("com.ixrevo.android.login_success".equals(eventAction.action)
                    || "loginout".equals(eventAction.action)) {
                dateMap.clear();
            }
            reloadArticles();
        } else if (TextUtils.equals("UPLOAD_PROGRESS", eventAction.action)) {
            if (eventAction.intent == null)
                return;
            String filePath = eventAction.intent.getStringExtra("filePath");
            if (StringUtils.isEmpty(filePath))
                return;
            if (UploadService.uploadBeans == null)
                return;
            long uploadSize = eventAction.intent.getLongExtra("upload_bytes", 0);
            for (Map.Entry<Integer, UploadBean> entry : UploadService.uploadBeans.entrySet()) {
                UploadBean uploadBean = entry.getValue();
                if (uploadBean == null)
                    continue;
                for (String uploadFilePath : uploadBean.filePaths) {
                    if (StringUtils.isEmpty(uploadFilePath) || StringUtils.isEmpty(filePath) || !uploadFilePath.equals(filePath)) {
                        continue;
                    }
                    uploadBean.uploadSize += uploadSize;
                    // Stops after the first match, so a path listed twice in one bean is counted
                    // once per event.
                    break;
                }
                // A bean with totalSize 0 shows 10 percent. Otherwise, for example, 300 uploaded
                // bytes of 1200 give 0.25 × 100 = 25.
                float size = 10;
                float totalSize = uploadBean.totalSize;
                if (totalSize != 0) {
                    size = uploadBean.uploadSize / totalSize;
                    size *= 100;
                }
                int index = 0;
                while (articles != null && index < articles.size()) {
                    if (entry.getKey() == articles.get(index).getActicle_id()) {
                        articles.get(index).setUpload_percent((int) size);
                        articleAdapter.notifyDataSetChanged();
                        break;
                    }
                    index++;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the calendar height for the current state each time the fragment becomes
        // visible.
        updateCalendarHeight();
    }

    /**
     * Tag 4 requests creation dates for the window around year and month; loadSuccess then
     * rebuilds dateMap, the record label and the calendar marks.
     */
    public void loadDateCounts() {
        LoadMgr.getInstance().load(this, 4);
    }
}

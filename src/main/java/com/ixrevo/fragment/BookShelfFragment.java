/*
 * Shows a tabbed grid of the user's shelf items, one category per tab, and lets the user delete,
 * copy or order a selection of them. Network work is split into numeric tags: 1 reloads a
 * category, 2 loads its next page, 3 deletes, 4 creates, 5 fetches the selected shelves, 6 runs
 * the print check and 9 copies. loading performs each tag, and loadSuccess and loadFail branch on
 * the same tag. Loaded pages are cached per category in booksByCategory, with a paging cursor in
 * loadCursors, and displayedBooks is the copy the adapter draws. Ordering runs tag 5, then tag 6,
 * then JSON and per-book checks, then dialogs, and ends in the shopping cart.
 */
package com.ixrevo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.config.Constants;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.ContentTypeUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.activity.BookTwoEditActivity;
import com.ixrevo.activity.BookTwoEditNewActivity;
import com.ixrevo.activity.ShoppingCartActivity;
import com.ixrevo.adapter.BookShelfAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.CreateBookCheckDialogBean;
import com.ixrevo.bean.CreateBookCheckPrintInfoBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.NormalDialog;
import com.ixrevo.myView.PrintedCheckDialog;
import com.ixrevo.myView.pw.BookMorePW;
import com.ixrevo.myView.pw.FasciculePW;
import com.ixrevo.utils.ConfigUtils;
import com.ixrevo.widget.pw.OrderTipsPW;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.litepal.crud.DataSupport;

/**
 * Acts as its own LoadMgr listener and as the click listener of the manager button.
 */
public class BookShelfFragment extends Fragment
        implements LoadMgr.NecessaryLoadListener, View.OnClickListener {

    /**
     * Tab captions in tab order. initView writes caption i onto tab i, and selectTab maps a
     * caption back to a category by its exact text, so changing a caption needs the matching case
     * in selectTab.
     */
    private static final String[] tabTitles = {"自己的书", "和朋友的书", "典藏版画册", "Lomo卡", "拾柒历", "手机壳", "摆台",
            "橡木摆台", "掌心摆台", "轻相册", "相框", "装饰画", "Mini照片书", "T恤"};
    /**
     * Value of the article checkbox in confirmDelete's fallback dialog; loading(3) sends it as "1"
     * or "0".
     */
    private boolean alsoDeleteArticles;
    BookSepareteFragment bookSeparateFragment;
    private GridLayoutManager gridLayoutManager;
    /**
     * Book ids gathered by the delete dialogs just before tag 3 starts; loading(3) sends them and
     * also deletes the matching local rows.
     */
    private List<String> selectedIds;
    /**
     * Value of the "from" argument; 1 opens the second tab instead of the first.
     */
    int fromSource = 0;
    private BookShelfAdapter bookShelfAdapter;
    /**
     * Action picked in BookMorePW: 1 orders, 3 deletes and 4 copies the selection when the manager
     * button is pressed again in edit mode; any other value makes that press do nothing.
     */
    private int currentSign;
    private Activity activity;
    private Unbinder unbinder;
    private boolean isEditing = false;
    /**
     * Page handed from loading to loadSuccess and loadFail for tags 1 and 2. Null means the
     * request gave nothing; an empty list means there was no further page to ask for.
     */
    private List<BookShelf> fetchedBooks = new ArrayList<>();
    /**
     * Cache of every loaded item per category key, filled by loadSuccess and trimmed by deletes;
     * selectTab shows a cached list without a request when it is non-empty.
     */
    private final SparseArray<List<BookShelf>> booksByCategory = new SparseArray<>();
    private final List<BookShelf> displayedBooks = new ArrayList<>();//当前显示的书籍
    /**
     * An empty cursor is stored before a reload so the request starts from the beginning; an empty
     * cursor stored after a load stops onLoadMore from asking for more.
     */
    private final SparseArray<String> loadCursors = new SparseArray<>();//分类加载游标
    private int preLoadCategory;// 加载开始时的分类，切换tab后用于丢弃过期的结果

    @BindView(R.id.tv_center)
    AppCompatTextView tv_center;
    @BindView(R.id.ib_back)
    ImageButton ib_back;
    @BindView(R.id.tv_manager)
    AppCompatImageView tv_manager;//批量管理
    /**
     * True while the tab views are clickable; updateTabClickable flips it so it only touches the
     * tab views when the state actually changes.
     */
    boolean tabsEnabled = true;
    @BindView(R.id.rv_bookshelf)
    LRecyclerView rv_bookshelf;//书单
    @BindView(R.id.img_empty)
    AppCompatImageView img_empty;//书单为空时显示
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.alls)
    AutoLinearLayout alls;

    @BindView(R.id.view_mask)
    View view_mask;
    private String shelfType = "0";//类型 0:个人书架  3:群书
    private int currentCategory = 0;//当前分类

    /**
     * Keeps the host for dialogs, toasts and BookModle. androidx calls this from onAttach(Context)
     * through super, so the field is set before the EventBus registration there.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Leaves edit mode: empties the adapter's selection map, restores the manager icon, turns
     * editing off and re-enables the tabs. updateTabClickable only re-enables them once the
     * selection is empty, so the clear has to come first.
     */
    private void clearSelect() {

        bookShelfAdapter.getSelectedBook().clear();
        tv_manager.setBackgroundResource(R.mipmap.shujia_icon_03);
        if (isEditing) {
            isEditing = false;
            bookShelfAdapter.setEdit(false);
        }
        updateTabClickable();
        bookShelfAdapter.notifyDataSetChanged();
    }

    /**
     * Creates an empty cached list for each category key, so loadSuccess, the delete branch and
     * selectTab find a list; loadSuccess skips the list update entirely when get returns null.
     */
    private void resetState() {
        booksByCategory.clear();
        booksByCategory.put(0, new ArrayList<>());//自己的书
        booksByCategory.put(1, new ArrayList<>());
        booksByCategory.put(2, new ArrayList<>());//Lomo卡
        booksByCategory.put(3, new ArrayList<>());//拾柒历
        booksByCategory.put(4, new ArrayList<>());//和朋友的书
        booksByCategory.put(5, new ArrayList<>());//手机壳
        booksByCategory.put(6, new ArrayList<>());//摆台
        booksByCategory.put(13, new ArrayList<>());//掌心摆台
        booksByCategory.put(14, new ArrayList<>());//橡木摆台
        booksByCategory.put(7, new ArrayList<>());//轻相册
        booksByCategory.put(8, new ArrayList<>());//相框
        booksByCategory.put(9, new ArrayList<>());//典藏版画册
        booksByCategory.put(10, new ArrayList<>());//装饰画
        booksByCategory.put(11, new ArrayList<>());//Mini照片书
        booksByCategory.put(12, new ArrayList<>());//T恤

        // Dropping all cursors means the first load of each category starts from its first page.
        loadCursors.clear();
        isEditing = false;
        displayedBooks.clear();
    }

    /**
     * Wires the list's pull-to-refresh to tag 1 and its load-more to tag 2.
     */
    private void initListener() {
        rv_bookshelf.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onRefresh() {

                // Clearing the cursor makes loading(1) request the first page of the current
                // category.
                loadCursors.put(currentCategory, "");
                LoadMgr.getInstance().load(BookShelfFragment.this, 1);
            }

            @Override
            public void onLoadMore() {

                Logger.debug("加载更多测试", "书架");
                // Load-more is ignored while nothing is shown; with an empty cursor there is no
                // next page, so only the refresh indicator is stopped.
                if (displayedBooks.size() > 0) {
                    if (TextUtils.isEmpty(loadCursors.get(currentCategory))) {
                        if (rv_bookshelf != null) {
                            rv_bookshelf.refreshComplete();
                        }
                        return;
                    }
                    LoadMgr.getInstance().load(BookShelfFragment.this, 2);
                }
            }
        });
    }

    /**
     * Sets tab captions and colours, the grid (3 columns by default, changed per tab by selectTab)
     * and the adapter over displayedBooks. It must run before any tab is selected, because
     * selectTab uses both the adapter and the layout manager.
     */
    private void initView() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab has a custom view holding the caption TextView text1; the selected tab
                // is drawn in the darker colour and then handed to selectTab.
                TextView textView = tab.getCustomView().findViewById(R.id.text1);
                textView.setTextColor(getResources().getColor(R.color.color_333333));
                selectTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.text1);
                textView.setTextColor(getResources().getColor(R.color.color_666666));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });

        // The loop indexes tabTitles by tab position, so the layout must not hold more tabs than
        // there are captions; only tab 0 starts in the selected colour.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            TextView textView = customView.findViewById(R.id.text1);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.color_333333));
            }
            textView.setText(tabTitles[i]);
        }
        tv_manager.setOnClickListener(this);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_bookshelf.setLayoutManager(gridLayoutManager);

        // The adapter is given displayedBooks itself, so every change to that list must be
        // followed by notifyDataSetChanged.
        bookShelfAdapter = new BookShelfAdapter(getActivity(), displayedBooks, gridLayoutManager);
        // Each selection change re-evaluates whether the tabs may be clicked, locking them while
        // anything is selected.
        bookShelfAdapter.setOnSelectMapObserver(new BookShelfAdapter.SelectChangeListener() {
            @Override
            public void onChange() {
                updateTabClickable();
            }
        });

        // LRecyclerViewAdapter wraps the shelf adapter so LRecyclerView can add its
        // pull-to-refresh and load-more handling, both switched on here.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), bookShelfAdapter);
        rv_bookshelf.setLoadMoreEnabled(true);
        rv_bookshelf.setPullRefreshEnabled(true);
        rv_bookshelf.setAdapter(lRecyclerViewAdapter);
    }

    /**
     * The manager button has two jobs: outside edit mode it opens the BookMorePW action menu, and
     * in edit mode it runs the chosen action on the selection.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_manager) {
            if (isEditing) {
                // An empty selection stops here with a toast, so each action below can count on at
                // least one selected book; loading(9) relies on this.
                if (bookShelfAdapter.getSelectedBook().size() == 0) {
                    ToastUtils.showToast(activity, "您还未选择书籍");
                    return;
                }
                if (currentSign == 1) {
                    //下单
                    LoadMgr.getInstance().load(BookShelfFragment.this, activity, true, 5);

                } else if (currentSign == 3) {
                    //删除
                    confirmDelete();

                } else if (currentSign == 4) {

                    //-----复制-------------//
                    showCopyConfirm();
                }

            } else {
                // The menu is told the current category, and view_mask dims the page until the
                // menu closes.
                BookMorePW bookMorePW = new BookMorePW(getActivity());
                bookMorePW.setCategory(currentCategory);
                if (BookShelfFragment.this.view_mask != null) {
                    BookShelfFragment.this.view_mask.setVisibility(View.VISIBLE);
                }
                bookMorePW.setOnSignSelectedListener(sign -> {
                    // Picking an action toggles edit mode and records the action for the next
                    // press of the manager button; the back button is shown so clickBtn can leave
                    // edit mode.
                    isEditing = !isEditing;
                    bookShelfAdapter.setEdit(isEditing);
                    currentSign = sign;
                    bookShelfAdapter.setCurrentSign(sign);

                    ib_back.setVisibility(View.VISIBLE);
                    tv_manager.setBackgroundResource(R.mipmap.dui_icon_03);
                    bookShelfAdapter.notifyDataSetChanged();
                });
                bookMorePW.setOnCloseListener(() -> {
                    if (BookShelfFragment.this.view_mask != null) {
                        BookShelfFragment.this.view_mask.setVisibility(View.GONE);
                    }
                });
            }
        }
    }


    @Override
    public void loadFailNecessary(LoadBean bean) {

    }

    /**
     * For list loads the spinner is stopped and, if the tab has not changed since loadPre, the
     * page is dropped. For tag 1, loadPre has already emptied displayedBooks, so the empty image
     * appears.
     */
    @Override
    public void loadFail(LoadBean bean) {

        if (bean.tag == 1 || bean.tag == 2) {

            rv_bookshelf.refreshComplete();

            if (preLoadCategory == currentCategory) {

                if (fetchedBooks != null) fetchedBooks.clear();
                bookShelfAdapter.notifyDataSetChanged();
                updateEmptyView();
            }

        } else {
            // Other tags toast the server's err_msg from the RequestStatus in bean.t when there is
            // one, otherwise a fixed message per tag; tags without a fixed message get an empty
            // text.
            String msg = "";
            RequestStatus status = ((RequestStatus) bean.t);
            if (status != null && !TextUtils.isEmpty(status.err_msg))
                msg = status.err_msg;

            if (StringUtils.isEmpty(msg)) {
                if (bean.tag == 3) {
                    msg = "删除失败！";
                } else if (bean.tag == 4) {
                    msg = "创建失败";
                } else if (bean.tag == 5) {
                    msg = "操作失败";

                } else if (bean.tag == 9) {
                    msg = "复制失败";
                } else if (bean.tag == 6) {

                    msg = "创建订单失败";
                }
            }

            if (getActivity() != null) ToastUtils.showToast(getActivity(), msg);
        }
    }

    /**
     * Tag 1 empties the visible list first, so a reload never shows old rows beside new ones.
     * Every tag stamps preLoadCategory, though only tags 1 and 2 check it.
     */
    @Override
    public void loadPre(int tag) {

        //初始刷新和下拉刷新，清空列表
        if (tag == 1) {
            displayedBooks.clear();
            bookShelfAdapter.notifyDataSetChanged();
        }
        preLoadCategory = currentCategory;
    }

    /**
     * booksByCategory entry for the current tab: tags 1 and 2 put the new page into it, and tag 3
     * takes the deleted books out of it.
     */
    @Override
    public void loadSuccess(LoadBean bean) {
        List<BookShelf> books = booksByCategory.get(currentCategory);

        if (bean.tag == 1 || bean.tag == 2) {//加载书籍

            rv_bookshelf.refreshComplete();

            // Example: a reload starts on 自己的书 (category 0) and the user switches to Lomo卡
            // (category 2) before it returns. The categories now differ, so the page is not merged
            // into category 2's list.
            if (preLoadCategory == currentCategory) {

                if (books != null) {
                    // Tag 1 replaces the cached list and tag 2 appends to it; a null page adds
                    // nothing, so a failed reload leaves the category empty.
                    if (bean.tag == 1) books.clear();
                    if (fetchedBooks != null) books.addAll(fetchedBooks);

                    displayedBooks.clear();
                    displayedBooks.addAll(books);
                    bookShelfAdapter.notifyDataSetChanged();
                }
                updateEmptyView();
            }

        } else if (bean.tag == 3) {//删除
            // Books whose book_id is a key of the adapter's selection are removed. This must
            // happen before clearSelect below, which empties that selection.
            if (books != null) {
                Iterator<BookShelf> itr = books.iterator();
                while (itr.hasNext()) {
                    BookShelf item = itr.next();
                    if (bookShelfAdapter.getSelectedBook().containsKey(item.book_id)) {
                        itr.remove();
                    }
                }
                displayedBooks.clear();
                displayedBooks.addAll(books);

                clearSelect();
                bookShelfAdapter.notifyDataSetChanged();
                updateEmptyView();
            }

        }
        //创建书
        else if (bean.tag == 4) {

            // loading(4) returns createEmptyBook's array: index 0 is parsed as the id, index 1 is
            // the url and index 2 the type passed to openBookEditor.
            String[] strs = (String[]) bean.t;
            openBookEditor(strs[1], strs[2], Long.valueOf(strs[0]));
            rv_bookshelf.setRefreshing(true);
        }
        //创建订单前, 检查数据
        else if (bean.tag == 5) {
            // Tag 5 returns the server's copies of the selected shelves, which start the print
            // check in prepareOrder.
            List<BookShelf> shelves = (List<BookShelf>) bean.t;
            if (null != shelves) prepareOrder(shelves);

        }
        //创建订单, 返回订单数据
        else if (bean.tag == 6) {

            // Tag 6 yields the print-check JSON text from canPrintBooks.
            String strbookInfo = (String) bean.t;
            handleCreateOrderResult(strbookInfo);

        }
        //复制
        else if (bean.tag == 9) {
            clearSelect();
            ToastUtils.showToast(activity, "复制成功");

        } else if (bean.tag == 866) {
            ToastUtils.showToast(activity, "创建成功, 请到书架查看");
        }
    }

    /**
     * After a create, copy or delete succeeds, a shelf refresh event is posted. This fragment
     * receives it too in onEventMainThread, which clears the selection and refreshes the list.
     */
    @Override
    public void loadSuccessNecessary(LoadBean bean) {

        //创建、复制、删除书籍后，书架数据改变，通知刷新
        if (bean.tag == 866 || bean.tag == 9 || bean.tag == 3) {
            EventBus.getDefault().post(new EventAction("ACITON_REFRESH_BOOKSHELF_SELECT_TIME", null));
        }
    }

    /**
     * Performs the request for a tag and returns it in a LoadBean; its isSucc and t are what
     * loadSuccess and loadFail read.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean<>();
        bean.tag = tag;


        if (tag == 1 || tag == 2) {//刷新

            // A load-more with an empty cursor skips the request and yields an empty page.
            if (tag == 2 && TextUtils.isEmpty(loadCursors.get(currentCategory))) {

                fetchedBooks = new ArrayList<>();

            } else {

                // fetchedBooks is reset to null first, so if getShelfBooks returns null the result
                // callbacks see no page rather than the previous one.
                fetchedBooks = null;
                BookModle model = new BookModle(activity);
                Object[] items = model.getShelfBooks(shelfType, (tag == 1 ? 8 : 9),
                        loadCursors.get(currentCategory), "0", Constants.TypeMapping.toTypeIds(currentCategory));
                if (items != null) {
                    // items[0] is the cursor for the next page and items[1] the books; the cursor
                    // is stored under the category that is current at this moment.
                    loadCursors.put(currentCategory, ((String) items[0]));
                    fetchedBooks = (List<BookShelf>) items[1];
                }
            }
            // Both list tags always report success; a missing page shows up only as a null
            // fetchedBooks.
            bean.isSucc = true;

        } else if (tag == 4) {//创建书籍
            BookModle model = new BookModle(activity);
            String[] strs = model.createEmptyBook(shelfType, "", "", "0", null);
            bean.t = strs;
            if (strs != null) {
                bean.isSucc = true;
            } else {
                bean.isSucc = false;
            }

        } else if (tag == 3) {//删除

            //拿到书的id
            BookModle bookModle = new BookModle(activity);
            // On success, each id's local BookShelf rows, matched on item_id, are removed through
            // LitePal. An exception on one id is printed and the remaining ids are still
            // processed.
            RequestStatus spl = bookModle.batchDeleteBooks(selectedIds, alsoDeleteArticles ? "1" : "0");
            bean.isSucc = spl.isSuccess;
            bean.t = spl;
            if (bean.isSucc) {
                for (String selectedId : selectedIds) {
                    if (!TextUtils.isEmpty(selectedId)) {
                        try {
                            DataSupport.deleteAll(BookShelf.class, "item_id=?", selectedId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } else if (tag == 9) {
            BookModle bookModle = new BookModle(activity);
            long book_id = 0;

            // Only the last key in the selection map is kept, so one book is copied; the keys are
            // the book ids as long values.
            Iterator it = bookShelfAdapter.getSelectedBook().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                book_id = (long) entry.getKey();

            }
            RequestStatus spl = bookModle.copyBook(String.valueOf(book_id));
            bean.isSucc = spl.isSuccess;
            bean.t = spl;

        } else if (tag == 5) {

            // The selection's BookShelf values supply the ids whose fresh shelf data the order
            // flow uses; a null list makes the tag fail.
            String book_ids[] = new String[bookShelfAdapter.getSelectedBook().size()];
            int index = 0;
            Iterator it = bookShelfAdapter.getSelectedBook().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                BookShelf book = (BookShelf) entry.getValue();
                book_ids[index++] = book.book_id + "";
            }
            BookModle bookModle = new BookModle(getContext());
            List<BookShelf> shelves = bookModle.getBookShelvesByAttrs(book_ids);
            bean.isSucc = shelves != null;
            bean.t = shelves;

        } else if (tag == 6) {//创建订单
            // Uses the pendingOrderBooks set by prepareOrder, so this tag must only start from
            // there; the JSON text in status.t goes on to handleCreateOrderResult.
            String book_ids[] = new String[pendingOrderBooks.size()];
            for (int i = 0; i < pendingOrderBooks.size(); i++) {
                book_ids[i] = pendingOrderBooks.get(i).getBook_id() + "";
            }
            BookModle bookModle = new BookModle(getContext());
            RequestStatus status = bookModle.canPrintBooks(book_ids);
            bean.isSucc = status.isSuccess;
            bean.t = status.t;
        }
        return bean;
    }

    /**
     * Registers for shelf events. onDetach unregisters, so events can arrive while the view is
     * destroyed, which onEventMainThread guards against.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The view is inflated without a parent, so alls is given MATCH_PARENT (-1) params
        // explicitly below.
        View view = inflater.inflate(R.layout.fragment_book_shelf, null);
        com.zhy.autolayout.d.b_2.d(view);

        unbinder = ButterKnife.bind(this, view);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        alls.setLayoutParams(lp);

        // Order matters: resetState empties displayedBooks and the caches, initView builds the
        // adapter over them and attaches the tab listener, and only then is a tab selected, so
        // selectTab finds everything it uses.
        resetState();
        initView();
        initListener();

        int pos = 0;
        if (getArguments() != null) {
            // The "from" argument is read as an int; the value 1 opens the second tab (和朋友的书,
            // category 4).
            fromSource = (int) getArguments().get("from");
            if (fromSource == 1) pos = 1;
        }
        // If pos is already the selected tab, TabLayout reports a reselect, which does nothing
        // here.
        tabLayout.getTabAt(pos).select();

        rv_bookshelf.setRefreshing(true);
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // ButterKnife's unbind clears the bound views, leaving rv_bookshelf null until the next
        // onCreateView.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Events that change the shelf fall through to one handler that leaves edit mode and sets the
     * list refreshing; the group-book event switches to the friends tab.
     */
    public void onEventMainThread(EventAction event) {

        // Views are unbound between onDestroyView and the next onCreateView, which reloads the shelf.
        if (rv_bookshelf == null) return;

        switch (event.action) {
            case "com.ixrevo.activity.BookShelfActvity":

            case "com.ixrevo.android.login_success":
            case "loginout":

            case "action_exitGroupBook":

            case "ACITON_REFRESH_BOOKSHELF_SELECT_TIME":
            case "edit_book_success":

                clearSelect();
                rv_bookshelf.setRefreshing(true);
                break;
            //群书

            case "com.ixrevo.activity.REFRSHGROUPBOOK":
                // Sets the group shelf type before selecting tab 1. selectTab also sets "3" for
                // that tab, but it changes nothing while books are still selected.
                shelfType = "3";
                bookShelfAdapter.setCurrentType(shelfType);
                tabLayout.getTabAt(1).select();
                rv_bookshelf.setRefreshing(true);
                break;
        }
    }

    /**
     * Shows either the list or an empty-state picture for the current category; categories 6, 13
     * and 14 share one picture.
     */
    private void updateEmptyView() {

        if (displayedBooks.size() == 0) {
            rv_bookshelf.setVisibility(View.GONE);
            img_empty.setVisibility(View.VISIBLE);

            switch (currentCategory) {

                case 0:
                    img_empty.setImageResource(R.drawable.img_bookshelf_private_empty_prompt);
                    break;
                case 2:
                    img_empty.setImageResource(R.drawable.img_bookshelf_lomo_empty_prompt);
                    break;
                case 3:
                    img_empty.setImageResource(R.drawable.img_bookshelf_calendar_empty_prompt);
                    break;
                case 4:
                    img_empty.setImageResource(R.drawable.img_bookshelf_together_empty_prompt);
                    break;
                case 5:
                    img_empty.setImageResource(R.drawable.img_bookshelf_phone_empty_prompt);
                    break;
                case 6:
                case 13:
                case 14:
                    img_empty.setImageResource(R.drawable.img_bookshelf_photo_stage_empty_prompt);
                    break;
                case 7:
                    img_empty.setImageResource(R.drawable.img_bookshelf_light_album_empty_prompt);
                    break;
                case 8:
                    img_empty.setImageResource(R.drawable.img_bookshelf_photo_frame_empty_prompt);
                    break;
                case 9:
                    img_empty.setImageResource(R.drawable.img_bookshelf_treasure_empty_prompt);
                    break;

                case 10:
                    img_empty.setImageResource(R.drawable.img_bookshelf_zhuanshihua_empty_prompt);
                    break;
                case 11:
                    img_empty.setImageResource(R.drawable.img_bookshelf_miniphoto_empty_prompt);
                    break;
                case 12:
                    img_empty.setImageResource(R.drawable.img_bookshelf_tshirt_empty_prompt);
                    break;
            }

        } else {
            img_empty.setVisibility(View.GONE);
            rv_bookshelf.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks before copying. On confirm, tag 9 starts with a progress text and copies the one book
     * kept by loading(9).
     */
    private void showCopyConfirm() {

        NormalDialog normalDialog = new NormalDialog(activity, "", "一键复制文本图片／不保留原书自定义排版");
        normalDialog.showDialog();
        normalDialog.setOnDialogClickListener(new NormalDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                normalDialog.dismissDialog();
                LoadMgr.getInstance().loadWithDialog(BookShelfFragment.this, activity, true, 9, "书籍正在复制中...");
            }

            @Override
            public void onCancel() {
                normalDialog.dismissDialog();

            }
        });
    }

    //更新tab选择状态
    private void updateTabClickable() {

        //停用
        if (bookShelfAdapter.getSelectedBook().size() > 0 && tabsEnabled) {

            // The first child of TabLayout is taken as the strip holding one view per tab; clicks
            // are turned off on each of them while the selection is non-empty.
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                if (tabView != null) {
                    tabView.setClickable(false);
                }
            }
            tabsEnabled = false;

            //启用
        } else if (bookShelfAdapter.getSelectedBook().size() == 0 && !tabsEnabled) {

            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                if (tabView != null) {
                    tabView.setClickable(true);
                }
            }
            tabsEnabled = true;
        }
    }

    /**
     * Chooses the confirmation text for the current category. The checks run in order, so
     * categories 0, 2, 3 and 5 are matched before the group shelfType "3" test, and the other
     * categories after it.
     */
    private void confirmDelete() {


        if (currentCategory == 0) {
            showDeleteDialog("提示", "确定删除选择的电子书吗？");

        } else if (currentCategory == 2) {
            showDeleteDialog("提示", "确定删除选择的Lomo卡吗？");
        } else if (currentCategory == 3) {

            showDeleteDialog("提示", "确定删除选择的拾柒历吗？");

        } else if (currentCategory == 5) {

            showDeleteDialog("", "确定删除该手机壳吗？");

        } else if (shelfType.equals("3")) {//群书
            showDeleteDialog("确认删除这本书吗？", null);

        } else if ((currentCategory == 6) || (currentCategory == 13) || (currentCategory == 14)) {
            showDeleteDialog("确认删除该摆台吗？", null);

        } else if (currentCategory == 7) {
            showDeleteDialog("确认删除该相册吗？", null);

        } else if (currentCategory == 8) {
            showDeleteDialog("确认删除该相框吗？", null);

        } else if (currentCategory == 9) {
            showDeleteDialog("确认删除该画册吗？", null);

        } else if (currentCategory == 10) {
            showDeleteDialog("确认删除该装饰画吗？", null);

        } else if (currentCategory == 11) {
            showDeleteDialog("确认删除这本Mini书吗？", null);

        } else if (currentCategory == 12) {
            showDeleteDialog("确认删除这该T恤吗？", null);

        } else {


            // The fallback dialog is reached only for a category not named above while shelfType
            // is not "3"; it offers a checkbox whose value is sent with the delete.
            NormalDialog normalDialog = new NormalDialog(getActivity(), "删除这本书并退出这个主题？");
            normalDialog.setCheckOption(false, true, "同时删除我在这里发的文章");

            normalDialog.setOnCheckedConfirmListener((NormalDialog.OnCheckedConfirmListener) checked -> {

                alsoDeleteArticles = checked;

                selectedIds = new ArrayList<>();
                Iterator it = bookShelfAdapter.getSelectedBook().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    BookShelf book = (BookShelf) entry.getValue();
                    selectedIds.add(book.book_id + "");
                }

                LoadMgr.getInstance().load(BookShelfFragment.this, activity, true, 3);

            });

        }

    }

    /**
     * Second confirmation, used after the Lomo warning. Either button clears the selection; the
     * cart gets its own list, which that clear does not affect.
     */
    private void confirmOrder(ArrayList<BookShelf> books) {

        NormalDialog normalDialog = new NormalDialog(activity, "下单须知", "点击开始下单，将按此刻提交的内容印制，不可再修改。\n"
                + "还要再仔细检查一遍吗？", "开始下单", "再查查");
        normalDialog.showDialog();
        normalDialog.setOnDialogClickListener(new NormalDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                normalDialog.dismissDialog();

                clearSelect();
                openShoppingCart(books);
            }

            @Override
            public void onCancel() {

                normalDialog.dismissDialog();
                clearSelect();
            }
        });
    }

    /**
     * Switching tabs is refused while books are selected. Otherwise the caption picks shelfType,
     * category and column count; for example, 拾柒历 gives shelfType "0", category 3 and 2 columns.
     */
    private void selectTab(TabLayout.Tab tab) {
        if (bookShelfAdapter.getSelectedBook().size() > 0) return;
        //选项卡
        TextView mTextView = tab.getCustomView().findViewById(R.id.text1);
        String title = mTextView.getText().toString().trim();
        switch (title) {

            case "自己的书":
                shelfType = "0";
                currentCategory = 0;
                gridLayoutManager.setSpanCount(3);
                break;
            case "和朋友的书":
                shelfType = "3";
                currentCategory = 4;
                gridLayoutManager.setSpanCount(3);
                break;
            case "典藏版画册":
                shelfType = "0";
                currentCategory = 9;
                gridLayoutManager.setSpanCount(3);
                break;
            case "Lomo卡":
                shelfType = "0";
                currentCategory = 2;
                gridLayoutManager.setSpanCount(3);
                break;
            case "拾柒历":
                shelfType = "0";
                currentCategory = 3;
                gridLayoutManager.setSpanCount(2);
                break;
            case "手机壳":
                shelfType = "0";
                currentCategory = 5;
                gridLayoutManager.setSpanCount(3);
                break;
            case "摆台":
                shelfType = "0";
                currentCategory = 6;
                gridLayoutManager.setSpanCount(2);
                break;
            case "橡木摆台":
                shelfType = "0";
                currentCategory = 14;
                gridLayoutManager.setSpanCount(2);
                break;
            case "掌心摆台":
                shelfType = "0";
                currentCategory = 13;
                gridLayoutManager.setSpanCount(2);
                break;
            case "轻相册":
                shelfType = "0";
                currentCategory = 7;
                gridLayoutManager.setSpanCount(2);
                break;
            case "相框":
                shelfType = "0";
                currentCategory = 8;
                gridLayoutManager.setSpanCount(2);
                break;
            case "装饰画":
                shelfType = "0";
                currentCategory = 10;
                gridLayoutManager.setSpanCount(2);
                break;

            case "Mini照片书":
                shelfType = "0";
                currentCategory = 11;
                gridLayoutManager.setSpanCount(2);
                break;
            case "T恤":
                shelfType = "0";
                currentCategory = 12;
                gridLayoutManager.setSpanCount(3);
                break;
        }
        // Tells the adapter the shelf type before it redraws.
        bookShelfAdapter.setCurrentType(shelfType);

        // A non-empty cached list is shown without a request. An empty one gets its cursor cleared
        // and a tag 1 load, so a category that is really empty is requested again on each visit.
        List<BookShelf> books = booksByCategory.get(currentCategory);
        if (books != null && books.size() > 0) {
            displayedBooks.clear();
            displayedBooks.addAll(books);
            bookShelfAdapter.notifyDataSetChanged();
            updateEmptyView();

        } else {
            loadCursors.put(currentCategory, "");
            LoadMgr.getInstance().load(BookShelfFragment.this, activity, true, 1);
        }
    }

    /**
     * Shows the order tips popup and starts the intent only when the user confirms it.
     */
    private void showPopupThenStart(Intent intent) {

        OrderTipsPW popUp = new OrderTipsPW(getActivity());
        popUp.setOnConfirmListener(() -> startActivity(intent));
        popUp.showPopup();
    }

    //开始下单
    private void prepareOrder(List<BookShelf> books) {

        // Clearing first means an empty result leaves no books from an earlier order behind.
        pendingOrderBooks = null;
        if (books == null || books.size() == 0) return;
        pendingOrderBooks = books;
        LoadMgr.getInstance().load(BookShelfFragment.this, activity, true, 6);
    }

    /**
     * Books of the order in progress, read by loading(6), handleCreateOrderResult and
     * checkBooksForOrder.
     */
    List<BookShelf> pendingOrderBooks = null;//下单中的书籍

    //创建成功后，跳转到书本界面
    private void openBookEditor(String url, String bookType, long bookId) {

        // Skips navigation if the fragment has left its activity while the create request ran.
        if (!isAdded()) return;

        // The new editor gets the id under "id" plus content_type; the other editor gets it under
        // "d".
        if (ContentTypeUtils.usesNewEditor(bookType)) {

            Intent intent = new Intent(activity, BookTwoEditNewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("id", bookId);
            intent.putExtra("content_type", bookType);
            intent.putExtra("theme_type", "2");
            startActivity(intent);

        } else {
            Intent intent = new Intent(activity, BookTwoEditActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("d", bookId);
            intent.putExtra("theme_type", "2");
            startActivity(intent);
        }
    }

    //处理创建订单结果
    private void handleCreateOrderResult(String bookInfo) {

        // A parse failure shows a toast and leaves checkBean null, which ends the flow.
        CreateBookCheckDialogBean checkBean = null;
        Gson gson = new Gson();

        try {
            checkBean = gson.fromJson(bookInfo, CreateBookCheckDialogBean.class);
        } catch (Exception e) {
            ToastUtils.showToast(activity, "参数解析错误");
        }
        if (checkBean == null) return;

        // Only the first pending book's content_theme_type decides the branch. Single, custom and
        // type "13" products first get a scan of the print info for a "placeholder" reason; a
        // match shows PrintedCheckDialog, clears the selection and stops.
        List<CreateBookCheckPrintInfoBean> printInfos = checkBean.getBook_print_info();

        //单品创建与订单结算
        if (ContentTypeUtils.isSingleProduct(pendingOrderBooks.get(0).content_theme_type) ||
                ContentTypeUtils.isCustomProduct(pendingOrderBooks.get(0).content_theme_type) ||
                "13".equals(pendingOrderBooks.get(0).content_theme_type)) {

            for (int i = 0; i < printInfos.size(); i++) {
                if (printInfos.get(i).getReason().equals("placeholder")) {
                    //有占位图, 弹出占位图提示框
                    DialogFragment df = new PrintedCheckDialog();
                    FragmentManager fm = getFragmentManager();
                    if (fm != null) df.show(fm, "PrintedCheckDialog");
                    clearSelect();
                    return;
                }
            }

            // The next step runs only when the result has no msg_box. A print_result_hanle of 1
            // skips the page-count checks; any other value keeps them.
            if (checkBean.getMsg_box() == null) {//没有提示框时才继续检查

                if (checkBean.getPrint_result_hanle() == 1) {//直接下单,此时不用做页码检测
                    checkBooksForOrder(pendingOrderBooks, false);

                } else {
                    checkBooksForOrder(pendingOrderBooks, true);
                }
            }

        } else {

            if (checkBean.getMsg_box() == null) {//没有提示框时才继续检查

                if (checkBean.getPrint_result_hanle() == 1) {//直接下单,此时不用做页码检测
                    checkBooksForOrder(pendingOrderBooks, false);

                } else {
                    checkBooksForOrder(pendingOrderBooks, true);
                }
            }
        }
    }

    //检查多本书籍，是否能下单
    private void checkBooksForOrder(// 是否需要进行页数检测
                                    List<BookShelf> books, boolean checkChapters) {

        // Sorts the books into validBooks. A failing check shows a toast or a split dialog and
        // ends the whole order, not just that book.
        if (books == null || books.size() == 0) return;
        ArrayList<BookShelf> validBooks = new ArrayList<>();

        boolean isCompleteSlideCard = true;//所选Lomo卡是否都已满张
        boolean hasEditedBook = false;//遇到已编辑的书时直接进入购物车
        // Minimum Lomo card count from ConfigUtils, used both for the check and in the warning
        // text.
        int pageLimit = ConfigUtils.getLomoMinimum(getActivity());
        for (BookShelf book : books) {

            // Books with binding_id 2 skip every check below.
            if (book.getBinding_id() == 2) {
                validBooks.add(book);
                continue;
            }

            // Lomo卡
            if ("8".equals(book.content_theme_type)) {
                // A short Lomo set is still accepted but raises a warning later; for example, with
                // a minimum of 20, a set of 15 sets isCompleteSlideCard to false.
                if (book.page_count < pageLimit) isCompleteSlideCard = false;

                // 手机壳
            } else if ("10".equals(book.content_theme_type)) {
                // Product types 10, 11, 22, 23, 12, 13, 16, 18, 17, 19 and 20 each need a positive
                // page_count; zero stops the order with a toast naming the product.
                if (book.getPage_count() <= 0) {
                    ToastUtils.showToast(activity, "请选择需要印制的手机壳！");
                    return;
                }

                // 摆台
            } else if ("11".equals(book.content_theme_type)
                    || "22".equals(book.content_theme_type)
                    || "23".equals(book.content_theme_type)) {
                if (book.getPage_count() <= 0) {
                    ToastUtils.showToast(activity, "请选择需要印制的摆台");
                    return;
                }

                // 相册
            } else if ("12".equals(book.content_theme_type) || "13".equals(book.content_theme_type)) {
                if (book.getPage_count() <= 0) {
                    ToastUtils.showToast(activity, "请选择需要印制的相册");
                    return;
                }

            } else if ("16".equals(book.content_theme_type)) {
                if (book.getPage_count() <= 0) {
                    ToastUtils.showToast(activity, "请选择需要印制的相框");
                    return;
                }

                //画册
            } else if ("18".equals(book.content_theme_type)) {
                if (book.getPage_count() <= 0) {
                    ToastUtils.showToast(activity, "请选择需要印制典藏版画册");
                    return;
                }

                // 装饰画
            } else if ("17".equals(book.content_theme_type)) {
                if (book.getPage_count() <= 0) {
                    ToastUtils.showToast(activity, "请选择需要印制装饰画");
                    return;
                }

                //mini照片书
            } else if ("19".equals(book.content_theme_type)) {
                if (book.getPage_count() <= 0) {
                    ToastUtils.showToast(activity, "请选择需要印制Mini照片书");
                    return;
                }

                // T恤
            } else if ("20".equals(book.content_theme_type)) {
                if (book.getPage_count() <= 0) {
                    ToastUtils.showToast(activity, "请选择需要印制T恤");
                    return;
                }

            } else {

                // Only the remaining types reach the book checks; with checkChapters, the page
                // count must reach the PriorityTable minimum for the type and must not exceed 400.
                if (checkChapters) {

                    int legalPageCount = Constants.PriorityTable.getPriority(book.content_theme_type);//单品起印张数
                    if (book.getPage_count() < legalPageCount) {
                        // Example: with a minimum of 24 and a 20-page book, the page_not_enough
                        // text is filled with the title and 24.
                        String errTips = getResources().getString(R.string.page_not_enough);
                        ToastUtils.showToast(activity, String.format(errTips, book.getTitle(), legalPageCount));
                        return;
                    }
                    if (book.getPage_count() > 400) {

                        // The role picks the split dialog text: "0" gets a text with a plain
                        // confirm button, while "1" and any other role get the 开始分册 button.
                        if (book.role.equals("1")) {
                            showSplitDialog(book,
                                    String.format("您的《%s》书籍页数超过了400页，已超过了单本装帧的最大页数，请您对书籍进行分册后再进行下单吧~", book.title),
                                    "开始分册");

                        } else if (book.role.equals("0")) {

                            showSplitDialog(book,
                                    String.format("您的《%s》书籍页数超过了400页，已超过了单本装帧的最大页数，请您先联系小圈管理员先对书籍进行分册后才能下单呐~", book.title),
                                    "确定");
                        } else {
                            showSplitDialog(book,
                                    String.format("您的《%s》书籍页数超过了400页，已超过了单本装帧的最大页数，请您对书籍进行分册后再进行下单吧~", book.title),
                                    "开始分册");
                        }

                        return;
                    }
                }
                // A book with edited "Y" sets hasEditedBook and ends the scan; this later skips
                // the final notice dialog.
                if ("Y".equals(book.edited)) {
                    hasEditedBook = true;
                    break;
                }
            }
            validBooks.add(book);
        }
        // If no book was accepted, the flow ends with a toast.
        if (validBooks.size() == 0 && getActivity() != null) {
            ToastUtils.showToast(getActivity(), "请选择书籍！");
            return;
        }

        // An incomplete Lomo set asks first and then shows confirmOrder's notice, so such orders
        // get two dialogs.
        if (!isCompleteSlideCard) {

            NormalDialog normalDialog = new NormalDialog(activity, "提示", String.format("您选择的Lomo卡中有未满%s张的作品，确认直接下单吗？", pageLimit), "确定", "取消");
            normalDialog.showDialog();
            normalDialog.setOnDialogClickListener(new NormalDialog.OnDialogClickListener() {

                @Override
                public void onConfirm() {
                    normalDialog.dismissDialog();
                    confirmOrder(validBooks);
                }

                @Override
                public void onCancel() {

                    normalDialog.dismissDialog();
                    clearSelect();
                }
            });
            return;
        }

        // Without an edited book, the notice dialog comes first; with one, the cart opens straight
        // away.
        if (!hasEditedBook) {

            NormalDialog normalDialog = new NormalDialog(activity, "下单须知", "点击开始下单，将按此刻提交的内容印制，不可再修改。\n"
                    + "还要再仔细检查一遍吗？", "开始下单", "再查查");
            normalDialog.showDialog();
            normalDialog.setOnDialogClickListener(new NormalDialog.OnDialogClickListener() {

                @Override
                public void onConfirm() {
                    normalDialog.dismissDialog();

                    clearSelect();
                    openShoppingCart(validBooks);
                }

                @Override
                public void onCancel() {

                    normalDialog.dismissDialog();
                    clearSelect();
                }
            });
        } else {
            clearSelect();
            openShoppingCart(validBooks);
        }
    }

    //购物车
    private void openShoppingCart(ArrayList<BookShelf> validOrderBooks) {
        // Turns the books into string ids for the "book_ids" extra; the cart starts only after the
        // tips popup is confirmed.
        if (null == validOrderBooks) return;
        String[] bookidList = new String[validOrderBooks.size()];
        for (int i = 0; i < validOrderBooks.size(); i++) {
            bookidList[i] = validOrderBooks.get(i).book_id + "";
        }

        Intent intent = new Intent(getContext(), ShoppingCartActivity.class);
        intent.putExtra("book_ids", bookidList);
        showPopupThenStart(intent);
    }

    //章节分册对话框
    private void showSplitDialog(BookShelf book, String content, String btnMSg) {
        // The confirm button label comes from the caller. On confirm, role "1" or empty opens
        // splitting: a FasciculePW for types ContentTypeUtils accepts, otherwise the
        // BookSepareteFragment, created on first use and reused after. Other roles just dismiss.
        NormalDialog normalDialog = new NormalDialog(activity, "", content, btnMSg, "取消");
        normalDialog.showDialog();
        normalDialog.setOnDialogClickListener(new NormalDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                if (book.role.equals("1") || book.role.equals("")) {
                    if (ContentTypeUtils.isFasciculeType(book.content_theme_type)) {
                        FasciculePW popUp = new FasciculePW(activity, book);
                        popUp.showFasciculePopup(activity.getWindow().getDecorView());
                        return;
                    }
                    if (bookSeparateFragment == null) bookSeparateFragment = new BookSepareteFragment();

                    bookSeparateFragment.setBook_id(book.book_id + "");
                    bookSeparateFragment.setBookName(book.title);
                    bookSeparateFragment.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "BookSepareteFragment");
                    return;
                }
                normalDialog.dismissDialog();

            }

            @Override
            public void onCancel() {

                normalDialog.dismissDialog();

            }
        });
    }

    /**
     * On confirm, collects the selection's book ids into selectedIds and starts tag 3; the list
     * and caches are updated later in loadSuccess.
     */
    private void showDeleteDialog(String title, String message) {
        NormalDialog normalDialog = new NormalDialog(activity, title, message);
        normalDialog.showDialog();
        normalDialog.setOnDialogClickListener(new NormalDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                normalDialog.dismissDialog();

                selectedIds = new ArrayList<>();
                Iterator it = bookShelfAdapter.getSelectedBook().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    BookShelf book = (BookShelf) entry.getValue();
                    selectedIds.add(book.book_id + "");
                }
                LoadMgr.getInstance().load(BookShelfFragment.this, activity, true, 3);
            }

            @Override
            public void onCancel() {
                normalDialog.dismissDialog();

            }
        });
    }

    /**
     * Back leaves edit mode while editing, and closes the host activity otherwise.
     */
    @OnClick(R.id.ib_back)
    public void clickBtn(View v) {

        if (isEditing) {
            clearSelect();
        } else {
            if (getActivity() != null) getActivity().finish();
        }
    }
}

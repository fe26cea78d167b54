/*
 * Runs an article search screen with two modes: a tag area of recent and recommended search terms,
 * and a paged result list. Tapping a tag or submitting a query calls search, which resets paging
 * and starts a LoadMgr job with searchTag; scrolling to the end calls loadMore, which moves
 * pageNum on. loading does the model call for the tag and returns a LoadBean. loadSuccess then
 * either fills the recommended tags or switches to result mode, where it replaces or appends
 * adapter data depending on fromSearch. Recent terms are kept through SpUtils under "recentTags"
 * as a JSON array string of at most three entries.
 */
package com.ixrevo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.adapter.SearchResultAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.SearchResultBean;
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseQuickAdapter;
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.listener.OnItemClickListener;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.model.impl.TagModel;
import com.ixrevo.myView.widget.androidtagview.TagContainerLayout;
import com.ixrevo.myView.widget.androidtagview.TagView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity extends BaseAppCompatActivity implements View.OnClickListener, LoadMgr.LoadListener {

    private SearchView searchView;
    private RecyclerView resultRecycler;
    private SearchResultAdapter resultAdapter;
    private SwipeRefreshLayout refreshLayout;
    private AppCompatTextView exitView;
    private LinearLayoutCompat resultContainer;
    private AutoLinearLayout recentLayout;
    TagContainerLayout recommendedTagsLayout;
    TagContainerLayout recentTagsLayout;
    /**
     * Set in loading and read in loadSuccess, so the tag list crosses between them through this
     * field and not through bean.t.
     */
    List<String> recommendedList;
    /**
     * In-memory copy of the stored terms; loadRecentTags rebuilds it and saveRecentTag reads it.
     */
    JSONArray recentTagsArray;
    AutoLinearLayout allContainer;

    /**
     * Load tags for LoadMgr; loading and loadSuccess branch on them.
     */
    int recommendTag = 1, searchTag = 2;
    /**
     * One-based page number for load-more; search resets it to 1.
     */
    private int pageNum = 1;
    /**
     * True for a new query, which fetches page 1 and replaces the data; false for load-more, which
     * fetches pageNum and appends.
     */
    private boolean fromSearch = false;
    /**
     * A page with fewer results than this is taken as the last one.
     */
    int pageSize = 20;
    AutoLinearLayout tagContainer;
    private InputMethodManager inputMethodManager;

    @Override
    public void loadPre(int type) {

    }

    @Override
    public void loadFail(LoadBean bean) {
        // Failure only stops the refresh spinner and logs; the current list and mode stay as they
        // are.
        refreshLayout.setRefreshing(false);
        Logger.info("SearchTest", "loadFail");
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        refreshLayout.setRefreshing(false);
        if (bean.tag == recommendTag) {
            recommendedTagsLayout.setTags(recommendedList);

        } else if (bean.tag == searchTag) {
            // Switching to results also runs loadRecentTags, which picks up a term saved on
            // submit.
            showSearchMode(false);
            List<SearchResultBean.ArticlesEntity> list = (List<SearchResultBean.ArticlesEntity>) bean.t;
            showResults(fromSearch, list);
        }
    }

    @Override
    public LoadBean loading(int loadTag) {
        LoadBean bean = new LoadBean();
        bean.tag = loadTag;
        if (loadTag == recommendTag) {
            TagModel model = new TagModel(this);
            List<String> list = model.getTags("", "");
            // Success means getTags returned non-null; an empty list still shows an empty tag
            // area.
            bean.isSucc = (list != null);
            recommendedList = list;

        } else if (loadTag == searchTag) {
            ArticleDataModel model = new ArticleDataModel(this);
            // The query is read from the view when the load runs, not when search was called.
            String query = searchView.getQuery().toString();
            // Example: after a new search and two loadMore calls, fromSearch is false and pageNum
            // is 3, so page 3 is requested.
            List<SearchResultBean.ArticlesEntity> list = model.searchArticleList(query, "", fromSearch ? 1 : pageNum, pageSize);
            // Always marked a success; showResults treats a null list as zero results.
            bean.isSucc = true;
            bean.t = list;
        }
        return bean;
    }

    @Override
    public void onClick(View clickType) {
        if (clickType == exitView)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Cached for hideKeyboard, which skips hiding when this is null.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // bindViews must come first, because loadRecentTags and setupListeners use its views;
        // setupListeners creates resultAdapter, which the next lines need.
        bindViews();
        loadRecentTags();
        setupListeners();
        showSearchMode(true);

        resultAdapter.setEmptyView(R.layout.emptyview_nomoredata, allContainer);
        // Recommended tags are fetched once, when the screen is created.
        LoadMgr.getInstance().load(this, recommendTag);
    }

    /**
     * 绑定视图组件，并绑定事件
     */
    private void bindViews() {
        exitView = (AppCompatTextView) findViewById(R.id.exit);
        exitView.setOnClickListener(this);
        allContainer = (AutoLinearLayout) findViewById(R.id.all_container);

        tagContainer = (AutoLinearLayout) findViewById(R.id.tagContainer);
        searchView = (SearchView) findViewById(R.id.search_view);
        resultContainer = (LinearLayoutCompat) findViewById(R.id.result_container);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        View searchPlate = searchView.findViewById(cn.udesk.R.id.search_plate);
        // Removes the backgrounds of the SearchView's inner query plate and submit area, found by
        // id inside the view.
        searchPlate.setBackground(null);
        View submitArea = searchView.findViewById(cn.udesk.R.id.submit_area);
        submitArea.setBackground(null);
        resultRecycler = (RecyclerView) findViewById(R.id.rv_result);
        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        resultRecycler.setHasFixedSize(true);
        recentLayout = (AutoLinearLayout) findViewById(R.id.layout_recent);
        recentTagsLayout = (TagContainerLayout) findViewById(R.id.tags_recent);
        ImageView recentClearView = (ImageView) findViewById(R.id.tags_recent_clear);
        recommendedTagsLayout = (TagContainerLayout) findViewById(R.id.tags_recommended);
        recentTagsLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onTagClick(int position, String text) {
                // Passing true also submits the query, so onQueryTextSubmit saves the tag text as
                // a recent term before search runs here.
                searchView.setQuery(text, true);
                search(text);
            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }
        });
        recommendedTagsLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onTagClick(int position, String text) {
                searchView.setQuery(text, true);
                search(text);
            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }
        });
        recentClearView.setOnClickListener(v -> onClearRecent(v));
    }

    /**
     * 设置视图交互响应事件
     */
    private void setupListeners() {
        List<SearchResultBean.ArticlesEntity> data = new ArrayList<>();
        resultAdapter = new SearchResultAdapter(R.layout.item_search_result, data);
        // The adapter calls loadMore when the list is scrolled to its end.
        resultAdapter.setOnLoadMoreListener(() -> loadMore(), resultRecycler);
        resultAdapter.openLoadAnimation();
        resultRecycler.setAdapter(resultAdapter);
        resultRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Opens the detail screen with the tapped entry's id; a null entry is ignored.
                SearchResultBean.ArticlesEntity itemBean = (SearchResultBean.ArticlesEntity) baseQuickAdapter.getItem(position);
                if (itemBean == null) return;
                if ("\u6682\u65e0\u6570\u636e".equals(itemBean.getTitle())) {  // 不是有效的搜索结果
                    return;
                }
                Intent intent = new Intent(SearchActivity.this, ArticleDetailActivity.class);
                intent.putExtra("id", itemBean.getId());
                startActivity(intent);
            }
        });
        // This listener is replaced by the one set further down.
        searchView.setOnCloseListener(() -> true);
        // Expands the view so the query field shows without tapping the search icon.
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Starts the search, saves the term and hides the keyboard; returning true marks
                // the submit as handled.
                search(query);
                saveRecentTag(query);
                hideKeyboard();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text returns to tag mode; other text changes do not search.
                if (StringUtils.isEmpty(newText)) {
                    showSearchMode(true);
                }
                return true;
            }
        });

        searchView.setOnSearchClickListener(v -> onSearchClick(v));
        searchView.setOnCloseListener(() -> onCloseSearch());
        refreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    private void hideKeyboard() {
        if (inputMethodManager != null) {
            View focusView = getCurrentFocus();
            // With no focused view there is no window token, so the keyboard and focus are left
            // alone.
            if (focusView == null) return;
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searchView.clearFocus();
        }
    }

    private void loadRecentTags() {
        String recentTags = "";
        try {
            // The value is stored as a string; an empty string or JSON that fails to parse yields
            // an empty array.
            recentTags = (String) SpUtils.get(this, "recentTags", "");
            if (!StringUtils.isEmpty(recentTags)) {
                recentTagsArray = new JSONArray(recentTags);
            } else {
                recentTagsArray = new JSONArray();
            }
        } catch (JSONException e) {
            recentTagsArray = new JSONArray();
            e.printStackTrace();
        }
        List<String> tags = new ArrayList<>();
        // An element that fails to convert is skipped; the remaining elements still load.
        for (int i = 0; i < recentTagsArray.length(); i++) {
            try {
                tags.add(recentTagsArray.get(i).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        recentTagsLayout.setTags(tags);
        // With no terms, both the recent section and its tag view are hidden.
        boolean showRecentTags = tags.size() > 0;
        recentLayout.setVisibility(showRecentTags ? View.VISIBLE : View.GONE);
        recentTagsLayout.setVisibility(showRecentTags ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Increments before loading; fromSearch false makes loading request pageNum and
        // showResults append.
        pageNum++;
        fromSearch = false;
        LoadMgr.getInstance().load(this, searchTag);
    }

    private void onSearchClick(View v) {
        search(searchView.getQuery().toString());
    }

    private boolean onCloseSearch() {
        showSearchMode(true);
        // Returning true consumes the close event, so the SearchView does not run its default
        // close handling.
        return true;
    }

    private void onRefresh() {
        search(searchView.getQuery().toString());
    }

    private void onClearRecent(View v) {
        recentTagsArray = new JSONArray();
        // Clears storage and reloads, which hides the recent section.
        SpUtils.put(this, "recentTags", "");
        loadRecentTags();
    }

    /**
     * 发送异步请求，加载搜索结果
     */
    private void search(String searchText) {
        // Highlight text, page 1 and fromSearch are set before the load starts, because loading
        // and showResults read them.
        resultAdapter.setHighLightText(searchText);
        pageNum = 1;
        fromSearch = true;
        // Load-more is turned off before page 1 is requested; showResults later calls loadMoreEnd
        // or loadMoreComplete for the result.
        resultAdapter.setEnableLoadMore(false);
        LoadMgr.getInstance().load(this, searchTag);
    }

    /**
     * 保存搜索记录
     */
    private void saveRecentTag(String query) {
        // Puts the new term first, then up to two older terms that differ from it. Example: stored
        // [a,b,c] and query b gives [b,a,c]; query d gives [d,a,b]. Only storage is written;
        // recentTagsArray is refreshed the next time loadRecentTags runs.
        JSONArray newArray = new JSONArray();
        newArray.put(query);
        for (int i = 0; i < recentTagsArray.length(); i++) {
            String child = recentTagsArray.optString(i);
            if (newArray.length() >= 3) break;
            if (query.equals(child)) continue;
            newArray.put(child);
        }
        SpUtils.put(this, "recentTags", newArray.toString());
    }

    /**
     * 展示搜索结果
     */
    private void showResults(boolean newSearch, List<SearchResultBean.ArticlesEntity> results) {
        // A null list counts as zero results.
        int resultsCount = results == null ? 0 : results.size();
        if (newSearch) {
            // A new search replaces the data even when the result is empty, which leaves the
            // adapter's empty view showing.
            resultAdapter.setNewData(results);
        } else {
            if (resultsCount > 0) {
                resultAdapter.addData(results);
            }
        }
        // Example: with pageSize 20, a page of 20 allows another load, while a page of 7 ends
        // load-more; for a first page the true flag hides the load-more footer.
        if (resultsCount < pageSize) { // 注意重点：只有这里的pageSize值和服务端每页的数量恒等才行
            resultAdapter.loadMoreEnd(newSearch);
        } else {
            resultAdapter.loadMoreComplete();
        }
    }

    /**
     * 切换显示标签（最近搜索、推荐）或搜索结果
     */

    private void showSearchMode(boolean show) {
        // The tag area and the result container are never visible together.
        if (show) {
            tagContainer.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.GONE);
        } else {
            tagContainer.setVisibility(View.GONE);
            resultContainer.setVisibility(View.VISIBLE);
        }
        // Recent tags are reloaded on every mode switch, so saved terms appear without a restart.
        loadRecentTags();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired in onPause and onResume for the same activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}

/*
 * Shows the user's posts in a recycler list with pull-to-refresh and load-more paging. Scrolling
 * events ask LoadMgr to load with tag 3 for a refresh or tag 2 for the next page. loading() then
 * fetches a page from ArticleModel using the shared cursor. loadSuccess or loadFail merges the
 * result into articles and passes the whole list to the adapter. An "edit_book_success" event
 * forces a refresh. Refresh must reset cursor before loading, because loading() always requests
 * the page that follows the stored cursor.
 */
package com.ixrevo.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.LoadMgr.LoadListener;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.adapter.DividerDecoration;
import com.ixrevo.adapter.ShaiDanAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.ArticleModel;
import com.ixrevo.myView.MarqueeTextView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MyShaiDanActivity extends BaseAppCompatActivity  implements LoadListener {
    private ShaiDanAdapter adapter =null;
    @BindView(R.id.recyclerview_content)
    LRecyclerView recyclerview_content =null;
    private LRecyclerViewAdapter recyclerAdapter = null;
    /**
     * Holds every page loaded so far; a refresh clears it before adding, and load-more appends to
     * it.
     */
    List<Article> articles = new ArrayList<>();
    /**
     * Read from preferences in onCreate before initRecyclerView, because the adapter receives it
     * at construction.
     */
    String communityId = "";
    /**
     * An empty string asks for the first page; each successful load replaces it with the cursor
     * the model returned.
     */
    String cursor = "";
    int pageSize=10;
    /**
     * Sent unchanged as the list type argument to getShaiDanList.
     */
    String listType="3";
    @BindView(R.id.tv_warnning)
    MarqueeTextView tv_warnning;
    @BindView(R.id.all_addShaidan)
    AutoLinearLayout all_addShaidan;

    private void initRecyclerView(){
        // The header's notice area is hidden in its layout and is shown here.
        View header = getLayoutInflater().inflate(R.layout.shaidan_top, null);
        View ll_warnning = header.findViewById(R.id.arl_notice);
        ll_warnning.setVisibility(View.VISIBLE);
        recyclerview_content.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_content.setHasFixedSize(true);
        adapter = new ShaiDanAdapter(this,communityId);
        recyclerAdapter = new LRecyclerViewAdapter(this, adapter);
        // The wrapper adapter places the header row before the ShaiDanAdapter rows.
        recyclerAdapter.addHeaderView(header);
        recyclerview_content.addItemDecoration(new DividerDecoration(this));
       recyclerview_content.setAdapter(recyclerAdapter);
        recyclerview_content.setPullRefreshEnabled(true);
        recyclerview_content.setLoadMoreEnabled(true);
        recyclerview_content.setLScrollListener(new ScrollListener(this));
        // Starts the first load through the refresh path, so the list fills without a user pull.
        recyclerview_content.forceToRefresh();
    }



    @Override
    protected void clickRight() {
        super.clickRight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_shai_dan_community);
        ButterKnife.bind(this);
        // Defaults to an empty string when no community_id is stored.
        communityId =  (String) SpUtils.get(this,"community_id","");
        setCenterText("我的晒单");
        // The add-post bar from the shared layout is hidden on this screen.
        all_addShaidan.setVisibility(View.GONE);
        initRecyclerView();
        // Registered after the recycler exists, because the event handler refreshes it; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is set only in initRecyclerView, so it can be null if onCreate did not get that
        // far.
        if(adapter !=null){
            adapter.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any action other than "edit_book_success" is ignored.
     */
    public void onEventMainThread(EventAction action) {
        switch (action.action){
            case "edit_book_success":
                recyclerview_content.forceToRefresh();
                break;
        }
    }








    // tag 3: refresh, tag 2: load more
    @Override
    public void loadFail(LoadBean data) {
        // The spinner is stopped either way. A failed refresh empties the list, while a failed
        // load-more keeps what is shown. cursor is left as it was, so the next load-more asks for
        // the same page again.
        if (data.tag == 3||data.tag == 2) {
            recyclerview_content.refreshComplete();
            if (3 == data.tag) {
                articles.clear();
            }
            //添加数据
            adapter.noticeUpdate(articles);
        }
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean data) {
    // A refresh replaces the list, and a load-more adds to it. For example, a refresh that returns
    // 10 articles followed by a load-more that returns 10 leaves 20 in articles.
    if (data.tag == 3||data.tag == 2) {
            List<Article> pageArticles = (List<Article>) data.t;
            //如果刷新要清除数据组
            if (data.tag == 3) {
                // 如果是刷新就清除所有数据
                articles.clear();
            }
            // A null page adds nothing but still stops the spinner and updates the adapter.
            if (pageArticles != null) {
                articles.addAll(pageArticles);
            }
            recyclerview_content.refreshComplete();
            //添加数据
            adapter.noticeUpdate(articles);
        }
    }

    /**
     * Only tags 2 and 3 fetch data; any other tag returns a bean with just its tag set.
     */
    @Override
    public LoadBean<?> loading(int tag) {
        LoadBean loadBean = new LoadBean();
            loadBean.tag = tag;
            if (tag == 3||tag==2) {
                ArticleModel articleModel = new ArticleModel(this);
                // returns the next cursor at index 0 and the article list at index 1
                Object[] data = articleModel.getShaiDanList(communityId, listType, pageSize + "", cursor);
                // On a null result, t and cursor stay unchanged and isSucc is set to false.
                if(data != null){
                    loadBean.t = data[1];
                    cursor= (String) data[0];
                }

                loadBean.isSucc = (data != null);
            }
            return loadBean;
    }

    /** Pull to refresh reloads the first page (tag 3); reaching the end loads the next page (tag 2). */
    static class ScrollListener implements LRecyclerView.LScrollListener {
        /**
         * Stores the activity so the listener can reset its cursor and pass it to LoadMgr.
         */
        private final MyShaiDanActivity activity;

        ScrollListener(MyShaiDanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            // Resetting the cursor first makes loading() request the first page.
            activity.cursor = "";
            LoadMgr.getInstance().load(activity, 3);
        }

        @Override
        public void onLoadMore() {
            // Uses the cursor left by the last successful load, so the request continues from
            // where the list ends.
            LoadMgr.getInstance().load(activity, 2);
        }
    }
}

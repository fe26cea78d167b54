/*
 * Shows a refreshable, pageable list of articles for the community whose id `onCreate` reads from
 * shared preferences, under a header that holds a scrolling notice and a background image. All
 * fetching goes through `LoadMgr` by integer tag. The `LoadBean` that `loading` builds carries
 * that tag, and `loadSuccess` and `loadFail` switch on it to update the list, the notice row or
 * the background. State is shared across these calls: `lastCursor` links successive page fetches,
 * `bookShelf` is set in `loading` and read by `loadBgImage`, and `articles` accumulates pages for
 * the adapter. `communityId` must be read before `initRecyclerView`, because the adapter is built
 * with it. EventBus registration in `onCreate` is paired with unregistration in `onDestroy`.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.JSONUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.adapter.ShaiDanAdapter;
import com.ixrevo.adapter.DividerDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.ArticleModel;
import com.ixrevo.myView.MarqueeTextView;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements `LoadMgr.LoadListener`, so this activity is both the source of each load (`loading`)
 * and the receiver of its outcome.
 */
public class ShaiDanCommunityActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {
    @BindView(R.id.all_addShaidan)
    AutoLinearLayout all_addShaidan;
    @BindView(R.id.recyclerview_content)
    LRecyclerView recyclerview_content = null;

    /**
     * Holds the article rows, and `headerAdapter` wraps it so the notice header sits above them.
     */
    private ShaiDanAdapter adapter = null;
    private LRecyclerViewAdapter headerAdapter = null;

    /**
     * Backing list passed to `adapter.noticeUpdate`. A tag 3 result replaces its contents and a
     * tag 2 result appends to them.
     */
    List<Article> articles = new ArrayList<>();
    MarqueeTextView tv_warnning;

    AutoRelativeLayout noticeLayout;
    ImageView bgImageView;
    BookShelf bookShelf;

    /**
     * Stays empty until `onCreate` reads the `community_id` preference, which also defaults to
     * empty.
     */
    String communityId = "";

    /**
     * An empty cursor asks for the first page. Each successful page fetch overwrites it with
     * `result[0]`, and `onRefresh` resets it.
     */
    String lastCursor = "";
    /**
     * Sent to the model as a string, e.g. 10 becomes "10".
     */
    int pageSize = 10;

    String articleType = "4";


    private void initRecyclerView() {
        // The header is inflated without a parent, and `headerAdapter` then attaches it as the
        // list's first row.
        View headerView = getLayoutInflater().inflate(R.layout.shaidan_top, null);
        noticeLayout = (AutoRelativeLayout) headerView.findViewById(R.id.arl_notice);
        AutoRelativeLayout clickLayout = (AutoRelativeLayout) headerView.findViewById(R.id.arl_clicknotice);
        bgImageView = (ImageView) headerView.findViewById(R.id.iv_top_bg);
        tv_warnning = (MarqueeTextView) headerView.findViewById(R.id.tv_warnning);
        clickLayout.setOnClickListener(new NoticeClickListener(this));

        recyclerview_content.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_content.setHasFixedSize(true);
        //添加分割线
        recyclerview_content.addItemDecoration(new DividerDecoration(this));
        // Uses `communityId`, so this method must run after the preference read in `onCreate`.
        adapter = new ShaiDanAdapter(this, communityId);
        headerAdapter = new LRecyclerViewAdapter(this, adapter);
        headerAdapter.addHeaderView(headerView);
        recyclerview_content.setAdapter(headerAdapter);
        recyclerview_content.setPullRefreshEnabled(true);
        recyclerview_content.setLoadMoreEnabled(true);
        recyclerview_content.setLScrollListener(new RecyclerScrollListener(this));
        // Requests a refresh as soon as the list is set up, so the first page is asked for without
        // a user pull.
        recyclerview_content.forceToRefresh();

    }


    @OnClick(R.id.all_addShaidan)
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.all_addShaidan:
                Intent intent = new Intent(this, GroupArticleEditActivity.class);
                // Passes the current community id so the edit screen posts into this community.
                intent.putExtra("book_id", communityId);
                intent.putExtra("type", "0");
                intent.putExtra("towhere", 1);
                ActivityStarter.start(this, intent);
                break;
        }
    }


    @Override
    protected void clickRight() {
        super.clickRight();
        ActivityStarter.start(this, new Intent(this, MyShaiDanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_shai_dan_community);
        ButterKnife.bind(this);
        setCenterText("晒单社区");
        setRightText("我的");
        communityId = (String) SpUtils.get(this, "community_id", "");
        initRecyclerView();

        // Tag 4 fetches the shelf used for the background image, and tag 5 fetches the notices.
        // Both run beside the article refresh started in `initRecyclerView`.
        LoadMgr.getInstance().load(this, this, true, 4);
        LoadMgr.getInstance().load(this, 5);
        // Registered only after the list exists, because `onEventMainThread` calls
        // `forceToRefresh` on it.
        EventBus.getDefault().register(this);

    }

    private void loadBgImage() {
        if (bookShelf != null) {
            String cur_user = bookShelf.cur_user;
            // Only a JSON object string is parsed. Any other shape of `cur_user` leaves the header
            // image unchanged.
            if (JSONUtils.getJSONType(cur_user) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
                try {
                    JSONObject author = new JSONObject(cur_user);
                    String bg_url = author.optString("bg_url");
                    if (!TextUtils.isEmpty(bg_url)) {
                        // An empty `bg_url` skips loading, so the layout's own image stays.
                        Picasso.with(this).load(bg_url).into(bgImageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadFail(LoadBean result) {
        // Failures of tags 4 and 5 change nothing. A failed refresh empties the list, while a
        // failed load-more keeps the pages already shown. Both cases stop the refresh indicator.
        if (result.tag == 3 || result.tag == 2) {
            recyclerview_content.refreshComplete();
            if (3 == result.tag) {
                articles.clear();
            }
            adapter.noticeUpdate(articles);
        }
    }

    @Override
    public void loadSuccess(LoadBean result) {
        if (result.tag == 3 || result.tag == 2) {
            // `result.t` is `result[1]` from `loading`. A null list still clears on refresh and
            // then adds nothing.
            List<Article> data = (List<Article>) result.t;
            if (result.tag == 3) {
                articles.clear();
            }
            if (data != null) {
                articles.addAll(data);
            }
            recyclerview_content.refreshComplete();
            adapter.noticeUpdate(articles);

        } else if (result.tag == 5) {
            String[] notices = (String[]) result.t;
            // The notice row is hidden when there are no notices or the first one is empty. Only
            // `notices[0]` is ever displayed.
            if (notices == null || StringUtils.isEmpty(notices[0])) {
                noticeLayout.setVisibility(View.GONE);
            } else {
                noticeLayout.setVisibility(View.VISIBLE);
            }
            if (notices != null) {
                tv_warnning.setText(notices[0]);
            }
        } else if (result.tag == 4) {
            // 社区背景图
            loadBgImage();
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;

        // 3: 刷新, 2: 加载更多
        if (tag == 3 || tag == 2) {
            // The first page is requested with cursor "" and size "10". Later pages pass the
            // cursor returned by the previous call.
            Object[] result = new ArticleModel(this).getArticles(communityId, articleType, pageSize + "", lastCursor);
            if (result != null) {
                // `result[0]` is the next cursor and `result[1]` the page of articles.
                loadBean.t = result[1];
                lastCursor = (String) result[0];
            }
            // On a null result the cursor is left unchanged, so the next load-more asks for the
            // same page again.
            boolean isSucc = result == null ? false : true;
            loadBean.isSucc = isSucc;
        } else if (tag == 5) {
            String[] notices = new ArticleModel(this).getNotices(communityId);
            boolean isSucc = notices == null ? false : true;
            loadBean.t = notices;
            loadBean.isSucc = isSucc;
        } else if (tag == 4) {
            // 社区背景图
            List<BookShelf> shelfs = new ArticleModel(this).getBookShelves(new String[]{communityId});
            if (shelfs != null && shelfs.size() > 0) {
                bookShelf = shelfs.get(0);
            }
            boolean isSucc = bookShelf == null ? false : true;
            loadBean.isSucc = isSucc;
        }
        return loadBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // `adapter` is null only if `initRecyclerView` never ran.
        if (adapter != null) {
            adapter.destroy();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Editing the book and adding an article both trigger a refresh of the list.
     */
    public void onEventMainThread(EventAction event) {
        if (event.action.equals("edit_book_success")) {
            recyclerview_content.forceToRefresh();
        } else if (event.action.equals("add_article_success")) {
            recyclerview_content.forceToRefresh();
        }

    }

    /** A tap on the notice row shows the whole notice in a dialog. */
    static class NoticeClickListener implements View.OnClickListener {
        private final ShaiDanCommunityActivity activity;

        NoticeClickListener(ShaiDanCommunityActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // `tv_warnning` is null only before `initRecyclerView` has run.
            CharSequence notice = activity.tv_warnning == null ? null : activity.tv_warnning.getText();
            // An empty notice opens no dialog.
            if (notice == null || notice.length() == 0) {
                return;
            }
            new com.ixrevo.myView.ConfirmDialog(activity, "公告", notice.toString(), "知道了").show();
        }
    }

    /** Pull to refresh reloads the first page (tag 3); reaching the end loads the next page (tag 2). */
    static class RecyclerScrollListener implements LRecyclerView.LScrollListener {
        private final ShaiDanCommunityActivity activity;

        RecyclerScrollListener(ShaiDanCommunityActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            // Clearing the cursor first makes `loading` fetch the first page. Without this, a
            // refresh would return the page after the last one loaded and then replace the list
            // with it.
            activity.lastCursor = "";
            LoadMgr.getInstance().load(activity, 3);
        }

        @Override
        public void onLoadMore() {
            // Keeps the current `lastCursor`, so the fetch continues after the last page loaded.
            LoadMgr.getInstance().load(activity, 2);
        }
    }
}

/*
 * Shows a pageable list of articles that the user ticks to build a selection, then passes the
 * chosen ids to a listener. All loading goes through LoadMgr with three tags: tag 1 reloads from
 * the start, tag 2 appends the page after the last shown article, and tag 3 fetches the full id
 * list for the current filter, which select-all copies into the selection. The selection lives in
 * selectedIds as string ids and is shared with ArticleAdapter so it can draw each tick. A counter
 * bumped in loadPre lets loading discard an id fetch that a newer one has overtaken.
 */
package com.ixrevo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.adapter.ArticleAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.ArticleIds;
import com.ixrevo.bean.ArticlesEntityCopy;
import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.ArticleDataModel;
import com.zhy.autolayout.d.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ArticleListInBookEditFragment extends Fragment implements LoadMgr.LoadListener {

    /**
     * Callbacks to the host. onDataChanged reports whether a tag-1 reload returned any rows, and
     * it receives false when that reload fails.
     */
    public interface ArticleEditListener {
        void onDataChanged(boolean dataExists);

        void onFilterClick();

        void onAddArticleClick();

        void onFinishSelect(ArrayList<String> selectedIds);
    }

    @BindView(R.id.rv_article) LRecyclerView rv_article;
    @BindView(R.id.layout_empty) View layout_empty;
    @BindView(R.id.img_select_all) AppCompatImageView img_select_all;

    private LRecyclerViewAdapter lRecyclerAdapter;
    private ArticleAdapter articleAdapter;
    private List<ArticlesEntityCopy> articles = new ArrayList<>();//真正展示的数据
    private ArrayList<String> selectedIds = new ArrayList<>();//选中的数据

    private ArrayList<String> allArticleIds = new ArrayList<>();//全部文章的id
    /**
     * Paging cursor holding the id of the last article shown, which is sent as the start for the
     * next page; 0 asks for the first page.
     */
    private int lastArticleId;


    /**
     * Set only by setFilter and passed unchanged to both the page fetch and the id fetch.
     */
    private String keyword, sortField;
    private List<String> filterTags;

    /**
     * Counts the tag-3 loads started since onCreateView; loading compares it before and after its
     * fetch.
     */
    private AtomicInteger pendingLoads = new AtomicInteger();
    private boolean isAll = false;
    /**
     * Set when select-all is tapped while the id list looks incomplete. The next tag-3 success
     * applies it, and a tag-3 failure drops it.
     */
    private boolean selectAllRequested = false;

    private void initView() {
        rv_article.setEmptyView(layout_empty);
        rv_article.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_article.setHasFixedSize(true);
        rv_article.setItemAnimator(new DefaultItemAnimator());
        // Both lists are passed by reference, so later changes to articles and selectedIds reach
        // the adapter once it is notified.
        articleAdapter = new ArticleAdapter(articles, selectedIds);
        lRecyclerAdapter = new LRecyclerViewAdapter(getContext(), articleAdapter);
        rv_article.setAdapter(lRecyclerAdapter);
        rv_article.setPullRefreshEnabled(true);
        rv_article.setLoadMoreEnabled(true);

        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ids are held as strings, so the int id becomes its decimal text before each
                // lookup, add and remove; ids from the tag-3 fetch must use the same form to
                // match.
                ArticlesEntityCopy article = articles.get(position);
                if (selectedIds.contains(article.getActicle_id() + "")) {
                    selectedIds.remove(article.getActicle_id() + "");
                    // Unticking any item cancels select-all. Ticking an item never sets isAll
                    // back, even if every id ends up selected.
                    isAll = false;
                    img_select_all.setImageResource(R.drawable.ic_item_article_unchecked);
                } else {
                    selectedIds.add(article.getActicle_id() + "");
                }
                lRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        rv_article.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onLoadMore() {
                // With nothing shown there is no cursor, so load-more does nothing.
                if (articles != null && articles.size() > 0) {
                    ArticlesEntityCopy lastArticle = articles.get(articles.size() - 1);
                    // For example, if the last shown article has id 57, the next tag-2 fetch
                    // starts after 57 and its page is appended.
                    lastArticleId = lastArticle.getActicle_id();
                    LoadMgr.getInstance().load(ArticleListInBookEditFragment.this, 2);
                }
            }

            @Override
            public void onRefresh() {
                lastArticleId = 0;
                LoadMgr.getInstance().load(ArticleListInBookEditFragment.this, 1);
            }
        });

        rv_article.setRefreshing(true);
        LoadMgr.getInstance().load(this, 3);
    }

    public static ArticleListInBookEditFragment newInstance() {
        return new ArticleListInBookEditFragment();
    }


    private void setSelectAll(boolean isSelect) {
        // The selection is replaced, not merged, so ticks made by hand are lost whenever
        // select-all is switched on or off.
        selectedIds.clear();
        if (isSelect) {
            selectedIds.addAll(allArticleIds);
            img_select_all.setImageResource(R.drawable.ic_item_article_checked);
        } else {
            img_select_all.setImageResource(R.drawable.ic_item_article_unchecked);
        }
        articleAdapter.notifyDataSetChanged();
        this.isAll = isSelect;
    }


    /**
     * May be null; every call to it is guarded.
     */
    private ArticleEditListener listener;


    public void setListener(ArticleEditListener listener) {
        this.listener = listener;
    }

    public void setFilter(String keyword, String sortField, List<String> tags) {
        this.keyword = keyword;
        this.sortField = sortField;
        this.filterTags = tags;
        rv_article.setRefreshing(true);
        // Old ids are dropped first so they don't mix with the new filter's ids; only the id list
        // is refetched here.
        allArticleIds.clear();
        LoadMgr.getInstance().load(this, 3);
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        int tag = loadBean.tag;
        switch (tag) {
            case 1:
            case 2: {
                if (tag == 1) {
                    if (listener != null) {
                        listener.onDataChanged(false);
                    }
                }
                // Stops the pull-refresh or load-more indicator in both cases, so it does not keep
                // spinning.
                rv_article.refreshComplete();
            }
            break;
            case 3: {
                selectAllRequested = false;
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void loadPre(int tag) {
        switch (tag) {
            case 3: {
                pendingLoads.incrementAndGet();
            }
            break;
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        int tag = loadBean.tag;
        switch (tag) {
            case 1:
            case 2: {
                @SuppressWarnings("unchecked")
                List<ArticlesEntityCopy> page = (List<ArticlesEntityCopy>) loadBean.t;
                if (tag == 1) {
                    if (listener != null) {
                        listener.onDataChanged(page.size() > 0);
                    }
                    // A tag-1 reload replaces the list, while a tag-2 page is appended after the
                    // existing rows.
                    articles.clear();
                }
                articles.addAll(page);
                articleAdapter.notifyDataSetChanged();
                rv_article.refreshComplete();
            }
            break;
            case 3: {
                // This cast requires fetchArticleIds to return an ArticleIds instance, because
                // loading stores its result typed only as BaseBean.
                ArticleIds article = (ArticleIds) loadBean.t;
                if (article.getData() != null && !article.getData().isEmpty()) {
                    // New ids are appended to any already held; only setFilter clears them.
                    allArticleIds.addAll(article.getData());
                }
                // Select-all is applied only when the user asked for it while ids were incomplete.
                if (selectAllRequested) {
                    selectAllRequested = false;
                    setSelectAll(true);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        switch (tag) {
            case 1:
            case 2: {
                // Each page holds up to 10 articles starting after lastArticleId. A null page
                // counts as failure, while an empty one counts as success.
                List<ArticlesEntityCopy> page = new ArticleDataModel(getContext()).fetchArticlesByFilter(lastArticleId + "", "10", keyword, sortField, filterTags);
                loadBean.t = page;
                loadBean.isSucc = (page != null);
            }
            break;
            case 3: {
                // Read before the fetch so that an id load started while this one runs can be
                // detected afterwards.
                int pre = pendingLoads.get();
                BaseBean ids = new ArticleDataModel(getContext()).fetchArticleIds(keyword, sortField, filterTags);
                if (ids != null && ids.err_code == 0) {
                    loadBean.isSucc = true;
                    loadBean.t = ids;
                } else {
                    loadBean.isSucc = false;
                }
                // a newer id load started meanwhile: mark this result as stale
                if (pre != pendingLoads.get()) {
                    // No case matches this tag, so loadSuccess and loadFail ignore the stale
                    // result and leave allArticleIds and selectAllRequested untouched.
                    loadBean.tag = Integer.MIN_VALUE;
                }
            }
            break;
            default:
                break;
        }
        return loadBean;
    }

    @OnClick({R.id.tv_filter, R.id.layout_select_all, R.id.img_add_article, R.id.tv_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter: {
                if (listener != null) {
                    listener.onFilterClick();
                }
            }
            break;
            case R.id.layout_select_all: {
                if (isAll) {
                    setSelectAll(false);
                } else {
                    // Fewer ids than shown rows means the id list is missing or behind. For
                    // example, 20 rows shown with 0 ids held triggers a tag-3 fetch behind a
                    // progress dialog, and select-all runs once that fetch succeeds.
                    if (allArticleIds.size() < articles.size()) {
                        selectAllRequested = true;
                        LoadMgr.getInstance().loadWithDialog(this, getActivity(), true, 3, "正在加载文章，请稍后");
                    } else {
                        setSelectAll(true);
                    }
                }
            }
            break;
            case R.id.img_add_article: {
                if (listener != null) {
                    listener.onAddArticleClick();
                }
            }
            break;
            case R.id.tv_finish: {
                // The toast-and-return only happens while attached to an activity; without one, an
                // empty selection still reaches the listener.
                if (selectedIds.isEmpty() && getActivity() != null) {
                    ToastUtils.showToast(getActivity(), "请先选择文章");
                    return;
                }
                if (listener != null) {
                    // The listener receives the fragment's own list object, not a copy.
                    listener.onFinishSelect(selectedIds);
                }
            }
            break;
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_list_in_book_edit, container, false);
        b_2.e(view);
        // Binding must come before initView, which uses the bound views at once.
        ButterKnife.bind(this, view);
        // The counter is reset before initView requests its first id fetch.
        pendingLoads.set(0);
        initView();
        return view;
    }


}

/*
 * Searches public book shelves by keyword with cursor paging, and shows past search keys while no
 * keyword is set. Every load goes through LoadMgr with one of three int tags, and the LoadListener
 * callbacks here branch on that tag. loadPre swaps the history panel and the results panel,
 * loading fetches data and updates cursor or storyKeys, and loadSuccess merges results into
 * shelves and notifies the matching adapter. The fields keyword, cursor, shelves and storyKeys are
 * shared by the search box listener, the refresh and load-more callbacks, both item click handlers
 * and the two inner adapters, which read the outer lists directly.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.util.Handler_Ui;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.StorySearchKey;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.model.impl.BookModle;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import app.config.Constants;

import java.util.ArrayList;
import java.util.List;

public class ThemeSearchActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

    @BindView(R.id.back)
    AppCompatTextView back;
    @BindView(R.id.search_view)
    SearchView search_view;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.lv_articles)
    LRecyclerView lv_articles;
    @BindView(R.id.lv_storys)
    LRecyclerView lv_storys;
    @BindView(R.id.all_story_key)
    AutoLinearLayout all_story_key;
    @BindView(R.id.all_music)
    AutoLinearLayout all_music;

    /**
     * Tags say which load a callback belongs to: 0 replaces the result list, 1 appends the next
     * page and 2 reloads the saved search keys. Every callback ignores any other tag.
     */
    int refreshTag = 0, loadMoreTag = 1, storyTag = 2;

    @Override
    public void loadFail(LoadBean loadBean) {
        // Only the result list has a refresh indicator to stop; a failed history load changes
        // nothing on screen.
        if (loadBean.tag == refreshTag || loadBean.tag == loadMoreTag)
            lv_articles.refreshComplete();
    }

    @Override
    public void loadPre(int tag) {
        // The two panels never show together. A history load shows all_story_key and hides
        // all_music, a book load does the reverse, and both switch before any data arrives.
        if (tag == storyTag) {
            all_story_key.setVisibility(View.VISIBLE);
            all_music.setVisibility(View.GONE);
        } else if (tag == refreshTag || tag == loadMoreTag) {
            all_story_key.setVisibility(View.GONE);
            all_music.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {

        if (loadBean.tag == refreshTag || loadBean.tag == loadMoreTag) {
            lv_articles.refreshComplete();
            // A refresh starts from an empty list so the new first page replaces the old results,
            // while a load-more keeps them and appends. For example, 10 shelves plus a second page
            // of 10 gives 20.
            if (loadBean.tag == refreshTag) shelves.clear();
            // loading stores a List<BookShelf> here for these tags, or sets nothing when the
            // search returned no result, a case the null check below covers.
            List<BookShelf> list = (List<BookShelf>) loadBean.t;
            if (list != null)
                shelves.addAll(list);

            menuAdapter.notifyDataSetChanged();
        } else if (loadBean.tag == storyTag) {
            // storyKeys was already replaced in loading, so only the adapter needs to redraw.
            storyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        if (tag == refreshTag || tag == loadMoreTag) {
            // result[0] is the next-page cursor and result[1] is the page of shelves. Refreshes
            // reset cursor to empty before calling this, so the first page is requested with an
            // empty cursor.
            Object[] result = new BookModle(this).searchPublicBooks(keyword, pageSize, cursor);
            if (result != null) {
                // Storing the returned cursor is what lets onLoadMore ask for the following page;
                // if it comes back empty, onLoadMore stops paging.
                cursor = (String) result[0];
                loadBean.t = (List<BookShelf>) result[1];
            }
            // Book searches always count as successful, even when result is null, so loadSuccess still
            // ends the refresh.
            loadBean.isSucc = true;
        } else if (tag == storyTag) {
            // storyKeys is swapped for the repository's list as a whole, and a null list marks the
            // load as failed.
            storyKeys = new AppRepository(this).getSearchKeys(Constants.ThemeKinds.themeKind);
            loadBean.isSucc = storyKeys != null;
        }
        return loadBean;
    }

    /**
     * Bound to the back button; any other view id is ignored.
     */
    @OnClick({R.id.back})
    public void onCLick(final View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    private LRecyclerViewAdapter articleAdapter = null;
    private MenuAdapter menuAdapter = null;
    List<BookShelf> shelves = new ArrayList<>();

    /**
     * keyword stays empty while the history is shown, and onLoadMore treats an empty cursor as
     * meaning there are no further pages.
     */
    String keyword = "", cursor = "";
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_search);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);

        // The SearchView's inner text field and its plate are reached by id so they can be
        // restyled. The plate gets a transparent background, and the text gets 20sp in the title
        // color.
        SearchView.SearchAutoComplete editText = search_view.findViewById(cn.udesk.R.id.search_src_text);
        View viewById = search_view.findViewById(cn.udesk.R.id.search_plate);
        viewById.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        editText.setTextColor(getResources().getColor(cn.udesk.R.color.title));
        editText.setHintTextColor(getResources().getColor(cn.udesk.R.color.title));

        // The result list supports pull-to-refresh and load-more, and both go to the scroll
        // listener set below.
        lv_articles.setLayoutManager(new LinearLayoutManager(this));
        lv_articles.setHasFixedSize(true);
        //设置item动画
        lv_articles.setItemAnimator(new DefaultItemAnimator());
        lv_articles.addItemDecoration(new ListViewDecoration(this));
        lv_articles.setPullRefreshEnabled(true);
        lv_articles.setLoadMoreEnabled(true);
        menuAdapter = new MenuAdapter();
        // The history list gets its wrapper adapter straight away, because its click listener
        // below is set on that wrapper.
        lv_storys.setLayoutManager(new LinearLayoutManager(this));
        lv_storys.setHasFixedSize(true);
        //设置item动画
        lv_storys.setItemAnimator(new DefaultItemAnimator());
        lv_storys.addItemDecoration(new ListViewDecoration(this));
        storyAdapter = new Storydapter();
        storyWrapperAdapter = new LRecyclerViewAdapter(this, storyAdapter);
        lv_storys.setAdapter(storyWrapperAdapter);

        // The list shows tv_empty when it has no rows.
        lv_articles.setEmptyView(tv_empty);
        // Expands the search box at once so the text field is ready for input.
        search_view.onActionViewExpanded();
        // This wrapper gets its click listener below but is attached to lv_articles only at the
        // end of onCreate.
        articleAdapter = new LRecyclerViewAdapter(this, menuAdapter);

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit starts a fresh search: cursor is reset so the first page is requested,
                // and the key is saved to history after the load has started.
                keyword = query;
                cursor = "";
                LoadMgr.getInstance().load(ThemeSearchActivity.this, refreshTag);
                new AppRepository(ThemeSearchActivity.this).saveSearchKey(Constants.ThemeKinds.themeKind, keyword);//保存查询的key
                Handler_Ui.hideSoftKeyboard(search_view);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text goes back to the history by emptying keyword and cursor and
                // reloading the keys; the shelves already loaded stay in the list. Non-empty text
                // does nothing until it is submitted.
                if (StringUtils.isEmpty(newText)) {
                    keyword = "";
                    cursor = "";
                    LoadMgr.getInstance().load(ThemeSearchActivity.this, storyTag);//加载搜索历史的key
                }
                return true;
            }
        });
        lv_articles.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onRefresh() {
                // With no keyword, pull-to-refresh reloads the history instead of searching; with
                // a keyword, it restarts from the first page.
                if (StringUtils.isEmpty(keyword)) {
                    LoadMgr.getInstance().load(ThemeSearchActivity.this, storyTag);//加载搜索历史的key
                } else {
                    cursor = "";
                    LoadMgr.getInstance().load(ThemeSearchActivity.this, refreshTag);
                }
            }

            @Override
            public void onLoadMore() {
                // There is nothing to page after an empty result. If the last response returned no
                // cursor, the indicator is stopped here, because no load will run to call
                // refreshComplete.
                if (shelves == null || shelves.size() <= 0) return;
                if (TextUtils.isEmpty(cursor)) {
                    lv_articles.refreshComplete();
                    return;
                }
                LoadMgr.getInstance().load(ThemeSearchActivity.this, loadMoreTag);
            }
        });

        // setQuery with false fills the box without submitting, so the search for a tapped key is
        // started here explicitly.
        storyWrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                keyword = storyKeys.get(position).key;
                search_view.setQuery(keyword, false);
                LoadMgr.getInstance().load(ThemeSearchActivity.this, refreshTag);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        articleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes shelves directly, and the book id is passed as a string extra
                // named book_id.
                BookShelf shelf = shelves.get(position);
                Intent intent = new Intent(ThemeSearchActivity.this, GroupBookDetailActivity.class);
                intent.putExtra("book_id", shelf.book_id + "");
                ShiqiUtils.launchActivity(ThemeSearchActivity.this, intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        lv_articles.setAdapter(articleAdapter);
        lv_articles.setRefreshing(true);

    }

    /**
     * Adapter for the search results. It reads the activity's shelves list, so changes to shelves
     * show only after notifyDataSetChanged.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {

        /**
         * clear only redraws; it does not empty shelves.
         */
        public void clear() {
            notifyDataSetChanged();
        }

        public void remove() {
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_search_item, parent, false);
            com.zhy.autolayout.d.b_2.e(inflate);
            return inflate;
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DefaultViewHolder holder, final int position) {
            BookShelf shelf = shelves.get(position);
            holder.tv_title.setText(shelf.title);

            String bg_url = shelf.bg_url;
            // A missing background url, empty or the literal text "null", gets a fixed placeholder
            // image at 192x254; a real url is loaded at 120x120.
            if (TextUtils.isEmpty(bg_url) || "null".equals(bg_url)) {
                Picasso.with(ThemeSearchActivity.this).load("http://www.publisher.example").resize(192, 254).into(holder.iv_pic);
            } else {
                Picasso.with(ThemeSearchActivity.this).load(bg_url).resize(120, 120).into(holder.iv_pic);
            }
            holder.tv_article_count.setText("文章： " + shelf.article_count);
            holder.tv_author_count.setText("人数： " + shelf.author_count);
            String date = shelf.date;
            // If the timestamp cannot be converted, the raw date string from the shelf is shown
            // unchanged.
            try {
                date = DateUtils.timestampToDate(date, "yyyy.MM.dd");
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_date.setText(date);
        }

        @Override
        public int getItemCount() {
            return shelves.size();
        }

        /**
         * ButterKnife.bind fills these fields from the row view in the constructor; the title id
         * comes from the cn.udesk R class.
         */
        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(cn.udesk.R.id.tv_title)
            TextView tv_title;
            @BindView(R.id.tv_article_count)
            TextView tv_article_count;
            @BindView(R.id.tv_author_count)
            TextView tv_author_count;
            @BindView(R.id.tv_date)
            TextView tv_date;
            @BindView(R.id.iv_pic)
            ImageView iv_pic;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Saved search keys shown in lv_storys; each history load replaces the whole list instead of
     * editing it in place.
     */
    List<StorySearchKey> storyKeys = new ArrayList<>();
    private LRecyclerViewAdapter storyWrapperAdapter = null;
    private Storydapter storyAdapter = null;

    /**
     * Adapter for the saved keys. It reads storyKeys directly and uses a single view type.
     */
    public class Storydapter extends SwipeMenuAdapter<Storydapter.DefaultViewHolder> {

        Storydapter() {
        }

        /**
         * Redraws only; storyKeys is not changed.
         */
        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_story_item, parent, false);
            com.zhy.autolayout.d.b_2.a(inflate);
            return inflate;
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(@NonNull DefaultViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The bound position is stored so the delete button knows which key its row shows.
            holder.position = position;
            holder.tv_titile.setText(storyKeys.get(position).key);
        }

        @Override
        public int getItemCount() {
            return storyKeys.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_titile)
            TextView tv_titile;
            /**
             * Set on every bind and read by iv_delete.
             */
            public int position;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick({R.id.iv_delete})
            public void iv_delete() {
                // Deletes by the key text at the row's stored position, then reloads the whole
                // list 100 ms later through a Handler on the calling thread's looper.
                final StorySearchKey storySearchKey = storyKeys.get(position);
                new AppRepository(ThemeSearchActivity.this).deleteSearchKey(storySearchKey.key);
                Handler handler = new Handler();
                handler.postDelayed(() -> reloadStories(), 100);
            }

            private void reloadStories() {
                LoadMgr.getInstance().load(ThemeSearchActivity.this, storyTag);
            }
        }
    }
}

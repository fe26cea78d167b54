/*
 * Runs a song search screen with two panels: a list of saved music search keys and a paged list of
 * matching songs. Every data request goes through LoadMgr with one of three integer tags. loading
 * builds a LoadBean for that tag from AppRepository, and loadPre, loadSuccess and loadFail
 * dispatch on the same tag to swap panels, merge pages into songs and refresh the adapters.
 * Submitting a query or tapping a saved key resets pageIndex and reloads the first page, load-more
 * asks for the next page, and clearing the query brings back the saved keys. The fields keyword,
 * pageIndex, totalCount, songs and storyKeys are shared between these callbacks and the two inner
 * adapters.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.config.Constants;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.util.Handler_Ui;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.Song;
import com.ixrevo.bean.SongPage;
import com.ixrevo.bean.StorySearchKey;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.TextViewClick;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicSearchActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

    @BindView(R.id.back)
    TextViewClick back;

    @BindView(R.id.search_view)
    SearchView search_view;

    @BindView(R.id.tv_empty)
    TextView tv_empty;

    @BindView(R.id.lv_articles)
    LRecyclerView lv_articles;


    @BindView(R.id.lv_storys)
    LRecyclerView lv_storys;

    /**
     * Panel holding the saved-keys list. loadPre shows it and hides all_music for story-key loads,
     * and does the reverse for song loads.
     */
    @BindView(R.id.all_story_key)
    AutoLinearLayout all_story_key;
    @BindView(R.id.all_music)
    AutoLinearLayout all_music;


    /**
     * Called through MusicSearchActivity_ViewBinding for back clicks only; any other id falls
     * through the switch.
     */
    @OnClick({R.id.back,})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        // Must follow setContentView, since binding looks up every annotated view in the inflated
        // layout and fails if one is absent.
        ButterKnife.bind(this);

        lv_articles.setLayoutManager(new LinearLayoutManager(this));
        lv_articles.setHasFixedSize(true);
        lv_articles.setItemAnimator(new DefaultItemAnimator());
        lv_articles.addItemDecoration(new ListViewDecoration(this));
        // Enables the pull-to-refresh and load-more gestures, which reach the
        // LRecyclerViewScrllLisnter set below.
        lv_articles.setPullRefreshEnabled(true);
        lv_articles.setLoadMoreEnabled(true);

        menuAdapter=new MenuAdapter();


        // storyKeys must be non-null before storyAdapter is attached, because its getItemCount
        // reads storyKeys.size(). loading later replaces this list.
        storyKeys = new ArrayList<>();
        lv_storys.setLayoutManager(new LinearLayoutManager(this));
        lv_storys.setHasFixedSize(true);
        lv_storys.setItemAnimator(new DefaultItemAnimator());
        lv_storys.addItemDecoration(new ListViewDecoration(this));
        storyAdapter = new Storydapter();
        LRecyclerViewAdapter storyLrvAdapter = new LRecyclerViewAdapter(this, storyAdapter);

        lv_storys.setAdapter(storyLrvAdapter);

        // tv_empty is shown by the list when the songs adapter has no rows.
        lv_articles.setEmptyView(tv_empty);

        // Expands the search view at start so the query field is open without tapping the icon.
        search_view.onActionViewExpanded();
        LRecyclerViewAdapter lrvAdapter = new LRecyclerViewAdapter(this, menuAdapter);

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Only a cleared query acts here. keyword and the page are reset and the saved
                // keys are reloaded, and the tagStoryKeys branch of loadPre shows the key panel.
                // Other typing does nothing until submit.
                if (StringUtils.isEmpty(newText)) {
                    keyword = "";
                    pageIndex = 0;
                    LoadMgr.getInstance().load(MusicSearchActivity.this, tagStoryKeys);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                keyword = query;
                pageIndex = 0;
                // The query is stored as a saved key under the music theme kind before the first
                // page is requested, so the next story-key load lists it.
                AppRepository repository = new AppRepository(MusicSearchActivity.this);
                repository.saveSearchKey(Constants.ThemeKinds.musicThemeKind, keyword);
                LoadMgr.getInstance().load(MusicSearchActivity.this, tagRefresh);
                // Hides the keyboard once the search has started.
                Handler_Ui.hideSoftKeyboard(search_view);
                return true;
            }
        });

        lv_articles.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the current keyword from its first request; loadSuccess
                // clears songs for tagRefresh.
                pageIndex = 0;
                LoadMgr.getInstance().load(MusicSearchActivity.this, tagRefresh);
            }

            @Override
            public void onLoadMore() {
                // With pageSize 20, totalCount 45 and 20 songs loaded, 20 < 45 and 0 < ceil(45/20) = 3,
                // so pageIndex becomes 20/20+1 = 2. While that page is pending, songs stays at 20
                // and 2 <= 1 fails, so the same page is not requested twice.
                if (songs != null && songs.size() > 0) {
                    // Request the next page only while the server still has more songs
                    if (songs.size() < totalCount && pageIndex < (totalCount + pageSize - 1) / pageSize) {
                        if (pageIndex <= songs.size() / pageSize) {
                            pageIndex = songs.size() / pageSize + 1;
                            LoadMgr.getInstance().load(MusicSearchActivity.this, tagLoadMore);
                            return;
                        }
                    }
                    // Shows the end-of-data toast only when the loaded count matches totalCount
                    // exactly.
                    if (songs.size() == totalCount) {
                        ToastUtils.showToast(MusicSearchActivity.this, "数据获取完毕！");
                    }
                }
                // Reached whenever no page was requested, so the load-more indicator is stopped
                // here. When a page is requested, loadSuccess or loadFail stops it instead.
                lv_articles.refreshComplete();
            }
        });

        lrvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        storyLrvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The tapped saved key becomes the query. setQuery with false fills the field
                // without firing onQueryTextSubmit, so the search is started here and the key is
                // not saved again.
                keyword = storyKeys.get(position).key;
                search_view.setQuery(keyword,false);
                pageIndex = 0;
                LoadMgr.getInstance().load(MusicSearchActivity.this, tagRefresh);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        lv_articles.setAdapter(lrvAdapter);
        // The first request is for the saved keys, not songs, so no search runs until a query or
        // key is chosen.
        LoadMgr.getInstance().load(MusicSearchActivity.this, tagStoryKeys);
    }


    /**
     * Request tags shared with LoadMgr. loading and each callback branch on them, so the three
     * values must stay distinct.
     */
    int tagRefresh = 0;
    int tagLoadMore = 1;
    int tagStoryKeys = 2;

    /**
     * Accumulated pages of the current search, which MenuAdapter reads by position. A tagRefresh
     * result clears it, and every successful song load appends to it.
     */
    List<Song> songs = new ArrayList<>();
    /**
     * Keyed by Song.online_url. MenuAdapter only checks membership here to pick the checkbox
     * drawable.
     */
    Map<String, Song> selectedSongs = new HashMap<>();

    private MenuAdapter menuAdapter = null;
    private Storydapter storyAdapter = null;

    String keyword = "";
    /**
     * pageIndex is 0 for the first request of a search. onLoadMore sets it to songs.size() /
     * pageSize + 1 for later requests.
     */
    int pageIndex = 0;
    int pageSize = 20;
    /**
     * Server-side total for the current keyword, taken from the last loaded SongPage. onLoadMore
     * uses it to decide whether more pages exist.
     */
    int totalCount = 0;
    List<StorySearchKey> storyKeys;


    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> loadBean = new LoadBean<>();
        loadBean.tag = tag;
        if (tag == tagRefresh || tag == tagLoadMore) {
            AppRepository repository = new AppRepository(MusicSearchActivity.this);
            SongPage songPage = repository.getSongPage(keyword, pageSize, pageIndex);
            loadBean.t = songPage;
            // A null page counts as failure.
            loadBean.isSucc = loadBean.t == null ? false : true;
        } else if (tag == tagStoryKeys) {
            AppRepository repository = new AppRepository(MusicSearchActivity.this);
            // The saved-key list replaces the field directly, so storyAdapter sees the new data
            // once loadSuccess notifies it.
            storyKeys = repository.getSearchKeys(Constants.ThemeKinds.musicThemeKind);
            loadBean.isSucc = storyKeys == null ? false : true;
        }
        return loadBean;
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        if (loadBean.tag == tagRefresh || loadBean.tag == tagLoadMore) {
            // The list indicator is stopped first, for both song tags.
            lv_articles.refreshComplete();
            if (loadBean.tag == tagRefresh) {
                songs.clear();
            }
            SongPage t = (SongPage) loadBean.t;
            // For example, a first page of 20 songs with total_num 45 leaves songs at 20 and
            // totalCount at 45, which lets onLoadMore ask for another page.
            totalCount = t.total_num;
            List<Song> songList = t.songs;
            // A page with no song list still updates totalCount and keeps the songs already shown.
            if (songList != null) {
                songs.addAll(songList);
            }
            menuAdapter.notifyDataSetChanged();
        }else if(loadBean.tag==tagStoryKeys){
            storyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // Only song loads stop the list indicator; a failed key load leaves the key panel as it
        // was.
        if (loadBean.tag == tagRefresh || loadBean.tag == tagLoadMore) {
            lv_articles.refreshComplete();
        }
    }

    @Override
    public void loadPre(int tag) {
        // Swaps panels by tag: the keys panel for tagStoryKeys, the songs panel for either song
        // tag.
        if (tag==tagStoryKeys){
            all_story_key.setVisibility(View.VISIBLE);
            all_music.setVisibility(View.GONE);
        }else if (tag == tagRefresh || tag == tagLoadMore) {
            all_story_key.setVisibility(View.GONE);
            all_music.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Adapter for the song results, reading rows from the activity's songs list and inflating the
     * author_manager_item layout. Each row shows the name, singer, cover image and a checkbox
     * state.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {

        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_manager_item, parent, false);
            AutoUtils.a(view);
            return view;
        }

        @Override
        public MenuAdapter.DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new MenuAdapter.DefaultViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuAdapter.DefaultViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.position = position;
            // Every bind sets these visibilities explicitly, because recycled holders keep
            // whatever state an earlier row left.
            holder.iv_icon.setVisibility(View.GONE);
            holder.iv_avator.setVisibility(View.GONE);
            holder.iv_avator2.setVisibility(View.VISIBLE);
            holder.tvc_play.setVisibility(View.VISIBLE);

            Song song = songs.get(position);
            holder.tv_author.setText(song.name);
            if (!TextUtils.isEmpty(song.image)) {
                // Picasso fetches the cover asynchronously into iv_avator2; an empty image URL
                // skips the request.
                Picasso.with(MusicSearchActivity.this).load(song.image).into(holder.iv_avator2);
            }
            holder.tvc_remove.setVisibility(View.GONE);
            // An empty singer clears the text, so a recycled row does not show another song's
            // singer.
            if (!StringUtils.isEmpty(song.singer)) {
                holder.tv_msg.setText(song.singer);
            } else {
                holder.tv_msg.setText("");
            }
            holder.iv_select.setVisibility(View.VISIBLE);
            // Shows the checked drawable when the song's online_url is a key of selectedSongs, and
            // the unchecked one otherwise.
            if (selectedSongs.containsKey(song.online_url)) {
                holder.iv_select.setImageResource(R.drawable.gouxuankuang_icon_06);
            } else {
                holder.iv_select.setImageResource(R.drawable.gouxuankuang_icon_03);
            }
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        @Override
        public int getItemViewType(int position) {
            // All rows use one view type.
            return 0;
        }

        /**
         * Holds one song row. ButterKnife.bind uses the generated binding class to fill these
         * fields and wire the click methods.
         */
        class DefaultViewHolder extends RecyclerView.ViewHolder {

            /**
             * Adapter position recorded at bind time.
             */
            public int position;

            @BindView(R.id.toggle)
            ToggleButton toggle;

            @BindView(R.id.tv_author)
            TextView tv_author;

            @BindView(R.id.tv_msg)
            TextView tv_msg;

            @BindView(R.id.tvc_remove)
            TextViewClick tvc_remove;

            @BindView(R.id.tvc_tongguo)
            TextViewClick tvc_tongguo;

            @BindView(R.id.iv_avator)
            CircleImageView iv_avator;

            @BindView(R.id.iv_avator2)
            ImageView iv_avator2;

            @BindView(R.id.iv_icon)
            ImageView iv_icon;

            @BindView(R.id.iv_select)
            ImageView iv_select;

            @BindView(R.id.tvc_play)
            ImageView tvc_play;


            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.tvc_tongguo)
            public void tvc_tongguo() {

            }

            @OnClick(R.id.tvc_remove)
            public void remove() {
            }

            @OnClick(R.id.arl_author_root)
            public void arl_author_root() {

            }
        }
    }

    /**
     * Adapter for saved search keys, with one search_story_item row per entry of storyKeys and a
     * delete control on each row.
     */
    public class Storydapter extends SwipeMenuAdapter<Storydapter.DefaultViewHolder> {

        Storydapter() {
        }

        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_story_item, parent, false);
            AutoUtils.a(view);
            return view;
        }

        @Override
        public Storydapter.DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new Storydapter.DefaultViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(@NonNull Storydapter.DefaultViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.position = position;
            // Shows the key text of the entry at this position.
            holder.tv_titile.setText(storyKeys.get(position).key);

        }

        @Override
        public int getItemCount() {
            // The count follows storyKeys, which loading may replace. The list sees the change
            // once loadSuccess calls notifyDataSetChanged.
            return storyKeys.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        class DefaultViewHolder extends RecyclerView.ViewHolder {

            public int position;

            @BindView(R.id.tv_titile)
            TextView tv_titile;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick({R.id.iv_delete})
            public void iv_delete() {
                // Uses the position saved at bind time to find the entry, and passes its key text
                // to deleteSearchKey.
                StorySearchKey storySearchKey = storyKeys.get(position);
                new AppRepository(MusicSearchActivity.this).deleteSearchKey(storySearchKey.key);
                // The reload is posted on a Handler for the current thread's looper and runs 100
                // ms after the delete, going through LoadMgr like any other key load.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadStoryKeys();
                    }
                }, 100);
            }

            /**
             * Reuses tagStoryKeys, so loadPre also brings the key panel to the front.
             */
            private void reloadStoryKeys() {
                LoadMgr.getInstance().load(MusicSearchActivity.this, tagStoryKeys);
            }
        }
    }
}

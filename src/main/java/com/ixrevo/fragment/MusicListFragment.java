/*
 * Shows a searchable, paged list of songs, lets the user select rows and preview them, and can
 * show one song's details in a header. Every fetch goes through LoadMgr with an integer tag.
 * loading runs the repository call for that tag, and loadSuccess or loadFail then updates the
 * list, the header and the refresh indicator by the same tag. The search box, the scroll listener
 * and loading share songs, searchKeyword, pageIndex and totalCount, so each caller sets pageIndex
 * before it asks for a page. Selections are kept in selectedSongs and copied into checkedSongs,
 * which getCheckedSongs returns. The row and header play buttons start playback under separate
 * keys and register listeners that redraw the play icons.
 */
package com.ixrevo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Constants;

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
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.AudioPlayer;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.activity.MusicSearchActivity;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.Song;
import com.ixrevo.bean.SongPage;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.TextViewClick;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import pl.droidsonroids.gif.GifImageView;

public class MusicListFragment extends Fragment implements LoadMgr.LoadListener {
    /**
     * Keys under which newInstance stores songId and multiSelect and onCreate reads them back.
     */
    private static final String ARG_SONG_ID = "param1";
    private static final String ARG_MULTI_SELECT = "param2";
    @BindView(R.id.iv_avator)
    ImageView iv_avator;
    @BindView(R.id.iv_avator2)
    ImageView iv_avator2;
    @BindView(R.id.iv_select)
    ImageView iv_select;
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.tv_titile)
    TextView tv_titile;
    @BindView(R.id.tvc_tongguo)
    TextViewClick tvc_tongguo;
    @BindView(R.id.data_list)
    LRecyclerView data_list;
    @BindView(R.id.tvc_remove)
    TextViewClick tvc_remove;
    @BindView(R.id.tvc_search)
    TextViewClick tvc_search;
    @BindView(cn.udesk.R.id.checkbox)
    CheckBox checkbox;
    /**
     * Load tag for the stored song list, shown whenever searchKeyword is empty.
     */
    final int searchTag = 3;
    @BindView(R.id.search_view)
    SearchView search_view;
    @BindView(R.id.all_default_music)
    AutoLinearLayout all_default_music;
    @BindView(R.id.tvc_play)
    GifImageView tvc_play;
    /**
     * Song from the songDetailTag load, shown in the header and played by play(); null until that
     * load succeeds.
     */
    Song currentSong;
    /**
     * The adapter's backing list. A searchTag load replaces it with the repository's songs, a
     * first page clears it, and a next page appends to it.
     */
    List<Song> songs;
    /**
     * Tags handed to LoadMgr and echoed back in LoadBean.tag: the first two fetch keyword pages,
     * songDetailTag fetches songId's details, and notifyTag only redraws.
     */
    int firstPageTag = 0;
    int nextPageTag = 1;
    int notifyTag = 4;
    int songDetailTag = 5;
    /**
     * Copy of the selectedSongs values for getCheckedSongs; null until the first row tap or the
     * first tick of check-all.
     */
    ArrayList<Song> checkedSongs;
    /**
     * Keyed by online_url, so two songs with the same URL count as a single selection.
     */
    Map<String, Song> selectedSongs = new HashMap<>();
    /**
     * Empty means browse mode, where refresh reloads the stored list and load-more stops at once;
     * text means paged keyword results.
     */
    String searchKeyword = "";
    /**
     * Page index sent with the keyword; 0 for a new query, recomputed in onLoadMore from the
     * number of loaded songs.
     */
    int pageIndex = 0;
    private boolean multiSelect;
    private String songId;
    int pageSize = 20;
    /**
     * total_num from the latest page response; it bounds how far load-more fetches.
     */
    int totalCount = 0;
    private MenuAdapter adapter = null;
    // The header's listener, added to the player once however often its play button is tapped.
    AudioPlayer.PlaybackListener defaultMusicListener = (key, what, extra) -> showDefaultPlayIcon(key, what, extra);
    // The listener of the row played last; a row tap replaces it, so the player holds one for the list.
    AudioPlayer.PlaybackListener rowListener;


    /**
     * Clears all selections and redraws the rows, then leaves checkedSongs holding one new Song
     * whose online_url is empty; runs when check-all is ticked.
     */
    private void resetSongs() {
        selectedSongs.clear();
        // adapter stays null until initView creates it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        checkedSongs = new ArrayList<>();
        Song song = new Song();
        song.online_url = "";
        checkedSongs.add(song);
    }

    /**
     * Sets up the search box, the list with its adapter and scroll listener, and row-tap
     * selection; it needs the fields ButterKnife has already bound.
     */
    private void initView() {
        search_view.onActionViewExpanded();
        SearchView.SearchAutoComplete textView = search_view.findViewById(cn.udesk.R.id.search_src_text); // 拿到输入框

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);  // 输入的字体大小
        // requireNonNull throws at once if the fragment is not attached to an activity.
        textView.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(cn.udesk.R.color.title));
        textView.setHintTextColor(getActivity().getResources().getColor(cn.udesk.R.color.title));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //点击搜索按钮调用
                searchKeyword = query;
                // Pages of a new query start again from index 0.
                pageIndex = 0;
                AppRepository repository = new AppRepository(getContext());
                repository.saveSearchKey(Constants.ThemeKinds.musicThemeKind, searchKeyword);
                LoadMgr.getInstance().load(MusicListFragment.this, getActivity(), true, firstPageTag);
                Handler_Ui.hideSoftKeyboard(search_view);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //当输入框内容改变的时候回调
                if (StringUtils.isEmpty(newText)) {
                    // Clearing the box switches back to browse mode and reloads the stored list;
                    // text that is not empty waits for submit.
                    searchKeyword = "";
                    pageIndex = 0;
                    LoadMgr.getInstance().load(MusicListFragment.this, searchTag);
                }
                return true;
            }
        });
        songs = new ArrayList<>();
        data_list.setLayoutManager(new LinearLayoutManager(getContext()));
        data_list.setHasFixedSize(true);
        data_list.setItemAnimator(new DefaultItemAnimator());
        data_list.addItemDecoration(new ListViewDecoration(getContext()));
        adapter = new MenuAdapter();
        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(getContext(), adapter);
        data_list.setAdapter(lAdapter);
        data_list.setPullRefreshEnabled(true);
        data_list.setLoadMoreEnabled(true);
        data_list.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // In browse mode a refresh reloads the stored list; in search mode it refetches
                // the first keyword page.
                if (StringUtils.isEmpty(searchKeyword)) {
                    LoadMgr.getInstance().load(MusicListFragment.this, searchTag);
                } else {
                    pageIndex = 0;
                    LoadMgr.getInstance().load(MusicListFragment.this, firstPageTag);
                }
            }


            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // The browse list is not paged, so load-more only stops the indicator.
                if (StringUtils.isEmpty(searchKeyword)) {
                    data_list.refreshComplete();
                } else {
                    if (songs != null && songs.size() > 0 ) {
                        // Another page is fetched only while fewer songs than totalCount are
                        // loaded and pageIndex is below the page count (totalCount / pageSize rounded up).
                        if(songs.size() < totalCount
                            && pageIndex < ((totalCount + pageSize - 1) / pageSize)){
                            // Worked example with pageSize 20 and totalCount 45: at 20 songs and
                            // pageIndex 0, 0 <= 1 sets pageIndex to 2; at 40 songs, 2 <= 2 sets it
                            // to 3; at 45 songs the size check fails and the toast shows.
                            if (pageIndex <= (songs.size() / pageSize)){
                                pageIndex = (songs.size() / pageSize) + 1;
                                LoadMgr.getInstance().load(MusicListFragment.this, nextPageTag);
                                // Returns without refreshComplete; the page's loadSuccess or
                                // loadFail stops the indicator.
                                return;
                            }
                        }

                        // The toast appears only when the loaded count equals totalCount exactly.
                        if (songs.size() == totalCount) {
                            ToastUtils.showToast(getContext(), "数据获取完毕！");
                        }
                    }
                    // Reached whenever no further page is requested, so the load-more indicator is
                    // stopped here.
                    data_list.refreshComplete();
                }

            }
        });
        lAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With multiSelect, tapping an unselected row replaces the earlier selection, so
                // at most one song is held; without it, taps toggle each row, so any number can be
                // held.
                if (multiSelect) {
                    if(selectedSongs.containsKey(songs.get(position).online_url)){
                        selectedSongs.remove(songs.get(position).online_url);
                    }else{
                        selectedSongs.clear();
                        selectedSongs.put(songs.get(position).online_url, songs.get(position));
                    }
                }else{
                    if(selectedSongs.containsKey(songs.get(position).online_url)){
                        selectedSongs.remove(songs.get(position).online_url);
                    }else{
                        selectedSongs.put(songs.get(position).online_url, songs.get(position));
                    }
                }

                // Any row tap unticks check-all; if it was ticked, onCheckAllChanged empties
                // checkedSongs, and the list is then rebuilt below.
                checkbox.setChecked(false);
                adapter.notifyDataSetChanged();
                checkedSongs = new ArrayList<>();
                // Iteration follows HashMap order, so checkedSongs is not in list order.
                for(Map.Entry<String, Song> song : selectedSongs.entrySet()){
                    Song s = song.getValue();
                    checkedSongs.add(s);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        data_list.setRefreshing(true);
    }

    @OnClick(R.id.tvc_search)
    public void onClick(View view) {

        if (view.getId() == R.id.tvc_search) {
            Intent intent = new Intent(getContext(), MusicSearchActivity.class);
            ShiqiUtils.startActivity(getContext(), intent);
            return;
        }
    }

    /**
     * Ticking clears every row selection through resetSongs; unticking empties checkedSongs but
     * leaves selectedSongs, so rows stay marked.
     */
    private void onCheckAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            resetSongs();
        } else {
            if (checkedSongs != null) {
                checkedSongs.clear();
            }
        }

    }

    /**
     * Any player event restores the static play icon on the header. The header play button adds
     * defaultMusicListener, which onDestroy removes.
     */
    private void showDefaultPlayIcon(String key, String what, String extra) {
        tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
    }

    @OnClick(R.id.tvc_play)
    public void play() {
        // Does nothing until the songDetailTag load has set currentSong and its URL is not empty.
        if (currentSong != null) {
            if (!StringUtils.isEmpty(currentSong.online_url)) {
                // The icon is chosen before playMusic runs, from whether "defaul_music" is already
                // the player's current key; playMusic is called in both cases.
                if (AudioPlayer.getInstance(getContext()).isCurrent("defaul_music")) {
                    tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
                } else {
                    ShiqiUtils.showPlayingGif(getContext(), tvc_play);
                }
                AudioPlayer.getInstance(getContext()).addListener(defaultMusicListener);
                ShiqiUtils.playMusic(getContext(), "defaul_music", "", currentSong.online_url);
            }
        }

    }

    /**
     * songId becomes the fragment's songId, which triggers a detail load of that song;
     * multiSelect becomes its multiSelect.
     */
    public static MusicListFragment newInstance(String songId, boolean multiSelect) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SONG_ID, songId);
        args.putBoolean(ARG_MULTI_SELECT, multiSelect);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The system recreates fragments through a public no-argument constructor, which is why the
     * values travel in the arguments Bundle.
     */
    public MusicListFragment() {
    }

    /**
     * Returns the field itself. Row taps and resetSongs swap in a new list, but unticking
     * check-all clears the current list in place, and a caller holding it will see that.
     */
    public List<Song> getCheckedSongs() {
        return checkedSongs;
    }

    @Override
    public void loadSuccess(LoadBean load) {
        // For searchTag, loading has already replaced songs; here selections are dropped, playback
        // stops and the rows redraw.
        if (load.tag == searchTag) {
            selectedSongs.clear();
            if (AudioPlayer.getInstance(getContext()).isPlaying()) {
                ShiqiUtils.stopMusic(getContext());
            }
            data_list.refreshComplete();
            adapter.notifyDataSetChanged();
        } else if (load.tag == firstPageTag || load.tag == nextPageTag) {
            data_list.refreshComplete();
            // Only a first page clears the old songs and selections; a next page is appended to
            // them.
            if(load.tag == firstPageTag) {
                this.songs.clear();
                selectedSongs.clear();
                if (AudioPlayer.getInstance(getContext()).isPlaying()) {
                    ShiqiUtils.stopMusic(getContext());
                }
            }
            SongPage songPage = (SongPage) load.t;
            // totalCount is refreshed from every page, which moves the load-more bound.
            totalCount = songPage.total_num;
            // A page with null songs still updates totalCount and redraws.
            if(songPage.songs != null){
                this.songs.addAll(songPage.songs);
            }
            adapter.notifyDataSetChanged();
        } else if (load.tag == notifyTag) {
            adapter.notifyDataSetChanged();
        } else if(load.tag == songDetailTag){
            currentSong = (Song)load.t;
            all_default_music.setVisibility(View.GONE);
            tvc_remove.setVisibility(View.GONE);
            iv_avator.setVisibility(View.GONE);
            iv_avator2.setVisibility(View.VISIBLE);
            tv_titile.setText(currentSong.name);
            tv_titile.setVisibility(View.VISIBLE);
            tv_des.setVisibility(View.VISIBLE);
            tvc_play.setVisibility(View.VISIBLE);
            // Without an image URL, iv_avator2 keeps whatever it showed before.
            if (!TextUtils.isEmpty(currentSong.image)) {
                Picasso.with(getContext()).load(currentSong.image).into(iv_avator2);
            }

            if (!StringUtils.isEmpty(currentSong.singer)) {
                tv_des.setText(currentSong.singer);
            } else {
                tv_des.setText("");
            }
            iv_select.setVisibility(View.GONE);
            iv_select.setImageResource(R.drawable.gouxuankuang_icon_06);
            tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
        }
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadFail(LoadBean load) {
        // Only the refresh indicator is reset; songs, selections and pageIndex stay as they were,
        // and a failed detail load leaves the header unchanged.
        if (load.tag == searchTag) {
            data_list.refreshComplete();
        } else if (load.tag == firstPageTag || load.tag == nextPageTag) {
            data_list.refreshComplete();
        }
    }

    /**
     * Builds the LoadBean for a tag, with isSucc true when the repository returned a non-null
     * result; for notifyTag no branch runs, so only the tag is set.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean load = new LoadBean();
        load.tag = tag;
        if (tag == searchTag) {
            AppRepository appRepository = new AppRepository(getContext());
            // songs is reassigned here rather than in loadSuccess, so the adapter reads the new
            // list from this point on.
            songs = appRepository.getSongs();
            load.isSucc = songs != null;
        } else if (tag == firstPageTag || tag == nextPageTag) {
            AppRepository appRepository = new AppRepository(getContext());
            // Reads searchKeyword, pageSize and pageIndex at call time, which is why the callers
            // set them before calling load.
            SongPage songPage = appRepository.getSongPage(searchKeyword, pageSize, pageIndex);
            load.t = songPage;
            load.isSucc = (songPage != null);
        } else if(tag == songDetailTag){
            AppRepository appRepository = new AppRepository(getContext());
            Song song = appRepository.getSong(songId);
            load.isSucc = song != null;
            load.t = song;
        }
        return load;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both keep their defaults when there are no arguments.
            songId = getArguments().getString(ARG_SONG_ID);
            multiSelect = getArguments().getBoolean(ARG_MULTI_SELECT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_list, container, false);
        // Binding must come before initView and the checkbox listener, which use the bound fields.
        ButterKnife.bind(this, view);
        com.zhy.autolayout.d.b_2.a(view);
        initView();
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onCheckAllChanged(buttonView, isChecked);
        });
        // The detail header loads only when a songId argument was given.
        if(!StringUtils.isEmpty(songId)){
            LoadMgr.getInstance().load(this, songDetailTag);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard, stops playback and takes the fragment's listeners off the player, so
        // none of them outlasts the fragment.
        super.onDestroy();
        Handler_Ui.hideSoftKeyboard(search_view);
        ShiqiUtils.stopMusic(getContext());
        AudioPlayer.getInstance(getContext()).removeListener(defaultMusicListener);
        AudioPlayer.getInstance(getContext()).removeListener(rowListener);
        AudioPlayer.getInstance(getContext()).setPreparedListener(null);
    }

    /**
     * Draws one row per entry of songs; clear() only redraws and does not empty the list.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {
        public void clear() {
            notifyDataSetChanged();
        }

        /**
         * Holds one row's views, bound by ButterKnife, plus the adapter position from its latest
         * bind.
         */
        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.toggle)
            ToggleButton toggle;
            @BindView(R.id.tv_author)
            TextView tv_author;
            @BindView(R.id.tv_titile)
            TextView tv_titile;
            @BindView(R.id.tv_des)
            TextView tv_des;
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
            GifImageView tvc_play;
            /**
             * Written on every bind; remove uses it to find its song and to build the player key.
             */
            public int position;

            public DefaultViewHolder(View convertView) {
                super(convertView);
                ButterKnife.bind(this, convertView);
            }

            /**
             * Row playback listener: any player event stops the music and redraws every row.
             */
            private void onDataUpdated(String key, String what, String extra) {
                ShiqiUtils.stopMusic(getContext());
                // Skipped once the fragment is detached; runOnUiThread makes the redraw run on the
                // UI thread whatever thread the player calls from.
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(MenuAdapter.this::notifyDataSetChanged);
                }
            }

            /**
             * Prepared listener: redraws the rows without stopping playback.
             */
            private void onStatusUpdated(String key, String what, String extra) {
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(MenuAdapter.this::notifyDataSetChanged);
                }
            }

            /**
             * The player key joins the position and the URL, so position 3 with URL "u" gives
             * "3u"; the same song at two positions gets two keys, and only the tapped row shows
             * the gif.
             */
            @OnClick(R.id.tvc_play)
            public void remove() {
                // The icon is reset to static first and may be switched to the gif by the check
                // below.
                tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
                if (AudioPlayer.getInstance(getContext()).isCurrent(this.position + songs.get(this.position).online_url)) {
                    tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
                } else {
                    ShiqiUtils.showPlayingGif(getContext(), tvc_play);
                }
                // The previous row's listener is removed before the new one is added, so events
                // from an earlier row do not pile up.
                AudioPlayer.getInstance(getContext()).removeListener(rowListener);
                rowListener = (key, what, extra) -> onDataUpdated(key, what, extra);
                AudioPlayer.getInstance(getContext()).addListener(rowListener);
                ShiqiUtils.playMusic(getContext(), this.position + songs.get(this.position).online_url, "", songs.get(this.position).online_url);
                // Registered after playMusic is called, with a lambda bound to this holder.
                AudioPlayer.getInstance(getContext()).setPreparedListener((key, what, extra) -> onStatusUpdated(key, what, extra));
            }
        }

        /**
         * Follows songs directly, so songs must not be null whenever the list lays out.
         */
        @Override
        public int getItemCount() {
            return songs.size();
        }

        /**
         * Inflated with attachToRoot false, because RecyclerView attaches row views itself.
         */
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_manager_item, parent, false);
            com.zhy.autolayout.d.b_2.a(view);
            return view;
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        /**
         * Every view is set on each bind because holders are recycled; otherwise a row would keep
         * another song's cover, text, selection mark or icon.
         */
        @Override
        public void onBindViewHolder(@NonNull DefaultViewHolder holder, @SuppressLint("RecyclerView") int adapterPosition) {
            holder.position = adapterPosition;
            holder.iv_icon.setVisibility(View.GONE);
            holder.iv_avator.setVisibility(View.GONE);
            holder.iv_avator2.setVisibility(View.VISIBLE);
            Song song = songs.get(adapterPosition);
            holder.tv_titile.setText(song.name);
            holder.tv_titile.setVisibility(View.VISIBLE);
            holder.tv_des.setVisibility(View.VISIBLE);
            //显示播放图标
            holder.tvc_play.setVisibility(View.VISIBLE);

            // With no image URL, the bitmap is cleared so a recycled row does not show an old
            // cover.
            if (!StringUtils.isEmpty(song.image)) {
                Picasso.with(getContext()).load(song.image).into(holder.iv_avator2);
            } else {
                holder.iv_avator2.setImageBitmap(null);
            }
            holder.tvc_remove.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(song.singer)) {
                holder.tv_des.setText(song.singer);
            } else {
                holder.tv_des.setText("");
            }
            holder.iv_select.setVisibility(View.VISIBLE);
            // The selection mark comes from selectedSongs by URL, so rows with the same URL are
            // marked together.
            if (selectedSongs.containsKey(song.online_url)) {
                holder.iv_select.setImageResource(R.drawable.gouxuankuang_icon_06);
            } else {
                holder.iv_select.setImageResource(R.drawable.gouxuankuang_icon_03);
            }
            //播放图标显示状态
            if (AudioPlayer.getInstance(getContext()).isCurrent(adapterPosition + songs.get(adapterPosition).online_url)) {
                // Shows the gif only when this row's position-plus-URL key is the player's current
                // one, the same key that remove builds.
                ShiqiUtils.showPlayingGif(getContext(), holder.tvc_play);
            } else {
                holder.tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
            }
        }

        /**
         * Always 0, so every row shares one layout.
         */
        @Override
        public int getItemViewType(int viewType) {
            return 0;
        }
    }
}

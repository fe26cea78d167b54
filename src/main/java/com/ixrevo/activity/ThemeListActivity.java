/*
 * Shows a pull-to-refresh list of spaces and opens an invite screen for the row that is tapped.
 * onCreate wires the list, its adapter and the scroll callbacks, then starts a first load with the
 * refresh tag. As LoadMgr's listener, loading builds a result for a tag by fetching through
 * SpaceListModel, and it sets the success flag from err_code. loadSuccess and loadFail handle
 * results for the two list tags. MenuAdapter renders rows straight from the shared spaces list, so
 * every change to that list must be followed by a notify on the wrapping adapter.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.appbar.AppBarLayout;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.SpaceListBean;
import com.ixrevo.model.SpaceListModel;
import com.ixrevo.utils.DateUtils;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.d.b_2;

import java.util.ArrayList;
import java.util.List;

public class ThemeListActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {
    @BindView(R.id.back)
    AppCompatTextView back;
    @BindView(R.id.search_view)
    SearchView search_view;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.tv_search_prompt)
    TextView tv_search_prompt;
    @BindView(R.id.lv_articles)
    LRecyclerView lv_articles;
    @BindView(R.id.all_music)
    AutoLinearLayout all_music;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    /**
     * These tags tell a full reload (0) from an appended page (1), and the callbacks ignore any
     * other tag.
     */
    int refreshTag = 0;
    int loadMoreTag = 1;
    /**
     * The id comes from the starting intent and is passed on to the invite screen; it is not used
     * to filter this list.
     */
    long spaceId;

    private MenuAdapter menuAdapter = null;
    List<SpaceListBean.SpacesBean> spaces = new ArrayList<>();
    private LRecyclerViewAdapter adapter = null;
    /**
     * This is the paging cursor. It is reset to empty on refresh, and load more only sends a
     * request while it is non-empty.
     */
    String cursor = "";
    int pageSize = 10;

    @OnClick({R.id.back})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        // Both list tags stop the pull or load-more indicator. Only a refresh drops the old rows,
        // so a load-more result is appended after them.
        if (loadBean.tag == refreshTag || loadBean.tag == loadMoreTag) {
            lv_articles.refreshComplete();
            if (loadBean.tag == refreshTag) {
                spaces.clear();
            }
            SpaceListBean bean = (SpaceListBean) loadBean.t;
            // A null result adds nothing, but the list is still redrawn.
            if (bean != null) {
                spaces.addAll(bean.spaces);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // On failure the indicator stops and the rows already shown are kept.
        if (loadBean.tag == refreshTag || loadBean.tag == loadMoreTag) {
            lv_articles.refreshComplete();
        }
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        // For any other tag the returned LoadBean carries only the tag, with no data attached.
        if (tag == refreshTag || tag == loadMoreTag) {
            SpaceListModel spaceListModel = new SpaceListModel(this);
            SpaceListBean spaceListBean = spaceListModel.fetchSpaceList();
            loadBean.t = spaceListBean;
            // An err_code of 0 marks success. Any other code, for example 1, sets isSucc to false
            // while t still holds the response.
            if (spaceListBean.err_code == 0) {
                loadBean.isSucc = true;
            } else {
                loadBean.isSucc = false;
            }
        }
        return loadBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_theme_search);
        ButterKnife.bind(this);
        setCenterText("我参与的小圈");
        // spaceId falls back to -1 when the starting intent carries no space_id.
        spaceId = getIntent().getLongExtra("space_id", -1);
        lv_articles.setLayoutManager(new LinearLayoutManager(this));
        lv_articles.setHasFixedSize(true);
        lv_articles.setItemAnimator(new DefaultItemAnimator());
        lv_articles.setPullRefreshEnabled(true);
        lv_articles.setLoadMoreEnabled(true);
        menuAdapter = new MenuAdapter();
        lv_articles.setEmptyView(tv_empty);
        // The search view is expanded and then cleared of focus. After that the app bar, the empty
        // text and the search prompt are hidden, and only the list container is shown.
        search_view.onActionViewExpanded();
        adapter = new LRecyclerViewAdapter(this, menuAdapter);
        search_view.setOnSearchClickListener((view) -> {

        });
        search_view.clearFocus();
        appbar.setVisibility(View.GONE);
        tv_empty.setVisibility(View.GONE);
        tv_search_prompt.setVisibility(View.GONE);
        all_music.setVisibility(View.VISIBLE);

        lv_articles.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onLoadMore() {
                // Load more does nothing on an empty list, because there is no page yet to extend.
                if (spaces != null && spaces.size() > 0) {
                    // without a cursor there is no further page to fetch
                    if (TextUtils.isEmpty(cursor)) {
                        lv_articles.refreshComplete();
                        return;
                    }
                    LoadMgr.getInstance().load(ThemeListActivity.this, loadMoreTag);
                }

            }

            @Override
            public void onRefresh() {
                // Clearing the cursor here keeps load more from requesting until a cursor is set
                // again.
                cursor = "";
                LoadMgr.getInstance().load(ThemeListActivity.this, refreshTag);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(View view, int position) {
                // position indexes spaces directly. The row id is sent as a String under space_id,
                // and this screen's own spaceId is sent as a long under space_id_share.
                SpaceListBean.SpacesBean spacesBean = spaces.get(position);
                Intent intent = new Intent(ThemeListActivity.this, ThemeAuthorInviteActivity.class);
                intent.putExtra("space_id", spaces.get(position).id + "");
                intent.putExtra("space_id_share", spaceId);
                ShiqiUtils.startActivity(ThemeListActivity.this, intent);
            }

            public void onItemLongClick(View view, int position) {
            }
        });

        lv_articles.setAdapter(adapter);

        // The first fetch uses the refresh tag, so its result replaces the list just as a pull
        // refresh does.
        LoadMgr.getInstance().load(this, this, true, refreshTag);
    }

    /**
     * This is the row adapter that LRecyclerViewAdapter wraps. It holds no data of its own and
     * reads the activity's spaces list for both the item count and the row content.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_search_item, parent, false);
            b_2.e(view);
            return view;
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View contentView, int viewType) {
            return new DefaultViewHolder(contentView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DefaultViewHolder holder, int position) {
            SpaceListBean.SpacesBean spacesBean = spaces.get(position);
            holder.tv_title.setText(spacesBean.name);
            String bg_url = spacesBean.bg_url;
            // An empty URL or the literal text "null" falls back to a fixed default image resized
            // to 192x254. A real URL is loaded at 120x120.
            if (TextUtils.isEmpty(bg_url) || "null".equals(bg_url)) {
                Picasso.with(ThemeListActivity.this).load("http://www.publisher.example").resize(192, 254).into(holder.iv_pic);
            } else {
                Picasso.with(ThemeListActivity.this).load(bg_url).resize(120, 120).into(holder.iv_pic);
            }
            holder.tv_article_count.setText("文章： " + spacesBean.total_article);
            holder.tv_author_count.setText("人数： " + spacesBean.total_member);
            holder.tv_date.setText(DateUtils.Companion.toMinuteString(spacesBean.ctime));
        }

        public void remove() {


        }

        /**
         * This only redraws and removes no rows, because the data lives in the activity's list.
         */
        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return spaces.size();
        }

        /**
         * Holds the five row views, which ButterKnife's binding fills in when the holder is
         * created.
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
}

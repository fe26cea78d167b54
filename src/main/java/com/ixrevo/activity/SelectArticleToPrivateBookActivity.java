/*
 * Lists articles page by page, lets the user pick some or all of them, and submits the pick
 * through appendBookContents or createBookFromTopic depending on bookMode. Each load goes through
 * LoadMgr with an integer tag: 1 reloads from the start, 2 appends the next page and 3 submits the
 * selection. loading(tag) makes the request, and loadSuccess or loadFail updates the list or
 * reports the result. The selection lives in two shared pieces of state: the selectAll flag and
 * the selectedArticles map keyed by article_id. The row binder reads them, and the toggle button,
 * taps on a row's icon and page loads change them. A successful submit posts an event and closes
 * the screen.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenu;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.BookModle;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectArticleToPrivateBookActivity extends BaseAppCompatActivity implements LoadMgr.NecessaryLoadListener {

    @BindView(R.id.lrv_list)
    LRecyclerView data_list;
    @BindView(R.id.tv_empty_view)
    TextView tv_empty_view;
    @BindView(R.id.btn_addToDraft)
    AppCompatButton btn_addToDraft;
    LRecyclerViewAdapter lRecyclerAdapter;
    /**
     * Cursor for the next page, taken from each successful page load. An empty value means there
     * is no further page, so load-more stops, and a refresh resets it to start over.
     */
    String pageCursor = "";
    /**
     * Page size, sent to the server as a string.
     */
    int pageSize = 10;
    /**
     * Chooses how setArticle shows the status label; with its value "1" the label is hidden.
     */
    String listType = "1";
    DataAdapter dataAdapter;
    @BindView(R.id.btn_addToBook)
    AppCompatButton btn_addToBook;
    List<Article> articles = new ArrayList<>();
    /**
     * Articles picked one by one, keyed by article_id, so picking the same id again replaces the
     * entry instead of duplicating it. While selectAll is true, rows show as picked whatever this
     * map holds.
     */
    Map<String, Article> selectedArticles = new HashMap<>();
    //是否全选
    boolean selectAll = false;
    //为true时添加到书中，否则添加到草稿
    boolean bookMode = false;
    /**
     * Book id from the launching intent, passed to every article query, to both submit requests
     * and to the detail screen.
     */
    private String bookId;


    /**
     * The label shows the action the next tap takes: 取消全选 while selectAll is on, 全选 otherwise.
     */
    private void updateSelectAllButton() {
        if (selectAll) {
            btn_addToDraft.setText("取消全选");
        } else {
            btn_addToDraft.setText("全选");
        }
    }

    /**
     * Sets up the list with pull-to-refresh and load-more, both feeding LoadMgr, and wires row
     * taps to the detail screen. It ends by putting the list into its refreshing state.
     */
    private void initView() {
        data_list.setLayoutManager(new LinearLayoutManager(this));
        data_list.setHasFixedSize(true);
        data_list.setItemAnimator(new DefaultItemAnimator());
        data_list.setPullRefreshEnabled(true);
        data_list.setLoadMoreEnabled(true);
        data_list.setEmptyView(tv_empty_view);
        dataAdapter = new DataAdapter();
        lRecyclerAdapter = new LRecyclerViewAdapter(this, dataAdapter);
        data_list.setSwipeMenuCreator(swipeMenuCreator);
        data_list.setAdapter(lRecyclerAdapter);
        data_list.setLScrollListener(new LRecyclerViewScrllLisnter() {

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Load-more requests tag 2 only when the last page returned a cursor. After a page
                // with an empty cursor it just ends the load-more indicator.
                if (!TextUtils.isEmpty(pageCursor)) {
                    LoadMgr.getInstance().load(SelectArticleToPrivateBookActivity.this, 2);
                } else {
                    data_list.refreshComplete();
                }
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // The cursor is cleared before the tag 1 load so the query starts from the first
                // page.
                pageCursor = "";
                LoadMgr.getInstance().load(SelectArticleToPrivateBookActivity.this, 1);
            }
        });
        lRecyclerAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's article is opened in AuditingActivity with its ids, its type
                // and the book id.
                Article article = articles.get(position);
                Intent intent = new Intent(SelectArticleToPrivateBookActivity.this, AuditingActivity.class);
                intent.putExtra("book_id", bookId);
                intent.putExtra("item_user_id", article.user_id);
                intent.putExtra("id", article.article_id);
                intent.putExtra("type", article.type);
                ShiqiUtils.startActivity(SelectArticleToPrivateBookActivity.this, intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        data_list.setRefreshing(true);
    }

    @Override
    public void loadFail(LoadBean result) {
        // Tags 1 and 2 end the spinner. A failed refresh also empties the list, while a failed
        // load-more keeps the rows already shown.
        switch (result.tag) {
            case 1:
            case 2:
                data_list.refreshComplete();
                if (1 == result.tag) {
                    articles.clear();
                }
                dataAdapter.notifyDataSetChanged();
                break;
            case 3: {
                String errMessage = "操作失败";
                // For a failed submit, the server's err_msg is shown when present, otherwise the
                // default failure text.
                if (result.t != null) {
                    RequestStatus requestStatus = (RequestStatus) result.t;
                    if (!TextUtils.isEmpty(requestStatus.err_msg))
                        errMessage = requestStatus.err_msg;
                }
                ToastUtils.showToast(SelectArticleToPrivateBookActivity.this, errMessage);

            }
            break;
        }
    }

    @Override
    public void loadSuccess(LoadBean result) {
        switch (result.tag) {
            case 1:
            case 2: {
                // On tag 1 the list is replaced; on tag 2 the page is appended. While selectAll is
                // on, every new article is also put in selectedArticles, so the map keeps up with
                // the loaded rows.
                List<Article> page = (List<Article>) result.t;
                if (result.tag == 1) {
                    articles.clear();
                }
                if (page != null) {
                    if (selectAll) {
                        for (Article article : page) {
                            selectedArticles.put(article.article_id, article);
                        }
                    }
                    articles.addAll(page);
                }
                data_list.refreshComplete();
                dataAdapter.notifyDataSetChanged();
                if (result.tag == 2)
                    dataAdapter.notifyDataSetChanged();
            }
            break;
            case 3: {
                ToastUtils.showToast(SelectArticleToPrivateBookActivity.this, "操作成功");
                // Only in bookMode does a non-empty book id in the response open that book for
                // reading. Long.valueOf throws NumberFormatException if that id is not numeric.
                // The screen closes after any successful submit.
                if (bookMode) {
                    RequestStatus status = (RequestStatus) result.t;
                    if (status != null) {
                        String book_id = (String) status.t;
                        if (!TextUtils.isEmpty(book_id)) {
                            Intent intent_book = new Intent(this, BookReadActivity.class);
                            intent_book.putExtra("type", "0");
                            intent_book.putExtra("id", Long.valueOf(book_id));
                            ShiqiUtils.startActivity(this, intent_book);
                        }
                    }
                }
                finish();
            }
            break;
        }
    }

    @Override
    public LoadBean loading(int tag) {
        // Runs the request for a tag and wraps its outcome; loadSuccess and loadFail read isSucc
        // and t.
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        switch (tag) {
            case 1:
            case 2: {
                // bookMode picks the list type passed to the query, "4" or "5"; page size and
                // cursor come from the fields.
                Object[] result = new BookModle(this).getArticles(bookId, bookMode ? "4" : "5", "" + pageSize, pageCursor);
                // result[0] is the next cursor and result[1] is the page of articles. A null result
                // marks the load as failed and leaves the cursor unchanged.
                if (result != null) {
                    loadBean.t = result[1];
                    pageCursor = (String) result[0];
                }
                loadBean.isSucc = result == null ? false : true;
            }
            break;
            case 3: {
                // Each selected article becomes one object in the request array. For example, two
                // picked articles with select-all off give a two-element array and the flag 0.
                JSONArray jsonArray = new JSONArray();
                try {
                    for (Map.Entry<String, Article> en : selectedArticles.entrySet()) {
                        JSONObject jo = new JSONObject();
                        Article article = en.getValue();
                        jo.put("article_id", article.article_id);
                        jo.put("type", article.type);
                        jo.put("user_id", article.user_id);
                        jo.put("material_id", article.article_id);
                        jsonArray.put(jo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // bookMode sends the array to appendBookContents, otherwise to
                // createBookFromTopic. Either response is kept in t so the handlers can read its
                // message or book id.
                if (bookMode) {
                    RequestStatus requestStatus = new BookModle(this).appendBookContents(bookId, selectAll ? 1 : 0, jsonArray);
                    loadBean.isSucc = requestStatus.isSuccess;
                    loadBean.t = requestStatus;
                } else {
                    RequestStatus requestStatus = new BookModle(this).createBookFromTopic(bookId, selectAll ? 1 : 0, jsonArray);
                    loadBean.isSucc = requestStatus.isSuccess;
                    loadBean.t = requestStatus;
                }
            }
            break;
        }
        return loadBean;
    }

    @Override
    public void loadPre(int tag) {

    }

    @OnClick({R.id.btn_addToDraft, R.id.btn_addToBook})
    public void onClickBtn(View view) {

        // Both buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.btn_addToDraft:
                // Leaving select-all empties the map, so nothing stays picked. Entering it keeps
                // earlier single picks.
                if (selectAll) {
                    selectedArticles.clear();
                }
                selectAll = !selectAll;
                updateSelectAllButton();
                dataAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_addToBook:
                // Submit is refused when no article is loaded, or when nothing is picked and
                // select-all is off. Otherwise tag 3 runs behind a progress dialog.
                if (articles == null || articles.size() == 0) {
                    ToastUtils.showToast(this, "暂无数据！");
                    return;
                }
                if (!selectAll && selectedArticles.size() == 0) {
                    ToastUtils.showToast(this, "请先选择！");
                    return;
                }

                LoadMgr.getInstance().loadWithDialog(SelectArticleToPrivateBookActivity.this
                        , this, true, 3, "叮！内容智能排版中...");
                break;
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        }
    };

    /**
     * Adapter over the shared articles list. Rows read selectAll and selectedArticles to draw
     * their check icon, and each change to either is followed by a full notifyDataSetChanged.
     */
    public class DataAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return articles.size();
        }

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new ArticleViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderRaw, @SuppressLint("RecyclerView") int position) {
            ArticleViewHolder holder = (ArticleViewHolder) holderRaw;
            // The bound position is stored on the holder because select() looks up the article by
            // it when the icon is tapped.
            holder.position = position;
            setArticle(holder, position);
            holder.arl_content.setVisibility(View.VISIBLE);
            holder.arl_prompt.setVisibility(View.GONE);
            holder.iv_select.setVisibility(View.VISIBLE);
        }

        @SuppressLint("SetTextI18n")
        private void setArticle(ArticleViewHolder holder, int position) {
            // Fills one row: avatar with a fallback image, formatted date, status label, title,
            // author, check icon, abstract and up to three images.
            Article article = articles.get(position);
            if (!TextUtils.isEmpty(article.author_avatar)) {
                Picasso.with(SelectArticleToPrivateBookActivity.this).load(article.author_avatar).into(holder.iv_avator);
            } else {
                Picasso.with(SelectArticleToPrivateBookActivity.this).load(R.mipmap.img_03).into(holder.iv_avator);
            }
            String date = article.date;
            // If formatting fails, the raw date string is shown as is.
            try {
                date = DateUtils.timestampToDate(date, "yyyy/MM/dd HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_time.setText(date);
            String status = article.type;
            // Status text depends on listType. For "3" it comes from the article type, and for
            // type "3" from review_status, where any value other than "0" reads as 待收录.
            if ("3".equals(listType)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                if ("1".equals(status)) {
                    holder.tv_status.setText("已收录");
                } else if ("2".equals(status)) {
                    holder.tv_status.setText("草稿");
                } else if ("3".equals(status)) {
                    if ("0".equals(article.review_status)) {
                        holder.tv_status.setText("未收录");
                    } else if ("1".equals(article.review_status)) {
                        holder.tv_status.setText("待收录");
                    } else {
                        holder.tv_status.setText("待收录");
                    }
                } else
                    holder.tv_status.setText("");
            } else if ("2".equals(listType)) {
                if ("1".equals(article.review_type)) {
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText("更新");
                } else {
                    holder.tv_status.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.tv_status.setVisibility(View.INVISIBLE);
            }
            holder.tv_title.setText(Html.fromHtml(article.title));
            holder.tv_createTime.setText(article.author_name + "/" + "文");
            // A row shows as picked when its id is in the map or select-all is on.
            if (selectedArticles.containsKey(article.article_id) || selectAll)
                holder.iv_select.setImageResource(R.drawable.gouxuankuang_icon_06);
            else
                holder.iv_select.setImageResource(R.drawable.gouxuankuang_icon_03);
            //摘要
            holder.tv_des.setVisibility(View.GONE);
            holder.tv_abstract.setText(Html.fromHtml(article.getAbstractX()));
            //图片
            holder.ll_img.removeAllViews();
            // The image views were just removed because recycled rows keep those of their previous
            // article. With no URLs, the row ends here.
            if (article.getImg_urls() == null || article.getImg_urls().size() <= 0) {
                return;
            }
            // index counts only non-empty URLs, so at most three images are added. For URLs a, "",
            // b, c, d the row shows a, b and c, and the loop returns when it reaches d.
            int index = 0;
            for (String img_url : article.getImg_urls()) {
                if (index > 2) return;
                if (!TextUtils.isEmpty(img_url)) {
                    ImageView iv = new ImageView(SelectArticleToPrivateBookActivity.this);
                    iv.setPadding(10, 0, 10, 0);
                    Picasso.with(SelectArticleToPrivateBookActivity.this)
                            .load(img_url)
                            .resize(108, 108)
                            .error(R.mipmap.img_03)
                            .into(iv);
                    holder.ll_img.addView(iv);
                    index++;
                }
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses one view type.
            return 0;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auditing_article_item, parent, false);
            com.zhy.autolayout.d.b_2.a(itemView);
            return itemView;
        }

        public void clear() {

            notifyDataSetChanged();
        }

        /**
         * Holds one row's views and the row's adapter position, which is set on each bind.
         */
        class ArticleViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_select)
            ImageView iv_select;
            @BindView(R.id.tv_createTime)
            TextView tv_createTime;
            @BindView(R.id.tv_time)
            TextView tv_time;
            @BindView(R.id.tv_status)
            TextView tv_status;
            @BindView(cn.udesk.R.id.tv_title)
            TextView tv_title;
            @BindView(R.id.tv_abstract)
            TextView tv_abstract;
            @BindView(R.id.ll_img)
            AutoLinearLayout ll_img;
            @BindView(R.id.iv_avator)
            CircleImageView iv_avator;
            @BindView(R.id.arl_prompt)
            AutoLinearLayout arl_prompt;
            @BindView(R.id.arl_content)
            AutoLinearLayout arl_content;
            @BindView(R.id.tv_des)
            TextView tv_des;
            public int position;

            ArticleViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.iv_select)
            public void select() {
                // Tapping a row while select-all is on turns select-all off and picks every loaded
                // article except this one; with 10 rows loaded, tapping the third leaves 9 picked.
                // Otherwise the tap toggles this one article in the map.
                Article article = articles.get(position);
                if (selectAll) {
                    selectAll = false;

                    for (Article item : articles) {
                        selectedArticles.put(item.article_id, item);
                    }
                    selectedArticles.remove(article.article_id);
                    updateSelectAllButton();
                } else if (selectedArticles.containsKey(article.article_id)) {
                    selectedArticles.remove(article.article_id);
                } else {
                    selectedArticles.put(article.article_id, article);
                }
                // A full refresh is used because leaving select-all changes the icon on every row.
                dataAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initView, which uses them. book_id and the mode flag are read
        // before initView so any load it starts already has them.
        addContentView(R.layout.activity_select_article_to_private_book);
        ButterKnife.bind(this);
        bookId = getIntent().getStringExtra("book_id");
        // The callers say whether a private book is made, the opposite of adding to the book.
        bookMode = !getIntent().getBooleanExtra("isPrivateBook", true);
        // Registered so the event posted after a successful submit triggers a list refresh;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setCenterText("创建书");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On the shoulu_success event, the list is reloaded from the start.
     */
    public void onEventMainThread(EventAction event) {


        switch (event.action) {
            case "shoulu_success":
                data_list.forceToRefresh();
                break;
        }
    }

    @Override
    public void loadSuccessNecessary(LoadBean result) {
        switch (result.tag) {
            case 3: {
                EventAction event = new EventAction("shoulu_success", null);
                EventBus.getDefault().post(event);

            }
            break;
        }
    }

    @Override
    public void loadFailNecessary(LoadBean result) {

    }
}

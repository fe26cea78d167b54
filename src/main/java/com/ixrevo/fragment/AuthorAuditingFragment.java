/*
 * Shows a paged, swipeable list of a book's articles and handles refreshing, paging, deleting,
 * liking and re-fetching single rows. Each user action calls LoadMgr.load with a numeric tag, and
 * matching tag branches in loadPre, loading, loadSuccess and loadFail do the work and apply the
 * result: 1 is a refresh, 2 the next page, 3 a delete, 5 a like toggle, 6 an upload of pending
 * content, 7 a re-fetch of one article. The articles list, currentArticle and position are shared
 * between the adapter, those callbacks and the event handler, so an action first records which row
 * it concerns and the result branch then edits that index. contentType and pageCursor, set by
 * reload and the refresh paths, shape every list request.
 */
package com.ixrevo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.config.Constants.ActionEvents;
import com.github.jdsjlzx.interfaces.Closeable;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenu;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuItem;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.MediaUploader2;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.AuditingActivity;
import com.ixrevo.activity.GroupBookDetailActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.UploadResult;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.pw.ArtilceItemMorePW;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.d.b_2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AuthorAuditingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AuthorAuditingFragment extends Fragment implements LoadMgr.LoadListener {

    /**
     * Read from the "param1" argument in onCreate and passed to every book request and to the
     * detail screen.
     */
    String bookId;
    private View rootView;
    /**
     * The row the pending action applies to; set on click, swipe-delete, like and the more menu,
     * and cleared after a delete so later events refresh the whole list.
     */
    Article currentArticle;
    /**
     * Index into articles used by the tag 3 and tag 7 result branches; it must still be in range
     * when those results arrive, which they check.
     */
    int position;
    /**
     * Empty means start from the first page; loading replaces it with the cursor the server
     * returns, and an empty value stops further load-more requests.
     */
    String pageCursor = "";
    int pageSize = 10;
    /**
     * Sent as the content filter to getArticles; "4" and "2" also pick which badge is marked read
     * when a refresh returns nothing.
     */
    String contentType = "4";

    @BindView(R.id.tv_empty)
    ImageView tv_empty;

    public AuthorAuditingFragment() {
        // Required empty public constructor
    }

    public static AuthorAuditingFragment newInstance(String bookId, String param2) {
        AuthorAuditingFragment fragment = new AuthorAuditingFragment();
        Bundle args = new Bundle();
        args.putString("param1", bookId);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onAttach( Context context ) {
        super.onAttach(context);
    }

    @Override public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getString("param1");
        }
        // Compared with each article's user_id to decide who may see the more button, and sent
        // with like requests.
        userId = (String) SpUtils.get(getContext(), "user_id", "");
        // Registration here is matched by the unregister in onDestroy, so events keep arriving
        // while the view is torn down and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView( @NonNull LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_author_auditing, container, false);
        b_2.e(rootView);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    /**
     * Called by the list for each row to build its swipe menus.
     */
    private SwipeMenuCreator swipeMenuCreator = (menu, rightMenu, index) -> {
        addDeleteMenu(menu, rightMenu, index);
    };

    @BindView(R.id.data_list)
    LRecyclerView data_list;
    DataAdapter adapter;
    LRecyclerViewAdapter recyclerAdapter;

    private void initView() {
        // The empty view is swapped in by LRecyclerView when the adapter has no rows, and the
        // wrapping LRecyclerViewAdapter adds the header and footer used by pull-to-refresh and
        // load-more.
        data_list.setLayoutManager(new LinearLayoutManager(this.getContext()));
        data_list.setHasFixedSize(true);
        data_list.setItemAnimator(new DefaultItemAnimator());
        data_list.setPullRefreshEnabled(true);
        data_list.setLoadMoreEnabled(true);
        data_list.setEmptyView(tv_empty);
        adapter = new DataAdapter();
        recyclerAdapter = new LRecyclerViewAdapter(this.getContext(), adapter);
        data_list.setSwipeMenuCreator(swipeMenuCreator);
        data_list.setSwipeMenuItemClickListener(( closeable , index , menuIndex , direction ) -> {
            confirmDelete(closeable, index, menuIndex, direction);
        });
        data_list.setAdapter(recyclerAdapter);
        data_list.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override public void onLoadMore() {
                super.onLoadMore();
                // With no cursor there is no next page, so only the footer's loading state is
                // ended.
                if (!TextUtils.isEmpty(pageCursor)) LoadMgr.getInstance().load(AuthorAuditingFragment.this, 2);
                else data_list.refreshComplete();
            }

            @Override public void onRefresh() {
                super.onRefresh();
                // Clearing the cursor first makes the tag 1 request fetch the first page.
                pageCursor = "";
                LoadMgr.getInstance().load(AuthorAuditingFragment.this, 1);
            }
        });

        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick( View view , int position ) {
                AuthorAuditingFragment.this.position = position;
                // The bounds check skips clicks on indexes outside articles, such as rows added by
                // the wrapping adapter.
                if (articles.size() > 0 && position < articles.size()) {
                    currentArticle = articles.get(position);
                    Intent intent = new Intent(getContext(), AuditingActivity.class);
                    intent.putExtra("book_id", bookId);
                    intent.putExtra("item_user_id", currentArticle.user_id);
                    intent.putExtra("id", currentArticle.article_id);
                    intent.putExtra("type",currentArticle.type);
                    ShiqiUtils.startActivity(getContext(), intent);
                }
            }

            @Override public void onItemLongClick( View view , int position ) {
            }
        });
    }

    /**
     * Only rows whose index is 1 get a grey delete item, 160 wide and as tall as the row, in the
     * right-side menu.
     */
    private void addDeleteMenu( SwipeMenu menu , SwipeMenu rightMenu , int index ) {
        int parseColor = Color.parseColor("#888888");
        ColorDrawable drawable = new ColorDrawable(parseColor);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()).setBackgroundDrawable(drawable)
                .setText("删除").setWidth(160)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        if (index == 1) {
            rightMenu.addMenuItem(deleteItem);
        }
    }

    private void confirmDelete(Closeable closeable, int index, int menuIndex, int direction){
        closeable.smoothCloseMenu();
        // The article is captured before the dialog opens, and position is only set on confirm, so
        // cancelling leaves position unchanged.
        currentArticle = articles.get(index);

        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", "确定删除吗？");
        dialog.show();
        dialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                position = index;
                // This overload of load takes the activity and true, unlike the refresh calls, and
                // runs the delete as tag 3.
                LoadMgr.getInstance().load(AuthorAuditingFragment.this, getActivity(), true, 3);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void loadSuccess( LoadBean t ) {
        // Tags 1 and 2 share one branch: tag 1 replaces the list, tag 2 appends the next page to
        // it.
        switch ( t.tag ) {
            case 1:
            case 2:
                isLoading = false;
                List<Article> temp = (List<Article>) t.t;
                if (t.tag == 1) {
                    articles.clear();
                    if (temp == null || temp.size() == 0) {
                        // An empty first page while hosted in the group book detail screen clears
                        // that screen's new-article or new-review badge, picked by contentType.
                        if (getActivity() instanceof GroupBookDetailActivity) {
                            if ("4".equals(contentType)) {
                                ((GroupBookDetailActivity) getActivity()).markBadgeRead("new_article");
                            } else if ("2".equals(contentType)) {
                                ((GroupBookDetailActivity) getActivity()).markBadgeRead("new_review");
                            }
                        }
                    }
                }
                // A null page is treated as no rows, so a refresh with no data leaves the list
                // empty.
                if (temp != null) articles.addAll(temp);

                data_list.refreshComplete();
                adapter.notifyDataSetChanged();
                if (t.tag == 2) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // position was set when the delete was confirmed; the range check guards against
                // the list having shrunk since then.
                if (position < articles.size()) {
                    ToastUtils.showToast(getActivity(), "删除成功");
                    articles.remove(position);
                    currentArticle = null;
                    adapter.notifyDataSetChanged();
                    // currentArticle was cleared first, so when this fragment receives its own
                    // article_deleted event it takes the forceToRefresh branch rather than tag 7.
                    EventBus.getDefault().post(new EventAction("article_deleted", null));
                }
                break;
            case 6://上传中转数据到服务器
                // After an upload the whole list is reloaded from the first page.
                isDeleting = false;
                //刷新数据
                pageCursor = "";
                LoadMgr.getInstance().load(this, 1);
                break;
            case 7:
                // A returned article replaces the row at position; a null result means it could
                // not be fetched, and the row is removed.
                if (t.t != null) {
                    Article a = (Article) t.t;
                    if (position < articles.size()) {
                        articles.set(position, a);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (position < articles.size()) {
                        articles.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 5:
                // likeAction holds the state read before the toggle. For example like_cnt "5" with
                // likeAction 0 becomes "6" and status "1"; with likeAction 1, "5" becomes "4" and
                // "1" becomes "0", and the count never drops below zero.
                if (currentArticle != null && RegularUtils.isDigital(currentArticle.like_cnt)) {
                    if (likeAction == 0) {
                        currentArticle.like_cnt = (Long.valueOf(currentArticle.like_cnt) + 1) + "";
                        currentArticle.like_status = "1";
                    } else if (likeAction == 1) {
                        if (Long.valueOf(currentArticle.like_cnt) > 1) {
                            currentArticle.like_cnt = (Long.valueOf(currentArticle.like_cnt) - 1) + "";
                        } else currentArticle.like_cnt = "0";
                        currentArticle.like_status = "0";
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void loadFail( LoadBean t ) {
        // A failed first page empties the list, while a failed next page keeps what is shown; in
        // both cases the refresh or load-more indicator is stopped.
        switch ( t.tag ) {
            case 1:
            case 2:
                isLoading = false;
                data_list.refreshComplete();
                if (1 == t.tag) articles.clear();
                adapter.notifyDataSetChanged();
                break;
            case 3:
                // The server's err_msg replaces the generic failure text when the delete result
                // carries a non-empty one.
                String message = "删除失败";
                if (t.t != null && !TextUtils.isEmpty(((RequestStatus) t.t).err_msg))
                    message = ((RequestStatus) t.t).err_msg;
                ToastUtils.showToast(getActivity(), message);
                break;
            case 6:
                isDeleting = false;
                break;
        }
    }

    public class DataAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

        /**
         * Fills one row from articles[position]; every view whose state depends on the article is
         * set in both branches because holders are reused across rows.
         */
        private void setArticle( ArticleViewHolder holder , int position ) {
            Article article = articles.get(position);
            if (!TextUtils.isEmpty(article.author_avatar))
                Picasso.with(getContext()).load(article.author_avatar).into(holder.iv_avator);
            else Picasso.with(getContext()).load(R.mipmap.img_03).into(holder.iv_avator);
            String date = article.date;
            try {
                // If conversion throws, the raw date value is shown unchanged.
                date = DateUtils.timestampToDate(date, "yyyy/MM/dd HH:mm");
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            holder.tv_time.setText(date);

            // The like and reply buttons are hidden for every row, even though their icon and text
            // are still updated below.
            holder.tvc_zan.setVisibility(View.GONE);
            holder.tvc_reAnswer.setVisibility(View.GONE);
            Logger.debug("TAG", "------" + article.like_status);
            // Like status "1" shows the active like icon, and any other value shows the inactive
            // one; bounds must be set because setCompoundDrawables does not size the drawable.
            if ("1".equals(article.like_status)) {
                Drawable drawable = getResources().getDrawable(R.mipmap.dianzan_icon_on);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvc_zan.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.dianzan_icon_03);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvc_zan.setCompoundDrawables(drawable, null, null, null);
            }

            Drawable drawable = getResources().getDrawable(R.mipmap.icon_article_item_moer);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvc_del.setCompoundDrawables(drawable, null, null, null);

            if ("1".equals(article.stickied))
                holder.iv_top_zhiding.setVisibility(View.VISIBLE);
            else holder.iv_top_zhiding.setVisibility(View.GONE);

            // Role "0" sees the more button only on its own articles, role "1" on its own or any
            // article whose type is not "3", and role "2" never; with no bookShelf or another role
            // the button keeps whatever visibility the reused holder already had.
            if (bookShelf != null) {
                if ("0".equals(bookShelf.role)) {
                    if (userId.equals(article.user_id))
                        holder.tvc_del.setVisibility(View.VISIBLE);
                    else holder.tvc_del.setVisibility(View.GONE);
                } else if ("1".equals(bookShelf.role)) {
                    if (userId.equals(article.user_id) || !"3".equals(article.type))
                        holder.tvc_del.setVisibility(View.VISIBLE);
                    else holder.tvc_del.setVisibility(View.GONE);
                } else if ("2".equals(bookShelf.role))
                    holder.tvc_del.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(article.like_cnt))
                holder.tvc_zan.setText(article.like_cnt);
            else holder.tvc_zan.setText("");
            if (!TextUtils.isEmpty(article.comment_cnt))
                holder.tvc_reAnswer.setText(article.comment_cnt);
            else holder.tvc_reAnswer.setText("");

            holder.tvc_reAnswer.setClickable(false);

            if (!TextUtils.isEmpty(article.type_desc)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText(article.type_desc);
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }

            holder.tv_title.setText(Html.fromHtml(article.title));
            holder.tv_createTime.setText(article.author_name);

            holder.tv_des.setVisibility(View.GONE);

            if (!StringUtils.isEmpty(article.getAbstractX()))
                holder.tv_abstract.setText(Html.fromHtml(article.getAbstractX()));
            else holder.tv_abstract.setText("");

            // The image strip is rebuilt on every bind so a reused holder never shows another
            // row's images.
            holder.ll_img.removeAllViews();
            if (article.getImg_urls() != null) {

                int num = 0;
                for ( String img_url : article.getImg_urls() ) {
                    // Stops after three images are added; empty URLs are skipped without counting,
                    // so for ["", a, b, c, d] the strip shows a, b and c.
                    if(num > 2){
                        break;
                    }
                    if (!TextUtils.isEmpty(img_url)) {
                        ImageView iv = new ImageView(getContext());
                        iv.setPadding(10, 0, 10, 0);
                        // URLs starting with "http" load from the network, and anything else is
                        // treated as a local file path; both are resized to 108 by 108 and fall
                        // back to the placeholder on error.
                        if (img_url.startsWith("http"))
                            Picasso.with(getContext()).load(img_url).resize(108, 108).error(R.mipmap.img_03).into(iv);
                        else
                            Picasso.with(getContext()).load(new File(img_url)).resize(108, 108).error(R.mipmap.img_03).into(iv);
                        holder.ll_img.addView(iv);
                        num++;
                    }
                }
            }

            // The unsynced marker shows only for a numeric article_id whose change flag is the
            // string "true".
            if (!StringUtils.isEmpty(article.article_id) && RegularUtils.isDigital(article.article_id) && "true".equals(article.change))
                holder.tv_noSync.setVisibility(View.VISIBLE);
            else holder.tv_noSync.setVisibility(View.GONE);
        }


        public void clear() {
            notifyDataSetChanged();
        }


        @Override public int getItemCount() {
            return articles.size();
        }

        @Override
        public int getItemViewType( int position ) {
            return 0;
        }

        @Override
        public View onCreateContentView( ViewGroup viewGroup , int viewType ) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.auditing_article_item, viewGroup, false);
            b_2.a(view);
            return view;
        }

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder( View contentView , int viewType ) {
            ArticleViewHolder vh = new ArticleViewHolder(contentView);
            return vh;
        }

        @Override
        public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder , @SuppressLint("RecyclerView") int position ) {
            ArticleViewHolder vh = (ArticleViewHolder) holder;
            // The holder keeps its bound index so its click handlers know which row they act on.
            vh.position = position;
            setArticle(vh, position);
            // Every bound row shows the content area and hides the prompt area.
            vh.arl_content.setVisibility(View.VISIBLE);
            vh.arl_prompt.setVisibility(View.GONE);
        }

        class ArticleViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_des)
            TextView tv_des;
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
            @BindView(R.id.iv_top_zhiding)
            ImageView iv_top_zhiding;
            @BindView(R.id.arl_prompt)
            AutoLinearLayout arl_prompt;
            @BindView(R.id.arl_content)
            AutoLinearLayout arl_content;
            @BindView(R.id.tvc_zan)
            TextViewClick tvc_zan;
            @BindView(R.id.tvc_reAnswer)
            TextViewClick tvc_reAnswer;
            @BindView(R.id.tvc_del)
            TextViewClick tvc_del;
            @BindView(R.id.tv_noSync)
            ImageView tv_noSync;

            /**
             * Set on each bind, so it reflects the adapter index of the last bind, not a stable
             * article identity.
             */
            public int position;//所在的position

            ArticleViewHolder( View itemView ) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.tvc_del)
            public void delete() {
                // Recording the index and article on the fragment lets the popup's callbacks and
                // the tag 7 result find the row again.
                if (position >= articles.size()) return;
                AuthorAuditingFragment.this.position = position;
                currentArticle = articles.get(position);

                // Full management rights are passed to the popup only for role "1" while viewing
                // content type "4".
                boolean powerOfAll = "1".equals(bookShelf.role) && "4".equals(contentType);
                ArtilceItemMorePW morePW = new ArtilceItemMorePW(getActivity());
                morePW.show(currentArticle, position, bookId, "1".equals(currentArticle.stickied), powerOfAll, articles);
                morePW.setListener(new ArtilceItemMorePW.ArticleActionListener() {
                    @Override
                    public void onTopChanged( int position ) {
                        // A change to pinning can reorder rows, so the whole list is reloaded
                        // rather than patched.
                        data_list.forceToRefresh();
                    }

                    @Override
                    public void onDeleted( int position ) {
                        if (position < articles.size()) {
                            // Rows with change "false" and a positive id, or with a negative id,
                            // are removed locally; any other row is re-fetched through tag 7 and
                            // replaced or removed by that result.
                            if ("false".equals(currentArticle.change) && Long.valueOf(currentArticle.article_id) > 0 || Long.valueOf(currentArticle.article_id) < 0) {
                                articles.remove(position);
                                currentArticle = null;
                                adapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new EventAction("article_deleted", null));
                            } else {
                                LoadMgr.getInstance().load(AuthorAuditingFragment.this, 7);
                            }

                        }
                    }
                });
            }

            @OnClick(R.id.tvc_reAnswer)
            public void tvc_reAnswer() {
            }

            @OnClick(R.id.tvc_zan)
            public void zan() {
                // The article is captured before the request because the tag 5 result updates
                // currentArticle's count and status in place.
                currentArticle = articles.get(position);
                LoadMgr.getInstance().load(AuthorAuditingFragment.this, getActivity(), true, 5);
            }

        }
    }

    /**
     * Stays -1 until the first like request; set by loading for tag 5 and read by loadSuccess to
     * choose increment or decrement.
     */
    int likeAction = -1;
    String userId;

    /**
     * Builds the item description for the like requests from currentArticle; item_id and user_id
     * are parsed as numbers and share_id is always -1.
     */
    private String buildArticleJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", Long.valueOf(currentArticle.item_id));
            json.put("share_id", -1);
            json.put("nickname", SpUtils.get(getContext(), "NICKNAME", "") + " ");
            json.put("user_id", Long.valueOf(currentArticle.user_id));
            json.put("item_type", currentArticle.item_type);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        return json.toString();
    }

    List<Article> articles = new ArrayList<>();
    public boolean isLoading = false;

    @Override
    public LoadBean loading( int tag ) {
        LoadBean loadBean = new LoadBean<>();
        loadBean.tag = tag;
        if (tag == 1 || tag == 2) {
            Object[] result = new BookModle(getContext()).getArticles(bookId, contentType, pageSize + "", pageCursor);
            if (result != null) {
                loadBean.t = result[1];
                // result[0] is the next cursor and result[1] the page of articles; a null result
                // marks the load as failed and leaves the cursor unchanged.
                pageCursor = (String) result[0];
            }
            loadBean.isSucc = result != null;
        } else if (tag == 3) {
            if (currentArticle != null) {
                // With no currentArticle the bean keeps its default success flag and no payload.
                RequestStatus requestStatus = new BookModle(getContext()).deleteArticle(bookId, currentArticle.user_id, currentArticle.type, currentArticle.article_id);
                loadBean.isSucc = requestStatus.isSuccess;
                loadBean.t = requestStatus;
            }
        } else if (tag == 5) {//点赞
            // The current like state is read first; only a state of 0 or 1 leads to a write, which
            // sends 0 when the state is 1 and 1 otherwise.
            likeAction = new BookModle(getContext()).getItemLike(2, userId, buildArticleJson());
            if (likeAction == 0 || likeAction == 1) {
                loadBean.isSucc = new BookModle(getContext()).setItemLikeStatus(2, userId, buildArticleJson(), likeAction == 1 ? 0 : 1);
            }
        } else if (tag == 6) {//上传中转数据到服务器
            boolean succ = false;
            if (currentArticle != null) {
                // With a selected article only it is uploaded; otherwise every article with a
                // negative numeric id or pending tempContent is uploaded.
                succ = uploadArticle(currentArticle, succ);
            } else {
                for ( Article article : articles ) {
                    if (!StringUtils.isEmpty(article.article_id) && RegularUtils.isDigital(article.article_id) && Long.valueOf(article.article_id) < 0 || !StringUtils.isEmpty(article.tempContent)) {
                        succ = uploadArticle(article, succ);
                    }
                }
            }

            loadBean.isSucc = succ;
        } else if (tag == 7) {//获取单个作品详情
            if (currentArticle != null) {
                Article result = new BookModle(getContext()).getArticleOne(bookId, currentArticle.user_id, currentArticle.type, currentArticle.article_id);
                // Success is reported even when the fetch returns null, so the null case reaches
                // the removal path in loadSuccess.
                loadBean.isSucc = true;
                loadBean.t = result;
            }
        }
        return loadBean;
    }

    /**
     * Uploads one article's content and saves it, returning true if succ was already true or this
     * article succeeded; for example false, false, true across three articles ends as true.
     */
    private boolean uploadArticle( Article x, boolean succ ) {
        boolean itemSucc = false;
        //上传中转文件
        if (!StringUtils.isEmpty(x.tempContent)) x.content = x.tempContent;
        String newContent = x.content;
        UploadResult uploadResult = new MediaUploader2(getContext()).uploadContent(newContent);
        if (uploadResult.isSuc) {
            // The save is sent with the content returned by the uploader, not the original text.
            newContent = uploadResult.content;

            //更新作品
            RequestStatus updateStatus = new BookModle(getContext())
                    .saveArticle(bookId, x.type, x.article_id, "1", "",
                    "", "", "", "", x.getTitle(), x.date + "",
                    newContent, "", "0", null, x.user_id);

            if (updateStatus.isSuccess) itemSucc = true;
        }
        if (!succ && itemSucc) {
            succ = true;
        }
        return succ;
    }

    boolean firstLoad = true;

    /**
     * Sets the content filter used by later list requests; tag 0 triggers a full refresh, and any
     * other tag loads the next page when a cursor is present.
     */
    public void reload( int tag, String contentType ) {
        this.contentType = contentType;
        if (tag == 0) {
            // The first call starts the refresh animation, and later calls use forceToRefresh.
            if (firstLoad) {
                firstLoad = false;
                data_list.setRefreshing(true);
            } else data_list.forceToRefresh();
        } else if (!TextUtils.isEmpty(pageCursor)) LoadMgr.getInstance().load(this, 2);
    }

    @Override public void loadPre( int tag ) {
        // The flags set here are cleared again by the matching branches in loadSuccess and
        // loadFail.
        if (tag == 1 || tag == 2) {
            isLoading = true;
        } else if (tag == 6) {
            isDeleting = true;
        }
    }

    boolean isDeleting = false;
    /**
     * Supplied from outside through setBookShelf; its role decides who sees the more button and
     * what the popup allows.
     */
    BookShelf bookShelf;

    public void setBookShelf( BookShelf b ) {
        this.bookShelf = b;
    }

    /**
     * Edits, comments, likes, cancelled audits, inclusion and deletions re-fetch only the selected
     * article through tag 7 when one is set, and reload the whole list otherwise; a newly added
     * article always reloads the list.
     */
    public void onEventMainThread( EventAction action ) {
        if (action.action.equals("edit_book_success") || action.action.equals(ActionEvents.commentSuccessAction) || action.action.equals(ActionEvents.likeSuccessAction)) {
            if (currentArticle != null) {
                LoadMgr.getInstance().load(this, 7);
            } else data_list.forceToRefresh();
        } else if (action.action.equals(AuditingActivity.ACTION_DELETE_AUDITING_CANCEL) || action.action.equals("shoulu_success")) {
            if (currentArticle != null) {
                LoadMgr.getInstance().load(this, 7);
            } else data_list.forceToRefresh();
        } else if (action.action.equals("article_deleted")) {
            if (currentArticle != null) {
                LoadMgr.getInstance().load(this, 7);
            } else data_list.forceToRefresh();
        } else if (action.action.equals("add_article_success")) {
            data_list.forceToRefresh();
        }
    }
}

/*
 * Shows the current user's liked books and articles in a pull-to-refresh list and opens the
 * matching screen when a row is tapped. The fragment is its own LoadMgr listener: loading with tag
 * 1 fetches the like list for userId into fetchedLikes, and loadSuccess copies that into likeList.
 * MenuAdapter reads likeList for its counts and its rows. When a row's item has no details yet,
 * binding it calls fetchItemDetail, which fills that MsgLike in place and redraws the one row.
 * onCreateView must bind the views, build the adapters and read userId before the first load
 * starts.
 */
package com.ixrevo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.ArticleDetailActivity;
import com.ixrevo.activity.AuditingActivity;
import com.ixrevo.activity.BookReadActivity;
import com.ixrevo.activity.LongArticleDetialActivity;
import com.ixrevo.activity.ShortArticleDetailActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.MsgLike;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.CommentModel;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.d.b_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyZanFragment extends Fragment implements LoadMgr.LoadListener {

    @BindView(R.id.lrv_activity)
    LRecyclerView      lrv_activity;
    @BindView(R.id.tv_empty_view)
    TextView           tv_empty_view;
    /**
     * Wraps menuAdapter and adds click handling. The recycler receives this wrapper only in
     * loadSuccess, so rows appear after the first successful load.
     */
    private LRecyclerViewAdapter lRecyclerAdapter = null;
    private MenuAdapter          menuAdapter      = null;
    List<MsgLike> likeList = new ArrayList<>();
    /**
     * Result of the last tag 1 loading call, passed from loading to loadSuccess and emptied there
     * after it is copied. It is null when the fetch returned nothing.
     */
    List<MsgLike> fetchedLikes;
    /**
     * Index that is removed from likeList when a tag 2 load succeeds.
     */
    int pendingRemovePos = 0;
    String userId;/*当前用户id*/

    /**
     * Loads one liked item's details and writes them into the MsgLike itself, so the next bind of
     * that row reads the filled fields. On success the item is marked isHasContent, and a 404
     * marks it isDeleted; either flag stops onBindViewHolder from calling here again for that
     * item. Any other failure leaves both flags false, so every later bind of the row sends the
     * request again. position is the index captured at bind time, and it is the row that gets
     * redrawn.
     */
    private void fetchItemDetail(final MsgLike item, final int position) {//补全喜欢的文章或书籍的信息
        LoadMgr.getInstance().load(new LoadMgr.LoadListener() {
            @Override
            public void loadPre(int tag) {

            }

            @Override
            public LoadBean loading(int tag) {
                LoadBean loadBean = new LoadBean();
                loadBean.tag = tag;
                CommentModel commentModel = new CommentModel(getContext());
                String s = commentModel.fetchCommentList(item.item_id, item.item_type,"", userId);
                RequestStatus status = new RequestStatus();
                status.paraseJson(s);
                if (status.isSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        //补全赞的文章的信息
                        item.isHasContent = true;
                        item.title = jsonObject.optString("title");
                        item.thumnail = jsonObject.optString("thumbnail");
                        item.book_article_type = jsonObject.optString("book_article_type");
                        item.book_id = jsonObject.optString("book_id");
                        item.user_id = jsonObject.optString("user_id");
                        item.editor_type = jsonObject.optInt("editor_type");
                        item.space_id = jsonObject.optLong("space_id");
                        // Book entries carry an author, so content holds the author when that key
                        // exists and the abstract otherwise. optString returns an empty string for
                        // a missing key.
                        if (jsonObject.has("author")) {
                            item.content = jsonObject.optString("author");
                        } else {
                            item.content = jsonObject.optString("abstract");
                        }
                    } catch (Exception e) {
                    }
                } else if (status.err_code == 404) {
                    item.isDeleted = true;
                }
                // Reported as success only when the item was filled in or marked deleted, so a
                // failure does not redraw the row.
                loadBean.isSucc = item.isHasContent || item.isDeleted;
                return loadBean;
            }

            @Override
            public void loadSuccess(LoadBean bean) {
                menuAdapter.notifyItemChanged(position);
            }

            @Override
            public void loadFail(LoadBean bean) {

            }
        });
    }

    /*
 * 初始化控件
 */
    private void initViews() {
        /*设置空视图背景*/
        tv_empty_view.setBackgroundResource(R.mipmap.zan_empty);
        lrv_activity.setLayoutManager(new LinearLayoutManager(getActivity()));
        lrv_activity.setHasFixedSize(true);
        lrv_activity.setItemAnimator(new DefaultItemAnimator());
        menuAdapter = new MenuAdapter();
        lrv_activity.setEmptyView(tv_empty_view);
        lRecyclerAdapter = new LRecyclerViewAdapter(getActivity(), menuAdapter);

        lrv_activity.setPullRefreshEnabled(true);

        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {//设置item点击监听事件
            @Override
            public void onItemClick(View view, final int position) {
                MsgLike like = likeList.get(position);
                String item_type = like.item_type;
                String item_id = like.item_id;
                // This userId is the liked item's owner and shadows the fragment field that holds
                // the current user.
                String userId = like.user_id;
                String book_id = like.book_id;
                String book_article_type = like.book_article_type;
                boolean isDeleted = like.isDeleted;
                if (!isDeleted) {//当赞的文章或者是书籍没有被删除的时候，允许点击查看具体的
                    // Dispatch by item_type: book opens the reader, article opens the article
                    // screen, and space_ prefixed types open a short or long article screen. Any
                    // other type opens the auditing screen only when book_id, owner and
                    // book_article_type are all non-empty; otherwise a toast is shown.
                    if ("book".equals(item_type)) {
                        Intent intent = new Intent(getActivity(), BookReadActivity.class);
                        // Book ids are passed as Long, as the reader reads them. A non-numeric item_id
                        // throws NumberFormatException here.
                        intent.putExtra("id", Long.valueOf(item_id));
                        ShiqiUtils.launchActivity(getActivity(), intent, false);
                    } else if ("article".equals(item_type)) {
                        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                        intent.putExtra("id", item_id);
                        intent.putExtra("isHasContent", true);
                        ShiqiUtils.launchActivity(getActivity(), intent, false);
                    } else if (item_type.startsWith("space_")) {
                        Intent intent = new Intent(getActivity(), ShortArticleDetailActivity.class);
                        // editor_type 1 selects the long article screen. Any other value keeps the
                        // short one, including the 0 that optInt gives for a missing key.
                        if (like.editor_type == 1)
                            intent = new Intent(getActivity(), LongArticleDetialActivity.class);
                        intent.putExtra("space_id", like.space_id);
                        intent.putExtra("article_id", Long.valueOf(item_id));
                        ShiqiUtils.launchActivity(getActivity(), intent, false);
                    } else if (!TextUtils.isEmpty(book_id) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(book_article_type)) {
                        Intent intent = new Intent(getContext(), AuditingActivity.class);
                        intent.putExtra("book_id", book_id);
                        intent.putExtra("item_user_id", userId);
                        intent.putExtra("id", item_id);
                        intent.putExtra("type", book_article_type);
                        intent.putExtra("isCanShouLu", false);
                        // Unlike the other branches, this one starts the activity directly rather
                        // than through ShiqiUtils.launchActivity.
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(getContext(), "内容不存在，无法查看");
                    }
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
                //长按没有删除功能
            }
        });
        /*设置刷新监听*/
        lrv_activity.setLScrollListener(new LRecyclerViewScrllLisnter() {

            @Override
            public void onRefresh() {
                Logger.error("TAG", "---onRefresh");
                // Pull-to-refresh reruns the tag 1 load through the two-argument overload. Its
                // result reaches loadSuccess or loadFail, and both of those call refreshComplete.
                LoadMgr.getInstance().load(MyZanFragment.this, 1);
            }
        });
    }


    @Override
    public void loadPre(int tag) {

    }


    /**
     * Stores the two values in the arguments bundle under the keys param1 and param2.
     */
    public static MyZanFragment newInstance(String param1, String param2) {
        MyZanFragment fragment = new MyZanFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadFail(LoadBean result) {
        // Only the list load stops the refresh indicator. likeList is not touched, so a failed
        // refresh keeps the rows that were already shown.
        if (result.tag == 1) {
            lrv_activity.refreshComplete();
            menuAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void loadSuccess(LoadBean result) {
        // Tag 1 replaces the list with the fetched likes, and tag 2 removes the row at
        // pendingRemovePos. Any other tag does nothing.
        switch (result.tag) {
            case 1:
                likeList.clear();
                likeList.addAll(fetchedLikes);
                // likeList now holds its own references to the elements, so clearing fetchedLikes
                // here does not empty the rows on screen.
                fetchedLikes.clear();
                // Setting the adapter here is what first attaches the list to the recycler. Later
                // refreshes set the same wrapper again.
                lrv_activity.setAdapter(lRecyclerAdapter);
                menuAdapter.notifyDataSetChanged();
                lrv_activity.refreshComplete();
                break;
            case 2:
                likeList.remove(pendingRemovePos);
                lrv_activity.setAdapter(lRecyclerAdapter);
                break;
        }

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        // Only tag 1 does any work. Any other tag returns a LoadBean with isSucc left untouched.
        switch (tag) {
            case 1:
                CommentModel commentModel = new CommentModel(getActivity());
                fetchedLikes = commentModel.getCommentLikes(userId);
                // A null list marks failure. An empty list counts as success and shows zero rows.
                if (fetchedLikes == null)
                    loadBean.isSucc = false;
                else
                    loadBean.isSucc = true;
                break;
        }
        return loadBean;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        // Order matters here: views are bound before initViews uses them, and userId is read
        // before the tag 1 load, whose loading call passes it to getCommentLikes.
        ButterKnife.bind(this, view);
        b_2.e(view);
        initViews();
        // Falls back to an empty string when no user_id is stored. The cast relies on the stored
        // value being a String.
        userId = (String) SpUtils.get(getContext(), "user_id", "");
        // Starts the first tag 1 load; a successful result is what attaches the adapter to the
        // recycler.
        LoadMgr.getInstance().load(this, getActivity(), true, 1);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Row adapter over the fragment's likeList. It holds no data of its own, so every change to
     * likeList needs a notify call before the rows update.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {
        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_like_item, parent, false);
            b_2.e(view);
            return view;
        }


        /*
        * 绑定item数据
        * */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DefaultViewHolder holder, int position) {
            final MsgLike like = likeList.get(position);
            if (like != null) {
                String title = like.title;
                String content = like.content;
                String like_cnt = like.like_cnt;
                String item_type = like.item_type;
                final boolean isDeleted = like.isDeleted;
                boolean isHasContent = like.isHasContent;


                // Book rows prefix the title and author labels. Other rows show the HTML text as
                // is. Empty fields are cleared.
                if ("book".equals(item_type)) {
                    if (!StringUtils.isEmpty(title))
                        holder.tv_title.setText("书名：" + Html.fromHtml(title));
                    else
                        holder.tv_title.setText("");
                    if (!StringUtils.isEmpty(content))
                        holder.tv_content.setText("作者：" + Html.fromHtml(content));
                    else
                        holder.tv_content.setText("");
                } else {
                    if (!StringUtils.isEmpty(title))
                        holder.tv_title.setText(Html.fromHtml(title));
                    else
                        holder.tv_title.setText("");
                    if (!StringUtils.isEmpty(content))
                        holder.tv_content.setText(Html.fromHtml(content));
                    else
                        holder.tv_content.setText("");
                }
                // A missing count is shown as 0. For example, an empty like_cnt on a book row
                // reads as 0 followed by the book suffix.
                if (TextUtils.isEmpty(like_cnt)) {
                    like_cnt = "0";
                }
                if ("book".equals(item_type)) {
                    holder.tv_likecnt.setText(like_cnt + "个人赞了这本书");
                } else {
                    holder.tv_likecnt.setText(like_cnt + "个人赞了这篇文章");

                }
                // Visibility is set in both branches because a recycled row may still carry the
                // state of a deleted or live item bound to it earlier.
                if (isDeleted) {
                    holder.tv_title.setVisibility(View.GONE);
                    holder.tv_content.setVisibility(View.GONE);
                    holder.iv_pic.setVisibility(View.GONE);
                    holder.tv_prompt.setVisibility(View.VISIBLE);
                    if ("book".equals(item_type)) {
                        holder.tv_prompt.setText("*  此书籍已删除");
                    } else {
                        holder.tv_prompt.setText("*  此文章已删除");
                    }
                } else {
                    holder.iv_pic.setVisibility(View.VISIBLE);
                    holder.tv_title.setVisibility(View.VISIBLE);
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.tv_prompt.setVisibility(View.GONE);
                    // Without a thumbnail, books get placehloder_02 and other types get
                    // placehloder_01. When a thumbnail URL fails to load, the error image is
                    // placehloder_01 for every type.
                    int resourceId = R.mipmap.placehloder_01;
                    if ("book".equals(item_type)) {
                        resourceId = R.mipmap.placehloder_02;
                    }
                    if (TextUtils.isEmpty(like.thumnail)) {
                        Picasso.with(getContext()).load(resourceId).error(resourceId).into(holder.iv_pic);
                    } else {
                        Picasso.with(getContext()).load(like.thumnail).error(R.mipmap.placehloder_01).into(holder.iv_pic);
                    }
                }


                // Only rows that are neither deleted nor filled fetch their details. A successful
                // fetch sets one of the two flags, so the redraw it triggers does not start
                // another fetch.
                if (!isDeleted && !isHasContent) {
                    fetchItemDetail(like, position);
                }
            }

        }

        public void remove() {

        }

        @Override
        public int getItemCount() {
            // The count comes straight from likeList, so the adapter and the click handler index
            // the same list.
            return likeList.size();
        }


        /**
         * SwipeMenuAdapter passes in the content view inflated by onCreateContentView, and the
         * holder is built around that view.
         */
        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }


        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(cn.udesk.R.id.tv_title)      TextView  tv_title;
            @BindView(R.id.tv_likecnt) TextView  tv_likecnt;
            @BindView(R.id.tv_content) TextView  tv_content;
            @BindView(R.id.tv_prompt)  TextView  tv_prompt;
            @BindView(R.id.iv_pic)     ImageView iv_pic;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}

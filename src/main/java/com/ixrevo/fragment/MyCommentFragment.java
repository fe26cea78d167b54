/*
 * Shows the current user's comments in a pull-to-refresh list, fills each row on demand with the
 * commented item's title, thumbnail and author or abstract, and lets the user reply to a comment,
 * delete one, or open the commented book or article. The fragment is its own LoadMgr.LoadListener
 * and branches on an integer tag: 1 loads the list, 6 sends a reply, and 7 and 4 delete a comment.
 * loading does the request work and writes its results into fields, and loadSuccess or loadFail
 * then update the screen. The row click handlers set selectedComment and send sets replyContent
 * before a load reads them, so these fields carry state between a click and the request.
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
import android.widget.EditText;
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

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.ArticleDetailActivity;
import com.ixrevo.activity.AuditingActivity;
import com.ixrevo.activity.BookReadActivity;
import com.ixrevo.activity.LongArticleDetialActivity;
import com.ixrevo.activity.ShortArticleDetailActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.MsgComment;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.CommentModel;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.TextViewClick;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.d.b_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class MyCommentFragment extends Fragment implements LoadMgr.LoadListener {
    /**
     * Written by loading for tag 1, where null means the fetch failed. loadSuccess copies it into
     * comments and then empties it.
     */
    List<MsgComment> fetchedComments;
    /**
     * The reply text that send captures for loading tag 6.
     */
    String replyContent;
    String replyTarget;
    /**
     * Set by reAnswer or del from the tapped row. Tags 6, 7 and 4 read it in loading, and
     * loadSuccess removes it after a delete.
     */
    MsgComment selectedComment;
    /**
     * Read from SpUtils under "user_id" in onCreateView, with "" when nothing is stored. Every
     * request in this class sends it.
     */
    String userId;
    @BindView(R.id.lrv_activity)
    LRecyclerView lrv_activity;
    @BindView(R.id.et_reply)
    EditText et_reply;
    private LRecyclerViewAdapter recyclerAdapter = null;

    private MenuAdapter menuAdapter = null;

    /**
     * The list behind MenuAdapter. Holders index into it through the position recorded at bind
     * time.
     */
    List<MsgComment> comments = new ArrayList<>();
    @BindView(R.id.ll_reply)
    AutoRelativeLayout ll_reply;
    @BindView(R.id.tv_empty_view)
    TextView tv_empty_view;
    @BindView(R.id.tvc_send)
    TextViewClick tvc_send;
    /**
     * Lazily fills in a row's title, thumbnail and link fields from the item's comment list.
     * isSucc is true only when the fetch set isHasContent or isDeleted; then loadSuccess rebinds
     * the row at the index it had when it was bound.
     */
    private void loadCommentDetail(final MsgComment item, final  int position){
        // Each row gets its own anonymous listener, so the fragment's tag dispatch in loading and
        // loadSuccess plays no part here.
        LoadMgr.getInstance().load(new LoadMgr.LoadListener() {
            @Override
            public void loadPre(int tag) {

            }

            @Override
            public LoadBean loading(int tag) {
                LoadBean bean = new LoadBean();

                bean.tag = tag;

                CommentModel commentModel = new CommentModel(getContext());

                String response = commentModel.fetchCommentList(item.item_id, item.item_type, "", userId);
                RequestStatus<MsgComment> mNewRespond = new RequestStatus<MsgComment>();
                // Parsing the response here only sets the status and error code, and the item
                // fields are read again from the raw JSON below.
                mNewRespond.paraseJson(response);


                if(mNewRespond.isSuccess){
                    try {
                        JSONObject jsonMsg = new JSONObject(response);

                        item.isHasContent = true;

                        item.title = jsonMsg.optString("title");

                        item.thumnail = jsonMsg.optString("thumbnail");


                        item.book_article_type = jsonMsg.optString("book_article_type");

                        item.book_id = jsonMsg.optString("book_id");

                        item.user_id = jsonMsg.optString("user_id");

                        item.editor_type = jsonMsg.optInt("editor_type");

                        item.space_id = jsonMsg.optLong("space_id");


                        // When an "author" key is present, content holds the author, which
                        // onBindViewHolder labels for book rows. Otherwise content holds the
                        // abstract.
                        if(jsonMsg.has("author")){
                            item.content = jsonMsg.optString("author");
                        }else{
                            item.content = jsonMsg.optString("abstract");
                        }
                    }catch (Exception ex){

                    }




                }else {
                    // A 404 marks the item deleted. Any other failure leaves both flags false, so
                    // onBindViewHolder requests the detail again on the next bind.
                    if(mNewRespond.err_code ==404){
                        item.isDeleted = true;
                    }
                }

                // For example, a successful fetch or a 404 gives true, while a 500 gives false, so
                // that row gets no rebind.
                bean.isSucc = item.isHasContent || item.isDeleted;
                return bean;

            }

            @Override
            public void loadFail(LoadBean bean) {

            }

            @Override
            public void loadSuccess(LoadBean bean) {
                menuAdapter.notifyItemChanged(position);
            }
        });
    }
    private void initRecyclerView() {
        lrv_activity.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows do not change the list's own size, so the layout can skip re-measuring the
        // RecyclerView when items change.
        lrv_activity.setHasFixedSize(true);
        lrv_activity.setItemAnimator(new DefaultItemAnimator());
        menuAdapter = new MenuAdapter();
        lrv_activity.setEmptyView(tv_empty_view);
        // menuAdapter is wrapped here but not attached. setAdapter runs only in loadSuccess, so
        // the list stays without an adapter until the first tag 1 load succeeds.
        recyclerAdapter = new LRecyclerViewAdapter(getActivity(), menuAdapter);
        lrv_activity.setPullRefreshEnabled(true);
        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping any row only closes an open reply bar and does not navigate. Navigation
                // goes through the all_re click instead.
                if (ll_reply.isShown()) {
                    ll_reply.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // 滑动监听
        lrv_activity.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns tag 1 through load, with no progress dialog, unlike the
                // first load in onCreateView.
                LoadMgr.getInstance().load(MyCommentFragment.this, 1);
            }
        });
    }

    /**
     * The index that loadSuccess removes from comments for tag 2.
     */
    int removePosition = 0;
    /**
     * The swipe-menu base class splits row creation in two: onCreateContentView inflates the
     * content, and onCompatCreateViewHolder wraps it in a holder.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {


        class DefaultViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_avator)
            public ImageView iv_avator;
            /**
             * The row's index in comments as of the last onBindViewHolder. del, reAnswer and enter
             * look up their comment with it.
             */
            public int position;
            @BindView(R.id.tv_nickName)
            public TextView tv_nickName;
            @BindView(R.id.all_re)
            public AutoRelativeLayout all_re;
            @BindView(R.id.tv_time)
            public TextView tv_time;
            @BindView(R.id.tv_decs)
            public TextView tv_decs;
            @BindView(R.id.tvc_reAnswer)
            public TextViewClick tvc_reAnswer;
            @BindView(R.id.iv_pic)
            public ImageView iv_pic;
            @BindView(cn.udesk.R.id.tv_title)
            public TextView tv_title;
            @BindView(R.id.tv_content)
            public TextView tv_content;
            @BindView(R.id.tvc_del)
            public TextView tvc_del;
            @BindView(R.id.tv_prompt)
            TextView tv_prompt;


            public DefaultViewHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields and wires the @OnClick methods through
                // MyCommentFragment$MenuAdapter$DefaultViewHolder_ViewBinding.
                ButterKnife.bind(this, itemView);
            }


            @OnClick(R.id.tvc_del)
            public void del() {
                // Deletion needs confirmation first, and nothing is requested unless onConfirm
                // runs.
                final ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", "确定删除吗？");
                dialog.showDialog();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {

                        // selectedComment lives on the fragment, not the holder, so loading can
                        // read it after this callback returns.
                        MyCommentFragment mFragment = MyCommentFragment.this;

                        mFragment.selectedComment = mFragment.comments.get(position);
                        // Type "1" comments go through deleteCommentV1 (tag 7), and all others
                        // through deleteCommentReplyV1 (tag 4). loadSuccess treats both as a
                        // deletion.
                        if ("1".equals(selectedComment.type)) {
                            LoadMgr.getInstance().loadWithDialog(MyCommentFragment.this, getActivity(), true, 7);
                        } else {
                            LoadMgr.getInstance().loadWithDialog(MyCommentFragment.this, getActivity(), true, 4);

                        }

                    }

                    @Override
                    public void onCancel() {
                        dialog.dismissDialog();
                    }
                });


            }

            @OnClick(R.id.tvc_reAnswer)
            void reAnswer() {
                // The button toggles the reply bar. Closing it leaves selectedComment unchanged,
                // and opening it first selects this row's comment so that send replies to it.
                if (ll_reply.isShown()) {
                    ll_reply.setVisibility(View.GONE);
                } else {
                    selectedComment = comments.get(position);
                    ll_reply.setVisibility(View.VISIBLE);
                }
            }

            @OnClick(R.id.all_re)
            void enter() {
                // Comments marked deleted by loadCommentDetail do nothing when tapped, because the
                // whole branch below is skipped.
                MsgComment comment = comments.get(position);
                String item_type = comment.item_type;
                String item_id = comment.item_id;


                if(!comment.isDeleted) {
                    if ("book".equals(item_type)) {//跳转到书
                        Intent intent = new Intent(getActivity(), BookReadActivity.class);
                        // A book id must be numeric; Long.valueOf throws on anything else.
                        intent.putExtra("id", Long.valueOf(item_id));
                        Objects.requireNonNull(getActivity()).startActivity(intent);
                    } else if ("article".equals(item_type)) {//文章详情
                        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                        intent.putExtra("id", item_id);
                        intent.putExtra("isHasContent", true);
                        ShiqiUtils.launchActivity(getActivity(), intent, false);
                    } else if (item_type.startsWith("space_")) {
                        Intent intent = new Intent(getActivity(), ShortArticleDetailActivity.class);
                        if (comment.editor_type == 1) {
                            //如果是长文就跳到长文
                            intent = new Intent(getActivity(), LongArticleDetialActivity.class);
                        }
                        intent.putExtra("space_id", comment.space_id);
                        intent.putExtra("article_id", Long.valueOf(item_id));
                        ShiqiUtils.launchActivity(getActivity(), intent, false);

                    } else if (!TextUtils.isEmpty(comment.book_id) && !TextUtils.isEmpty(comment.user_id) && !TextUtils.isEmpty(comment.book_article_type)) {
                        Intent intent = new Intent(getContext(), AuditingActivity.class);
                        intent.putExtra("book_id", comment.book_id);
                        intent.putExtra("item_user_id", comment.user_id);
                        intent.putExtra("id", item_id);
                        intent.putExtra("type", comment.book_article_type);
                        intent.putExtra("isCanShouLu", false);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(getContext(), "内容不存在，无法查看");
                    }
                }
            }

        }

        public void remove() {

        }

        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Counts the backing list directly, so any change to comments needs a notify or
            // setAdapter before the list shows it.
            return comments.size();
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // attachToRoot is false, so the parent supplies layout params and the RecyclerView
            // adds the view itself.
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_comment_item, parent, false);
            b_2.e(contentView);
            return contentView;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull DefaultViewHolder holder, @SuppressLint("RecyclerView") int position) {
            MsgComment comment = comments.get(position);
            // Stored for the click handlers, which have no other way to find their comment.
            holder.position = position;

            if(comment!= null) {

                String time = comment.ctime;
                // Holders are reused, so the time is cleared first to keep an earlier row's time
                // from showing when ctime cannot be parsed.
                holder.tv_time.setText("");
                // An empty ctime passes isDigitsOnly and then fails in Long.valueOf; the catch
                // leaves tv_time empty.
                if(TextUtils.isDigitsOnly(time)) {
                    try {
                        // ctime is divided by 1000 before being passed to Date, which takes
                        // milliseconds. For example, "1600000000000000" becomes 1600000000000.
                        long t = Long.valueOf(time) / 1000;
                        String newTime = DateUtil.formatDateByFormat("yyyy/MM/dd HH:mm", DateUtil.formatDatetime(new Date(t)), "yyyy-MM-dd HH:mm:ss");
                        holder.tv_time.setText(newTime);
                    }catch (Exception ex){

                    }
                }
                String type = comment.type;
                if (!TextUtils.isEmpty(comment.msg)) {
                    // Type "1" shows the message alone. Other types prefix "回复", the target
                    // nickname and "：", and that string concatenation turns the Html result into
                    // plain text, dropping its styling.
                    if ("1".equals(type)) {
                        holder.tv_content.setText(Html.fromHtml(comment.msg));
                    } else {
                        String replyNickname = comment.tonickname;
                        holder.tv_content.setText("回复" + replyNickname + "：" + Html.fromHtml(comment.msg));
                    }
                }else{
                    holder.tv_content.setText("");
                }
                if (!TextUtils.isEmpty(comment.fromavatar)) {
                    Picasso.with(getContext()).load(comment.fromavatar).into(holder.iv_avator);

                } else {
                    // Cancelling first stops an earlier request for this reused ImageView from
                    // overwriting the default avatar.
                    Picasso.with(getContext()).cancelRequest(holder.iv_avator);
                    holder.iv_avator.setImageResource(R.mipmap.head_portrait_03);
                }
                holder.tv_title.setText(comment.fromnickname);
                String item_type = comment.item_type;
                // Book rows label the title as the book name and content as the author, while
                // other rows show the title and the abstract without labels.
                if ("book".equals(item_type)) {
                    //是书
                    if (!StringUtils.isEmpty(comment.title)) {//书的标题
                        holder.tv_nickName.setText("书名：" + Html.fromHtml(comment.title));
                    } else {
                        holder.tv_nickName.setText("");
                    }
                    if (!StringUtils.isEmpty(comment.content)) {//作者名
                        holder.tv_decs.setText("作者：" + Html.fromHtml(comment.content));
                    } else {
                        holder.tv_decs.setText("");
                    }
                } else {
                    //不是书
                    if (!StringUtils.isEmpty(comment.title)) {//标题
                        holder.tv_nickName.setText(Html.fromHtml(comment.title));
                    } else {
                        holder.tv_nickName.setText("");
                    }
                    if (!StringUtils.isEmpty(comment.content)) {//摘要
                        holder.tv_decs.setText(Html.fromHtml(comment.content));
                    } else {
                        holder.tv_decs.setText("");
                    }
                }

                // A deleted item swaps the title, description and thumbnail for a prompt. The else
                // branch restores them because a reused holder may have been hidden.
                if(comment.isDeleted){
                    holder.iv_pic.setVisibility(View.GONE);
                    holder.tv_nickName.setVisibility(View.GONE);
                    holder.tv_decs.setVisibility(View.GONE);
                    holder.tv_prompt.setVisibility(View.VISIBLE);
                    if ("book".equals(item_type)) {
                        holder.tv_prompt.setText("*  此书籍已删除");
                    }else{
                        holder.tv_prompt.setText("*  此文章已删除");
                    }
                }else{
                    holder.iv_pic.setVisibility(View.VISIBLE);
                    holder.tv_nickName.setVisibility(View.VISIBLE);
                    holder.tv_decs.setVisibility(View.VISIBLE);
                    holder.tv_prompt.setVisibility(View.GONE);
                    // Book rows fall back to a different placeholder than other rows, both when no
                    // thumbnail is set and when loading it fails.
                    int placeholderRes = R.mipmap.placehloder_01;
                    if ("book".equals(item_type)) {
                        placeholderRes = R.mipmap.placehloder_02;
                    }
                    if(TextUtils.isEmpty(comment.thumnail)){
                        Picasso.with(getContext()).load(placeholderRes).error(placeholderRes).into(holder.iv_pic);
                    }else{
                        Picasso.with(getContext()).load(comment.thumnail).error(placeholderRes).into(holder.iv_pic);
                    }
                }

                // The detail is fetched only while neither flag is set. Once loadCommentDetail
                // sets one, later binds skip the request.
                if(!comment.isDeleted && !comment.isHasContent) {
                    loadCommentDetail(comment, position);
                }
            }
        }
    }


    @Override
    public void loadPre(int tag) {

    }

    /**
     * Runs the request for the given tag and reports only success or failure in the bean. The data
     * goes through fields, not through the bean.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        if (tag == 1) {
            CommentModel commentModel = new CommentModel(getActivity());
            fetchedComments = commentModel.getComments(userId);
            // A null list is the only failure signal for tag 1, while an empty list counts as
            // success.
            bean.isSucc = fetchedComments != null;
        } else if (tag == 6) {
            CommentModel commentModel = new CommentModel(getContext());
            // Replies to the comment chosen by reAnswer, using the text captured by send.
            bean.isSucc = commentModel.replyComment(
                    userId,
                    selectedComment.item_type,
                    selectedComment.item_id,
                    selectedComment.share_id,
                    selectedComment.id,
                    selectedComment.fromid,
                    replyContent, replyTarget);
        } else if (tag == 7) {
            CommentModel commentModel = new CommentModel(getContext());
            bean.isSucc = commentModel.deleteCommentV1(
                    userId,
                    selectedComment.item_type,
                    selectedComment.item_id,
                    selectedComment.share_id,
                    selectedComment.id);
        } else if(tag == 4){
            CommentModel commentModel = new CommentModel(getContext());
            // Unlike deleteCommentV1, this call also sends parent_id.
            bean.isSucc = commentModel.deleteCommentReplyV1(
                    userId,
                    selectedComment.item_type,
                    selectedComment.item_id,
                    selectedComment.share_id,
                    selectedComment.parent_id,
                    selectedComment.id);
        }

        return bean;
    }

    @Override
    public void loadFail(LoadBean bean) {

        // On a failed reload the spinner is stopped and the old list is rebound unchanged.
        if (bean.tag == 1) {
            lrv_activity.refreshComplete();
            menuAdapter.notifyDataSetChanged();
        } else if (bean.tag == 6) {
            ToastUtils.showToast(getActivity(), "回复失败！");
        } else if (bean.tag == 7 || bean.tag == 4) {
            ToastUtils.showToast(getActivity(), "删除失败！");
        }
    }


    @Override
    public void loadSuccess(LoadBean bean) {
        // The fetched list is copied in and then emptied, and the adapter is set again rather than
        // notified, which also attaches it the first time.
        if (bean.tag == 1) {
            comments.clear();
            comments.addAll(fetchedComments);
            fetchedComments.clear();
            lrv_activity.setAdapter(recyclerAdapter);
            lrv_activity.refreshComplete();
        } else if (bean.tag == 2) {
            // Removes by index, unlike the delete tags below, which remove by object.
            comments.remove(removePosition);
            lrv_activity.setAdapter(recyclerAdapter);
        } else if (bean.tag == 6) {
            ToastUtils.showToast(getActivity(), "回复成功！");
            if (ll_reply.isShown()) {
                ll_reply.setVisibility(View.GONE);
            }
            // The reply bar closes and tag 1 reloads the list so the new reply shows.
            LoadMgr.getInstance().load(this, 1);//刷新列表
        } else if (bean.tag == 7 || bean.tag == 4) {
            ToastUtils.showToast(getActivity(), "删除成功！");
            // List.remove(Object) drops the first element equal to selectedComment, so the list
            // shrinks without a reload.
            comments.remove(selectedComment);
            lrv_activity.setAdapter(recyclerAdapter);

        }
    }


    /**
     * Stores both strings in the arguments under "param1" and "param2".
     */
    public static MyCommentFragment newInstance(String param1, String param2) {
        MyCommentFragment fragment = new MyCommentFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mycomment, container, false);
        // Binding must come before initRecyclerView, which uses lrv_activity and tv_empty_view.
        ButterKnife.bind(this, v);
        b_2.e(v);
        initRecyclerView();
        // userId is read before the first tag 1 load below, which sends it.
        userId = (String) SpUtils.getParam(getContext(), "user_id", "");
        LoadMgr.getInstance().loadWithDialog(this, getActivity(), true, 1);

        return v;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick(R.id.tvc_send)
    public void send() {
        // The text is captured before the field is cleared below, and the field is cleared even
        // when the input was empty.
        replyContent = et_reply.getText().toString();

        if (TextUtils.isEmpty(replyContent)) {//回复内容
            ToastUtils.showToast(getActivity(), "请输入内容！");
        } else {
            LoadMgr.getInstance().loadWithDialog(this, getActivity(), true, 6);
        }
        et_reply.setText("");

    }

}

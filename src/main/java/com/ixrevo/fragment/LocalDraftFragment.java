/*
 * Shows a book's locally stored articles in a swipeable list and runs every data operation through
 * LoadMgr, keyed by an integer tag. loading(tag) does the model work and returns a LoadBean
 * stamped with that tag, and loadSuccess or loadFail then update the shared articles list and
 * redraw the adapter. Tag 1 reloads the list, 2 appends the same query, 3 deletes currentArticle,
 * 5 toggles its like, 6 uploads pending drafts and 7 refetches the row at selectedPosition.
 * Because currentArticle and selectedPosition are read both when a request runs and when its
 * result returns, callers set them before calling load.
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
import app.config.Constants;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.MediaUploader2;
import com.ixrevo.activity.AuditingActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.UploadResult;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.ConfirmDialog;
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

public class LocalDraftFragment extends Fragment implements LoadMgr.LoadListener {

    @BindView(R.id.data_list)
    LRecyclerView data_list;

    @BindView(R.id.tv_empty)
    ImageView tv_empty;


    String userId;
    String bookId;
    /**
     * Like state read during tag 5; only 0 and 1 lead to a toggle, and -1 is just the starting
     * value.
     */
    int likeResult = -1;

    BookShelf bookShelf;
    /**
     * Starts as "4". onRefresh uploads only when it is "3", and delete() allows admin mode only
     * when it is "4".
     */
    String listType = "4";
    /**
     * The one list shared by the adapter, the click handlers and all load callbacks. getItemCount
     * reads it directly, so every change is followed by a notify call.
     */
    List<Article> articles = new ArrayList<>();
    DataAdapter adapter;

    /**
     * Row index that tag 3 and tag 7 results are applied to. Set when a delete is confirmed, a like
     * is sent, or the more menu refetches a row.
     */
    int selectedPosition;
    LRecyclerViewAdapter wrapAdapter;
    private View rootView;
    /**
     * Article that the next tag 3, 5, 6 or 7 request acts on. When it is null, tag 6 scans the
     * whole list and the event handler reloads everything instead of refetching one row.
     */
    Article currentArticle;


    /**
     * Builds the like request body from currentArticle, so that field must be set before tag 5
     * runs. Long.valueOf throws NumberFormatException for a non-numeric id, and that exception
     * propagates out of this method; a JSONException only drops the keys not yet written.
     */
    private String buildRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("item_id",Long.valueOf(currentArticle.item_id));
            json.put("share_id",-1);
            json.put("nickname",SpUtils.get(getContext(),"NICKNAME","")+" ");
            json.put("user_id",Long.valueOf(currentArticle.user_id));
            json.put("item_type",currentArticle.item_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The third argument is the row's view type, which getItemViewType fixes at 0, so
     * createDeleteMenu adds the delete item to every row.
     */
    private SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> createDeleteMenu(leftMenu, rightMenu, viewType);


    /**
     * 显示删除dialog
     */
    private void showDeleteDialog(Closeable closeable, int adapterPosition, int position, int direction) {
        // The menu closes before the dialog opens. currentArticle changes right away, but
        // selectedPosition changes only on confirm, so a cancel leaves the row index alone.
        closeable.smoothCloseMenu();
        currentArticle = articles.get(adapterPosition);
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", "确定删除吗？");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Recorded so that loadSuccess for tag 3 removes the same row that loading deleted
                // on the server.
                selectedPosition = adapterPosition;
                LoadMgr.getInstance().load(LocalDraftFragment.this, getActivity(), true, 3);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Configures the list with pull-refresh and load-more off, wraps the adapter for swipe menus
     * and item clicks, and then starts a full reload. It needs data_list and tv_empty, so it runs
     * from onCreateView after ButterKnife has bound them.
     */
    private void initView() {
        data_list.setLayoutManager(new LinearLayoutManager(getContext()));
        data_list.setHasFixedSize(true);
        data_list.setItemAnimator(new DefaultItemAnimator());
        data_list.setPullRefreshEnabled(false);
        data_list.setLoadMoreEnabled(false);
        data_list.setEmptyView(tv_empty);
        adapter = new DataAdapter();
        // Item clicks are registered on this wrapper, and the positions it reports are used
        // directly as indexes into articles.
        wrapAdapter = new LRecyclerViewAdapter(getContext(), adapter);
        data_list.setSwipeMenuCreator(menuCreator);
        data_list.setSwipeMenuItemClickListener((menuBridge, adapterPosition, position, direction) -> showDeleteDialog(menuBridge, adapterPosition, position, direction));
        data_list.setAdapter(wrapAdapter);
        data_list.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Starts a full upload only when listType is "3", the list is non-empty, no upload
                // is running and the first row's id is a negative number, the form that marks an
                // unsent draft. For example, a first id of "-12" qualifies, while "34" or a
                // non-numeric id does not.
                if (articles != null && articles.size() > 0 && "3".equals(listType) && !uploading) {//文章上传
                    Article article = articles.get(0);
                    if(!StringUtils.isEmpty(article.article_id) && RegularUtils.isDigital(article.article_id) && Long.valueOf(article.article_id) < 0){
                        // Cleared so that loading uploads every pending article rather than only
                        // the last one touched.
                        currentArticle = null;
                        LoadMgr.getInstance().load(LocalDraftFragment.this, 6);
                    }
                }
            }
        });

        wrapAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Opens the detail screen with the book id and the row's user, id and type.
                Article article = articles.get(i);
                Intent intent = new Intent(getContext(), AuditingActivity.class);
                intent.putExtra("book_id", bookId);
                intent.putExtra("item_user_id", article.user_id);
                intent.putExtra("id", article.article_id);
                intent.putExtra("type", article.type);
                ShiqiUtils.startActivity(getContext(), intent);
            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        });
        // First load: tag 1 fills articles from the local model.
        LoadMgr.getInstance().load(LocalDraftFragment.this, getActivity(), true, 1);
    }

    /**
     * Builds one grey delete item of width 160 and full row height. It goes into the right menu
     * only for view type 0, which is the only type this adapter reports.
     */
    private void createDeleteMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        int width = 160;
        ColorDrawable drawable_red = new ColorDrawable(Color.parseColor("#888888"));
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .setBackgroundDrawable(drawable_red)
                .setText("删除")
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        if (position == 0) {
            rightMenu.addMenuItem(deleteItem);
        }
    }

    /**
     * bookId is stored as "param1" and read back in onCreate; param2 is stored under "param2".
     */
    public static LocalDraftFragment newInstance(String bookId, String param2) {
        LocalDraftFragment fragment = new LocalDraftFragment();
        Bundle args = new Bundle();
        args.putString("param1", bookId);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 上传文章
     */
    private boolean uploadArticle(Article article, boolean isLoadFail) {
        // A pending edit in tempContent replaces content first, so the latest edit is what gets
        // uploaded.
        if (!StringUtils.isEmpty(article.tempContent)) {
            article.content = article.tempContent;
        }
        // The incoming flag is returned unchanged unless this save succeeds, which makes it an OR
        // across calls. With three articles where only the second saves, the loop in loading ends
        // with true.
        boolean isUploadFile = isLoadFail;
        MediaUploader2 uploader = new MediaUploader2(getContext());
        String content = article.content;
        // Content goes through the media uploader first. Only when that succeeds is the returned
        // content, rather than the original, saved with the article's own id, type and date.
        UploadResult uploadResult = uploader.uploadContent(content);
        if (uploadResult.isSuc) {
            content = uploadResult.content;
            BookModle bookModle = new BookModle(getContext());
            RequestStatus status = bookModle.saveArticle(bookId, article.type, article.article_id, "1", "", "", "", "", "", article.getTitle(), article.date + "", content, "", "0", null, article.user_id);
            if (status.isSuccess) {
                isUploadFile = true;
            }
        }
        return isUploadFile;
    }

    /**
     * True from loadPre(6) until tag 6 succeeds or fails. onRefresh checks it so that a refresh
     * does not start a second upload while one is running.
     */
    private boolean uploading =false;
    @Override
    public void loadFail(LoadBean loadBean) {
        // A failed tag 1 empties the list, while a failed tag 2 keeps the rows already shown. In
        // both cases the refresh indicator is stopped.
        switch (loadBean.tag) {
            case 1:
            case 2:
                data_list.refreshComplete();
                if (1 == loadBean.tag) {
                    articles.clear();
                }
                adapter.notifyDataSetChanged();
                break;
            case 3:
                // The server's error message is shown when present; otherwise the generic
                // delete-failure text is shown.
                RequestStatus f = (RequestStatus) loadBean.t;
                String info = "删除失败";
                if (f != null && !TextUtils.isEmpty(f.err_msg)) {
                    info = f.err_msg;
                }
                ToastUtils.showToast(getActivity(), info);
                break;
            case 6:
                uploading = false;
                break;
        }
    }

    @Override
    public void loadPre(int tag) {
        if (tag == 6) {
            uploading = true;
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        switch (loadBean.tag) {
            case 1:
            case 2:
                // Tag 1 replaces the list and tag 2 appends to it; a null result leaves the list
                // cleared (tag 1) or unchanged (tag 2).
                List<Article> items = (List<Article>) loadBean.t;
                if (1 == loadBean.tag) {
                    articles.clear();
                }
                if (items != null) {
                    articles.addAll(items);
                }
                data_list.refreshComplete();
                adapter.notifyDataSetChanged();
                if (2 == loadBean.tag) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // The index is checked because the list may have been reloaded and shortened since
                // the delete was confirmed.
                if (selectedPosition < articles.size()) {
                    ToastUtils.showToast(getActivity(), "删除成功");
                    articles.remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 6:
                uploading = false;
                // Refreshing re-enters onRefresh, which uploads again only if the first row still
                // has a negative id.
                data_list.forceToRefresh();
                break;
            case 7://重新拉去某条记录
                // A non-null article replaces the row at selectedPosition. A null article means
                // the record is gone, so the row is removed.
                Article a = (Article) loadBean.t;
                if (a != null) {
                    if (selectedPosition < articles.size()) {
                        articles.set(selectedPosition, a);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (selectedPosition < articles.size()) {
                        articles.remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public LoadBean loading(int tag) {
        // The bean carries the request's tag so the result handlers can switch on it; isSucc keeps
        // its default unless a case sets it.
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        switch (tag) {
            case 1:
            case 2:
                ArticleDataModel bookModle = new ArticleDataModel(getContext());
                // Tags 1 and 2 run the same query; a null list leaves isSucc unset.
                List<Article> items = bookModle.getOtherArticles(bookId);
                bean.t = items;
                if (items != null) {
                    bean.isSucc = true;
                }
                break;
            case 3:
                // Relies on currentArticle set by showDeleteDialog. The status object is passed on
                // so that loadFail can show its message.
                if (currentArticle != null) {
                    BookModle b = new BookModle(getContext());
                    RequestStatus status = b.deleteArticle(bookId, currentArticle.user_id, currentArticle.type, currentArticle.article_id);
                    bean.isSucc = status.isSuccess;
                    bean.t = status;
                }
                break;
            case 5:
                // Reads the current like state and then writes the opposite: 1 becomes 0 and 0
                // becomes 1, and any other result skips the write. loadSuccess has no case for tag
                // 5, so the row is not redrawn here.
                likeResult = new BookModle(getContext()).getItemLike(2,userId, buildRequestJson());
                if (likeResult == 0 || likeResult == 1) {
                    boolean isClickSuc = new BookModle(getContext()).setItemLikeStatus(2,userId, buildRequestJson(), likeResult == 1 ? 0 : 1);
                    bean.isSucc = isClickSuc;
                }
                break;
            case 6:
                boolean isLoadFail = false;
                // With currentArticle set, only that article uploads. Otherwise, every row with a
                // negative numeric id or a non-empty tempContent is uploaded.
                if (currentArticle != null) {
                    isLoadFail = uploadArticle(currentArticle, isLoadFail);
                } else {
                    for (Article article : articles) {
                        // The isEmpty and isDigital checks run before Long.valueOf, so it only
                        // parses strings that isDigital accepted.
                        if( (!StringUtils.isEmpty(article.article_id) && RegularUtils.isDigital(article.article_id) && Long.valueOf(article.article_id) < 0) //上传草稿箱的内容
                                || !StringUtils.isEmpty(article.tempContent)) {// 已发表过的文章修改后且没有上传的内容

                            isLoadFail = uploadArticle(article, isLoadFail);
                        }

                    }
                }
                if (isLoadFail) {
                    bean.isSucc = true;
                }
                break;

            case 7:
                // isSucc is set even when the fetch returns null; loadSuccess treats a null
                // article as deleted and removes its row.
                if (currentArticle != null)/// 重新拉取某条记录
                {
                    BookModle b = new BookModle(getContext());
                    Article a = b.getArticleOne(bookId, currentArticle.user_id, currentArticle.type, currentArticle.article_id);
                    bean.isSucc = true;
                    bean.t = a;
                }

                break;
        }
        return bean;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Taken from newInstance's param1; without arguments bookId stays null and is passed
            // that way to every model call.
            bookId = getArguments().getString("param1");
        }

        userId = (String) SpUtils.get(getContext(),"user_id","");
        // Paired with the unregister in onDestroy, so events are received from creation until the
        // fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_author_auditing, container, false);
        b_2.e(rootView);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onEventMainThread(EventAction action) {
        // For every action listed here except add_article_success, a set currentArticle refetches
        // only the row at selectedPosition with tag 7. When currentArticle is null the whole list
        // reloads with tag 1. add_article_success always reloads the whole list.
        if (action.action.equals("edit_book_success")
                || action.action.equals(Constants.ActionEvents.commentSuccessAction)
                || action.action.equals(Constants.ActionEvents.likeSuccessAction)) {
            // 编辑页面 关闭后 从新拉取数据
            if(currentArticle != null){
                LoadMgr.getInstance().load(LocalDraftFragment.this,7);
            }else{
                LoadMgr.getInstance().load(LocalDraftFragment.this, getActivity(), true, 1);
            }    //重新加载当前列表所有数据
        } else if (action.action.equals(AuditingActivity.ACTION_DELETE_AUDITING_CANCEL)
                || action.action.equals("shoulu_success")) {
            if(currentArticle != null){
                LoadMgr.getInstance().load(LocalDraftFragment.this,7);
            }else{
                LoadMgr.getInstance().load(LocalDraftFragment.this, getActivity(), true, 1);
            }    //重新加载当前列表所有数据
        }else if (action.action.equals("article_deleted")) {
            if(currentArticle != null){
                LoadMgr.getInstance().load(LocalDraftFragment.this,7);
            }else{
                LoadMgr.getInstance().load(LocalDraftFragment.this, getActivity(), true, 1);
            }    //重新加载当前列表所有数据
        }else if (action.action.equals("add_article_success")) {
            LoadMgr.getInstance().load(LocalDraftFragment.this, getActivity(), true, 1);

        }

    }


    /**
     * Adapter over the fragment's articles list. The swipe adapter base splits row creation into
     * inflating the content view and then wrapping it in a holder, and every row has view type 0.
     */
    public class DataAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {


        /**
         * Row holder filled by the generated ViewBinding. Its position is rewritten on every bind
         * so the click handlers know which article to act on.
         */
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
             * Adapter position from the last bind. Click handlers check it against articles.size()
             * because the list may have shrunk since that bind.
             */
            public int position;

            ArticleViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.tvc_reAnswer)
            public void tvc_reAnswer() {

            }


            @OnClick(R.id.tvc_del)
            //删除
            public void delete() {
                if (position >= articles.size()) {
                    return;
                }
                // currentArticle is set here, but selectedPosition is set only if the popup later
                // falls back to a refetch.
                currentArticle = articles.get(position);
                // Admin mode needs a non-null bookShelf with role "1" and listType "4"; in every
                // other case it is false.
                boolean isAdmin = bookShelf!=null && "1".equals(bookShelf.role) && "4".equals(listType);//管理员
                ArtilceItemMorePW pw = new ArtilceItemMorePW(getActivity());
                pw.show(currentArticle, position, bookId, "1".equals(currentArticle.stickied), isAdmin, articles);
                pw.setListener(new ArtilceItemMorePW.ArticleActionListener() {
                    @Override
                    public void onTopChanged(int position) {
                        // A pin change refreshes the whole list.
                        data_list.forceToRefresh();
                    }

                    @Override
                    public void onDeleted(int position) {
                        if (position < articles.size()) {
                            // The row is removed locally when the id is numeric and either
                            // negative, or positive with change equal to "false". For example,
                            // "-5" or "42" with change "false" is removed at once, while "42" with
                            // change "true" is refetched with tag 7. The parse runs only after the
                            // empty and digit checks pass.
                            if( !StringUtils.isEmpty(currentArticle.article_id) && RegularUtils.isDigital(currentArticle.article_id)
                                    && ( ( "false".equals(currentArticle.change) && Long.valueOf(currentArticle.article_id) > 0 )
                                    || Long.valueOf(currentArticle.article_id) < 0 ) ){
                                articles.remove(position);
                                adapter.notifyDataSetChanged();
                                // This fragment is registered on the EventBus too, so it also
                                // receives this event. currentArticle is cleared first so that
                                // it reloads the whole list, instead of refetching the deleted
                                // article (tag 7) and dropping the row at selectedPosition too.
                                currentArticle = null;
                                EventBus.getDefault().post(new EventAction("article_deleted",null));
                            }else{
                                // Set here so that tag 7 replaces or removes exactly this row.
                                selectedPosition = position;
                                LoadMgr.getInstance().load(LocalDraftFragment.this,7);
                            }
                        }
                    }
                });

            }

            @OnClick(R.id.tvc_zan)
            //点赞
            public void zan() {
                if (position >= articles.size()) {
                    return;
                }
                // Both fields are set before the request because buildRequestJson reads
                // currentArticle and the row index must match it.
                currentArticle = articles.get(position);
                selectedPosition = position;
                LoadMgr.getInstance().load(LocalDraftFragment.this, getActivity(), true, 5);
            }


        }


        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {

            View realContentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auditing_article_item, parent, false);
            b_2.a(realContentView);
            return realContentView;

        }

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new ArticleViewHolder(realContentView);

        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            // Storing the bound position lets the holder's click handlers index into articles.
            articleViewHolder.position = position;
            setArticle((ArticleViewHolder) holder, position);
            // Visibility is reset on every bind because recycled holders keep whatever the
            // previous row set.
            articleViewHolder.arl_content.setVisibility(View.VISIBLE);
            articleViewHolder.arl_prompt.setVisibility(View.GONE);

        }

        // 文章
        private void setArticle(ArticleViewHolder articleViewHolder, int position) {
            Article article = articles.get(position);
            // Rows without an avatar URL show the bundled placeholder image.
            if (!TextUtils.isEmpty(article.author_avatar)) {
                Picasso.with(getContext()).load(article.author_avatar).into(articleViewHolder.iv_avator);
            } else {
                Picasso.with(getContext()).load(R.mipmap.img_03).into(articleViewHolder.iv_avator);
            }

            //////////////--------时间样式------///////////////
            String time_dyna = article.date;

            // If the conversion throws, the raw date string is shown instead.
            try {
                time_dyna = DateUtils.timestampToDate(time_dyna, "yyyy/MM/dd HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
            }
            articleViewHolder.tv_time.setText(time_dyna);
            //////////////////---------------////////////////////////
            if("1".equals(article.shareable)) {
                articleViewHolder.tvc_zan.setVisibility(View.VISIBLE);//点赞
                articleViewHolder.tvc_reAnswer.setVisibility(View.VISIBLE);
            }else{
                articleViewHolder.tvc_zan.setVisibility(View.GONE);//点赞
                articleViewHolder.tvc_reAnswer.setVisibility(View.GONE);
            }
            Logger.debug("TAG","------"+article.like_status);
            if ("1".equals(article.like_status)){
                //已经赞过
                Drawable zanDrawable = getResources().getDrawable(R.mipmap.dianzan_icon_on);
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(),zanDrawable.getMinimumHeight());
                articleViewHolder.tvc_zan.setCompoundDrawables(zanDrawable, null, null, null);

            } else {
                //还没赞过
                Drawable zanDrawable = getResources().getDrawable(R.mipmap.dianzan_icon_03);
                zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(),zanDrawable.getMinimumHeight());
                articleViewHolder.tvc_zan.setCompoundDrawables(zanDrawable, null, null, null);
            }
            //删除按钮图片
            Drawable topDrawable = getResources().getDrawable(R.mipmap.icon_article_item_moer);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            articleViewHolder.tvc_del.setCompoundDrawables(topDrawable, null, null, null);

            //置顶图标
            articleViewHolder.iv_top_zhiding.setVisibility("1".equals(article.stickied) ? View.VISIBLE : View.GONE);
            //根据角色控制删除按钮
            if (null != bookShelf) {
                if ("0".equals(bookShelf.role)) {
                    if (userId.equals(article.user_id)) {
                        articleViewHolder.tvc_del.setVisibility(View.VISIBLE);
                    } else {
                        articleViewHolder.tvc_del.setVisibility(View.GONE);
                    }
                } else if ("1".equals(bookShelf.role)) {
                    if (userId.equals(article.user_id) || !"3".equals(article.type)) {
                        articleViewHolder.tvc_del.setVisibility(View.VISIBLE);

                    } else {
                        articleViewHolder.tvc_del.setVisibility(View.GONE);
                    }
                } else if ("2".equals(bookShelf.role)) {
                    articleViewHolder.tvc_del.setVisibility(View.GONE);
                }

            }

            //点赞数
            if (!TextUtils.isEmpty(article.like_cnt)) {
                articleViewHolder.tvc_zan.setText(article.like_cnt);
            } else {
                articleViewHolder.tvc_zan.setText("");
            }
            //评论数
            if (!TextUtils.isEmpty(article.comment_cnt)) {
                articleViewHolder.tvc_reAnswer.setText(article.comment_cnt);
            } else {
                articleViewHolder.tvc_reAnswer.setText("");
            }

            //评论按钮
            articleViewHolder.tvc_reAnswer.setClickable(false);

            if (!TextUtils.isEmpty(article.type_desc)) {
                articleViewHolder.tv_status.setVisibility(View.VISIBLE);
                articleViewHolder.tv_status.setText(article.type_desc);
            } else {
                articleViewHolder.tv_status.setVisibility(View.GONE);
            }

            // Title and abstract go through Html.fromHtml, so markup in them renders instead of
            // showing as tags.
            articleViewHolder.tv_title.setText(Html.fromHtml(article.title));
            articleViewHolder.tv_createTime.setText(article.author_name);
            articleViewHolder.tv_des.setVisibility(View.GONE);
            if(!StringUtils.isEmpty(article.getAbstractX())) {
                articleViewHolder.tv_abstract.setText(Html.fromHtml(article.getAbstractX()));
            }else{
                articleViewHolder.tv_abstract.setText("");
            }

            // Old thumbnails are removed first because the holder is reused across rows.
            articleViewHolder.ll_img.removeAllViews();
            if (article.getImg_urls() != null ) {
                int j = 0;
                for (String imgItem : article.getImg_urls()) {
                    // j counts only images actually added, so empty entries are skipped without
                    // using a slot. For example, ["", a, b, c, d] shows a, b and c.
                    if (j > 2) {
                        break;
                    }
                    if (TextUtils.isEmpty(imgItem)) {
                        continue;
                    }
                    ImageView iv = new ImageView(getContext());
                    iv.setPadding(10, 0, 10, 0);
                    // A prefix of "http" also matches "https" and loads as a URL; anything else is
                    // treated as a local file path. Both are resized to 108 by 108 and fall back
                    // to the placeholder on error.
                    if (imgItem.startsWith("http")) {
                        Picasso.with(getContext()).load(imgItem).resize(108, 108).error(R.mipmap.img_03).into(iv);
                    } else {
                        Picasso.with(getContext()).load(new File(imgItem)).resize(108, 108).error(R.mipmap.img_03).into(iv);
                    }
                    articleViewHolder.ll_img.addView(iv);
                    j++;
                }

            }
            //文章是否保存在云端
            if(!StringUtils.isEmpty(article.article_id) && RegularUtils.isDigital(article.article_id) && "true".equals(article.change)){
                articleViewHolder.tv_noSync.setVisibility(View.VISIBLE);
            }else{
                articleViewHolder.tv_noSync.setVisibility(View.GONE);
            }
            // Whatever was chosen above, each row ends with like and comment hidden and the more
            // button visible.
            articleViewHolder.tvc_zan.setVisibility(View.GONE);
            articleViewHolder.tvc_reAnswer.setVisibility(View.GONE);
            articleViewHolder.tvc_del.setVisibility(View.VISIBLE);

        }

        /**
         * This only redraws the list; the articles list itself is not emptied.
         */
        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // A single view type, which is why createDeleteMenu always gets 0 and adds its item to
            // every row.
            return 0;

        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    }

}

/*
 * Shows one book's draft articles in a pull-to-refresh list and lets the user delete, restore or
 * clear them. Every server call goes through LoadMgr with an integer tag: 1 reloads from the
 * start, 2 appends the page after the last loaded draft, 3 deletes one draft and 4 empties all
 * drafts. loading() runs the BookModle call for the tag, and loadSuccess()/loadFail() update the
 * list afterwards. lastDraftId, deletePosition and deleteDraftId are written before a load starts
 * and read by loading() and loadSuccess(), so they must be set first. The inner adapter and holder
 * read the fragment's articles list directly.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.activity.GroupArticleEditActivity;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.DraftArticle;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.TextViewClick;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.d.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Use the {@link BookDraftFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BookDraftFragment extends Fragment implements LoadMgr.LoadListener {
  /**
   * Read from the "param1" argument in onCreate and passed to every BookModle call.
   */
  String bookId;
  @BindView(R.id.lrv_draft) LRecyclerView lrv_draft;
  /**
   * The adapter's backing list; it is never reassigned, so the adapter and the wrapper always see
   * the same instance.
   */
  List<DraftArticle> articles = new ArrayList<>();
  /**
   * Wraps adapter for LRecyclerView; list loads notify through this wrapper, while delete and
   * clear notify adapter directly.
   */
  private LRecyclerViewAdapter wrapperAdapter = null;
  DraftAdapter adapter;

  String pageSize = "10";
  /**
   * Paging cursor read by loading(): set to an empty string on refresh and to the last row's
   * draft_id on load-more. For example, after rows a, b, c, load-more asks for the drafts after c.
   */
  String lastDraftId;
  /**
   * Index and id of the draft picked in a row; tag 3 deletes deleteDraftId on the server and then
   * removes deletePosition from articles.
   */
  int deletePosition;
  String deleteDraftId;

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   */
  public static BookDraftFragment newInstance(String bookId, String param2) {
    // Arguments are restored when the fragment is recreated; onCreate reads bookId back from
    // "param1".
    BookDraftFragment fragment = new BookDraftFragment();
    Bundle args = new Bundle();
    args.putString("param1", bookId);
    args.putString("param2", param2);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Must run after ButterKnife.bind, since every step uses lrv_draft.
   */
  private void initView() {
    final LinearLayoutManager layout = new LinearLayoutManager(getContext());
    //设置布局管理器
    layout.setOrientation(LinearLayoutManager.VERTICAL);
    lrv_draft.setLayoutManager(layout);
    adapter = new DraftAdapter();
    //设置适配器
    wrapperAdapter = new LRecyclerViewAdapter(getActivity(), adapter);
    //分割线
    lrv_draft.addItemDecoration(new ListViewDecoration(getContext()));
    //设置上拉加载更多是否可用
    lrv_draft.setLoadMoreEnabled(true);
    //设置下拉刷新是否可用
    lrv_draft.setPullRefreshEnabled(true);
    //设置适配器
    lrv_draft.setAdapter(wrapperAdapter);

    // Pull-down starts tag 1 and pull-up starts tag 2, both with this fragment as the LoadMgr
    // listener.
    lrv_draft.setLScrollListener(new LRecyclerViewScrllLisnter() {
      @Override
      public void onRefresh() {
        // Clearing the cursor makes tag 1 fetch from the first draft.
        lastDraftId="";
        LoadMgr.getInstance().load(BookDraftFragment.this, 1);
      }

      @Override
      public void onLoadMore() {
        // With no rows there is no id to page from, so load-more starts nothing.
        if (articles != null && articles.size() > 0) {
          lastDraftId = articles.get(articles.size() - 1).draft_id;
          LoadMgr.getInstance().load(BookDraftFragment.this, 2);
        }
      }
    });
    lrv_draft.setRefreshing(true);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      bookId = getArguments().getString("param1");
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_book_draft, container, false);
    b_2.e(view);
    // Binding must come before initView(), which dereferences lrv_draft.
    ButterKnife.bind(this, view);
    initView();
    // Registered for each created view and unregistered in onDestroyView, so onEventMainThread
    // only touches lrv_draft while it exists.
    EventBus.getDefault().register(this);
    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Asks for confirmation before starting tag 4; with no drafts loaded it only shows a toast and
   * returns.
   */
  public void clearDrafts() {
    if (articles == null || articles.size() == 0) {
      ToastUtils.showToast(getActivity(), "暂无可清空的草稿");
      return;
    }
    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", "确定彻底清空吗？");
    dialog.show();
    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
      @Override
      public void onConfirm() {
        LoadMgr.getInstance().load(BookDraftFragment.this,getActivity(), true, 4);
      }

      @Override
      public void onCancel() {

      }
    });
  }

  @Override
  public void loadPre(int tag) {
  }

  @Override
  public void loadFail(LoadBean loadBean) {
    // Tags 1 and 2 share handling: a failed refresh empties the list, while a failed load-more
    // keeps the rows already shown. Both stop the refresh indicator and post SaveLocalDraft.
    switch (loadBean.tag) {
      case 1:
      case 2:
        if (loadBean.tag == 1) {
          articles.clear();
        }
        lrv_draft.refreshComplete();
        wrapperAdapter.notifyDataSetChanged();
        // Posts "SaveLocalDraft" with a null payload, as is also done after a successful single
        // delete.
        EventBus.getDefault().post(new EventAction("SaveLocalDraft", null));
        break;
      case 3:
        ToastUtils.showToast(getActivity(), "删除失败！");
        break;
      case 4:
        ToastUtils.showToast(getActivity(), "删除失败！");
        break;
    }
  }

  @Override
  public void loadSuccess(LoadBean loadBean) {
    // Refresh (tag 1) replaces the rows and load-more (tag 2) appends to them. For example, with
    // 10 rows and a 10-draft page, tag 2 leaves 20 rows and tag 1 leaves 10.
    switch (loadBean.tag) {
      case 1:
      case 2:
        lrv_draft.refreshComplete();
        if (loadBean.tag == 1) {
          articles.clear();
        }
        // Unchecked cast: for tags 1 and 2, loading() stores the List<DraftArticle> from
        // getDraftArticles in t.
        List<DraftArticle> draftArticles = (List<DraftArticle>) loadBean.t;
        if (draftArticles != null) {
          articles.addAll(draftArticles);
        }
        wrapperAdapter.notifyDataSetChanged();
        break;
      case 3:
        ToastUtils.showToast(getActivity(), "删除成功！");
        // The bounds check skips removal if the list has shrunk since the delete started, for
        // example through a refresh. Removal is by the stored index, not by the id.
        if(deletePosition<articles.size()) {
          articles.remove(deletePosition);
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new EventAction("SaveLocalDraft", null));
        break;
      case 4:
        articles.clear();
        adapter.notifyDataSetChanged();
        ToastUtils.showToast(getActivity(), "清空成功！");
        break;
    }
  }

  @Override
  public LoadBean loading(int tag) {
    LoadBean loadBean = new LoadBean();
    loadBean.tag = tag;
    switch (tag) {
      case 1:
      case 2:
        List<DraftArticle> draftArticles =
            new BookModle(getContext()).getDraftArticles(bookId, pageSize, lastDraftId);
        // A null or empty page counts as not successful, though t still holds what was returned.
        loadBean.isSucc = !(draftArticles == null || draftArticles.size() <= 0);
        loadBean.t = draftArticles;
        break;
      case 3:
        // deleteDrafts takes a list, so the single id chosen in the row is wrapped in one.
        List<String> draftIds = new ArrayList<>();
        draftIds.add(deleteDraftId);
        loadBean.isSucc = new BookModle(getContext()).deleteDrafts(bookId,draftIds);
        break;
      case 4:
        loadBean.isSucc = new BookModle(getContext()).emptyDraft(bookId);
        break;
    }
    return loadBean;
  }

  public void onEventMainThread(EventAction eventAction) {
    // Only "update_draftlist" restarts the list refresh; every other action is ignored.
    if ("update_draftlist".equals(eventAction.action)) {
      lrv_draft.setRefreshing(true);
    }
  }

  /**
   * An inner, non-static class, so rows can read the fragment's articles and bookId and start its
   * loads directly.
   */
  public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftHolder> {

    DraftAdapter() {
    }

    @Override
    public int getItemCount() {
      return articles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DraftHolder draftHolder,
        @SuppressLint("RecyclerView") int i) {
      // The holder keeps its bound index; the click handlers use it to look up the article.
      draftHolder.position=i;
      setArticle(draftHolder, i);
    }

    private void setArticle(DraftHolder draftHolder, int i) {
      // Holders are recycled, so each bind resets every view: the abstract is hidden and blanked
      // when empty, and old images are removed.
      DraftArticle article = articles.get(i);
      String delAt =
          DateUtils.timestampToDate(article.date, "yyyy-MM-dd HH:mm:ss");
      draftHolder.tv_delTime.setText(delAt);
      draftHolder.tv_title.setText(Html.fromHtml(article.title));
      if (!TextUtils.isEmpty(article.abstractText)) {
        draftHolder.tv_abstract.setVisibility(View.VISIBLE);
        draftHolder.tv_abstract.setText(Html.fromHtml(article.abstractText));
      } else {
        draftHolder.tv_abstract.setVisibility(View.GONE);
        draftHolder.tv_abstract.setText("");
      }
      // Images from the row this holder showed before are removed before new ones are added.
      draftHolder.ll_img.removeAllViews();
      if (article.img_urls != null && article.img_urls.size() > 0) {
        // show at most three images
        int num = 0;
        for (String imgUrl : article.img_urls) {
          // Empty URLs are skipped without being counted. With five URLs where the second is
          // empty, the first, third and fourth are shown.
          if (num > 2) break;
          if (!TextUtils.isEmpty(imgUrl)) {
            ImageView imageView = new ImageView(getContext());
            imageView.setPadding(10,0,10,0);
            Picasso.with(getContext()).
                load(imgUrl).resize(108,108).error(R.mipmap.img_03).into(imageView);
            draftHolder.ll_img.addView(imageView);
            num++;
          }
        }
      }
    }

    @NonNull
    @Override
    public DraftHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      // requireNonNull fails at once if the fragment has no activity when a row is created.
      View view = Objects.requireNonNull(getActivity()).getLayoutInflater()
          .inflate(R.layout.draft_article_item, viewGroup, false);
      b_2.e(view);
      return new DraftHolder(view);
    }

    public class DraftHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.tv_del) TextViewClick tv_del;
      @BindView(R.id.tv_restore) TextViewClick tv_restore;
      @BindView(R.id.tv_delTime) TextView tv_delTime;
      @BindView(cn.udesk.R.id.tv_title) TextView tv_title;
      @BindView(R.id.tv_abstract) TextView tv_abstract;
      @BindView(R.id.ll_img) AutoLinearLayout ll_img;
      /**
       * Set in onBindViewHolder and read by del() and tv_restore() to pick the draft.
       */
      public int position;

      DraftHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
      }

      @OnClick(R.id.tv_del)
      public void del() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", "确定彻底删除吗？");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
          @Override
          public void onConfirm() {
            // Index and id are read only on confirm, from the holder's position at that moment.
            // loading() reads deleteDraftId and loadSuccess() removes deletePosition, so both must
            // be set before tag 3 starts.
            deletePosition=position;
            deleteDraftId=articles.get(deletePosition).draft_id;
            LoadMgr.getInstance().load(BookDraftFragment.this, getActivity(), true, 3);
          }

          @Override
          public void onCancel() {

          }
        });
      }

      @OnClick(R.id.tv_restore)
      public void tv_restore() {
        // Reuses deletePosition and deleteDraftId to pass the chosen id, then opens the editor
        // with this book, the draft id and the extras below.
        deletePosition=position;
        deleteDraftId=articles.get(deletePosition).draft_id;
        Intent intent=new Intent(getContext(), GroupArticleEditActivity.class);
        intent.putExtra("towhere",2);
        intent.putExtra("book_id",bookId);
        intent.putExtra("book_article_id",deleteDraftId);
        // type is sent as the string "2", not as an int.
        intent.putExtra("type",2+"");
        intent.putExtra("isAginEdit",true);
        ShiqiUtils.startActivity(getActivity(),intent);
      }
    }
  }
}

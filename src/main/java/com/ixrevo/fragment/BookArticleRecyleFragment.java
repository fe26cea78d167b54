/*
 * Both the listing and the restore go through LoadMgr: each load(this, activity, true, tag) call
 * pairs with loading(tag), which builds a LoadBean holding the tag, outcome and data. loadSuccess
 * or loadFail then act on that bean according to its tag. The screen is built in code as a
 * FrameLayout stacking a RecyclerView and a notice TextView.
 */
package com.ixrevo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.adapter.RecycleArticlAdapter;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RecycleArticleBean;
import com.ixrevo.model.impl.RecycleModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Recycle bin of one book: lists the articles deleted from the book (tag 1). Restoring one (the
 * row's restore button, confirmed) puts it back into the book (tag 2), removes the row and posts
 * "edit_book_success" with the first page the article is on as "flipIndex", so an open editor
 * reloads there. An empty bin shows a notice instead of the list.
 */
public class BookArticleRecyleFragment extends Fragment implements LoadMgr.LoadListener {

    private static final String ARG_BOOK_ID = "book_id";
    private static final String ARG_PARAM = "param";
    /**
     * Tags of the two LoadMgr jobs; loading and both result callbacks branch on bean.tag.
     */
    private static final int TAG_LOAD = 1;
    private static final int TAG_RESTORE = 2;
    private static final String TYPE_ARTICLE = "article";

    /**
     * Shared with the adapter, which is built on this same list, so edits here followed by
     * notifyDataSetChanged update the rows.
     */
    private final ArrayList<RecycleArticleBean.ArticlesBean> articles = new ArrayList<>();
    private String bookId;
    private RecycleArticlAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * The row chosen for restore, set on click and read by loading and loadSuccess; -1 means none.
     */
    private String restoringId;
    private int restoringPosition = -1;

    /** bookId: the book whose bin is shown; param: extra argument kept with the fragment. */
    public static BookArticleRecyleFragment newInstance(String bookId, String param) {
        BookArticleRecyleFragment fragment = new BookArticleRecyleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BOOK_ID, bookId);
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // bookId stays null when the fragment has no arguments.
            bookId = getArguments().getString(ARG_BOOK_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(requireContext());
        emptyView.setText("回收站里没有文章");
        emptyView.setTextColor(0xff999999);
        emptyView.setGravity(Gravity.CENTER);
        // Hidden until showEmpty runs after the first load.
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = requireActivity();
        adapter = new RecycleArticlAdapter(activity, articles);
        adapter.setOnItemClickLisenter((selectMode, selectedId, position) -> {
            // Only mode 2 (restore) starts a job; a second click before the result replaces the
            // remembered row.
            if (selectMode == 2) {
                restoringId = selectedId;
                restoringPosition = position;
                LoadMgr.getInstance().load(this, activity, true, TAG_RESTORE);
            }
        });
        recyclerView.setAdapter(adapter);
        LoadMgr.getInstance().load(this, activity, true, TAG_LOAD);
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> bean = new LoadBean<>();
        bean.tag = tag;
        RecycleModel model = new RecycleModel(getActivity());
        if (tag == TAG_LOAD) {
            model.loadRecycleBean(bean, TYPE_ARTICLE, bookId);
            // Set again after loadRecycleBean has filled the bean, so the callbacks still see
            // TAG_LOAD whatever it wrote.
            bean.tag = tag;
        } else if (tag == TAG_RESTORE) {
            // First page of the restored article in the book. A negative result counts as failure
            // (-1 gives isSucc false), and the page travels in bean.t as an Integer.
            int minPage = model.getMinPage(TYPE_ARTICLE, Collections.singletonList(restoringId), bookId);
            bean.isSucc = minPage >= 0;
            bean.t = minPage;
        }
        return bean;
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        // A result arriving after the fragment left or lost its view is dropped.
        if (!isAdded() || getView() == null) {
            return;
        }
        if (bean.tag == TAG_LOAD) {
            articles.clear();
            // Anything other than a RecycleArticleBean with a non-null list leaves the list empty,
            // which shows the notice.
            if (bean.t instanceof RecycleArticleBean && ((RecycleArticleBean) bean.t).articles != null) {
                articles.addAll(((RecycleArticleBean) bean.t).articles);
            }
            adapter.notifyDataSetChanged();
            showEmpty();
        } else if (bean.tag == TAG_RESTORE) {
            // The position is checked because the list may have been reloaded since the click.
            if (restoringPosition >= 0 && restoringPosition < articles.size()) {
                articles.remove(restoringPosition);
                adapter.notifyDataSetChanged();
            }
            restoringPosition = -1;
            showEmpty();
            ToastUtils.showToast(getActivity(), "恢复成功！");
            Intent intent = new Intent();
            // bean.t holds the Integer page from loading; it is sent as a one-element long array,
            // so page 3 becomes {3L}.
            intent.putExtra("flipIndex", new long[]{((Integer) bean.t).longValue()});
            EventBus.getDefault().post(new EventAction("edit_book_success", intent));
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        // A failed restore always shows a message; a failed load shows one only when a default
        // error text came back.
        if (bean.tag == TAG_RESTORE) {
            ToastUtils.showToast(getActivity(), "恢复失败！");
        } else if (bean.defaultErrorMsg != null) {
            ToastUtils.showToast(getActivity(), bean.defaultErrorMsg);
        }
    }

    private void showEmpty() {
        boolean empty = articles.isEmpty();
        // Exactly one of the notice and the list is visible.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}

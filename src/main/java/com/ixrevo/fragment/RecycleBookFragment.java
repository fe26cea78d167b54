/*
 * Shows the user's recycled books in a list and lets each row be permanently deleted or restored
 * after a confirmation dialog. Creating the view starts a LoadMgr load with this fragment as
 * listener; its loading callback fetches the list through RecycleModel, and loadSuccess copies the
 * result into books, refreshes the adapter and switches between the list and an empty-state image.
 * DataAdapter reads books directly for every count and bind, and each row's holder remembers its
 * bound position so its dialog callbacks can find the book, report the choice to the listener set
 * by setListener and drop the row.
 */
package com.ixrevo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Config;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.activity.RecyleActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RecyleBook;
import com.ixrevo.model.impl.RecycleModel;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.ConfirmDialog;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycleBookFragment extends Fragment implements LoadMgr.LoadListener {
    /**
     * Set in onAttach by casting the attaching Context, so the host must be an Activity; used as
     * the context for inflation, image loading, dialogs and the model.
     */
    private Activity activity;
    /**
     * Row source for DataAdapter; entries are cast to RecyleBook whenever a row is bound or acted
     * on.
     */
    public List<Object> books = new ArrayList<>();
    /**
     * Replaced by each successful load's list; the adapter never reads it, only books.
     */
    List<Object> data;
    private ImageView emptyView;
    private DataAdapter adapter = null;
    private RecyclerView recyclerView;
    private RecyleActivity.OnSelectListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // loadSuccess depends on adapter, recyclerView and emptyView, which onViewCreated assigns
        // after this method returns.
        LoadMgr.getInstance().load(this, this.activity, true, 10);
        return inflater.inflate(R.layout.fragment_recycle_book, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        this.emptyView = (ImageView) view.findViewById(R.id.iv_empty);
        initRecyclerView();
    }

    private void initRecyclerView() {
        this.data = new ArrayList<>();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new DataAdapter();
        this.recyclerView.setAdapter(this.adapter);
    }

    public List<Object> getBooks() {
        return this.books;
    }

    public void setListener(RecyleActivity.OnSelectListener listener) {
        this.listener = listener;
    }

    public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is not read, so every row gets a BookViewHolder whatever getItemViewType
            // returned, and AutoUtils.autoSize runs once per created holder rather than on every
            // bind.
            View view = View.inflate(RecycleBookFragment.this.activity, R.layout.recycle_book_item, null);
            AutoUtils.autoSize(view);
            return new BookViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        private void setBook(BookViewHolder holder, int position) {
            RecyleBook book = (RecyleBook) RecycleBookFragment.this.books.get(position);
            holder.tv_createTime.setText("生成时间：" + book.ctime);
            holder.tv_delTime.setText("删除时间：" + book.deleted_at);
            holder.tv_title.setText(Html.fromHtml(book.title));
            holder.tv_des.setText(book.remain_desc);
            // A null or empty thumbnail returns before any Picasso request, after the four text
            // fields have already been set.
            if (TextUtils.isEmpty(book.thumbnail)) {
                return;
            }
            // relative thumbnail paths get the base URL prepended
            if (!book.thumbnail.startsWith("http")) {
                // The absolute URL is written back into the book, so a later bind of the same item
                // finds it starting with http and skips prefixing; for example "/a.jpg" becomes
                // Config.wwwUrl + "/a.jpg" exactly once.
                book.thumbnail = Config.wwwUrl + book.thumbnail;
            }
            Picasso.with(RecycleBookFragment.this.activity).load(book.thumbnail).into(holder.iv_pic);
        }

        @Override
        public int getItemViewType(int position) {
            if (RecycleBookFragment.this.books.get(position) instanceof RecyleBook) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return RecycleBookFragment.this.books.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            RecycleBookFragment.this.books.get(position);
            BookViewHolder bookViewHolder = (BookViewHolder) holder;
            // del() and restore() index books with this stored position; it stays in step after a
            // removal because each removal calls notifyDataSetChanged, which rebinds the rows and
            // rewrites this field.
            bookViewHolder.position = position;
            setBook(bookViewHolder, position);
        }

        class BookViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_pic)
            ImageView iv_pic;
            /**
             * Index into books as of this holder's most recent onBindViewHolder call.
             */
            public int position;
            @BindView(R.id.tv_createTime)
            TextView tv_createTime;
            @BindView(R.id.tv_del)
            TextViewClick tv_del;
            @BindView(R.id.tv_delTime)
            TextView tv_delTime;
            @BindView(R.id.tv_des)
            TextView tv_des;
            @BindView(R.id.tv_restore)
            TextViewClick tv_restore;
            @BindView(cn.udesk.R.id.tv_title)
            TextView tv_title;

            BookViewHolder(View itemView) {
                super(itemView);
                // Builds the binding class for this holder, which fills the @BindView fields and
                // attaches the del and restore click handlers.
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.tv_del)
            public void del() {
                final ConfirmDialog dialog = new ConfirmDialog(RecycleBookFragment.this.activity, "提示", "从回收站删除后将不能再次恢复，是否确定永久删除？");
                dialog.show();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        RecyleBook book = (RecyleBook) RecycleBookFragment.this.books.get(BookViewHolder.this.position);
                        if (RecycleBookFragment.this.listener != null) {
                            RecycleBookFragment.this.listener.onSelected(1, "" + book.id, BookViewHolder.this.position);
                            RecycleBookFragment.this.books.remove(BookViewHolder.this.position);
                            RecycleBookFragment.this.adapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
            }

            @OnClick(R.id.tv_restore)
            public void restore() {
                final ConfirmDialog dialog = new ConfirmDialog(RecycleBookFragment.this.activity, "提示", "确定恢复当前书吗？");
                dialog.show();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Same flow as the delete confirmation, except that onSelected receives
                        // action code 2 instead of 1.
                        RecyleBook book = (RecyleBook) RecycleBookFragment.this.books.get(BookViewHolder.this.position);
                        if (RecycleBookFragment.this.listener != null) {
                            RecycleBookFragment.this.listener.onSelected(2, "" + book.id, BookViewHolder.this.position);
                            RecycleBookFragment.this.books.remove(BookViewHolder.this.position);
                            RecycleBookFragment.this.adapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        // The raw List cast assumes loading stored a list in t; books is cleared and refilled
        // rather than replaced, so a list reference already returned by getBooks stays current.
        this.data = (List) loadBean.t;
        this.books.clear();
        this.books.addAll(this.data);
        this.adapter.notifyDataSetChanged();
        // Any item shows the list and hides the empty-state image; an empty result does the
        // reverse.
        if (this.books.size() > 0) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            return;
        }
        this.recyclerView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadFail(LoadBean bean) {
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean<>();
        // A null result from the model marks the load as unsuccessful through isSucc.
        loadBean.t = new RecycleModel(this.activity).getRecycleList("book", "");
        loadBean.isSucc = loadBean.t != null;
        return loadBean;
    }
}

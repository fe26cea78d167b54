/*
 * There are two jobs. TAG_LIST loads the sizes for bookId and preselects the row whose size_id
 * equals the size_id extra. TAG_SAVE sends the row that selected points to. selected is the one
 * selection index: row clicks write it, and both clickRight and loading for TAG_SAVE read it.
 * clickRight chooses among three exits: return the size directly, close without saving when a
 * confirmed size is unchanged, or save and then return.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.bean.BookSize;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.BookModle;
import com.landenix.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses a book's page size from /book/size/list.
 * <ul>
 * <li>"isReturnSize" true (cover screen): the chosen size goes back as the "book_size" extra
 * (a BookSize) and nothing is saved here.</li>
 * <li>otherwise ("book_id", current "size_id", "isSelectSize" = the size was already confirmed):
 * the chosen size is saved with /book/size/set and RESULT_OK tells the editor to reload.</li>
 * </ul>
 */
public class ModifySizeActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

    private static final int TAG_LIST = 1;
    private static final int TAG_SAVE = 2;

    String bookId;
    String currentSizeId;
    boolean returnSize;
    boolean sizeConfirmed;
    private final List<BookSize> sizes = new ArrayList<>();
    /**
     * -1 means nothing is chosen; it stays -1 after a load when no row matches currentSizeId, for
     * example when no size_id extra was given.
     */
    private int selected = -1;
    private SizeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_modify_size);
        setCenterText("修改尺寸");
        setRightText("确定");
        Intent intent = getIntent();
        bookId = intent.getStringExtra("book_id");
        currentSizeId = intent.getStringExtra("size_id");
        returnSize = intent.getBooleanExtra("isReturnSize", false);
        sizeConfirmed = intent.getBooleanExtra("isSelectSize", false);
        TextView prompt = findViewById(R.id.tv_size_prompt);
        // The milder prompt is used when a size is already set or when the size is only being
        // returned.
        prompt.setText(sizeConfirmed || returnSize ? "尺寸不同会导致内容排版不同"
                : "请先选择书的尺寸，再修改内容");
        RecyclerView list = findViewById(R.id.rv_book_size);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SizeAdapter();
        list.setAdapter(adapter);
        LoadMgr.getInstance().load(this, this, true, TAG_LIST);
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // selected stays -1 until a row is tapped or preselected by the list load.
        if (selected < 0 || selected >= sizes.size()) {
            ToastUtils.showToast(this, "请选择尺寸");
            return;
        }
        BookSize size = sizes.get(selected);
        if (returnSize) {
            Intent data = new Intent();
            data.putExtra("book_size", size);
            setResult(RESULT_OK, data);
            finish();
        } else if (sizeConfirmed && TextUtils.equals(size.size_id, currentSizeId)) {
            // Nothing changed: the editor need not reload.
            finish();
        } else {
            // Also reached when the size was never confirmed, even if the choice equals
            // currentSizeId, so a first choice is always saved.
            LoadMgr.getInstance().load(this, this, true, TAG_SAVE);
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> bean = new LoadBean<>();
        bean.tag = tag;
        BookModle model = new BookModle(this);
        if (tag == TAG_LIST) {
            List<BookSize> list = model.getBookSizes(bookId);
            bean.t = list;
            // An empty list counts as failure; the message is set in both cases, but only loadFail
            // shows it.
            bean.isSucc = !list.isEmpty();
            bean.defaultErrorMsg = "获取尺寸失败";
        } else if (tag == TAG_SAVE) {
            BookSize size = sizes.get(selected);
            // The saved size goes into bean.t so that loadSuccess returns exactly the size that
            // was sent.
            bean.t = size;
            // setBookSize gets the id together with the width and height, and its boolean is taken
            // as the outcome.
            bean.isSucc = model.setBookSize(bookId, size.size_id, size.width, size.height);
            bean.defaultErrorMsg = "修改尺寸失败";
        }
        return bean;
    }

    @Override
    public void loadPre(int tag) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadSuccess(LoadBean bean) {
        if (bean.tag == TAG_LIST) {
            sizes.clear();
            sizes.addAll((List<BookSize>) bean.t);
            selected = -1;
            // There is no break, so if several rows share the current size_id, the last of them is
            // selected.
            for (int i = 0; i < sizes.size(); i++) {
                if (TextUtils.equals(sizes.get(i).size_id, currentSizeId)) {
                    selected = i;
                }
            }
            adapter.notifyDataSetChanged();
        } else if (bean.tag == TAG_SAVE) {
            BookSize size = (BookSize) bean.t;
            Intent data = new Intent();
            // Uses the same "book_size" key as the return-only path, so the caller reads one key
            // either way.
            data.putExtra("book_size", size);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        // Both jobs set defaultErrorMsg, so this toast always has this screen's text.
        ToastUtils.showToast(this, bean.defaultErrorMsg);
    }

    class SizeAdapter extends RecyclerView.Adapter<SizeHolder> {
        @NonNull
        @Override
        public SizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_size, parent, false);
            return new SizeHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SizeHolder holder, int position) {
            BookSize size = sizes.get(position);
            // The label is width×height; a width of 210 and a height of 297 show "210×297".
            holder.nameText.setText(size.width + "×" + size.height);
            holder.descText.setText(size.desc == null ? "" : size.desc);
            if (!TextUtils.isEmpty(size.thumb)) {
                Glide.with(ModifySizeActivity.this).load(size.thumb).into(holder.thumbImage);
            }
            holder.checkImage.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setSelected(position == selected);
            // getAdapterPosition is read at click time, not taken from the bind position, which
            // can be stale; the whole list is then redrawn so the old check mark disappears.
            holder.itemView.setOnClickListener(v -> {
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return sizes.size();
        }
    }

    static class SizeHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImage;
        final TextView nameText;
        final TextView descText;
        final ImageView checkImage;

        SizeHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.iv_size_thumb);
            nameText = itemView.findViewById(R.id.tv_size_name);
            descText = itemView.findViewById(R.id.tv_size_desc);
            checkImage = itemView.findViewById(R.id.iv_size_checked);
        }
    }
}

/*
 * TAG_LIST loads the templates for bookId, of the given type when one is passed and of every type
 * otherwise, and selects the first. TAG_SAVE sends the selected template as a one-entry list of
 * type and template_id maps. select stores the index, redraws the grid's check marks and loads a
 * preview into sampleImage. clickRight starts the save only once a template is selected.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.bean.BookTemplate;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.BookModle;
import com.landenix.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chooses one of a book's style templates of one kind and applies it to the book: "type" is the
 * template type asked of /book/template/list ("header_footer" for the header and footer style,
 * "insert" for the style of the inserted catalogue pages), "title" the menu text shown as title.
 * /book/template/set answers with the page to show; it goes back as the "flipIndex" extra
 * (long[]) with RESULT_OK and the editor reloads there.
 */
public class ModifyYeActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

    private static final int TAG_LIST = 1;
    private static final int TAG_SAVE = 2;

    String bookId;
    String type;
    private final List<BookTemplate> templates = new ArrayList<>();
    /**
     * -1 until the list arrives; a non-empty load then selects row 0.
     */
    private int selected = -1;
    private TemplateAdapter adapter;
    private ImageView sampleImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_modify_ye);
        bookId = getIntent().getStringExtra("book_id");
        type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        setCenterText(TextUtils.isEmpty(title) ? "更换样式" : title);
        setRightText("确定");
        sampleImage = findViewById(R.id.iv_template_sample);
        RecyclerView list = findViewById(R.id.rv_templates);
        // Thumbnails are laid out in three columns.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new TemplateAdapter();
        list.setAdapter(adapter);
        LoadMgr.getInstance().load(this, this, true, TAG_LIST);
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        if (selected < 0 || selected >= templates.size()) {
            ToastUtils.showToast(this, "请选择样式");
            return;
        }
        LoadMgr.getInstance().load(this, this, true, TAG_SAVE);
    }

    private void select(int position) {
        selected = position;
        adapter.notifyDataSetChanged();
        BookTemplate template = templates.get(position);
        // The sample image is preferred, and the thumbnail stands in when it is empty; with
        // neither, the previous preview stays.
        String sample = TextUtils.isEmpty(template.sample) ? template.thumb : template.sample;
        if (!TextUtils.isEmpty(sample)) {
            Glide.with(this).load(sample).into(sampleImage);
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> bean = new LoadBean<>();
        bean.tag = tag;
        BookModle model = new BookModle(this);
        if (tag == TAG_LIST) {
            // An empty or missing type uses the one-argument overload.
            List<BookTemplate> list = TextUtils.isEmpty(type) ? model.getBookTemplates(bookId)
                    : model.getBookTemplates(bookId, type);
            bean.t = list;
            // An empty list counts as failure with "暂无可选样式", so the grid stays empty and nothing
            // is selected.
            bean.isSucc = !list.isEmpty();
            bean.defaultErrorMsg = "暂无可选样式";
        } else if (tag == TAG_SAVE) {
            BookTemplate template = templates.get(selected);
            // setBookTemplates takes a list of maps; this screen sends exactly one, keyed by the
            // template's own type field rather than the type extra.
            List<Map<String, String>> typeTemplates = new ArrayList<>();
            Map<String, String> item = new HashMap<>();
            item.put("type", template.type);
            item.put("template_id", template.id);
            typeTemplates.add(item);
            long[] flipIndex = model.setBookTemplates(bookId, typeTemplates);
            bean.t = flipIndex;
            // Only a null array means failure; any returned array, even an empty one, is passed
            // back to the caller.
            bean.isSucc = flipIndex != null;
            bean.defaultErrorMsg = "修改样式失败";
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
            templates.clear();
            templates.addAll((List<BookTemplate>) bean.t);
            adapter.notifyDataSetChanged();
            if (!templates.isEmpty()) {
                // The first template is preselected and previewed, so "确定" works without a tap.
                select(0);
            }
        } else if (bean.tag == TAG_SAVE) {
            Intent data = new Intent();
            data.putExtra("flipIndex", (long[]) bean.t);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        // Both jobs set defaultErrorMsg before they return.
        ToastUtils.showToast(this, bean.defaultErrorMsg);
    }

    class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {
        @NonNull
        @Override
        public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplateHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_book_template, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
            BookTemplate template = templates.get(position);
            holder.nameText.setText(template.name == null ? "" : template.name);
            if (!TextUtils.isEmpty(template.thumb)) {
                Glide.with(ModifyYeActivity.this).load(template.thumb).into(holder.thumbImage);
            }
            holder.checkImage.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
            // The position is read when clicked, not when bound, so it follows later changes to
            // the list.
            holder.itemView.setOnClickListener(v -> select(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImage;
        final TextView nameText;
        final ImageView checkImage;

        TemplateHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.iv_template_thumb);
            nameText = itemView.findViewById(R.id.tv_template_name);
            checkImage = itemView.findViewById(R.id.iv_template_checked);
        }
    }
}

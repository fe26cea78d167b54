/*
 * Fetches page templates that fit the edited page and lets the user swap the page's layout for one
 * of them. setup must run before the view is created, because it stores the page's elements
 * grouped by type and counts its pictures, and the fetch reads those fields. onCreateView builds
 * the sheet and starts the load; loadSuccess fills the shared templates list that the thumbnail
 * adapter reads. A tap on a cell goes to choose, which moves the highlight, merges the grouped
 * elements into that template's html and hands the result to the listener.
 */
package com.ixrevo.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.activity.BookStyleSelfEditActivity;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.PageCompate;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.bean.SizeInfo;
import com.ixrevo.model.impl.BookModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "Replace template" sheet of the page editor: loads the page templates that fit the current
 * page (same number of pictures, the book's size, category type 1 = photo book page, 2 = photo
 * print) and shows their thumbnails in a row. Picking one fills the template with the page's
 * elements (matched by block type and sub type) and reports the html, its size and the template
 * id to the listener; the chosen thumbnail is framed.
 */
public class BottomSheetTemplate extends SubBottomSheetDialogFragment implements LoadMgr.LoadListener {

    /** Receives the filled template. */
    public interface onReplaceTemplate {
        void onTemplateSelected(String templateContent, SizeInfo sizeInfo, int replaceTemplateId);
    }

    /** The same callback, under the name the edit activity implements. */
    public interface TemplateSelectListener extends onReplaceTemplate {
    }

    /**
     * Tag passed to LoadMgr and echoed back in the LoadBean; this sheet runs only one kind of
     * load.
     */
    private static final int TAG_LOAD = 1;

    private onReplaceTemplate listener;
    private Context hostContext;
    private SelfEditJsBridge jsNativeBridge;
    /**
     * Key is block type followed by sub type as text, e.g. values 2 and 1 give "21"; each list
     * keeps the page's elements of that kind in page order.
     */
    private final Map<String, List<SelfEditParma>> elementsByType = new HashMap<>();
    /**
     * Sent with the fetch, so only templates with the same number of pictures come back; stays 0
     * when the element JSON is empty or unreadable.
     */
    private int pictureCount;
    private int categoryTypeChild = 1;
    private String sizeId;
    private boolean isContainer;
    /**
     * Shared by the load callbacks and the adapter: replaced on each successful load and read by
     * position when binding.
     */
    private final List<PageCompate> templates = new ArrayList<>();
    /**
     * Compared with each template's id as text when binding, so the frame follows the choice
     * across recycling.
     */
    private String selectedTemplateId;
    private RecyclerView recyclerView;

    public void setListener(onReplaceTemplate listener) {
        this.listener = listener;
    }

    /**
     * The page to find templates for: its elements (JSON array from the editor), the category
     * type (1 photo book, 2 photo print), the book's size id and whether the page is a container
     * page (container pages ask for container templates, fetch mode 1).
     */
    public void setup(BookStyleSelfEditActivity activity, SelfEditJsBridge jsNativeBridge, String allElements,
                      int categoryTypeChild, String sizeId, boolean isContainer) {
        // Used both for the fetch and for the html merge in choose.
        this.hostContext = activity;
        this.jsNativeBridge = jsNativeBridge;
        this.categoryTypeChild = categoryTypeChild;
        this.sizeId = sizeId;
        this.isContainer = isContainer;
        // Cleared first so calling setup again for another page does not mix in the previous
        // page's elements or picture count.
        elementsByType.clear();
        pictureCount = 0;
        if (!TextUtils.isEmpty(allElements)) {
            try {
                // each parsed as the editor parses its elements, keeping its JSON: the template's keys are filled from its params
                List<SelfEditParma> elements = new ArrayList<>();
                org.json.JSONArray array = new org.json.JSONArray(allElements);
                for (int i = 0; i < array.length(); i++) {
                    elements.add(SelfEditParma.parseParme(array.optString(i)));
                }
                if (elements != null) {
                    for (SelfEditParma element : elements) {
                        if (element == null) {
                            continue;
                        }
                        String key = "" + element.block_type + element.sub_block_type;
                        List<SelfEditParma> list = elementsByType.get(key);
                        if (list == null) {
                            list = new ArrayList<>();
                            elementsByType.put(key, list);
                        }
                        list.add(element);
                        if (element.isPicture()) {
                            pictureCount++;
                        }
                    }
                }
            } catch (org.json.JSONException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        // Falls back to the fragment's own context when setup was never called, so the fetch and
        // toasts still have a context.
        if (hostContext == null) {
            hostContext = context;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = 12 * context.getResources().getDisplayMetrics().density;
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded; at density 3 the radius is 36px.
        bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        root.setBackground(bg);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ThumbAdapter());
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        recyclerView.setPadding(pad, pad, pad, pad);
        recyclerView.setClipToPadding(false);
        // 150dp tall with 16dp padding on each side, which leaves 118dp for each thumbnail row.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (150 * context.getResources().getDisplayMetrics().density)));
        // Started on every view creation, so a recreated sheet fetches the templates again.
        LoadMgr.getInstance().load(this, TAG_LOAD);
        return root;
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> bean = new LoadBean<>();
        bean.tag = tag;
        RequestStatus status = new BookModle(hostContext).getPicTemplates(true, categoryTypeChild,
                isContainer ? 1 : 0, sizeId, pictureCount, 0);
        bean.isSucc = status.isSuccess;
        bean.t = status;
        return bean;
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadSuccess(LoadBean bean) {
        // Cleared even when the result holds no list, so a success without data leaves an empty
        // row rather than stale thumbnails.
        templates.clear();
        RequestStatus status = (RequestStatus) bean.t;
        if (status != null && status.t instanceof List) {
            templates.addAll((List<PageCompate>) status.t);
        }
        // The view may not exist yet or may be gone when the result arrives.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        RequestStatus status = bean.t instanceof RequestStatus ? (RequestStatus) bean.t : null;
        // Shows the server's error text when there is one, otherwise the fixed fallback message.
        ToastUtils.showToast(hostContext, status != null && !TextUtils.isEmpty(status.err_msg) ? status.err_msg : "获取模版失败");
    }

    private void choose(PageCompate template) {
        selectedTemplateId = template.template_id;
        // The highlight moves before the merge, so the frame is updated even when no listener is
        // set.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // Fills the template's html from the page's elements grouped by type, using the template's
        // own list of keys to replace.
        String html = new BookModle(hostContext).replaceParams(template.html, elementsByType, template.replaceParams);
        if (listener != null) {
            int templateId;
            try {
                // A numeric id such as "1024" is passed as 1024; a null or non-numeric id throws
                // here and is passed as 0.
                templateId = Integer.parseInt(template.template_id);
            } catch (NumberFormatException e) {
                templateId = 0;
            }
            listener.onTemplateSelected(html, template.sizeInfo, templateId);
        }
    }

    private class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return templates.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float density = parent.getResources().getDisplayMetrics().density;
            // Cells are 80dp wide and as tall as the row; the 3dp padding keeps the picture inside
            // the 2dp frame.
            FrameLayout cell = new FrameLayout(parent.getContext());
            int pad = (int) (3 * density);
            cell.setPadding(pad, pad, pad, pad);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((int) (80 * density),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.rightMargin = (int) (8 * density);
            cell.setLayoutParams(lp);
            ImageView thumb = new ImageView(parent.getContext());
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final PageCompate template = templates.get(position);
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView thumb = (ImageView) cell.getChildAt(0);
            if (!TextUtils.isEmpty(template.thumb)) {
                Glide.with(cell.getContext()).load(template.thumb).into(thumb);
            } else {
                Glide.clear(thumb);
                thumb.setImageDrawable(null);
            }
            // A template without an id is never shown as selected.
            boolean selected = template.template_id != null && template.template_id.equals(selectedTemplateId);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke((int) (2 * cell.getResources().getDisplayMetrics().density),
                    selected ? 0xffff6a4d : Color.TRANSPARENT);
            cell.setBackground(frame);
            // Set again on every bind so a recycled cell chooses the template it currently shows.
            cell.setOnClickListener(v -> choose(template));
        }
    }
}

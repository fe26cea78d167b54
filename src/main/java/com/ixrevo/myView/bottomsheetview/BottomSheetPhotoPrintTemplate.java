/*
 * Shows a horizontal bottom-sheet list of photo print templates and reports the chosen one as
 * filled HTML. onCreateView() starts a LOAD_TEMPLATES load through LoadMgr. loading() asks
 * BookModle for the templates of bookId, loadSuccess() stores the returned PageCompate list in
 * pages and redraws, and loadFail() shows a toast. Tapping a thumbnail selects that page, rebuilds
 * selfEditParams, fills the page's HTML through BookModle.replaceParams and passes the result to
 * the listener. pages, selectedPage and the edit-parameter lists are fragment state that the
 * adapter and its holders share.
 */
package com.ixrevo.myView.bottomsheetview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.PageCompate;
import com.ixrevo.bean.ReplaceParam;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.bean.SizeInfo;
import com.ixrevo.fragment.SubBottomSheetDialogFragment;
import com.ixrevo.model.impl.BookModle;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BottomSheetPhotoPrintTemplate extends SubBottomSheetDialogFragment implements LoadMgr.LoadListener {

    private static final int LOAD_TEMPLATES = 1;

    private String bookId = null;

    @BindView(R.id.rv_single_recyclerview)
    RecyclerView rv_photo_print_template;
    @BindView(R.id.handle)
    ImageView imageView;
    private DataAdapter adapter;
    public View rootView;

    /**
     * Passed to BookModle.replaceParams together with the selected page's replaceParams when a
     * thumbnail is tapped.
     */
    Map<String, List<SelfEditParma>> selfEditParamMap = new HashMap<>();

    /**
     * Edit parameters checked against each tapped template; those the template cannot replace are
     * copied into selfEditParams, which is created lazily and rebuilt on every tap.
     */
    List<SelfEditParma> editParams = new ArrayList<>();
    List<SelfEditParma> selfEditParams;

    List<PageCompate> pages = new ArrayList<>();
    int selectedPosition;
    PageCompate selectedPage;
    String html;
    private Context context;

    public void setOnTemplateSelectedListener(OnTemplateSelectedListener onPhotoPrintTemplateSelectedListener) {
        this.listener = onPhotoPrintTemplateSelectedListener;
    }

    @Override
    public void loadFail(LoadBean bean) {
        if (LOAD_TEMPLATES == bean.tag) {
            RequestStatus requestStatus = (RequestStatus) bean.t;
            String errMsg = null;
            // A server err_msg takes priority; otherwise a fixed fallback text is used, so a
            // failed template load always produces a toast.
            if (requestStatus != null && !StringUtils.isEmpty(requestStatus.err_msg)) {
                errMsg = requestStatus.err_msg;
            } else {
                errMsg = "获取模版失败";
            }
            if (!StringUtils.isEmpty(errMsg)) {
                ToastUtils.showToast(getContext(), errMsg);
            }
        }
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean bean) {
        if(LOAD_TEMPLATES == bean.tag){
            RequestStatus requestStatus = (RequestStatus) bean.t;
            // pages is cleared first, so a response without a RequestStatus or without data leaves
            // no list, which getItemCount() reports as 0.
            pages = null;
            if (requestStatus != null && requestStatus.t != null) {
                pages = (List<PageCompate>)requestStatus.t;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        if (tag==LOAD_TEMPLATES){
            RequestStatus callBack = new BookModle(context).getPicTemplatesByCount(true, bookId, 1);
            // bean.t carries the whole RequestStatus so that both loadSuccess() and loadFail() can
            // read it.
            bean.t = callBack;
            bean.isSucc = callBack.isSuccess;
        }
        return bean;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_sheet_photo_print_template, container, false);
        ButterKnife.bind(this, rootView);
        LoadMgr.getInstance().load(this,LOAD_TEMPLATES);
        // Cached for loading() and for Picasso in onBindViewHolder().
        context = getContext();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new DataAdapter();
        rv_photo_print_template.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_photo_print_template.setAdapter(adapter);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BottomSheetPhotoPrintTemplate.this.dismiss();
            }
        });
    }

    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.CoverViewHolder> {
        public DataAdapter(){

        }

        @NonNull
        @Override
        public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false);
            return new CoverViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return pages==null ? 0 : pages.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CoverViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The position is stored on the holder so clickThumb() knows which page the row shows;
            // it is refreshed on each bind, including the full redraw after a tap.
            holder.position = position;
            //此处处理左右间距
            if (position == 0) {
                // The first item gets 30dp on its left side, the last gets 30dp on its right side,
                // and every other side gets 6dp. With three pages, position 0 gets left 30 and
                // right 6, position 1 gets 6 and 6, position 2 gets 6 and 30, and a single page
                // gets 30 and 30.
                holder.itemView.setPadding(Handler_System.dip2px(30), 0, position == getItemCount() - 1 ? Handler_System.dip2px(30) : Handler_System.dip2px(6), 0);
            } else {
                holder.itemView.setPadding(Handler_System.dip2px(6), 0, position == getItemCount() - 1 ? Handler_System.dip2px(30) : Handler_System.dip2px(6), 0);
            }
            //此处设置尺寸
            ViewGroup.LayoutParams layoutParams = holder.iv_thumb.getLayoutParams();
            layoutParams.width = Handler_System.dip2px(75);
            holder.iv_thumb.setLayoutParams(layoutParams);
            holder.card_view.setCardElevation(0f);
            holder.iv_thumb.setBackground(null);

            PageCompate page = pages.get(position);
            String thumb = page.thumb;
            // An empty thumb URL is swapped for a fixed placeholder address, so Picasso always has
            // a URL to load.
            if (StringUtils.isEmpty(thumb)) {
                thumb = "https://www.placeholder.example";
            }
            Picasso.with(context).load(thumb).into(holder.iv_thumb);

            // Only the row whose template_id equals the selected page's shows the select icon;
            // INVISIBLE keeps the icon's space in the row.
            if(selectedPage!=null && selectedPage.template_id.equals(page.template_id)){
                holder.iv_select.setVisibility(View.VISIBLE);
            }else{
                holder.iv_select.setVisibility(View.INVISIBLE);
            }

        }

        public class CoverViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_thumb)
            public ImageView iv_thumb;
            @BindView(R.id.iv_select)
            public ImageView iv_select;
            @BindView(R.id.card_view)
            public CardView card_view;
            public int position;

            public CoverViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick({R.id.iv_thumb})
            public void clickThumb() {
                // The selection is stored on the fragment, not the holder, so onBindViewHolder()
                // can compare every row against it.
                selectedPosition = position;
                selectedPage = pages.get(selectedPosition);

                if (selfEditParams == null) {
                    selfEditParams = new ArrayList<>();
                }
                // selfEditParams is emptied on every tap, and it stays empty when editParams, the
                // page or its replaceParams is null.
                selfEditParams.clear();
                if (editParams != null && selectedPage != null && selectedPage.replaceParams != null) {
                    int noEqual = 0;
                    for (SelfEditParma editParma : editParams) {
                        // An edit parameter is kept only if no ReplaceParam in any group of the
                        // template has the same block_type and sub_block_type, compared as joined
                        // text. For example, an edit parameter with block 2 and sub-block 1 gives
                        // "21" and is dropped once any replace parameter also gives "21". The
                        // break leaves only the inner list, so the remaining groups are still
                        // scanned.
                        noEqual = 0;
                        Iterator<Map.Entry<String, List<ReplaceParam>>> iterator = selectedPage.replaceParams.entrySet().iterator();
                        while (iterator.hasNext()) {//选中模版中可以替换的参数
                            Map.Entry<String, List<ReplaceParam>> next = iterator.next();
                            List<ReplaceParam> replaceParams = next.getValue();
                            for (ReplaceParam replaceParam : replaceParams) {
                                if ((replaceParam.block_type + "" + replaceParam.sub_block_type).equals(editParma.block_type + "" + editParma.sub_block_type)) {
                                    noEqual = 1;
                                    break;
                                }
                            }
                        }
                        if (noEqual == 0) {//如果不相等
                            selfEditParams.add(editParma);
                        }
                    }
                }

                if (selectedPage != null) {
                    BookModle bookModle = new BookModle(getContext());
                    html = bookModle.replaceParams(selectedPage.html, selfEditParamMap, selectedPage.replaceParams);
                    if (listener != null) {
                        listener.onTemplateSelected(html, selectedPage.sizeInfo, Integer.valueOf(selectedPage.template_id));
                    }
                }
                // Redraws every row so the select icon moves from the previously selected page to
                // the tapped one.
                DataAdapter.this.notifyDataSetChanged();
            }

            @OnClick({R.id.iv_select})
            public void select() {
            }
        }
    }

    private OnTemplateSelectedListener listener;

    /**
     * Receives the filled HTML, the page's size info and its template id as an int after a
     * thumbnail tap.
     */
    public  interface OnTemplateSelectedListener {
        void onTemplateSelected(String html, SizeInfo sizeInfo,int template_id);
    }
}

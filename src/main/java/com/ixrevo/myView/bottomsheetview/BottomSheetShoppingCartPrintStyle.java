/*
 * Shows a bottom sheet for picking a print scheme from a tree of OneLinkMultiNode options, and
 * reports the choice through PrintStyleListener. setNodes takes the root and a product type.
 * collectVisibleNodes then flattens the part of the tree reachable through selected values into
 * the shared nodes list. The adapter renders that list as a two-column grid of section headers and
 * image tiles. Tapping a tile makes it its parent's selected value, cuts the list after it and
 * collects the branch below it again. The confirm button builds the selected key/value pairs, the
 * title/name pairs and a price from nodes, then hands them to the listener.
 */
package com.ixrevo.myView.bottomsheetview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.category.DensityUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.OneLinkMultiNode;
import com.ixrevo.bean.OrderBindParam;
import com.ixrevo.fragment.SubBottomSheetDialogFragment;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 自定义印刷方案
 */
public class BottomSheetShoppingCartPrintStyle extends SubBottomSheetDialogFragment {

    public View contentView;
    @BindView(R.id.rv_print_customize) RecyclerView rv_print_customize;
    private BookProduceWayAdapter adapter;
    /**
     * Flattened, ordered list of what is on screen; the adapter, the tile click handler, the
     * confirm button and both build methods all read it, so every change must be followed by
     * notifyDataSetChanged.
     */
    List<OneLinkMultiNode> nodes = new ArrayList<>();
    private Context context;
    OneLinkMultiNode node;//最顶部的印刷模块根节点
    /**
     * Price handed to onConfirm. A full collect resets it to 0.0, and confirm overwrites it only
     * when it finds a priced source.
     */
    private Double price;
    /**
     * Last tapped node; it becomes the price source when productType is "21".
     */
    private OneLinkMultiNode selectedNode;
    private PrintStyleListener listener;
    private boolean needsReset = true;

    /**
     * Appends to nodes, depth first, every node that should be visible below node; a node is on
     * the selected path when it has no parent or its value equals its parent's selected value.
     * With isSearchAll true it first resets price, selectedNode and the list, and adds node
     * itself; with false it only appends, which is how onItemClick extends a cut list. Example:
     * root R with no next, children A and B, and R's selected value equal to B's, gives [R, A, B,
     * B's visible descendants], while A's subtree stays out.
     */
    public void collectVisibleNodes(OneLinkMultiNode node, boolean isSearchAll) {
        if (null == node) {
            return;
        }
        if (isSearchAll) {
            price = 0.0;
            selectedNode = null;
            needsReset = true;
            nodes.clear();
            nodes.add(node);
        }
        OneLinkMultiNode next = node.getNext();
        // The next link is followed only when that node is parentless or the current node is
        // selected in its parent. It is added and walked before the current node's children, so
        // linked sections come ahead of them in the list.
        if (null != next && ((null == next.getParent()) || node.getValue().equals(node.getParent().getSelectedValue()))) {
            nodes.add(next);
            collectVisibleNodes(next, false);
        }
        // Only a parentless or selected node exposes its children, so the whole subtree of an
        // unselected sibling stays hidden.
        if (node.getParent() == null || node.getValue().equals(node.getParent().getSelectedValue())) {
            List<OneLinkMultiNode> children = node.getChildren();
            if (null != children) {
                // 全部加到nodes里面，包括选中的节点
                nodes.addAll(children);
                // 找出被选中的子节点，并继续遍历这个子节点。
                for (OneLinkMultiNode n : children) {
                    // 跳过未被选中的子节点
                    if (null == n || null == n.getParent() || !n.getValue().equals(n.getParent().getSelectedValue())) {
                        continue;
                    }
                    collectVisibleNodes(n, false);
                }
            }
        }
    }

    public void notifyDataSetChanged() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the sheet and wires its two buttons. selectedNode is replaced here with a fresh
     * node, overriding the null that setNodes leaves, until a tile tap sets it.
     */
    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.bottom_sheet_shopping_cart_print_style, container, false);
        ButterKnife.bind(this, contentView);
        context = getContext();
        selectedNode = new OneLinkMultiNode();
        Window window = getDialog().getWindow();
        // Translucent black window background (alpha 0x33) behind the sheet.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        // Confirm dismisses first and then, only if a listener is set, works out the price and
        // reports the selection.
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                if (null != nodes && nodes.size() > 0) {
                    // 过滤出在当前结构下被选择的节点。(可能有隐藏的、不是被选择的节点)
                    if (!"21".equals(productType)) {
                        // Scans from the end so the deepest selected node with a price wins; e.g.
                        // selected nodes at index 2 (price "10") and 7 (price "25") give 25.0. If
                        // none has a price, price keeps its earlier value (0.0 right after
                        // setNodes), and a non-numeric price string throws NumberFormatException
                        // in Double.valueOf.
                        for (int i = nodes.size() - 1; i >= 0; i--) {
                            OneLinkMultiNode vn = nodes.get(i);
                            if ((null != vn.getParent()) && vn.getValue().equals(vn.getParent().getSelectedValue())) {
                                // 过滤出价格作为打印价格传递过去，
                                // 找到第一个有价格的节点，直接break
                                if (!StringUtils.isEmpty(vn.getPrice())) {
                                    price = Double.valueOf(vn.getPrice());
                                    break;
                                }
                            }
                        }
                    } else {
                        // For product type "21" the last tapped node's price is used instead of
                        // scanning the list.
                        if (null != selectedNode && !StringUtils.isEmpty(selectedNode.getPrice())) {
                            price = Double.valueOf(selectedNode.getPrice());
                        }
                    }
                }
                listener.onConfirm(buildSelectedIntroParams(), buildSelectedParams(), price);
            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two spans: headers take both and option tiles take one each (see
        // onAttachedToRecyclerView), so tiles sit two to a row.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        adapter = new BookProduceWayAdapter(context);
        rv_print_customize.setLayoutManager(manager);
        rv_print_customize.setHasFixedSize(true);
        rv_print_customize.setAdapter(adapter);
        // The listener stays registered, so the sheet is forced open again on every layout pass,
        // including after the list grows or shrinks.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // Expand bottom sheet
                expandBottomSheet();
            }
        });
    }

    /**
     * Requires the fragment's dialog to be a BottomSheetDialog that contains the library's
     * design_bottom_sheet container. Peek height 0 leaves no partly shown collapsed height.
     */
    private void expandBottomSheet() {
        BottomSheetDialog d = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = d.findViewById(com.github.jdsjlzx.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(0);
    }

    /**
     * Has no data of its own and reads the outer nodes list directly. View type 0 is a section
     * header (a node with an intro) and type 1 is an option tile.
     */
    class BookProduceWayAdapter extends RecyclerView.Adapter<BookProduceWayAdapter.produceViewHolder> {

        private Context mContext;

        BookProduceWayAdapter(Context context) {
            this.mContext = context;
        }

        @Override public int getItemCount() {
            return null == nodes ? 0 : nodes.size();
        }

        //根据数据判断展示什么类型的item
        @Override public int getItemViewType(int position) {
            return StringUtils.isEmpty(nodes.get(position).getIntro()) ? 1 : 0;
        }

        @Override public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    // Example: nodes [header, tile, tile, tile] lay out as a header row, then two
                    // tiles, then one tile alone on a third row.
                    @Override public int getSpanSize(int position) {
                        int viewType = getItemViewType(position);
                        return viewType == 1 ? 1 : 2;
                    }
                });
            }
        }

        @SuppressLint("SetTextI18n")
        @Override public void onBindViewHolder(@NonNull produceViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
            // Stored so the tap handler and the async image callback know which list entry this
            // holder currently shows.
            holder.position = pos;
            if (null != holder.introView) {
                // 绑定标题Text
                final OneLinkMultiNode node = nodes.get(pos);
                holder.introView.setText(node.getIntro() + ": ");
            } else {
                final OneLinkMultiNode child = nodes.get(pos);
                if (null == child) {
                    return;
                }
                String image = child.getImage();
                // 绑定第二层的图片内容
                holder.nameView.setText(StringUtils.isEmpty(child.getName()) ? "" : child.getName());
                if (!(null == holder.coverView || null == holder.backgroundLayout) && !StringUtils.isEmpty(image)) {
                    Glide.with(mContext).load(image).into(new SimpleTarget<GlideDrawable>() {
                        @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            // Glide delivers the image later; if the holder has since been rebound
                            // to another position or the list has changed, the image is dropped so
                            // it never lands on the wrong tile.
                            if (holder.position != pos || pos >= nodes.size() || nodes.get(pos) != child) {
                                return;
                            }
                            // Tile width is 45% of screen width and height keeps the image's
                            // aspect ratio; e.g. a 1080 px screen gives 486 px, and a 400x600
                            // image gives 486 * 1.5 = 729 px. The cast requires mContext to be an
                            // Activity.
                            double screenWidth = DensityUtils.getScreenWidth((Activity) mContext) * 0.45;
                            int bgWith = (int) screenWidth;
                            int bgHeight = (int) (bgWith * ((float) resource.getIntrinsicHeight() / resource.getIntrinsicWidth()));
                            //图片利用drawable的真实宽高
                            AutoLinearLayout.LayoutParams lp = new AutoLinearLayout.LayoutParams(bgWith, bgHeight);
                            OneLinkMultiNode parent = child.getParent();
                            String value = child.getValue();
                            // The background behind the image is red when this tile is its
                            // parent's selected option and white otherwise.
                            boolean choose = (null != parent) && value.equals(parent.getSelectedValue());
                            if (choose) {
                                holder.coverView.setBackgroundColor(Color.parseColor("#ff2222"));
                            } else {
                                holder.coverView.setBackgroundColor(Color.parseColor("#ffffff"));
                            }
                            holder.coverView.setLayoutParams(lp);
                            holder.coverView.setImageDrawable(resource);
                        }
                    });
                } else {
                    holder.coverView.setImageDrawable(null);
                }
            }
        }

        /**
         * Type 0 uses the single-text layout and anything else the tile layout. The holder looks
         * up all four views and keeps null for any that the chosen layout lacks.
         */
        @NonNull @Override public produceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_single_text, parent, false);
                return new produceViewHolder(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.book_bind_item, parent, false);
                return new produceViewHolder(view);
            }
        }

        /**
         * One holder class serves both layouts, so its view fields are nullable, and
         * onBindViewHolder branches on which of them are present.
         */
        class produceViewHolder extends RecyclerView.ViewHolder {
            @Nullable AppCompatImageView coverView;
            @Nullable View backgroundLayout;
            @Nullable AppCompatTextView introView;
            @Nullable AppCompatTextView nameView;
            public int position;

            produceViewHolder(View itemView) {
                super(itemView);
                coverView = itemView.findViewById(R.id.iv_cover);
                backgroundLayout = itemView.findViewById(R.id.arl_bg);
                introView = itemView.findViewById(R.id.tv_intro);
                nameView = itemView.findViewById(R.id.tv_name);
                // Only layouts with a cover image respond to taps.
                if (null != coverView) {
                    coverView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            onItemClick(v);
                        }
                    });
                }
            }

            /**
             * Handles a tile tap by cutting nodes at the first entry from this position on that is
             * parentless, or whose parent has a higher rank than the tapped node's parent. This
             * drops the branch the previous choice had shown. It then marks the tapped node
             * selected and appends its newly visible branch.
             */
            private void onItemClick(View v) {
                OneLinkMultiNode node = nodes.get(position);
                //遍历列表，隐藏后续子类节点
                int size = nodes.size();
                for (int i = position; i < size; i++) {
                    OneLinkMultiNode vn = nodes.get(i);
                    boolean hideChild = (null == vn.getParent()) || ((null != node.getParent()) && vn.getParent().getRank() > node.getParent().getRank());
                    if (hideChild) {
                        nodes = nodes.subList(0, i);
                        break;
                    }
                }
                //当前节点的联动数据生成
                OneLinkMultiNode parent = node.getParent();
                if (null != parent) {
                    // Must come before collecting, since collectVisibleNodes follows next and
                    // children only below a selected node.
                    parent.setSelectedValue(node.getValue());
                }
                collectVisibleNodes(node, false);
                selectedNode = node;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Key/value pairs of every listed node that is its parent's selected option, in list order.
     */
    private ArrayList<OrderBindParam> buildSelectedParams() {
        ArrayList<OrderBindParam> params = new ArrayList<>();
        if (null != nodes) {
            for (OneLinkMultiNode vn : nodes) {
                if ((null != vn.getParent()) && vn.getValue().equals(vn.getParent().getSelectedValue())) {
                    OrderBindParam orderBindParam = new OrderBindParam(vn.getKey(), vn.getValue());
                    params.add(orderBindParam);
                }
            }
        }
        return params;
    }

    /**
     * 尝试绑定正式排版的小标题和小标题选择的内容
     */
    private ArrayList<OrderBindParam> buildSelectedIntroParams() {
        // Uses the same filter as buildSelectedParams but pairs the parent's intro (the section
        // title) with the chosen node's name.
        ArrayList<OrderBindParam> params = new ArrayList<>();
        if (null != nodes) {
            for (OneLinkMultiNode vn : nodes) {
                if ((null != vn.getParent()) && vn.getValue().equals(vn.getParent().getSelectedValue())) {
                    params.add(new OrderBindParam(vn.getParent().getIntro(), vn.getName()));
                }
            }
        }
        return params;
    }

    /**
     * Can be called before or after the view exists. It rebuilds the list from the new root and
     * refreshes the grid only when the adapter already exists; otherwise the adapter created in
     * onViewCreated reads the list.
     */
    public void setNodes(OneLinkMultiNode node, String productType) {
        this.node = node;
        this.productType = productType;
        nodes.clear();
        collectVisibleNodes(this.node, true);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(PrintStyleListener listener) {
        this.listener = listener;
    }

    /**
     * Only the value "21" is checked; it switches the confirm price to selectedNode's price.
     */
    private String productType;

    /**
     * Called after the sheet is dismissed, with the title/name pairs, the key/value pairs and the
     * price.
     */
    public interface PrintStyleListener {
        void onConfirm(ArrayList<OrderBindParam> introParams, ArrayList<OrderBindParam> params, Double price);
    }
}

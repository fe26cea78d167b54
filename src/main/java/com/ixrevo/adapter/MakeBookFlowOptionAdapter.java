/*
 * Shows option items as cells half the screen wide, loading each item's image with Glide and
 * showing a check mark only on the selected position. The selection lives in current, where -1
 * means none. A tap refreshes the previously selected cell, moves current to the tapped position
 * and reports it to the listener. Image size and vertical padding are given in dp. An image
 * dimension of 0 keeps the size from the layout.
 */
package com.ixrevo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.landenix.framework.util.Handler_System;
import com.ixrevo.category.DensityUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.CategoryInfoNode;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 制作流程 选项Adapter
 */
public class MakeBookFlowOptionAdapter extends RecyclerView.Adapter<MakeBookFlowOptionAdapter.ChoiceViewHolder> {


    private WeakReference<Context> contextWeakReference;
    private List<CategoryInfoNode.ItemBean> productOptions;
    // 上下边距
    private int paddingTop, paddingBottom;
    private int width;
    private int imageWidth, imageHeight;
    /**
     * Index of the selected option, -1 when none. onBindViewHolder compares each position against
     * it.
     */
    private int current = -1;
    private OnItemClickListener2 onItemClickListener;

    @Override
    public int getItemCount() {
        return productOptions.size();
    }


    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener2 {
        void onPositionSelected(int position);
    }

    public MakeBookFlowOptionAdapter(Context context, List<CategoryInfoNode.ItemBean> productOptions) {
        // Zero image dimensions leave the layout's sizes untouched. Top and bottom padding default
        // to 15 dp.
        this(context, productOptions, 0, 0, 15, 15);
    }


    public MakeBookFlowOptionAdapter(Context context, List<CategoryInfoNode.ItemBean> productOptions, int imageWidth,
                                     int imageHeight, int paddingTop, int paddingBottom) {
        contextWeakReference = new WeakReference<>(context);
        this.productOptions = productOptions;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        // The context must be an Activity, since it is cast for the screen-width lookup. Half of
        // that width is computed once here and reused for every cell.
        width = DensityUtils.getScreenWidth((Activity) context) / 2;
    }


    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder holder, int position) {


        // Each dimension is applied only when positive. For example, imageWidth 80 and imageHeight
        // 0 set the width to dip2px(80) and keep the layout height.
        if (imageWidth > 0 || imageHeight > 0) {
            ViewGroup.LayoutParams layoutParams = holder.img_choice.getLayoutParams();
            if (imageWidth > 0) {
                layoutParams.width = Handler_System.dip2px(imageWidth);
            }
            if (imageHeight > 0) {
                layoutParams.height = Handler_System.dip2px(imageHeight);
            }
            holder.img_choice.setLayoutParams(layoutParams);
        }
        Glide.with(contextWeakReference.get()).
                load(productOptions.get(position).getImage()).
                into(holder.img_choice);


        // Every cell is forced to half the screen width, whatever the layout says.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = width;
        holder.itemView.setLayoutParams(layoutParams);
        holder.itemView.setPadding(0, Handler_System.dip2px(paddingTop), 0, Handler_System.dip2px(paddingBottom));


        holder.check.setTag(position);
        // The first cell gets 20 dp on the left and the last cell gets 20 dp on the right. With a
        // single item only the first branch runs, so it gets the left inset alone.
        if (position == 0) {
            // 第一个 增加左间距
            holder.itemView.setPadding(Handler_System.dip2px(20), Handler_System.dip2px(paddingTop), 0, Handler_System.dip2px(paddingBottom));
        } else if (position == getItemCount() - 1) {
            // 最后一个 增加右间距
            holder.itemView.setPadding(0, Handler_System.dip2px(paddingTop), Handler_System.dip2px(20), Handler_System.dip2px(paddingBottom));
        } else {
            // Middle cells reset all padding because holders are recycled. A cell that was once
            // first would otherwise keep its 20 dp left inset.
            holder.itemView.setPadding(0, Handler_System.dip2px(paddingTop), 0, Handler_System.dip2px(paddingBottom));

        }

        // Visibility is set on both branches so a recycled holder never keeps a stale check mark.
        if (current == position) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The cell is inflated against the parent for its layout params but not attached;
        // RecyclerView attaches it.
        return new ChoiceViewHolder(LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.item_rv_make_book_flow_choice, viewGroup, false));
    }


    class ChoiceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_choice)
        AppCompatImageView img_choice;

        @BindView(R.id.check)
        View check;


        public ChoiceViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            // The whole cell is the click target, not just the image.
            view.setOnClickListener(this::handleClick);


        }


        private void handleClick(View view) {

            // Tapping the already selected cell does nothing.
            if (current != getAdapterPosition()) {//显示当前选中标记并刷新上一个选中项
                // The tapped cell shows its check at once, without waiting for a rebind.
                if (null != check && check.getVisibility() == View.GONE) {
                    check.setVisibility(View.VISIBLE);
                }
                // This rebinds the old selection, which hides its check. It must run before
                // current is reassigned, or it would refresh the new cell instead.
                notifyItemChanged(current);
                current = getAdapterPosition();
                if (onItemClickListener != null) {
                    onItemClickListener.onPositionSelected(getAdapterPosition());
                }
            }

        }

    }
}

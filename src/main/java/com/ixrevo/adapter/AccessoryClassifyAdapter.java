/*
 * RecyclerView adapter for a row of category tabs built from AccessoryBean items. Each row shows
 * the item's name and shows a red dot when its status is 1. Only the row at the selected position
 * also gets an underline sized to the width of its text. A row click is passed to an optional
 * listener as the bind-time position. Selection changes only through setCurrent, which refreshes
 * both the old and the new selected rows.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrevo.android.R;
import com.ixrevo.bean.AccessoryBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class AccessoryClassifyAdapter extends RecyclerView.Adapter<AccessoryClassifyAdapter.ViewHolder> {
    /**
     * The context is held weakly and used only to obtain a LayoutInflater.
     */
    private WeakReference<Context> contextWeakReference;
    private List<AccessoryBean> classifies;
    /**
     * Index of the selected tab; it is 0 until setCurrent is called.
     */
    private int current;
    private OnClassifyClickListener onClassifyClickListener;

    public AccessoryClassifyAdapter(Context context, List<AccessoryBean> classifies) {
        contextWeakReference = new WeakReference<>(context);
        this.classifies = classifies;
    }

    @Override
    public int getItemCount() {
        // The constructor and updateData both store the list reference as given, and the count is
        // read from it on every call.
        return classifies.size();
    }

    public void setCurrent(int current) {
        // The old index is refreshed before it is overwritten so that row drops its underline; if
        // the old and new indices are equal, the same row is simply refreshed twice.
        notifyItemChanged(this.current);
        this.current = current;
        notifyItemChanged(current);
    }

    public void setOnClassifyClickListener(OnClassifyClickListener onClassifyClickListener) {
        this.onClassifyClickListener = onClassifyClickListener;
    }

    public void updateData(List<AccessoryBean> newData){
        this.classifies = newData;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.item_rv_accessory_classify, viewGroup
                , false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        AccessoryBean accessoryBean = classifies.get(position);
        holder.tv_classify.setText(accessoryBean.getName());
        holder.itemView.setOnClickListener(v -> {
            if (onClassifyClickListener != null) {
                // With no listener set, the click does nothing.
                onClassifyClickListener.onClassifyClick(position);
            }
        });
        if (accessoryBean.getStatus() == 1) {
            holder.iv_red_point.setVisibility(View.VISIBLE);
        } else {
            holder.iv_red_point.setVisibility(View.GONE);
        }
        if (position == current) {
            ViewGroup.LayoutParams layoutParams = holder.view_bottom.getLayoutParams();
            // The underline takes the measured width of the name in the tab's paint; for example,
            // text measuring 48.7 px gives a 48 px line after the int cast.
            float txtWidth = holder.tv_classify.getPaint().measureText(accessoryBean.getName());
            layoutParams.width = (int) txtWidth;
            holder.view_bottom.setLayoutParams(layoutParams);
            holder.view_bottom.setVisibility(View.VISIBLE);
        } else {
            holder.view_bottom.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_classify)
        TextView tv_classify;
        @BindView(R.id.view_bottom)
        View view_bottom;
        @BindView(R.id.iv_red_point)
        ImageView iv_red_point;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching ViewHolder_ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnClassifyClickListener {
        void onClassifyClick(int position);
    }
}

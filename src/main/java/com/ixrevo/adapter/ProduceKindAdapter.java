/*
 * Lists product categories as selectable tabs in a RecyclerView. Each bind styles the row from the
 * category's selected flag and shows the name and icon only when they are non-empty. The icon is
 * sized differently depending on whether a name sits beside it. Clicks report the row position to
 * an optional OnKindClickListener. The adapter never changes selection itself, so the caller must
 * update the selected flags and refresh the list.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landenix.framework.util.Handler_System;
import com.ixrevo.android.R;
import com.ixrevo.bean.ProduceCategoryV2New;

import java.util.List;

public class ProduceKindAdapter extends RecyclerView.Adapter<ProduceKindAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Held by reference. getItemCount treats null as empty.
     */
    private List<ProduceCategoryV2New.CategoriyIndexBean> mDatas;

    public ProduceKindAdapter(Context context, List<ProduceCategoryV2New.CategoriyIndexBean> data) {
        this.mContext = context;
        this.mDatas = data;
    }

    @NonNull
    @Override
    public ProduceKindAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_produce_kind_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ProduceCategoryV2New.CategoriyIndexBean data = mDatas.get(position);
        // Both branches set background, colour and typeface, so a recycled row never keeps the
        // other state.
        if (data.selected) {
            holder.rootLayout.setBackgroundResource(R.drawable.shape_item_kind_checked_bg);
            holder.kindName.setTextColor(mContext.getResources().getColor(R.color.color_ffd7923e));
            holder.kindName.setTypeface(null, Typeface.BOLD);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.shape_item_kind_uncheck_bg);
            holder.kindName.setTextColor(mContext.getResources().getColor(R.color.color_ff555555));
            holder.kindName.setTypeface(null, Typeface.NORMAL);
        }
        if (!TextUtils.isEmpty(data.name)) {
            holder.kindName.setVisibility(View.VISIBLE);
            holder.kindName.setText(data.name);
            // Beside an icon the name's left padding shrinks to 2dp, because the icon already
            // carries a 12dp left margin.
            if (TextUtils.isEmpty(data.icon))
                holder.kindName.setPadding(Handler_System.dip2px(10), 0, Handler_System.dip2px(10), 0);
            else
                holder.kindName.setPadding(Handler_System.dip2px(2), 0, Handler_System.dip2px(10), 0);
        } else {
            holder.kindName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.icon)) {
            holder.icon.setVisibility(View.VISIBLE);
            // New params are built on each bind, so size and margins from an earlier row do not
            // carry over.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 没有名称时图标单独居中显示为横幅，否则作为名称前的小图标
            if (TextUtils.isEmpty(data.name)) {
                // An icon with no name is shown as a centred banner 100dp wide and a third as
                // tall. For example, a width of 300px gives a height of 100px.
                linearParams.width = Handler_System.dip2px(100);
                linearParams.height = (int) (linearParams.width / 3f);
                linearParams.gravity = Gravity.CENTER;
            } else {
                linearParams.width = Handler_System.dip2px(16);
                // A square 16dp icon: dividing by 1 keeps the height equal to the width.
                linearParams.height = (int) (linearParams.width / 1f);
                linearParams.gravity = Gravity.CENTER_VERTICAL;
                linearParams.leftMargin = Handler_System.dip2px(12);
                linearParams.rightMargin = Handler_System.dip2px(0);
                linearParams.topMargin = Handler_System.dip2px(0);
                linearParams.bottomMargin = Handler_System.dip2px(0);
            }
            holder.icon.setLayoutParams(linearParams);
            // Glide loads the image asynchronously into the view.
            Glide.with(mContext)
                    .load(data.icon)
                    .into(holder.icon);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        // The listener is read when the click happens, so a listener set after binding still
        // receives clicks. The reported position is the one captured at bind time.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setListener(OnKindClickListener listener) {
        this.listener = listener;
    }

    /**
     * Views are looked up by id once per holder and reused on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        ImageView icon;
        TextView kindName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_kind_layout);
            icon = itemView.findViewById(R.id.iv_kind_img);
            kindName = itemView.findViewById(R.id.tv_kind_name);
        }
    }

    /**
     * Stays null until setListener is called; until then clicks are ignored.
     */
    private OnKindClickListener listener;

    public interface OnKindClickListener {
        void onItemClick(int position);
    }
}

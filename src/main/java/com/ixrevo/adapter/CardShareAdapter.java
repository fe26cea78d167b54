/*
 * Shows a row of card template icons in a RecyclerView and marks one of them as selected by its
 * index. At bind time, the selected index pos decides whether a row loads the checked icon or the
 * plain icon through Glide. setPos and setTemplateItems replace that state and rebind every row.
 * Taps go to the CardShareItemListener with the tapped item and its position, and the caller
 * decides whether to call setPos.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrevo.android.R;
import com.ixrevo.bean.CardTemplateItem;

import java.util.ArrayList;

public class CardShareAdapter extends RecyclerView.Adapter<CardShareAdapter.CardShareViewHolder> {
    private Context context;
    private ArrayList<CardTemplateItem> templateItems;
    /**
     * Adapter position of the highlighted template; a value that matches no row, such as -1,
     * leaves every row plain.
     */
    private int pos;

    //定义接口
    public interface CardShareItemListener{//定义接口
        void onTemplateClick(CardTemplateItem item,int pos);
    }

    private  CardShareItemListener listener;

    static class CardShareViewHolder extends RecyclerView.ViewHolder{

        ImageView previewImage;

        public CardShareViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.iv_template_type);
        }
    }

    public CardShareAdapter(Context context, ArrayList<CardTemplateItem> templateItems,int pos){
        this.context = context;
        this.pos = pos;
        this.templateItems = templateItems;
    }

    @Override
    public int getItemCount() {
        return templateItems.size();
    }

    /**
     * Must be called before any row can be tapped, because the click handler calls the listener
     * without a null check.
     */
    public void setListener(CardShareItemListener listener){
        this.listener = listener;
    }

    public void setPos(int pos){
        this.pos = pos;
        notifyDataSetChanged();
    }

    public void setTemplateItems(ArrayList<CardTemplateItem> templateItems){
        this.templateItems = templateItems;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CardShareViewHolder holder, int position) {
        final CardTemplateItem item = templateItems.get(position);
        // With pos 2, row 2 loads getIcon_checked and every other row loads getIcon, so moving the
        // selection needs both rows rebound, which setPos does by rebinding all rows.
        if (pos == position){
            Glide.with(context).load(item.getIcon_checked()).into(holder.previewImage);
        }else  {
            Glide.with(context).load(item.getIcon()).into(holder.previewImage);
        }

        holder.previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTemplateClick(item,position);
            }
        });
    }

    @NonNull
    @Override
    public CardShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_share_template_type_item_layout,parent,false);
        return new CardShareViewHolder(view);
    }
}

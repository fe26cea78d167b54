/*
 * Shows card-template thumbnails in a RecyclerView, each loaded with Glide from the template's
 * thumb. Tapping a thumbnail marks that template as checked and opens CardShareActivity with the
 * tapped index and the whole template list.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrevo.activity.CardShareActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.CardTemplateItem;

import java.util.ArrayList;

public class ShareWinAdapter extends RecyclerView.Adapter<ShareWinAdapter.ShareViewHolder> {
    private Context context;
    private ArrayList<CardTemplateItem> templatesBeans;

    public ShareWinAdapter(Context context, ArrayList<CardTemplateItem> templatesBeans) {
        this.context = context;
        this.templatesBeans = templatesBeans;
    }

    @Override
    public int getItemCount() {
        return templatesBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder shareViewHolder, final int position) {
        final CardTemplateItem template = templatesBeans.get(position);
        // Glide ties the load to the given context and puts the image into this row's ImageView.
        Glide.with(context).load(template.getThumb()).into(shareViewHolder.thumbnail);
        shareViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set on the shared list entry before the list is sent, so the checked
                // state travels with the extras.
                template.setIscheck(true);
                Intent intent = new Intent(context, CardShareActivity.class);
                // The receiving activity gets both the index and the full list, and can look up
                // the tapped template as templates[position].
                intent.putExtra("position", position);
                intent.putParcelableArrayListExtra("templates", templatesBeans);
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.share_card_item_layout, viewGroup, false);
        return new ShareViewHolder(itemView);
    }

    /**
     * A static holder only caches the thumbnail view, so it keeps no reference to the adapter.
     */
    static class ShareViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.share_card_img_item);
        }
    }
}

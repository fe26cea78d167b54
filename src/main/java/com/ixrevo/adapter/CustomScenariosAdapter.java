/*
 * Shows scene entries as image tiles and opens a follow-up screen when one is tapped. Each bind
 * loads the scene image as a bitmap through Glide into a per-holder target, and first cancels the
 * holder's previous load so an older image cannot land in a recycled row. A tap on a scene with id
 * 0 opens ShareOrderActivity for the AllBook produce type. Any other id opens SceneTypeActivity
 * with the tapped scene, the whole scene list and the guides list. setData swaps the list and
 * rebinds, while setCategories and setGuides only store their lists.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixrevo.activity.SceneTypeActivity;
import com.ixrevo.activity.ShareOrderActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.ProduceCategoryV2;
import com.ixrevo.bean.ProduceCategoryV2New;
import com.ixrevo.bean.ScenesBean;

import java.util.ArrayList;

public class CustomScenariosAdapter extends RecyclerView.Adapter<CustomScenariosAdapter.DefaultViewHolder> {

    public static class DefaultViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.small_image)
        ImageView small_image;

        @BindView(R.id.item_rv_pr_layout)
        LinearLayout linearLayout;

        /**
         * Current Glide target for this row, kept on the holder so the next bind can clear it
         * before starting a new load.
         */
        SimpleTarget<Bitmap> imageTarget;

        /**
         * @param itemView item
         */
        public DefaultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    private ArrayList<ScenesBean> scenesBeans;
    private ArrayList<ProduceCategoryV2New.CategoriesBean> categories;
    private ArrayList<ProduceCategoryV2.Guide> guides;

    public CustomScenariosAdapter(Context context, ArrayList<ScenesBean> scenesBeans){
        this.context = context;
        this.scenesBeans = scenesBeans;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        if (scenesBeans != null){
            return scenesBeans.size();
        }
        return 0;
    }

    //设置大分类
    public void setCategories(ArrayList<ProduceCategoryV2New.CategoriesBean> categories) {
        this.categories = categories;
    }

    public void setData(ArrayList<ScenesBean> scenesBeans){
        this.scenesBeans = scenesBeans;
        notifyDataSetChanged();
    }

    //设置指南
    public void setGuides(ArrayList<ProduceCategoryV2.Guide> guides) {
        this.guides = guides;
    }

    @Override
    public void onBindViewHolder(@NonNull final DefaultViewHolder holder, final int position) {
        // Guards against a position past the end of the list; the method returns and leaves the
        // row as it was last bound.
        if(position >= scenesBeans.size()){
            return;
        }

        final ScenesBean scenesBean = scenesBeans.get(position);

        if (holder.imageTarget != null) {
            Glide.clear(holder.imageTarget);
        }
        // SOURCE caches the downloaded original on disk. On failure Glide passes the ic_edit error
        // drawable to onLoadFailed, which sets it on the image view itself, because a SimpleTarget
        // draws nothing on its own.
        holder.imageTarget = Glide.with(context).load(scenesBean.image).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.ic_edit).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                holder.small_image.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if(holder.small_image != null && bitmap != null){
                    holder.small_image.setImageBitmap(bitmap);
                }
            }
        });

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(scenesBean.getId() == 0){
                    Intent intentShare = new Intent(context, ShareOrderActivity.class);
                    intentShare.putExtra("produceType", "AllBook");
                    context.startActivity(intentShare);
                }else{
                    Intent intent = new Intent(context, SceneTypeActivity.class);
                    // The scene is read from the list again by the bound position when the tap
                    // happens, and both lists travel as Parcelable extras, so ScenesBean and Guide
                    // must be Parcelable.
                    intent.putExtra("sceneitem",scenesBeans.get(position));
                    intent.putParcelableArrayListExtra("scenebeans",scenesBeans);
                    intent.putParcelableArrayListExtra("guides",guides);
                    context.startActivity(intent);
                }
            }
        });

    }

    @NonNull
    @Override
    public DefaultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_produce_new_book,parent,false);
        return new DefaultViewHolder(view);
    }

}

/*
 * Lists user shares in a RecyclerView, showing each item's tag, abstract and optional image. Every
 * position reports view type 0, so onCreateViewHolder always builds a ShiqiViewHoler and the cast
 * in onBindViewHolder holds. Row taps report the adapter position to the listener given through
 * setListener.
 */
package com.ixrevo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrevo.android.R;
import com.ixrevo.bean.UserShareItem;

import java.util.List;

public class UserShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW_TYPE_NATIVE_AD = 1;
    private static final int ITEM_VIEW_TYPE_EXPRESS_AD = 3;
    private static final int ITEM_VIEW_TYPE_SHIQI_AD = 0;


    private Activity mActivity;
    private List<UserShareItem> shareItems;
    private UserShareAdapter.ItemClickListener listener;

    public UserShareAdapter(Activity activity, List<UserShareItem> shareItems) {
        mActivity = activity;
        this.shareItems = shareItems;
    }

    public void setListener(UserShareAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so the ad type constants above never reach
        // onCreateViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind ever reads from it.
        return shareItems == null ? 0 : shareItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        UserShareItem item = shareItems.get(position);
        ((ShiqiViewHoler) holder).bind(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setListener must be called before a row is tapped, as listener is used without a
                // null check.
                listener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ShiqiViewHoler(viewGroup);
    }


    public class ShiqiViewHoler extends RecyclerView.ViewHolder {
        /**
         * These initializers run right after super(), so itemView already holds the inflated row
         * when the lookups run.
         */
        ImageView imgShare = itemView.findViewById(R.id.img_share);
        TextView tvTag = itemView.findViewById(R.id.tv_tag);
        TextView tvContent = itemView.findViewById(R.id.tv_content);

        ShiqiViewHoler(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_user_share, parent, false));
        }

        public void bind(UserShareItem item) {
            tvTag.setText(item.getTag());
            tvContent.setText(item.getAbstractX());
            // An image path that is null or empty takes the else branch instead of starting a
            // load.
            if (item.getImage() != null && !TextUtils.isEmpty(item.getImage())) {
                Glide.with(mActivity)
                        .load(item.getImage())
                        .into(imgShare);
            } else {
                // Clearing any pending load and the bitmap stops a recycled row from showing the
                // previous item's picture.
                Glide.clear(imgShare);
                imgShare.setImageBitmap(null);
            }

        }
    }


    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        protected NativeAdViewHolder() {
            super(null);
        }
    }


    /**
     * Receives the adapter position captured when the row was bound.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}

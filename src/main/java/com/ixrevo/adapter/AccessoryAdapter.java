/*
 * Keeps its own copy of one category's accessories and a set of purchased accessory ids. Each grid
 * cell is built in code at bind time: the thumbnail or a '+' icon, plus a badge whose visibility
 * isLocked decides from that set. A tap either opens StickersManagerActivity for the add cell or
 * reports the bean to the listener, stamped with currentSelect. getSpanCount is a separate query
 * that gives the column count for a category.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrevo.activity.StickersManagerActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.AccessoryAdapterBean;
import com.ixrevo.bean.AccessoryBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of the accessories (stickers) of one category. Each cell shows the accessory's thumbnail;
 * a paid accessory (is_free "0") that is not among the purchased ones carries a "会员" badge. A
 * tap reports the accessory, stamped with the current category index (classIndex). The add cell
 * that leads the user's own group (isAddIcon) shows a '+' and opens the sticker manager instead.
 * The number of columns follows the category's line_number (4 when unset).
 */
public class AccessoryAdapter extends RecyclerView.Adapter<AccessoryAdapter.Holder> {

    /**
     * The bean arrives with its classIndex already set to the adapter's current category index.
     */
    public interface OnAccessoryClickListener {
        void onAccessoryClicked(AccessoryAdapterBean bean);
    }

    private static final int DEFAULT_SPAN = 4;

    private final Context context;
    /**
     * Holds the same bean references as the category, but in a separate list, so later changes to
     * the category's list are not seen until updateData runs.
     */
    private final List<AccessoryAdapterBean> items = new ArrayList<>();
    /**
     * Ids from every purchased category pooled together; duplicates collapse, and only isLocked
     * reads the set.
     */
    private final Set<Integer> purchasedIds = new HashSet<>();
    /**
     * The click lambda reads this at tap time, so a change made after binding still applies to
     * later taps.
     */
    private int currentSelect;
    private OnAccessoryClickListener listener;

    public AccessoryAdapter(Context context, AccessoryBean accessory) {
        this.context = context;
        setItems(accessory);
    }

    private void setItems(AccessoryBean accessory) {
        items.clear();
        if (accessory != null && accessory.getAccessoryAdapterBeans() != null) {
            items.addAll(accessory.getAccessoryAdapterBeans());
        }
    }

    /** Shows the accessories of another category. */
    public void updateData(AccessoryBean accessory) {
        setItems(accessory);
        // Only the items change here; the column count is left alone, and getSpanCount gives it
        // for the new category.
        notifyDataSetChanged();
    }

    /** Index of the category being shown. */
    public void setCurrentSelect(int index) {
        this.currentSelect = index;
    }

    public int getCurrentSelect() {
        return currentSelect;
    }

    /** Columns for the category: the line_number of its accessories, 4 when unset. */
    public int getSpanCount(AccessoryBean accessory) {
        if (accessory != null && accessory.getAccessoryAdapterBeans() != null) {
            for (AccessoryAdapterBean bean : accessory.getAccessoryAdapterBeans()) {
                // The first non-null bean with a positive line_number wins: for beans with 0, 5
                // and 3 the result is 5.
                if (bean != null && bean.getLine_number() > 0) {
                    return bean.getLine_number();
                }
            }
        }
        return DEFAULT_SPAN;
    }

    /** The categories the user has bought; their accessories are shown without a badge. */
    public void setPurchasedAccessorys(List<AccessoryBean> purchased) {
        // Replaces rather than merges, so a null list clears every purchase and all paid
        // accessories show the badge again.
        purchasedIds.clear();
        if (purchased != null) {
            for (AccessoryBean category : purchased) {
                if (category == null || category.getAccessoryAdapterBeans() == null) {
                    continue;
                }
                for (AccessoryAdapterBean bean : category.getAccessoryAdapterBeans()) {
                    if (bean != null) {
                        purchasedIds.add(bean.getId());
                    }
                }
            }
        }
        // A full rebind is needed because badge visibility is decided in onBindViewHolder.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnAccessoryClickListener listener) {
        this.listener = listener;
    }

    /** True when the accessory needs buying (paid and not purchased). */
    public boolean isLocked(AccessoryAdapterBean bean) {
        // Only is_free "0" counts as paid; any other value, including null, is free. A null bean
        // is never locked.
        return bean != null && "0".equals(bean.getIs_free()) && !purchasedIds.contains(bean.getId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes are given in dp and converted with density: at density 3, padding is 18 px and the
        // cell height 240 px.
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout cell = new FrameLayout(context);
        int pad = (int) (6 * density);
        cell.setPadding(pad, pad, pad, pad);
        // Width follows the grid column and only the height is fixed.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * density)));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView badge = new TextView(context);
        badge.setText("会员");
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setTextColor(0xffffffff);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffdebc8b);
        bg.setCornerRadius(4 * density);
        badge.setBackground(bg);
        badge.setPadding((int) (3 * density), 0, (int) (3 * density), 0);
        // Added after the image, so the badge is drawn on top of it in the top-end corner.
        cell.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return new Holder(cell, image, badge);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final AccessoryAdapterBean bean = items.get(position);
        if (bean != null && bean.isAddIcon()) {
            // Clearing cancels any thumbnail request left on a recycled cell, which could
            // otherwise land over the '+' icon.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.mipmap.jiahao_05);
        } else if (bean != null && !TextUtils.isEmpty(bean.getThumbnail())) {
            Glide.with(context).load(bean.getThumbnail()).into(holder.image);
        } else {
            Glide.clear(holder.image);
            holder.image.setImageDrawable(null);
        }
        // A null bean counts as unlocked, so its badge is hidden.
        holder.badge.setVisibility(isLocked(bean) ? android.view.View.VISIBLE : android.view.View.GONE);
        // A new listener is set on every bind and captures this position's bean, so recycled cells
        // never report an old item.
        holder.itemView.setOnClickListener(v -> {
            if (bean == null) {
                return;
            }
            // The add cell skips the classIndex stamp and the listener.
            if (bean.isAddIcon()) {
                context.startActivity(new Intent(context, StickersManagerActivity.class));
                return;
            }
            // Writes into the shared bean itself, so the value stays on it after the tap.
            bean.classIndex = currentSelect;
            if (listener != null) {
                listener.onAccessoryClicked(bean);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView badge;

        Holder(FrameLayout itemView, ImageView image, TextView badge) {
            super(itemView);
            this.image = image;
            this.badge = badge;
        }
    }
}

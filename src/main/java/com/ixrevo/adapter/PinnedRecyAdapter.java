/*
 * Shows a list of BookEditMenu entries as rows that are built in code, with no layout files. Each
 * entry's layoutType becomes its view type. onCreateViewHolder uses the view type to build either
 * a bold title row or an icon-over-label row, and onBindViewHolder fills that row from the entry
 * at the same position. The click listener and the book are held in fields and can be set at any
 * time. setBookShelf rebinds every row, and the click handler reads the listener only when a row
 * is tapped.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.bean.BookEditMenu;
import com.ixrevo.bean.BookShelf;

import java.util.List;

/**
 * The book edit menu: section titles (layoutType 1) as bold full-width rows, entries (layoutType
 * 2) as an icon over a label, the icon being selectIcon while the entry's state is on and
 * unselectIcon otherwise. A tap on any row reports (view, position, view id, position).
 */
public class PinnedRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        /**
         * recyID is the tapped row view's id, which is View.NO_ID because rows are built without
         * an id; itemID repeats position.
         */
        void onItemClick(View view, int position, int recyID, int itemID);
    }

    private final List<BookEditMenu> menus;
    private final Context context;
    private ItemClickListener listener;
    /**
     * Not read when binding; kept only so getBookShelf can hand it back to the caller.
     */
    private BookShelf bookShelf;

    public PinnedRecyAdapter(List<BookEditMenu> menus, Context context) {
        this.menus = menus;
        this.context = context;
    }

    public void setOnItemClickLitener(ItemClickListener listener) {
        this.listener = listener;
    }

    /** The book the menu is for. */
    public void setBookShelf(BookShelf bookShelf) {
        this.bookShelf = bookShelf;
        // Rebinds every visible row, so entry states changed along with the new book are shown.
        notifyDataSetChanged();
    }

    public BookShelf getBookShelf() {
        return bookShelf;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType and onBindViewHolder, which index the
        // list without a null check, are never called.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the raw layoutType; onCreateViewHolder treats only BookEditMenu.TITLE
        // as a title, so any other value gets the icon row.
        return menus.get(position).layoutType;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an entry that moves gets a different id.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Converts dp sizes to pixels; with density 2, the 12 dp title padding becomes 24 px and
        // the 32 dp icon 64 px square.
        float density = context.getResources().getDisplayMetrics().density;
        if (viewType == BookEditMenu.TITLE) {
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(0xff333333);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            int pad = (int) (12 * density);
            title.setPadding(pad, pad, pad, (int) (6 * density));
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TitleHolder(title);
        }
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (10 * density);
        item.setPadding(pad, pad, pad, pad);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        item.addView(icon, new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density)));
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setTextColor(0xff666666);
        text.setGravity(Gravity.CENTER);
        item.addView(text);
        return new ItemHolder(item, icon, text);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        BookEditMenu menu = menus.get(position);
        // The row kind is told by the holder class, which onCreateViewHolder chose from the same
        // view type.
        if (holder instanceof TitleHolder) {
            ((TextView) holder.itemView).setText(menu.text);
        } else {
            ItemHolder item = (ItemHolder) holder;
            // A resource id of 0 means no icon.
            int icon = menu.state ? menu.selectIcon : menu.unselectIcon;
            if (icon != 0) {
                item.icon.setImageResource(icon);
            } else {
                // Cleared so that a recycled row does not keep the previous entry's icon.
                item.icon.setImageDrawable(null);
            }
            item.text.setText(menu.text);
        }
        // Each bind replaces the previous handler on the reused view; the position is read at tap
        // time because the row may have moved since binding.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION is skipped because the row may have been removed before layout ran.
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, pos, v.getId(), pos);
            }
        });
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TitleHolder(TextView itemView) {
            super(itemView);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;

        ItemHolder(View itemView, ImageView icon, TextView text) {
            super(itemView);
            this.icon = icon;
            this.text = text;
        }
    }
}

package cn.finalteam.galleryfinal.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.model.MediaItem;
import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * The picker grid: square picture cells, each with its place in the selection (1, 2, ...) in a
 * corner while selected. Pictures smaller than minWidth x minHeight are dimmed (the screen refuses
 * them). The selection keeps the order in which items were chosen.
 */
public class PhotoGridAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

    static final int SELECTED_COLOR = 0xFFFF6A5C;
    static final int TOO_SMALL_DIM = 0x99FFFFFF;

    private final Context context;
    private List<MediaItem> items;
    private final List<MediaItem> selected = new ArrayList<>();
    private int columnCount;
    private int numColumns;
    private int itemWidth;
    private final int minWidth;
    private final int minHeight;

    public PhotoGridAdapter(Context context, List<MediaItem> items, int columnCount, int minWidth, int minHeight) {
        this.context = context;
        this.items = items == null ? new ArrayList<MediaItem>() : items;
        this.columnCount = columnCount;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items == null ? new ArrayList<MediaItem>() : items;
        notifyDataSetChanged();
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        notifyDataSetChanged();
    }

    /** Columns measured from the grid's width (0 until measured). */
    public int getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setItemWidth(int itemWidth) {
        if (this.itemWidth != itemWidth) {
            this.itemWidth = itemWidth;
            notifyDataSetChanged();
        }
    }

    /** True when the picture is smaller than the minimum size (unknown sizes pass). */
    public boolean isTooSmall(MediaItem item) {
        int w = item.getWidth();
        int h = item.getHeight();
        if (w <= 0 || h <= 0) {
            return false;
        }
        return (minWidth > 0 && w < minWidth) || (minHeight > 0 && h < minHeight);
    }

    public boolean isSelected(MediaItem item) {
        return selected.contains(item);
    }

    public boolean hasSelection() {
        return !selected.isEmpty();
    }

    /** The chosen items in the order they were chosen (a copy). */
    public List<MediaItem> getSelectedItems() {
        return new ArrayList<>(selected);
    }

    /** Replaces the selection with the given items. */
    public void setSelectedItems(List<MediaItem> items) {
        selected.clear();
        if (items != null) {
            for (MediaItem item : items) {
                if (!selected.contains(item)) {
                    selected.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Chooses the item, or unchooses it when it is chosen. */
    public void toggleSelection(MediaItem item) {
        if (!selected.remove(item)) {
            selected.add(item);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /** Drops the pictures the cells hold. */
    public void release() {
        items = new ArrayList<>();
        ImageLoader loader = GalleryFinal.getImageLoader();
        if (loader != null) {
            loader.clearMemoryCache();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MediaItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cell cell;
        if (convertView == null) {
            cell = new Cell(context);
            convertView = cell.root;
            convertView.setTag(cell);
        } else {
            cell = (Cell) convertView.getTag();
        }
        int size = itemWidth > 0 ? itemWidth
                : parent.getWidth() > 0 ? parent.getWidth() / Math.max(1, numColumns > 0 ? numColumns : columnCount)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));

        MediaItem item = items.get(position);
        String path = item.getThumbnail() != null ? item.getThumbnail() : item.getPath();
        if (path != null && !path.equals(cell.image.getImagePath())) {
            cell.image.setImagePath(path);
            ImageLoader loader = GalleryFinal.getImageLoader();
            int px = size > 0 ? size : 200;
            if (loader != null && context instanceof Activity && !path.startsWith("http")) {
                loader.displayImage((Activity) context, path, cell.image, new ColorDrawable(Color.LTGRAY), px, px);
            } else {
                Glide.with(context).load(path.startsWith("http") ? path : new File(path)).centerCrop().into(cell.image);
            }
        }
        int index = selected.indexOf(item);
        if (index >= 0) {
            cell.mark.setVisibility(View.VISIBLE);
            cell.mark.setText(String.valueOf(index + 1));
        } else {
            cell.mark.setVisibility(View.GONE);
        }
        cell.dim.setVisibility(isTooSmall(item) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        Object tag = view.getTag();
        if (tag instanceof Cell) {
            ((Cell) tag).image.setImageDrawable(null);
            ((Cell) tag).image.setImagePath(null);
        }
    }

    /** The views of one cell. */
    static class Cell {
        final FrameLayout root;
        final GFImageView image;
        final View dim;
        final TextView mark;

        Cell(Context context) {
            root = new FrameLayout(context);
            image = new GFImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            dim = new View(context);
            dim.setBackgroundColor(TOO_SMALL_DIM);
            root.addView(dim, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mark = new TextView(context);
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(SELECTED_COLOR);
            mark.setBackground(circle);
            int markSize = (int) (22 * context.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END);
            lp.setMargins(markSize / 4, markSize / 4, markSize / 4, markSize / 4);
            root.addView(mark, lp);
            mark.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows a single-choice list of TypeItem rows in a PopupWindow, with a check icon marking the row
 * at selectedIndex. create builds the window and its RecyclerView without showing it; show calls
 * create with wrap-content sizes and then displays it centred under the anchor. The list and
 * selected index live in fields read by the inner DataAdapter. Tapping a row reports its index to
 * OnTypeSelectListener and position + 1, title and row view to OnSelectListener, then moves the
 * check, dismisses the window and refreshes the rows.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.myView.FullyLinearLayoutManager;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class SelectTypePW {

    Activity activity;
    PopupWindow popupWindow;
    List<TypeItem> items;

    int offset;

    int selectedIndex;

    public OnTypeSelectListener listener;

    public interface OnTypeSelectListener {
        void onTypeSelected(int index);
    }

    public class TypeItem {

        public int id;
        public String title;

        public TypeItem(int id, String title) {

            this.id = id;
            this.title = title;
        }
    }

    public SelectTypePW(Activity activity) {
        this.activity = activity;
    }


    private void showCentered(PopupWindow popupWindow, View v) {

        // With wrap-content sizing the window's width is not a pixel count, so the content is
        // measured with unspecified specs (0, 0) to get its natural width.
        popupWindow.getContentView().measure(0, 0);
        int anchorWidth = v.getWidth();
        int contentWidth = popupWindow.getContentView().getMeasuredWidth();

        // Centres the content under the anchor: a 200 px anchor and 120 px content give 100 - 60 =
        // 40 px to the right.
        popupWindow.showAsDropDown(v, anchorWidth / 2 - contentWidth / 2, 0);
    }


    /**
     * Closes the window only if it exists and is showing, then replaces any dismiss listener on it
     * with one that does nothing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
    }

    public boolean isShowing() {

        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Affects only a window already built by create or show; each create builds a new window, so
     * set it again after that.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    /** Told the chosen row: its position + 1, its title and its view. */
    public interface OnSelectListener {
        void onSelect(int type, String name, View v);
    }

    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * width and height go to the PopupWindow as given, so -2 means wrap content; a backgroundRes
     * of 0 or less keeps the layout's own background. The window is returned unshown.
     */
    public PopupWindow create(View v, List<TypeItem> items, int selindex, int width, int height, int offset, int backgroundRes) {

        this.items = items;
        this.selectedIndex = selindex;
        this.offset = offset;
        View view = LayoutInflater.from(activity).inflate(R.layout.select_type, null, false);
        if (backgroundRes > 0)
            view.setBackgroundResource(backgroundRes);

        popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_menu);

        recyclerView.addItemDecoration(new ListViewDecoration(activity));
        LinearLayoutManager linear = new FullyLinearLayoutManager(activity);
        linear.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linear);

        if (items != null) {
            DataAdapter dataAdapter = new DataAdapter();
            recyclerView.setAdapter(dataAdapter);
        }
        return popupWindow;
    }

    public void show(View v, List<TypeItem> items, int selindex) {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both sizes, and the zeros skip the offset
        // and background.
        PopupWindow pw = create(v, items, selindex, -2, -2, 0, 0);
        if (pw != null) {
            showCentered(pw, v);
        }

    }

    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataViewHolder> {

        @Override
        public int getItemCount() {

            return items.size();
        }

        @Override
        public void onBindViewHolder(DataViewHolder holder, int position) {
            holder.position = position;
            // Only the row at selectedIndex gets the checked icon; every other row is set to
            // unchecked explicitly because holders are reused.
            if (position == selectedIndex) {
                holder.iv_icon.setImageResource(R.drawable.ic_item_article_checked);
            } else {
                holder.iv_icon.setImageResource(R.drawable.ic_item_article_unchecked);
            }

            holder.tv_title.setText(items.get(position).title);

        }

        @Override
        public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(),
                    R.layout.select_type_item, null);
            com.zhy.autolayout.d.b_2.e(view);
            DataViewHolder holder = new DataViewHolder(view);
            return holder;
        }

        public class DataViewHolder extends RecyclerView.ViewHolder {

            public int position;
            @BindView(R.id.arl_bg)
            AutoLinearLayout arl_bg;
            @BindView(cn.udesk.R.id.tv_title)
            TextView tv_title;
            @BindView(R.id.iv_icon)
            ImageView iv_icon;

            public DataViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.arl_bg)
            public void clickItem() {
                if (listener != null) {
                    listener.onTypeSelected(position);
                }
                if (onSelectListener != null) {
                    // Positions start at 0 but onSelect gets them starting at 1: the first row
                    // reports type 1.
                    onSelectListener.onSelect(position + 1, items.get(position).title, itemView);
                }
                selectedIndex = position;
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Rebinding all rows moves the check mark to the newly selected row.
                notifyDataSetChanged();
            }

        }
    }
}

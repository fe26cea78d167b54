/*
 * Shows a pop-up menu of MenuItem2 rows in a vertical RecyclerView, one third of the screen wide,
 * below an anchor view. showDropDown stores the list and selected index in fields that the inner
 * DataAdapter reads directly, so rows always reflect the list passed last. Tapping a row goes
 * through the holder's clickItem, which notifies the registered listener, records the position,
 * dismisses the window and refreshes the list. Every show builds a new PopupWindow.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrevo.activity.ShiQiAppclication;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.myView.FullyLinearLayoutManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class MorePW {

    Activity activity;
    PopupWindow popupWindow;
    List<MenuItem2> items;


    int selectedIndex;


    public OnItemClickListener2 itemClickListener;


    public class MenuItem2 {
        public int id;
        public int iconRes;
        public String title;

        public MenuItem2(int id, int iconRes, String title) {

            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    /**
     * Does nothing until a show call has created the window, and each later show replaces that
     * window, so the listener must be set again after every show.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }


    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    public MorePW(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    private void onItemSelected(int position) {

    }

    public PopupWindow show(View v, List<MenuItem2> items, int selindex) {

        return showDropDown(v, items, selindex, true);
    }


    public PopupWindow showDropDown(View v, List<MenuItem2> items, int selindex, boolean isDropDown) {

        this.items = items;
        this.selectedIndex = selindex;
        View view = LayoutInflater.from(activity).inflate(R.layout.select_type, null);
        view.setBackgroundResource(R.drawable.di_07);// 设置 气泡 背景图
        ShiQiAppclication shiQiAppclication = (ShiQiAppclication) activity.getApplication();
        int width = shiQiAppclication.screenWidth / 3;// 屏幕宽度的三分之一
        // The fourth argument makes the window focusable, so it takes input focus while open.
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // An empty ColorDrawable still gives the window a background, which older platform
        // versions need before outside touches or Back dismiss a PopupWindow.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);

        if (isDropDown) {
            // The x offset simplifies to anchorWidth/2 - popupWidth/2, centring the menu under the
            // anchor: a 300 px anchor and a 360 px menu give 150 - 180 = -30, shifting it 30 px
            // left. With isDropDown false the window is returned unshown and the caller must show
            // it.
            popupWindow.showAsDropDown(v, -(-v.getWidth() / 2 + popupWindow.getWidth() / 2), 0);
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_menu);

        recyclerView.addItemDecoration(new ListViewDecoration(activity));
        LinearLayoutManager linear = new FullyLinearLayoutManager(activity);
        linear.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linear);
        // With a null list no adapter is set, so the menu stays empty and getItemCount never reads
        // a null list.
        if (items != null) {
            DataAdapter dataAdapter = new DataAdapter();
            recyclerView.setAdapter(dataAdapter);
        }

        return popupWindow;
    }

    public class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataViewHolder> {

        @Override
        public int getItemCount() {

            return items.size();
        }

        @Override
        public void onBindViewHolder(DataViewHolder holder, int position) {
            // Stored so clickItem can report which row was tapped; it is refreshed every time the
            // holder is rebound.
            holder.position = position;
            if (items.get(position).iconRes > 0) {
                Drawable drawable = activity.getResources().getDrawable(items.get(position).iconRes);
// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_title.setCompoundDrawables(drawable, null, null, null);
                holder.tv_title.setCompoundDrawablePadding(8);
            } else {
                holder.tv_title.setCompoundDrawables(null, null, null, null);
            }

            holder.tv_title.setText(items.get(position).title);
        }

        @Override
        public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(),
                    R.layout.more_item, null);
            com.zhy.autolayout.d.b_2.e(view);
            DataViewHolder holder = new DataViewHolder(view);
            return holder;
        }


        public class DataViewHolder extends RecyclerView.ViewHolder {

            public int position;
            @BindView(R.id.arl_bg)
            AutoRelativeLayout arl_bg;
            @BindView(cn.udesk.R.id.tv_title)
            TextView tv_title;

            public DataViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.arl_bg)
            public void clickItem() {
                // The listener takes precedence; the private onItemSelected runs only when none is
                // registered.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                } else {
                    onItemSelected(position);
                }
                selectedIndex = position;
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                notifyDataSetChanged();
            }

        }
    }

}

/*
 * Shows a horizontal strip of function icons in a RecyclerView whose adapter reads the `menus`
 * list owned by this view. Tapping an item records it as `selectedMenu`, reports its type to the
 * `FunItemListener` and refreshes all items. The refresh lets the tapped item swap to its selected
 * icon and show its underline, while the others revert. Menus default to eight entries, and
 * `setMediaMenus` replaces them in place with three media entries. When `divideWidth` is on, each
 * item is sized to an equal share of the screen width.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrevo.android.R;
import com.ixrevo.bean.LeftMenu;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.d.b_2;

import java.util.ArrayList;
import java.util.List;

public class EditFunView extends AutoLinearLayout {
    @BindView(R.id.rv_fun)
    RecyclerView rv_fun;
    @BindView(R.id.v_up_line)
    View v_up_line;
    @BindView(R.id.v_down_line)
    View v_down_line;
    @BindView(R.id.tvc_keysboart)
    TextViewClick tvc_keysboart;
    /**
     * Created in `initView`, so it is non-null once construction finishes.
     */
    public PlaceHolderAdapter adapter;
    /**
     * Shared with the adapter, which reads it by position on every bind and click.
     */
    List<LeftMenu> menus;
    private FunItemListener funListener;
    /**
     * Matched by icon resource, not by identity. Two entries with the same `res` would both appear
     * selected.
     */
    LeftMenu selectedMenu;
    /**
     * Updated by `onLayout`. `onBindViewHolder` also overwrites `width` with the screen width when
     * `divideWidth` is set.
     */
    int width;
    int height;
    private boolean divideWidth;
    GridLayoutManager layoutManager;

    public EditFunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditFunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        View view = inflate(getContext(), R.layout.edit_bottom_function, null);
        b_2.e(view);
        addView(view);
        ButterKnife.bind(this, view);
        setBackgroundColor(getResources().getColor(R.color.edit_fun_bar_bg));
        initDefaultMenus();
        adapter = new PlaceHolderAdapter();
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        layoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        rv_fun.setLayoutManager(layoutManager);
        rv_fun.setAdapter(adapter);
    }

    /**
     * 初始化默认菜单项
     */
    private void initDefaultMenus() {
        setMenus(null);
    }

    /**
     * 设置菜单，传入null时使用默认菜单
     */
    public void setMenus(List<LeftMenu> menus) {
        // The caller's list is kept as the same object, so a later `setMediaMenus` clears and
        // refills that list. The adapter is not notified here.
        if (menus != null) {
            this.menus = menus;
            return;
        }

        // The second constructor argument is the type reported to the listener, so types follow
        // this order: 1, 2, 8, 4, 3, 5, 6, 7. Only the last two entries get a selected icon.
        this.menus = new ArrayList<>();
        this.menus.add(new LeftMenu(R.mipmap.edit_left_icon, 1));
        this.menus.add(new LeftMenu(R.mipmap.edit_center_icon, 2));
        this.menus.add(new LeftMenu(R.mipmap.edit_right_icon, 8));
        this.menus.add(new LeftMenu(R.mipmap.edit_photo_library_icon, 4));
        this.menus.add(new LeftMenu(R.mipmap.edit_music_icon, 3));
        this.menus.add(new LeftMenu(R.mipmap.edit_video_icon, 5));
        this.menus.add(new LeftMenu(R.mipmap.edit_typeface_icon, R.mipmap.edit_typeface_icon_selected, 6));
        this.menus.add(new LeftMenu(R.mipmap.edit_color_icon, R.mipmap.edit_color_icon_selected, 7));
    }


    /**
     * 添加菜单
     */
    public void setMediaMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
        }
        // The cast requires `rv_fun`'s parent to be a `RelativeLayout`, otherwise a
        // `ClassCastException` is thrown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rv_fun.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rv_fun.requestLayout();

        // The existing list is reused rather than replaced, so the adapter keeps reading the same
        // object.
        menus.clear();
        menus.add(new LeftMenu(R.mipmap.edit_photo_library_icon, 4));
        menus.add(new LeftMenu(R.mipmap.edit_music_icon, 3));
        menus.add(new LeftMenu(R.mipmap.edit_video_icon, 5));

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置线条标志显示状态
     */
    public void setLinesVisible(boolean visible) {
        v_up_line.setVisibility(visible ? View.VISIBLE : View.GONE);
        v_down_line.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Records the view's size after each layout pass.
        height = getHeight();
        width = getWidth();
    }

    /**
     * 设置均分宽度
     */
    public void setDivideWidth(boolean divide) {
        this.divideWidth = divide;
        // Rebinding every item applies or skips the equal-width sizing.
        adapter.notifyDataSetChanged();
    }

    public void setEditFunListner(EditFunView.FunItemListener funListener) {
        this.funListener = funListener;
    }

    public void setFunReverse(boolean reverse) {
        // A reversed layout lays the items out starting from the opposite end of the row.
        layoutManager.setReverseLayout(reverse);
    }

    /**************************************adapter begin****************************************************************************************/
    public class PlaceHolderAdapter extends RecyclerView.Adapter<PlaceHolderAdapter.CoverViewHolder> {

        @Override
        public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = View.inflate(parent.getContext(), R.layout.edit_fun_item, null);
            return new CoverViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list shows no items instead of failing.
            return menus == null ? 0 : menus.size();
        }

        @Override
        public void onBindViewHolder(CoverViewHolder holder, int position) {
            // Stored for the click listener, which looks up the menu entry by this index.
            holder.position = position;
            LeftMenu leftMenu = menus.get(position);
            holder.image.setImageResource(leftMenu.res);
            if (divideWidth) {
                // Example: a 1080 px wide screen with 8 menus gives 135 px per item, and with the
                // 3 media menus it gives 360 px.
                DisplayMetrics dm = getResources().getDisplayMetrics();
                width = dm.widthPixels;
                // The cast requires `arl_pic`'s parent in the item layout to be a
                // `RelativeLayout`.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.arl_pic.getLayoutParams();
                layoutParams.width = width / menus.size();
            }
            //选中态设置
            if (selectedMenu != null && selectedMenu.res == leftMenu.res && selectedMenu.res_seleced != 0) {
                holder.image.setImageResource(leftMenu.res_seleced);
                holder.iv_bottom_icon_line.setVisibility(View.VISIBLE);
            } else {
                holder.iv_bottom_icon_line.setVisibility(View.GONE);
            }
        }

        public class CoverViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_cover)
            public ImageView image;
            @BindView(R.id.iv_bottom_icon_line)
            public ImageView iv_bottom_icon_line;
            @BindView(R.id.arl_pic)
            public LinearLayoutCompat arl_pic;
            public int position;

            public CoverViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, a tap changes neither the selection nor the
                        // display.
                        if (funListener != null) {
                            selectedMenu = menus.get(position);
                            funListener.onFunSelected(selectedMenu.type);
                            // A full refresh is needed so the previously selected item loses its
                            // highlight.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }


    /**
     * Receives the `type` value of the tapped `LeftMenu`, not its position in the list.
     */
    public interface FunItemListener {
        void onFunSelected(int type);
    }
}

/*
 * Shows a bottom-sheet dialog of colour swatches and reports the tapped colour together with the
 * CoverFontColorFollowBackground list grouped under it. The keys of colorGroups, in insertion
 * order, become the colors list that ColorAdapter draws. If no groups were supplied before the
 * view is created, LoadMgr is asked to load them: loading() fetches them through BookModle, and
 * loadSuccess() stores the map and pushes its keys through setColors(). selectedColor is shared by
 * the click handler and convert(), and each click redraws all rows so the selection border moves.
 */
package com.ixrevo.myView.bottomsheetview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.CoverFontColorFollowBackground;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.fragment.SubBottomSheetDialogFragment;
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseQuickAdapter;
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseViewHolder;
import com.ixrevo.model.impl.BookModle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BottomSheetColorPlate extends SubBottomSheetDialogFragment implements LoadMgr.LoadListener{
    String bookId;

    List<String> colors = new ArrayList<>();
    @BindView(R.id.recycler_color_plate)
    RecyclerView recycler_color_plate;
    @BindView(R.id.handle)
    ImageView imageView;

    public ColorAdapter adapter;
    private String selectedColor;
    private int selectedIndex = 0;

    /**
     * Callers may fill this before the view is created to skip the load; keys are the swatch
     * colour strings, and LinkedHashMap keeps their order for the grid.
     */
    public LinkedHashMap<String, List<CoverFontColorFollowBackground>> colorGroups = new LinkedHashMap<>();
    public String backgroundColorName = "背景底色";
    public String defaultColor = "fffffe";

    //加载事件id
    final int loadTag = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetBg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.bottomsheet_color_plate, container, false);
        ButterKnife.bind(this, inflate);

        // The setColors() call in the else branch runs before onViewCreated() builds the adapter,
        // so it only stores the list; the adapter's constructor then picks it up.
        if (colorGroups.size() == 0) {
            LoadMgr.getInstance().load(this, getActivity(), true, loadTag);
        } else {
            setColors(new ArrayList<>(colorGroups.keySet()));
        }

        return inflate;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ColorAdapter();
        recycler_color_plate.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.HORIZONTAL, false));

        if (colors.size() < 6) {
            recycler_color_plate.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        // This five-column vertical grid is the layout manager set last here, so the list ends up
        // with it whatever colors.size() is.
        recycler_color_plate.setLayoutManager(new GridLayoutManager(getContext(), 5, LinearLayoutManager.VERTICAL, false));
        recycler_color_plate.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onColorItemClick);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BottomSheetColorPlate.this.dismiss();
            }
        });
    }

    /**
     * Records the tapped position and colour, then redraws all rows so convert() moves the
     * selection border. It then passes the colour to each listener that is set; the
     * selected-colour listener also gets that colour's group from colorGroups, which is null if
     * the colour is not a key there.
     */
    private void onColorItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedIndex = position;
        selectedColor = colors.get(position);
        this.adapter.notifyDataSetChanged();
        if (colorPickListener != null) {
            colorPickListener.onColorPicked(colors.get(position));
        }

        if (colorSelectedListener != null) {
            colorSelectedListener.onColorSelected(colors.get(position), colorGroups.get(colors.get(position)));
        }
    }

    class ColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ColorAdapter() {
            super(R.layout.item_color_plate, colors);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            helper.setSwatchColor(R.id.iv_border, R.id.iv_border_for_white, R.id.iv_solid, item);
            // These comparisons ignore case, so "FFFFFF" and "ffffff" behave the same; while
            // selectedColor is still null, equalsIgnoreCase returns false and no swatch shows
            // iv_border.
            if (item.equalsIgnoreCase(defaultColor)) {
                helper.setVisible(R.id.tv_default, true);
            } else {
                helper.setVisible(R.id.tv_default, false);
            }
            if (item.equalsIgnoreCase("ffffff")) {
                helper.setVisible(R.id.iv_border_for_white, true);
            } else {
                helper.setVisible(R.id.iv_border_for_white, false);
            }
            if (item.equalsIgnoreCase(selectedColor)) {
                helper.setVisible(R.id.iv_border, true);
            } else {
                helper.setVisible(R.id.iv_border, false);
            }
        }
    }

    /**
     * Replaces the stored list, and hands it to the adapter only once the adapter exists and the
     * list is non-null. Before onViewCreated() the list is just kept for the adapter's
     * constructor, and a null list is stored but not passed on.
     */
    public void setColors(List<String> colors) {
        this.colors = colors;
        if (adapter != null && colors != null) {
            if (colors.size() < 6) {
                recycler_color_plate.setLayoutManager(new GridLayoutManager(getContext(), 5, LinearLayoutManager.VERTICAL, false));
            }
            adapter.setNewData(colors);
        }
    }

    public void setBook_id(String book_id) {
        this.bookId = book_id;
    }

    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean bean) {
        if (bean.tag == loadTag) {
            // The whole map is replaced, not merged, and its keys become the new swatch list in
            // insertion order.
            colorGroups = (LinkedHashMap<String, List<CoverFontColorFollowBackground>>) bean.t;
            setColors(new ArrayList<>(colorGroups.keySet()));
        }
    }

    @Override
    public void loadFail(LoadBean bean) {

    }

    @Override
    public LoadBean loading(int tag) {
        // isSucc stays false for any other tag and for a null or empty map, so an empty colour set
        // is reported as a failure.
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        if (loadTag == tag) {
            LinkedHashMap<String, List<CoverFontColorFollowBackground>> map;
            // A blank bookId queries with 0; otherwise bookId must parse as a long, since
            // Long.valueOf throws NumberFormatException on other text.
            map = new BookModle(getContext()).getCoverFontColors(!StringUtils.isEmpty(bookId) ? Long.valueOf(bookId) : 0);
            if (map != null && map.size() > 0) {
                loadBean.isSucc = true;
                loadBean.t = map;
            }
        }
        return loadBean;
    }

    public interface ColorPickListener {
        void onColorPicked(String color);
    }

    private ColorPickListener colorPickListener;
    private OnColorSelectedListener colorSelectedListener;

    public interface OnColorSelectedListener {
        void onColorSelected(String selectColor, List<CoverFontColorFollowBackground> followBackgroundList);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener colorSelectedListener) {
        this.colorSelectedListener = colorSelectedListener;
    }
}

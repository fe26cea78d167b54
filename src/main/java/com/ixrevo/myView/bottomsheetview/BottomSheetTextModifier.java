/*
 * A bottom-sheet fragment for editing text style offers typeface, colour and font-size list panels
 * plus three alignment buttons, and reports each pick to an OnTextModifiedListener as a
 * FunctionType and a value. Callers configure it first: setFunctionMode picks the starting panel
 * and the visible tools, and setTextParams supplies the current typeface, colour string, size and
 * context. onCreateView binds views and shows the panel, then onViewCreated builds the lists and
 * replays the stored values through applyValue. Adapters read the selection fields while binding
 * rows, and click handlers update those fields and then refresh the list.
 */
package com.ixrevo.myView.bottomsheetview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Constants;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.activity.BaseSelfEditActivity;
import com.ixrevo.activity.BaseSelfEditShareActivity;
import com.ixrevo.adapter.FontFamilyAdapter;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.FontColor;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.bean.FontSize;
import com.ixrevo.fragment.SubBottomSheetDialogFragment;
import com.ixrevo.myView.FullyLinearLayoutManager;
import com.zhy.autolayout.d.b_2;

import java.util.List;

public class BottomSheetTextModifier extends SubBottomSheetDialogFragment {
    public List<FontColor> fontColors;
    /**
     * Tool icon the indicator bar view_select sits under; null when the current panel has no icon,
     * as for ALIGNMENT.
     */
    AppCompatImageView selectedIcon = null;
    @BindView(R.id.rv_font_color) RecyclerView rv_font_color;
    @BindView(R.id.iv_font) AppCompatImageView iv_font;
    @BindView(R.id.iv_text_color) AppCompatImageView iv_text_color;
    @BindView(R.id.iv_text_size) AppCompatImageView iv_text_size;
    @BindView(R.id.rv_text_size) RecyclerView rv_text_size;
    @BindView(R.id.rv_typeface) RecyclerView rv_typeface;
    private FontFamilyAdapter fontFamilyAdapter;
    FontSizeAdapter fontSizeAdapter;
    @BindView(R.id.view_select) View view_select;
    private Unbinder unbinder;
    private OnTextModifiedListener listener;
    public List<FontSize> fontSizes;
    private String TAG= "BottomSheetTextModifier";
    /**
     * Read only in showFunctionPanel, which runs from onCreateView, so setFunctionMode has to be
     * called before the view is created for a change to show.
     */
    private FunctionType functionType = FunctionType.TYPEFACE;
    /**
     * Bit mask tested with Constants.BitMaskFlags.hasFlag, with one flag each for typeface, text
     * colour, text size and alignment.
     */
    private int enabledFunctions = 0;
    private String typeface;
    /**
     * Colour as a string; applyValue parses it with ShiqiUtils.parseColor to find the matching
     * swatch.
     */
    private String colorValue;
    /**
     * htmlFontSize of the highlighted size row, compared with equals while rows are bound.
     */
    private String selectedFontSize;
    /**
     * Colour int of the highlighted swatch, compared with each FontColor.colorValue.
     */
    private int selectedColor;
    @BindView(R.id.iv_align_left) AppCompatImageView iv_align_left;
    @BindView(R.id.iv_align_center) AppCompatImageView iv_align_center;
    @BindView(R.id.iv_align_right) AppCompatImageView iv_align_right;
    HomeAdapter colorAdapter;
    FontFamily selectedFontFamily;
    LRecyclerViewAdapter typefaceAdapter;
    /**
     * Set by setTextParams and checked by setupViews for the theme-specific size lists, so it only
     * has an effect if set before the view is created.
     */
    private Context context;

    //字号格式
    class FontSizeAdapter extends RecyclerView.Adapter<FontSizeAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.book_font_size_item,parent,false));
            b_2.e(holder.itemView);
            return holder;
        }

        @Override
        public int getItemCount() {
            // fontSizes has to be assigned before this adapter is attached; setupViews loads it
            // first.
            return fontSizes.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Stored for the click listener, which looks the entry up by this index instead of
            // asking for the holder's adapter position.
            holder.position = position;
            FontSize fontSize = fontSizes.get(position);
            // Rows with a defaultText get an extra label, styled white on black_btn when the row
            // is the selected size and title-coloured on the rounded outline otherwise.
            if (!StringUtils.isEmpty(fontSize.defaultText)) {
                holder.tv_default_prompty.setText(fontSize.defaultText);
                holder.tv_default_prompty.setVisibility(View.VISIBLE);
                holder.tv_default_prompty.setTextColor((fontSize.htmlFontSize.equals(selectedFontSize))?getResources().getColor(R.color.white):getResources().getColor(R.color.title));
                holder.tv_default_prompty.setBackgroundResource((fontSize.htmlFontSize.equals(selectedFontSize))?R.drawable.black_btn:R.drawable.shape_solid_rounded_black_5dp);
            }else{
                // Hidden explicitly because holders are recycled and may still carry the label of
                // an earlier row.
                holder.tv_default_prompty.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the tick's space reserved in unselected rows.
            holder.iv_select.setVisibility(fontSize.htmlFontSize.equals(selectedFontSize)?View.VISIBLE:View.INVISIBLE);
            holder.tv_text.setText(fontSize.text);
            // Each row previews its size by drawing its text at itemFontSize, which setTextSize
            // takes in sp.
            holder.tv_text.setTextSize(fontSize.itemFontSize);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the row's htmlFontSize first, then records it as selected; the
                        // full refresh redraws both the previously selected row and the new one.
                        if (listener != null) {
                            listener.onTextModified(FunctionType.TEXT_SIZE, getAdapter().getOwner().fontSizes.get(position).htmlFontSize);
                        }
                        getAdapter().getOwner().selectedFontSize = getAdapter().getOwner().fontSizes.get(position).htmlFontSize;
                        fontSizeAdapter.notifyDataSetChanged();
                    }
                });
            }

            @BindView(R.id.tv_text) TextView tv_text;
            @BindView(R.id.iv_select) ImageView iv_select;
            @BindView(R.id.tv_default_prompty) TextView tv_default_prompty;
            /**
             * Row index from the most recent bind, replaced each time the holder is reused.
             */
            int position;

            private FontSizeAdapter getAdapter() {
                return FontSizeAdapter.this;
            }
        }

        private BottomSheetTextModifier getOwner() {
            return BottomSheetTextModifier.this;
        }
    }

    //颜色选择
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_select_item,parent,false));
            b_2.e(holder.itemView);
            return holder;
        }

        @Override
        public int getItemCount() {
            // fontColors has to be loaded before the adapter is attached, as setupViews does.
            return fontColors.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.position = position;
            // Builds a 100 by 100 oval filled with this entry's colour as the swatch.
            ShapeDrawable mDrawable= new ShapeDrawable();
            OvalShape mShape=new OvalShape();
            mDrawable.setIntrinsicHeight(100);
            mDrawable.setIntrinsicWidth(100);
            mDrawable.setShape(mShape);
            mDrawable.getPaint().setColor(fontColors.get(position).colorValue);
            holder.iv_color.setImageDrawable(mDrawable);

            // A second oval, in the line colour, serves as the selection mark.
            ShapeDrawable ringDrawable= new ShapeDrawable();
            OvalShape ringShape=new OvalShape();
            ringDrawable.setIntrinsicHeight(100);
            ringDrawable.setIntrinsicWidth(100);
            ringDrawable.setShape(ringShape);
            ringDrawable.getPaint().setColor(getResources().getColor(R.color.line));

            // The mark is set only for the entry whose colorValue equals selectedColor and cleared
            // otherwise, so a recycled holder does not keep a stale mark.
            if(selectedColor == fontColors.get(position).colorValue){
                holder.iv_circler.setImageDrawable(ringDrawable);
            }else{
                holder.iv_circler.setImageDrawable(null);
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the swatch colour to the listener, then stores it as selectedColor
                        // and refreshes every swatch so only the new one shows the mark.
                        if (listener != null) {
                            listener.onTextModified(FunctionType.TEXT_COLOR, getAdapter().getOwner().fontColors.get(position).colorValue);
                        }
                        getAdapter().getOwner().selectedColor = getAdapter().getOwner().fontColors.get(position).colorValue;
                        colorAdapter.notifyDataSetChanged();
                    }
                });
            }
            @BindView(R.id.iv_color) ImageView iv_color;
            @BindView(R.id.iv_circler) ImageView iv_circler;
            int position;

            private HomeAdapter getAdapter() {
                return HomeAdapter.this;
            }
        }

        private BottomSheetTextModifier getOwner() {
            return BottomSheetTextModifier.this;
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_text_modifier, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs before setupViews, so it only toggles views already bound here; the adapters do not
        // exist yet.
        showFunctionPanel(functionType);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is set only in onCreateView, so the null check covers a fragment destroyed
        // before its view was created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists are built here, after onCreateView has bound the views.
        setupViews();
    }

    private void setupViews() {
        // Both lists are loaded before the adapters are attached because getItemCount reads them
        // directly.
        fontColors = FontColor.getColors();
        fontSizes = FontSize.getDefaultFontSizes();
        // When the stored context is a BaseSelfEditActivity, the book's theme type can switch to
        // the painting or T-shirt size lists; any exception from that check leaves the default
        // sizes in place.
        if (context instanceof BaseSelfEditActivity) {
            BaseSelfEditShareActivity editActivity=(BaseSelfEditActivity) context;
            try {
                if (FileTypeChecker.isPaintingTheme(editActivity.book.content_theme_type)) {
                    fontSizes = FontSize.getPaitingSizes();
                }else if (FileTypeChecker.isTShirtTheme(editActivity.book.content_theme_type)) {
                    fontSizes = FontSize.getTShirtFontSizes();
                }
            }catch (Exception e){
            }
        }
        //颜色
        colorAdapter = new HomeAdapter();
        // Three spans laid out horizontally: swatches fill three rows and the grid scrolls
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.HORIZONTAL, false);
        rv_font_color.setLayoutManager(gridLayoutManager);
        rv_font_color.setHasFixedSize(true);
        rv_font_color.setAdapter(colorAdapter);

//字体大小
        fontSizeAdapter = new FontSizeAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_text_size.setLayoutManager(manager);
        rv_text_size.setHasFixedSize(true);
        rv_text_size.setAdapter(fontSizeAdapter);

        // The font list is loaded into FontFamilyAdapter, which is then wrapped in an
        // LRecyclerViewAdapter with load-more turned off; clicks are registered on the wrapper.
        fontFamilyAdapter = new FontFamilyAdapter(getActivity());
        fontFamilyAdapter.refreshFontList();
        //字体列表
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(getContext());
        fullyLinearLayoutManager.setItemPrefetchEnabled(false);
        rv_typeface.setLayoutManager(fullyLinearLayoutManager);
        rv_typeface.setHasFixedSize(true);
        typefaceAdapter = new LRecyclerViewAdapter(getContext(), fontFamilyAdapter);
        typefaceAdapter.setLoadMoreEnabled(false);
        rv_typeface.addItemDecoration(new ListViewDecoration(getContext()));
        rv_typeface.setAdapter(typefaceAdapter);

        typefaceAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap selects a font only when checkFontExist accepts it; otherwise nothing
                // changes and the listener is not called.
                selectedFontFamily= fontFamilyAdapter.getFontLists().get(position);
                if (fontFamilyAdapter.checkFontExist(selectedFontFamily)) {
                    fontFamilyAdapter.setCurrentPosition(position);
                    if (listener != null) {
                        listener.onTextModified(FunctionType.TYPEFACE, selectedFontFamily);
                        Log.i("fontfamily", selectedFontFamily.font_name);
                    }
                    fontFamilyAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        //设置初识状态
        applyValue("typeface", this.typeface);
        // Values given to setTextParams before the view existed were skipped by applyValue's
        // adapter check, so these calls, together with the typeface call above, apply them now
        // that the adapters are ready.
        applyValue("textColor", this.selectedColor);
        applyValue("fontSize", this.selectedFontSize);
    }

    private void applyValue(String funcName, Object value) {
        // Until setupViews has created all three adapters this does nothing; the values stay in
        // fields and setupViews applies them at its end.
        if (fontFamilyAdapter == null || colorAdapter == null || fontSizeAdapter == null) return;
        switch (funcName) {
            case "typeface":
                // setCurrentFontByGroup returns the matching FontFamily, which becomes
                // selectedFontFamily; a null value is passed on as null.
                String typeface = value != null ? value.toString() : null;
                this.selectedFontFamily = fontFamilyAdapter.setCurrentFontByGroup(typeface);
                fontFamilyAdapter.notifyDataSetChanged();
                break;
            case "fontSize":
                // Reset first and set only when an entry's htmlFontSize equals the value, so a
                // size missing from the current list, or a non-String value, leaves it as the
                // empty string.
                selectedFontSize = "";
                if(this.fontSizes != null && value instanceof String) {
                    for (FontSize entry : this.fontSizes) {
                        Log.i("fontsizeaaa",entry.itemFontSize+":"+entry.htmlFontSize);
                        if (entry.htmlFontSize.equals(value)) {
                            selectedFontSize = entry.htmlFontSize;
                        }
                    }
                }
                fontSizeAdapter.notifyDataSetChanged();
                break;
            case "textColor":
                // Resets to 0, then looks for the entry equal to
                // ShiqiUtils.parseColor(colorValue); the passed value only has to be an Integer,
                // and the colour compared comes from colorValue.
                selectedColor = 0;
                if (value instanceof Integer) {
                    for (FontColor entry: fontColors) {
                        int color = ShiqiUtils.parseColor(this.colorValue);
                        if (entry.colorValue == color) {
                            selectedColor = entry.colorValue;
                        }
                    }
                }
                colorAdapter.notifyDataSetChanged();
                break;
        }
    }

    @OnClick({R.id.iv_font, R.id.iv_text_color, R.id.iv_text_size, R.id.iv_align_left, R.id.iv_align_center, R.id.iv_align_right})
    public void onViewClicked(View view) {
        // Tool icons switch panels; alignment icons send align_left, align_center or align_right
        // and hide the indicator, since positionIndicator with visible false only sets it GONE.
        switch (view.getId()) {
            case R.id.iv_font:
                showFunctionPanel(FunctionType.TYPEFACE);
                break;
            case R.id.iv_text_color:
                showFunctionPanel(FunctionType.TEXT_COLOR);
                break;
            case R.id.iv_text_size:
                showFunctionPanel(FunctionType.TEXT_SIZE);
                break;
            case R.id.iv_align_left:
                positionIndicator((AppCompatImageView)view,false);
                if (listener != null) {
                    listener.onTextModified(FunctionType.ALIGNMENT, "align_left");
                }
                break;
            case R.id.iv_align_center:
                positionIndicator((AppCompatImageView)view,false);
                if (listener != null) {
                    listener.onTextModified(FunctionType.ALIGNMENT, "align_center");
                }
                break;
            case R.id.iv_align_right:
                positionIndicator((AppCompatImageView)view,false);
                if (listener != null) {
                    listener.onTextModified(FunctionType.ALIGNMENT, "align_right");
                }
                break;
        }
    }

    /**
     * Shows the indicator under selectedIcon, or hides it when there is none.
     */
    private void updateSelectIndicator() {
        positionIndicator(selectedIcon, (selectedIcon != null));
    }

    private void positionIndicator(AppCompatImageView icon, boolean visible) {
        view_select.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The visibility is set before this check, so a null icon or visible false leaves
        // view_select GONE without moving it.
        if (icon == null || !visible) return;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)view_select.getLayoutParams();
        layoutParams.leftToLeft = icon.getId();
        // Centres the indicator under the icon: for an icon 120 px wide and an indicator 20 px
        // wide the margin is 60 - 10 = 50 from the icon's left edge.
        layoutParams.leftMargin = ((icon.getWidth() / 2) - (view_select.getWidth() / 2));
        view_select.setLayoutParams(layoutParams);
    }

    private void showFunctionPanel(FunctionType functionType) {
        // Each tool icon is visible only when hasFlag accepts its flag in enabledFunctions; the
        // three alignment icons share flagAlignment.
        iv_font.setVisibility(Constants.BitMaskFlags.hasFlag(enabledFunctions, Constants.BitMaskFlags.flagTypeface) ? View.VISIBLE : View.GONE);
        iv_text_color.setVisibility(Constants.BitMaskFlags.hasFlag(enabledFunctions, Constants.BitMaskFlags.flagTextColor) ? View.VISIBLE : View.GONE);
        iv_text_size.setVisibility(Constants.BitMaskFlags.hasFlag(enabledFunctions, Constants.BitMaskFlags.flagTextSize) ? View.VISIBLE : View.GONE);

        iv_align_left.setVisibility(Constants.BitMaskFlags.hasFlag(enabledFunctions, Constants.BitMaskFlags.flagAlignment) ? View.VISIBLE : View.GONE);
        iv_align_center.setVisibility(Constants.BitMaskFlags.hasFlag(enabledFunctions, Constants.BitMaskFlags.flagAlignment) ? View.VISIBLE : View.GONE);
        iv_align_right.setVisibility(Constants.BitMaskFlags.hasFlag(enabledFunctions, Constants.BitMaskFlags.flagAlignment) ? View.VISIBLE : View.GONE);

        // All three lists are hidden first, so after the switch exactly one is visible for a panel
        // type and none for ALIGNMENT.
        rv_font_color.setVisibility(View.GONE);
        rv_text_size.setVisibility(View.GONE);
        rv_typeface.setVisibility(View.GONE);
        switch (functionType) {
            case TYPEFACE:
                this.selectedIcon = iv_font;
                rv_typeface.setVisibility(View.VISIBLE);
                break;
            case TEXT_SIZE:
                this.selectedIcon = iv_text_size;
                rv_text_size.setVisibility(View.VISIBLE);
                break;
            case TEXT_COLOR:
                this.selectedIcon = iv_text_color;
                rv_font_color.setVisibility(View.VISIBLE);
                break;
            default:
                this.selectedIcon = null;
                break;
        }

        if (this.selectedIcon != null){
            // Posted so the icon can be laid out first; before layout getWidth returns 0 and the
            // centring margin would ignore the icon's width.
            this.selectedIcon.post(() -> updateSelectIndicator());
        }else{
            positionIndicator(this.selectedIcon, (this.selectedIcon != null));
        }
    }

    public void setTextParams(String typeface, String color, String fontSize, Context context) {
        // Clears the old font choice; if the adapters exist the typeface applyValue sets it again,
        // otherwise it stays null until setupViews runs.
        this.selectedFontFamily = null;
        this.typeface = typeface;
        this.colorValue = color;
        this.selectedFontSize = fontSize;
        // Kept for the theme check in setupViews.
        this.context = context;
        applyValue("typeface", this.typeface);
        // This step matches colorValue, which was just assigned, not the selectedColor passed in.
        applyValue("textColor", this.selectedColor);
        applyValue("fontSize", this.selectedFontSize);

        if (fontFamilyAdapter != null) {
            fontFamilyAdapter.setCurrentFontByGroup(this.typeface);
        }
    }

    /**
     * Only stores the starting panel and the enabled-tool mask; nothing is redrawn, so the change
     * takes effect at the next onCreateView.
     */
    public void setFunctionMode(FunctionType functionType, int enabledFuncs){
        this.functionType = functionType;
        this.enabledFunctions = enabledFuncs;
    }

    public void setListener(OnTextModifiedListener listener) {
        this.listener = listener;
    }

    public interface OnTextModifiedListener {
        /**
         * value is a FontFamily for TYPEFACE, an int colour for TEXT_COLOR, the htmlFontSize
         * string for TEXT_SIZE, and align_left, align_center or align_right for ALIGNMENT.
         */
        void onTextModified(FunctionType functionType, Object value);
    }

    public enum FunctionType {
        /**
         * TYPEFACE, TEXT_COLOR and TEXT_SIZE each have a panel; ALIGNMENT is used in listener
         * callbacks and falls to the default case in showFunctionPanel.
         */
        TYPEFACE,
        TEXT_COLOR,
        TEXT_SIZE,
        ALIGNMENT
    }
}

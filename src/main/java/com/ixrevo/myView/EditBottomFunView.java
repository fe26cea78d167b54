/*
 * A bottom editing panel that holds a function bar and an expandable area with three pickers, for
 * text colours, font sizes and font families. initView() inflates the layout and sets up one
 * RecyclerView per picker. Each adapter reads this view's lists and current-selection fields. A
 * click updates that field, redraws every row and reports the choice to the registered listener.
 * The show*Panel methods make only one picker visible at a time. Families come from AppRepository
 * and are reloaded in the background under LoadMgr tag 2. A family whose local file is still short
 * of its expected size is downloaded under tag 1, after a confirmation dialog that needs
 * setActivity() to have been called.
 */
package com.ixrevo.myView;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.activity.ShiQiAppclication;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.FontColor;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.bean.FontSize;
import com.ixrevo.bean.LeftMenu;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.AppRepository;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.d.b_2;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * This class is the LoadListener for the tag-2 family reload. The loadListener field handles tag-1
 * font downloads.
 */
public class EditBottomFunView extends AutoRelativeLayout implements LoadMgr.LoadListener {
    @BindView(R.id.afl_more_fun)
    public AutoFrameLayout afl_more_fun;
    @BindView(R.id.efun_view)
    public EditFunView efun_view;
    @BindView(R.id.all_bottom_fun)
    public AutoLinearLayout all_bottom_fun;
    @BindView(R.id.all_colors)
    public AutoLinearLayout all_colors;
    @BindView(R.id.lrv_fontColors)
    public RecyclerView lrv_fontColors;
    @BindView(R.id.all_font_size)
    public AutoLinearLayout all_font_size;
    @BindView(R.id.lrv_fontSize)
    public RecyclerView lrv_fontSize;
    @BindView(R.id.all_family)
    public AutoLinearLayout all_family;
    @BindView(R.id.lrv_fontFamilys)
    public LRecyclerView lrv_fontFamilys;
    /**
     * The three adapters read these lists directly. After replacing one, call notifyDataSetChanged
     * on its adapter so the new rows are drawn.
     */
    public   List<FontColor> fontColors;
    public   List<FontSize> fontSizes;
    public   List<FontFamily> fontFamilies;
    /**
     * Set to true only by showFamilyPanel(). The other two show methods set it back to false.
     */
    boolean fontFamilyShown;
    /**
     * Compared with each swatch's colorValue to decide which swatch gets the ring.
     */
    private int currentColor;
    /**
     * Compared with each FontSize.htmlFontSize using equals(). A null value matches no row.
     */
    private String currentFontSize;
    /**
     * The rows are built by fontFamilyAdapter. The wrapper is the adapter actually set on
     * lrv_fontFamilys, and it delivers the item clicks.
     */
    FontFamilyadapter fontFamilyAdapter;
    LRecyclerViewAdapter fontFamilyWrapperAdapter;
    /**
     * Needed to show the download confirmation dialog. While it is null, a family click skips the
     * file-size check and selects the family at once.
     */
    Activity activity;
    HomeAdapter colorAdapter;
    FontSizeAdapter fontSizeAdapter;

    private OnColorSelectListener colorListener;
    private OnFontSizeSelectListener fontSizeListener;
    private OnFontFamilySelectListener fontFamilyListener;
    private OnEditFunListener editFunListener;


    public EditBottomFunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditBottomFunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.edit_bottom_fun, null);
        addView(view);
        // Binds this object's fields against the inflated child view, whose subtree holds the ids.
        ButterKnife.bind(this, view);
        fontColors = FontColor.getColors();
        fontSizes = FontSize.getDefaultFontSizes();
        fontFamilies = new AppRepository(getContext()).getFontFamilies(false);
        // With zero or one cached family, a background reload starts under tag 2. loading() and
        // loadSuccess() below handle it.
        if (fontFamilies == null || fontFamilies.size() == 0 || fontFamilies.size() == 1) {
            LoadMgr.getInstance().load(this, 2);
        }

        // Alpha 0 makes the function bar's background fully transparent.
        efun_view.setBackgroundColor(Color.parseColor("#00000000"));
        efun_view.setFunReverse(true);
        efun_view.setLinesVisible(false);
        // Forwards the chosen function id to editFunListener, if one is set.
        efun_view.setEditFunListner(new EditFunView.FunItemListener() {
            @Override
            public void onFunSelected(int id) {
                if (editFunListener != null)
                    editFunListener.onFunSelected(id);
            }
        });
        colorAdapter = new HomeAdapter();
        // A span count of 3 with horizontal orientation lays the swatches out in three rows that
        // scroll sideways.
        lrv_fontColors.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false));
        lrv_fontColors.setHasFixedSize(true);
        lrv_fontColors.setAdapter(colorAdapter);

        fontSizeAdapter = new FontSizeAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lrv_fontSize.setLayoutManager(layoutManager);
        lrv_fontSize.setHasFixedSize(true);
        lrv_fontSize.setAdapter(fontSizeAdapter);

        fontFamilyAdapter = new FontFamilyadapter();
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getContext());
        linearLayoutManager.setItemPrefetchEnabled(false);
        lrv_fontFamilys.setLayoutManager(linearLayoutManager);
        lrv_fontFamilys.setHasFixedSize(true);
        // The click listener is attached to the wrapper, and the position it passes in is used
        // directly as an index into fontFamilies.
        fontFamilyWrapperAdapter = new LRecyclerViewAdapter(getContext(),fontFamilyAdapter);
        fontFamilyWrapperAdapter.setLoadMoreEnabled(false);
        lrv_fontFamilys.addItemDecoration(new ListViewDecoration(getContext()));
        lrv_fontFamilys.setAdapter(fontFamilyWrapperAdapter);

        fontFamilyWrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The choice is recorded before any prompt, so that a confirmed tag-1 download
                // works on this family.
                selectedFamilyIndex = position;
                selectedFamily = fontFamilies.get(position);
                // The highlight follows the clicked family at once, even when its file still has
                // to be downloaded.
                currentFontFamily=selectedFamily.font_group;
                String aPath = selectedFamily.file_link;
                if (!StringUtils.isEmpty(aPath) && activity != null) {
                    try {
                        // The local path is the MD5 of the link plus the link's file suffix,
                        // resolved by SdCardUtils. Row binding and the download use the same
                        // formula, so all three places refer to the same file.
                        String localPath = SdCardUtils.getFilePath(getContext(),MD5.encode(aPath) + ShiqiUtils.getFileSuffix(aPath));
                        File file = new File(localPath);
                        // File.length() returns 0 for a file that does not exist. With file_size
                        // 2048, a missing file (0) or a partial one (1024) both lead to the
                        // prompt.
                        long finishedSize = file.length();
                        // font not fully downloaded yet: ask before downloading it
                        if (finishedSize < selectedFamily.file_size) {
                            // A download starts only from onConfirm. Cancelling keeps the recorded
                            // selection but does not notify fontFamilyListener.
                            ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "确定下载该字体吗？");
                            dialog.showDialog();
                            dialog.setOnDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // Starts the tag-1 download, which runs in
                                    // loadListener.loading().
                                    LoadMgr.getInstance().load(loadListener, activity, true,1);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            // Returns without notifying the listener. A family is applied only
                            // when its file is complete, when it has no link, or when activity is
                            // null.
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if(fontFamilyListener!=null){
                    fontFamilyListener.onFontFamilySelected(selectedFamily);
                }
                // Redraws every row so the highlight moves to the clicked family.
                fontFamilyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


    }

    @Override
    public void loadFail(LoadBean loadBean) {

    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        // Handles tag 2 only. It swaps in the reloaded list and sets the wrapper adapter again, so
        // the list is rebuilt from the new data.
        if (loadBean.tag == 2) {
            fontFamilies = (List<FontFamily>) loadBean.t;
            lrv_fontFamilys.setAdapter(fontFamilyWrapperAdapter);
        }
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        switch (tag) {
            case 2:
                AppRepository repository = new AppRepository(getContext());
                List<FontFamily> families = repository.getFontFamilies(false);
                loadBean.t = families;
                loadBean.isSucc = true;
                break;
        }
        return loadBean;
    }

    /**
     * The new params carry full screen width and the given height with no margins, so a topMargin
     * set earlier by setFunBottomMargin() is dropped.
     */
    public void setMoreHeight(int height) {
        AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(ShiQiAppclication.screenWidth,height);
        afl_more_fun.setLayoutParams(layoutParams);

    }

    public void setKeyFunVisibility(int visibility) {
        efun_view.setVisibility(visibility);
    }

    public void setDivideWidth(boolean isShow) {
        efun_view.setDivideWidth(isShow);
    }

    /**
     * Hiding the area also hides every picker section. Making it visible again shows none of them
     * until a show*Panel method runs.
     */
    public void setKeyMoreVisibility(int visibility) {
        afl_more_fun.setVisibility(visibility);
        if (visibility == GONE) {
            all_colors.setVisibility(GONE);
            lrv_fontColors.setVisibility(GONE);
            all_family.setVisibility(GONE);
            lrv_fontFamilys.setVisibility(GONE);
            all_font_size.setVisibility(GONE);
            lrv_fontSize.setVisibility(GONE);
        }
    }

    public void setKeyVisibility(int visibility) {
        all_bottom_fun.setVisibility(visibility);
    }

    public void setKeyBgColor(int color) {
        all_bottom_fun.setBackgroundColor(color);
    }

    public void setFunBottomMargin(int bottom) {
        // Copies the current width and height into new params so that only the margin changes. The
        // value passed in becomes topMargin.
        LinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(afl_more_fun.getLayoutParams().width,afl_more_fun.getLayoutParams().height);
        layoutParams.topMargin=bottom;
        afl_more_fun.setLayoutParams(layoutParams);
        b_2.a(afl_more_fun);
    }

    /**
     * Does nothing if binding has not filled efun_view.
     */
    public void setBottomFun(List<LeftMenu> menus) {
        if(efun_view!=null)
            efun_view.setMenus(menus);
    }

    /**
     * Each show method makes the expandable area visible, shows its own header and list, and hides
     * the other two pairs.
     */
    public void showColorPanel(){
        afl_more_fun.setVisibility(VISIBLE);
        all_colors.setVisibility(VISIBLE);
        lrv_fontColors.setVisibility(VISIBLE);
        all_family.setVisibility(GONE);
        lrv_fontFamilys.setVisibility(GONE);
        all_font_size.setVisibility(GONE);
        lrv_fontSize.setVisibility(GONE);
        fontFamilyShown=false;
    }
    public void showFontSizePanel(){
        afl_more_fun.setVisibility(VISIBLE);
        all_font_size.setVisibility(VISIBLE);
        lrv_fontSize.setVisibility(VISIBLE);
        all_family.setVisibility(GONE);
        lrv_fontFamilys.setVisibility(GONE);
        all_colors.setVisibility(GONE);
        lrv_fontColors.setVisibility(GONE);
        fontFamilyShown=false;
    }
    public void showFamilyPanel(){
        fontFamilyShown=true;
        afl_more_fun.setVisibility(VISIBLE);
        all_family.setVisibility(VISIBLE);
        lrv_fontFamilys.setVisibility(VISIBLE);
        all_colors.setVisibility(GONE);
        lrv_fontColors.setVisibility(GONE);
        all_font_size.setVisibility(GONE);
        lrv_fontSize.setVisibility(GONE);
    }
    /**
     * Redraws all swatches with the new list. The list must not be null, because getItemCount
     * calls size() on it.
     */
    public  void setFontColors(List<FontColor> fontColors) {
        this.fontColors = fontColors;
        colorAdapter.notifyDataSetChanged();
    }

    public void setFontSizes(List<FontSize> fontSizes) {
        this.fontSizes = fontSizes;
        if(fontSizeAdapter!=null){
            fontSizeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Does not redraw the swatches. The ring moves on the next bind or swatch click.
     */
    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    /**
     * Redraws the size rows so the tick and the default label follow the new value.
     */
    public void setCurrentFontSize(String currentFontSize) {
        this.currentFontSize = currentFontSize;
        if(fontSizeAdapter!=null)
            fontSizeAdapter.notifyDataSetChanged();
    }

    /**
     * Colour-swatch adapter. Each row is a filled circle in the entry's colour, with a ring image
     * over it that marks the current colour.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {




        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.color_select_item, parent, false);
            b_2.e(view);

            MyViewHolder myViewHolder = new MyViewHolder(view);

            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Holders are recycled, so the position is stored on every bind for the click listener
            // to read.
            holder.position = position;
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            OvalShape ovalShape = new OvalShape();
            shapeDrawable.setIntrinsicHeight(100);
            shapeDrawable.setIntrinsicWidth(100);
            shapeDrawable.setShape(ovalShape);
            Paint paint = shapeDrawable.getPaint();
            // The circle is filled with the entry's colorValue.
            paint.setColor(fontColors.get(position).colorValue);
            holder.iv_color.setImageDrawable(shapeDrawable);

            ShapeDrawable ringDrawable = new ShapeDrawable();
            OvalShape ringShape = new OvalShape();
            ringDrawable.setIntrinsicHeight(100);
            ringDrawable.setIntrinsicWidth(100);
            ringDrawable.setShape(ringShape);
            Paint ringPaint = ringDrawable.getPaint();
            // The ring is a solid oval in R.color.line, shown in the iv_circler view.
            ringPaint.setColor(getResources().getColor(R.color.line));


            // The ring is drawn on the current colour, and on any entry whose colorValue is -1
            // whether or not it is current.
            if (currentColor == fontColors.get(position).colorValue || fontColors.get(position).colorValue == -1) {

                holder.iv_circler.setImageDrawable(ringDrawable);
            } else {
                // Clearing the image removes the ring a recycled holder may still show.
                holder.iv_circler.setImageDrawable(null);
            }

        }

        public int getItemCount() {
            return fontColors.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_color)
            ImageView iv_color;
            @BindView(R.id.iv_circler)
            ImageView iv_circler;
            int position;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position stored at bind time. notifyDataSetChanged() then moves
                        // the ring to the new choice.
                        currentColor = fontColors.get(position).colorValue;
                        if (colorListener != null) {
                            colorListener.onColorSelected(fontColors.get(position).colorValue);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Font-size adapter. Each row shows the size's text drawn at its own size, a tick for the
     * current size and an optional default label.
     */
    class FontSizeAdapter extends RecyclerView.Adapter<FontSizeAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.book_font_size_item, parent, false);
            b_2.e(view);

            MyViewHolder myViewHolder = new MyViewHolder(view);

            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.position = position;
            FontSize fontSize = fontSizes.get(position);
            // Only sizes with defaultText show the extra label. It is white text on
            // R.drawable.black_btn when the size is current, and R.color.title on the rounded
            // shape otherwise.
            if (!StringUtils.isEmpty(fontSize.defaultText)) {
                holder.tv_default_prompty.setText(fontSize.defaultText);
                holder.tv_default_prompty.setVisibility(VISIBLE);
                holder.tv_default_prompty.setTextColor(fontSize.htmlFontSize.equals(currentFontSize) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.title));
                holder.tv_default_prompty.setBackgroundResource(fontSize.htmlFontSize.equals(currentFontSize) ? R.drawable.black_btn : R.drawable.shape_solid_rounded_black_5dp);
            } else {
                holder.tv_default_prompty.setVisibility(GONE);
            }
            // INVISIBLE keeps the tick's space in the layout whether or not it is shown.
            holder.iv_select.setVisibility(fontSize.htmlFontSize.equals(currentFontSize) ? VISIBLE : INVISIBLE);
            holder.tv_text.setText(fontSize.text);
            // setTextSize(float) takes the value in sp.
            holder.tv_text.setTextSize(fontSize.itemFontSize);
        }

        @Override
        public int getItemCount() {
            return fontSizes.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_select)
            ImageView iv_select;
            @BindView(R.id.tv_text)
            TextView tv_text;
            @BindView(R.id.tv_default_prompty)
            TextView tv_default_prompty;
            int position;


            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FontSize fontSize = fontSizes.get(position);
                        // The shared selection is updated and all rows are redrawn before the
                        // listener gets the chosen FontSize.
                        currentFontSize = fontSize.htmlFontSize;
                        notifyDataSetChanged();
                        if (fontSizeListener != null) {
                            fontSizeListener.onFontSizeSelected(fontSize);
                        }
                    }
                });
            }

        }
    }

     /**
      * The tag-1 download reads this field when loading() runs, not when the download is
      * requested.
      */
     FontFamily selectedFamily;
    /**
     * Position of the last clicked family row.
     */
    int selectedFamilyIndex;

    /**
     * Family adapter built on SwipeMenuAdapter. onCreateContentView inflates the row content, and
     * onCompatCreateViewHolder wraps whatever view it is handed.
     */
    public class FontFamilyadapter extends SwipeMenuAdapter<FontFamilyadapter.DefaultViewHolder> {

        public void clear() {

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns 0 while fontFamilies is null, a case that initView also allows for.
            return fontFamilies == null ? 0 : fontFamilies.size();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_family_select_item, parent, false);
            b_2.e(v);
            return v;
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(final DefaultViewHolder holder, final int position) {
            holder.position = position;
            FontFamily fontFamily = fontFamilies.get(position);
            // A row is highlighted when currentFontFamily equals its font_group ignoring case, or
            // contains its font_name. For example, "Serif Bold" matches a row whose font_name is
            // "Serif".
            if (!StringUtils.isEmpty(currentFontFamily) && (currentFontFamily.equalsIgnoreCase(fontFamily.font_group) ||  currentFontFamily.contains(fontFamily.font_name))) {
                holder.arl_item_root.setBackgroundColor(getResources().getColor(R.color.background_gray));
                holder.iv_select.setVisibility(VISIBLE);
            } else {
                holder.arl_item_root.setBackgroundColor(getResources().getColor(R.color.translation));
                holder.iv_select.setVisibility(GONE);
            }
            if (fontFamily.isHuiyuan){
                holder.iv_huiyan.setVisibility(VISIBLE);
            }else {
                holder.iv_huiyan.setVisibility(GONE);
            }
            // The size label always shows the formatted file_size. Only its visibility depends on
            // the local file.
            String aPath = fontFamily.file_link;
            long finalLength = fontFamily.file_size;
            holder.tv_fileSize.setText(ShiqiUtils.formatFileSize(finalLength));
            if (!StringUtils.isEmpty(aPath)) {
                try {
                    String localPath = SdCardUtils.getFilePath(getContext(),MD5.encode(fontFamily.file_link) + ShiqiUtils.getFileSuffix(fontFamily.file_link));
                    File file = new File(localPath);
                    long finishedSize = file.length();
                    // The row counts as downloaded when the local file is non-empty and holds at
                    // least file_size bytes. The size label and download icon are then hidden.
                    // With file_size 0 and no local file, length 0 fails the first test, so both
                    // stay visible.
                    if (finishedSize > 0 && finishedSize >= fontFamily.file_size) {
                        holder.tv_fileSize.setVisibility(GONE);
                        holder.tvc_download.setVisibility(GONE);
                    } else {
                        holder.tv_fileSize.setVisibility(VISIBLE);
                        holder.tvc_download.setVisibility(VISIBLE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            } else {
                // A family without a link has nothing to download, so both views are hidden.
                holder.tv_fileSize.setVisibility(GONE);
                holder.tvc_download.setVisibility(GONE);

            }
            String font_image = fontFamily.font_image;
            // With an image URL, the title is cleared and Picasso loads the preview. Without one,
            // the fixed address below is loaded and the fixed title is shown.
            if (!StringUtils.isEmpty(font_image)) {
                holder.tv_title.setText("");
                Picasso.with(getContext()).load(font_image.toString()).into(holder.iv_family);
            } else {
                Picasso.with(getContext()).load("http://www.bookapp.example").into(holder.iv_family);
                holder.tv_title.setText("默认字体");
            }


        }


        /**
         * Its fields are filled by DefaultViewHolder_ViewBinding through ButterKnife.bind.
         */
        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_select)
            ImageView iv_select;
            @BindView(R.id.iv_family)
            ImageView iv_family;
            @BindView(R.id.iv_huiyan)
            ImageView iv_huiyan;
            @BindView(R.id.tvc_download)
            ImageView tvc_download;
            @BindView(R.id.tv_fileSize)
            TextView tv_fileSize;
            @BindView(R.id.tv_title)
            TextView tv_title;
            @BindView(R.id.arl_item_root)
            AutoRelativeLayout arl_item_root;
            int position;
            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }


    }

    /**
     * Matched against each row in onBindViewHolder. It is set by a family click or by
     * setCurrentFontFamily().
     */
    private String currentFontFamily;

    public void setCurrentFontFamily(String currentFontFamily) {
        this.currentFontFamily = currentFontFamily;
        if(fontFamilyAdapter!=null)
            fontFamilyAdapter.notifyDataSetChanged();
    }

    /**
     * Tag-1 font downloads go through this listener instead of through this view's own tag-2
     * callbacks.
     */
    LoadMgr.LoadListener loadListener = new LoadMgr.LoadListener() {
        @Override
        public void loadPre(int tag) {

        }

        @Override
        public void loadFail(LoadBean loadBean) {
            // A failed tag-1 download shows a toast.
            if (loadBean.tag == 1) {
                ToastUtils.showToast(getContext(),"下载失败！");
            }
        }

        @Override
        public void loadSuccess(LoadBean loadBean) {
            // Redraws the rows so the finished family loses its size label and download icon. The
            // family is not applied here: clicking it again passes the size check and notifies the
            // listener.
            if (loadBean.tag == 1) {
                if (fontFamilyAdapter != null) {
                    fontFamilyAdapter.notifyDataSetChanged();
                }
            }

        }

        @Override
        public LoadBean loading(int tag) {
            LoadBean loadBean = new LoadBean();
            loadBean.tag = tag;
            switch (tag){
            case 1:
                // Copied to a local so the path, the download and the size check all use one
                // family, even if selectedFamily changes while this runs.
                FontFamily family = selectedFamily;
                try {
                    // Uses the same path formula as the size checks, for the family selected when
                    // the download starts.
                    String fontFilePath=SdCardUtils.getFilePath(getContext(),MD5.encode(family.file_link)+ ShiqiUtils.getFileSuffix(family.file_link));
                    ViewData viewData = new ViewData(getContext());
                    viewData.download(family.file_link, fontFilePath, true);
                    File file = new File(fontFilePath);
                    // the download counts as done once the file reaches the expected size
                    if (file.length() >= family.file_size) {
                       loadBean.isSucc=true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            return loadBean;
        }
    };

    /**
     * The listener is called from the function bar's callback set up in initView().
     */
    public void setOnEditFunListner(OnEditFunListener editFunListener) {
        this.editFunListener = editFunListener;
    }

    public interface OnEditFunListener{
        void onFunSelected(int id);
    }
    public void setOnSelectColorLisnter(OnColorSelectListener colorSelectLisnter){
        this.colorListener=colorSelectLisnter;
    }
    public void setOnSelectFontSizeLisnter(OnFontSizeSelectListener fontSizeSelectListener){
        this.fontSizeListener=fontSizeSelectListener;
    }
    /**
     * Called only when a clicked family is selected without a download prompt.
     */
    public void setOnSelectFontFaimlyLisnter(OnFontFamilySelectListener fontFamilySelectListener){
        this.fontFamilyListener=fontFamilySelectListener;
    }
    public interface OnColorSelectListener{
        void onColorSelected(int color);
    }
    public interface OnFontSizeSelectListener{
        void onFontSizeSelected(FontSize fontSize);
    }
    public interface OnFontFamilySelectListener{
        void onFontFamilySelected(FontFamily fontFamily);
    }

    /**
     * Must be set for the download prompt to appear. Until then, a family click applies the family
     * without checking its file.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the background on efun_view's rv_fun list rather than on efun_view itself.
     */
    public void setFunBgRes(int res) {
        efun_view.rv_fun.setBackgroundResource(res);
    }
}

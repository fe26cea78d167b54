/*
 * Builds the book cover editor. It loads the cover templates for the chosen size, groups them by
 * style into two horizontal lists, and renders the selected template's config JSON as a background
 * image with absolutely positioned editable texts and tappable image slots on top. All loading
 * goes through LoadMgr with integer tags: 4 fetches the template list, 6 fetches or reuses the
 * config for coverId, and 5 uploads local images and posts the edited cover. Edits to text, color,
 * font and images are written into a per-cover CoverJsonBean in coverJsonBeans, which the save
 * step serializes. A global layout listener infers the keyboard height from the visible window
 * frame and sizes the bottom edit bar to match.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.config.Config;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.MediaItem;

import com.bumptech.glide.Glide;
import com.image.crop.CropOverlayView;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.Handler_Ui;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.CharFilterUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookSize;
import com.ixrevo.bean.Cover;
import com.ixrevo.bean.CoverJsonBean;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.bean.LeftMenu;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.model.impl.CoverModel;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.EditBottomFunView;
import com.ixrevo.myView.TextViewClick;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封面设计
 *
 */

public class CoverActivity extends BaseAppCompatActivity implements LoadMgr.NecessaryLoadListener {
    @BindView(R.id.ebfv_edit)
    EditBottomFunView ebfv_edit;
    /**
     * Starts as "0" until a config or a thumbnail sets it. It keys both coverJsonBeans and
     * coverJsonCache, so every edit and cache lookup applies to whichever cover it currently
     * names.
     */
    String coverId = "0";
    String bookId, sizeId;
    /**
     * baseKeyboardBottom is the bottom of the visible frame on the first layout pass.
     * keyboardHeight and lastKeyboardHeight hold the distance from that baseline, so 0 means no
     * keyboard.
     */
    int screenHeight, screenWidth, keyboardHeight, lastKeyboardHeight, baseKeyboardBottom;
    /**
     * Edit state per cover id: text JSON objects keyed by their template key, and image URLs or
     * local paths keyed by slot key. Save (tag 5) serializes exactly this.
     */
    private HashMap<String, CoverJsonBean> coverJsonBeans = new HashMap<>();
    /**
     * Config JSON per cover id. Switching back to a cover already shown skips the network request
     * in loading(6).
     */
    private HashMap<String, JSONObject> coverJsonCache = new HashMap<>();
    /**
     * Config of the cover being shown. It is written in loading(6) and read by renderCover,
     * addCoverImages and addCoverTexts, so those must run only after a tag 6 success.
     */
    JSONObject coverJson;
    RelativeLayout coverFaceLayout;
    AbsoluteLayout coverBackgroundLayout;
    CardView coverCardView;
    ImageView oriCoverImage, clickedImageView;
    /**
     * Overlay views added for the current cover. loadSuccess removes them from
     * coverBackgroundLayout before each re-render so views of the previous template do not stay on
     * screen.
     */
    List<View> addedViews;
    /**
     * Displayed face size divided by half the template's original size. Template pixel coordinates
     * are halved and then multiplied by these ratios.
     */
    float widthScale, heightScale;
    /**
     * Slot key of the image being replaced. It is set when a slot is tapped and read when the
     * edited image returns with request code 1002.
     */
    String imageKey = "";

    RecyclerView coverListView;
    RecyclerView coverTypeListView;
    CoverAdapter coverAdapter;
    CoverTypeAdapter coverTypeAdapter;
    /**
     * Sent as gen_book in the save payload; it becomes 1 when the launching intent carries
     * "createBook".
     */
    int genBookFlag = 0;
    /**
     * The text field and template key last given focus. Color and font choices apply to them.
     */
    EditText currentEditText;
    String selectedTextKey;
    int selectedCoverIndex = 0;
    /**
     * Style name to its covers. Insertion order follows the server list, and coverStyles holds the
     * same styles in the same order for the tab list.
     */
    LinkedHashMap<String, List<Cover>> coverGroups = new LinkedHashMap<>();
    List<String> coverStyles = new ArrayList<>();
    /**
     * Style tab currently highlighted. It is null until the user picks a tab or renderCover
     * matches the shown cover to a group.
     */
    String selectedStyle;
    private Bitmap previewBitmap = null;
    /**
     * List backing CoverAdapter; it always points at one of the lists inside coverGroups.
     */
    List<Cover> currentCovers;
    /**
     * firstLoad makes the first config render run a second time. skipKeyboardCheck makes
     * checkKeyboardHeight ignore one detected keyboard change.
     */
    boolean firstLoad = true, skipKeyboardCheck;
    int coverType = 0;
    /**
     * Read from the "publiced" extra and sent back under the same key when saving.
     */
    int published = 0;

    @BindView(R.id.tv_size)
    TextView tv_size;
    @BindView(R.id.tv_modify_book_size)
    TextViewClick tv_modify_book_size;

    @OnClick(R.id.tv_modify_book_size)
    public void clickBtn(View view) {
        // Asks ModifySizeActivity to return a BookSize; onActivityResult handles it under request
        // code 1000.
        Intent intent = new Intent(this, ModifySizeActivity.class);
        intent.putExtra("isReturnSize", true);
        startActivityForResult(intent, 1000);
    }

    /**
     * Must run after the content view and ButterKnife binding and before any load finishes,
     * because loadSuccess and renderCover use these views and lists.
     */
    private void initView() {
        coverFaceLayout = findViewById(R.id.arl_coverface);
        coverBackgroundLayout = findViewById(R.id.al_coverbg);
        coverCardView = findViewById(R.id.cv);
        oriCoverImage = findViewById(R.id.ori_fc);
        addedViews = new ArrayList<>();
        coverListView = findViewById(R.id.hlv_list);
        coverTypeListView = findViewById(R.id.rv_coverTypes);
        coverListView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        coverListView.setLayoutManager(mLayoutManager);

        LinearLayoutManager mLayoutManage = new LinearLayoutManager(this);
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        coverTypeListView.setLayoutManager(mLayoutManage);
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // Starts the save (tag 5) from the right-hand "保存" button. On success loadSuccessNecessary
        // posts refresh events and loadSuccess closes the screen.
        LoadMgr.getInstance().load(this, this, true, 5);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_cover);
        ButterKnife.bind(this);
        initView();
        // Reads the book id, size id, cover type and publish state from the intent. All of them
        // are later sent to the server when fetching configs or saving.
        bookId = getIntent().getStringExtra("book_id");
        sizeId = getIntent().getStringExtra("size_id");
        coverType = getIntent().getIntExtra("type", 0);
        published = getIntent().getIntExtra("publiced", 0);

        if (getIntent().hasExtra("createBook")) {
            genBookFlag = 1;
        }
        setRightText("保存");
        setCenterText("封面");
        // 7: 字体颜色, 6: 字体
        List<LeftMenu> leftList = new ArrayList<>();
        leftList.add(new LeftMenu(R.mipmap.edit_color_icon, 7));
        leftList.add(new LeftMenu(R.mipmap.edit_typeface_icon, 6));
        ebfv_edit.setBottomFun(leftList);

        tv_right.setBackgroundResource(R.drawable.circlebutton);
        tv_right.setPadding(40, 5, 40, 5);
        tv_right.setTextColor(getResources().getColor(R.color.white));
        // This dialog stays up until the second config render finishes, or until any load fails.
        DialogUtils.showLoading(this, "");

        // Starts the chain: a tag 4 success groups the templates and then triggers tag 6 for the
        // config.
        LoadMgr.getInstance().load(this, 4);

        showCoverGuide();
        ebfv_edit.efun_view.setVisibility(View.GONE);
        ebfv_edit.setFunBgRes(R.drawable.edit_fun_top_bg);
        // Every global layout pass calls checkKeyboardHeight, which is the only way keyboard show
        // and hide are detected here.
        View view = findViewById(R.id.sview);
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(this::checkKeyboardHeight);

        // Color and font panel choices are routed to the currently focused text; function-button
        // taps go to handleEditFun.
        ebfv_edit.setOnSelectColorLisnter(color -> applyTextColor(color));
        ebfv_edit.setActivity(this);
        ebfv_edit.setOnSelectFontFaimlyLisnter((FontFamily wz) -> applyFontFamily(wz));
        //编辑字体颜色,字体操作
        ebfv_edit.setOnEditFunListner((int funType) -> handleEditFun(funType));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled size picker or image editor leaves the
        // current state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                // A new size means a different template set, so tag 4 reloads the list. The
                // chained tag 6 then renders the config for the current coverId and sizeId.
                BookSize bookSize = (BookSize) data.getSerializableExtra("book_size");
                sizeId = bookSize.size_id;
                tv_size.setText("当前尺寸：" + bookSize.size_id);
                LoadMgr.getInstance().load(this, this, true, 4);
            } else if (requestCode == 1002) {
                if (null != data) {
                    // The edited image comes back as a local file path. It is stored under the
                    // tapped slot's key, so save later uploads it because the value does not start
                    // with "http".
                    String imgFile = data.getStringExtra("filePath");
                    try {
                        coverJsonBeans.get(coverId).img.put(imageKey, imgFile);
                        if (previewBitmap != null && !previewBitmap.isRecycled()) {
                            previewBitmap = null;
                        }
                        // Shows the edited file in the tapped slot at once; the bitmap is kept so
                        // onDestroy can recycle it.
                        previewBitmap = ImageUtil.getImage(imgFile);
                        clickedImageView.setImageBitmap(previewBitmap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public LoadBean loading(int settingTag) {
        LoadBean<Object> loadBean = new LoadBean<>();
        loadBean.tag = settingTag;
        boolean result = true;
        if (settingTag == 4) {
            CoverModel coverModel = new CoverModel(this);
            // Tag 4: the template list for sizeId; success simply means the model returned a
            // non-null list.
            loadBean.t = coverModel.getCovers(sizeId);
            loadBean.isSucc = loadBean.t != null;
        } else if (settingTag == 5) {
            // Tag 5 (save): it needs a bean for the current cover; without one the save fails at
            // once.
            CoverJsonBean coverJsonBean = coverJsonBeans.get(coverId);
            if (coverJsonBean != null) {
                // Guarantees both maps exist so the loops and the payload below never meet null.
                if (coverJsonBean.img == null) {
                    coverJsonBean.img = new JSONObject();
                }
                if (coverJsonBean.text == null) {
                    coverJsonBean.text = new HashMap<>();
                }

                if (coverJsonBean.img != null) {
                    Iterator<String> iterator = coverJsonBean.img.keys();
                    while (iterator.hasNext()) {
                        String k = iterator.next();
                        String val = coverJsonBean.img.optString(k);
                        if (!val.startsWith("http")) {
                            ArticleDataModel articleDataModel = new ArticleDataModel(this);
                            String serverVal = articleDataModel.getImageUrl(val);
                            if (TextUtils.isEmpty(serverVal)) {
                                result = false;
                                break;
                            } else {
                                try {
                                    coverJsonBean.img.put(k, serverVal);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
                if (result) {
                    try {
                        // Builds the save payload: ids, flags, every edited text object as the
                        // coverTexts array, and the image map as coverImages.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("book_id", bookId);
                        jsonObject.put("cover_id", coverId);
                        jsonObject.put("gen_book", genBookFlag);
                        jsonObject.put("type", coverType);
                        jsonObject.put("publiced", published);
                        Map<String, JSONObject> textJsonMap = coverJsonBean.text;
                        JSONArray jsonArray = new JSONArray();
                        if (textJsonMap != null) {
                            // Each value is the template's own text JSON, changed in place by
                            // typing, color and font edits, so it carries the current val, color
                            // and font.
                            for (Map.Entry<String, JSONObject> entry : textJsonMap.entrySet()) {
                                jsonArray.put(entry.getValue());
                            }
                        }
                        jsonObject.put("coverTexts", jsonArray);
                        jsonObject.put("coverImages", coverJsonBean.img);
                        String params = jsonObject.toString();
                        CoverModel coverModel = new CoverModel(this);
                        // Success is exactly what saveBookCover reports.
                        loadBean.isSucc = coverModel.saveBookCover(params);
                    } catch (Exception e) {
                    }
                } else {
                    loadBean.isSucc = false;
                }
            } else {
                loadBean.isSucc = false;
            }
        } else if (settingTag == 6) {
            // Tag 6: it reuses a cached config when present and otherwise fetches one for the
            // current cover, book and size. A null result fails the load.
            if (coverJsonCache.containsKey(coverId)) {
                coverJson = coverJsonCache.get(coverId);
            } else {
                CoverModel coverModel = new CoverModel(this);
                coverJson = coverModel.getCoverConfig(coverId, bookId, sizeId);
            }
            loadBean.isSucc = (coverJson != null);
        }
        return loadBean;
    }

    @Override
    public void loadPre(int settingTag) {

    }

    @Override
    public void loadSuccessNecessary(LoadBean m) {
        // After a save, posts one event naming the drafts screen and a "save_cover" event so other
        // screens listening on EventBus can refresh.
        if (m.tag == 5) {
            //发送广播通知页面更新
            EventBus.getDefault().post(new EventAction("com.ixrevo.activity.MyWorksDraftActivity", null));
            EventBus.getDefault().post(new EventAction("save_cover", null));
        }
    }

    @Override
    public void loadFailNecessary(LoadBean m) {

    }

    @Override
    public void loadSuccess(LoadBean m) {
        if (m.tag == 4) {
            List<Cover> covers = (List<Cover>) m.t;
            if (covers != null) {
                // Rebuilds styles and groups from scratch each time. For example, covers with
                // styles [A, B, A] give coverStyles [A, B] with A→[c0, c2] and B→[c1].
                coverStyles.clear();
                coverGroups.clear();
                for (int i = 0; i < covers.size(); i++) {
                    Cover cover = covers.get(i);
                    if (!coverStyles.contains(cover.style)) {
                        coverStyles.add(cover.style);
                    }
                    if (!coverGroups.containsKey(cover.style)) {
                        List<Cover> coverList = new ArrayList<>();
                        coverGroups.put(cover.style, coverList);
                    }
                    List<Cover> coverList = coverGroups.get(cover.style);
                    if (coverList != null) {
                        coverList.add(cover);
                    }
                }
            }
            // Keeps the previously selected style after a reload if it still exists; otherwise it
            // falls back to the first style.
            if (!TextUtils.isEmpty(selectedStyle) && coverGroups.containsKey(selectedStyle)) {
                currentCovers = coverGroups.get(selectedStyle);
            } else {
                if (coverStyles.size() > 0) {
                    currentCovers = coverGroups.get(coverStyles.get(0));
                }
            }


            // The adapters are created once and only notified afterwards. The cover adapter is
            // created only when the chosen group is non-empty, since its item count reads
            // currentCovers.
            if (currentCovers != null && currentCovers.size() > 0) {
                if (null == coverAdapter) {
                    coverAdapter = new CoverAdapter();
                    coverListView.setAdapter(coverAdapter);
                } else {
                    coverAdapter.notifyDataSetChanged();
                }
            }

            if (coverStyles != null && coverStyles.size() > 0) {
                if (null == coverTypeAdapter) {
                    coverTypeAdapter = new CoverTypeAdapter();
                    coverTypeListView.setAdapter(coverTypeAdapter);
                } else {
                    coverTypeAdapter.notifyDataSetChanged();
                }
            }
            // Chains the config load for the current coverId; on the very first run that id is
            // still "0".
            LoadMgr.getInstance().load(this, 6);
        } else if (m.tag == 5) {
            finish();
        } else if (m.tag == 6) {
            try {
                // Clears the previous template's overlays, then draws background, images and
                // texts. Texts are added last, so they sit above the image slots in the absolute
                // layout.
                for (View view : addedViews) {
                    coverBackgroundLayout.removeView(view);
                }
                renderCover();
                addCoverImages();
                addCoverTexts();
            } catch (Exception e) {
            }
            // The first render does not dismiss the dialog and instead loads tag 6 again. The
            // second pass hits coverJsonCache and recomputes widthScale and heightScale from the
            // face size that the first pass set.
            if (!firstLoad) {
                DialogUtils.dismissLoadingDialog();
            }

            if (firstLoad) {
                firstLoad = false;
                LoadMgr.getInstance().load(this, 6);
            }
        }
    }

    @Override
    public void loadFail(LoadBean m) {
        // Closes the loading dialog for any failed tag. The server's err_msg takes priority, then
        // a default message for tag 4 or 5; a tag 6 failure without err_msg shows nothing.
        DialogUtils.dismissLoadingDialog();
        RequestStatus requestStatus = null;
        if (m.t instanceof RequestStatus) {
            requestStatus = (RequestStatus) m.t;
        }
        String noticeText = "";
        if (requestStatus != null) {
            noticeText = requestStatus.err_msg;
        }
        if (StringUtils.isEmpty(noticeText)) {
            if (m.tag == 4) {
                noticeText = "获取封面失败！";
            } else if (m.tag == 5) {
                noticeText = "生成失败！";
            }
        }
        if (!StringUtils.isEmpty(noticeText)) {
            ToastUtils.showToast(this, noticeText);
        }
    }

    /**
     * Shows thumbnails of the covers in currentCovers; tapping one makes it the shown cover.
     */
    public class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.CoverViewHolder> {

        @NonNull
        @Override
        public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = View.inflate(parent.getContext(), R.layout.cover_item, null);
            return new CoverViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(@NonNull final CoverViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The holder keeps its bind position so its click handler knows which cover was
            // tapped. The position is refreshed on every bind.
            holder.position = position;
            try {
                String thumb = currentCovers.get(position).thumb;
                Picasso.with(getApplicationContext()).load(thumb).into(holder.coverImage);
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            return currentCovers.size();
        }


        public class CoverViewHolder extends RecyclerView.ViewHolder {
            public int position;
            public ImageView coverImage;

            public CoverViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.iv_cover);
                coverImage.setOnClickListener(this::selectCover);
            }

            /**
             * The id is the part of cover_id after its first 'r'. For example, "cover12" gives
             * "12"; without an 'r', indexOf returns -1 and the whole string is kept.
             */
            private void selectCover(View view) {
                selectedCoverIndex = position;
                if (currentCovers != null && selectedCoverIndex < currentCovers.size()) {
                    String cover_id = currentCovers.get(selectedCoverIndex).cover_id;
                    coverId = cover_id.substring(cover_id.indexOf("r") + 1);
                }
                // Switches the display to the new coverId through a tag 6 load.
                reloadCover();
            }
        }
    }

    /**
     * Shows one tab per style and underlines the selected one; tapping a tab swaps the thumbnail
     * list.
     */
    public class CoverTypeAdapter extends RecyclerView.Adapter<CoverTypeAdapter.CoverTypeViewHolder> {

        @NonNull
        @Override
        public CoverTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = View.inflate(parent.getContext(), R.layout.cover_type_item, null);
            // With three or fewer styles, each tab takes an equal share of the screen width (1080
            // px / 3 = 360 px). With more styles the inflated width is kept and the list scrolls.
            if (coverStyles.size() <= 3) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ShiQiAppclication.screenWidth / coverStyles.size(), ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(params);
            }
            return new CoverTypeViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(@NonNull final CoverTypeViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.position = position;
            String title = coverStyles.get(position);
            holder.titleText.setText(title);
            // The selected tab gets a visible underline and the title color; the others keep their
            // space with an invisible line and use the content color.
            if (!TextUtils.isEmpty(selectedStyle) && selectedStyle.equals(title)) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(getResources().getColor(cn.udesk.R.color.title));
            } else {
                holder.divider.setVisibility(View.INVISIBLE);
                holder.titleText.setTextColor(getResources().getColor(cn.udesk.R.color.content));
            }
        }

        @Override
        public int getItemCount() {
            return coverStyles.size();
        }


        public class CoverTypeViewHolder extends RecyclerView.ViewHolder {
            public int position;
            public TextView titleText;
            public View divider;

            public CoverTypeViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.iv_title);
                divider = itemView.findViewById(R.id.v_b_line);
                titleText.setOnClickListener(this::selectType);
            }

            /**
             * Only switches which group the thumbnail list shows. The rendered cover stays until a
             * thumbnail is tapped, and both lists are redrawn to move the highlight.
             */
            private void selectType(View view) {
                selectedStyle = coverStyles.get(position);
                currentCovers = coverGroups.get(selectedStyle);
                CoverTypeAdapter.this.notifyDataSetChanged();
                coverAdapter.notifyDataSetChanged();
            }
        }
    }

    private void hideEditBar() {
        // Hides the whole edit bar and collapses the area below it to zero height.
        if (ebfv_edit != null) {
            ebfv_edit.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams moreLayout = new AutoLinearLayout.LayoutParams(ShiQiAppclication.screenWidth, 0);
        ebfv_edit.afl_more_fun.setLayoutParams(moreLayout);
        moreLayout.bottomMargin = 0;
        ebfv_edit.afl_more_fun.setVisibility(View.GONE);
    }

    private void computeScale(int imgWidth, int imgHeight) {
        // Maps template pixels to screen pixels. For example, with an original 1200×1600 passed in
        // as 600×800 and a face of 450×600, both scales are 0.75, so a template x of 400px becomes
        // 200 × 0.75 = 150.
        screenHeight = ShiQiAppclication.packageCode;
        screenWidth = ShiQiAppclication.screenWidth;
        Logger.error("tag", "----" + (float) screenWidth / 720F + "=" + (float) (screenHeight / 1280));
        heightScale = coverFaceLayout.getHeight() * 1F / imgHeight * 1F;
        widthScale = coverFaceLayout.getWidth() * 1F / imgWidth;
    }

    private void checkKeyboardHeight() {
        // The first visible frame is taken as the keyboard-free baseline, and the keyboard height
        // is the baseline minus the current frame bottom (1920 − 1100 = 820).
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        if (baseKeyboardBottom == 0) {
            baseKeyboardBottom = r.bottom;
        }
        int bottom = baseKeyboardBottom - r.bottom;
        // Only a change in the difference counts. A skipped change does not update
        // lastKeyboardHeight, so the next layout pass with the same difference is handled
        // normally.
        if (lastKeyboardHeight != bottom) {
            if (skipKeyboardCheck) {
                //如果想直接隐藏键盘，请把值设置为true
                skipKeyboardCheck = false;
                return;
            }
            lastKeyboardHeight = bottom;
            keyboardHeight = bottom;
            onKeyboardChanged(bottom);
        }
    }

    /**
     * Closes the panels and writes the chosen color into the focused text's JSON in the current
     * cover's bean, which the save payload sends. It then resets keyboard tracking, so the next
     * keyboard opening counts as a change.
     */
    private void applyTextColor(int color) {
        ebfv_edit.afl_more_fun.setVisibility(View.GONE);
        ebfv_edit.all_colors.setVisibility(View.GONE);
        ebfv_edit.efun_view.setVisibility(View.GONE);
        // Nothing is recorded unless some text field has had focus and a cover id is set.
        if (!StringUtils.isEmpty(selectedTextKey) && !StringUtils.isEmpty(coverId)) {
            CoverJsonBean coverJsonBean = coverJsonBeans.get(coverId);
            if (coverJsonBean != null) {
                Map<String, JSONObject> textJsonMap = coverJsonBean.text;
                JSONObject textObject = textJsonMap.get(selectedTextKey);
                if (textObject != null) {
                    try {
                        textObject.put("color", ShiqiUtils.toRgbString(color));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (currentEditText != null) {
                        currentEditText.setTextColor(color);
                    }
                }
            }
        }
        skipKeyboardCheck = false;
        keyboardHeight = 0;
        lastKeyboardHeight = 0;
    }

    /**
     * Applies a font to the focused text only when the font file is already on disk at least
     * file_size bytes long. The file name is the MD5 of the font's link plus its suffix, and the
     * font name is then saved in the text's JSON.
     */
    private void applyFontFamily(FontFamily wz) {
        ebfv_edit.afl_more_fun.setVisibility(View.GONE);
        ebfv_edit.all_family.setVisibility(View.GONE);
        ebfv_edit.efun_view.setVisibility(View.GONE);
        File file;
        if (currentEditText != null && wz != null && !StringUtils.isEmpty(wz.file_link)) {
            try {
                String filePath = SdCardUtils.getFilePath(CoverActivity.this, MD5.encode(wz.file_link) + ShiqiUtils.getFileSuffix(wz.file_link));
                file = new File(filePath);
                if (file.exists() && file.length() >= wz.file_size) {
                    currentEditText.setTypeface(Typeface.createFromFile(filePath));
                    if (!StringUtils.isEmpty(selectedTextKey) && !StringUtils.isEmpty(coverId)) {
                        CoverJsonBean coverJsonBean = coverJsonBeans.get(coverId);
                        if (coverJsonBean != null) {
                            Map<String, JSONObject> textJsonMap = coverJsonBean.text;
                            JSONObject textObject = textJsonMap.get(selectedTextKey);
                            if (textObject != null) {
                                try {
                                    textObject.put("font", wz.font_name);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            if (currentEditText != null) {
                currentEditText.setTypeface(Typeface.DEFAULT);
            }
            if (!StringUtils.isEmpty(selectedTextKey) && !StringUtils.isEmpty(coverId)) {
                CoverJsonBean coverJsonBean = coverJsonBeans.get(coverId);
                if (coverJsonBean != null) {
                    Map<String, JSONObject> textJsonMap = coverJsonBean.text;
                    JSONObject textObject = textJsonMap.get(selectedTextKey);
                    if (textObject != null) {
                        try {
                            textObject.put("font", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        skipKeyboardCheck = false;
        keyboardHeight = 0;
        lastKeyboardHeight = 0;
    }

    // funType 6: 字体, 7: 字体颜色
    private void handleEditFun(int funType) {
        skipKeyboardCheck = true;
        if (funType == 7 || funType == 6) {
            // If the keyboard is up it is closed first. Otherwise, if the same panel is already
            // showing, the bar is hidden and no layout change is pending, so the skip flag is
            // cleared again.
            if (currentEditText != null && keyboardHeight > 0) {
                Handler_Ui.hideSoftKeyboard(currentEditText);
                keyboardHeight = 0;
                lastKeyboardHeight = 0;
            } else {
                if (funType == 6 && ebfv_edit.all_family != null && ebfv_edit.all_family.isShown()) {
                    hideEditBar();
                    skipKeyboardCheck = false;
                } else if (funType == 7 && ebfv_edit.all_colors != null && ebfv_edit.all_colors.isShown()) {
                    hideEditBar();
                    skipKeyboardCheck = false;
                }
            }
            if (funType == 6) {
                ebfv_edit.showFamilyPanel();
            } else {
                ebfv_edit.showColorPanel();
            }
        }
    }

    /**
     * Remembers which slot was tapped and reads its minimum pixel size by dropping the last two
     * characters. For example, "600px" gives 600, while a value without that suffix makes valueOf
     * throw. It then opens the gallery crop with the slot's aspect ratio, such as 300/400 = 0.75.
     */
    private void startImageCrop(String key, ImageView view, JSONObject jsonObject, View v) {
        imageKey = key;
        clickedImageView = view;
        String minWidthF = jsonObject.optString("min_width");
        String minHeightF = jsonObject.optString("min_height");
        minImageWidth = Integer.valueOf(minWidthF.substring(0, minWidthF.length() - 2));
        minImageHeight = Integer.valueOf(minHeightF.substring(0, minHeightF.length() - 2));
        float width = clickedImageView.getWidth();
        float height = clickedImageView.getHeight();
        float aspectRatio = width / height;
        GalleryFinal.openGalleryForCrop(1001, cropCallback, 3, aspectRatio, width, height, minImageWidth, minImageHeight);
    }

    /**
     * Any focus change, gain or loss, records this field and key as the target of later color and
     * font edits.
     */
    private void onTextFocused(EditText editText, String key, View view, boolean b) {
        currentEditText = editText;
        selectedTextKey = key;
    }

    /**
     * Shows the guide only while the stored counter is below 1. The counter goes up as soon as the
     * guide is shown, so it appears once even if it is never tapped.
     */
    private void showCoverGuide() {
        String CoverActivity = "CoverActivity";
        int flag = (int) SpUtils.get(this, CoverActivity, 0);
        if (flag < 1) {
            // 显示引导页
            // 背景图
            final ArrayList<Integer> guides = new ArrayList<>();
            guides.add(R.mipmap.cover_guide1);
            v_window_half.setBackgroundResource(guides.get(0));
            v_window_half.setVisibility(View.VISIBLE);
            v_window_half.setOnClickListener(new View.OnClickListener() {
                int c = 0;

                @Override
                public void onClick(View v) {
                    // Each tap moves to the next guide image. After the last one the overlay is
                    // hidden and its half-transparent background is restored for other uses.
                    if (++c < guides.size()) {
                        v_window_half.setBackgroundResource(guides.get(c));
                    } else {
                        v_window_half.setVisibility(View.GONE);
                        v_window_half.setBackgroundColor(getResources().getColor(R.color.half_translation));
                    }
                }
            });
            SpUtils.put(this, CoverActivity, flag + 1);
        }
    }

    private void onKeyboardChanged(int size) {
        Log.e("Keyboard Size", "Size2: " + size);
        // A positive size shows the bar and makes the area under it as tall as the keyboard. If
        // the gap between the focused text's bottom and screenHeight is smaller, that gap is used
        // instead.
        if (size > 0) {
            ebfv_edit.efun_view.setVisibility(View.VISIBLE);
            ebfv_edit.setVisibility(View.VISIBLE);
            if (currentEditText != null) {
                int[] p = new int[2];
                currentEditText.getLocationOnScreen(p);
                if (screenHeight - p[1] - currentEditText.getHeight() < size) {
                    size = size - (size - (screenHeight - p[1] - currentEditText.getHeight()));
                }
            }
            LinearLayout.LayoutParams moreLayout = new AutoLinearLayout.LayoutParams(ShiQiAppclication.screenWidth, size);
            ebfv_edit.afl_more_fun.setLayoutParams(moreLayout);
            moreLayout.bottomMargin = 0;
            ebfv_edit.afl_more_fun.setVisibility(View.VISIBLE);
        } else {
            hideEditBar();
        }
    }

    /**
     * Applies the loaded config. It takes its id and original size, syncs the tab and thumbnail
     * selection to that id, sizes the card to the template's aspect ratio, registers cache and
     * bean entries, and loads the background.
     */
    private void renderCover() {
        coverId = coverJson.optString("id");
        int coverHeight = coverJson.optInt("ori_height");
        int coverWidth = coverJson.optInt("ori_width");
        String oriFc = coverJson.optString("ori_fc");

        Iterator<Map.Entry<String, List<Cover>>> iterator = coverGroups.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<Cover>> entry = iterator.next();
            List<Cover> coverList = entry.getValue();
            for (int i = 0; i < coverList.size(); i++) {
                Cover cover = coverList.get(i);
                String cid = cover.cover_id;
                cid = cid.substring(cid.indexOf("r") + 1);
                // The same 'r'-suffix rule as selectCover. A match updates the selected style and
                // points currentCovers at its group, and both adapters must already exist from the
                // tag 4 load.
                if (coverId.equals(cid)) {
                    selectedCoverIndex = i;
                    selectedStyle = cover.style;
                    coverTypeAdapter.notifyDataSetChanged();
                    currentCovers = coverList;
                    coverAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // The card keeps its current height and gets width = height × original width / original
        // height. For example, 800 × 1200/1600 = 600.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, coverCardView.getHeight());
        double coverRadio = coverWidth * 1.0D / coverHeight;
        int ch = coverCardView.getHeight();
        int cw = (int) (coverRadio * ch);
        lp.addRule(RelativeLayout.ABOVE, R.id.all_bottom_cover);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.width = cw;
        coverCardView.setLayoutParams(lp);
        ViewGroup.LayoutParams faceLp = coverFaceLayout.getLayoutParams();
        int rh = coverFaceLayout.getHeight();
        faceLp.width = (int) (coverRadio * rh);
        // Only the first config for an id is cached, so edits made into its objects persist across
        // later renders of that cover.
        if (!coverJsonCache.containsKey(coverId)) {
            coverJsonCache.put(coverId, coverJson);
        }
        if (!coverJsonBeans.containsKey(coverId)) {
            coverJsonBeans.put(coverId, new CoverJsonBean());
        }

        //封面的背景图之类的
        computeScale(coverWidth / 2, coverHeight / 2);
        // Relative background paths are prefixed with Config.wwwUrl; values starting with "http"
        // are loaded as they are.
        String bgurl = oriFc;
        if (!TextUtils.isEmpty(bgurl) && !bgurl.startsWith("http")) {
            bgurl = Config.wwwUrl + bgurl;
            bgurl = bgurl.replaceAll("/", "/");
        }
        Picasso.with(this.getApplicationContext()).load(bgurl).into(oriCoverImage);
    }

    /**
     * Creates one EditText per template text, placed and styled from its JSON. The size fields are
     * strings like "123px" and are cut at "px" before parsing.
     */
    private void addCoverTexts() {
        JSONObject textsObject = coverJson.optJSONObject("coverTexts");
        if (textsObject != null) {
            Iterator<String> iterator = textsObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject textObject = textsObject.optJSONObject(key);
                String k = textObject.optString("key");
                String length = textObject.optString("length");
                String val = textObject.optString("val");
                String x = textObject.optString("x");
                String x_i = x.substring(0, x.indexOf("px"));
                String y = textObject.optString("y");
                String y_i = y.substring(0, y.indexOf("px"));
                String width = textObject.optString("width");
                String width_i = width.substring(0, width.indexOf("px"));
                String height = textObject.optString("height");
                String height_i = height.substring(0, height.indexOf("px"));
                String font = textObject.optString("font");
                String size = textObject.optString("size");
                String size_i = size.substring(0, size.indexOf("px"));
                String align = textObject.optString("align");
                String color = textObject.optString("color");
                final EditText editText = new EditText(this);
                // Long-press and the text selection action mode are turned off; each callback
                // returns false, so no copy/paste menu is created.
                editText.setLongClickable(false);
                editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {

                    }
                });
                editText.setBackgroundResource(R.drawable.rect_xuxian);
                editText.setPadding(1, 0, 1, 0);
                editText.setText(val);
                try {
                    // The bean stores the very JSONObject from the cached config, so typed text
                    // written into it is what setText shows when the cover is re-rendered from
                    // cache.
                    CoverJsonBean coverJsonBean = coverJsonBeans.get(coverId);
                    if (!coverJsonBean.text.containsKey(k)) {
                        coverJsonBean.text.put(k, textObject);
                    }
                } catch (Exception e) {
                }
                // Maximum length from the template; a missing value leaves 0.
                int textLength = 0;
                if (!TextUtils.isEmpty(length)) {
                    textLength = Integer.parseInt(length);
                }
                // The color is "r,g,b". Fewer than three parts throws, which loadSuccess catches,
                // and that stops any remaining texts from being added.
                String[] colors = color.split(",");
                editText.setTextColor(Color.rgb(Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2])));

                if (!StringUtils.isEmpty(font)) {
                    try {
                        AppRepository appRepository = new AppRepository(this);
                        FontFamily fontFamily = appRepository.getFontFamilyByName(font);
                        if (fontFamily != null) {
                            String filePath = SdCardUtils.getFilePath(CoverActivity.this, MD5.encode(fontFamily.file_link) + ShiqiUtils.getFileSuffix(fontFamily.file_link));
                            File file = new File(filePath);
                            // The font is applied only when the local file reaches the expected
                            // size; otherwise the field keeps the default typeface.
                            if (file.length() >= fontFamily.file_size) {
                                editText.setTypeface(Typeface.createFromFile(filePath));
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                int textSize = Integer.parseInt(size_i);
                DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                float density = displayMetrics.density;
                // Halves the template size with integer division (25 becomes 12) and applies it in
                // sp units.
                editText.setTextSize(textSize / 2);
                if ("right".equals(align)) {
                    editText.setGravity(Gravity.RIGHT);
                } else if ("left".equals(align)) {
                    editText.setGravity(Gravity.LEFT);
                } else {
                    editText.setGravity(Gravity.CENTER);
                }

                // Uses the same halve-then-scale mapping as image slots, so texts and images line
                // up on the face.
                int intWidth = (int) ((Float.parseFloat(width_i) / 2) * widthScale);
                int intHeight = (int) ((Float.parseFloat(height_i) / 2) * heightScale);
                int intX = (int) (Float.parseFloat(x_i) / 2 * widthScale);
                int intY = (int) (Float.parseFloat(y_i) / 2 * heightScale);
                Logger.error("TAG", "======D" + widthScale + "=" + heightScale + "=" + textSize + "=" + intHeight + "=" + Handler_System.dip2px(textSize / 2) + "=" + density);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(intWidth, intHeight, intX, intY);
                coverBackgroundLayout.addView(editText, params);
                addedViews.add(editText);

                final int finalLength = textLength;
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Sums per-character lengths from CharFilterUtils against a budget of
                        // twice the template length. For example, length 5 allows 10 units, and
                        // text is cut from the first character that exceeds it. A cut at index 0
                        // never happens, so with length 0 nothing is trimmed.
                        String editStr = s.toString();
                        int len = 0;
                        int delIndex = 0;
                        for (int i = 0; i < editStr.length(); i++) {
                            len += CharFilterUtils.getCharLength(editStr.charAt(i));
                            if (len > finalLength * 2) {
                                delIndex = i;
                                break;
                            }
                        }
                        if (delIndex > 0) {
                            ToastUtils.showToast(CoverActivity.this, "不能超过最大长度");
                            Editable editable = editText.getText();
                            editable.delete(delIndex, editStr.length());
                        }

                        // If the measured text is wider than the field and longer than two
                        // characters, the last character is dropped. That deletion fires this
                        // watcher again, so trimming repeats until the text fits or two characters
                        // remain.
                        Paint paint = new Paint();
                        paint.setTextSize(editText.getTextSize());
                        int txtWidth = (int) paint.measureText(s.toString());
                        if (txtWidth > editText.getWidth() && editStr.length() > 2) {
                            ToastUtils.showToast(CoverActivity.this, "文字不能超过边框");
                            Editable editable = editText.getText();
                            editable.delete(editStr.length() - 1, editStr.length());
                        }
                        try {
                            // Mirrors the text into the saved JSON as "val" on every change; an
                            // unregistered key is silently ignored.
                            JSONObject jsonObject = coverJsonBeans.get(coverId).text.get(k);
                            jsonObject.put("val", s.toString());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                editText.setOnFocusChangeListener((View view, boolean b) -> CoverActivity.this.onTextFocused(editText, k, view, b));
            }
        }

    }

    /**
     * Minimum crop size of the tapped slot, set in startImageCrop; -1 until a slot has been
     * tapped.
     */
    private int minImageWidth = -1;
    private int minImageHeight = -1;
    private GalleryFinal.OnHanlderResultCallback cropCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<MediaItem> resultList) {
            if (resultList != null && resultList.size() > 0) {
                try {
                    String sourcePath = resultList.get(0).getPath();
                    if (!StringUtils.isEmpty(sourcePath)) {
                        Intent intent = new Intent(CoverActivity.this, BookEditImageActivity.class);
                        intent.putExtra("FILE_URL", sourcePath);
                        CropOverlayView.CropConfig cropConfig = new CropOverlayView.CropConfig();
                        cropConfig.isFixedAspectRatio = true;
                        cropConfig.minWidth = minImageWidth;
                        cropConfig.minHeight = minImageHeight;
                        cropConfig.cropWidth = clickedImageView.getWidth();
                        cropConfig.cropHeight = clickedImageView.getHeight();
                        cropConfig.minPromptyText = "您选择的照片像素过低，将会影响印制效果，是否仍要继续...";
                        intent.putExtra("cropConfig", cropConfig);
                        intent.putExtra("isNeedRotate", false);
                        startActivityForResult(intent, 1002);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * Creates one ImageView per image slot and positions it from the template the same way as
     * texts. Tapping a slot starts the pick-and-crop flow for its key.
     */
    private void addCoverImages() {
        JSONObject imagesObject = coverJson.optJSONObject("coverImages");
        if (imagesObject != null) {
            Iterator<String> iterator = imagesObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject imageObject = imagesObject.optJSONObject(key);
                String k = imageObject.optString("key");
                String val = imageObject.optString("val");
                String x = imageObject.optString("x");
                String x_i = x.substring(0, x.indexOf("px"));
                String y = imageObject.optString("y");
                String y_i = y.substring(0, y.indexOf("px"));
                String width = imageObject.optString("width");
                String width_i = width.substring(0, width.indexOf("px"));
                String height = imageObject.optString("height");
                String height_i = height.substring(0, height.indexOf("px"));

                final ImageView imageView = new ImageView(this);
                imageView.setBackgroundResource(R.drawable.rect_xuxian);
                imageView.setPadding(3, 3, 3, 3);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The template value becomes a full URL when it is relative.
                String url = val;
                if (!TextUtils.isEmpty(val) && !val.startsWith("http")) {
                    url = Config.wwwUrl + val;
                }
                try {
                    // A value already in the bean (a user's edited local path or a resolved URL)
                    // takes priority over the template. Otherwise the template URL is stored, so
                    // the save sends every slot.
                    if (coverJsonBeans.get(coverId).img.has(k)) {
                        url = coverJsonBeans.get(coverId).img.optString(k);
                    } else {
                        coverJsonBeans.get(coverId).img.put(k, url);
                    }
                } catch (Exception e) {
                }

                int intWidth = (int) ((Float.parseFloat(width_i) / 2) * widthScale);
                int intHeight = (int) ((Float.parseFloat(height_i) / 2) * heightScale);
                int intX = (int) (Float.parseFloat(x_i) / 2 * widthScale);
                int intY = (int) (Float.parseFloat(y_i) / 2 * heightScale);

                Logger.error("TAG", "IMAG" + intWidth + "=" + intHeight + "=" + intX + "=" + intY);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(intWidth, intHeight, intX, intY);
                coverBackgroundLayout.addView(imageView, params);
                addedViews.add(imageView);

                try {
                    // URLs load through Glide at the slot's pixel size. Local paths load only when
                    // the file exists and is non-empty; otherwise the slot shows just its dashed
                    // background.
                    if (url.startsWith("http")) {
                        Glide.with(this).load(url).override(intWidth, intHeight).into(imageView);
                    } else {
                        File file = new File(url);
                        if (file.exists() && file.length() > 0) {
                            Glide.with(this).load(file).override(intWidth, intHeight).into(imageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                imageView.setOnClickListener((View v) -> {
                    //获取最小尺寸
                    CoverActivity.this.startImageCrop(k, imageView, imageObject, v);
                });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the analytics session together with the activity's lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap of the last edited image once the screen goes away.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    private void reloadCover() {
        // Makes sure the newly selected cover has an edit bean before its config loads.
        // loadSuccess then re-renders through tag 6, using the cache when possible.
        if (!coverJsonBeans.containsKey(coverId)) {
            coverJsonBeans.put(coverId, new CoverJsonBean());
        }
        LoadMgr.getInstance().load(this, 6);
    }
}

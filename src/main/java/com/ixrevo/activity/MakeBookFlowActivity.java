/*
 * Shows one product's introduction page and leads the user into creating that product. A tag-0
 * load fetches the category info for the id in the intent and stores it in bookInfo; bindBookInfo
 * then fills a looping banner, a zoomable detail image and a bottom sheet of options. Choices are
 * kept in chosenNodes, the chain of option levels, and in composeTypes, the layout and page-count
 * pickers. The enter button checks every level, then either opens the gallery or asks LoadMgr to
 * run loading(tag), where the tag picks how the book is created. Picked photos come back as a
 * "resultPhotoArray" event that starts the next load, and loadSuccess opens the matching editor
 * and finishes.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.config.Constants;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.GalleryConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.adapter.MakeBookChooseAdapter;
import com.ixrevo.adapter.MakeBookFlowOptionAdapter;
import com.ixrevo.android.CalendarPortraitPreviewActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.CategoryInfoBean;
import com.ixrevo.bean.CategoryInfoNode;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.BottomView;
import com.ixrevo.myView.bottomsheetview.BottomSheetSingleOrMultiPage;
import com.ixrevo.myView.pw.TimeSelectorPopup;
import com.ixrevo.myView.superindicatorlibray.CircleIndicator;
import com.ixrevo.myView.superindicatorlibray.LoopViewPager;
import com.ixrevo.myView.superindicatorlibray.PicAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * LoadMgr drives the work through this class: loading(tag) builds and returns a LoadBean for a
 * tag, and loadSuccess / loadSuccessNecessary act on the result by the same tag. Tag 0 fetches the
 * product info. Tags 1 to 5 create a book: 1 for albums, 2 without photos, 3 for prints and
 * ornaments, 4 for calendars, 5 for decorations. The left and right page actions pick single- or
 * multi-page mode before opening the gallery.
 */
public class MakeBookFlowActivity extends BaseAppCompatActivity implements LoadMgr.NecessaryLoadListener, BottomSheetSingleOrMultiPage.PageActionListener {
    @BindView(R.id.bottom_view)
    BottomView bottom_view;
    @BindView(R.id.user_posting_img)
    ImageView user_posting_img;
    @BindView(R.id.btn_enter)
    AppCompatTextView btn_enter;
    @BindView(R.id.viewpager)
    LoopViewPager mLooperViewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.iv_pic)
    SubsamplingScaleImageView iv_pic;
    @BindView(R.id.back)
    AppCompatImageView back;
    @BindView(R.id.tv_view_process)
    AppCompatTextView tv_view_process;
    /**
     * Both date views are looked up only in the calendar layout of setupBottomView, so they stay
     * null for every other product type.
     */
    TextView timeStartView;
    TextView timeEndView;
    /**
     * Default year and month taken from the first item of the calendar's main node; onDateClick
     * falls back to them to build its start date.
     */
    String defaultYear;
    String defaultMonth;
    private BottomSheetSingleOrMultiPage bottomSheet = null;

    /**
     * true表示单页，false表示多页
     */
    boolean singlePageMode = false;
    private Unbinder unbinder;
    private CategoryInfoBean bookInfo;
    /**
     * Ordered chain of option levels: index 0 is the product's root node, and each next entry is
     * the node under the item chosen in the one before it. loading() reads each level's choice to
     * build request fields, and the choose adapter shows these first, then composeTypes.
     */
    private ArrayList<CategoryInfoNode> chosenNodes = new ArrayList<>();
    /**
     * Extra pickers for albums and palm themes: compose_type (type 1) and then page_count (type
     * 2), in that order. The adapter positions that come after chosenNodes map onto this list.
     */
    private ArrayList<CategoryInfoBean.ComposeTypeBean> composeTypes = new ArrayList<>();
    /**
     * URL of the image now shown in the sheet; the preview opens at its index in imageUrls.
     */
    private String currentImageUrl = "";//当前所选的图片
    private String productName = "";//当前产品名
    private String contentType;
    /**
     * Every product image of the option tree, used as the preview gallery; in the common layout
     * duplicates are removed and first-seen order is kept.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Item index chosen in the first option level; it picks which item's minimum photo size is
     * read.
     */
    private int chosenIndex = 0;
    private int[] choicePhotoIds = {R.id.make_book_flow_choice_photo_id_0,
            R.id.make_book_flow_choice_photo_id_1,
            R.id.make_book_flow_choice_photo_id_2};
    /**
     * Category id from the intent, or -1 when the extra is missing; tag 0 fetches info for this
     * id.
     */
    private int productCategory;
    /** Extra: the product category id to introduce (int). */
    public static final String INTENT_PRODUCT_CATEGORY = "product_category";
    /**
     * Extra set by the cart when it opens a product extra's introduction: 1 = the extra is already
     * chosen for the order line, 2 = not yet. In that mode the enter button answers the cart
     * (result extra "yes_update": 2 = add the extra) instead of starting a new product.
     */
    public static final String INTENT_PRODUCT_IF_UPDATE = "product_if_update";
    /**
     * Filled by the "resultPhotoArray" event, parallel by index to resultWidths and resultHeights.
     * They are read by creation tags 1, 3, 4 and 5.
     */
    private String[] resultPhotos;//用户所选的图片
    private int[] resultWidths;
    private int[] resultHeights;
    /**
     * Set in onDestroy so that setupBanners, which can run after a load completes, does not touch
     * the pager once the activity is gone.
     */
    private boolean destroyed = false;
    /**
     * Minimum photo size parsed from the chosen first-level item. It is passed to the gallery as a
     * limit and to the self-edit screen in tags 3 and 5. If parsing fails it keeps its last value,
     * 0 at first.
     */
    private int minWidth;
    private int minHeight;

    /**
     * Adapter for the calendar sheet's horizontal options; a click stores the index as the sub
     * node's choice.
     */
    private MakeBookFlowOptionAdapter optionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_book_flow);
        // Binding has to happen before initPage, which reads the bound pager and image view.
        unbinder = ButterKnife.bind(this);
        // Registration lets onEventMainThread receive the gallery's photo result; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initPage();
    }


    /**
     * Runs again from onNewIntent, so it rereads the intent and reloads the product info each
     * time.
     */
    private void initPage() {
        // The custom minimum-scale type is what lets the setMinScale calls in loadDetailImage take
        // effect.
        iv_pic.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        //获取传过来的分类id，得到数据，展示数据
        Intent intent = getIntent();
        // The literal is the same key as INTENT_PRODUCT_CATEGORY.
        productCategory = intent.getIntExtra("product_category", -1);
        // Tag 0 makes loading() fetch the category info; loadSuccess then calls bindBookInfo.
        LoadMgr.getInstance().load(this, this, true, 0);

        // The pager's width is only known after layout, so its height is set from a layout
        // listener: height = width * 330 / 375 in integer math, for example 1080 wide gives 356400
        // / 375 = 950.
        mLooperViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = mLooperViewPager.getLayoutParams();
                int width = mLooperViewPager.getWidth();
                int height = width * 330 / 375;
                params.height = height;
                mLooperViewPager.setLayoutParams(params);

                // The listener removes itself because changing the layout params causes another
                // layout pass that would call it again.
                mLooperViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    //按屏幕宽度计算最小缩放比例
    private float getMinScale(float imageWidth) {
        // Ratio that makes the image exactly as wide as the screen at minimum zoom; for example a
        // 1080 screen and a 2160-wide image give 0.5.
        return ShiQiAppclication.screenWidth / imageWidth;
    }

    //只解码边界，获取图片宽度
    private float getImageWidth(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is used and just the size fields of
        // options are filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages with what-code 1001 from the pager's loop handler so none are
        // handled after destroy.
        if (mLooperViewPager.getLoopHandler() != null) {
            mLooperViewPager.getLoopHandler().removeMessages(1001);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each posted EventAction; it only acts on "resultPhotoArray",
     * which carries the photos picked in the gallery.
     */
    public void onEventMainThread(EventAction event) {
        if ("resultPhotoArray".equals(event.action)) {
            if (event.intent != null && event.intent.getExtras() != null) {
                Bundle extras = event.intent.getExtras();
                if (extras != null) {
                    resultPhotos = (String[]) extras.get("resultPhotos");
                    resultWidths = (int[]) extras.get("resultWidths");
                    resultHeights = (int[]) extras.get("resultHeights");
                    // The first matching type check wins. Print, crystal and photo-frame products
                    // use tag 3, decoration tag 5, album and palm theme tag 1, and calendar tag 4.
                    // Any other type leaves the photos stored with no load started. It reads
                    // bookInfo, so it relies on the tag-0 load having completed.
                    if (Constants.ProductTypes.isPrintType(bookInfo.getContent_type_child()) || Constants.ProductTypes.isCrystalOrnaments(bookInfo.getContent_type_child()) || Constants.ProductTypes.isPhotoFrameOrnaments(bookInfo.getContent_type_child())) {
                        LoadMgr.getInstance().load(this, this, true, 3);
                    } else if (Constants.ProductTypes.isDecoration(bookInfo.getContent_type_child())) {
                        LoadMgr.getInstance().load(this, this, true, 5);
                    } else if (Constants.ProductTypes.isAlbumType(bookInfo.getContent_type_child()) || Constants.ProductTypes.isPalmTheme(bookInfo.getContent_type_child())) {
                        LoadMgr.getInstance().load(this, this, true, 1);
                    } else if (Constants.ProductTypes.isCalendar(bookInfo.getContent_type_child())) {
                        LoadMgr.getInstance().load(this, this, true, 4);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that initPage and later getIntent calls read the new extras and
        // not the ones from the first launch.
        setIntent(intent);
        initPage();
    }

    @OnClick({R.id.back, R.id.btn_enter, R.id.user_posting_img, R.id.tv_view_process})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_enter:
                // Cart mode answers the caller and skips creation and the login check: an extra of
                // 2 returns yes_update 2, and any other nonzero value returns 1. For example, an
                // extra of 1 gives 1.
                if (getIntent().getIntExtra(INTENT_PRODUCT_IF_UPDATE, 0) != 0) {
                    Intent result = new Intent();
                    result.putExtra("yes_update", getIntent().getIntExtra(INTENT_PRODUCT_IF_UPDATE, 0) == 2 ? 2 : 1);
                    setResult(RESULT_OK, result);
                    finish();
                    return;
                }
                // Creating a product needs a logged-in user; otherwise the sign-in screen opens
                // and the click ends.
                if (!ShiqiUtils.isLogin(this)) {
                    Intent intent = new Intent(this, SignInOrSignUpActivity.class);
                    startActivity(intent);
                    Log.i("enterway", "aaa");
                    return;
                }
                Log.i("enterway", "bbb");
                String contentTypeChild = bookInfo.getContent_type_child();
                // For calendars the first click opens the sheet; a click while it is showing
                // checks the choices and creates the calendar with tag 4.
                if (Constants.ProductTypes.isCalendar(contentTypeChild)) {//台历点击进入底部模版选择器
                    if (!bottom_view.isShowing()) {
                        bottom_view.show();
                    } else {
                        if (chosenNodes.size() <= 0) {
                            return;
                        }
                        //检查各级选项
                        CategoryInfoNode mainNode = chosenNodes.get(0);
                        // Walks down from the root through each chosen item's child node until it
                        // reaches a leaf. The first level whose choice is below 0 has its name
                        // shown, without the full-width colon, and the click stops. Example: root
                        // choice 0, and item 0's child with choice -1, so the child's name is
                        // shown.
                        while (mainNode != null) {
                            //不能有未选的项
                            if (mainNode.getChoose() < 0) {
                                String title = mainNode.getCategory_name().replace("：", "");
                                ToastUtils.showToast(this, title + " ");
                                return;
                            } else {
                                mainNode = mainNode.getData().get(mainNode.getChoose()).getCategoryInfoNode();
                            }
                        }
                        bottom_view.hide();
                        LoadMgr.getInstance().load(this, this, true, 4);
                    }
                } else if (Constants.ProductTypes.isPublish(contentTypeChild)) {
                    //我要出版，联系人工客服
                    AppRepository repository = new AppRepository(this);
                    com.ixrevo.bean.ProfileBean localProfile = repository.getLocalProfile();
                    repository.openUdeskChat(localProfile, this, "【我要出版】小可爱您好~人工客服将为您服务，请简单描述您的问题，稍等片刻，马上就来.....");
                } else if (Constants.ProductTypes.isTShirt(contentTypeChild)) {//T恤，直接创建，跳转
                    LoadMgr.getInstance().load(this, this, true, 2);
                } else if (Constants.ProductTypes.isWeiBo(contentTypeChild)) {//微博，跳转编辑
                    BookTwoEditActivity.launch(this, "weibo", "1");
                } else if (Constants.ProductTypes.isDeskCalendar(contentTypeChild)) {//台历，直接创建，跳转
                    LoadMgr.getInstance().load(this, this, true, 2);
                } else {
                    //点击选择底部模版选择器
                    if (!bottom_view.isShowing()) {
                        // LomoCard skips the sheet. It forces the root choice to 0, reads the
                        // minimum size from that item and opens the gallery for up to 24 photos.
                        // The photos then come back through the event handler.
                        if ("LomoCard".equals(contentTypeChild)) {
                            bookInfo.getProduct().getCategoryInfoNode().setChoose(0);
                            GalleryConfig.printMode = true;
                            chosenIndex = chosenNodes.get(0).getChoose();
                            if (bookInfo.getProduct() != null) {
                                try {
                                    String minWidthString = chosenNodes.get(0).getData().get(chosenIndex).getMin_width();
                                    String minHeightString = chosenNodes.get(0).getData().get(chosenIndex).getMin_height();
                                    // A missing or non-numeric size makes parseInt throw; the
                                    // catch keeps the earlier minWidth and minHeight.
                                    minWidth = Integer.parseInt(minWidthString);
                                    minHeight = Integer.parseInt(minHeightString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            addPicWithLimit(0,
                                    24, minWidth, minHeight);
                        } else {
                            bottom_view.show();
                        }
                    } else {
                        // Same check as the calendar branch, done in two steps: the root level
                        // first, then each child level down to a leaf. Any level with no choice
                        // stops the click and shows its name.
                        if (chosenNodes.size() > 0) {
                            CategoryInfoNode mainNode = chosenNodes.get(0);
                            //不能有未选的项
                            if (mainNode.getChoose() < 0) {
                                String title = mainNode.getCategory_name().replace("：", "");
                                // This one prompt gets a word added after it; every other title is
                                // shown as is.
                                if ("请选择装帧".equals(title)) {
                                    title = title + "方式";
                                }
                                ToastUtils.showToast(this, title + " ");
                                return;
                            } else {
                                CategoryInfoNode.ItemBean itemBean = mainNode.getData().get(mainNode.getChoose());
                                CategoryInfoNode subNode = itemBean.getCategoryInfoNode();
                                while (subNode != null) {
                                    //不能有未选的项
                                    if (subNode.getChoose() < 0) {
                                        String title = subNode.getCategory_name().replace("：", "");
                                        ToastUtils.showToast(this, title + " ");
                                        return;
                                    } else {
                                        CategoryInfoNode.ItemBean item = subNode.getData().get(subNode.getChoose());
                                        subNode = item.getCategoryInfoNode();
                                    }
                                }
                            }
                        }
                        // Each extra picker must have a choice; -1 means none, and the toast adds
                        // the "please choose" prefix only when the title lacks it.
                        for (CategoryInfoBean.ComposeTypeBean composeType : composeTypes) {
                            if (composeType.getChoose() == -1) {
                                String hint = composeType.getTitle().replace("：", "");
                                if (!hint.contains("请选择"))
                                    hint = "请选择" + hint;
                                ToastUtils.showToast(this, hint + " ");
                                return;
                            }
                        }
                        //按产品类型创建或选图
                        switch (contentTypeChild) {
                            case "MyBook":
                            case "MobileShell":
                                LoadMgr.getInstance().load(this, this, true, 2);
                                break;
                            case "YearBook":
                            case "RememberWhen":
                            case "magazine":
                            case "PhotoBook":
                            case "light_album":
                            case "light_album2":
                            case "palm_theme":
                            case "picture_album":
                                // The last picker decides single-page mode and the photo limit:
                                // page_count when it exists, since buildSecondCompose adds it
                                // after compose_type. The gallery result later arrives as an event
                                // and starts tag 1. An out-of-range choice stops the click with
                                // the sheet still open.
                                if (composeTypes.size() < 1) return;
                                CategoryInfoBean.ComposeTypeBean composeType = composeTypes.get(composeTypes.size() - 1);
                                int composeIndex = composeType.getChoose();
                                if (composeIndex >= 0 && composeIndex < composeType.getList().size()) {
                                    CategoryInfoBean.ComposeTypeItemBean composeTypeItem = composeType.getList().get(composeIndex);
                                    if (composeTypeItem.getAttr().getSingle_page() == 0) {
                                        singlePageMode = false;
                                        GalleryConfig.printMode = true;
                                    } else {
                                        singlePageMode = true;
                                        GalleryConfig.printMode = true;
                                    }

                                    int maxCount = composeTypeItem.getMax_image_count();
                                    if ("light_album".equals(contentTypeChild)
                                            || "light_album2".equals(contentTypeChild)
                                            || "palm_theme".equals(contentTypeChild)) {
                                        // For these three types the item's own maximum is replaced
                                        // by a fixed 24.
                                        maxCount = 24;//这种最多可以选24张
                                    }
                                    addPic(1003, 1, maxCount);
                                } else {
                                    return;
                                }
                                break;
                            case "lucky_bag"://福袋
                                LoadMgr.getInstance().load(this, this, true, 2);
                                break;
                            case "CrystalOrnaments":
                            case "PhotoPrint":
                                GalleryConfig.printMode = true;
                                chosenIndex = chosenNodes.get(0).getChoose();
                                if (bookInfo.getProduct() != null) {
                                    try {
                                        String minWidthString = chosenNodes.get(0).getData().get(chosenIndex).getMin_width();
                                        String minHeightString = chosenNodes.get(0).getData().get(chosenIndex).getMin_height();
                                        minWidth = Integer.parseInt(minWidthString);
                                        minHeight = Integer.parseInt(minHeightString);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Crystal ornaments allow one photo and photo prints 24. Both go
                                // through the size-limited gallery, and the returned photos lead
                                // to tag 3.
                                addPicWithLimit(0,
                                        "CrystalOrnaments".equals(contentTypeChild) ? 1 : 24,
                                        minWidth, minHeight);
                                break;
                            case "decoration":
                            case "PhotoFrameOrnaments":
                                // One photo with mode 1; the event then starts tag 5 for
                                // decoration or tag 3 for photo frames.
                                addPic(1003, 1, 1);
                                break;
                            default:
                                break;
                        }
                        // Reached after every case that does not return, including the default, so
                        // the sheet closes once the action has started.
                        bottom_view.hide();
                    }
                }
                break;
            case R.id.user_posting_img:
                Intent intent = new Intent(this, ShareOrderActivity.class);
                intent.putExtra("produceType", contentType);
                startActivity(intent);
                break;
            case R.id.tv_view_process:
                Intent processIntent = new Intent(this, IllustrateImportActivity.class);
                processIntent.putExtra("imgUrl", bookInfo.getMake_process());
                processIntent.putExtra("produceType", contentType);
                processIntent.putExtra("title", bookInfo.getMake_process_title());
                startActivity(processIntent);
                break;
            default:
                break;
        }
    }

    private void bindBookInfo() {
        // Runs after the tag-0 load; a null bookInfo leaves the page and the enter button as they
        // are.
        if (bookInfo != null) {
            if (bookInfo.getBanners() != null && bookInfo.getBanners().size() > 0) {
                setupBanners();
            } else {
                mLooperViewPager.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            }
            setupBottomView();
            loadDetailImage(bookInfo.getDetail());

            //处理各种不同按钮的样式
            contentType = bookInfo.getContent_type_child();
            // The label depends on the product type; only the default branch shows and enables the
            // make-process link.
            if (("publish".equals(contentType))) {
                btn_enter.setText("咨询人工客服");
                user_posting_img.setVisibility(View.GONE);
            } else if (("WeiBo".equals(contentType))) {
                btn_enter.setText("立即制作");
                user_posting_img.setVisibility(View.GONE);
            } else if (("desk_calendar".equals(contentType))) {
                btn_enter.setText("立即购买");
                user_posting_img.setVisibility(View.VISIBLE);
            } else if (("lucky_bag".equals(contentType))) {
                btn_enter.setText("立即购买");
                user_posting_img.setVisibility(View.VISIBLE);
            } else {
                btn_enter.setText("开始制作");
                tv_view_process.setEnabled(true);
                tv_view_process.setVisibility(View.VISIBLE);
                user_posting_img.setVisibility(View.VISIBLE);
            }
            btn_enter.setEnabled(true);
        }
    }

    //加载详情大图，优先使用本地缓存的文件
    private void loadDetailImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DialogUtils.showLoading(this, "");
        try {
            String cachedPath = (String) SpUtils.get(this, MD5.encode(url), "");
            if (!StringUtils.isEmpty(cachedPath) && new File(cachedPath).exists() && new File(cachedPath).length() > 0L) {
                iv_pic.setMinScale(getMinScale(getImageWidth(cachedPath)));
                iv_pic.setImage(ImageSource.uri(cachedPath),
                        new ImageViewState(0.1F, new PointF(0.0F, 0.0F), 0));
                DialogUtils.dismissLoadingDialog();
            } else {
                Glide.with(this).load(url).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        DialogUtils.dismissLoadingDialog();
                    }

                    @Override
                    public void onResourceReady(File file, GlideAnimation<? super File> animation) {
                        // Saving the path here makes the next visit take the cache branch and skip
                        // the download.
                        SpUtils.put(MakeBookFlowActivity.this, MD5.encode(url), file.getAbsolutePath());
                        iv_pic.setMinScale(getMinScale(getImageWidth(file.getPath())));
                        iv_pic.setImage(ImageSource.uri(file.getAbsolutePath()),
                                new ImageViewState(0.1F, new PointF(0.0F, 0.0F), 0));
                        DialogUtils.dismissLoadingDialog();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bottom sheet in one of two layouts: the calendar layout with a date range and one
     * row of options, or the common layout with a list of option levels. Weibo, publish, desk
     * calendar and T-shirt return early with no sheet, because the enter button handles them
     * before it would show one.
     */
    private void setupBottomView() {
        if (bottom_view == null) {
            return;
        }
        final String content_type_child = bookInfo.getContent_type_child();
        String product_name = bookInfo.getName();
        if (!TextUtils.isEmpty(product_name)) {
            productName = product_name;
        }
        if (Constants.ProductTypes.isWeiBo(content_type_child)//微博，不显示底部
                || Constants.ProductTypes.isPublish(content_type_child)//出版，不显示底部
                || Constants.ProductTypes.isDeskCalendar(content_type_child)//台历，不显示底部
                || Constants.ProductTypes.isTShirt(content_type_child)) {//T恤，不显示底部
            return;
        }
        // Calendar sheets have two levels. The main node is forced to choice 0, its first item
        // gives the default year and month, and that item's child node is shown as a horizontal
        // row of options.
        if (Constants.ProductTypes.isCalendar(content_type_child)) {
            bottom_view.setLayoutResId(R.layout.layout_make_book_flow_bottom_calendar);
            timeStartView = (TextView) bottom_view.findViewById(R.id.tv_time_start);
            timeEndView = (TextView) bottom_view.findViewById(R.id.tv_time_end);

            if (bookInfo.getProduct() == null || bookInfo.getProduct().getCategoryInfoNode() == null) {
                return;
            }
            CategoryInfoBean.ProductBean product = bookInfo.getProduct();
            ImageView iv_img = (ImageView) bottom_view.findViewById(R.id.iv_img);
            TextView tv_desc = (TextView) bottom_view.findViewById(R.id.tv_desc);
            TextView tv_price = (TextView) bottom_view.findViewById(R.id.tv_price);
            AutoRelativeLayout autoRl_cancle = (AutoRelativeLayout) bottom_view.findViewById(R.id.autorl_cancle);
            autoRl_cancle.setOnClickListener(this::onDismissClick);
            Glide.with(this).load(product.getProduct_image()).into(iv_img);
            if (!TextUtils.isEmpty(product.getProduct_image())) {
                currentImageUrl = product.getProduct_image();
                imageUrls.add(product.getProduct_image());
            }
            tv_desc.setText(product.getDescription());
            tv_price.setText(product.getStart_price());
            iv_img.setOnClickListener(this::onImageClick);

            CategoryInfoNode mainNode = bookInfo.getProduct().getCategoryInfoNode();//主节点
            // Both lists are cleared first because initPage, and so this method, can run again
            // after onNewIntent.
            chosenNodes.clear();
            composeTypes.clear();
            chosenNodes.add(mainNode);
            mainNode.setChoose(0);

            TextView tv_desc1 = (TextView) bottom_view.findViewById(R.id.tv_desc1);
            tv_desc1.setText(TextUtils.isEmpty(mainNode.getCategory_name()) ? " " : mainNode.getCategory_name());
            if (mainNode.getData() == null || mainNode.getData().size() < 1) {
                return;
            }
            CategoryInfoNode.ItemBean itemBean = mainNode.getData().get(0);
            if (itemBean != null) {
                // Keeps the end month 11 months after the start, which makes a 12-month range. For
                // example, a start in month 3 of a year gives an end in month 2 of the next year.
                // Text that does not parse as yyyy/MM leaves the end text unchanged.
                timeStartView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String strText = s.toString().trim();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
                        try {
                            Date date = sdf.parse(strText);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            cal.add(Calendar.MONTH, 12 - 1);
                            Date newDate = cal.getTime();
                            String strTime = sdf.format(newDate);
                            timeEndView.setText(strTime);
                        } catch (ParseException e) {
                        }
                    }
                });
                defaultYear = itemBean.getDefault_year();
                defaultMonth = itemBean.getDefault_month();
                // Setting this text fires the watcher above, which fills the end date.
                timeStartView.setText(defaultYear + "/" + defaultMonth);
                timeStartView.setOnClickListener(this::onDateClick);
            }
            if (itemBean.getCategoryInfoNode() == null) {
                return;
            }
            CategoryInfoNode subNode = itemBean.getCategoryInfoNode();//子节点
            // The chain is now [main, sub]. The sub node's choice is only set by clicks in the row
            // below, and the enter check rejects it while it is below 0.
            chosenNodes.add(subNode);

            TextView tv_desc2 = (TextView) bottom_view.findViewById(R.id.tv_desc2);
            tv_desc2.setText(TextUtils.isEmpty(subNode.getCategory_name()) ? " " : subNode.getCategory_name());
            //子节点的选项横向展示
            RecyclerView rv_choice = (RecyclerView) bottom_view.findViewById(R.id.rv_choice);
            ((SimpleItemAnimator) rv_choice.getItemAnimator()).setSupportsChangeAnimations(false);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_choice.setLayoutManager(mLayoutManager);
            optionAdapter = new MakeBookFlowOptionAdapter(
                    MakeBookFlowActivity.this,
                    subNode.getData(),
                    121, 94, 0, 0);
            // The click only stores the index on the sub node; the calendar sheet has no price or
            // description refresh.
            optionAdapter.setOnItemClickListener(chosen -> {
                subNode.setChoose(chosen);
            });
            rv_choice.setAdapter(optionAdapter);

        } else {
            bottom_view.setLayoutResId(R.layout.layout_make_book_flow_bottom_common);
            TextView tv_desc = (TextView) bottom_view.findViewById(R.id.tv_desc);
            TextView tv_price = (TextView) bottom_view.findViewById(R.id.tv_price);
            ImageView iv_img = (ImageView) bottom_view.findViewById(R.id.iv_img);
            LinearLayout ll_cancle = (LinearLayout) bottom_view.findViewById(R.id.ll_cancle);
            RecyclerView rv_choice = (RecyclerView) bottom_view.findViewById(R.id.recycle_common);
            ll_cancle.setOnClickListener(this::onCloseClick);

            if (bookInfo.getProduct() == null) {
                return;
            }
            CategoryInfoBean.ProductBean product = bookInfo.getProduct();
            Glide.with(this).load(product.getProduct_image()).into(iv_img);
            if (!TextUtils.isEmpty(product.getProduct_image())) {
                currentImageUrl = product.getProduct_image();
                imageUrls.add(product.getProduct_image());
            }
            tv_desc.setText(product.getDescription());
            tv_price.setText(product.getStart_price());
            iv_img.setOnClickListener(views -> onPreviewClick(product_name, views));
            chosenNodes.clear();
            composeTypes.clear();
            CategoryInfoNode mainNode;
            mainNode = product.getCategoryInfoNode();
            // YearBook and PhotoBook leave chosenNodes empty, so their sheet shows only the extra
            // pickers. Other types walk from the root along each node's preset choice, adding
            // every node, and stop at a node without a valid choice.
            if (!"YearBook".equals(content_type_child)
                    && !"PhotoBook".equals(content_type_child)) {
                while (mainNode != null) {
                    chosenNodes.add(mainNode);
                    if (mainNode.getChoose() >= 0 && mainNode.getData() != null && mainNode.getChoose() < mainNode.getData().size()) {
                        mainNode = mainNode.getData().get(mainNode.getChoose()).getCategoryInfoNode();
                    } else {
                        break;
                    }
                }
            }
            // Collects images from every depth of the tree. The LinkedHashSet then removes
            // duplicates and keeps the first-seen order, for example [a, b, a, c] becomes [a, b,
            // c].
            traversalGetImg(product.getCategoryInfoNode());
            LinkedHashSet<String> lhs = new LinkedHashSet<>(imageUrls);
            imageUrls.clear();
            imageUrls.addAll(lhs);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            rv_choice.setLayoutManager(manager);
            rv_choice.setItemAnimator(null);
            chooseAdapter = new MakeBookChooseAdapter(this, chosenNodes, composeTypes, content_type_child);
            // The listener receives the adapter position and the chosen index; onChooseItemChanged
            // maps the position to a chain level or a picker.
            chooseAdapter.setLisenter((self, chosen) -> {
                onChooseItemChanged(iv_img, tv_price, tv_desc, content_type_child, self, chosen);
            });
            // Only album and palm-theme products get the compose and page-count pickers; for
            // others composeTypes stays empty after the clear above.
            if (Constants.ProductTypes.isAlbumType(content_type_child)
                    || Constants.ProductTypes.isPalmTheme(content_type_child)) {
                buildSecondCompose();
            }
            rv_choice.setAdapter(chooseAdapter);
            // Starting at level 0 fills the image, price and description from the preset choices.
            upPriceAndDesc(0, iv_img, tv_price, tv_desc, content_type_child);
        }
    }

    /**
     * 通过遍历，获得产品的所有图片
     */
    private void traversalGetImg(CategoryInfoNode categoryInfoNode) {
        if (categoryInfoNode == null) return;
        List<CategoryInfoNode.ItemBean> datas = categoryInfoNode.getData();
        if (datas == null || datas.size() == 0) return;
        for (int i = 0; i < datas.size(); i++) {
            String image = datas.get(i).getProduct_image();
            if (!TextUtils.isEmpty(image)) {
                imageUrls.add(image);
            }
            traversalGetImg(datas.get(i).getCategoryInfoNode());
        }
    }

    MakeBookChooseAdapter chooseAdapter;

    /**
     * 将 compose_type, page_count, 加入 composeTypes
     */
    private void buildSecondCompose() {
        composeTypes.clear();
        CategoryInfoBean.ComposeTypeBean composeType = bookInfo.getCompose_type();
        CategoryInfoBean.ComposeTypeBean pageCount = bookInfo.getPage_count();
        if (composeType != null) {
            composeType.setType(1);
            composeTypes.add(composeType);
        }
        if (pageCount != null) {
            pageCount.setType(2);
            composeTypes.add(pageCount);
        }
    }

    //更新价格和描述信息
    private void upPriceAndDesc(int i, ImageView iv_img, TextView tv_price, TextView tv_desc, String content_type) {
        while (i < chosenNodes.size()) {
            if (chosenNodes.get(i).getChoose() < 0) {
                break;
            }
            CategoryInfoNode.ItemBean item = chosenNodes.get(i).getData().get(chosenNodes.get(i).getChoose());
            if (!TextUtils.isEmpty(item.getProduct_image())) {
                Glide.with(this).load(item.getProduct_image()).into(iv_img);
                currentImageUrl = item.getProduct_image();
            }
            if (!TextUtils.isEmpty(item.getStart_price())) {
                tv_price.setText(item.getStart_price());
            }
            if (Constants.ProductTypes.isMobileShell(content_type)) {
                if (!TextUtils.isEmpty(item.getDescription())) {
                    tv_desc.setText(item.getDescription());
                } else {
                    tv_desc.setText("");
                }
            } else {
                if (!TextUtils.isEmpty(item.getDescription())) {
                    tv_desc.setText(item.getDescription());
                }
            }
            i++;
        }
    }

    /**
     * Used by the calendar sheet: it opens the preview at the current image, or at index 0 when
     * that URL is not in the list, and does nothing when there are no images.
     */
    private void onImageClick(View view) {
        if (imageUrls.size() > 0) {
            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            intent.putExtra("photos", imageUrls);
            intent.putExtra("desc", productName);
            int index = imageUrls.indexOf(currentImageUrl);
            if (index < 0) index = 0;
            intent.putExtra("index", index);
            startActivity(intent);
        }
    }

    /**
     * A position inside the chain resets the choices from that level down and cuts the chain
     * there. It then sets the new choice and adds the chosen item's child node. Example: chain
     * [A,B,C] and item 2 picked at position 1 make B and C choose -1; the chain becomes [A,B], B
     * chooses 2, and B's item 2 child is added. A position past the chain selects composeTypes[pos
     * - chain size].
     */
    private void onChooseItemChanged(ImageView iv_img, TextView tv_price, TextView tv_desc, String content_type, int pos, int chosen) {
        if (pos < chosenNodes.size()) {//pos 是主产品选择，chosen 是在 pos 中的选择项
            // A copy is needed because chosenNodes is cleared before the kept levels are added
            // back.
            ArrayList<CategoryInfoNode> previousNodes = new ArrayList<>(chosenNodes);
            // The nodes belong to bookInfo's tree, so deeper nodes have to lose their old choices.
            // Otherwise a later walk of preset choices would bring them back.
            cancleChooseState(pos);
            chosenNodes.clear();
            for (int i = 0; i <= pos; ++i) {
                chosenNodes.add(previousNodes.get(i));
                if (i == pos) {
                    CategoryInfoNode mainNode = chosenNodes.get(pos);
                    mainNode.setChoose(chosen);
                    if (mainNode.getData().get(chosen).getCategoryInfoNode() != null) {
                        chosenNodes.add(mainNode.getData().get(chosen).getCategoryInfoNode());
                    }
                }
            }
            chooseAdapter.notifyDataSetChanged();
            // The levels above pos are unchanged, so the refresh starts at pos.
            upPriceAndDesc(pos, iv_img, tv_price, tv_desc, content_type);
        } else { //其余 compose_type, page_count, 都放在一起
            // Example: a chain of 2 levels and position 3 gives composeTypes[1], which is
            // page_count when both pickers exist.
            CategoryInfoBean.ComposeTypeBean composeType = composeTypes.get(pos - chosenNodes.size());
            composeType.setChoose(chosen);
            chooseAdapter.notifyItemChanged(pos);
            return;
        }
    }

    /**
     * The popup returns a value of the form YYYY-MM-DD. The part after the last dash is cut off
     * and the remaining dashes become slashes, giving YYYY/MM. Setting it fires the watcher, which
     * updates the end date.
     */
    private void onDateSelected(String start, String end) {
        Logger.error("tag", "-----" + start);
        start = start.substring(0, start.lastIndexOf("-"));
        start = start.replace("-", "/");
        timeStartView.setText(start);
    }

    //当产品选择清除时，将后面的选择清除
    private void cancleChooseState(int pos) {
        // Sets -1, the no-choice value, on each level from pos to the end of the chain.
        for (int i = pos; i < chosenNodes.size(); i++) {
            chosenNodes.get(i).setChoose(-1);
        }
    }

    /**
     * Same as onImageClick but for the common sheet; the title is the product name captured when
     * the sheet was built.
     */
    private void onPreviewClick(String title, View view) {
        if (imageUrls.size() > 0) {
            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            intent.putExtra("photos", imageUrls);
            intent.putExtra("desc", title);
            int index = imageUrls.indexOf(currentImageUrl);
            if (index < 0) index = 0;
            intent.putExtra("index", index);
            startActivity(intent);
        }
    }

    private void onCloseClick(View view) {
        bottom_view.hide();
    }

    /**
     * The current start text takes precedence over the defaults; the "/" becomes "-" and "-01" is
     * added, giving a day-precise start date for the popup.
     */
    private void onDateClick(View view) {
        TimeSelectorPopup timeSelectorPopup = new TimeSelectorPopup(this);
        String start_date = defaultYear + "-" + defaultMonth + "-01";
        if (!TextUtils.isEmpty(timeStartView.getText().toString())) {
            start_date = timeStartView.getText().toString().replace("/", "-") + "-01";
        }
        timeSelectorPopup.showWithMode(true, true, null, start_date);
        timeSelectorPopup.setTimeSelectListener((start, end) -> {
            onDateSelected(start, end);
        });
    }

    private void onDismissClick(View view) {
        if (bottom_view.isShowing()) {
            bottom_view.hide();
        }
    }

    @Override
    public void loadSuccess(LoadBean dataMap) {
        switch (dataMap.tag) {
            case 4://日历
                String[] calendarBook = (String[]) dataMap.t;
                SpUtils.put(this, "my_producte_create_success", Boolean.TRUE);
                EventBus.getDefault().post(new EventAction("ProducteGuideOnlyShow", null));
                Intent calendarIntent = new Intent(this, CalendarPortraitPreviewActivity.class);
                calendarIntent.putExtra("book_id", calendarBook[0]);
                calendarIntent.putExtra("content_id", "0");
                startActivity(calendarIntent);
                bottom_view.hide();
                finish();
                break;
            case 3:
            case 5:
                String[] dataes = (String[]) dataMap.t;
                SpUtils.put(this, "my_producte_create_success", Boolean.TRUE);
                EventBus.getDefault().post(new EventAction("ProducteGuideOnlyShow", null));
                Intent intent = new Intent(this, BookStyleSelfEditActivity.class);
                intent.putExtra("content_id", "0");
                intent.putExtra("book_id", dataes[0]);
                // The minimum photo size chosen earlier is passed on to the self-edit screen.
                intent.putExtra("photoPrintMinWidth", minWidth);
                intent.putExtra("photoPrintMinHeight", minHeight);
                startActivity(intent);
                bottom_view.hide();
                finish();
                break;
            case 1:
                String[] editBook = (String[]) dataMap.t;
                SpUtils.put(this, "my_producte_create_success", Boolean.TRUE);
                EventBus.getDefault().post(new EventAction("ProducteGuideOnlyShow", null));
                Intent editIntent = new Intent(this, BookTwoEditNewActivity.class);
                // Element 1 is the URL and element 0 the numeric book id, parsed to a long.
                editIntent.putExtra("url", editBook[1]);
                editIntent.putExtra("id", Long.valueOf(editBook[0]));
                editIntent.putExtra("theme_type", "2");
                startActivity(editIntent);
                finish();
                break;
            case 2:
                String[] data = (String[]) dataMap.t;
                // Element 0 is the book id, 1 the content id and 2 the content type, which decides
                // the editor in toImport.
                toImport(data[1], data[2], Long.valueOf(data[0]));
                SpUtils.put(this, "my_producte_create_success", Boolean.TRUE);
                EventBus.getDefault().post(new EventAction("ProducteGuideOnlyShow", null));
                bottom_view.hide();
                finish();
                break;
            case 0:
                bindBookInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadSuccessNecessary(LoadBean dataMap) {
        switch (dataMap.tag) {
            case 3:
            case 1:
            case 2:
            case 4:
            case 5:
                EventBus.getDefault().post(new EventAction("save_cover", null));
                break;
        }
    }

    @Override
    public void loadFail(LoadBean dataMap) {

    }

    @Override
    public void loadFailNecessary(LoadBean dataMap) {
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> mData = new LoadBean<>();
        mData.tag = tag;
        HashMap<String, String> extra = new HashMap<>();
        if (chosenNodes.size() != 0 && tag != 0) {
            for (int i = 0; i < chosenNodes.size(); i++) {
                CategoryInfoNode.ItemBean itemBean = chosenNodes.get(i).getData().get(chosenNodes.get(i).getChoose());
                extra.put(itemBean.getField(), itemBean.getValue());
            }
        }
        switch (tag) {
            case 0:
                // Tag 0 is where bookInfo is set; every later step reads it. Success means
                // err_code 0.
                CategoryInfoBean categoryInfoBean = new BookModle(this).getCategoryInfo(productCategory);
                bookInfo = categoryInfoBean;
                mData.isSucc = (categoryInfoBean.err_code == 0);
                mData.t = categoryInfoBean;
                break;
            case 2:
                int product_id = bookInfo.getProduct().getProduct_id();
                String[] importBook = new BookModle(this).createBook("0", product_id, extra);
                mData.t = importBook;
                mData.isSucc = importBook != null;
                break;
            case 1:
                // Defaults to 2 when no compose choice can be read; the catch covers a missing
                // picker or an index of -1.
                int compose_id = 2;
                //从 compose_type 选择器取 compose_id
                try {
                    compose_id = composeTypes.get(0).getList().get(composeTypes.get(0).getChoose()).getAttr().getCompose_id();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                extra.put("compose_id", compose_id + "");
                product_id = bookInfo.getProduct().getProduct_id();
                // singlePageMode, set by the enter button or the page actions, is sent as 1 for
                // single page and 0 otherwise.
                String[] dataes = new BookModle(this).createBookByIds("0", product_id, resultPhotos, resultWidths, resultHeights, singlePageMode ? 1 : 0, extra);
                mData.t = dataes;
                mData.isSucc = dataes != null;
                break;
            case 3://水晶摆件，照片冲印，装饰相框
                product_id = bookInfo.getProduct().getProduct_id();
                String[] printBook = new BookModle(this).createBookByIds("0", product_id, resultPhotos, resultWidths, resultHeights, 0, extra);
                mData.t = printBook;
                mData.isSucc = printBook != null;
                break;
            case 4://日历
                product_id = bookInfo.getProduct().getProduct_id();
                //处理 year，只需要 start_date 和 end_date
                if (extra.containsKey("year")) {
                    extra.remove("year");
                }
                String start_date = timeStartView.getText().toString().trim();
                start_date = start_date.replace("/", "");
                extra.put("start_date", start_date);
                String end_date = timeEndView.getText().toString().trim();
                end_date = end_date.replace("/", "");
                extra.put("end_date", end_date);
                String[] calendarBook = new BookModle(this).createNewBook("0", product_id, resultPhotos, resultWidths, resultHeights, 0, 0, extra);
                mData.t = calendarBook;
                mData.isSucc = calendarBook != null;
                break;
            case 5:
                int productId = bookInfo.getProduct().getProduct_id();
                // Same request as tag 3 but with the single-page flag set to 1.
                String[] singlePageBook = new BookModle(this).createBookByIds("0", productId, resultPhotos, resultWidths, resultHeights, 1, extra);
                mData.t = singlePageBook;
                mData.isSucc = singlePageBook != null;
                break;
        }
        return mData;
    }


    /**
     * One banner turns off looping and hides the indicator; more banners loop and bind the
     * indicator to the pager.
     */
    public void setupBanners() {
        if (destroyed) {
            return;
        }
        PicAdapter adapter = new PicAdapter(this, bookInfo.getBanners());
        mLooperViewPager.setAdapter(adapter);
        if (bookInfo.getBanners().size() == 1) {
            mLooperViewPager.setLooperPic(false);
            indicator.setVisibility(View.GONE);
        } else {
            mLooperViewPager.setLooperPic(true);
            indicator.setViewPager(mLooperViewPager);
        }
    }

    /**
     * The first matching check picks the editor: the new-edit types first, then the self-edit
     * book, album, photo and ornament types, then the cart types, and otherwise the classic
     * editor. Self-edit and cart screens get the book id as a string, the editors as a long.
     */
    private void toImport(String content_id, String content_type, long book_id) {
        if (FileTypeChecker.isNewEditType(content_type)) {
            Intent intent = new Intent(this, BookTwoEditNewActivity.class);
            intent.putExtra("url", content_id);
            intent.putExtra("id", book_id);
            intent.putExtra("theme_type", "2");
            intent.putExtra("content_type", content_type);
            startActivity(intent);
        } else if (FileTypeChecker.isSelfEditBookType(content_type)
                || FileTypeChecker.isSelfEditAlbumType(content_type)
                || FileTypeChecker.isSelfEditPhotoType(content_type)
                || FileTypeChecker.isSelfEditOrnamentType(content_type)) {
            Intent intent = new Intent(this, BookStyleSelfEditActivity.class);
            intent.putExtra("book_id", book_id + "");
            intent.putExtra("content_type", content_type);
            intent.putExtra("isNewCreate", true);
            startActivity(intent);
        } else if (FileTypeChecker.isCartDirectType(content_type)
                || FileTypeChecker.isCartGoodsType(content_type)) {
            Intent intent = new Intent(this, ShoppingCartActivity.class);
            intent.putExtra("book_ids", new String[]{book_id + ""});
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BookTwoEditActivity.class);
            intent.putExtra("url", content_id);
            intent.putExtra("id", book_id);
            intent.putExtra("theme_type", "2");
            startActivity(intent);
        }
    }

    //处理rightbutton点击事件
    @Override
    public void onRightClicked() {
        bottomSheet.dismiss();
        singlePageMode = false;
        GalleryConfig.printMode = true;
        addPic(1003, 1, 24);
    }

    /**
     * openGallery receives requestCode, then count, then mode, while this method takes mode before
     * count.
     */
    protected void addPic(int requestCode, int mode, int count) {
        GalleryFinal.openGallery(requestCode, count, mode, false, null);
    }

    /**
     * Always uses request code 1003 and passes the minimum width and height as photo limits.
     */
    protected void addPicWithLimit(int mode, int count, int minWidth, int minHeight) {
        GalleryFinal.openGalleryWithMinCount(1003, mode, count, 1, false, minWidth, minHeight, null);
    }

    @Override
    public void onLeftClicked() {
        bottomSheet.dismiss();
        singlePageMode = true;
        GalleryConfig.printMode = true;
        addPic(1003, 1, 5);
    }
}

/*
 * Shows one book as pages in a web view loaded from previewUrl with the bookId appended, and turns
 * taps, swipes, the seek bar and the catalog popup into page flips sent to the page as JavaScript
 * calls. The page talks back through onNotice and onJsonNotice, and the activity replies with more
 * evaluated scripts. Network and disk work goes through LoadMgr with integer tags: loading runs
 * the work for a tag, and loadSuccess or loadFail reacts to the result. currentPage, totalPage,
 * flipFromBook, pageLoaded and bookShelf are shared by all these paths. Tag 4 fills bookShelf, and
 * that drives which buttons, drawers and music appear.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.ResourceUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.landenix.richeditor.util.ActionMessage;
import com.landenix.richeditor.util.KeyNames;
import com.ixrevo.Utils.AudioPlayer;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.GuideHelper;
import com.ixrevo.model.ViewData;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.MediaClickHandler;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.ViewAnimUtils;
import com.ixrevo.Utils.WebViewUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.ArticleCatalog;
import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.BookCTimeBean;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.fragment.CommentFragment;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.MultiDirectionSlidingDrawer;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.pw.BookMuluPW;
import com.ixrevo.myView.pw.ShareWindow;
import com.ixrevo.myView.pw.TimeSelectPopup;
import com.ixrevo.myView.dialog.DialogBuilder;
import com.ixrevo.view.TextListener;
import com.ixrevo.widget.pw.OrderBookPreviewPopup;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;

import app.config.Config;
import app.config.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the LoadMgr listener, the click handler for the bottom bar, the JS bridge listener of
 * the web view and a TextListener whose text is treated as a bridge message.
 */
public class BookReadActivity extends BaseAppCompatActivity implements TextListener, LoadMgr.NecessaryLoadListener, View.OnClickListener, BaseXwalkView.OnJsBridgeListener {

    /**
     * shareKeyword is set by requestShareInfo just before tag 3 runs, so loading and loadSuccess
     * see the same key. bookId is the string form of the long "id" extra and becomes "-1" when the
     * extra is absent.
     */
    String shareKeyword, bookId;
    /**
     * onCreate appends bookId here before setupWebView hands the URL to the web view. Reordering
     * those calls would load the bare prefix.
     */
    String previewUrl = Config.wwwUrl + "/book/preview_mob/";
    /**
     * currentPage starts at 0 until the seek bar, the catalog or the page sets it; flipPage keeps
     * it within 1..totalPage. firstContentPage comes from getPageTip and offsets the page numbers
     * shown on the seek bar.
     */
    int currentPage, currentProgress, totalPage, firstContentPage;
    TextView muluButton;
    private TextView pageCountText;
    ImageView commentToggleIcon;
    Bitmap coverBitmap;
    private String bookName;
    private BookCTimeBean bookTimeBean;
    String coverUrl;
    /**
     * Selects which page function sendFlip calls: true gives receiveFlipFromBook, false gives
     * receiveFlipFromPhone. Catalog jumps and catalog deletions set it to false.
     */
    boolean flipFromBook = true;
    /**
     * Labels for the seek bar bubble, keyed by the page number as a string. Each getPageTip
     * message replaces the whole map.
     */
    Map<String, String> pageTips;

    private TextViewClick printButton, editButton;
    LinearLayout deleteLayout, editLayout, bottomLayout;
    DiscreteSeekBar progressSeekBar;

    BaseXwalkView webView;
    /**
     * Becomes true on the page's loadComplete notice. The seek bar and catalog callbacks only send
     * flips after that, so earlier changes just update currentPage.
     */
    boolean pageLoaded;
    ShareWindow shareWindow;
    BookMuluPW muluWindow;
    private BookShelf bookShelf;
    /**
     * showShareWindow does nothing while bookShelf is null and clears this flag only when it
     * opens. A share requested at start therefore stays pending until loadSuccess for tag 4 opens
     * it.
     */
    boolean openShareOnStart = false;
    GuideHelper tipPopup;
    private AutoLinearLayout timeSelectorLayout;

    MultiDirectionSlidingDrawer drawer;
    CommentFragment commentFragment;
    FragmentTransaction fragmentTransaction;
    private TimeSelectPopup timeSelectPopup;

    @BindView(R.id.v_xwalkView_touchView)
    View v_xwalkView_touchView;

    /**
     * The key is stored first because the tag 3 work in loading reads shareKeyword when it builds
     * the share link.
     */
    private void requestShareInfo(String key) {
        shareKeyword = key;
        LoadMgr.getInstance().load(this, this, true, 3);
    }

    private void launchActivity(Intent nextActivity) {
        startActivity(nextActivity);
    }

    /**
     * Opens the editor at the page the reader is on, passing currentPage as the index along with
     * totalPage and the theme type.
     */
    private void openEditor() {
        if (bookShelf != null) {
            Intent intent = new Intent(this, BookTwoEditActivity.class);
            intent.putExtra("url", Config.wwwUrl + "/book/contents/" + bookId);
            intent.putExtra("edit", true);
            intent.putExtra("index", currentPage);
            intent.putExtra("totalCount", totalPage);
            intent.putExtra("theme_type", bookShelf.content_theme_type);
            startActivity(intent);
        }
    }

    /**
     * The description is left empty when the author is blank. The value the share window hands
     * back becomes the share keyword and starts the tag 3 link request; loadSuccess then passes
     * the link to shareToPlatform.
     */
    private void showShareWindow() {
        if (bookShelf != null) {
            String desc = "";
            if (!TextUtils.isEmpty(bookShelf.author)) {
                desc = "作者：" + bookShelf.author;
            }
            shareWindow = new ShareWindow(this,
                    "",
                    bookShelf.title,
                    desc, coverBitmap);
            shareWindow.setImageUrl(bookShelf.thumbnail);
            shareWindow.show(false);
            openShareOnStart = false;
            shareWindow.setShareCallback(bookId -> {
                requestShareInfo(bookId);
            });
        }
    }

    /**
     * onProgressChanged only flips pages when fromUser is true, so progress set here moves the bar
     * without sending a flip back to the page.
     */
    private void setSeekProgress(int progress) {
        progressSeekBar.setProgress(progress);
    }

    /**
     * Bridge callbacks can arrive off the UI thread, which is why the tap handling is posted with
     * runOnUiThread.
     */
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(12);
        webView.setWebview(previewUrl);
        webView.setOnJsBridgeListener(this);
        SelfEditJsBridge selfEditJsBridge = new SelfEditJsBridge(this, webView);
        webView.addJavascriptInterface(selfEditJsBridge, "nativeBridge");
        selfEditJsBridge.setJsNativeBridgeCallback(new SelfEditJsBridge.JsNativeBridgeCallback() {
            @Override
            public void clickPoint(SelfEditJsBridge selfEditJsBridge, float x, float y, float webWidthPixels, float webHeightPixels) {
                super.clickPoint(selfEditJsBridge, x, y, webWidthPixels, webHeightPixels);
                runOnUiThread(() -> {
                    // A zero page size would make the scale factor below meaningless, so such
                    // clicks are dropped.
                    if (webWidthPixels == 0 || webHeightPixels == 0) {
                        return;
                    }
                    // Converts page coordinates to touch view coordinates. For example, a page
                    // width of 1080 and a view width of 360 give a factor of 3, so x = 540 maps to
                    // realX = 180.
                    float realX = x / (webWidthPixels / v_xwalkView_touchView.getWidth());
                    float realY = y / (webHeightPixels / v_xwalkView_touchView.getHeight());
                    // With a view width of 360, the thirds are at 120 and 240, so realX 180 falls
                    // in the middle column. The middle column above the lower third toggles the
                    // bottom bar, the left third goes back and the right third goes forward. Taps
                    // in the middle of the lower third do nothing. The thirds use integer division
                    // on the view size.
                    if (realX > v_xwalkView_touchView.getWidth() / 3 && realX < v_xwalkView_touchView.getWidth() / 3 * 2
                            && realY < v_xwalkView_touchView.getHeight() / 3 * 2) {
                        if (bottomLayout.isShown()) {
                            ViewAnimUtils.hideWithTranslate(BookReadActivity.this, bottomLayout);
                        } else {
                            ViewAnimUtils.showWithTranslate(BookReadActivity.this, bottomLayout);
                        }
                    } else if (realX < v_xwalkView_touchView.getWidth() / 3) {
                        flipPage(true);
                    } else if (realX > v_xwalkView_touchView.getWidth() / 3 * 2) {
                        flipPage(false);
                    }
                });
            }
        });
    }

    /**
     * The print preview popup comes first, and the given intent starts only when its order
     * listener fires.
     */
    private void launchAfterPopup(Intent intentShopping) {
        OrderBookPreviewPopup preview = new OrderBookPreviewPopup(this);
        preview.setOrderListener(() -> launchActivity(intentShopping));
        preview.show(getWindow().getDecorView());
    }

    /**
     * The loading dialog shown here is dismissed by loadPageScripts, which runs on a loadComplete
     * notice. The reload keeps the reader on currentPage.
     */
    private void reloadBook() {
        DialogUtils.showLoading(BookReadActivity.this, "");
        String js = "toReload(" + bookId + "," + currentPage + ")";
        WebViewUtils.evaluateJs(webView, js);
    }

    /**
     * Flipping back from page 1, or forward from totalPage, is ignored. The seek bar is not
     * touched here; it moves when the page reports a flipPage notice.
     */
    private void flipPage(boolean isPrePage) {
        if (isPrePage) {
            if (currentPage > 1) {
                flipFromBook = true;
                currentPage -= 1;
                sendFlip();
            }
        } else {
            if (currentPage < totalPage) {
                flipFromBook = true;
                currentPage += 1;
                sendFlip();
            }
        }
    }

    private void changeAudioStyle2() {
        String js = "changeAudioStyle()";
        WebViewUtils.evaluateJs(webView, js);
    }

    private void openDownload() {
        ArrayList<BookShelf> data = new ArrayList<>();
        if (bookShelf != null) {
            data.add(bookShelf);
        }
        Intent intent = new Intent(BookReadActivity.this, DownloadPayActivity.class);
        intent.putParcelableArrayListExtra("booksInfo", data);
        startActivity(intent);
    }

    /**
     * For example, currentPage 7 with flipFromBook true evaluates receiveFlipFromBook(7).
     */
    private void sendFlip() {
        String js;
        if (flipFromBook) {
            js = "receiveFlipFromBook(" + currentPage + ")";
        } else {
            js = "receiveFlipFromPhone(" + currentPage + ")";
        }
        WebViewUtils.evaluateJs(webView, js);
    }

    /**
     * The title bar button starts hidden, and loadSuccess for tag 4 shows it only for books whose
     * type is "1".
     */
    private void setupRightText() {
        setRightText("进入主题");
        tv_right.setTextColor(Color.parseColor("#ffffff"));
        tv_right.setPadding(20, 5, 20, 5);
        tv_right.setBackgroundResource(R.drawable.circlebutton);
        tv_right.setVisibility(View.GONE);
        tv_right.setClickable(true);
    }

    /**
     * Runs when the comment drawer closes, restoring the bar and switching the drawer icon to its
     * expand image.
     */
    private void showBottomBar() {
        if (!bottomLayout.isShown()) {
            ViewAnimUtils.showWithTranslate(this, bottomLayout);
        }
        commentToggleIcon.setImageResource(R.mipmap.comment_zhankai_03);
    }

    /**
     * Runs when the comment drawer opens, so the bar does not overlap the comments.
     */
    private void hideBottomBar() {
        if (bottomLayout.isShown()) {
            ViewAnimUtils.hideWithTranslate(this, bottomLayout);
        }
        commentToggleIcon.setImageResource(R.mipmap.commnetyincang_03);
    }

    /**
     * Kept in a field so the same instance that handleJsAction and loadSuccess register can be
     * removed in onDestroy.
     */
    AudioPlayer.PlaybackListener audioListener = (tag, title, url) -> onAudioChanged(tag, title, url);

    /**
     * Ignores its arguments and reads the player's current state instead. The page style is
     * refreshed only for a titled track that is the current one. Background music is started with
     * an empty title, so it never triggers this.
     */
    private void onAudioChanged(String tag, String title, String url) {
        String currentTag = AudioPlayer.getInstance(this).getTag();
        String currentTitle = AudioPlayer.getInstance(this).getTitle();
        if (!StringUtils.isEmpty(currentTitle) && !StringUtils.isEmpty(currentTag) && AudioPlayer.getInstance(this).isCurrent(currentTag)) {
            changeAudioStyle2();
            runOnUiThread(() -> resetPlayIcon());
        }
    }

    /**
     * Dispatches on the action name, ignoring case. JSON errors and lookups on a missing value
     * object end in the outer catch, so a bad message only logs a stack trace.
     */
    private void handleJsAction(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            String action = jsonObject.optString("action");
            JSONObject value = jsonObject.optJSONObject("value");
            // Replies with the same preference that onCreate uses to switch to night mode.
            if ("getIsNightStatus".equalsIgnoreCase(action)) {
                boolean isLight = (boolean) SpUtils.get(this, "screen_light_toggle", false);
                String js = "setIsNightStatus(" + isLight + ")";
                WebViewUtils.evaluateJs(webView, js);
            } else if ("clickMedia".equalsIgnoreCase(action)) {
                ActionMessage am = new ActionMessage();
                am.parse(jsonString);
                String type = am.getValue(KeyNames.typeKey);
                // For a music item, the play icon becomes static if that URL is already current
                // and animates otherwise. The player listener is then registered so the page style
                // follows track changes.
                if ("2".equals(type)) {// 音乐
                    String url = value.optString("key");
                    String currentTag = AudioPlayer.getInstance(this).getTag();
                    String currentTitle = AudioPlayer.getInstance(this).getTitle();
                    if (!StringUtils.isEmpty(currentTag)) {
                        if (!StringUtils.isEmpty(currentTitle)) {
                        }
                    }
                    if (AudioPlayer.getInstance(this).isCurrent(url)) {
                        tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
                    } else {
                        ShiqiUtils.startPlayAnimation(this, tvc_play);
                    }
                    AudioPlayer.getInstance(this).addListener(audioListener);
                }
                // Every media click is passed on here, whatever its type, after any music-specific
                // icon handling.
                MediaClickHandler.handleMediaClick(this, am, "", false);
            } else if ("changeAudioBtnStatus".equalsIgnoreCase(action)) { //音乐播放状态
                String status = value.optString("status");
                if ("play".equalsIgnoreCase(status)) {
                    ShiqiUtils.startPlayAnimation(this, tvc_play);
                } else if ("stop".equalsIgnoreCase(status)) {
                    tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
                }
            } else if ("showWebBookControls".equalsIgnoreCase(action)) {
                String js = "showWebBookControls(false)";
                WebViewUtils.evaluateJs(webView, js);
            } else if ("getPageTip".equalsIgnoreCase(action)) {
                // Takes the total page count, the first content page and the label map from the
                // page. A message without a value leaves the previous totalPage in place.
                if (value != null) {
                    totalPage = value.optInt("totalPage");
                    firstContentPage = value.optInt("firstContentPage");
                    pageTips = new HashMap<>();
                    JSONObject tips = value.optJSONObject("tips");
                    if (tips != null) {
                        Iterator<String> keys = tips.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String tip = tips.optString(key);
                            pageTips.put(key, tip);
                        }
                    }
                }
                // The seek bar range becomes 1..totalPage only when a positive count is known;
                // otherwise the range from initView stays.
                if (totalPage > 0) {
                    progressSeekBar.setMax(totalPage);
                    progressSeekBar.setMin(1);
                }
            } else if ("setFontFace".equalsIgnoreCase(action)) {
                // fontFamilies is loaded in onJsonNotice before this runs on the UI thread. If it
                // is still null, no reply is sent.
                if (fontFamilies == null) {
                    return;
                }
                JSONArray fontFaceArray = new JSONArray();
                for (FontFamily fontFamily : fontFamilies) {
                    JSONObject fontFace = new JSONObject();
                    try {
                        if (!StringUtils.isEmpty(fontFamily.file_link)) {
                            String fileLink = fontFamily.file_link;
                            // A downloaded font is looked up under the MD5 of its link plus the
                            // link's file extension. Only a non-empty file fills the entry's
                            // fields.
                            String filePath = SdCardUtils.getFilePath(this, MD5.encode(fileLink) + ShiqiUtils.getFileExtension(fileLink));
                            File file = new File(filePath);
                            if (file.length() > 0) {
                                fontFace.put("file_name", FileUtils.getFileName(filePath));
                                fontFace.put("file_link", fontFamily.file_link);
                                fontFace.put("local_link", "file://" + filePath);
                                fontFace.put("file_size", fontFamily.file_size);
                                fontFace.put("file_type", fontFamily.file_type);
                                fontFace.put("font_image", fontFamily.font_image);
                                fontFace.put("font_name", fontFamily.font_name);
                                fontFace.put("font_group", fontFamily.font_group);
                            }
                            // Families with an empty link are skipped, while families whose file
                            // is missing or empty still add an empty object to the array.
                            fontFaceArray.put(fontFace);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                String arrayString = fontFaceArray.toString();
                // The JSON is embedded in a single-quoted JS string. Backslashes are doubled
                // before quotes are escaped, otherwise the backslash added for each quote would be
                // doubled too; for example, it's becomes it\'s.
                arrayString = arrayString.replace("\\", "\\\\").replace("'", "\\'");
                String js = "setFontFace('" + String.format("%s", arrayString) + "')";
                WebViewUtils.evaluateJs(webView, js);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    List<FontFamily> fontFamilies = null;

    /**
     * Must run before setupWebView, whose click callback uses bottomLayout, and before onCreate
     * sets pageCountText.
     */
    private void initView() {
        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        muluButton = (TextView) findViewById(R.id.tv_mulubtn);
        pageCountText = (TextView) findViewById(R.id.tv_count);
        commentToggleIcon = (ImageView) findViewById(R.id.iv_chouti);
        webView = (BaseXwalkView) findViewById(R.id.wv);
        TextViewClick shareButton = (TextViewClick) findViewById(R.id.ll_share);
        deleteLayout = (AutoLinearLayout) findViewById(R.id.ll_delete);
        editLayout = (AutoLinearLayout) findViewById(R.id.all_edit);
        printButton = ((TextViewClick) findViewById(R.id.ll_print));
        TextViewClick downloadButton = ((TextViewClick) findViewById(R.id.ll_download));
        editButton = ((TextViewClick) findViewById(R.id.ll_edit));
        TextViewClick inviteButton = ((TextViewClick) findViewById(R.id.tvc_delete));
        progressSeekBar = ((DiscreteSeekBar) findViewById(R.id.seekbar));
        // At this point totalPage still holds the "count" extra; a getPageTip reply resets the
        // range later.
        progressSeekBar.setMax(totalPage);
        progressSeekBar.setProgress(0);
        progressSeekBar.setMin(0);
        muluButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        progressSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change currentPage. With a pageLoaded page, a drag to 12 sends
                // receiveFlipFromBook(12).
                currentProgress = progress;
                if (fromUser) {
                    currentPage = progress;
                    if (pageLoaded) {
                        flipFromBook = true;
                        sendFlip();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        progressSeekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {

            @Override
            public int transform(int value) {
                return value;
            }

            // A page with a tip shows the tip text; otherwise the label counts from the first
            // content page. For example, with firstContentPage 3, value 5 shows as 3 and value 3
            // shows as 1.
            @Override
            public String transformToString(int value) {
                if (pageTips != null && pageTips.containsKey("" + value)) {
                    return pageTips.get("" + value);
                }
                // 需要根据序言页开始页来计算
                return super.transformToString(value - firstContentPage + 1);
            }

            @Override
            public boolean useStringTransform() {
                return true;
            }
        });
        // Opening the comment drawer hides the bottom bar, and closing it shows the bar again.
        drawer.setOnDrawerCloseListener(() -> showBottomBar());
        drawer.setOnDrawerOpenListener(() -> hideBottomBar());

        timeSelectorLayout = (AutoLinearLayout) findViewById(R.id.ll_time_selector);
        ((TextViewClick) findViewById(R.id.tvc_time_selector)).setOnClickListener(this);
    }

    private void openVideo(String url) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void resetPlayIcon() {
        tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
    }

    /**
     * Both split paths start tag 5. Its success fetches the creation time range and opens the time
     * selector, where a new book can be created from a date range through tag 866.
     */
    private void splitForPrint(View v) {
        LoadMgr.getInstance().load(this, this, true, 5);
    }

    /**
     * Goes through the preview popup before the shopping cart opens.
     */
    private void orderPrint(ArrayList<BookShelf> data, View v) {
        Intent intent = new Intent(this, ShoppingCartActivity.class);
        intent.putParcelableArrayListExtra("booksInfo", data);
        launchAfterPopup(intent);
    }

    private void splitForDownload(View v) {
        LoadMgr.getInstance().load(this, this, true, 5);
    }

    /**
     * Posted from onCreate so the edit button is laid out before the guide anchors to it. The
     * guide shows only when isShowTop is set.
     */
    private void showEditHint() {
        if (isShowTop) {
            tipPopup.showAt(editButton, R.mipmap.prompt_bookpreview_modify, Gravity.RIGHT + Gravity.TOP);
        }
    }

    /**
     * Clicking the edit guide moves it on to the print button. Clicking the print guide records it
     * as dismissed.
     */
    private void onPrintTipClick(View v) {
        Logger.error("tag", "aaaa");
        if (tipPopup.gifResId == R.mipmap.prompt_bookpreview_modify) {
            tipPopup.showAt(printButton, R.mipmap.prompt_bookpreview_print, Gravity.TOP);
        } else {
            tipPopup.recordDismiss();
        }
    }

    /** A text handed over through TextListener is taken as a bridge JSON notice. */
    @Override
    public void onText(String text) {
        onJsonNotice(text);
    }

    /**
     * The font list is fetched on the calling thread before handleJsAction is posted to the UI
     * thread, so the setFontFace branch finds it ready. A message that fails to parse is still
     * posted and fails again there.
     */
    @Override
    public void onJsonNotice(String jsString) {
        Logger.error("tag", "js_json=" + jsString);
        try {
            JSONObject jsonObject = new JSONObject(jsString);
            String action = jsonObject.optString("action");
            if ("setFontFace".equalsIgnoreCase(action)) {
                // 先获取fontFamilies
                fontFamilies = new AppRepository(this).getFontFamilies(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsString != null) {
            runOnUiThread(() -> handleJsAction(jsString));
        }
    }

    /**
     * Opens the time selector with the book's creation range, the book name and the fetched time
     * bean. It needs bookTimeBean from tag 5.
     */
    public void saveTimeRange(long startTime, long endTime) {
        timeSelectPopup.showTimeSelector(startTime, endTime, bookName, bookTimeBean);
    }

    @Override
    public void clickLeft() {
        finish();
    }

    /**
     * Opens the group book details. A blank bookId shows a toast instead.
     */
    @Override
    public void clickRight() {
        if (!TextUtils.isEmpty(bookId)) {
            Intent intent = new Intent(this, GroupBookDetailActivity.class);
            intent.putExtra("book_id", bookId);
            ShiqiUtils.startActivityWithAnim(this, intent);
        } else {
            ToastUtils.showToast(this, "无法进入");
        }
    }

    /**
     * Does nothing until bookShelf is known, and shows a toast when the player has no tag or no
     * URL.
     */
    @Override
    protected void clickPlay() {
        super.clickPlay();
        if (bookShelf == null) {
            return;
        }
        String currentTag = AudioPlayer.getInstance(this).getTag();
        String currentTitle = AudioPlayer.getInstance(this).getTitle();
        String currentPath = AudioPlayer.getInstance(this).getUrl();
        if (StringUtils.isEmpty(currentTag) || StringUtils.isEmpty(currentPath)) {
            ToastUtils.showToast(this, "无播放音乐");
        } else {
            // An empty title marks the background music that loadSuccess starts under bookId. If
            // it is current, tapping stops it; otherwise it restarts and the icon animates. A
            // titled track is played again and the page style is refreshed.
            if (StringUtils.isEmpty(currentTitle)) {
                if (AudioPlayer.getInstance(this).isCurrent(bookId)) {
                    ShiqiUtils.stopMusic(this);
                    tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
                } else {
                    ShiqiUtils.startPlayAnimation(this, tvc_play);
                    ShiqiUtils.playMusic(this, currentTag, currentTitle, currentPath);
                }
            } else {
                ShiqiUtils.playMusic(this, currentTag, currentTitle, currentPath);
                changeAudioStyle2();
            }
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        // Only the time range fetch and the book import show the server's error message; other
        // tags fail silently.
        switch (bean.tag) {
            case 5:
                ToastUtils.showToast(this, ((BaseBean) bean.t).err_msg);
                break;
            case 866:
                ToastUtils.showToast(this, ((BaseBean) bean.t).err_msg);
                break;

        }
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        switch (bean.tag) {
            case 3:
                // Tag 3 returns the share link, which goes to the open share window with the
                // keyword that requested it.
                if (shareWindow != null) {
                    shareWindow.shareToPlatform((String) bean.t, shareKeyword);
                }
                break;
            case 1:
                break;
            case 5:
                // Skipped while the selector is already showing, so a second tag 5 result does not
                // reopen it.
                if (!timeSelectPopup.isShowing()) {
                    saveTimeRange(bookTimeBean.start_time, bookTimeBean.end_time);
                    ViewAnimUtils.hideWithTranslate(this, bottomLayout);
                }
                break;
            case 4:
                // Tag 4 also runs again after edit and music events. The cover is fetched as tag 1
                // only while coverUrl is empty, so it is loaded at most once per successful cover
                // value.
                if (TextUtils.isEmpty(coverUrl)) {
                    coverUrl = bookShelf.cover;
                    if (!TextUtils.isEmpty(coverUrl)) {
                        LoadMgr.getInstance().load(this, 1);
                    }
                }
                // Books of type "1" get the title bar button and the delete/invite row; type "0"
                // gets the time selector instead.
                if ("1".equals(bookShelf.type)) {
                    tv_right.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    tv_right.setVisibility(View.GONE);
                }
                if (TextUtils.equals(bookShelf.type, "0")) {
                    timeSelectorLayout.setVisibility(View.VISIBLE);
                }

                // For shared books the comment fragment is replaced on each tag 4 result.
                // commitAllowingStateLoss lets the commit go through even after state has been
                // saved.
                if ("1".equals(bookShelf.is_share)) {
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    commentFragment = CommentFragment.newInstance(bookId, "book", user_id);
                    if ("1".equalsIgnoreCase(bookShelf.type)) {
                        commentFragment.setOwnerOnly(true);
                    }
                    fragmentTransaction.replace(R.id.f_comment, commentFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    if ("1".equals(bookShelf.type) && "0".equals(bookShelf.role) && commentFragment != null) {
                        commentFragment.setToggleVisible(false);
                    }
                    drawer.setVisibility(View.VISIBLE);
                } else {
                    drawer.setVisibility(View.GONE);
                }
                if ("1".equals(bookShelf.include_mode)) {
                    setTip("当前书中内容仅限由发起人手动收录");
                }
                // Role "2" hides the edit and delete rows, even where the type branch above showed
                // them.
                if ("2".equals(bookShelf.role)) {
                    editLayout.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(bookShelf.bgm_url)) {
                    ShiqiUtils.startPlayAnimation(this, tvc_play);
                }
                // Background music starts only while the activity is resumed. It is tagged with
                // bookId and an empty title, which clickPlay relies on.
                if (isResume) {
                    AudioPlayer.getInstance(this).addListener(audioListener);
                    ShiqiUtils.playMusic(this, bookId, "", bookShelf.bgm_url);
                }
                // Completes a share request that arrived before bookShelf was loaded.
                if (openShareOnStart) {
                    showShareWindow();
                }
                break;
            case 866:
                // The import itself has already succeeded; loadSuccessNecessary also posts the
                // bookshelf refresh.
                ToastUtils.showToast(this, "创建成功, 请到书架查看");
                break;

        }
    }


    /**
     * Share platforms return results here, so they are handed to the share window when one exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareWindow != null) {
            shareWindow.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back closes an open time selector first, and only otherwise finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (timeSelectPopup != null && timeSelectPopup.isShowing()) {
            timeSelectPopup.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mulubtn:
                if (muluWindow == null) {
                    muluWindow = new BookMuluPW(this);
                }
                // The catalog popup is created once and reused, but its callback is set again each
                // time it opens.
                muluWindow.show(v_window_half, muluButton, bookId);
                muluWindow.setCallback(new BookMuluPW.CatalogCallback() {
                    @Override
                    public void onContentsDeleted(long[] minPage) {
                        // After deletions the reader moves to the first reported page, or stays on
                        // currentPage if none is given. The flip is sent as coming from the phone.
                        if (minPage != null && minPage.length > 0) {
                            currentPage = (int) minPage[0];
                        }
                        flipFromBook = false;
                        if (pageLoaded) {
                            sendFlip();
                            setSeekProgress(currentPage);
                        }
                    }

                    @Override
                    public void onCatalogsLoaded(List<ArticleCatalog> catalogs) {

                    }

                    @Override
                    public void onCatalogSelected(ArticleCatalog catalog) {

                    }

                    // A catalog jump sends receiveFlipFromPhone and moves the seek bar. Before
                    // pageLoaded it only records the target page.
                    @Override
                    public void jumpToPage(int page) {
                        currentPage = page;
                        flipFromBook = false;
                        if (pageLoaded) {
                            sendFlip();
                            setSeekProgress(page);
                        }
                    }
                });
                break;
            case R.id.ll_edit:
                if (bookShelf != null) {
                    openEditor();
                }
                break;
            case R.id.ll_share:
                ViewAnimUtils.hideWithTranslate(this, bottomLayout);
                showShareWindow();
                break;
            case R.id.ll_print:
                final ArrayList<BookShelf> printData = new ArrayList<>();
                if (bookShelf != null) {
                    // The minimum page count depends on the content theme type. For example, a
                    // book below that minimum shows a toast and stops, and one with 450 pages is
                    // offered splitting instead of an order.
                    int need_count = Constants.priorityTable.getPriority(bookShelf.content_theme_type);
                    if (bookShelf.getPage_count() < need_count) {
                        ToastUtils.showToast(this, String.format(getResources().getString(R.string.page_not_enough), bookShelf.getTitle(), need_count));
                        return;
                    }
                    if (bookShelf.getPage_count() > 400) {
                        new DialogBuilder(this).create()
                                .setMessage("您的书籍页数超过了400页，超过了单本可装帧的最大页数，请您对您的书籍进行分册后再进行印制下单")
                                .setPositiveButton("开始分册", button -> splitForPrint(button))
                                .setNegativeButton("取消", button -> {
                                }).show();
                    } else {
                        printData.add(bookShelf);
                        // Books with edited set to "N" ask for a final check before ordering;
                        // others go straight to the preview popup.
                        if ("N".equals(bookShelf.edited)) {
                            new DialogBuilder(this).create()
                                    .setTitle("提示")
                                    .setMessage("点击开始下单，将按此刻提交的内容印制，不可再修改。\n还要再仔细检查一遍吗？")
                                    .setPositiveButton("开始下单", button -> orderPrint(printData, button))
                                    .setNegativeButton("再查查", button -> {
                                    }).show();
                        } else {
                            Intent intentShopping = new Intent(this, ShoppingCartActivity.class);
                            intentShopping.putParcelableArrayListExtra("booksInfo", printData);
                            launchAfterPopup(intentShopping);
                        }

                    }
                } else {
                    ToastUtils.showToast(this, "无法获取当前书籍！");
                }
                break;
            case R.id.ll_download:
                // Books over 1000 pages are offered splitting. When bookShelf is null, the confirm
                // dialog still opens and openDownload passes an empty list.
                if (bookShelf != null && bookShelf.getPage_count() > 1000) {
                    new DialogBuilder(this).create()
                            .setMessage("电子书页数超过了1000页，请您对您的书籍进行分册后再进行下载")
                            .setPositiveButton("开始分册", button -> splitForDownload(button))
                            .setNegativeButton("取消", button -> {
                            }).show();
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(BookReadActivity.this, "提示", getString(R.string.download_pdf_prompt), "确定", "取消");
                    dialog.show();
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            openDownload();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.tvc_delete:
                // With invitations turned off the click only explains why; the message depends on
                // whether the reader's role is "1".
                if (bookShelf != null && "0".equals(bookShelf.invite_state)) {
                    if ("1".equals(bookShelf.role)) {
                        ToastUtils.showToast(this, "您设置了【关闭邀请】。请先更改设置，再邀请成员吧");
                    } else {
                        ToastUtils.showToast(this, "管理员设置了【关闭邀请】。请先更改设置，再邀请成员吧");
                    }
                    return;
                }
                if (bookShelf != null && !TextUtils.isEmpty(bookId)) {
                    Intent intent = new Intent(this, InviteFriendActivity.class);
                    intent.putExtra("book_id", bookId);
                    intent.putExtra("cover", bookShelf.cover);
                    ShiqiUtils.startActivityWithAnim(this, intent);
                }
                break;
            case R.id.tvc_time_selector:
                LoadMgr.getInstance().load(this, this, true, 5);
                break;
        }
    }

    @SuppressLint({"SetTextI18n", "RtlHardcoded"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The night mode is set before super.onCreate so the first inflation already uses it.
        boolean isLight = (boolean) SpUtils.get(this, "screen_light_toggle", false);
        if (isLight) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_book_read);
        ButterKnife.bind(this);
        // A missing "id" gives -1, so bookId becomes "-1". A missing "count" gives one page until
        // the page reports the real total.
        long bookIdLong = getIntent().getLongExtra("id", -1);
        bookId = String.valueOf(bookIdLong);
        previewUrl += bookId;
        totalPage = getIntent().getIntExtra("count", 1);
        bookName = getIntent().getStringExtra("bookName");
        if (bookName == null) {
            bookName = "";
        }
        initView();
        setupWebView();
        pageCountText.setText(currentPage + "/" + totalPage);
        DialogUtils.showLoading(this, "");
        // Tag 4 fetches the book attributes, and its success configures the screen. The cover
        // branch below runs only if bookShelf is already set at this point.
        LoadMgr.getInstance().load(this, 4);
        if (bookShelf != null && !TextUtils.isEmpty(bookShelf.cover)) {
            coverUrl = bookShelf.cover;
            LoadMgr.getInstance().load(this, 1);
        }
        EventBus.getDefault().register(this);
        setupRightText();
        openShareOnStart = getIntent().getBooleanExtra("isOpenShare", false);
        if (openShareOnStart) {
            showShareWindow();
        }

        tvc_play.setVisibility(View.VISIBLE);
        tipPopup = new GuideHelper(this, 1, BookReadActivity.class.getSimpleName());
        // Waits for layout, so the edit guide can anchor to the button.
        editButton.post(() -> showEditHint());
        tipPopup.setClickListener(v -> onPrintTipClick(v));
        timeSelectPopup = new TimeSelectPopup(this, this);
        v_xwalkView_touchView.setVisibility(View.VISIBLE);
        // This overlay takes all touches in front of the web view and returning true consumes
        // them, so gestures reach the page only through the scripts sent here.
        v_xwalkView_touchView.setOnTouchListener(new View.OnTouchListener() {
            int clickX;
            int clickY;
            long startTime;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clickX = (int) event.getX();
                        clickY = (int) event.getY();
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!StringUtils.isEmpty(bookId)) {
                            // Movement under 20 px on both axes is a tap. It is passed to the page
                            // with the view size so the page can scale the point.
                            if (Math.abs(x - clickX) < 20 && Math.abs(y - clickY) < 20) {
                                //跳转
                                String js = "touchDomAtPoint(" + x + "," + y + "," + v.getWidth() + "," + v.getHeight() + ")";
                                WebViewUtils.evaluateJs(webView, js);
                            } else {
                                //手势
                                if (Math.abs(x - clickX) > Math.abs(y - clickY)) {
                                    if (Math.abs(x - clickX) > 80 && System.currentTimeMillis() - startTime < 600) {
                                        //左右手势
                                        if (clickX < x) {
                                            flipPage(true);
                                        } else {
                                            flipPage(false);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                //返回true表示view要自由处理事件
                return true;
            }
        });
    }

    /**
     * The listener is removed only if the player already exists, so no player is created just to
     * clean up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.release();
        }
        if (AudioPlayer.instance != null) {
            AudioPlayer.instance.removeListener(audioListener);
        }
    }

    /**
     * Runs on the main thread for EventBus posts. Edits and catalog changes reload the page, and
     * detail or music updates fetch the attributes again through tag 4.
     */
    public void onEventMainThread(EventAction event) {
        if ("com.ixrevo.activity.MyWorksDraftActivity".equals(event.action)) {
            finish();
            return;
        }
        if ("edit_book_success".equals(event.action)) {
            reloadBook();
        } else if ("delte_mulu_success".equals(event.action)) {
            // When the event names a first affected page, the reload opens that page; -1 is used
            // if the extra is not an int.
            if (event.intent != null && event.intent.hasExtra("minPage")) {
                currentPage = event.intent.getIntExtra("minPage", -1);
                flipFromBook = false;
            }
            reloadBook();
        } else if ("ORDER_mulu_success".equals(event.action)) {
            reloadBook();
        } else if ("action_update_book_detail".equals(event.action)) {
            LoadMgr.getInstance().load(this, 4);
        } else if (event.action.equals("action_exitGroupBook")) {
            finish();
        } else if (event.action.equals("update_music_success")) {
            LoadMgr.getInstance().load(this, 4);
        }
    }

    /**
     * A share requested by a new intent is shown at once, or left pending until tag 4 if the book
     * is not loaded yet.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openShareOnStart = getIntent().getBooleanExtra("isOpenShare", false);
        if (openShareOnStart) {
            showShareWindow();
        }
    }

    /**
     * Pauses the web view timers. A titled track that is current also refreshes the page style,
     * and the play icon is reset whenever something is playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (webView != null) {
            webView.pauseTimers();
        }
        if (AudioPlayer.getInstance(this).isPlaying()) {
            String currentTag = AudioPlayer.getInstance(this).getTag();
            String currentTitle = AudioPlayer.getInstance(this).getTitle();
            if (!StringUtils.isEmpty(currentTitle) && !StringUtils.isEmpty(currentTag) && AudioPlayer.getInstance(this).isCurrent(currentTag)) {
                changeAudioStyle2();
            }
            tvc_play.setImageResource(R.mipmap.yinyuebofang_06);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    /**
     * Runs once the page reports loadComplete. It drops the loading dialog and asks the page for
     * its first content page and page tips. The three asset scripts are then injected in the order
     * self style, interface, ebook.
     */
    private void loadPageScripts() {
        DialogUtils.dismissLoadingDialog();
        WebViewUtils.evaluateJs(webView, "getFirstContentPage()");
        WebViewUtils.evaluateJs(webView, "getPageTip()");

        String jforjs = ResourceUtils.geFileFromAssets(this, "book/ebook.js");
        String selfji = ResourceUtils.geFileFromAssets(this, "book/self_style.js");
        String inter = ResourceUtils.geFileFromAssets(this, "book/book_self_style_interface.js");
        WebViewUtils.evaluateJs(webView, selfji);
        WebViewUtils.evaluateJs(webView, inter);
        WebViewUtils.evaluateJs(webView, jforjs);
    }

    /**
     * Called after a page flip notice so the bar follows flips that came from the page.
     */
    private void syncProgress() {
        setSeekProgress(currentPage);
    }

    /**
     * Most actions match by substring, but loadComplete must match the whole name, ignoring case.
     * UI work is posted to the UI thread because this callback may arrive on another thread.
     */
    @Override
    public void onNotice(String action, String params) {
        Logger.error("TAG", "========action=" + action + " params=" + params);
        if (action.contains("ready")) {
            if (muluWindow == null) {
                muluWindow = new BookMuluPW(this);
            }
            // Once the page is ready, the catalog popup loads the book's status even if it has
            // never been shown.
            muluWindow.loadStatus(bookId);
        } else if (action.contains("book_attr")) {
            try {
                JSONObject object = new JSONObject(params);
                bookShelf = new BookModle(this).parseBookShelf(object);
                if (commentFragment != null) {
                    // The comment toggle shows for type "0", or for type "1" when the role is "1";
                    // && binds tighter than ||.
                    commentFragment.setToggleVisible(
                            "0".equalsIgnoreCase(bookShelf.type) ||
                                    "1".equalsIgnoreCase(bookShelf.type) && "1".equalsIgnoreCase(bookShelf.role)
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("loadComplete".equalsIgnoreCase(action)) {
            pageLoaded = true;
            runOnUiThread(() -> loadPageScripts());
        } else if (action.contains("flipPage")) {
            // The first comma-separated field is the new page; for params "8,20", currentPage
            // becomes 8. A non-numeric first field throws from parseInt.
            currentPage = Integer.parseInt(params.split(",")[0]);
            flipFromBook = true;
            runOnUiThread(() -> syncProgress());
        } else if (action.contains("toPlayVideo") && !TextUtils.isEmpty(params) && !"undefined".equals(params)) {
            runOnUiThread(() -> openVideo(params));
        }
    }

    @Override
    public void loadPre(int tag) {

    }

    /**
     * Does the work for each tag and returns a bean carrying the tag, a success flag and any
     * result for loadSuccess or loadFail.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> bean = new LoadBean<>();
        bean.tag = tag;
        if (tag == 1) {
            try {
                String filePath = SdCardUtils.getImgPath(this, MD5.encode(coverUrl) + ".jpg");
                File file = new File(filePath);
                // True when the cached cover is missing or empty. The download then runs only with
                // a network connection.
                if (file.exists() && file.length() < 1 || !file.exists()) {
                    if (NetWorkUtils.isNetWork(this)) {
                        new ViewData(this).download(coverUrl, filePath, true);
                    }
                }
                // Decoding problems are swallowed, and tag 1 always reports success, so
                // coverBitmap may stay null.
                coverBitmap = ImageUtil.getImage(filePath, 530, 717);
            } catch (Exception e) {
            }
            bean.isSucc = true;
        } else if (tag == 3) {
            AppRepository repository = new AppRepository(this);
            RequestStatus rs = repository.createShareLink(bookId, shareKeyword, "book", null, "", user_id);
            bean.isSucc = rs.isSuccess;
            bean.t = rs.t;
        } else if (tag == 4) {
            BookModle bm = new BookModle(this);
            List<BookShelf> bookList = bm.getBookShelvesByAttrs(bookId);
            // Only the first matching shelf entry is used. Success only needs bookShelf to be
            // non-null, so an earlier value also counts.
            if (bookList != null && bookList.size() > 0) {
                bookShelf = bookList.get(0);
            }
            bean.isSucc = bookShelf != null;
        } else if (tag == 5) {
            BookModle bookModle = new BookModle(this);
            bookTimeBean = bookModle.getCreateTime(bookId);
            // Success depends on err_code 0, and the bean is returned either way so loadFail can
            // show err_msg.
            bean.isSucc = bookTimeBean.err_code == 0;
            bean.t = bookTimeBean;
        } else if (tag == 866) {
            BookModle bookModle = new BookModle(this);
            // Imports a new book from the dates and text currently in the time selector popup.
            BaseBean baseBean = bookModle.importNewBook(bookId, timeSelectPopup.getStartDate(), timeSelectPopup.getEndDate(), timeSelectPopup.getInputText());
            bean.isSucc = baseBean.err_code == 0;
            bean.t = baseBean;
        }
        return bean;
    }

    @Override
    public void loadSuccessNecessary(LoadBean bean) {
        // After a successful import the bookshelf is told to refresh.
        if (bean.tag == 866) {
            EventBus.getDefault().post(new EventAction("ACITON_REFRESH_BOOKSHELF_SELECT_TIME", null));
        }
    }

    @Override
    public void loadFailNecessary(LoadBean bean) {

    }
}

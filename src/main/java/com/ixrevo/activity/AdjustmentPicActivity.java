/*
 * Shows a page's image blocks in an adjustment view so the user can move, swap and recrop
 * pictures, then returns the updated image elements to the caller. onCreate reads every input from
 * the intent and sets up the web view with its JS bridge. The edit frame's first layout pass fits
 * the frame and web view to the page's aspect ratio. The web view's first layout pass computes the
 * scale, loads the page and builds the adjustment view's image styles. When the page reports
 * ready, the book attributes, layout and content are pushed to it. Swaps, image edits and crop
 * uploads all write back into the shared elements list, and Save returns the collected image
 * elements as the activity result.
 */
package com.ixrevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.Utils.WebViewUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LocalStyle;
import com.ixrevo.bean.LocalStyleImg;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.bean.PageStyle;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.bean.SizeInfo;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.myView.ImageAdjustmentView;
import com.ixrevo.myView.ScaleImageView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the exchange listener so swaps made in the adjustment view reach onElementsExchanged.
 */
public class AdjustmentPicActivity extends BaseAppCompatActivity implements ImageAdjustmentView.ElementsExchangeListener {


    @BindView(R.id.xv_edit)
    BaseXwalkView xv_edit;
    @BindView(R.id.afl_xwalkview)
    AutoFrameLayout afl_xwalkview;
    @BindView(R.id.arl_edit_frame)
    AutoRelativeLayout arl_edit_frame;
    @BindView(R.id.igsv_style)
    ImageAdjustmentView igsv_style;
    /**
     * Base page address; initFromIntent appends the book's id to it before setupWebView loads it.
     */
    String pageUrl = "https://www.picbook.example/book/app/color_book/";
    PageStyle pageStyle;
    String content;
    /**
     * Elements parsed from the "elements" extra; swaps, image adjustments and crop uploads update
     * them in place, and collectElements returns the image ones as the result.
     */
    List<SelfEditParma> elements = new ArrayList<>();
    private Activity activity;
    private SizeInfo sizeInfo;
    private boolean firstLoad = true;
    /**
     * Element chosen by the caller; crop-upload events in onEventMainThread apply only to it.
     */
    SelfEditParma currentParma;
    BookShelf bookShelf;
    /**
     * Ratio of edit-frame size to web-view size, set in setupWebView; it scales element positions
     * in buildLocalStyleImg and travels with the page layout in loadPageContent.
     */
    float scaleX = 1, scaleY = 1;
    SelfEditJsBridge editorBridge;
    /**
     * One-shot guards: the global layout listeners are never removed, so these flags keep
     * layoutEditFrame and setupWebView from repeating on later layout passes.
     */
    boolean styleApplied;
    boolean layoutApplied;


    /**
     * Receives page events from the JS bridge registered in init.
     */
    SelfEditJsBridge.JsNativeBridgeCallback bridgeCallback = new SelfEditJsBridge.JsNativeBridgeCallback() {


        @Override
        public void ready(SelfEditJsBridge selfEditJsBridge) {
            super.ready(selfEditJsBridge);
            // The work is posted to the UI thread before it touches the web view.
            runOnUiThread(() -> loadPageContent(selfEditJsBridge));
        }

        private void hideImage(SelfEditJsBridge selfEditJsBridge, Object value) {
            runOnUiThread(() -> WebViewUtils.runScript(selfEditJsBridge.webView, "hiddenImg()"));
        }

        // Sends, in order, the book attributes, the page layout and the page content; the book
        // step is skipped when there is no response or no "books" entries, and only the first book
        // is sent.
        private void loadPageContent(SelfEditJsBridge selfEditJsBridge) {
            if (bookShelf != null && !StringUtils.isEmpty(bookShelf.response)) {
                try {
                    JSONObject json = new JSONObject(bookShelf.response);
                    JSONArray jsonArray = json.optJSONArray("books");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        json = jsonArray.optJSONObject(0);
                        selfEditJsBridge.attr(json.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (pageStyle != null && !StringUtils.isEmpty(pageStyle.response)) {
                try {
                    JSONObject json = new JSONObject(pageStyle.response);
                    // The scale is already set at this point because setupWebView computes it
                    // before it loads the page.
                    json.put("scaleX", scaleX);
                    json.put("scaleY", scaleY);
                    selfEditJsBridge.layout(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Content goes with index -1 and an empty third argument plus the page style's header
            // and footer; once the bridge answers, hiddenImg() is run in the page.
            selfEditJsBridge.content(-1, content, "", pageStyle.header, pageStyle.footer, value -> hideImage(selfEditJsBridge, value));

        }
    };


    /**
     * Swaps only the picture data (urls and original size); position, size, rotation, inner crop
     * and block_id stay with each slot, so the two slots trade pictures.
     */
    private void swapParmaFields(SelfEditParma first, SelfEditParma second) {
        String tmpUrl = first.url;
        String tmpSourceUrl = first.source_url;
        String tmpWidth = first.origin_width;
        String tmpHeight = first.origin_height;
        first.url = second.url;
        first.source_url = second.source_url;
        first.origin_width = second.origin_width;
        first.origin_height = second.origin_height;
        second.url = tmpUrl;
        second.source_url = tmpSourceUrl;
        second.origin_width = tmpWidth;
        second.origin_height = tmpHeight;
    }

    private LocalStyleImg buildLocalStyleImg(SelfEditParma parma) {
        // Only block types 8 and 12 become adjustable images; other types yield null.
        if (parma.block_type != 8 && parma.block_type != 12) {
            return null;
        }
        LocalStyleImg localStyleImg = new LocalStyleImg();
        // Element geometry is in dp: it is converted to px, then scaled into the edit frame.
        // Example: left 20 at density 3 gives 60px, and with scaleX 0.5 desLeft is 30.
        localStyleImg.desLeft = (int) (Handler_System.dip2px(parma.left) * scaleX);
        localStyleImg.desTop = (int) (Handler_System.dip2px(parma.top) * scaleY);
        localStyleImg.desWidth = (int) (Handler_System.dip2px(parma.width) * scaleX);
        localStyleImg.desHeight = (int) (Handler_System.dip2px(parma.height) * scaleY);
        // The current and destination boxes start out equal.
        localStyleImg.left = localStyleImg.desLeft;
        localStyleImg.top = localStyleImg.desTop;
        localStyleImg.width = localStyleImg.desWidth;
        localStyleImg.height = localStyleImg.desHeight;
        localStyleImg.image_id = parma.block_id;
        localStyleImg.rotate = parma.rotate;
        localStyleImg.innerLeft = parma.innerLeft;
        localStyleImg.innerTop = parma.innerTop;
        localStyleImg.innerWidth = parma.innerWidth;
        localStyleImg.innerHeight = parma.innerHeight;
        String url = parma.url;
        // Maps a temporary show path to its media record's show path when one exists and is
        // non-empty; collectElements does the reverse mapping on the way out.
        MediaRecord media = new ArticleDataModel(this).getMediaByTempShowPath(url);
        localStyleImg.url = media != null && !StringUtils.isEmpty(media.showPath) ? media.showPath : url;
        return localStyleImg;
    }

    /**
     * Called on every global layout pass of the web view. styleApplied, set in applyElementStyles,
     * makes it run once. Example: a 540px frame over a 1080px web view gives a scale of 0.5. The
     * web view's size is the one layoutEditFrame gave it (the page's size in px), which holds
     * before the page has drawn anything.
     */
    private void setupWebView() {
        if (!styleApplied) {
            scaleX = arl_edit_frame.getWidth() * 1f / xv_edit.getLayoutParams().width;
            scaleY = arl_edit_frame.getHeight() * 1f / xv_edit.getLayoutParams().height;
            // The bridge gets the scale before the page starts loading on the next line.
            editorBridge.setBookScale(scaleX, scaleY);
            xv_edit.setWebview(pageUrl);
            // Zoom is turned back on here, overriding the false set in init, because this runs
            // after it.
            xv_edit.getSettings().setSupportZoom(true);
            xv_edit.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            xv_edit.getSettings().setUseWideViewPort(false);
            xv_edit.getSettings().setLoadWithOverviewMode(false);
            applyElementStyles();
        }
    }

    /**
     * Runs once, on the edit frame's first global layout pass: it fits the frame to the page's
     * aspect ratio and gives the web view the page's size in px.
     */
    private void layoutEditFrame() {
        if (!layoutApplied) {
            layoutApplied = true;
            int width;
            int height;
            // Size comes from the sizeInfo extra when given, otherwise from the page style's safe
            // area.
            if (sizeInfo != null) {
                width = sizeInfo.width;
                height = sizeInfo.height;
            } else {
                width = pageStyle.safe_area_width;
                height = pageStyle.safe_area_height;
            }
            double wWidth = width * 1.0;
            double hHeight = height * 1.0;
            double aspect = wWidth / hHeight;
            // Page is relatively wider than the frame: fit to the frame width instead of its height
            if ((wWidth / arl_edit_frame.getWidth()) > (hHeight / arl_edit_frame.getHeight())) {
                // aspect switches from width/height to height/width so the frame height can be
                // derived from its width. Example: a 600x300 page in a 1080x1920 frame gives 0.56
                // > 0.16, aspect 0.5, and a frame of 1080 by 540px plus 2dp.
                aspect = hHeight / width;
            }
            editorBridge.setPageStyle(pageStyle);
            editorBridge.setBookShelf(bookShelf);
            // The default case fits the frame height. Example: a 300x600 page in a 1080x1920 frame
            // gives 0.28 < 0.31, aspect 0.5, and a frame of 960 by 1920px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (arl_edit_frame.getHeight() * aspect), arl_edit_frame.getHeight());
            if ((wWidth / arl_edit_frame.getWidth()) > (hHeight / arl_edit_frame.getHeight())) {
                layoutParams = new RelativeLayout.LayoutParams(arl_edit_frame.getWidth(), (int) (arl_edit_frame.getWidth() * aspect) + Handler_System.dip2px(2.0f));
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            arl_edit_frame.setLayoutParams(layoutParams);
            // The web view gets the page's own size converted from dp, plus 2dp of height as in
            // the frame's wide case; setupWebView divides by these numbers.
            AutoFrameLayout.LayoutParams lp = new AutoFrameLayout.LayoutParams(Handler_System.dip2px(width), Handler_System.dip2px(height) + Handler_System.dip2px(2.0f));
            xv_edit.setLayoutParams(lp);
            // This is registered only after the web view's size is set, so setupWebView runs on a
            // later layout pass.
            xv_edit.getViewTreeObserver().addOnGlobalLayoutListener(() -> setupWebView());
        }
    }

    /**
     * Reads every input from the launching intent, then sets up the bridge and waits for layout;
     * init must come before addLayoutListener because the layout callbacks use editorBridge.
     */
    private void initFromIntent() {
        setTitleBarVisibility(View.GONE);
        bookShelf = getIntent().getParcelableExtra("book");
        if (bookShelf != null) pageUrl += bookShelf.book_id;
        sizeInfo = (SizeInfo) getIntent().getSerializableExtra("sizeInfo");
        pageStyle = (PageStyle) getIntent().getSerializableExtra("pageStyle");
        content = getIntent().getStringExtra("content");
        String elementStr = getIntent().getStringExtra("elements");
        currentParma = (SelfEditParma) getIntent().getSerializableExtra("currentSelectedSelfEditParam");
        if (igsv_style != null && currentParma != null) {
            igsv_style.setCurrentSelectedSelfEditParamBlockId(currentParma.block_id);
        }
        parseElements(elementStr);
        init();
        addLayoutListener();
    }

    /**
     * Each array item becomes one element; parsing stops at the first JSON error and keeps the
     * items added before it. Empty or missing input leaves elements empty.
     */
    private void parseElements(String elementStr) {
        try {
            if (!StringUtils.isEmpty(elementStr)) {
                JSONArray elements = new JSONArray(elementStr);
                for (int i = 0; i < elements.length(); i++) {
                    JSONObject element = elements.getJSONObject(i);
                    if (element != null) {
                        SelfEditParma selfEditParma = SelfEditParma.parseParme(element.toString());
                        this.elements.add(selfEditParma);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the adjustment view's style from the image elements, with the page's content area as
     * its size, using the scale just set in setupWebView.
     */
    private void applyElementStyles() {
        List<LocalStyleImg> imagePos = new ArrayList<>();
        for (SelfEditParma parma : elements) {
            if (parma.block_type != 8 && parma.block_type != 12) {
                continue;
            }
            LocalStyleImg localStyleImg = buildLocalStyleImg(parma);
            if (localStyleImg != null) {
                imagePos.add(localStyleImg);
            }
        }
        LocalStyle localStyle = new LocalStyle();
        localStyle.width = pageStyle.content_area_width;
        localStyle.height = pageStyle.content_area_height;
        localStyle.image_pos = imagePos;
        // When isShowTop is false, the style is built but not passed to the adjustment view.
        if (isShowTop) {
            igsv_style.setStyle(true, localStyle);
        }
        styleApplied = true;
        // INVISIBLE keeps the web view's size in the layout while it is not drawn.
        xv_edit.setVisibility(View.INVISIBLE);
    }

    /**
     * The adjustment view reports a changed image: its state is written back into the elements.
     */
    public void onImageAdjusted() {
        collectElements(false);
    }

    /**
     * Writes each image view's state back into the element with the same block id: the picture url
     * and the inner crop as percentage strings. Elements whose view reports no intrinsic size get
     * the url but are not collected. With isNeedFinishActivity the collected list becomes the
     * result; if none were collected, the activity stays open.
     */
    private void collectElements(boolean isNeedFinishActivity) {
        ArrayList<SelfEditParma> selfEditParmaList = new ArrayList<>();
        List<ScaleImageView> imageViews = igsv_style.imageViews;
        if (imageViews != null) {
            for (ScaleImageView imageView :
                    imageViews) {
                for (SelfEditParma parma : elements) {
                    if (imageView.styleImg != null && parma.block_id.equals(imageView.styleImg.image_id)) {
                        int[] position = imageView.computeOffset(imageView, false);
                        String url = imageView.styleImg.url;
                        ArticleDataModel dataModel = new ArticleDataModel(this);
                        // Turns the displayed path back into a temporary show path: the first
                        // record with a non-empty tempShowPath wins, otherwise the displayed url
                        // is kept.
                        List<MediaRecord> mediaRecordList = dataModel.getMediaListByShowPath(url);
                        if (mediaRecordList != null) {
                            for (MediaRecord mediaRecord : mediaRecordList) {
                                if (mediaRecord == null || StringUtils.isEmpty(mediaRecord.tempShowPath))
                                    continue;
                                url = mediaRecord.tempShowPath;
                                break;
                            }
                        }
                        parma.url = url;
                        float[] imgWH = imageView.getIntrainsicWH();
                        if (imgWH != null) {
                            float pw = imgWH[0];
                            float ph = imgWH[1];
                            // Compares how much the element must scale the picture on each axis.
                            // Example: a 200x100 element and a 400x400 picture give 0.5 > 0.25, so
                            // the picture fills the width and only its vertical offset is kept;
                            // position[1] of -25 in a 100px-high view gives innerTop "-25.0%".
                            if(Math.abs((1d * parma.width)/pw) > Math.abs((1d * parma.height)/ph)){
                                parma.innerHeight = "auto";
                                parma.innerWidth = "100%";
                                parma.innerLeft = "0%";
                                parma.innerTop = position[1] * 1.0 / imageView.getHeight() * 100 + "%";
                            }
                            else {
                                parma.innerHeight = "100%";
                                parma.innerWidth = "auto";
                                parma.innerLeft = position[0] * 1.0 / imageView.getWidth() * 100 + "%";
                                parma.innerTop = "0%";
                            }
                            selfEditParmaList.add(parma);
                        }
                        // Each view matches at most one element.
                        break;
                    }
                }
            }
        }
        if (selfEditParmaList.size() > 0 && isNeedFinishActivity) {
            Intent data = new Intent();
            data.putExtra("elements", selfEditParmaList);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * The listener stays attached; layoutApplied limits it to one effective run.
     */
    private void addLayoutListener() {
        arl_edit_frame.getViewTreeObserver().addOnGlobalLayoutListener(() -> layoutEditFrame());
    }

    /**
     * Creates the JS bridge, exposes it to page scripts as "nativeBridge" and sets the callback
     * that handles its ready event.
     */
    private void init() {
        editorBridge = new SelfEditJsBridge(AdjustmentPicActivity.this, xv_edit);
        xv_edit.getSettings().setUserAgentString(SpUtils.getString(this, "userAgent", "") + "/com.ixrevo.client");
        xv_edit.getSettings().setSupportZoom(false); // 是否支持缩放
        xv_edit.getSettings().setBuiltInZoomControls(false);
        xv_edit.setLoadSmallPic(true);
        xv_edit.addJavascriptInterface(editorBridge, "nativeBridge");
        editorBridge.setJsNativeBridgeCallback(bridgeCallback);
        igsv_style.setIsSelf(true);
    }

    @OnClick({R.id.iv_cancle, R.id.iv_save})
    public void click(View view) {
        switch (view.getId()) {
            // Cancel finishes with no result set.
            case R.id.iv_cancle:
                finish();
                break;
            case R.id.iv_save:
                // Save finishes only when at least one element was collected.
                collectElements(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_adjustment_pic);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        activity = this;
        if (igsv_style != null) {
            igsv_style.setActivity(this);
            igsv_style.setElementsExchangeListener(this);
        }

        initFromIntent();
        onAfterCreate();
    }

    /**
     * Empty hook called as the last step of onCreate, after the intent data is read.
     */
    public void onAfterCreate() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (editorBridge != null) {
            editorBridge.setPlayListener(null);
            editorBridge = null;
        }
        if (xv_edit != null)
            xv_edit.release();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the upload of a source image for cropping: other actions, a missing intent or an
     * empty resultUrl are ignored, and the loading dialog is dismissed only when a url arrives.
     */
    public void onEventMainThread(EventAction eventAction) {

        if (eventAction == null || !eventAction.action.equals("ACTION_UPLOAD_SOURCE_IMAGE_FOR_CROP"))
            return;

        if (eventAction.intent == null) {
            return;
        }

        String url = eventAction.intent.getStringExtra("resultUrl");

        if (StringUtils.isEmpty(url)) return;
        DialogUtils.dismissLoadingDialog();

        if (currentParma != null) {
            // Starts cropping the uploaded image for the selected element with request code 1002.
            ShiqiUtils.startCropActivity(activity, url, currentParma, false,
                    1002);

            currentParma.source_url = url;

            for (ScaleImageView imageView : igsv_style.imageViews) {
                if (imageView == null || imageView.styleImg == null || StringUtils.isEmpty(imageView.styleImg.url))
                    continue;
                // Every image view showing the selected block gets the new url, and the elements
                // are resynced after each one.
                if (currentParma.block_id != null && currentParma.block_id.equals(imageView.styleImg.image_id)) {
                    imageView.styleImg.url = url;
                    collectElements(false);
                }
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (xv_edit != null) {
            xv_edit.pauseTimers();
            xv_edit.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (xv_edit != null) {
            xv_edit.resumeTimers();
            xv_edit.resume();
        }
    }

    /**
     * Both ids must be non-empty and present in elements, or nothing changes. With duplicate ids
     * the last matching element is used, and equal ids swap an element with itself, which changes
     * nothing.
     */
    @Override
    public void onElementsExchanged(String blockId1, String blockId2) {
        if (StringUtils.isEmpty(blockId1) || StringUtils.isEmpty(blockId2)) return;
        SelfEditParma first = null, second = null;
        for (SelfEditParma parma : elements) {
            if (parma.block_id.equals(blockId1))
                first = parma;
            if (parma.block_id.equals(blockId2))
                second = parma;
        }
        if (first == null || second == null) return;
        swapParmaFields(first, second);
    }
}

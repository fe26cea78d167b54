/*
 * Shows one article in an editor web view, with its title, time, word count and a comment
 * fragment, and runs delete, edit, share and previous/next switching for it. The article, delete,
 * share-check, template, share-image and share-link steps go through LoadMgr: a tag is passed in,
 * loading() does the work for that tag and returns a LoadBean carrying the tag, and loadSuccess()
 * or loadFail() switch on it to update the screen. Loading the article (tag 1) calls
 * prepareArticle() to build webHtml, then loadArticleSuccess() renders it and sizes the web view
 * two seconds later. Sharing chains tags 5, 17, 15 and 3 or 4 through popups, the template picker
 * and SharePreviewActivity, sharing shareTarget, shareUrl, selectedTemplate and imageCache across
 * those calls.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.landenix.richeditor.bridge.BridgeListener;
import com.landenix.richeditor.util.ActionMessage;
import com.landenix.richeditor.util.EventNames;
import com.landenix.richeditor.util.KeyNames;
import com.ixrevo.android.R;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.MediaClickHandler;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.StorageUtils;
import com.ixrevo.Utils.HtmlTextUtils;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.MediaUploader2;
import com.ixrevo.Utils.AudioPlayer;
import com.ixrevo.bean.ArticlesEntityCopy;
import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.ShareCheckBean;
import com.ixrevo.fragment.ArticleCommentFragment;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.BindPhoneNumDialog;
import com.ixrevo.myView.MyScrollview;
import com.ixrevo.myView.ScrollXwalkView;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.OnScrollChangedListener;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.pw.ArticleShareSelectPW;
import com.ixrevo.myView.pw.ShareWindow;
import com.ixrevo.myView.widget.androidtagview.DpUtils;
import com.ixrevo.service.UploadService;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.way.pattern.ActivityStack;
import com.zhy.autolayout.AutoFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ArticleDetailActivity extends com.ixrevo.activity.BaseAppCompatActivity implements
        View.OnClickListener, com.ixrevo.Utils.LoadMgr.LoadListener, BridgeListener {
    /**
     * Event action that onEventMainThread() handles by switching to a new article id and
     * reloading, or by just reloading when the event carries no intent.
     */
    public static final String UPDATEARTICLEDETAIL = "UPDATEARTICLEDETAIL";
    /**
     * Set from the "id" extra in onCreate, or left at 0 if that does not parse; updated by a tag-6
     * switch or an id-change event, and compared against by loadFail() and onEventMainThread().
     */
    private int articleIdNumber;//文章ID的数字形式

    /**
     * Text the page is built from: the article's temp content when that is non-empty, otherwise
     * its content; set by prepareArticle() and read by startShare() to find the share image.
     */
    private String articleContent;
    /**
     * Type and key of the last media clicked on Wi-Fi; onPause() passes them to controlByKey with
     * false.
     */
    String mediaType;
    String mediaKey;

    /**
     * Intent extra "sign", sent with articleId and pageNumber to fetch the neighbouring article
     * for tag 6.
     */
    private int sign;


    //分享部分的点击
    private void onShareTypeSelected(int shareType) {
        // Type 0 opens the platform share window with the article text; any other type loads the
        // image templates (tag 17) for a picture share.
        if (shareType == 0) {
            openShareWindow();
        } else {
            LoadMgr.getInstance().loadWithDialog(this, this, true, 17);
        }
    }

    //分享目标的选择
    private void onShareTargetSelected(String shareTarget) {
        // Stored because loading() reads it for the tag-3 share link, and loadSuccess() later
        // hands it to the share window.
        this.shareTarget = shareTarget;
        LoadMgr.getInstance().loadWithDialog(this, this, true, 3);
    }

    // 切换上一篇/下一篇文章
    private ArticleCommentFragment.ArticleDetailListener commentListener;

    ShareWindow shareWindow;
    String articleId;
    TextView timeView;
    TextView titleView;
    /**
     * Link of the rendered share image: set by tag 15 from buildUrl or from imageCache, then sent
     * with tag 4 and to SharePreviewActivity.
     */
    String shareUrl;
    String shareImageUrl;
    RelativeLayout rootLayout;
    ScrollXwalkView webView;
    RecyclerView shareRecyclerView;
    List<View> itemViews = new ArrayList<>();
    /**
     * Server content of the last loaded article, used for the word count of a changed article that
     * has no temp content.
     */
    String content = "";
    /**
     * Template name the picker highlights and the key into imageCache; set to the first name when
     * templates load and changed by a tap.
     */
    private String selectedTemplate;
    String plainText;
    ArrayList<String> tagList;//标签list

    /**
     * Set by loading() for tags 1 and 6 and read by the success handlers after; null until a load
     * succeeds.
     */
    ArticlesEntityCopy article = null;
    boolean confirmed = false;
    /**
     * From the "isHasContent" extra; when set, the edit button refuses an article whose content
     * and temp content are both empty.
     */
    boolean hasContent = false;
    private TextView topTitleView;
    private TextView centerTextView;
    private TextView saveTextView;
    private RelativeLayout topBarLayout;
    // Bound by ArticleDetailActivity_ViewBinding: the title and the save button of the top bar.
    TextViewClick tvc_center_title;
    TextViewClick tvc_right_save;

    String shareTarget;
    String userId = "";

    /**
     * Rendered share images per template name, as {local path, url}, so picking the same template
     * again skips the download.
     */
    Map<String, String[]> imageCache = new HashMap<>();
    /**
     * HTML given to the web view: articleContent, then the tag footer when there are tags, then
     * six empty divs.
     */
    String webHtml = "";
    boolean isInitialized = false;
    /**
     * From the "isOpenShare" extra; starts the share flow after the first successful load, or at
     * once in onNewIntent().
     */
    boolean openShareOnLoad = false;
    private boolean enabled = true;
    /**
     * Lets the permission result for request code 10001 retry the image load only once.
     */
    private boolean permissionRequested = false;
    /**
     * Page sent with sign for tag 6; starts at 1 and is set by the comment fragment's switch
     * callback.
     */
    private int pageNumber = 1;
    StringBuffer tagsBuffer = new StringBuffer();
    /**
     * Cleared by the first loadArticleSuccess(), so openShareOnLoad is acted on only once per
     * activity.
     */
    boolean firstLoad = true;
    int pendingCount = 0;

    /**
     * Template name to thumbnail URL, replaced by getThemeThumbs() on tag 17; templateNames is
     * rebuilt from its keys and backs the picker.
     */
    private Map<String, String> templateImages = new HashMap<>();
    private List<String> templateNames = new ArrayList<>();
    private RelativeLayout imageLayout;
    String contentBackup;
    private ImageView sharedImageView;
    private TextView readCountView;

    /**
     * 数据处理部分
     */

    //数据的整合
    private void prepareArticle() {
        if (this.article != null) {
            if (!TextUtils.isEmpty(this.article.getTempContent())) {
                articleContent = this.article.getTempContent();
            } else {
                articleContent = this.article.getContent();
            }
            // Caching the remote images runs on its own thread, so building webHtml does not wait
            // for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HtmlUtils.cacheRemoteImages(ArticleDetailActivity.this, articleContent);
                }
            }).start();
            contentBackup = articleContent;
            tagsBuffer = new StringBuffer("</br></br></br>");
            tagsBuffer.append("标签：");
            webHtml = articleContent;
            tagList = new ArrayList<>();
            String tags = this.article.getTags();
            if (!TextUtils.isEmpty(tags)) {
                try {
                    JSONArray jsonArray = new JSONArray(tags);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String info = jsonArray.optString(i);
                        tagList.add(info);
                        tagsBuffer.append("   ").append(info);
                    }
                    // An empty array clears the footer so nothing but the padding is added.
                    if (jsonArray.length() == 0) {
                        tagsBuffer = new StringBuffer();
                    }

                    if (jsonArray.length() > 0) {
                        webHtml = webHtml + tagsBuffer.toString();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The six empty divs are added whenever an article exists, with or without tags.
            webHtml = webHtml
                    + "<div/><div/><div/><div/><div/><div/>";
        }
    }

    /**
     * H5 事件类型
     */
    private void handleBridgeEvent(ActionMessage msg) {
        if (EventNames.clickMediaEvent.equals(msg.action)) {
            String type = msg.getValue(KeyNames.typeKey);
            if ("2".equals(type) && !NetworkUtils.isWifi(this)) {
                ToastUtils.showToast(this, "当前网络异常");

                return;
            } else if ("2".equals(type)) {
                mediaType = msg.getValue("media_type");
                mediaKey = msg.getValue("key");
                String tag = AudioPlayer.getInstance(getApplicationContext()).getTag();
                String title = AudioPlayer.getInstance(getApplicationContext()).getTitle();
                // Only a player with both a tag and a title has an item to switch off.
                if (!StringUtils.isEmpty(tag) && !StringUtils.isEmpty(title)) {
                    if (!tag.equalsIgnoreCase(mediaKey)) {
                        webView.controlByKey(tag, title, false);
                    }
                }

                boolean flag = !AudioPlayer.getInstance(getApplicationContext()).isCurrent(mediaKey);
                webView.controlByKey(mediaKey, mediaType, flag);
            }
            // Reached for every media click except type "2" off Wi-Fi, after the playback calls
            // above.
            MediaClickHandler.handleMediaClick(getApplicationContext(), msg, webView.getHtml(), true);
        } else if (EventNames.touchEditorEvent.equals(msg.action)) {
        }
    }

    //分享图的下载
    /** Click on tvc_right_save, bound by ArticleDetailActivity_ViewBinding. */
    void clickBtn(View view) {
        showDownloadingImages(view);
    }

    /**
     * Hides the template picker and restores the title bar and image area, then loads tag 15 to
     * render the chosen template. It is also the save button's click handler, and that button
     * reads "下一步" while the picker shows.
     */
    private void showDownloadingImages(View view) {
        shareRecyclerView.setVisibility(View.GONE);
        centerTextView.setVisibility(View.GONE);
        saveTextView.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);
        topTitleView.setVisibility(View.VISIBLE);
        LoadMgr.getInstance().loadWithDialog(this, this, true, 15,
                "下载图片获取中...");
    }

    /**
     * Posted two seconds after setHtml, so the page has laid out before its height is read.
     * Example: content height 1000 at density 3.0 gives 3000 px, capped at
     * ShiQiAppclication.packageCode, then 50 px added. It also dismisses the loading dialog shown
     * in onCreate and resets the web view's scroll.
     */
    private void resizeWebView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        int webViewHeight = (int) (webView.getContentHeight() * getResources().getDisplayMetrics().density);
        if (webViewHeight > ShiQiAppclication.packageCode) {
            webViewHeight = ShiQiAppclication.packageCode;
        }
        webViewHeight += 50;
        params.height = webViewHeight;
        webView.invalidate();
        webView.measure(ShiQiAppclication.screenWidth, webViewHeight);
        webView.requestLayout();
        webView.editable = false;
        webView.setFocusable(false);
        rootLayout.requestLayout();
        root.invalidate();
        root.requestLayout();
        DialogUtils.dismissLoadingDialog();
        webView.resetScroll();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Must run after the layout is added in onCreate, since later code uses the fields set here.
     * The share list is a one-row horizontal grid with a PagerSnapHelper, so it snaps one template
     * at a time.
     */
    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.article_detail_relative_layout);
        webView = (ScrollXwalkView) findViewById(R.id.editwalkview);
        // Page events come back through bridgeEvent().
        webView.setJSBrigeInterface(this);
        webView.editable = false;
        webView.setFocusable(false);
        topBarLayout = (RelativeLayout) findViewById(R.id.article_detail_top_bar);
        imageLayout = (RelativeLayout) findViewById(R.id.article_detail_image_layout);
        centerTextView = (TextView) findViewById(R.id.article_detail_center_tv);
        topTitleView = (TextView) findViewById(R.id.article_detail_top_title);
        saveTextView = (TextView) findViewById(R.id.tvc_right_save);
        saveTextView.setOnClickListener(this::showDownloadingImages);
        scrollView = (MyScrollview) findViewById(R.id.article_detail_scroll_view);
        shareRecyclerView = findViewById(R.id.rlv_share);
        shareRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        PagerSnapHelper linearSnapHelper = new PagerSnapHelper();
        linearSnapHelper.attachToRecyclerView(shareRecyclerView);
        themeAdapter themeAdapter = new themeAdapter();
        shareRecyclerView.setAdapter(themeAdapter);
        sharedImageView = (ImageView) findViewById(R.id.article_detail_shared_iv);
        readCountView = (TextView) findViewById(R.id.tv_readcnt);
        findViewById(R.id.article_detail_edit_iv).setOnClickListener(this);
        findViewById(R.id.article_detail_delete_iv).setOnClickListener(this);
        sharedImageView.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.tv_time);
        titleView = (TextView) findViewById(cn.udesk.R.id.tv_title);

    }

    /**
     * Draws one thumbnail per name in templateNames, with the selected one given a coloured
     * background and a checked icon, the others a transparent background and an unchecked icon.
     */
    public class themeAdapter extends RecyclerView.Adapter<themeAdapter.CoverViewHolder> {


        @Override
        public int getItemCount() {
            return templateNames.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CoverViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Kept on the holder because the click listener, made once in onCreateViewHolder, must
            // read the position of the item now bound after recycling.
            holder.position = position;
            try {
                String name = templateNames.get(position);
                Picasso.with(ArticleDetailActivity.this)
                        .load(templateImages.get(name))
                        .into(holder.themeImage);
                if (selectedTemplate.equals(name)) {
                    holder.imageBackground.setBackgroundColor(Color.parseColor("#DEBC8B"));
                    holder.selectIcon.setImageResource(R.mipmap.xuanzhong_icon_03);
                } else {
                    holder.imageBackground.setBackgroundColor(Color.parseColor("#00000000"));
                    holder.selectIcon.setImageResource(R.mipmap.weixuanzhong_icon_03);
                }
            } catch (Exception ex) {
            }

        }

        @NonNull
        @Override
        public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.theme_item, null);
            CoverViewHolder holder = new CoverViewHolder(view);
            holder.themeImage.setOnClickListener(v -> {
                selectedTemplate = templateNames.get(holder.position);
                // Redraws every item so only the newly picked template stays highlighted.
                notifyDataSetChanged();
            });
            return holder;
        }

        public class CoverViewHolder extends RecyclerView.ViewHolder {
            public int position;
            public ImageView themeImage;
            public ImageView selectIcon;
            public AutoFrameLayout imageBackground;

            public CoverViewHolder(View itemView) {
                super(itemView);
                themeImage = (ImageView) itemView.findViewById(R.id.iv_theme);
                selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
                imageBackground = (AutoFrameLayout) itemView.findViewById(R.id.afl_image_bg);
            }
        }
    }
    //分享的流程，
    private void startShare() {

        if (NetWorkUtils.isNetWork(this)) {
            if (!NetworkUtils.isWifi(this)) {
                ToastUtils.showToast(this, "网络异常");
                return;
            }
        } else {
            ToastUtils.showToast(this, "网络异常");
            return;
        }
        int articleId = Integer.valueOf(ArticleDetailActivity.this.articleId);
        if (articleId >= 0 && (article == null || !"true".equals(article.getChange()))) {
            String htmlText = articleContent;
            if (htmlText == null) {
                ToastUtils.showToast(this, "不能分享，请上传成功后再分享！");
                return;
            }

            List<String> imgs = HtmlUtils.getImgUrls(htmlText);
            if (imgs != null && imgs.size() > 0) {
                shareImageUrl = imgs.get(0);
                if (!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.startsWith("http")) {

                    // URLs containing "ixrevo" get "/s" appended before they are used and
                    // downloaded.
                    if (shareImageUrl.contains("ixrevo")) {
                        shareImageUrl = shareImageUrl + "/s";
                    }

                    final String imageUrl = shareImageUrl;
                    new Thread(() -> {
                        try {
                            String imgName = MD5.encode(imageUrl) + ".jpg";
                            String accachPath = SdCardUtils.getImgPath(ArticleDetailActivity.this, imgName);
                            ViewData viewData = new ViewData(ArticleDetailActivity.this);
                            viewData.download(imageUrl, accachPath, true);
                            shareBitmap = ImageUtil.getImage(accachPath);
                        } catch (Exception e) {
                        }
                    }).start();
                }
            }

            // 弹出分享方式选择
            ArticleShareSelectPW tarticleShareSelectPW = new ArticleShareSelectPW(ArticleDetailActivity.this);
            tarticleShareSelectPW.show(sharedImageView, true, false);
            // The chosen type goes to onShareTypeSelected().
            tarticleShareSelectPW.setListener(shareType -> {
                onShareTypeSelected(shareType);
            });
        } else {
            ToastUtils.showToast(this, "不能分享，请上传成功后再分享！");
        }
    }


    //分享平台窗口的开始
    private void openShareWindow() {
        if (article != null && !TextUtils.isEmpty(article.getContent())) {
            plainText = HtmlTextUtils.toPlainText(article.getContent());
        } else {
            plainText = "";
        }
        plainText = Html.fromHtml(plainText).toString();//脱掉文本段落符号
        articleTitle = Html.fromHtml(articleTitle).toString();//脱掉文本段落符号
        shareWindow = new ShareWindow(ArticleDetailActivity.this, "", articleTitle,
                plainText, shareBitmap);
        shareWindow.setImageUrl(shareImageUrl);
        shareWindow.show(false);
        shareWindow.setShareCallback(shareType -> {
            onShareTargetSelected(shareType);
        });
    }


    /**
     * 接口的回调
     */


    @Override
    public void bridgeEvent(ActionMessage actionMessage) {
        Logger.error("TAG", actionMessage.action);
        runOnUiThread(() -> handleBridgeEvent(actionMessage));
    }

    @SuppressLint({"SetTextI18n", "RtlHardcoded"})
    public void loadArticleSuccess() {
        articleTitle = article.getTitle();
        if (TextUtils.isEmpty(articleTitle)) {
            articleTitle = "";
        }
        String ctime = article.getCtime();
        String mtime = article.getMtime();
        if (!TextUtils.isEmpty(ctime)) {
            try {
                mtime = DateUtil.formatDateByFormat("yyyy-MM-dd HH:mm:ss", ctime, "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {
            }
        }
        content = article.getContent();
        webView.clearFormData();
        webView.clearMatches();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.height = 1;
        webView.invalidate();
        webView.measure(ShiQiAppclication.screenWidth, layoutParams.height);
        webView.requestLayout();
        webView.setHtml(TextUtils.isEmpty(webHtml) ? "" : webHtml);
        Handler handler = new Handler();
        Runnable runnable = () -> resizeWebView();
        handler.postDelayed(runnable, 2000);
        String words_count = article.getWord_count();
        if (!"true".equals(article.getChange())) {
            if (!TextUtils.isEmpty(words_count)) {
                readCountView.setText("字数：" + words_count);
            }
        } else {
            String tempContent = article.getTempContent();
            if (!TextUtils.isEmpty(tempContent)) {
                words_count = HtmlTextUtils.toPlainText(tempContent);
                readCountView.setText("字数：" + words_count.length());
            } else if (!TextUtils.isEmpty(content)) {
                words_count = HtmlTextUtils.toPlainText(content);
                readCountView.setText("字数：" + words_count.length());
            }

        }
        contentBackup = content;
        timeView.setText(mtime);
        //设置顶部标题
        if (StringUtils.isEmpty(articleTitle))
            articleTitle = "";
        String escapedTitle = HtmlUtils.escapeAngleBrackets(articleTitle);
        titleView.setText(Html.fromHtml(escapedTitle));

        // The comment fragment is replaced on every load so it always follows the current
        // articleId.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ArticleCommentFragment fragment = ArticleCommentFragment.newInstance(articleId, "article",
                userId, commentListener);
        fragment.setOwnerView(true);
        transaction.replace(R.id.f_comment, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved.
        transaction.commitAllowingStateLoss();
        if (firstLoad) {
            firstLoad = false;
            // The share flow starts here only on the first load and only if the intent asked for
            // it.
            if (openShareOnLoad) {
                startShare();
            }
        }
    }

    //加载/请求数据失败
    @Override
    public void loadFail(LoadBean loadObj) {
        switch (loadObj.tag) {
            case 1:
                if (!NetWorkUtils.isNetWork(this)) {
                    ToastUtils.showToast(this, "网络连接失败！");
                } else {
                    if (articleIdNumber < 0) {
                        finish();
                    }
                }
                break;
            case 2:
                ToastUtils.showToast(this, "删除失败！");
                break;
            case 17:
                ToastUtils.showToast(this, "分享失败！");
                break;
            case 15:
                ToastUtils.showToast(this, "分享失败！");
                break;
            case 5:
                ToastUtils.showToast(this, "分享失败！");
                break;
            case 6:
                int error_code = loadObj.t instanceof Integer ? (Integer) loadObj.t : 0;
                if (error_code == -1) {
                    ToastUtils.showToast(this, "已经是第一篇");
                } else if (error_code == -2) {
                    ToastUtils.showToast(this, "已经是最后一篇");
                }
                break;

        }
        if (!StringUtils.isEmpty(loadObj.defaultErrorMsg)) {
            ToastUtils.showToast(this, loadObj.defaultErrorMsg);
        }
    }

    // 加载/请求数据成功
    @Override
    public void loadSuccess(LoadBean loadObj) {
        switch (loadObj.tag) {
            case 1: // 获取文章内容
                if (!NetWorkUtils.isNetWork(this)) {
                    ToastUtils.showToast(this, "网络连接失败！");
                }
                loadArticleSuccess();
                break;
            case 2:
                // A changed article is reloaded after the delete instead of closing the screen;
                // the list refresh is posted either way.
                if (article != null && "true".equals(article.getChange())) {
                    LoadMgr.getInstance().load(ArticleDetailActivity.this, 1);
                    EventBus.getDefault().post(new EventAction("REFRESHARTICLELIST", null));
                } else {
                    ToastUtils.showToast(ArticleDetailActivity.this, "删除成功！");
                    EventBus.getDefault().unregister(ArticleDetailActivity.this);
                    EventBus.getDefault().post(new EventAction("REFRESHARTICLELIST", null));
                    finish();
                }
                break;
            case 3:
            case 4:
                if (shareWindow != null) {
                    if (loadObj.t instanceof RequestStatus) {
                        RequestStatus status = (RequestStatus) loadObj.t;
                        shareWindow.shareToPlatform((String) status.t, shareTarget);
                    }

                }
                break;
            case 17:
                // Names follow the template map's key order and the first becomes the selection;
                // an empty map ends in a failure toast with the picker left hidden.
                templateNames = new ArrayList<>();
                for (Map.Entry<String, String> map : templateImages.entrySet()) {
                    templateNames.add(map.getKey());
                }
                if (templateNames.isEmpty()) {
                    ToastUtils.showToast(this, "分享失败！");
                    break;
                }
                selectedTemplate = templateNames.get(0);
                shareRecyclerView.setVisibility(View.VISIBLE);
                centerTextView.setText("选择模板");
                centerTextView.setVisibility(View.VISIBLE);
                saveTextView.setText("下一步");
                saveTextView.setVisibility(View.VISIBLE);
                topTitleView.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);

                break;
            case 15:
                if (!StringUtils.isEmpty(plainText)) {
                    plainText = Html.fromHtml(plainText).toString();
                }
                String path = (String) loadObj.t;
                Bitmap bitmap = ImageUtil.getImage(path);
                if (!StringUtils.isEmpty(articleTitle)) {
                    articleTitle = Html.fromHtml(articleTitle).toString();//脱掉文本段落符号
                }
                // The new ShareWindow is kept so a non-OK result for request 18 can reach it in
                // onActivityResult().
                shareWindow = new ShareWindow(this, 2, shareUrl,
                        articleTitle, plainText, bitmap, path);
                shareWindow.setLocalImagePath(path);
                shareWindow.setImageUrl(path);
                SharePreviewActivity.start(this, path, shareUrl, 18);
                break;
            case 5:

                ShareCheckBean shareCheckBean = (ShareCheckBean) loadObj.t;
                // A missing check result or a bind_phone other than 1 shows the bind-phone dialog
                // instead of sharing, and only once the lifecycle is at least CREATED.
                if (null == shareCheckBean || shareCheckBean.getBind_phone() != 1) {
                    DialogFragment dialog = new BindPhoneNumDialog(this);
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        try {
                            dialog.show(getSupportFragmentManager(), "dialog");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                startShare();
                break;
            case 6:
                if (!NetWorkUtils.isNetWork(this)) {
                    ToastUtils.showToast(this, "网络连接失败！");
                }
                loadArticleSuccess();
                webView.scrollToTop();
                break;
            default:
                break;
        }
    }

    //提供一个线程用于加载/请求数据
    @Override
    public LoadBean loading(int loadingtag) {
        LoadBean bean = new LoadBean();
        bean.tag = loadingtag;
        switch (loadingtag) {
            case 5:
                BaseBean shareCheckBean = new AppRepository(this).getShareCheck();
                if (null != shareCheckBean) {
                    bean.isSucc = shareCheckBean.isSuccess();
                    bean.t = shareCheckBean;
                } else {
                    bean.isSucc = false;
                }
                break;
            case 1: // 获取文章内容
                //获取文章
                if (!TextUtils.isEmpty(articleId)) {
                    ArticleDataModel dataModel = new ArticleDataModel(ArticleDetailActivity.this);
                    article = dataModel.getArticleCopy(articleId, true);
                    //给富文本中图片及标签做处理
                    prepareArticle();
                }

                // The font-tag conversion runs whenever webHtml is non-empty, after
                // prepareArticle() has rebuilt it.
                if (!StringUtils.isEmpty(webHtml)) {
                    MediaUploader2 mediaUploader = new MediaUploader2(ArticleDetailActivity.this);
                    webHtml = mediaUploader.convertSpansToFontTags(webHtml);
                }
                bean.t = article;
                bean.isSucc = article != null;
                break;
            case 2: // 删除文章
                ArticleDataModel dataModel = new ArticleDataModel(ArticleDetailActivity.this);
                bean.isSucc = dataModel.deleteArticle(articleId);
                break;
            case 3: {
                AppRepository appRepository = new AppRepository(ArticleDetailActivity.this);
                // Tag 3 asks for a share link with an empty url; tag 4 sends shareUrl of the
                // rendered image.
                RequestStatus status = appRepository.createShareLink(articleId,
                        shareTarget, "article", "", "", userId);
                bean.isSucc = status.isSuccess;
                bean.t = status;
                break;
            }
            case 4: {
                AppRepository appRepository = new AppRepository(ArticleDetailActivity.this);
                RequestStatus status = appRepository.createShareLink(articleId,
                        shareTarget, "article", shareUrl, "", userId);
                bean.isSucc = status.isSuccess;
                bean.t = status;
                break;
            }
            case 17:
                // Only a positive id fetches templates; otherwise isSucc keeps its LoadBean
                // default.
                if (!TextUtils.isEmpty(articleId) && Integer.valueOf(articleId) > 0) {
                    templateImages = new ArticleDataModel(ArticleDetailActivity.this).getThemeThumbs();
                    bean.isSucc = templateImages != null;
                }
                break;
            case 15:
                // Without storage permission this returns null instead of a LoadBean; a first
                // result for request code 10001 runs the load again.
                if (!StorageUtils.checkStoragePermission(this, true)) {
                    return null;
                }
                if (!TextUtils.isEmpty(articleId) && Integer.valueOf(articleId) > 0) {
                    // A cache hit restores shareUrl and the image path; a miss builds the url,
                    // downloads it to a timestamped .png, and caches {path, url} only when the
                    // file exists and is non-empty.
                    String[] value = imageCache.get(selectedTemplate);
                    if (!imageCache.containsKey(selectedTemplate)) {
                        String url = new ArticleDataModel(ArticleDetailActivity.this).buildUrl(articleId,
                                selectedTemplate, "article", userId, "");
                        shareUrl = url;
                        String imagePath;
                        try {
                            imagePath = SdCardUtils.getExtraImgPath(ArticleDetailActivity.this,
                                    ShiqiUtils.getTimeStamp() + ".png");
                            ViewData viewData = new ViewData(ArticleDetailActivity.this);
                            viewData.download(url, imagePath, true);
                            File file = new File(imagePath);
                            bean.isSucc = file.exists() && file.length() > 0;
                            if (bean.isSucc) {
                                String[] data = {imagePath, url};
                                imageCache.put(selectedTemplate, data);
                            }
                            bean.t = imagePath;
                        } catch (Exception e) {
                        }
                    } else {
                        if (value != null) {
                            shareUrl = value[1];
                            bean.isSucc = true;
                            bean.t = value[0];
                        }
                    }

                }
                break;
            // Replaces the shown article with the one the server returns for sign and pageNumber.
            // articleId is changed too, so later deletes and share links apply to the new article.
            // On failure bean.t carries err_code, which loadFail() reads for the first/last-article
            // toasts.
            case 6:
                String result = new ArticleDataModel(this).getArticleListUrl(articleId, sign, pageNumber);
                RequestStatus requestStatus = new RequestStatus();
                if (requestStatus.isSuccess(result)) {
                    ArticlesEntityCopy articlesEntity = ArticlesEntityCopy.parseArticle(result);
                    bean.t = articlesEntity;
                    bean.isSucc = articlesEntity != null;
                    if (articlesEntity != null) {
                        // If the new id fails to parse, articleIdNumber keeps its old value.
                        article = articlesEntity;
                        articleId = article.getActicle_id() + "";
                        try {
                            articleIdNumber = Integer.parseInt(articleId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        prepareArticle();
                    }
                } else {
                    bean.isSucc = false;
                    requestStatus.paraseJson(result);
                    bean.t = requestStatus.err_code;
                }
                break;

        }
        return bean;
    }

    //加载前（预加载）
    @Override
    public void loadPre(int loadingType) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 18:
                    shareTarget = data.getStringExtra("shareTo");
                    LoadMgr.getInstance().loadWithDialog(this, this, true, 4);

                    break;
            }
        } else if (requestCode == 18) {
            if (shareWindow != null) {
                shareWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (shareRecyclerView != null && shareRecyclerView.isShown()) {
            shareRecyclerView.setVisibility(View.GONE);
            centerTextView.setVisibility(View.GONE);
            saveTextView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            topTitleView.setVisibility(View.VISIBLE);
            return;
        }
        if (!ShiqiUtils.isActivityRunning(this, MainActivity.class, 2)) {
            ShiqiUtils.launch(
                    this,
                    new Intent(this, MainActivity.class),
                    false
            );
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.article_detail_edit_iv:

                if (confirmed) {
                    openShareWindow();
                } else {
                    if (article != null) {
                        if ((hasContent && TextUtils.isEmpty(article.getContent()) && TextUtils.isEmpty(article.getTempContent()))
                                || TextUtils.isEmpty(timeView.getText().toString())) {
                            ToastUtils.showToast(this, "没有内容，不能编辑!");
                            return;
                        }
                        Intent intent = new Intent(this, ArticleEditActivity.class);
                        intent.putExtra("article_id", article.getActicle_id());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.article_detail_delete_iv:
                if (confirmed) {
                    LoadMgr.getInstance().loadWithDialog(this, this, true, 15);
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(ArticleDetailActivity.this, "您是否要删除当前文章呢");
                    dialog.show();
                    dialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            LoadMgr.getInstance().loadWithDialog(ArticleDetailActivity.this, ArticleDetailActivity.this, true, 2);
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();

                        }
                    });
                }
                break;
            case R.id.article_detail_shared_iv:
                LoadMgr.getInstance().load(ArticleDetailActivity.this, 5);
                break;
        }
    }

    MyScrollview scrollView;
    String articleTitle;
    Bitmap shareBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isNight = (boolean) SpUtils.get(this, "screen_light_toggle", false);
        if (isNight) {
            setDayNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        super.onCreate(savedInstanceState);
        // 入栈
        ActivityStack.getInstance().addActivity(this);

        addContentView(R.layout.activity_article_detail);
        setTitleBarVisibility(View.GONE);
        EventBus.getDefault().register(this);
        articleId = getIntent().getStringExtra("id");//获取文章ID
        openShareOnLoad = getIntent().getBooleanExtra("isOpenShare", false);
        hasContent = getIntent().getBooleanExtra("isHasContent", false);
        sign = getIntent().getIntExtra("sign", 0);
        userId = (String) SpUtils.get(this, "user_id", "");
        initView();
        for (int i = 0; i < 1; i++) {
            View linearLayout = getLayoutInflater().inflate(R.layout.aticle_item, null);
            itemViews.add(linearLayout);
        }
        // A non-numeric id leaves articleIdNumber at 0.
        articleIdNumber = 0;
        try {
            articleIdNumber = Integer.parseInt(articleId);//文章ID的数字形式
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        DialogUtils.showLoading(this, "您的大作正飞奔而来...");
        LoadMgr.getInstance().load(this, 1);
        scrollView.setScrollViewListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(MyScrollview myScrollView, int x, int y, int oldx, int oldy) {

                // Example: at density 3.0 the threshold is 120 px; past it the top bar shows the
                // article title, above it the top bar title is cleared.
                if (y > DpUtils.dip2px(ArticleDetailActivity.this, 40.0F) && titleView != null) {
                    topTitleView.setText(titleView.getText());
                } else {
                    topTitleView.setText("");
                }
            }
        });
        findViewById(R.id.article_detail_back_iv).setOnClickListener(v -> onBackClick(v));

        // Given to each comment fragment; a page switch from it stores the page and loads tag 6
        // with a dialog.
        commentListener = new ArticleCommentFragment.ArticleDetailListener() {

            @Override
            public void onSwitchArticle(int page) {
                pageNumber = page;
                LoadMgr.getInstance().loadWithDialog(ArticleDetailActivity.this, ArticleDetailActivity.this, true, 6);
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.destroyEditor();
        }
    }

    /**
     * 异步消息事件
     */
    public void onEventMainThread(final EventAction event) {
        if ("action_fail_upload".equals(event.action)) {// 提示重新上传图片
            final String failedArticleId = event.intent.getStringExtra("article_id");
            ConfirmDialog dialog = new ConfirmDialog(this, "提示", "是否放弃图片失效重试",
                    "是", "否");
            dialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    UploadService.startUploadWithFlag(ArticleDetailActivity.this, failedArticleId, true);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();

                }
            });
            dialog.show();
        } else if (UPDATEARTICLEDETAIL.equals(event.action)) {// 更新显示自己的文本内容
            Intent intent = event.intent;
            if (intent != null) {
                String oldid = intent.getStringExtra("oldid");
                String newid = intent.getStringExtra("newid");
                if (TextUtils.isEmpty(oldid) || TextUtils.isEmpty(newid)) {
                    return;
                }
                if (oldid.equals(articleIdNumber + "")) {// 更新ID
                    articleId = newid;
                    articleIdNumber = Integer.valueOf(newid);
                    LoadMgr.getInstance().load(ArticleDetailActivity.this,
                            1);
                }
            } else {
                LoadMgr.getInstance().load(ArticleDetailActivity.this,
                        1);
            }

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openShareOnLoad = getIntent().getBooleanExtra("isOpenShare", false);
        hasContent = getIntent().getBooleanExtra("isHasContent", false);
        if (openShareOnLoad) {
            startShare();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (webView != null) {
            webView.pauseTimers();
            webView.onStartEditing();
        }

        if (!StringUtils.isEmpty(mediaKey) && !StringUtils.isEmpty(mediaType)) {
            webView.controlByKey(mediaKey, mediaType, false);
        }
        ShiqiUtils.onActivityPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 10001) {
            if (!permissionRequested) {
                permissionRequested = true;
                LoadMgr.getInstance().loadWithDialog(this, this, true, 15);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (webView != null) {
            webView.resumeTimers();
            webView.onStopEditing();
        }
    }

    @Override
    public void clickLeft() {

    }

    @Override
    public void clickRight() {
    }

    @Override
    protected void clickRight3() {

    }
}

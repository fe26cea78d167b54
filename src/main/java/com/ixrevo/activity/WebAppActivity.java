/*
 * Hosts a web page in a custom web view, taking the url, title, thumbnail and share channels from
 * the launching intent. It links page and native code through a JavaScript interface object, a JS
 * bridge listener, chrome and page clients, and a download listener. Page messages can open an
 * image preview, accept a book invite, answer display and font queries, or pick an image. Blocking
 * work goes through LoadMgr by tag: 1 fetches the share thumbnail, 5 accepts an invite. An intent
 * whose data path is /share opens a system share chooser, both at launch and in onNewIntent.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.MediaItem;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.WebViewUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.ProfileBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.pw.MorePW;
import com.ixrevo.myView.pw.ShareWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebAppActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

    BaseXwalkView webView;
    ProgressBar progressBar;
    String url;
    private ShareWindow shareWindow;
    String title;
    /**
     * Channel keys from the launching intent; their list order becomes each channel's index in the
     * share window, and a null or empty list hides the share menu item.
     */
    ArrayList<String> shareTo;
    String thumb;//缩略图片
    /**
     * Filled by the tag 1 load from thumb; it stays null until that load finishes or if it fails,
     * and share() passes whatever it holds at that moment.
     */
    Bitmap thumbBitmap;
    String shareUrl;//分享的url
    ImageView postingImage;
    String shareDesc;//分享的描述
    /**
     * Set from an inviteBookId page notice just before the tag 5 load reads it.
     */
    String bookId;
    /**
     * Reset to empty on each invite notice and sent that way with the invite request.
     */
    String inviteCode = "";
    /**
     * Pending web file-chooser callback, held from onShowFileChooser until the matching activity
     * result and then cleared so it is answered only once.
     */
    private ValueCallback filePathCallback;
    /**
     * Gallery request code for page-requested uploads; photoCallback checks it before reporting a
     * path.
     */
    private final int photoRequestCode = 1003;
    /**
     * Must match between startActivityForResult in onShowFileChooser and the check in
     * onActivityResult.
     */
    private final int fileChooserRequestCode = 10000;

    private void hideHalfWindow() {
        v_window_half.setVisibility(View.GONE);
    }

    /**
     * Maps the tapped row back to its menu item id: 0 opens the share window, 1 opens the current
     * url in an external app through ACTION_VIEW, and any other id is ignored.
     */
    private void onMoreItemSelected(List<MorePW.MenuItem2> menuItems, int position) {
        int id = menuItems.get(position).id;
        if (id == 0) {
            share();
        } else if (id == 1) {
            // 浏览器打开当前页面
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == fileChooserRequestCode) {
            if (null == filePathCallback)
                return;
            // A missing intent or any non-OK result answers the page with null, since the WebView
            // expects a reply even on cancel; for example RESULT_CANCELED gives
            // onReceiveValue(null).
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // 文件选择回调需要 Uri 数组
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            // Cleared after answering so a later result cannot reach a callback that has already
            // been answered.
            filePathCallback = null;
        }
    }

    /*
        分享本地图片
     */
    private void shareLocalImage(String imagePath, String title, String description, String url) {
        // Shares only a file that exists and is non-empty, so a failed or zero-byte download gives
        // a failure toast instead of an empty attachment.
        File file = new File(imagePath);
        if (file.exists() && file.length() > 0L)
            shareContent(title, description, url, Uri.fromFile(file));
        else
            ToastUtils.showToast(WebAppActivity.this, "分享失败!");
    }

    /*
         下载图片并分享
     */
    private void downloadImageAndShare(String imageURL, final String title, final String description, final String url) {
        // Runs on the worker thread started by handleShareIntent: the download blocks here, and
        // the chooser must then be started back on the UI thread.
        try {
            String dImageURL = imageURL;
            // The image URL is decoded once more before download; an empty value passes through
            // unchanged.
            if (!StringUtils.isEmpty(imageURL))
                dImageURL = URLDecoder.decode(imageURL);
            // A millisecond timestamp name gives each shared image its own file instead of
            // overwriting an earlier one.
            String fileName = System.currentTimeMillis() + ".jpg";
            String filePath = SdCardUtils.getImgPath(this, fileName);
            new ViewData(this).download(dImageURL, filePath, true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareLocalImage(filePath, title, description, url);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(() -> ToastUtils.showToast(WebAppActivity.this, "分享失败!"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /*
        检查是否是分享
    */
    private void handleShareIntent(Intent intent) {
        // Only a data URI whose path equals /share, in any letter case, triggers sharing; any
        // other intent is ignored. Title, description and url go on as raw query values, and
        // shareContent decodes them.
        Uri uri = intent.getData();
        if (uri != null && "/share".equalsIgnoreCase(uri.getPath())) {
            String title = uri.getQueryParameter("title");
            Log.d("Look", "title__: " + title);
            String description = uri.getQueryParameter("description");
            String url = uri.getQueryParameter("url");
            final String imageURL = uri.getQueryParameter("imageURL");
            // With an image URL the blocking download runs on a new thread; without one the text
            // share opens right away.
            if (!StringUtils.isEmpty(imageURL)) {
                new Thread() {
                    public void run() {
                        downloadImageAndShare(imageURL, title, description, url);
                    }
                }.start();
            } else
                shareContent(title, description, url, null);
        }
    }

    /**
     * Methods exposed to page scripts as nativeBridge. WebView calls them off the main thread, so
     * each posts its UI work with runOnUiThread.
     */
    public class NativeBridge {

        //这是一个注入到js的java方法  供js调用
        @JavascriptInterface
        public void jsMessageCustomer() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A logged-in user gets the support chat with the stored profile and a preset
                    // question; anyone else is sent to the sign-in screen.
                    if (ShiqiUtils.isLoggedIn(WebAppActivity.this)) {
                        ProfileBean profileBean = new AppRepository(WebAppActivity.this).getLocalProfile();
                        new AppRepository(WebAppActivity.this).openUdeskChat(profileBean, WebAppActivity.this, "【我要出版】我要出版发行我的作品，如何操作？");
                    } else
                        startActivity(new Intent(WebAppActivity.this, SignInOrSignUpActivity.class));
                }
            });
        }

        @JavascriptInterface
        public void noticeJsonToApp(final String jsonString) {
            // A null message is dropped before anything is posted.
            if (jsonString == null)
                return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String action = jsonObject.optString("action");
                        // Only the uploadimg action is handled: it records the page's slot index,
                        // -1 when absent, and opens the gallery for one image under
                        // photoRequestCode; parse errors are only logged.
                        if ("uploadimg".equalsIgnoreCase(action)) {
                            photoIndex = jsonObject.optInt("index", -1);
                            GalleryFinal.openGallery(photoRequestCode, 1, 1, false, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Opens the preview screen with a single-item photos list; an empty url does nothing.
     */
    private void openPhotoPreview(String url) {
        if (!TextUtils.isEmpty(url)) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(url);
            Intent intent = new Intent();
            intent.putExtra("photos", arrayList);
            intent.setClass(WebAppActivity.this, PhotoPreviewActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Called from onCreate and again after a login-success event, so each call re-registers every
     * listener and reloads the url. The loading dialog shown here is closed by page finish or by
     * 100% progress, whichever comes first.
     */
    private void initWebView(String url) {
        DialogUtils.showLoading(this, "");
        webView.setSupportClickImage(true);
        webView.setWebview(url);
        // Page scripts reach NativeBridge through the global name nativeBridge.
        webView.addJavascriptInterface(new NativeBridge(), "nativeBridge");

        // 添加js回调
        webView.setOnJsBridgeListener(new BaseXwalkView.OnJsBridgeListener() {

            // Answers page requests by calling page functions: night mode always gets false, the
            // controls query always gets true, and fonts get the locally stored list. Unknown
            // actions do nothing, and bad JSON is only logged.
            private void handleJsonAction(String jsonString) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String action = jsonObject.optString("action");
                    if ("getIsNightStatus".equalsIgnoreCase(action))
                        //是否开启夜间模式
                        WebViewUtils.callJs(webView, "setIsNightStatus(false)");
                    else if ("setFontFace".equalsIgnoreCase(action)) {
                        //发送字体配置数据到Web
                        List<FontFamily> fontFamilies = new AppRepository(WebAppActivity.this).getFontFamilies(false);
                        JSONArray jsonArray = new JSONArray();
                        for (FontFamily font : fontFamilies) {
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                if (!StringUtils.isEmpty(font.file_link)) {
                                    // A font's local name is the MD5 of its link plus the link's
                                    // extension, so only fonts already saved at that path as a
                                    // non-empty file are listed; the rest are skipped.
                                    String filePathFont = SdCardUtils.getFilePath(WebAppActivity.this, MD5.encode(font.file_link) + ShiqiUtils.getFileExtension(font.file_link));
                                    if (new File(filePathFont).length() > 0L) {
                                        jsonObject1.put("file_name", FileUtils.getFileName(filePathFont));
                                        jsonObject1.put("file_link", font.file_link);
                                        jsonObject1.put("local_link", "file://" + filePathFont);//本地文件
                                        jsonObject1.put("file_size", font.file_size);
                                        jsonObject1.put("file_type", font.file_type);
                                        jsonObject1.put("font_image", font.font_image);
                                        jsonObject1.put("font_name", font.font_name);
                                        jsonArray.put(jsonObject1);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        // The array goes inside single quotes as a JS string argument, so the page
                        // receives JSON text; two stored fonts give setFontFace('[{...},{...}]').
                        String args = "setFontFace('" + String.format("%s", jsonArray.toString()) + "')";
                        WebViewUtils.callJs(webView, args);
                    } else if ("showWebBookControls".equalsIgnoreCase(action))
                        //是否显示底部控制条
                        WebViewUtils.callJs(webView, "showWebBookControls(true)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNotice(final String type, final String value) {
                // 运行在UI线程中
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // openImage values are "url,source". The preview opens only when the url
                        // is non-empty and the source lacks for_app: "a.jpg,for_app" is ignored,
                        // while "a.jpg" alone has an empty source and opens.
                        boolean isOpenImage = "openImage".equals(type);
                        if (isOpenImage) {
                            //点击图片
                            String[] strings = value.split(",");
                            String sourceUrl = "";
                            if (strings.length > 0)
                                sourceUrl = strings[0];
                            Log.i("sourceUrl", sourceUrl);
                            String from = "";
                            if (strings.length > 1)
                                from = strings[1];
                            if (!TextUtils.isEmpty(sourceUrl) && !from.contains("for_app"))
                                openPhotoPreview(sourceUrl);
                        } else if ("inviteBookId".equals(type)) {
                            // The tag 5 load reads this id, sends the invite acceptance with the
                            // empty code, and reports through loadSuccess or loadFail.
                            bookId = value;
                            inviteCode = "";
                            LoadMgr.getInstance().load(WebAppActivity.this, WebAppActivity.this, true, 5);
                        }
                    }
                });
            }

            @Override
            public void onJsonNotice(String jsonString) {
                // Null JSON is dropped; other messages run on the UI thread because their handlers
                // call back into the web view.
                if (jsonString == null)
                    return;
                runOnUiThread(() -> handleJsonAction(jsonString));
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                //多次回调
                runOnUiThread(() -> {
                    if (TextUtils.isEmpty(title)) {
                        setCenterText(receivedTitle);
                        title = receivedTitle;
                    }
                });
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                WebAppActivity.this.filePathCallback = filePathCallback;
                Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentIntent.setType("*/*");
                startActivityForResult(Intent.createChooser(contentIntent, "选择图片"), fileChooserRequestCode);
                return true;
            }
        });

        // Progress is shown only through the loading dialog, which ProgressChangeClient closes at
        // 100.
        progressBar.setVisibility(View.GONE);//进度条
        webView.setXwalkViewUIClient(new ProgressChangeClient(this, webView));

        // link 浏览器下载
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimeType, contentLength) -> {
            // An empty URL is ignored; any other is opened with ACTION_VIEW instead of being saved
            // by the web view.
            if (!StringUtils.isEmpty(downloadUrl)) {
                Uri content_url = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                startActivity(intent);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Either this or ProgressChangeClient closes the dialog, whichever fires first.
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // URLs matching a fixed set of app-scheme and payment patterns go to openSchemeUrl
                // and never load in the view. If that throws, an http URL is opened externally and
                // any other is dropped, and true still stops loading. All other URLs get the
                // default handling.
                if (!StringUtils.isEmpty(url) && (url.startsWith("xhsdiscover://") || url.contains("platformapi/startApp") || url.contains("weixin://wap/pay?") || url.contains("shiqi://www.ixrevo.com")))
                    try {
                        ShiqiUtils.openSchemeUrl(url);
                        return true;
                    } catch (Exception e) {
                        if (url.startsWith("http")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            WebAppActivity.this.startActivity(intent);
                        }
                        e.printStackTrace();
                        return true;
                    }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
    }

    private void shareContent(String title, String description, String url, Uri imageUri) {
        if (!StringUtils.isEmpty(title))
            title = URLDecoder.decode(title);
        if (!StringUtils.isEmpty(description))
            description = URLDecoder.decode(description);
        if (!StringUtils.isEmpty(url))
            url = URLDecoder.decode(url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType("image/*");
            if (!StringUtils.isEmpty(description))
                intent.putExtra("sms_body", description);
            else if (!StringUtils.isEmpty(url))
                intent.putExtra("sms_body", url);
        } else
            intent.setType("text/plain");
        if (!StringUtils.isEmpty(description))
            intent.putExtra(Intent.EXTRA_TEXT, description);
        else if (!StringUtils.isEmpty(url))
            intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.putExtra(Intent.EXTRA_TITLE, (StringUtils.isEmpty(title)) ? "拾柒" : title);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Reads every launch extra before initWebView uses url. The posting shortcut stays visible
     * only for one fixed title, and a non-empty thumb starts the tag 1 download so share() can
     * attach a bitmap.
     */
    private void getIntentData() {
        url = getIntent().getStringExtra("url");
        thumb = getIntent().getStringExtra("thumb");
        shareUrl = getIntent().getStringExtra("share_url");
        shareDesc = getIntent().getStringExtra("share_desc");
        shareTo = getIntent().getStringArrayListExtra("shareTo");
        title = getIntent().getStringExtra("title");
        if (!"用户晒单".equals(title))
            postingImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(thumb))
            LoadMgr.getInstance().load(this, 1);
        // A launch intent carrying a /share URI is also handled at once.
        handleShareIntent(getIntent());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_webapp);
        // Registered here and unregistered in onDestroy; onEventMainThread receives the login and
        // photo-result events.
        EventBus.getDefault().register(this);
        webView = (BaseXwalkView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        postingImage = (ImageView) findViewById(R.id.go_posting_img);
        // The views must be found first, since getIntentData hides postingImage and initWebView
        // uses webView and progressBar.
        getIntentData();
        initWebView(url);
        // An empty intent title becomes "" so the first page title received can fill the header.
        if (!TextUtils.isEmpty(title))
            setCenterText(title);
        else
            title = "";
        postingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebAppActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    private void share() {
        // Falls back to the page url when no share URL was given. Each shareTo entry is put into
        // enabledChannels with its position, so [a, b] gives {a=0, b=1}; if shareTo is null, the
        // exception is caught and the map stays empty.
        String shareUrl = !TextUtils.isEmpty(this.shareUrl) ? this.shareUrl : this.url;
        shareWindow = new ShareWindow(this, 3, shareUrl, title, shareDesc, thumbBitmap);
        try {
            shareWindow.enabledChannels = new HashMap<String, Integer>();
            for (int i = 0; i < shareTo.size(); i++)
                shareWindow.enabledChannels.put(shareTo.get(i), i);
        } catch (Exception e) {
        }
        shareWindow.setImageUrl(thumb);
        shareWindow.show(false);
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        if (!TextUtils.isEmpty(url)) {
            List<MorePW.MenuItem2> items = new ArrayList<>();
            MorePW morePW = new MorePW(this);
            if (null != shareTo && shareTo.size() > 0)
                items.add(morePW.new MenuItem2(0, 0, "分享"));
            items.add(morePW.new MenuItem2(1, 0, "浏览器打开"));
            morePW.show(tv_right, items, 0);
            v_window_half.setVisibility(View.VISIBLE);
            morePW.setOnDismissListener(() -> hideHalfWindow());
            morePW.setOnItemClickListener(position -> onMoreItemSelected(items, position));
        }
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<RequestStatus> loadBean = new LoadBean<RequestStatus>();
        loadBean.tag = tag;
        if (tag == 1)
            try {
                String filePath = SdCardUtils.getImgPath(this, MD5.encode(thumb) + ".jpg");
                new ViewData(this).download(thumb, filePath, true);
                thumbBitmap = ImageUtil.getImage(filePath);
            } catch (Exception e) {
            }
        else if (tag == 5) {
            RequestStatus status = new BookModle(this).acceptBookInvite(bookId, inviteCode);
            loadBean.t = status;
            loadBean.isSucc = status.isSuccess;
        }
        return loadBean;
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // Only the invite load (tag 5) tells the user about failure: error code 52 with a message
        // shows that message in a confirm dialog, and anything else shows a generic toast.
        if (loadBean.tag == 5) {
            RequestStatus status = (RequestStatus) loadBean.t;
            if (status.err_code == 52 && !TextUtils.isEmpty(status.err_msg)) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", status.err_msg, "我知道了");
                confirmDialog.showDialog();
            } else
                ToastUtils.showToast(WebAppActivity.this, "接受失败！");
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        // After an accepted invite, the status payload holds the book id as a String, which opens
        // the group book detail screen.
        if (loadBean.tag == 5) {
            RequestStatus status = (RequestStatus) loadBean.t;
            Intent intent = new Intent(WebAppActivity.this, GroupBookDetailActivity.class);
            intent.putExtra("book_id", (String) status.t);
            ShiqiUtils.launchActivity(WebAppActivity.this, intent);
        }
    }

    /**
     * Slot index sent by the page with an uploadimg request and sent back with the chosen photo;
     * -1 when none was given.
     */
    int photoIndex = -1;
    /**
     * Sends the first selected image path to the page's upload function, but only for
     * photoRequestCode and a non-empty result; failures are ignored.
     */
    private GalleryFinal.OnHanlderResultCallback photoCallback =  new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<MediaItem> resultList) {
            if (resultList != null && resultList.size() > 0 && photoRequestCode == requestCode) {
                try {
                    String filePath = resultList.get(0).getPath();
                    WebViewUtils.callJs(webView, "window.JsBridge.UpLoadImg.imageFile(\'" + filePath + "\')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null)
            webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A login success rebuilds the web view for the same url. A resultPhotoArray event sends the
     * first resultPhotos entry with photoIndex to the page, so index 2 and path p give
     * imageFile(2,'p').
     */
    public void onEventMainThread(EventAction eventAction) {
        if ("com.ixrevo.android.login_success".equals(eventAction.action))
            initWebView(url);
        else if ("resultPhotoArray".equals(eventAction.action)) {
            Intent data = eventAction.intent;
            if (data != null && data.getExtras() != null) {
                Bundle bundle = eventAction.intent.getExtras();
                if (null != bundle) {
                    String resultPhoto = ((String[]) bundle.get("resultPhotos"))[0];
                    WebViewUtils.callJs(webView, "window.JsBridge.UpLoadImg.imageFile(" + photoIndex + ",'" + resultPhoto + "')");
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent replaces getIntent() for later reads, and then only its share handling
        // runs; the page is not reloaded.
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null)
            handleShareIntent(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers acts for every web view in the process, so timers stay paused until onResume
        // resumes them.
        MobclickAgent.onPause(this);
        if (webView != null)
            webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (webView != null)
            webView.resumeTimers();
    }

}

/*
 * A WebView subclass that loads a page with stored cookie, token and night-mode headers, serves
 * font and image requests from local files when it can, and exposes a JavaScript bridge named
 * JsBridge whose calls go to an OnJsBridgeListener. setWebview must run first. It creates the
 * image and download models, clears caches when the app version changed, applies settings,
 * installs ResourceViewClient and the console-logging Chrome client, and then loads. On a load
 * error, ResourceViewClient shows a bundled error page through the handler. After each finished
 * page it notifies the intercept listener and can inject script that reports image taps back
 * through the bridge. destroy and release both detach the view and tear it down.
 */
package com.ixrevo.myView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.ArticleDataModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseXwalkView extends WebView{
    OnJsBridgeListener jsBridgeListener;



    /**
     * Takes effect on the next onPageFinished, where this flag decides whether the image-tap
     * script is injected.
     */
    public void setSupportClickImage(boolean mSupportClickImage) {
        supportClickImage = mSupportClickImage;
    }
    /**
     * 设置是否支持点击JS插入的img标签显示图片查看器
     */boolean supportClickImage = false;
    boolean loadSmallPic;
    /**
     * Created in setWebview; shouldInterceptRequest uses it to map an image URL to a local file
     * path.
     */
    ArticleDataModel imageModel;
    /**
     * When false, image requests always go to the network; font interception is not affected.
     */
    private boolean useLocalPic = true;
    OnResourceClientListener resourceListener;


    public void setResourceClientlistener(OnResourceClientListener mResourceClientlistener) {
        resourceListener = mResourceClientlistener;
    }

    /**
     * setWebview installs a BaseXwalkViewUiClient here; calling this afterwards replaces it.
     */
    public void setXwalkViewUIClient(WebChromeClient baseXwalkViewUiClient) {
        this.setWebChromeClient(baseXwalkViewUiClient);
    }


    public void setOnJsBridgeListener(OnJsBridgeListener listener) {
        jsBridgeListener = listener;
    }

    public void setLoadSmallPic(boolean loadSmallPic) {
        this.loadSmallPic = loadSmallPic;
    }

    public void setUseLocalPic(boolean useLocalPic) {
        this.useLocalPic = useLocalPic;
    }

    public interface OnResourceClientListener {

    }

    /**
     * Called from ResourceViewClient.onPageFinished after every finished page load, before the
     * image-tap script is injected.
     */
    OnInterceptListener interceptListener;

    public void setOnInterceptListener(OnInterceptListener listener) {
        interceptListener = listener;
    }

    /**
     * 设置自定义客户端
     *
     * @param mResourceClient
     */
    public void setResrouceClient(WebViewClient mResourceClient) {
        // A client that is not a ResourceViewClient drops local font and image serving, the error
        // page and the post-load hooks.
        setWebViewClient(mResourceClient);
    }


    public interface OnInterceptListener {
        void onIntercept();
    }

    public BaseXwalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    public void pause() {
    }

    public void resume() {
    }


    /**
     * Routed to releaseView so destroy and release give the same teardown; WebView's own destroy
     * runs only at the end of it.
     */
    @Override
    public void destroy(){
        releaseView();
    }

    private void injectImageClickJs() {
        // Sets an onclick on every img present when the script runs. Each tap calls
        // JsBridge.noticeToApp with action openImage and the src and class name joined by a comma.
        // Images added to the page later get no handler.
        String font_js = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()      {          " +
                "window.JsBridge.noticeToApp(\'openImage\',this.src+','+this.className);" +
                "}  }})()";

        // Loading a javascript: URL evaluates the script in the current page instead of
        // navigating.
        loadUrl(font_js);
    }
    private void releaseView() {
        // The view is taken out of its parent first, because WebView destruction expects the view
        // to be out of the hierarchy.
        ViewParent vip = getParent();
        if (vip != null) {
            ViewGroup viewGroup = (ViewGroup) vip;
            viewGroup.removeView(this);
        }
        stopLoading();
        // JavaScript is switched off and child views removed before the native side is destroyed,
        // so no further script runs.
        getSettings().setJavaScriptEnabled(false);
        removeAllViews();
        super.destroy();
    }

    /**
     * Installed by setWebview: runs post-load hooks, shows the error page on load failures, and
     * serves cached fonts and images locally.
     */
    private class ResourceViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Fires on every finished page, including the error page loaded after a failure.
            if (interceptListener != null) {
                interceptListener.onIntercept();
            }
            if (supportClickImage) {
                injectImageClickJs();
            }
        }

       @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Posting to the handler moves the error-page load out of this callback; the message
            // number is not read.
            handler.sendEmptyMessage(0);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Runs on a WebView background thread for each request; falling through to super
            // returns null, so WebView fetches the resource normally.
            String path = request.getUrl().getPath();
            // Requests with no path, requests made before the application is registered, and paths
            // that already point at the SD card root are all left to WebView.
            if(StringUtils.isEmpty(path)) return super.shouldInterceptRequest(view,request);
            if(Ioc.getIoc().getApplication()==null) return super.shouldInterceptRequest(view,request);
            if (path.startsWith(SdCardUtils.getSDRoot())) return super.shouldInterceptRequest(view, request);
            String newUrl = "";
            if (path.startsWith("http") || path.startsWith(SdCardUtils.getSDRoot())) {
                newUrl = path;
            } else {
                newUrl = "https://" + request.getUrl().getHost() + path;
            }
            //加载本地字体
            WebResourceResponse resourceResponse = null;
                try {
                    // A font is cached under the MD5 of its URL plus its suffix. If that file is
                    // missing or empty, a ttf version of the same URL already on disk is used
                    // instead. Otherwise the original URL is downloaded to the original path.
                    if(newUrl.contains("font")&&ShiqiUtils.isFontFile(newUrl)){
                        //字体文件
                        String fileEnd = FileUtils.getFileExtension(newUrl);//url后缀名
                        String localPath = SdCardUtils.getFilePath(BaseXwalkView.this.getContext(), MD5.encode(newUrl) + ShiqiUtils.getUrlSuffix(newUrl));
                        File file = new File(localPath);
                        if(!file.exists()||file.length()==0){
                            String ttfUrl = newUrl.replace(fileEnd, "ttf");
                            String ttfFileName = MD5.encode(ttfUrl)+ShiqiUtils.getUrlSuffix(ttfUrl);
                            String ttfLocalPath = SdCardUtils.getFilePath(BaseXwalkView.this.getContext(), ttfFileName);
                            File ttfFile = new File(ttfLocalPath);
                            if(ttfFile.exists()&&ttfFile.length()>0){
                                file = ttfFile;
                                localPath = ttfLocalPath;
                                fileEnd = FileUtils.getFileExtension(ttfUrl);
                            }
                        }
                        // Because existence is checked again afterwards, a response is built only
                        // if the file is present and non-empty once the download call returns;
                        // otherwise the request falls through.
                        if(!file.exists()||file.length()==0) viewData.download(newUrl,localPath,true);
                        if (file.exists() && file.length() > 0) {
                            FileInputStream is = new FileInputStream(localPath);
                            // The MIME type is built from the extension, so woff gives
                            // application/x-font-woff.
                            resourceResponse = new WebResourceResponse("application/x-font-"+fileEnd, "UTF-8", is);
                            Map<String, String> responseHeaders = resourceResponse.getResponseHeaders();
                            // The response may carry no header map, so one is created before the
                            // cross-origin headers are added that let pages from the fixed allowed
                            // origin use the font.
                            if (responseHeaders == null) {
                                responseHeaders = new HashMap<String, String>();
                            }
                            responseHeaders.put("Access-Control-Allow-Origin", "https://www.ixrevo.com");
                            responseHeaders.put("Access-Control-Allow-Methods", "GET,POST,OPTIONS");
                            resourceResponse.setResponseHeaders(responseHeaders);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }




            //加载本地图片
            if(useLocalPic&& resourceResponse == null&& (ShiqiUtils.isImageUrl(newUrl)||newUrl.contains(ShiqiUtils.getImageHost()))) {
                try {
                    Pattern pattern = Pattern.compile("/\\w$");
                    Matcher matcher = pattern.matcher(newUrl);
                    String urltmp;
                    if (matcher.find()) {
                        urltmp = newUrl.substring(0, newUrl.length() - 2);
                    } else {
                        urltmp = newUrl;
                    }
                    // An empty lookup result, or a missing or empty file, sends the request to the
                    // network.
                    String local_path = imageModel.getMediaShowPath(urltmp);
                    if (!StringUtils.isEmpty(local_path)) {
                        File file = new File(local_path);
                        if (file.exists() && file.length() > 0) {
                            FileInputStream is = new FileInputStream(file);
                            resourceResponse = new WebResourceResponse("image/*", "UTF-8", is);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (resourceResponse != null) {
                return resourceResponse;
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view,url);
        }

    }


    /**
     * Created in setWebview and used only to download fonts that are missing from the local cache.
     */
    ViewData viewData;
    /**
     * Returns the installed versionCode as text, or an empty string if the application or package
     * lookup throws; setWebview turns that empty case into -1.
     */
    public String getAppVersionCode() {
        String pkName = this.getContext().getPackageName();
        String versionCode = "";
        try {
            versionCode = Integer.toString(Ioc.getIoc().getApplication().getPackageManager().getPackageInfo(pkName, 0).versionCode);
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Same lookup as getAppVersionCode but returns versionName, which page script reads through
     * JsBridge.getVersion.
     */
    public String getAppVersionNumber() {
        String pkName = this.getContext().getPackageName();
        String versionCode = "";
        try {
            versionCode = Ioc.getIoc().getApplication().getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Exposed to page script as window.JsBridge. Only methods marked JavascriptInterface are
     * callable, and they run on a WebView background thread, so listener callbacks arrive off the
     * main thread.
     */
    public class JsBridgeInterface {
        @JavascriptInterface
        public void start() {
            Logger.error("tag", "-----------start");
        }

        @JavascriptInterface
        public void noticeJsonToApp(String json) {
            if (jsBridgeListener != null) {
                jsBridgeListener.onJsonNotice(json);
            }
        }

        @JavascriptInterface
        public void noticeToApp(String str, String jsonStr) {
            Logger.error("tag", "-----------" + str);
            if (jsBridgeListener != null) {
                jsBridgeListener.onNotice(str, jsonStr);
            }
        }

        @JavascriptInterface
        public void ready() {
            Logger.error("tag", "-----------onready");
        }

        @JavascriptInterface
        public String getVersion() {
            return  getAppVersionNumber();
        }

    }

    /**
     * Creates the models the resource client needs, installs that client and the Chrome client,
     * and loads url with headers built from stored preferences.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebview(String url) {

        imageModel = new ArticleDataModel(getContext());
        viewData = new ViewData(getContext());

        // The cache is wiped when the stored version differs from the installed one or a clear was
        // requested. Stored 0 with installed 12 clears once and stores 12, so later calls skip
        // this; an unreadable version is stored and compared as -1.
        boolean isClickClearCache = (boolean) SpUtils.get(this.getContext(),"isClickClearCache",false);
        int versionCode = (int)SpUtils.get(this.getContext(), "versionischange", 0);
        int localVersionCode = StringUtils.isEmpty(getAppVersionCode())?-1:Integer.valueOf(getAppVersionCode());
        if(localVersionCode!=versionCode||isClickClearCache) {
            SpUtils.put(this.getContext(), "isClickClearCache", false);
            versionCode = localVersionCode;
            SpUtils.put(this.getContext(), "versionischange", versionCode);
            clearCache(true);
            clearFormData();
            clearMatches();
        }

        WebSettings settings = getSettings();
        // The stored cookie string is written into CookieManager and also sent as a Cookie header
        // on this load.
        String cookie = ((String) SpUtils.get(BaseXwalkView.this.getContext(), "Cookie", ""));
        boolean night_mode = (boolean) SpUtils.get(BaseXwalkView.this.getContext(), "screen_light_toggle", false);//夜间模式
        syncCookies(url, cookie);
        headers.put("Cookie", cookie);
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Headers", "X-Requested-With");
        headers.put("Access-Control-Allow-Methods", "GET,POST,OPTIONS");
        // night_model carries 1 or 0 from the screen_light_toggle preference, so the page can pick
        // its theme.
        headers.put("night_model", night_mode ? "1" : "0");
        String token = (String) SpUtils.get(this.getContext(), "token", "");
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", token);
        }
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Overview-mode layout is applied only on Wi-Fi; on other networks the page keeps the
        // default viewport handling.
        if (NetWorkUtils.isNetWork(this.getContext()) && NetworkUtils.isWifi(this.getContext())) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);     // 缩放至屏幕的大小
        }
        settings.setStandardFontFamily("");
        settings.setTextZoom(100);//防止字体随着系统的变化而变化
        // Enable JavaScript
        settings.setJavaScriptEnabled(true);
        // The name must stay JsBridge, because the injected image script calls
        // window.JsBridge.noticeToApp.
        addJavascriptInterface(new JsBridgeInterface(), "JsBridge");

        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        // File and content URLs such as the bundled error page may load, but scripts in file pages
        // get no access to other files or origins.
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content, such as images.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A fixed app suffix is appended to the stored user agent string.
        settings.setUserAgentString((String) SpUtils.get(BaseXwalkView.this.getContext(), "userAgent", "") + "/com.ixrevo.client");
        setResrouceClient(new ResourceViewClient());
        setXwalkViewUIClient(new BaseXwalkViewUiClient(BaseXwalkView.this));

        // These headers go only with this initial request; subresources and later navigations
        // don't carry them, which is why the cookie is also synced into CookieManager.
        loadUrl(url, headers);

    }

    /**
     * Returning false lets Handler fall through to its own handleMessage, which does nothing here.
     */
    private boolean handleLoadError(Message message) {
        loadUrl("file:///android_asset/error.html");
        return false;
    }

    /**
     * Bound to the looper of the thread that constructs the view, normally the main thread, so
     * handleLoadError runs there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return handleLoadError(msg);
        }
    });
    /**
     * Extra request headers filled in by setWebview; a key set on one call stays in the map for
     * later calls unless it is overwritten.
     */
    Map<String, String> headers = new HashMap<String, String>();

    @SuppressWarnings("deprecation")
    private void syncCookies(String url, String value) {
        // Below API 21, CookieSyncManager must exist before CookieManager is used, and sync writes
        // changes to storage; from API 21 on, flush does that.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < 21) {
            CookieSyncManager.createInstance(Ioc.getIoc().getApplication());
        }
        CookieManager sCookieManager = CookieManager.getInstance();
        sCookieManager.setAcceptCookie(true);
        // Existing session cookies are cleared before the stored ones are written.
        if (currentapiVersion < 21) {
            sCookieManager.removeSessionCookie();
        } else {
            sCookieManager.removeSessionCookies(null);
        }
        if (!StringUtils.isEmpty(value)) {
            // setCookie takes one cookie per call, so each semicolon-separated piece is set
            // separately: a=1;b=2 gives two calls.
            String[] cookies = value.split(";");
            for(int i = 0;i<cookies.length;i++){
                String cookie = cookies[i];
                sCookieManager.setCookie(".ixrevo.com", cookie);
            }
        } else {
            sCookieManager.setCookie(".ixrevo.com", "");
        }

        if (Build.VERSION.SDK_INT < 21)
            CookieSyncManager.getInstance().sync();
        else {
            sCookieManager.flush();
        }
    }


    /**
     * Returns text/plain when mUrl is null or reading throws, otherwise the MIME metadata, which
     * is null if the media has none; the retriever is released in every case.
     */
    public static String getVideoMimeType(String mUrl) {
        String type = "text/plain";
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (mUrl != null) {
                retriever.setDataSource(mUrl);
                type = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            }
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return type;
    }


    /**
     * 自定义 ResrouceClient
     */
    public class DefaultResourceViewClient extends ResourceViewClient {

    }

    /**
     * Logs every console message and appends ERROR-level ones, with line and source, to
     * webview.txt; returning the super result keeps WebView's default handling.
     */
    class ConsoleChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
            Logger.error("tag","console="+consoleMessage.message()+"="+consoleMessage.lineNumber()+"="+consoleMessage.sourceId()+"-="+consoleMessage.messageLevel());
            if (android.webkit.ConsoleMessage.MessageLevel.ERROR==consoleMessage.messageLevel()) {
                Logger.writeLogFile(BaseXwalkView.this.getContext(), "webview.txt", consoleMessage.lineNumber() + " = " + consoleMessage.sourceId() + " = " + consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * 自定义 UIClient
     */
    public class DefaultChromeClient extends ConsoleChromeClient {
    }

    /**
     * Calls come from JsBridgeInterface on the bridge thread: onNotice for an action with a
     * payload, onJsonNotice for a single JSON string.
     */
    public interface OnJsBridgeListener {
        void onNotice(String action,String json);
        void onJsonNotice(String json);
    }


    /**
     * Same teardown as destroy.
     */
    public void release() {
        releaseView();
    }


}

/*
 * Extends the rich-text editor view. Once the editor page reports it has loaded, initEditor sets
 * up the WebView settings, colours and music assets, then asks LoadMgr for the font list under tag
 * 2. loading fetches the fonts from AppRepository into a shared field, and loadSuccess registers
 * each font whose downloaded file is on disk and not empty. A nested WebViewClient answers media
 * requests from a locally cached copy when one exists and falls back to the normal request
 * otherwise.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.config.Constants;

import cn.udesk.R;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.richeditor.view.EditWalkView;
import com.ixrevo.Utils.CharFilterUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.model.impl.ArticleDataModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class BaseEditXwalkView extends EditWalkView implements LoadMgr.LoadListener {
    /**
     * Height recorded when the editor page finishes loading.
     */
    public int viewHeight;
    /**
     * Written by loading and read by loadSuccess for tag 2, so loadSuccess relies on loading
     * having run first.
     */
    List<FontFamily> fontFamilies;
    Context context;

    public void initEditor() {
        // The caching client is installed first so that the page's later media requests can be
        // served from local files.
        setWebViewClient(new CacheWebViewClient());
        WebSettings settings = getSettings();
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // File access stays on for local media, but pages loaded from file URLs may not reach
        // other origins.
        settings.setAllowUniversalAccessFromFileURLs(false);
        setEditorFontSize(14);
        setEditorFontColor(getResources().getColor(R.color.title));
        setBackgroundColor(getResources().getColor(com.ixrevo.android.R.color.app_bg));
        // After 500 ms the edit background is set from the screen_light_toggle preference: app_bg
        // when it is true, and white otherwise. The preference counts as false when it is unset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isDarkNightMode = (Boolean) SpUtils.get(getContext(), "screen_light_toggle", false);
                setEditBGColor(isDarkNightMode ? getResources().getColor(com.ixrevo.android.R.color.app_bg) : getResources().getColor(com.ixrevo.android.R.color.white));
            }
        }, 500);
        // The screen width and height in pixels are passed to initMusicConfig together with the
        // music asset constants.
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        initMusicConfig(Constants.MusicAssets.musicPlayImage, Constants.MusicAssets.musicPlayImageAlt, Constants.MusicAssets.musicAnimation, "",width,height);

        // Requests the font list. Tag 2 is the only tag that loading and loadSuccess handle.
        LoadMgr.getInstance().load(this, 2);
    }

    /**
     * Turns the book's theme styling in the editor page on or off.
     */
    public void setThemeEnabled(boolean enable) {
        runScript("javascript:enableTheme(" + enable + ")");
    }

    @Override
    public String getHtml() {
        // Callers always get the editor's HTML after it has passed through the character filter.
        return CharFilterUtils.filter(super.getHtml());
    }


    public BaseEditXwalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    protected void onEditorLoaded() {
        super.onEditorLoaded();

        // initEditor runs each time the editor page reports it has loaded, after the view's height
        // is recorded.
        viewHeight = getHeight();
        initEditor();
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        if (loadBean.tag == 2) {
            for (FontFamily fontFamily : fontFamilies) {
                try {
                    if (!StringUtils.isEmpty(fontFamily.file_link)) {
                        // The font file is looked up under the same MD5-plus-extension name used
                        // for cached downloads. File.length returns 0 for a missing file, so only
                        // fonts already on disk are added.
                        String filePath = SdCardUtils.getFilePath(getContext(), MD5.encode(fontFamily.file_link) + ShiqiUtils.getFileExtension(fontFamily.file_link));
                        File file =new File(filePath);
                        long fileSize=file.length();
                        if(fileSize>0)
                            addFontFamily(String.format("%s", fontFamily.font_name), String.format("%s", filePath));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        if (tag == 2) {
            AppRepository appRepository = new AppRepository(getContext());
            // The false argument is passed through unchanged, and success is reported whatever
            // list comes back.
            fontFamilies = appRepository.getFontFamilies(false);
            loadBean.isSucc = true;
        }
        return loadBean;
    }

    private class CacheWebViewClient extends EditorWebViewClient {

        /**
         * Media cache lookups go through this model, which is created with the view's context when
         * the client is built.
         */
        ArticleDataModel cache=new ArticleDataModel(getContext());

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            //图片需要判断本地是否有缓存


            String url=request.getUrl().getPath();
            // Only the URL's path is used. Empty paths, and paths already under the SD card root,
            // go to the default handling.
            if(StringUtils.isEmpty(url)){
                return super.shouldInterceptRequest(webView,request);
            }

            boolean isLocal=url.startsWith(SdCardUtils.getSDRoot());
            if(isLocal){
                return super.shouldInterceptRequest(webView,request);
            }

            WebResourceResponse response = null;

            if(!url.startsWith("http")&&!url.startsWith(SdCardUtils.getSDRoot())) {
                url = "https://" + request.getUrl().getHost() + url;
            }

            String localUrl=cache.getMediaShowPath(url);

            if(!StringUtils.isEmpty(localUrl)){
                File localFile=new File(localUrl);
                if(localFile.exists()&&localFile.length()>0){
                    try {
                        FileInputStream fis = new FileInputStream(localUrl);
                        String mimeType=null;
                        // Image URLs get a wildcard image type. Other URLs use their own type, and
                        // if that is empty the type is worked out from the local file as video.
                        if(ShiqiUtils.isImageUrl(url)){
                            mimeType="image/*";
                        }else{
                            mimeType = ShiqiUtils.getMimeType(url) ;
                        }
                        if(StringUtils.isEmpty(mimeType)){
                            mimeType = BaseXwalkView.getVideoMimeType(localUrl) ;
                        }
                        // The open stream is handed to the WebView through the response. A missing
                        // file leaves response null, and the request falls back to the default
                        // handling.
                        response = new WebResourceResponse(mimeType,"UTF-8", fis);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(response!=null){
                return response;
            }

            return super.shouldInterceptRequest(webView,request);
        }



    }
}

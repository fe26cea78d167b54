package com.landenix.richeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landenix.richeditor.R;
import com.landenix.richeditor.bridge.BridgeListener;
import com.landenix.richeditor.bridge.JsBridge;
import com.landenix.richeditor.util.BitmapUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 编辑器视图
 *
 */
public class EditWalkView extends WebView {

    /**
     * 类型
     */
    public enum Type {
        /**
         * handleStateUrl compares these names against the upper-cased state text, and a type
         * counts when its name appears anywhere in that text.
         */
        BOLD,
        ITALIC,
        SUBSCRIPT,
        SUPERSCRIPT,
        STRIKETHROUGH,
        UNDERLINE,
        H1,
        H2,
        H3,
        H4,
        H5,
        H6
    }

    /**
     * 当页面装入时
     *
     *
     */
    public interface OnInitialLoadListener {

        /**
         * 初始装载
         *
         * @param isReady 是否准备
         */
        void onInitialLoad(boolean isReady);
    }

    /**
     * 当文本改变时
     *
     *
     */
    public interface OnTextChangeListener {
        /**
         * 文本改变
         *
         * @param text 文本
         */
        void onTextChanged(String text);

        /**
         * 标题改变事件
         *
         * @param title 改变后新标题
         */
        void onTitleChanged(String title);
    }

    /**
     * 当状态改变时
     *
     *
     */
    public interface OnDecorationChangeListener {
        /**
         * 改变事件
         *
         * @param text  文本
         * @param types 改变类型
         */
        void onDecorationChanged(String text, List<Type> types);
    }

    /**
     * Only EditorWebViewClient.onPageFinished sets this. While it is false, runScript keeps
     * re-posting scripts instead of running them.
     */
    private boolean pageLoaded = false;

    private OnTextChangeListener textChangeListener;
    private OnDecorationChangeListener decorationChangeListener;
    private OnInitialLoadListener initialLoadListener;

    /**
     * setEdit also overwrites this, and onPageFinished applies it to the page again after every
     * load.
     */
    public boolean editable = false;
    private String html;
    /*编辑器最小高度*/
    private int minHeight = 30;

    public EditWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When the attribute is absent, isEdit from the web_editor styleable defaults to false.
        TypedArray style = context.getTheme().obtainStyledAttributes(attrs, R.styleable.web_editor, 0, 0);
        //得到配置的编辑模式
        editable = style.getBoolean(R.styleable.web_editor_isEdit, false);

        //初始化WebView
        initWebSettings();
        //加载编辑器h5
        loadUrl("file:///android_asset/editor/editor.html");
        //设置编辑状态
        setEdit(editable);

        // setEdit above runs its script at once, before the page has finished loading, so
        // onPageFinished applies editable again. The gravity scripts below are instead queued
        // until the page is ready.
        applyGravity(context, attrs);

        style.recycle();
    }

    /**
     * 初始化WebView
     */
    private void initWebSettings() {
        //设置WebView属性
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setStandardFontFamily("");
        // Text zoom is fixed at 100 percent so the system font scale does not resize editor text.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }
        // Scripting must stay on, because every editor command is a JavaScript call.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);

        // The client comes from an overridable factory. It must stay an EditorWebViewClient whose
        // onPageFinished runs; otherwise pageLoaded stays false and queued scripts retry
        // indefinitely.
        setWebViewClient(createWebViewClient());
    }

    //状态通知
    private void handleStateUrl(String text) {

        String newState = text.replaceFirst("re-state://", "").toUpperCase(Locale.ENGLISH);
        List<Type> types = new ArrayList<Type>();

        // The loop walks the enum in order, so the list follows the Type declaration order, not
        // the order in the string.
        for (Type type : Type.values()) {
            if (TextUtils.indexOf(newState, type.name()) != -1) {
                types.add(type);
            }
        }

        if (decorationChangeListener != null) {
            decorationChangeListener.onDecorationChanged(newState, types);
        }
    }

    /**
     * 设置xml中布局地方法。
     *
     * @param context
     * @param attrs
     */
    private void applyGravity(Context context, AttributeSet attrs) {
        // Only android:gravity is read. Its default of -1 matches no case, so no alignment script
        // is sent when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.gravity});
        int gravity = a.getInt(0, -1);
        // Only exact values match. A combined gravity such as LEFT|TOP (3|48 = 51) equals no case
        // and is ignored, while CENTER sends both a vertical and a horizontal alignment.
        switch (gravity) {
            case Gravity.LEFT:
                runScript("javascript:RE.setTextAlign(\"left\")");
                break;
            case Gravity.RIGHT:
                runScript("javascript:RE.setTextAlign(\"right\")");
                break;
            case Gravity.TOP:
                runScript("javascript:RE.setVerticalAlign(\"top\")");
                break;
            case Gravity.BOTTOM:
                runScript("javascript:RE.setVerticalAlign(\"bottom\")");
                break;
            case Gravity.CENTER_VERTICAL:
                runScript("javascript:RE.setVerticalAlign(\"middle\")");
                break;
            case Gravity.CENTER_HORIZONTAL:
                runScript("javascript:RE.setTextAlign(\"center\")");
                break;
            case Gravity.CENTER:
                runScript("javascript:RE.setVerticalAlign(\"middle\")");
                runScript("javascript:RE.setTextAlign(\"center\")");
        }
        a.recycle();
    }


    private void handleCallbackUrl(String text) {
        // The prefix is stripped from the decoded URL. The remainder becomes the cached html and
        // is also passed to onTitleChanged.
        String newState = text = text.replaceFirst("re-callback://", "");

        this.html = text;

        if (textChangeListener != null) {
            textChangeListener.onTitleChanged(newState);
        }
    }

    private String toHexColor(int color) {
        // Drops alpha and pads the value to six hex digits. For example, 0xFF3366CC becomes
        // "#3366CC" and 0xFF becomes "#0000FF".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Prepares a value for use inside a single- or double-quoted JavaScript string literal:
     * backslashes, quotes and line breaks get backslash escapes. A null value becomes the text
     * "null", and it's becomes it\'s.
     */
    private static String escapeJs(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>' || c == '%') {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }


    /**
     * 析构方法
     */
    public void destroyEditor() {
        // Has the same effect as destroy and onDestroy: the WebView itself is destroyed, and the
        // view should not be used afterwards.
        super.destroy();
    }


    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        runScript("javascript:scrollToTop() ");
    }

    /**
     * 居中
     */
    public void justifyCenter() {
        runScript("javascript:RE.setJustifyCenter();");
    }

    /**
     * 居左
     */
    public void justifyLeft() {
        runScript("javascript:RE.setJustifyLeft();");
    }

    /**
     * 居右
     */
    public void justifyRight() {
        runScript("javascript:RE.setJustifyRight();");
    }

    /**
     * 设置类型Bold
     */
    public void setBold() {
        runScript("javascript:RE.setBold();");
    }

    /**
     * 设置斜体
     */
    public void setItalic() {
        runScript("javascript:RE.setItalic();");
    }

    /**
     * 设置删除线
     */
    public void setStrikeThrough() {
        runScript("javascript:RE.setStrikeThrough();");
    }

    /**
     * 设置下划线
     */
    public void setUnderline() {
        runScript("javascript:RE.setUnderline();");
    }

    /**
     * 重置编辑器滚动位置
     */
    public void resetScroll() {
        // Both offsets are set to 0 so the reset applies whichever element is the one that
        // scrolls.
        runScript("javascript:document.body.scrollTop=document.documentElement.scrollTop=0");
    }

    /**
     * 析构方法
     */
    @Override
    public void destroy() {
        super.destroy();
    }


    public void addFontFamily(String fontName, String fontPath) {
        // Both arguments are escaped and quoted, so a name that contains a quote still stays a
        // single argument.
        runScript("javascript:addFontFamily('" + escapeJs(fontName) + "','" + escapeJs(fontPath) + "')");
    }

    /**
     * 获得HTML
     *
     * @return HTML
     */
    public String getHtml() {
        return html;
    }


    /**
     * 得到图片音频，视频数量
     */
    public void getImgAudioVideoCount() {
        // runScript passes no callback, so this method discards whatever value the script returns.
        runScript("javascript:getImgAudioVideoCount()");
    }


    /**
     * 获得页面高度
     */
    public void getWebHeight() {
        runScript("javascript:getWebHeight()");
    }

    /**
     * 获得页面宽度
     */
    public void getWebWidth() {
        runScript("javascript:getWebWidth()");
    }


    /**
     * 修改样式 按钮变化
     *
     * @param key   字段
     * @param value 值
     * @param flag  true加上也，false去除
     */
    public void controlByKey(String key, String value, boolean flag) {
        // flag is written as a bare true or false, while key and value go in as escaped strings,
        // e.g. controlBykey('color','red',true).
        runScript("javascript:controlBykey('" + escapeJs(key) + "','" + escapeJs(value) + "'," + flag + ")");
    }

    /**
     * 创建设置 WebViewClient 对象
     *
     * @return EditorWebViewClient 对象
     */
    protected EditorWebViewClient createWebViewClient() {


        // Subclasses may return a subclass here, but it must keep the page-load handling that sets
        // pageLoaded.
        return new EditorWebViewClient();
    }

    /**
     * 使标题是否可以编辑
     *
     * @param enable 编辑
     */
    public void enableEditTitle(boolean enable) {
        runScript("javascript:enableEditTtitle(" + enable + ")");
    }

    /**
     * 执行脚本
     *
     * @param contents 内容
     */
    protected void runScript(final String contents) {

        // Passes no callback, so the script's result is dropped.
        runScriptWhenReady(contents, null);
    }

    /**
     * 加载脚本，页面未加载完成时100毫秒后重试
     *
     * @param contents 内容
     * @param callback 回调接口
     */
    protected void runScriptWhenReady(final String contents, final ValueCallback callback) {
        // Each check that finds the page not yet loaded posts the same script again 100 ms later,
        // with no limit on attempts. The retry goes through runScript, so a callback given here is
        // used only when the page is already loaded.
        if (this.pageLoaded) {
            this.executeScript(contents, callback);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    runScript(contents);
                }
            }, 100);
        }
    }


    /**
     * WebViewClient
     *
     * @return EditorWebViewClient 对象
     */
    public class EditorWebViewClient extends WebViewClient {

        public EditorWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // This is true only for the editor asset URL itself, compared case-insensitively. Any
            // other page finishing sets it back to false, and scripts sent after that wait again.
            pageLoaded = url.equalsIgnoreCase("file:///android_asset/editor/editor.html");

            // Called on every page finish, so the listener can receive false.
            if (initialLoadListener != null) {
                initialLoadListener.onInitialLoad(pageLoaded);
            }

            if (pageLoaded) {

                // This subclass hook runs only for the editor page, after pageLoaded is set, so
                // runScript calls made inside it run at once; setEdit then runs after every
                // finish.
                onEditorLoaded();
            }
            //加载是否编辑状态
            setEdit(editable);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String decode;

            try {
                decode = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return false;
            }

            // The prefix check runs on the raw URL. Returning true cancels the navigation, so
            // these URLs only carry messages.
            if (TextUtils.indexOf(url, "re-callback://") == 0) {
                handleCallbackUrl(decode);
                return true;
            }
            if (TextUtils.indexOf(url, "re-state://") == 0) {
                handleStateUrl(decode);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    /**
     * 设置页面聚焦
     */
    public void focusEditor() {
        // Gives the native view focus at once; the page-side focus call waits until the page has
        // loaded.
        requestFocus();
        runScript("javascript:RE.focus();");
    }


    /**
     * 音乐配置
     *
     * @param playIcon    播放图标
     * @param pauseIcon   暂停图标
     * @param playingIcon 播放中图标
     * @param playUrl     播放地址
     * @param isPlay      是否播放
     * @param mediaUrlKey 未使用
     */
    public void initMusicConfig(String playIcon, String pauseIcon, String playingIcon, String playUrl, int isPlay, int mediaUrlKey) {
        // isPlay goes in as a bare number and the four strings as escaped, quoted arguments.
        runScript("javascript:initMusicConfig('" + escapeJs(playIcon) + "','" + escapeJs(pauseIcon) + "','" + escapeJs(playingIcon) + "','" + escapeJs(playUrl) + "'," + isPlay + ")");
    }


    /**
     * @param audioBlocksJson 音频块的 JSON 数组
     */
    public void insertArticleMRLayouts(String audioBlocksJson) {
        // The JSON text is passed as a quoted string, not as an object literal, so the page
        // receives it as a string.
        runScript("javascript:insertArticleMRLayouts('" + escapeJs(audioBlocksJson) + "')");
    }

    /**
     * 插入添加HTML
     *
     * @param html Html片断
     */
    public void insertHtml(String html) {
        // prepareInsert is sent first, as a separate script, ahead of the insert itself.
        runScript("javascript:RE.prepareInsert();");
        // The HTML is escaped only for the single-quoted script literal; its markup reaches the
        // page unchanged.
        runScript("javascript:RE.insertHTML('" + escapeJs(html) + "');");
    }


    /**
     * 插入添加图片
     *
     * @param url 图片地址
     * @param alt URL地址
     */
    public void insertImage(String url, String alt) {
        runScript("javascript:RE.prepareInsert();");
        runScript("javascript:RE.insertImage('" + escapeJs(url) + "', '" + escapeJs(alt) + "');");

    }

    @Override
    public void setBackground(Drawable background) {
        // Converts the drawable to a bitmap, inlines it as a base64 data URI labelled as PNG
        // inside a CSS url(), and frees the bitmap right after encoding. super is not called, so
        // the native view background is not set here.
        Bitmap bitmap = BitmapUtil.drawableToBitmap(background);
        String base64 = BitmapUtil.bitmapToBase64(bitmap);
        bitmap.recycle();
        String dataUriPrefix = "data:image/png;base64,";

        runScript("javascript:RE.setBackgroundImage('url(" + dataUriPrefix + base64 + ")');");
    }

    @Override
    public void setBackgroundColor(int color) {
        // Unlike setEditBGColor, this colours the native WebView, not the page.
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Works like setBackground(Drawable), but decodes the bitmap from a resource id first.
        Bitmap bitmap = BitmapUtil.decodeResource(getContext(), resid);
        String base64 = BitmapUtil.bitmapToBase64(bitmap);
        bitmap.recycle();

        String dataUriPrefix = "data:image/png;base64,";
        runScript("javascript:RE.setBackgroundImage('url(" + dataUriPrefix + base64 + ")');");
    }

    /**
     * 添加到工具图书中的书名
     *
     * @param name 书名
     */
    public void setBookName(String name) {
        runScript("javascript:setBookName('" + escapeJs(name) + "')");
    }

    /**
     * 设置编辑模式
     *
     * @param flag 是否可编辑
     */
    public void setEdit(boolean flag) {
        this.editable = flag;
        // Runs at once through evaluateScript rather than being queued; the stored flag is what
        // onPageFinished applies again after loading.
        evaluateScript("setEdit(" + flag + ")");
    }

    /**
     * 编辑器背景
     *
     * @param color 颜色
     */
    public void setEditBGColor(int color) {
        runScript("javascript:RE.setEditBGColor('" + toHexColor(color) + "');");
    }

    /**
     * 设置编辑器背景颜色
     *
     * @param color 颜色
     */
    public void setEditorBackgroundColor(int color) {
        // Goes through setBackgroundColor, so it sets the native view colour and sends no script.
        setBackgroundColor(color);
    }

    /**
     * 设置编辑块样式字体颜色
     *
     * @param color 颜色
     */
    public void setEditorFontColor(int color) {
        runScript("javascript:RE.setBaseTextColor('" + toHexColor(color) + "');");
    }

    /**
     * 设置编辑器字体大小
     *
     * @param px px数
     */
    public void setEditorFontSize(int px) {
        // px is sent as a CSS length, e.g. 16 becomes '16px'.
        runScript("javascript:RE.setBaseFontSize('" + px + "px');");
    }

    /**
     * 设置编辑器高
     *
     * @param px dp中的数字转为px
     */
    public void setEditorHeight(int px) {
        // The number is used as CSS px exactly as given; no dp conversion happens here, so callers
        // must convert first.
        runScript("javascript:RE.setHeight('" + px + "px');");
    }

    /**
     * 设置编辑器宽
     *
     * @param px dp中的数字转为px
     */
    public void setEditorWidth(int px) {
        runScript("javascript:RE.setWidth('" + px + "px');");
    }

    /**
     * 设置字体
     *
     * @param font 字体
     */
    public void setFontName(String font) {
        runScript("javascript:RE.setFontName('" + escapeJs(font) + "');");
    }

    /**
     * 设置头_H1~H6
     *
     * @param heading 1代表H1，2代表H2，依此类推。
     */
    public void setHeading(int heading) {
        // heading is sent as a quoted string, e.g. 2 becomes RE.setHeading('2').
        runScript("javascript:RE.setHeading('" + heading + "');");
    }

    /**
     * 设置HTML
     *
     * @param contents 内容
     */
    public void setHtml(String contents) {
        // Treats null as empty content.
        if (contents == null) {
            contents = "";
        }
        try {
            // Content is URL-encoded rather than run through escapeJs, so "a b&c" reaches the page
            // as "a+b%26c".
            runScript("javascript:RE.setHtml('" + URLEncoder.encode(contents, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
        }
        // The cache and the text listener are updated before the queued script runs, and also when
        // encoding threw.
        this.html = contents;
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(contents);
        }
    }

    public void setJSBrigeInterface(BridgeListener l) {
        // Exposes bridgeEvent to page script under the name JSBridge, and makes a new JsBridge for
        // each call.
        this.addJavascriptInterface(new JsBridge(l), "JSBridge");
    }

    /**
     * 根据比例缩放排版
     *
     * @param scale 如1.2，缩放比例1.2
     */
    public void setLayoutScaleCSS(String scale) {
        runScript("javascript:setLayoutScaleCSS('" + escapeJs(scale) + "')");
    }


    /**
     * @param listener listener
     */
    public void setOnDecorationChangeListener(OnDecorationChangeListener listener) {
        this.decorationChangeListener = listener;
    }

    /**
     * @param listener listener
     */
    public void setOnInitialLoadListener(OnInitialLoadListener listener) {
        this.initialLoadListener = listener;
    }

    /**
     * @param listener listener
     */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Sets the native padding and the editor's CSS padding from the same numbers, both treated
        // as px.
        runScript("javascript:RE.setPadding('" + left + "px', '" + top + "px', '" + right + "px', '" + bottom + "px');");
    }

    /**
     * start maps to left and end maps to right, whatever the layout direction.
     */
    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // still not support RTL.
        setPadding(start, top, end, bottom);
    }

    /**
     * 设置占位文本
     *
     * @param placeholder String
     */
    public void setPlaceholder(String placeholder) {
        runScript("javascript:RE.setPlaceholder('" + escapeJs(placeholder) + "');");
    }


    /**
     * 设置标签内容
     *
     * @param html 文本
     */
    public void setTags(String html) {
        Log.e("EditWalkView", "tags = " + html);
        runScript("javascript:setTagContent('" + escapeJs(html) + "')");
    }

    /**
     * 设置文件背景颜色，会影响插入区域的颜色
     *
     * @param color 颜色
     */
    public void setTextBackgroundColor(int color) {
        // prepareInsert is sent before the colour, as its own script.
        runScript("javascript:RE.prepareInsert();");
        runScript("javascript:RE.setTextBackgroundColor('" + toHexColor(color) + "');");
    }

    /**
     * 设置文件块字体颜色，会影响插入的文本
     *
     * @param color 颜色
     */
    public void setTextColor(int color) {
        runScript("javascript:RE.prepareInsert();");
        runScript("javascript:RE.setTextColor('" + toHexColor(color) + "');");
    }

    /**
     * 设置标题
     *
     * @param text 新标题
     */
    public void setTitle(String text) {
        runScript("javascript:setTitle('" + escapeJs(text) + "')");
    }


    /**
     * 插入添加视频
     *
     * @param url 视频地址
     */
    public void insertVideo(String url) {

        // The URL is HTML-escaped for the attribute, and insertHtml escapes the whole tag again
        // for the script, so a&b appears as a&amp;b in src; a null url becomes the text "null".
        String html = "<video src=\"" + TextUtils.htmlEncode(String.valueOf(url)) + "\" controls=\"controls\"></video>";

        insertHtml(html);

    }

    /**
     * 插入添加媒体文件
     *
     * @param imgUrl   图片地址
     * @param mediaUrl 视频地址
     * @param w        图片宽
     * @param h        图片高
     */
    public void insertMediaImage(String imgUrl, String mediaUrl, int w, int h) {
        // w and h are written as plain integers into the size attributes. Both URLs are
        // HTML-escaped, and a null URL becomes the text "null".
        String html = "<img class=\"shiqi_video\" image_width=\"" + w + "\" image_height=\"" + h + "\" video_url=\"" + TextUtils.htmlEncode(String.valueOf(mediaUrl)) + "\" src=\"" + TextUtils.htmlEncode(String.valueOf(imgUrl)) + "\"></img>";

        insertHtml(html);

    }

    /**
     * 是否显示添加到工具图书
     *
     * @param flag 真/假
     */
    public void showAddToBook(boolean flag) {
        // flag is inserted as a bare boolean literal.
        runScript("javascript:isShowAddToBook(" + flag + ")");
    }

    /**
     * 显示标题(编辑器模式下，编辑器首行中标题)
     *
     * @param flag true，显示标题，否则隐藏
     */
    public void showTitle(boolean flag) {
        runScript("javascript:isShowTitle(" + flag + ")");
    }

    /**
     * Runs immediately, without waiting for pageLoaded and without adding any prefix on newer
     * platforms.
     */
    public void evaluateScript(String scripts) {
        executeScript(scripts, null);
    }

    /**
     * 调用页面函数 func(data)，页面未加载完成时排队
     *
     * @param data   传给函数的字符串参数
     * @param func   页面全局函数名，为空时不调用
     * @param base64 true时参数先按UTF-8做Base64编码（无换行）
     */
    public void callJsFunction(String data, String func, boolean base64) {
        // A null or empty function name makes the call do nothing.
        if (TextUtils.isEmpty(func)) {
            return;
        }
        // Null data becomes the string "null" before any encoding.
        String arg = String.valueOf(data);
        if (base64) {
            // For example, "hi" becomes "aGk=". NO_WRAP keeps the result on one line so it fits
            // inside the script literal.
            arg = android.util.Base64.encodeToString(arg.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
        }
        // func is inserted exactly as written, so it must be a plain function name; only the
        // argument is escaped.
        runScript("javascript:" + func + "('" + escapeJs(arg) + "')");
    }

    /**
     * 兼容JS调用
     */
    public void executeScript(String scripts, ValueCallback callback) {
        // On KitKat and later the text is evaluated as script, and strings from runScript keep
        // their javascript: prefix, which JavaScript parses as a statement label, so they still
        // run. Older platforms load the text as a javascript: URL, with no result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(scripts, callback);
        } else {
            loadUrl("javascript:" + scripts);
        }
    }

    /**
     * Empty hook that onPageFinished calls once the editor page has loaded.
     */
    protected void onEditorLoaded() {

    }

    public void setBackground(String url) {
        // The escaped URL is placed inside CSS url() with no inner quotes.
        runScript("javascript:RE.setBackgroundImage('url(" + escapeJs(url) + ")');");
    }

    /**
     * 页面可见时调用（恢复WebView）
     */
    public void onShow() {
        // Resumes the WebView via onResume when the page becomes visible.
        onResume();
    }

    /**
     * 页面不可见时调用（暂停WebView）
     */
    public void onHide() {
        // Pauses the WebView via onPause while the page is hidden.
        onPause();
    }

    /**
     * 页面销毁时调用
     */
    public void onDestroy() {
        destroy();
    }

    /**
     * 居左，同justifyLeft
     */
    public void alignLeft() {
        justifyLeft();
    }

    /**
     * 居中，同justifyCenter
     */
    public void alignCenter() {
        justifyCenter();
    }

    public void onStartEditing() {

    }

    public void onStopEditing() {

    }
}

/*
 * Drives a page script in a web view from a native editing screen, and passes the page's calls
 * back to native code. Outbound, each edit becomes a script string under window.jsBridge (book,
 * component, media or page), and toJs posts it to the UI thread for evaluation. Larger JSON is
 * parked in an integer-keyed one-shot cache, then either inlined or fetched by the page through
 * getCache. Inbound, the @JavascriptInterface methods forward page events to a
 * JsNativeBridgeCallback when one is set, while clickMedia plays audio or video itself. Pixel
 * geometry is divided by bookScaleX/Y, converted to dp and fitted to the edit areas of the current
 * PageStyle. ready() marks the start: it injects two style scripts and registers the audio
 * playback listener.
 */
package com.ixrevo.Utils;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import app.config.Constants;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.ResourceUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.activity.BaseSelfEditActivity;
import com.ixrevo.activity.VideoPlayActivity;
import com.ixrevo.bean.AccessoryAdapterBean;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.bean.PageStyle;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.utils.BookLockUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfEditJsBridge {
    public static final int ACTIONADD = 1;
    public static final int ACTIONCLICK = 1;
    private static ExifInterface exifInterface;
    public JsNativeBridgeCallback mJsNativeBridgeCallback;
    public BaseXwalkView webView;
    /**
     * Set by ready() when the page calls it; no method here sets it back to false.
     */
    public boolean isReady = false;
    /**
     * Holds the sid passed to attr(style, sid); attr(style) passes an empty string, which
     * overwrites any earlier value.
     */
    public String size_id;
    Activity activity;
    /**
     * Screen width and height in pixels, taken from the display metrics. Each stays 0 when its key
     * is absent, and setTShirtpageCount does nothing unless both are non-zero.
     */
    int viewWidth;
    int viewHeight;
    /**
     * One-shot store for script payloads, keyed by a random int from 0 to 99999 that putCache
     * picks. getCache hands a value out once and deletes it. All three accessors are synchronized
     * because getCache is also exposed to the page script.
     */
    Map<Integer, String> cache = new HashMap<>();

    Map<String, Integer> displayMetrics = Handler_System.getDisplayMetrics();
    /**
     * Divisors that turn on-screen pixel geometry into page pixels before px2dip, in pasteElement
     * and the update methods. For example, a left of 300 px at scale 1.5 becomes 200 px before
     * conversion. Both default to 1, meaning no scaling.
     */
    public float bookScaleX = 1f;
    public float bookScaleY = 1f;
    /**
     * Supplies the edit-area rectangles for each element type. computeFitSize and computeImageSize
     * return {0, 0} while it is null. addAccessory and pasteElement read it without a check, so it
     * has to be set before they run.
     */
    PageStyle pageStyle;
    BookShelf bookShelf;

    /**
     * Re-reads the metrics if the field initializer got none. Width and height are unboxed only
     * when present, so a map missing a key leaves that dimension at 0 instead of throwing.
     */
    public SelfEditJsBridge(Activity activity, BaseXwalkView webView) {
        this.activity = activity;
        this.webView = webView;
        if (displayMetrics == null || displayMetrics.size() == 0) {
            displayMetrics = Handler_System.getDisplayMetrics();
        }
        if (displayMetrics.get("width") != null) {
            viewWidth = displayMetrics.get("width");
        }
        if (displayMetrics.get("height") != null) {
            viewHeight = displayMetrics.get("height");
        }

    }

    private void runBookScript(String script) {
        runBookScript(script, null);
    }

    /**
     * Every script helper funnels into toJs, so each one also refreshes the lock timer and runs on
     * the UI thread. The callback, if any, receives the script's result.
     */
    private void runBookScript(final String script, ValueCallback scb) {
        toJs(bookPrefix() + script, scb);
    }

    private void runComponentScript(String script) {
        runComponentScript(script, null);
    }

    private void runComponentScript(String script, ValueCallback scb) {
        toJs(componentPrefix() + script, scb);
    }

    /**
     * 根据宽高，按照content的可编辑区大小 计算合适的宽高
     *
     * @param width  宽
     * @param height 高
     * @param type   对应组件类型
     * @return
     */
    private int[] computeFitSize(float width, float height, int type) {
        // Inputs are pixels and the result is dp. The size is left as is unless a side exceeds the
        // full edit area. In that case the longer side is set to half the area in pixels, and the
        // other side keeps the aspect ratio.
        int[] fitSize = new int[2];
        // Without a page style the caller gets {0, 0}, which later puts width and height of 0 into
        // a payload.
        if (pageStyle == null) return fitSize;
        float[] oriSize = {width, height};
        int area_width = Handler_System.dip2px(pageStyle.getEditAreaWidth(type)) / 2;
        int area_height = Handler_System.dip2px(pageStyle.getEditAreaHeight(type)) / 2;
        fitSize[0] = (int) oriSize[0];
        fitSize[1] = (int) oriSize[1];
        // Example, with an edit area that converts to 600 x 800 px. An 800 x 400 image exceeds the
        // width and is wider than tall, so it becomes 300 x 150 px before px2dip. A 500 x 700
        // image fits and is only converted.
        boolean isBigForWeb = oriSize[0] > Handler_System.dip2px(pageStyle.getEditAreaWidth(type));
        boolean isBigForHeight = oriSize[1] > Handler_System.dip2px(pageStyle.getEditAreaHeight(type));
        if (isBigForWeb || isBigForHeight) {
            if (oriSize[0] >= oriSize[1]) {
                fitSize[0] = area_width;
                fitSize[1] = (int) (area_width * (oriSize[1] * 1.0 / oriSize[0]));
            } else {
                fitSize[0] = (int) (area_height * (oriSize[0] * 1.0 / oriSize[1]));
                fitSize[1] = area_height;
            }
        }
        fitSize[0] = Handler_System.px2dip(fitSize[0]);
        fitSize[1] = Handler_System.px2dip(fitSize[1]);
        return fitSize;
    }

    /**
     * Reads the image's pixel size through amendExifDataViaFilePath, which can also rewrite the
     * file's EXIF orientation tag, then fits that size to the edit area of the given type.
     */
    private int[] computeImageSize(String imagePath, int type) {
        int[] size = new int[2];
        if (pageStyle == null) return size;
        float[] oriSize = amendExifDataViaFilePath(imagePath);
        return computeFitSize(oriSize[0], oriSize[1], type);
    }

    /**
     * Hands the add script's result to the hosting screen. The activity must be a
     * BaseSelfEditActivity, since it is cast without a check.
     */
    private void notifyElementAdded(final boolean selectAdd, final boolean showAccessoryDltPop, final String res) {
        if (activity != null) {
            ((BaseSelfEditActivity) activity).onAddElement(res, selectAdd, showAccessoryDltPop);
        }
    }

    /**
     * The field is shared by all instances and replaced on each call; it is null when the path
     * can't be opened.
     */
    public static ExifInterface getExif(String path) {
        try {
            exifInterface = new ExifInterface(path);
        } catch (Exception ex) {
            ex.printStackTrace();
            exifInterface = null;
        }
        return exifInterface;
    }

    private void runMediaScript(String script) {
        runMediaScriptWithCallback(script, null);
    }

    private void runMediaScriptWithCallback(String script, ValueCallback cb) {
        toJs(mediaPrefix() + script, cb);
    }

    private void runPageScriptWithCallback(String script, ValueCallback cb) {
        toJs(pagePrefix() + script, cb);
    }

    /**
     * The prefixes build paths on the page's window.jsBridge object, so a book script such as
     * flipTo(3) evaluates window.jsBridge.book.flipTo(3).
     */
    private String bookPrefix() {
        return jsBridgePrefix() + "book.";
    }

    private String componentPrefix() {
        return jsBridgePrefix() + "component.";
    }

    private String mediaPrefix() {
        return jsBridgePrefix() + "media.";
    }

    private String pagePrefix() {
        return jsBridgePrefix() + "page.";
    }

    private String jsBridgePrefix() {
        return "window.jsBridge.";
    }

    /**
     * The component string is spliced in as script source, so it must already be a valid
     * JavaScript expression such as a JSON literal.
     */
    public void add(String component) {
        runComponentScript("add(" + component + ")");

    }

    public AudioPlayer.PlaybackListener getPlayListener() {
        return playListener;
    }

    private String playingBlockId = null;

    /**
     * Registered with the shared AudioPlayer in ready(). On any playback event, if the player
     * holds both a title and a tag, it asks the page to stop the media block named by that tag.
     */
    AudioPlayer.PlaybackListener playListener = new AudioPlayer.PlaybackListener() {
        @Override
        public void onPlaybackEvent(String event, String url, String title) {
            String tag = AudioPlayer.getInstance(activity).getTag();
            String playingTitle = AudioPlayer.getInstance(activity).getTitle();
            AudioPlayer.getInstance(activity).getUrl();
            if (!StringUtils.isEmpty(playingTitle) && !StringUtils.isEmpty(tag)) {
                stop(tag);
            }
        }
    };

    /**
     * Nothing is added when the bean has no default URL. The sticker starts 100 dp wide, with its
     * height taken from the bean's aspect ratio. ifEdit 1 selects type 15 and the color sticker
     * style; any other value selects type 10 and the accessory style.
     */
    public void addAccessory(String url, int pointIndex, AccessoryAdapterBean accessoryAdapterBean) {
        JSONObject mediaObject = new JSONObject();
        String local_url = accessoryAdapterBean.getDefaultX();
        int ifEdit = accessoryAdapterBean.ifEdit;
        int width = accessoryAdapterBean.width;
        int height = accessoryAdapterBean.height;
        if (!StringUtils.isEmpty(local_url)) {
            try {
                mediaObject.put("url", local_url);
                // Example: a 200 x 100 bean has a ratio of 2.0, so it starts at 100 x 50. A zero
                // or negative side keeps 100 x 100.
                int[] mWidthHeight = new int[]{100, 100};//初始大小为100*100
                if (width > 0 && height > 0) {
                    mWidthHeight[0] = 100;
                    mWidthHeight[1] = (int) (mWidthHeight[0] / ((width * 1.0) / height));
                }
                mediaObject.put("sticker_id", accessoryAdapterBean.getId());
                mediaObject.put("timestamp", System.currentTimeMillis() / 1000);
                mediaObject.put("width", mWidthHeight[0]);
                mediaObject.put("height", mWidthHeight[1]);
                int type = ifEdit == 1 ? 15 : 10;
                float left = pageStyle.getEditAreaLeft(type);
                float top = pageStyle.getEditAreaTop(type);
                float right = pageStyle.getEditAreaWidth(type) + left;
                float bottom = pageStyle.getEditAreaHeight(type) + top;
                // Each pointIndex step shifts the sticker 20 from the edit area's top-left,
                // clamped so it stays inside the right and bottom edges. With left 0 and width
                // 300, pointIndex 3 gives a left of 60. pointIndex 11 would reach 320, past 300,
                // so the left becomes 200. With -1 no position is set and addMedia places the
                // sticker.
                if (pointIndex != -1) {
                    if (left + mWidthHeight[0] + pointIndex * 20 > right) {
                        mediaObject.put("left", right - mWidthHeight[0]);
                    } else {
                        mediaObject.put("left", left + pointIndex * 20);
                    }
                    if (top + mWidthHeight[1] + pointIndex * 20 > bottom) {
                        mediaObject.put("top", bottom - mWidthHeight[1]);
                    } else {
                        mediaObject.put("top", top + pointIndex * 20);
                    }
                }
                String styleWithJsonName = ifEdit == 1 ? pageStyle.color_sticker : pageStyle.accessory;
                // url fills addMedia's url slot, which addMedia inserts into the add script as raw
                // text. pointIndex -1 is passed on because the position is already set here.
                addMedia(mediaObject, type, url, styleWithJsonName, -1, false);
            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param kind     是啥种类音频
     * @param time     音频时长
     * @param name     名字
     * @param musician 歌手
     * @param imgUrl   图片url
     */
    public void addAudio(String kind, String oldUrl, String newUrl, String time, String name, String musician, String imgUrl, String style, String relativeStyle) {
        // Kinds other than the record and music constants add nothing. oldUrl becomes the
        // element's url and newUrl is stored under qrcode.
        if (Constants.MediaKinds.recordKind.equals(kind)) {
            addRecord(oldUrl, newUrl, time, name, style, relativeStyle);
        } else if (Constants.MediaKinds.musicKind.equals(kind)) {
            addMusic(oldUrl, newUrl, time, name, musician, imgUrl, style, relativeStyle);
        }
    }


    public void addMedia(JSONObject attrObject, int type, String url, String relativeStyle, int pointIndex, boolean selectAdd) {
        addMedia(attrObject, type, url, relativeStyle, pointIndex, selectAdd, true);
    }

    public void addMusic(String url, String localPath, String duration, String title, String musician, String imgUrl, String style, String relativeStyle) {
        // Key built from MD5.encode of the current thread's CPU time in milliseconds, followed by
        // a random number from 0 to 9999.
        String key = MD5.encode(SystemClock.currentThreadTimeMillis() + "") + new Random().nextInt(10000);
        JSONObject mediaObject = new JSONObject();
        try {
            mediaObject.put("key", key);
            mediaObject.put("url", url);
            mediaObject.put("qrcode", localPath);
            mediaObject.put("duration", duration);
            mediaObject.put("name", title);
            mediaObject.put("author", musician);
            mediaObject.put("thumb_url", imgUrl);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        // Music is added as type 4. style fills addMedia's url slot, which addMedia inserts
        // verbatim into the script, and relativeStyle becomes the cached style payload.
        addMedia(mediaObject, 4, style, relativeStyle, -1, false);
    }

    /**
     * 增加新的内页
     */
    @JavascriptInterface
    public void addNewPage(int index) {
        // Called by the page; the callback decides how to create the page at index.
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.addNewPage(this, index);
        }
    }

    /**
     * When url is empty nothing goes into the payload, but the element is still added. The
     * original resolution comes from width and height when both are positive; otherwise it is
     * measured from localPath.
     */
    public void addPic(String url, String localPath, String style, String relativeStyle, String key, int pointIndex, int width, int height) {
        JSONObject mediaObject = new JSONObject();
        if (!StringUtils.isEmpty(url)) {
            try {
                mediaObject.put("url", url);
                if (!StringUtils.isEmpty(localPath)) {
                    mediaObject.put("localPath", localPath);
                }
                if (width > 0 && height > 0) {
                    mediaObject.put("origin_width", width);
                    mediaObject.put("origin_height", height);//存储原分辨率大小
                } else if (!StringUtils.isEmpty(localPath)) {
                    float[] imageSize = ShiqiUtils.getImageSize(activity, localPath, false);
                    if (imageSize != null && imageSize.length > 1) {
                        mediaObject.put("origin_width", imageSize[0]);
                        mediaObject.put("origin_height", imageSize[1]);
                    }
                }
            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
        }
        // key must be non-null, because a switch on a null String throws NullPointerException. An
        // unknown key keeps type 2.
        int type = 2;
        switch (key) {
            case "pic":
                type = 2;
                break;
            case "photo":
                type = 8;
                break;
            case "lomo":
                type = 12;
                break;
        }
        // The display size is fitted to the type's edit area. addMedia keeps these values, since
        // it fills width and height only when they are absent.
        if (width > 0 && height > 0) {
            int[] mWidthHeight = computeFitSize(width, height, type);//把合适的大小算出来
            try {
                if (!mediaObject.has("width")) {
                    mediaObject.put("width", mWidthHeight[0]);
                }
                if (!mediaObject.has("height")) {
                    mediaObject.put("height", mWidthHeight[1]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        addMedia(mediaObject, type, style, relativeStyle, pointIndex, false);
    }

    /**
     * Same payload as addMusic without author and thumbnail, added as type 5.
     */
    public void addRecord(String url, String localPath, String duration, String title, String style, String relativeStyle) {
        String key = MD5.encode(SystemClock.currentThreadTimeMillis() + "") + new Random().nextInt(10000);
        JSONObject mediaObject = new JSONObject();
        try {
            mediaObject.put("key", key);
            mediaObject.put("url", url);
            mediaObject.put("qrcode", localPath);
            mediaObject.put("duration", duration);
            mediaObject.put("name", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addMedia(mediaObject, 5, style, relativeStyle, -1, false);
    }

    /**
     * Mind the slots. style is stored as fontFamily and relativeStyle as color in the payload,
     * while the fontFamily and color arguments fill addMedia's url and style slots. Empty strings
     * and non-positive sizes are left out.
     */
    public void addText(String text, String textAlign, String fontFamily, String color, int fontSize, String style, String relativeStyle) {
        JSONObject textObject = new JSONObject();
        try {
            if (!StringUtils.isEmpty(text)) {
                textObject.put("text", text);
            }
            if (!StringUtils.isEmpty(textAlign)) {
                textObject.put("textAlign", textAlign);
            }
            if (!StringUtils.isEmpty(style)) {
                textObject.put("fontFamily", style);
            }
            if (!StringUtils.isEmpty(relativeStyle)) {
                textObject.put("color", relativeStyle);
            }
            if (fontSize > 0) {
                textObject.put("fontSize", fontSize);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addMedia(textObject, 1, fontFamily, color, -1, false);
    }

    /**
     * localPath is stored as thumb_url and duration as qrcode; the element is added as type 3.
     */
    public void addVideo(String url, String localPath, String duration, String style, String relativeStyle) {
        JSONObject mediaObject = new JSONObject();
        try {
            mediaObject.put("url", url);
            mediaObject.put("thumb_url", localPath);
            mediaObject.put("qrcode", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addMedia(mediaObject, 3, style, relativeStyle, -1, false);
    }

    /**
     * Returns the size that ShiqiUtils.getImageSize reports, read before any change. A 90, 180 or
     * 270 degree orientation tag is then rewritten to normal and saved back into the file. An
     * IOException before the size is read leaves the result at {0, 0}.
     */
    public float[] amendExifDataViaFilePath(String incomeFileUrl) {
        ExifInterface exifInterface;
        float[] bitmapWidthOrHeight = new float[2];
        try {
            exifInterface = new ExifInterface(incomeFileUrl);
            String orientationStr = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            bitmapWidthOrHeight = ShiqiUtils.getImageSize(activity, incomeFileUrl, false);
            // An absent orientation tag makes parseInt throw NumberFormatException. That is caught
            // after the size was already read, so the size is still returned.
            int orientation = Integer.parseInt(orientationStr);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                    exifInterface.saveAttributes();
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                    exifInterface.saveAttributes();
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                    exifInterface.saveAttributes();
                    break;
            }

        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return bitmapWidthOrHeight;
    }


    /**
     * Short form of attr(style, sid) that sets size_id to an empty string.
     */
    public void attr(String style) {
        attr(style, "");
    }

    public void clean() {
        page("clear()");
    }

    /**
     * Always answers true to the page, whether or not a callback is set.
     */
    @JavascriptInterface
    public boolean clickHandler(String res) {

        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.clickHandler(this, res);
        }
        return true;
    }

    /**
     * Empty payloads are dropped. The rest is parsed and handled on the UI thread, since handling
     * may start an activity or audio playback.
     */
    @JavascriptInterface
    public void clickMedia(String res) {
        if (StringUtils.isEmpty(res)) return;
        activity.runOnUiThread(() -> handleMediaClick(res));
    }


    @JavascriptInterface
    public boolean clickPage(String res) {
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.clickPage(this, res);
        }
        return true;
    }

    /**
     * Coordinates are logged, then forwarded with height before width, in the same order the page
     * sends them.
     */
    @JavascriptInterface
    public void clickPoint(int x0, int y0, int height, int width) {
        Logger.error("tag", "clickPoint =" + x0 + "=" + y0);
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.clickPoint(this, x0, y0, height, width);
        }
    }

    /**
     * Passes no layout and type -1, so the content payload has no type key.
     */
    public void content(String text, String headerTitle, String headerLayout, String footerLayout) {
        content(null, -1, text, headerTitle, headerLayout, footerLayout, null);
    }


    public synchronized void delCache(int id) {
        cache.remove(id);
    }

    public void drag() {
        runComponentScript("drag");
    }

    @JavascriptInterface
    public void editCalendar(String id, String date) {
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.editCalendar(this, id, date);
        }
    }

    public void flipTo(int page) {
        toJs(bookPrefix() + "flipTo(" + page + ")", null);
    }

    public void format(String style) {
        JSONArray blockIds = new JSONArray();
        blockIds.put(style);
        page("format('" + style + "')");
    }

    /**
     * The area list is percent-encoded inside the page, so the callback gets one encoded string
     * that has to be decoded before parsing.
     */
    public void getAllDots(ValueCallback cb) {
        toJs("encodeURIComponent(window.jsBridge.component.getAllMagicForceArea())", cb);
    }

    public void getAllDotsExcept(String style, ValueCallback cb) {
        toJs("encodeURIComponent(window.jsBridge.component.getAllMagicForceArea('" + style + "'))", cb);
    }

    /**
     * Logged and forwarded; the callback's signature lets a JSONException propagate out of this
     * page call.
     */
    @JavascriptInterface
    public void getBookPages(String pages) throws JSONException {
        Logger.error("tag", "getBookPages =" + pages);
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.getBookPages(this, pages);
        }
    }

    public BookShelf getBookShelf() {
        return bookShelf;
    }


    /**
     * Returns "" for a missing key and removes the entry either way, so each key can be read once.
     * The page uses it to fetch payloads parked by layout, setPages, attr and addMedia.
     */
    @JavascriptInterface
    public synchronized String getCache(int index) {
        String value = "";
        if (cache.containsKey(index)) {
            value = cache.get(index);
        }
        delCache(index);
        return value;
    }

    /**
     * Calls a global page function, not one under window.jsBridge, and passes its result through
     * unchanged.
     */
    public void getContentAndRawContent(ValueCallback<String> callback) {
        toJs("getContentAndRawContent()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    public void getContentAndRawContentToSave(ValueCallback<String> callback) {
        toJs("getContentAndRawContentToSave()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    @JavascriptInterface
    public void getCustom() {
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.setCustom(this);
        }
    }

    /**
     * The component list arrives as a JSON string and is parsed inside the page, so the callback
     * receives the evaluated value.
     */
    public void getElements(ValueCallback scb) {
        toJs("JSON.parse(window.jsBridge.component.all())", scb);
    }

    @JavascriptInterface
    public void getPage(int layoutId, String page) {
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.getPage(this, layoutId, page);
        }
    }

    public PageStyle getPageStyle() {
        return pageStyle;
    }

    @JavascriptInterface
    public void getPages() {
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.getPages(this);
        }
    }

    public void getBookPageValue() {
    }

    /**
     * Builds and immediately calls a page function that assigns attr and pages to
     * window.jsBridge.book, then calls create(). The JSON objects are spliced in as literals. cb
     * receives four millisecond timestamps taken before each step and after create().
     */
    public void initWebData(JSONObject attr, JSONObject pages, ValueCallback<String> cb) {
        String stringBuilder = " function setData(attr,pages){" +
                " var attr_time =new Date().getTime();" +
                " window.jsBridge.book.attr=attr;" +
                " var page_time =new Date().getTime();" +
                " window.jsBridge.book.pages=pages;" +
                " var create_time =new Date().getTime();" +
                " window.jsBridge.book.create();" +
                " var created_time =new Date().getTime();" +
                "return [attr_time,page_time,create_time,created_time];" +
                "} setData(" +
                "" + attr +
                "," + pages +
                ")";
        toJs(stringBuilder, cb);
    }


    public void layer(String id, int zIndex, ValueCallback<String> cb) {
        runComponentScript("layer('" + id + "'," + zIndex + ")", cb);
    }

    /**
     * The layout string is parked in the cache. The page reads it back through
     * window.nativeBridge.getCache and parses it, so the JSON never has to be escaped into the
     * script.
     */
    public void layout(String layout) {
        runBookScript("layout = JSON.parse(window.nativeBridge.getCache(" + putCache(layout) + "))");
    }

    @JavascriptInterface
    public void loadPages(String pages) {
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.loadPages(this, pages);
        }
    }

    public void mockClick(float x, float y, ValueCallback<String> scb) {
        runComponentScript("clickDomAtPoint(" + x + "," + y + ")", scb);

    }

    public void page(String step) {
        runPageScriptWithCallback(step, null);
    }

    /**
     * Builds a new element from a copied block. Its saved params are reused without their index,
     * and its geometry is rescaled to page dp and nudged by 10. Fields are then picked by block
     * type, and the block is added with selectAdd true.
     */
    public void pasteElement(SelfEditParma selfEditParma, String layerIndex) {
        if (selfEditParma == null) return;
        JSONObject params = new JSONObject();
        //剪贴出来的块
        int n = selfEditParma.block_type;
        // A copy without params, or with params that fail to parse, starts from an empty object.
        if (!StringUtils.isEmpty(selfEditParma.currentParams)) {
            try {
                JSONObject json_block = new JSONObject(selfEditParma.currentParams);
                JSONObject json_params = json_block.optJSONObject("params");
                if (json_params != null) params = json_params;
                if (params.has("index")) {
                    params.remove("index");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String style = "";
        String key = MD5.encode(SystemClock.currentThreadTimeMillis() + "") + new Random().nextInt(10000);
        try {
            // Example with bookScaleX 2: a left of 400 px becomes 200 px, then goes through
            // px2dip.
            int new_left = (int) Handler_System.px2dip((float) selfEditParma.left / bookScaleX);//计算显示的逻辑px
            int new_top = (int) Handler_System.px2dip((float) selfEditParma.top / bookScaleY);
            int new_width = (int) Handler_System.px2dip((float) selfEditParma.width / bookScaleX);
            int new_height = (int) Handler_System.px2dip((float) selfEditParma.height / bookScaleY);
            // The paste moves 10 right and 10 down, but only along an axis where the shifted block
            // still ends before the edit area's far edge.
            if (new_left + new_width + 10 < pageStyle.getEditAreaWidth(selfEditParma.block_type) + pageStyle.getEditAreaLeft(selfEditParma.block_type)) {

                new_left += 10; //dp2px计算出来以后放置加点offset的适应
            }
            if (new_top + new_height + 10 < pageStyle.getEditAreaHeight(selfEditParma.block_type) + pageStyle.getEditAreaTop(selfEditParma.block_type)) {
                new_top += 10; //dp2px计算出来以后放置加点
            }
            params.put("left", new_left);
            params.put("sticker_id", selfEditParma.sticker_id);
            params.put("timestamp", selfEditParma.timestamp);
            params.put("top", new_top);
            params.put("width", new_width);
            params.put("height", new_height);
            // Type 1 takes the text style, 2 image, 8 and 12 image_frame, 5 record, 4 music, 3
            // video, 9 and 10 accessory, and 15 color_sticker. Any other type keeps an empty
            // style.
            if (1 == n) {
                style = pageStyle.text;
                params.put("text", selfEditParma.text);
                params.put("textAlign", selfEditParma.textAlign);
                params.put("fontFamily", selfEditParma.fontFamily);
                if (!StringUtils.isEmpty(selfEditParma.fontSize)) {
                    params.put("fontSize", selfEditParma.fontSize);
                }
                params.put("color", selfEditParma.color);
                params.put("letterSpacing", selfEditParma.letterSpacing);
                params.put("lineHeight", selfEditParma.lineHeight);
            } else if (2 == n) {
                style = pageStyle.image;
                params.put("url", selfEditParma.url);
                params.put("rotate", selfEditParma.rotate);
                // Original sizes are stored as strings here, while addPic stores them as numbers.
                if (!StringUtils.isEmpty(selfEditParma.origin_width) && !StringUtils.isEmpty(selfEditParma.origin_height)) {
                    params.put("origin_width", String.valueOf(selfEditParma.origin_width));
                    params.put("origin_height", String.valueOf(selfEditParma.origin_height));
                }
            } else if (n == 8 || n == 12) {
                style = pageStyle.image_frame;
                params.put("url", selfEditParma.url);
                params.put("rotate", selfEditParma.rotate);
                params.put("innerLeft", selfEditParma.innerLeft);
                params.put("innerTop", selfEditParma.innerTop);
                params.put("innerWidth", selfEditParma.innerWidth);
                params.put("innerHeight", selfEditParma.innerHeight);
                if (!StringUtils.isEmpty(selfEditParma.origin_width) && !StringUtils.isEmpty(selfEditParma.origin_height)) {
                    params.put("origin_width", String.valueOf(selfEditParma.origin_width));
                    params.put("origin_height", String.valueOf(selfEditParma.origin_height));
                }
            } else if (5 == n) {
                style = pageStyle.record;
                params.put("key", key);
                params.put("url", selfEditParma.url);
                params.put("qrcode", selfEditParma.qrcode);
                params.put("duration", selfEditParma.duration);
                params.put("name", selfEditParma.name);
            } else if (4 == n) {
                style = pageStyle.music;
                params.put("key", key);
                params.put("url", selfEditParma.url);
                params.put("qrcode", selfEditParma.qrcode);
                params.put("duration", selfEditParma.duration);
                params.put("name", selfEditParma.name);
                params.put("author", selfEditParma.author);
                params.put("thumb_url", selfEditParma.thumb_url);
            } else if (3 == n) {
                style = pageStyle.video;
                params.put("url", selfEditParma.url);
                params.put("thumb_url", selfEditParma.thumb_url);
                params.put("qrcode", selfEditParma.qrcode);
            } else if (15 == n || 10 == n || n == 9) {
                style = pageStyle.accessory;
                if (n == 15) {
                    style = pageStyle.color_sticker;
                }
                params.put("url", selfEditParma.url);
                params.put("rotate", selfEditParma.rotate);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // layerIndex fills addMedia's url slot and is inserted verbatim into the add script. The
        // chosen style becomes the cached style payload.
        addMedia(params, selfEditParma.block_type, layerIndex, style, -1, true);
    }


    public void play(String id) {
        runMediaScript("play('" + id + "')");
    }

    public void preSave() {
        page("preSave()");
    }

    /**
     * Returns -1 for null data. Otherwise it draws random keys until one is free, recursing once
     * per collision, and stores the data under that key.
     */
    public synchronized int putCache(String data) {
        if (data == null) return -1;
        int hashCode = new Random().nextInt(100000);
        if (cache.containsKey(hashCode)) {
            return putCache(data);
        }
        cache.put(hashCode, data);
        return hashCode;
    }

    /**
     * Called by the page once its script is up. It marks the bridge ready, injects the style
     * scripts on the UI thread, notifies the callback, then registers playListener with the
     * AudioPlayer.
     */
    @JavascriptInterface
    public void ready() {
        isReady = true;      //浏览器环境监听
        if (activity != null) {
            activity.runOnUiThread(() -> injectStyleScripts());
        }
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.ready(this);
        }
        // Registers whichever playListener the field holds at this moment; a later setPlayListener
        // does not change this registration.
        AudioPlayer.getInstance(Ioc.getIoc().getApplication()).addListener(playListener);
        touchable();

    }

    public void remove(String layer) {
        runComponentScript("remove('" + layer + "')");
    }


    /**
     * page is spliced into the script as a JSON literal.
     */
    public void replacePage(int id, JSONObject page) {
        toJs(bookPrefix() + "replacePage(" + id + ","
                + page + ")", null);
    }

    public void rotate() {
        runComponentScript("rotate");
    }

    public void setBookScale(float x, float y) {
        bookScaleX = x;
        bookScaleY = y;
    }

    public void setBookShelf(BookShelf bookShelf) {
        this.bookShelf = bookShelf;
    }

    public void setJsNativeBridgeCallback(JsNativeBridgeCallback callback) {
        mJsNativeBridgeCallback = callback;
    }

    /**
     * info is assigned to window.jsBridge.page.info as a JSON literal.
     */
    public void setPageInfo(JSONObject info) {
        page("info =" + info);
    }

    public void setPageStyle(PageStyle pageStyle) {
        this.pageStyle = pageStyle;
    }

    /**
     * Same cache hand-off as layout, here filling book.pages.
     */
    public void setPages(String page) {
        runBookScript("pages = JSON.parse(window.nativeBridge.getCache(" + putCache(page) + "))");
    }

    public void setPlayListener(AudioPlayer.PlaybackListener playListener) {
        this.playListener = playListener;
    }

    public void setRemoveLogo(int size, ValueCallback scb) {
        toJs("AppModuleHandler.prototype.removeLogo(" + size + ");", scb);
    }

    public void setSquareTableRadius() {
        toJs("AppModuleHandler.prototype.squareTableRadius();", null);
    }

    /**
     * Sends the book scale along with the JSON. Nothing is sent until both display dimensions are
     * known.
     */
    public void setTShirtpageCount(JSONObject json) {

        if (viewWidth != 0 && viewHeight != 0) {
            toJs("AppModuleHandler.prototype.addTshirt(" + json + "," + bookScaleX + "," + bookScaleY + ");", null);
        }

    }

    /**
     * Skipped when either table dimension is 0.
     */
    public void setpageCount(int tableNum, double tableWidth, double tableHeight) {
        if (tableWidth != 0 && tableHeight != 0) {
            toJs("AppModuleHandler.prototype.palmRadius(" + tableNum + "," + tableWidth + "," + tableHeight + ");", null);
        }
    }

    public void show() {
        page("show()");
    }

    public void show(ValueCallback cb) {
        runPageScriptWithCallback("show()", cb);
    }

    @JavascriptInterface
    public void showImage(String url) {
        Logger.error("tag", "showimage =" + url);
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.showImage(this, url);
        }
    }

    @JavascriptInterface
    public void start() {
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.start(this);
        }
    }

    public void startPage() {
        page("start()");
    }

    public void stop(String layer) {
        runMediaScript("stop('" + layer + "')");
    }

    /**
     * Refreshes the lock timer on every call, even when no activity is set. The script then runs
     * on the UI thread, at once if already there; without an activity nothing runs.
     */
    public void toJs(final String js, final ValueCallback cb) {
        BookLockUtils.InstanceHolder.getInstance().updateOpTime();
        if (activity != null)
            activity.runOnUiThread(() -> evaluateJs(js, cb));
    }


    public void touchable() {
        JSONArray excludeCssIds = new JSONArray();
        excludeCssIds.put("ubook_content_text_area"); //自由文本编辑区域
        excludeCssIds.put("ubook_img");
        excludeCssIds.put("shiqi_record_wrappe");//录音列表
        excludeCssIds.put("shiqi_music_wrapper");//音频列表
        excludeCssIds.put("shiqi_video_wrapper");//视频列表
    }

    public void update() {
        runComponentScript("update");
    }

    @JavascriptInterface
    public void updateEditArea(String area) {
        // Ignores empty input, the string "undefined", and calls made before pageStyle is set.
        // Otherwise the page's value replaces the edit areas wholesale.
        if (!StringUtils.isEmpty(area) && !"undefined".equals(area) && pageStyle != null) {
            pageStyle.edit_areas = area;
        }
    }

    /**
     * Unlike update, this always sends top, left, width and height, all scaled and converted to
     * dp, and adds url only when set.
     */
    public void updateWithNoConvertToWidthHeightToDp(SelfEditParma selfEditParma) {
        float top = selfEditParma.top;
        float left = selfEditParma.left;
        float width = selfEditParma.width;
        float height = selfEditParma.height;
        float new_top = Handler_System.px2dip(top / bookScaleY);
        float new_left = Handler_System.px2dip(left / bookScaleX);
        float new_width = Handler_System.px2dip(width / bookScaleX);
        float new_height = Handler_System.px2dip(height / bookScaleY);
        JSONObject attr = new JSONObject();
        try {
            attr.put("top", new_top);
            attr.put("left", new_left);
            attr.put("width", new_width);
            attr.put("height", new_height);
            if (!StringUtils.isEmpty(selfEditParma.url))
                attr.put("url", selfEditParma.url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getCache both returns and removes the entry, so the JSON goes into the script as a
        // literal and the later delCache finds nothing. The update runs only for a positive key.
        int attrIndex = putCache(attr.toString());
        if (attrIndex > 0) {
            // Text blocks with operationAction 4 have their formatting undone before the update.
            if (selfEditParma.block_type == 1 && 4 == selfEditParma.operationAction) {
                page("unFormat('" + selfEditParma.block_id + "')");
            }
            runComponentScript("update('" + selfEditParma.block_id + "'," + getCache(attrIndex) + ")", null);
            delCache(attrIndex);
        }
        // edited fires even when no update script was queued.
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.edited(this);
        }
    }


    /**
     * Fills in defaults for position, width and inner crop, then parks the payload and the
     * URL-encoded style in the cache. It queues the page's component add, whose result goes to
     * notifyElementAdded.
     */
    public void addMedia(JSONObject attrObject, int type, String url, String relativeStyle, int pointIndex, boolean selectAdd, boolean showAccessoryDltPop) {
        JSONObject itemObject = attrObject;
        String defSt = "";
        if (itemObject == null)
            itemObject = new JSONObject();
        // url becomes raw script source between the type and the payload, so it must be a
        // JavaScript expression.
        if (!StringUtils.isEmpty(url))
            defSt = url;
        try {
            int top = 0;
            int left = 0;
            // Both branches start top at a third of the web view height, in pixels. When a
            // pageStyle is set, this default is replaced below.
            switch (type) {
                //如果是文字，先默认高度占三分之一
                case 2:
                case 1:
                    top = webView.getHeight() / 3;
                    if (itemObject.has("width")) {

                    }
                    break;
                default:
                    top = webView.getHeight() / 3;
                    break;
            }

            if (pageStyle != null) {
                // pointIndex -1 or 1 places the element 100 dp below the edit area's top, at its
                // left edge. A larger index cascades from the top-left corner by 20 px per step,
                // so 3 gives 40 px right and down.
                if (pointIndex == -1 || pointIndex == 1) {
                    top = Handler_System.dip2px(pageStyle.getEditAreaTop(type) + 100);
                    left = Handler_System.dip2px(pageStyle.getEditAreaLeft(type));

                } else {
                    top = Handler_System.dip2px(pageStyle.getEditAreaTop(type));
                    top = top + (pointIndex - 1) * 20;
                    left = Handler_System.dip2px(pageStyle.getEditAreaLeft(type)) + (pointIndex - 1) * 20;
                }
                // Text blocks get the full edit-area width unless a width was given.
                if (type == 1) {
                    int width = Handler_System.dip2px(pageStyle.getEditAreaWidth(type));
                    if (!itemObject.has("width")) {
                        itemObject.put("width", Handler_System.px2dip(width));
                    }


                }
            }

            // top and left are pixels up to here. They are converted to dp only when the payload
            // lacks them, so positions set by callers such as addAccessory are kept.
            if (!itemObject.has("top")) itemObject.put("top", Handler_System.px2dip(top));
            if (!itemObject.has("left")) itemObject.put("left", Handler_System.px2dip(left));
            // Image-like types with a localPath get a size fitted from the file. When a cascade
            // index is given, the block is pulled back so its right and bottom edges stay within
            // the edit area.
            if (type == 2 ||
                    type == 8 ||
                    type == 15 ||
                    type == 10 ||
                    type == 12) {
                String localPath = itemObject.optString("localPath");
                if (!StringUtils.isEmpty(localPath)) {
                    int[] mWidthHeight = computeImageSize(localPath, type);
                    if (!itemObject.has("width")) {
                        itemObject.put("width", mWidthHeight[0]);
                    }
                    if (!itemObject.has("height")) {
                        itemObject.put("height", mWidthHeight[1]);
                    }
                    if (pointIndex != -1) {
                        if (Handler_System.px2dip(left) + mWidthHeight[0] > pageStyle.getEditAreaWidth(type) + pageStyle.getEditAreaLeft(type))
                            itemObject.put("left", pageStyle.getEditAreaWidth(type) + pageStyle.getEditAreaLeft(type) - mWidthHeight[0]);

                        if (Handler_System.px2dip(top) + mWidthHeight[1] > pageStyle.getEditAreaHeight(type) + pageStyle.getEditAreaTop(type))
                            itemObject.put("top", pageStyle.getEditAreaHeight(type) + pageStyle.getEditAreaTop(type) - mWidthHeight[1]);
                    }
                }
            }
            // Framed types default to an inner crop covering the whole frame: 0% offsets and 100%
            // size. Values already given are written back unchanged.
            if (type == 8 || type == 12) {
                if (itemObject.has("innerLeft")) {
                    itemObject.put("innerLeft", itemObject.get("innerLeft"));
                } else {
                    itemObject.put("innerLeft", "0%");
                }
                if (itemObject.has("innerTop")) {
                    itemObject.put("innerTop", itemObject.get("innerTop"));
                } else {
                    itemObject.put("innerTop", "0%");
                }
                if (itemObject.has("innerWidth")) {
                    itemObject.put("innerWidth", itemObject.get("innerWidth"));
                } else {
                    itemObject.put("innerWidth", "100%");
                }
                if (itemObject.has("innerHeight")) {
                    itemObject.put("innerHeight", itemObject.get("innerHeight"));
                } else {
                    itemObject.put("innerHeight", "100%");
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        int hashId = putCache(itemObject.toString());
        int styleHashId = -1;

        try {
            // URLEncoder encodes spaces as '+', which decodeURIComponent leaves as is, so the
            // script turns '+' into %20 before decoding. A null relativeStyle is passed as the
            // empty string.
            styleHashId = putCache(URLEncoder.encode(relativeStyle == null ? "" : relativeStyle, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Runs only for a positive key. The payload is inlined by getCache, which also removes it.
        // The style stays cached for the page to fetch by styleHashId; if encoding failed,
        // styleHashId is -1 and the page gets an empty string.
        if (hashId > 0) {
            runComponentScript("add(" + type + ",decodeURIComponent(window.nativeBridge.getCache(" + styleHashId + ").replace(/\\+/g, '%20'))," + defSt + "," + getCache(hashId) + ")"
                    , (ValueCallback<String>) s -> notifyElementAdded(selectAdd, showAccessoryDltPop, s));
        }
        // edited fires as soon as the add is queued, before the script's result arrives.
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.edited(this);
        }
    }

    private void evaluateJs(String js, ValueCallback scb) {
        webView.evaluateJavascript(js, scb);
    }

    /**
     * 注入对应的 js 方法
     */
    private void injectStyleScripts() {
        // Loads the two asset scripts, self_style first, and injects them as one script once the
        // page reports ready.
        StringBuilder stringBuilder = new StringBuilder();
        String self_style = ResourceUtils.geFileFromAssets(activity, "book/self_style.js");
        String book_self_style_interface = ResourceUtils.geFileFromAssets(activity, "book/book_self_style_interface.js");
        stringBuilder.append(self_style).append(book_self_style_interface);
        WebViewUtils.injectScript(webView, stringBuilder.toString());
    }

    /**
     * 点击到view
     */
    private void handleMediaClick(final String blocId) {
        // The payload carries block_id, url and blockType. blockType 3 opens the video player, 4
        // and 5 toggle audio playback, and any other type is ignored.
        try {
            JSONObject object = new JSONObject(blocId);
            String block_id = object.optString("block_id");
            String url = object.optString("url");
            int blockType = object.optInt("blockType");
            if (blockType == 3) {
                if (!TextUtils.isEmpty(url)) {
                    // A remote URL is swapped for the local copy recorded in ArticleDataModel, but
                    // only when that file still exists.
                    if (url.startsWith("http")) {
                        ArticleDataModel model = new ArticleDataModel(activity);
                        MediaRecord mediaRecord = model.getMediaByRemotePath(url);
                        if (mediaRecord != null && !StringUtils.isEmpty(mediaRecord.localPath)) {
                            File localFile = new File(mediaRecord.localPath);
                            if (localFile != null && localFile.exists()) {
                                url = mediaRecord.localPath;
                            }
                        }
                    }
                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
            } else if (blockType == 5 || blockType == 4) {
                // Clicking a different block stops the page-side state of the previous one, starts
                // the new one natively and marks it playing in the page. Clicking the current
                // block stops both the player and the page state.
                if (!AudioPlayer.getInstance(activity).isCurrent(block_id)) {
                    if (playingBlockId != null) {
                        stop(playingBlockId);
                    }
                    playingBlockId = block_id;
                    ShiqiUtils.playAudio(activity, block_id, blockType + "", url);
                    play(block_id);
                } else {
                    AudioPlayer.getInstance(activity).stop();
                    stop(block_id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void selectBlock(String blocId) {

    }

    public void update(SelfEditParma selfEditParma) {
        update(selfEditParma, null);
    }

    public void content(int type, String text, String headerTitle, String headerLayout, String footerLayout) {
        content(null, type, text, headerTitle, headerLayout, footerLayout, null);
    }

    /**
     * x is not used; this behaves like start().
     */
    @JavascriptInterface
    public void start(int x) {
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.start(this);
        }
    }

    @JavascriptInterface
    public String getContent() {

        return "";
    }

    /**
     * Logs the getStyle result and reports it to the callback, keyed by the block id as text.
     */
    private void dispatchStyleCallback(SelfEditParma parma, String result) {
        Logger.error("tag", "---------d" + result);
        if (mJsNativeBridgeCallback != null) {
            mJsNativeBridgeCallback.callback(this, parma.block_id + "", result);
        }
    }

    /**
     * Stores sid and parks the style JSON in the cache, for the page to read back and parse into
     * book.attr.
     */
    public void attr(String style, String sid) {
        this.size_id = sid;
        runBookScript("attr = JSON.parse(window.nativeBridge.getCache(" + putCache(style) + "))");

    }

    public void content(int type, String text, String headerTitle, String headerLayout, String footerLayout, ValueCallback valueCallback) {
        content(null, type, text, headerTitle, headerLayout, footerLayout, valueCallback);

    }

    public void update(SelfEditParma selfEditParma, ValueCallback<String> v) {
        update(selfEditParma, v, null);
    }

    /**
     * Puts defSt under itemKey unless it is empty, then adds the element with no cascade index.
     */
    public void addMedia(String itemKey, String defSt, int type, String url, String relativeStyle) {
        JSONObject itemObject = new JSONObject();
        if (!StringUtils.isEmpty(defSt)) {
            try {
                itemObject.put(itemKey, defSt);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        addMedia(itemObject, type, url, relativeStyle, -1, false);
    }

    /**
     * Builds the setContent payload. Without a header title, the header title, header layout and
     * footer title are all emptied. With one, the footer title is the literal "XXX". The footer
     * layout passes through either way.
     */
    public void content(final JSONObject layout, final int type, final String text, final String headerTitle, final String headerLayout, final String footerLayout, final ValueCallback valueCallback) {
        String title = headerTitle;
        String layouts = headerLayout;
        String serNum = "XXX";
        if (StringUtils.isEmpty(headerTitle)) {
            title = "";
            serNum = "";
        }
        if (StringUtils.isEmpty(title)) {
            layouts = "";
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject headerLayoutObject = new JSONObject();
        JSONObject footerLayoutObject = new JSONObject();
        try {
            headerLayoutObject.put("title", title);
            headerLayoutObject.put("layout", layouts);
            footerLayoutObject.put("title", serNum);
            footerLayoutObject.put("layout", footerLayout);
            // type -1 leaves the key out.
            if (type != -1)
                jsonObject.put("type", type);
            jsonObject.put("text", text);
            jsonObject.put("header_layout", headerLayoutObject);
            jsonObject.put("footer_layout", footerLayoutObject);
            if (layout != null) {
                jsonObject.put("layout", layout);
            }
            // Calls a global setContent, not one under window.jsBridge.
            toJs("setContent(" + jsonObject + ")", valueCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a partial attribute set from the edit and sends it to the page's component update. It
     * then asks the page for the block's resulting style and reports it through
     * dispatchStyleCallback.
     */
    public void update(SelfEditParma selfEditParma, ValueCallback<String> cb, String currentImgSrc) {
        float top = selfEditParma.top;
        float left = selfEditParma.left;
        float width = selfEditParma.width;
        float height = selfEditParma.height;
        float new_top = Handler_System.px2dip(top / bookScaleY);
        float new_left = Handler_System.px2dip(left / bookScaleX);
        float new_width = Handler_System.px2dip(width / bookScaleX);
        float new_height = Handler_System.px2dip(height / bookScaleY);
        String innerTop = selfEditParma.innerTop;
        String innerLeft = selfEditParma.innerLeft;
        String innerWidth = selfEditParma.innerWidth;
        String innerHeight = selfEditParma.innerHeight;
        JSONObject attrObject = new JSONObject();
        boolean isReload = false;

        try {
            // action 2 moves the block, so top and left are sent. width goes for action 2, and for
            // types 1 and 6 on every update.
            if (2 == selfEditParma.action) {//update 位置
                attrObject.put("top", new_top);
                attrObject.put("left", new_left);
            }
            if (selfEditParma.block_type == 1 || selfEditParma.block_type == 6
                    || 2 == selfEditParma.action) {
                attrObject.put("width", new_width);
            }
            // Types 1 and 6 with action 1 also ask for width in the style read-back.
            if ((selfEditParma.block_type == 1 || selfEditParma.block_type == 6) && 1 == selfEditParma.action) {
                isReload = true;
            }
            if (!StringUtils.isEmpty(selfEditParma.text)) {
                attrObject.put("text", selfEditParma.text);
            }
            // Sent unconditionally; with org.json a null value removes the key instead of storing
            // it.
            attrObject.put("fontFamily", selfEditParma.fontFamily);
            if (!StringUtils.isEmpty(selfEditParma.color)) {
                attrObject.put("color", selfEditParma.color);
            }
            if (!StringUtils.isEmpty(selfEditParma.fontSize)) {
                // sub_block_type 17 never receives a fontSize.
                if (selfEditParma.sub_block_type != 17) {
                    attrObject.put("fontSize", selfEditParma.fontSize);

                }
            }
            if (!StringUtils.isEmpty(selfEditParma.textAlign)) {
                attrObject.put("textAlign", selfEditParma.textAlign);
            }


            if (!StringUtils.isEmpty(selfEditParma.url))
                attrObject.put("url", selfEditParma.url);
            //原始资源
            attrObject.put("source_url", selfEditParma.source_url == null ? "" : selfEditParma.source_url);
            // NaN becomes 0. Java's % keeps the sign, so 450 turns into 90 and -90 stays -90.
            if (Float.isNaN(selfEditParma.rotate)) selfEditParma.rotate = 0;
            attrObject.put("rotate", (int) (selfEditParma.rotate % 360));

            // Image-like types always send both dimensions, plus an original size taken from the
            // edit if given, else measured from localUrl.
            if (selfEditParma.block_type == 2 || selfEditParma.block_type == 8 || selfEditParma.block_type == 15 || selfEditParma.block_type == 10 || selfEditParma.block_type == 12 || selfEditParma.block_type == 9) {
                attrObject.put("width", new_width);
                attrObject.put("height", new_height);
                if (!StringUtils.isEmpty(selfEditParma.origin_width) && !StringUtils.isEmpty(selfEditParma.origin_height)) {
                    attrObject.put("origin_width", Float.valueOf(selfEditParma.origin_width));
                    attrObject.put("origin_height", Float.valueOf(selfEditParma.origin_height));
                } else if (!StringUtils.isEmpty(selfEditParma.localUrl)) {
                    float[] imageSize = ShiqiUtils.getImageSize(activity, selfEditParma.localUrl, false);
                    if (imageSize != null && imageSize.length > 1) {
                        attrObject.put("origin_width", imageSize[0]);
                        attrObject.put("origin_height", imageSize[1]);
                    }
                }
            }
            // A replaced picture is handled once: the flag is cleared so the next update does not
            // repeat this step.
            if (selfEditParma.block_type == 2 && selfEditParma.isUpdatePic && !StringUtils.isEmpty(selfEditParma.localUrl)) {
                selfEditParma.isUpdatePic = false;
                // Animated sources keep the current box geometry; other images are refitted inside
                // it.
                if (FileTypeChecker.isGif(currentImgSrc) || FileTypeChecker.isAnimated(currentImgSrc)) {
                    attrObject.put("height", new_height);
                    attrObject.put("width", new_width);
                    attrObject.put("top", new_top);
                    attrObject.put("left", new_left);

                } else {
                    // The new image's fitted dp size is shrunk into the current box, keeping its
                    // ratio. Example: a 200 x 100 fit in a 150 x 60 box becomes 150 x 75 by width,
                    // then 120 x 60 by height.
                    int[] mWidthHeight = computeImageSize(selfEditParma.localUrl, selfEditParma.block_type);
                    if (mWidthHeight[0] > new_width) {
                        float originWidth = mWidthHeight[0];
                        mWidthHeight[0] = (int) new_width;
                        mWidthHeight[1] = (int) (mWidthHeight[0] * (mWidthHeight[1] / originWidth));
                    }
                    if (mWidthHeight[1] > new_height) {
                        float originHeight = mWidthHeight[1];
                        mWidthHeight[1] = (int) new_height;
                        mWidthHeight[0] = (int) (mWidthHeight[1] * (mWidthHeight[0] / originHeight));
                    }
                    attrObject.put("height", mWidthHeight[1]);
                    attrObject.put("width", mWidthHeight[0]);
                }
                // Replacing a picture also asks for width in the read-back.
                isReload = true;

            }
            if (selfEditParma.block_type == 8 || selfEditParma.block_type == 12) {
                attrObject.put("innerLeft", innerLeft);
                attrObject.put("innerTop", innerTop);
                attrObject.put("innerWidth", innerWidth);
                attrObject.put("innerHeight", innerHeight);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same one-shot cache hand-off as updateWithNoConvertToWidthHeightToDp, running only for a
        // positive key.
        int attrIndex = putCache(attrObject.toString());
        if (attrIndex > 0) {
            if (selfEditParma.block_type == 1 && 4 == selfEditParma.operationAction) {
                //取消文本的文字排版操作
                page("unFormat('" + selfEditParma.block_id + "')");
            }
            Logger.error("tag", attrObject.toString());
            runComponentScript("update('" + selfEditParma.block_id + "'," + getCache(attrIndex) + ")", cb);
            // The read-back always asks for height, adds left and top for action 1, and adds width
            // when isReload. It is queued after the update script.
            JSONArray get = new JSONArray();
            if (1 == selfEditParma.action) {
                get.put("left");
                get.put("top");
            }
            get.put("height");
            if (isReload) {
                get.put("width");
            }
            runComponentScript("getStyle('" + selfEditParma.block_id + "'," + get + ")", (ValueCallback<String>) s -> {
                dispatchStyleCallback(selfEditParma, s);

            });
            delCache(attrIndex);
        }

        // edited fires whether or not anything was sent.
        if (this.mJsNativeBridgeCallback != null) {
            this.mJsNativeBridgeCallback.edited(this);
        }
    }

    /**
     * Base listener with empty bodies; a screen subclasses it and overrides only the events it
     * needs. The bridge skips all forwarding while none is set.
     */
    public static class JsNativeBridgeCallback {
        public void edited(SelfEditJsBridge selfEditJsBridge) {
        }

        public void loadPages(SelfEditJsBridge selfEditJsBridge, String data) {
        }

        public void getPages(SelfEditJsBridge selfEditJsBridge) {
        }


        public void ready(SelfEditJsBridge selfEditJsBridge) {

        }

        public void setCustom(SelfEditJsBridge selfEditJsBridge) {

        }

        public void getPage(SelfEditJsBridge selfEditJsBridge, int pageIndex, String data) {

        }

        public void addNewPage(SelfEditJsBridge selfEditJsBridge, int pageIndex) {

        }

        public void clickPage(SelfEditJsBridge selfEditJsBridge, String pageIndex) {

        }

        public void clickHandler(SelfEditJsBridge selfEditJsBridge, String elementId) {

        }

        public void editCalendar(SelfEditJsBridge selfEditJsBridge, String id, String date) {

        }

        public void showImage(SelfEditJsBridge selfEditJsBridge, String url) {

        }

        public void getBookPages(SelfEditJsBridge selfEditJsBridge, String data) throws JSONException {

        }

        /**
         * Receives the getStyle result from update, keyed by block id.
         */
        public void callback(SelfEditJsBridge selfEditJsBridge, String key, String recordInfo) {

        }

        public void start(SelfEditJsBridge selfEditJsBridge) {

        }

        /**
         * Gets clickPoint's values as floats, with height before width.
         */
        public void clickPoint(SelfEditJsBridge selfEditJsBridge, float x, float y, float height, float width) {

        }
    }
}

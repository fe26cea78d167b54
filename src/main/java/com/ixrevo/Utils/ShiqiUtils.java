package com.ixrevo.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixrevo.activity.BaseSelfEditShareActivity;
import com.ixrevo.activity.VideoPlayActivity;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.bean.BookPage;
import com.ixrevo.bean.ContentPage;
import com.ixrevo.bean.FontSize2;
import com.ixrevo.bean.HuiYuanLevel;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.bean.StickerRight;
import com.landenix.framework.app.Ioc;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.way.pattern.ActivityStack;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import app.config.Config;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The app's general helpers: starting screens, the login session, paths and URLs of media,
 * image and media sizes, audio, screen brightness, dates, colours and input checks.
 */
public class ShiqiUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /** Service hot line (the number the feedback screen dials). */
    private static final String SERVICE_PHONE = "01234567890";
    /** Path segment that marks a temporary show URL of a media file still being uploaded. */
    private static final String TEMP_SHOW_MARK = "/temp_show/";

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern WEIXIN_ACCOUNT = Pattern.compile("^[a-zA-Z][-_a-zA-Z0-9]{5,19}$");
    private static final Set<String> IMAGE_EXTENSIONS = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp"));
    private static final Set<String> FONT_EXTENSIONS = new HashSet<>(Arrays.asList(
            "ttf", "otf", "ttc", "woff", "woff2"));

    private static Context app() {
        return Ioc.getIoc().getApplication();
    }

    // ------------------------------------------------------------------ starting screens

    /**
     * Starts the screen of intent. A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK;
     * with animate an Activity fades into the new screen.
     */
    private static void start(Context context, Intent intent, boolean animate) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (animate && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void startActivity(Context context, Intent intent) {
        start(context, intent, true);
    }

    public static void startActivity(Context context, Intent intent, boolean animate) {
        start(context, intent, animate);
    }

    public static void launchActivity(Context context, Intent intent) {
        start(context, intent, true);
    }

    public static void launchActivity(Context context, Intent intent, boolean animate) {
        start(context, intent, animate);
    }

    public static void openActivity(Context context, Intent intent) {
        start(context, intent, true);
    }

    public static void startIntent(Context context, Intent intent) {
        start(context, intent, true);
    }

    public static void startIntent(Context context, Intent intent, boolean animate) {
        start(context, intent, animate);
    }

    public static void startPage(Context context, Intent intent) {
        start(context, intent, true);
    }

    public static void launch(Context context, Intent intent, boolean animate) {
        start(context, intent, animate);
    }

    public static void startActivityWithFlag(Context context, Intent intent, boolean animate) {
        start(context, intent, animate);
    }

    public static void startActivityWithAnim(Context context, Intent intent) {
        start(context, intent, true);
    }

    /** Starts the screen on top of the current one, which stays in the back stack. */
    public static void startWithBackStack(Context context, Intent intent) {
        start(context, intent, true);
    }

    public static void startWithFade(Context context, Intent intent) {
        start(context, intent, true);
    }

    // ------------------------------------------------------------------ running screens

    /**
     * True when a screen of cls is the base or the top of one of the app's first maxTasks tasks.
     */
    @SuppressWarnings("deprecation")
    public static boolean isActivityRunning(Context context, Class<?> cls, int maxTasks) {
        if (context == null || cls == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Math.max(1, maxTasks));
        if (tasks == null) {
            return false;
        }
        String name = cls.getName();
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.baseActivity != null && name.equals(task.baseActivity.getClassName()))
                    || (task.topActivity != null && name.equals(task.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityInTasks(Context context, Class<?> cls, int maxTasks) {
        return isActivityRunning(context, cls, maxTasks);
    }

    public static boolean hasActivityInHistory(Context context, Class<?> cls, int maxTasks) {
        return isActivityRunning(context, cls, maxTasks);
    }

    /**
     * True when a screen of cls is open in the app as its ActivityStack knows it (a screen under the
     * top one counts), else as {@link #isActivityRunning} finds it.
     */
    public static boolean isActivityInStack(Context context, Class<?> cls, int maxTasks) {
        for (Activity activity : ActivityStack.getInstance().getActivities()) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return true;
            }
        }
        return isActivityRunning(context, cls, maxTasks);
    }

    /**
     * Brings a running screen of cls back to the front (closing the screens above it). Returns
     * false, and starts nothing, when no such screen runs.
     */
    public static boolean backToActivity(Context context, Class<?> cls, int maxTasks) {
        if (!isActivityRunning(context, cls, maxTasks)) {
            return false;
        }
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent, false);
        return true;
    }

    // ------------------------------------------------------------------ session

    /**
     * True while a session is stored: a user id and the login flag that a successful login
     * sets. Logging out (or a 401) removes the user id.
     */
    public static boolean isLogin(Context context) {
        if (context == null) {
            return false;
        }
        String userId = (String) SpUtils.get(context, "user_id", "");
        boolean loggedIn = (Boolean) SpUtils.get(context, "isLogin", false);
        return loggedIn && !TextUtils.isEmpty(userId);
    }

    public static boolean isLoggedIn(Context context) {
        return isLogin(context);
    }

    /** Ends the session: clears the stored session and the login flag, and posts "loginout". */
    public static void logout(Context context) {
        SpUtils.remove(context, "isLogin");
        FileUriUtils.logout(context);
    }

    public static void clearLoginInfo(Context context) {
        logout(context);
    }

    public static void clearUserData(Context context) {
        logout(context);
    }

    /** True on the first start after installing; later calls return false. */
    public static boolean isFirstInstall(Context context) {
        boolean first = (Boolean) SpUtils.get(context, "first_install", true);
        if (first) {
            SpUtils.put(context, "first_install", false);
        }
        return first;
    }

    /** The device id: the Android id, or a random id kept in the settings when none is given. */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            id = (String) SpUtils.get(context, "device_uuid", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SpUtils.put(context, "device_uuid", id);
            }
        }
        return id;
    }

    /** {device id, device model}. */
    public static String[] getDeviceIds(Context context) {
        return new String[]{getDeviceId(context), android.os.Build.MODEL};
    }

    /**
     * Makes text safe for an HTTP header value: control characters are dropped and every
     * character outside printable ASCII is written as %XX of its UTF-8 bytes.
     */
    public static String encodeString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp >= 0x20 && cp < 0x7F) {
                sb.append((char) cp);
            } else if (cp < 0x20 || cp == 0x7F || (cp >= 0x80 && cp < 0xA0)) {
                // control character: dropped
            } else {
                try {
                    for (byte b : new String(Character.toChars(cp)).getBytes("UTF-8")) {
                        sb.append('%').append(String.format(Locale.US, "%02X", b & 0xFF));
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always there
                }
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ network

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** Tells the user when there is no network. */
    public static void checkNetwork(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, "网络异常，请检查网络设置");
        }
    }

    /** Whether a load should show its loading dialog: only when it can reach the server. */
    public static boolean getLoadOption(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    // ------------------------------------------------------------------ links

    /** Opens an app link (scheme URL) through the app's deep-link screen. */
    public static void openSchemeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = app();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        start(context, intent, false);
    }

    public static void openAppLink(String url) {
        openSchemeUrl(url);
    }

    public static void handleSchemeUrl(String url) {
        openSchemeUrl(url);
    }

    /** Opens a web address in the app's web screen, and an app link through openSchemeUrl. */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isNetworkUrl(url)) {
            Intent intent = new Intent(app(), WebAppActivity.class);
            intent.putExtra("url", url);
            start(app(), intent, false);
        } else {
            openSchemeUrl(url);
        }
    }

    public static void openLink(String url) {
        openUrl(url);
    }

    /** Opens the installed app of packageName. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            start(context, intent, false);
        } else {
            ToastUtils.showToast(context, "未安装该应用");
        }
    }

    public static void launchApp(Context context, String packageName) {
        openApp(context, packageName);
    }

    /** Opens the market page of packageName. */
    public static void openAppMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        start(context, intent, false);
    }

    /** Copies the WeChat account name to the clipboard and opens WeChat to search for it. */
    public static void searchWechat(Context context, String account) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("wechat", account));
        }
        ToastUtils.showToast(context, "已复制“" + account + "”，请在微信中搜索");
        openApp(context, "com.tencent.mm");
    }

    public static void callServicePhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
        start(app(), intent, false);
    }

    public static void dialServicePhone() {
        callServicePhone();
    }

    /** Lets the user pick an image; the result comes back to the activity with requestCode. */
    public static void pickImage(Context context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    // ------------------------------------------------------------------ files and URLs

    /** The extension of a path or URL without the dot ("jpg"), "" when none. */
    public static String getExtensionWithoutDot(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        int hash = p.indexOf('#');
        if (hash >= 0) {
            p = p.substring(0, hash);
        }
        int slash = p.lastIndexOf('/');
        int dot = p.lastIndexOf('.');
        if (dot < 0 || dot < slash || dot == p.length() - 1) {
            return "";
        }
        return p.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The extension of a path or URL with its dot (".jpg"), "" when none. */
    public static String getFileSuffix(String path) {
        String ext = getExtensionWithoutDot(path);
        return ext.isEmpty() ? "" : "." + ext;
    }

    public static String getFileExtension(String path) {
        return getFileSuffix(path);
    }

    public static String getUrlSuffix(String url) {
        return getFileSuffix(url);
    }

    public static String getMimeType(String url) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtensionWithoutDot(url));
        return type == null ? "application/octet-stream" : type;
    }

    public static boolean isImageUrl(String url) {
        return IMAGE_EXTENSIONS.contains(getExtensionWithoutDot(url));
    }

    public static boolean isFontFile(String url) {
        return FONT_EXTENSIONS.contains(getExtensionWithoutDot(url));
    }

    public static boolean isNetworkUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Host (and path) of the resource server that holds the app's images. */
    public static String getCdnHost() {
        String res = Config.resUrl;
        int i = res.indexOf("://");
        return i >= 0 ? res.substring(i + 3) : res;
    }

    public static String getImageHost() {
        return getCdnHost();
    }

    /** An image on the app's image server (not a temporary show URL). */
    public static boolean isServerImage(String url) {
        return isNetworkUrl(url) && url.contains(getImageHost()) && !isTempShowPath(url);
    }

    public static boolean isRemoteImageUrl(String url) {
        return isServerImage(url);
    }

    /** A local file, or a temporary show URL that stands for one. */
    public static boolean isLocalPath(String path) {
        return !TextUtils.isEmpty(path) && (!isNetworkUrl(path) || isTempShowPath(path));
    }

    /**
     * Prefix of the temporary show URLs: a media file that is still uploading is shown in the
     * editor under such a URL, which the media record maps back to the local file.
     */
    public static String getTempShowPathPrefix() {
        return Config.resUrl + TEMP_SHOW_MARK;
    }

    public static String getLocalUrlPrefix() {
        return getTempShowPathPrefix();
    }

    public static String getTempPathMark() {
        return TEMP_SHOW_MARK;
    }

    public static String getTempUrlMarker() {
        return TEMP_SHOW_MARK;
    }

    public static boolean isTempShowPath(String path) {
        return path != null && path.contains(TEMP_SHOW_MARK);
    }

    /** A new temporary show URL for an image. */
    public static String createTempShowPath() {
        return getTempShowPathPrefix() + UUID.randomUUID().toString() + ".jpg";
    }

    /** A new temporary show URL for an audio file. */
    public static String createAudioTempShowPath() {
        return getTempShowPathPrefix() + UUID.randomUUID().toString();
    }

    public static String createTempPath() {
        return createAudioTempShowPath();
    }

    /** A unique file name (no extension): the time in milliseconds and a random number. */
    public static String generateFileName() {
        return System.currentTimeMillis() + "_" + (int) (Math.random() * 10000);
    }

    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getTimestamp() {
        return getTimeStamp();
    }

    /** The current time in microseconds, as media records keep ctime. */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() * 1000);
    }

    private static String pageImageName(String bookId, String pageId) {
        return "page_" + bookId + "_" + pageId + ".jpg";
    }

    /** The cached picture of a book page, or "" when none is saved. */
    public static String getPageImagePath(String bookId, String pageId) {
        try {
            String path = SdCardUtils.getImgPath(app(), pageImageName(bookId, pageId));
            return new File(path).exists() ? path : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Where the picture of a book page is saved. */
    public static String createPageImagePath(String bookId, String pageId) {
        try {
            return SdCardUtils.getImgPath(app(), pageImageName(bookId, pageId));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** "1.5 KB", "2.3 MB"... */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1f KB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1f MB", mb);
        }
        return String.format(Locale.US, "%.1f GB", mb / 1024.0);
    }

    /** The file path behind a picked content or file Uri; a copy in the cache when needed. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        FileUriUtils.copyUriToFile(context, uri, copy);
        return copy.exists() ? copy.getAbsolutePath() : null;
    }

    // ------------------------------------------------------------------ image and media sizes

    private static int[] decodeBounds(String path) {
        if (TextUtils.isEmpty(path)) {
            return new int[]{0, 0};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    private static int exifRotation(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** {width, height} of an image file in pixels ({0, 0} when it cannot be read). */
    public static int[] getImageSize(String path) {
        return decodeBounds(path);
    }

    /**
     * {width, height} of an image file; with upright the sides are swapped for a picture the
     * camera stored turned by 90 or 270 degrees.
     */
    public static float[] getImageSize(Context context, String path, boolean upright) {
        int[] size = decodeBounds(path);
        if (upright && size[0] > 0) {
            int r = exifRotation(path);
            if (r == 90 || r == 270) {
                return new float[]{size[1], size[0]};
            }
        }
        return new float[]{size[0], size[1]};
    }

    public static float[] getImageDimensions(Context context, String path, boolean upright) {
        return getImageSize(context, path, upright);
    }

    /** {width, height} in whole pixels (see getImageSize(Context, String, boolean)). */
    public static int[] getImgSizeFromPath(Context context, String path, boolean upright) {
        float[] size = getImageSize(context, path, upright);
        return new int[]{(int) size[0], (int) size[1]};
    }

    public static float[] readImageSize(Context context, String path, boolean upright) {
        return getImageSize(context, path, upright);
    }

    public static float[] getScaledImageSize(Context context, String path, boolean upright) {
        return getImageSize(context, path, upright);
    }

    public static int[] getImgWidthHeight(String path) {
        return decodeBounds(path);
    }

    /** The scale at which an image of size {width, height} fills the screen width. */
    public static float computeMinScale(float[] size) {
        if (size == null || size.length < 1 || size[0] <= 0) {
            return 1f;
        }
        DisplayMetrics dm = app().getResources().getDisplayMetrics();
        return dm.widthPixels / size[0];
    }

    /**
     * A copy of the image, decoded at the largest power-of-two reduction that keeps both sides at
     * least minW by minH, saved in the cache; the source itself when it is not larger, or when no minimum is set
     * (both 0 or less: there is then no reduction to stop at).
     */
    public static String getScaledImagePath(String srcPath, int minW, int minH) {
        if (minW <= 0 && minH <= 0) {
            return srcPath;
        }
        int[] size = decodeBounds(srcPath);
        int sample = 1;
        while (size[0] / (sample * 2) >= minW && size[1] / (sample * 2) >= minH) {
            sample *= 2;
        }
        if (sample == 1) {
            return srcPath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        String out = saveCopy(bitmap, "scaled_");
        return out == null ? srcPath : out;
    }

    private static String saveCopy(Bitmap bitmap, String prefix) {
        if (bitmap == null) {
            return null;
        }
        try {
            String path = SdCardUtils.getImgPath(app(), prefix + generateFileName() + ".jpg");
            FileOutputStream out = new FileOutputStream(path);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A copy whose longer side is at most maxSide (the path itself when already small enough). */
    private static String compress(String path, int maxSide, String prefix) {
        int[] size = decodeBounds(path);
        int longer = Math.max(size[0], size[1]);
        if (longer == 0 || longer <= maxSide) {
            return path;
        }
        int sample = 1;
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        String out = saveCopy(bitmap, prefix);
        bitmap.recycle();
        return out == null ? path : out;
    }

    /** A copy for showing in the editor (longer side at most 1080 px). */
    public static String compressForShow(String path) {
        return compress(path, 1080, "show_");
    }

    /** A copy for upload (longer side at most 2700 px). */
    public static String compressLarge(String path) {
        return compress(path, 2700, "large_");
    }

    /** The smaller upload copy used when the 2700 px one could not be made (1800 px). */
    public static String compressLargeFallback(String path) {
        return compress(path, 1800, "large_");
    }

    /** {width, height} of a video, turned upright by its rotation; {0, 0} when unreadable. */
    public static int[] getVideoSize(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            int w = parseInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = parseInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            return (rotation == 90 || rotation == 270) ? new int[]{h, w} : new int[]{w, h};
        } catch (Exception e) {
            return new int[]{0, 0};
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Duration of a video or audio file (local path or URL) in milliseconds; 0 when unknown. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            if (isNetworkUrl(path)) {
                r.setDataSource(path, new java.util.HashMap<String, String>());
            } else {
                r.setDataSource(path);
            }
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d.trim());
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static long getAudioDuration(String path) {
        return getVideoDuration(path);
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ audio

    public static void playMusic(Context context, String tag, String title, String url) {
        AudioPlayer.getInstance(context).play(url, tag, title);
    }

    public static void playAudio(Context context, String tag, String type, String url) {
        AudioPlayer.getInstance(context).play(url, tag, "");
    }

    /** Plays (or, when it already plays, stops) the audio of a tapped media block. */
    public static void openMedia(Context context, String tag, String mediaType, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (app.config.Constants.MediaKinds.videoKind.equals(mediaType)) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("url", url);
            start(context, intent, false);
        } else {
            AudioPlayer.getInstance(context).play(url, tag, mediaType);
        }
    }

    public static void pauseMusic(Context context) {
        AudioPlayer.getInstance(context).stop();
    }

    public static void stopMusic(Context context) {
        AudioPlayer.getInstance(context).stop();
    }

    /** Stops the player when the page has stopped its media, so both agree. */
    public static void updatePlayState(Context context) {
        AudioPlayer player = AudioPlayer.getInstance(context);
        if (player.isPlaying()) {
            player.stop();
        }
    }

    public static void onAudioStateChanged(Context context) {
        updatePlayState(context);
    }

    public static void onMediaStateChanged(Context context) {
        updatePlayState(context);
    }

    public static void onEditorPause(Context context) {
        updatePlayState(context);
    }

    public static void onActivityPause(Context context) {
        updatePlayState(context);
    }

    /** Turns the play button while music plays. */
    public static void startPlayAnimation(Context context, ImageView view) {
        if (view == null) {
            return;
        }
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(3000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    public static void showPlayingIcon(Context context, ImageView view) {
        startPlayAnimation(context, view);
    }

    public static void showPlayingGif(Context context, ImageView view) {
        startPlayAnimation(context, view);
    }

    // ------------------------------------------------------------------ screen brightness

    /** Applies the user's own brightness ("screen_light_value", 1 to 255) when it is switched on. */
    public static void applyScreenLight(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (!(Boolean) SpUtils.get(context, "screen_light_toggle", false)) {
            return;
        }
        int value = (Integer) SpUtils.get(context, "screen_light_value", -1);
        if (value < 0) {
            int current = (Integer) SpUtils.get(context, "screen_current_light", 255);
            value = (int) (0.7 * current);
        }
        setWindowBrightness((Activity) context, Math.max(1, Math.min(255, value)) / 255f);
    }

    /** Gives the window back the system brightness. */
    public static void restoreScreenLight(Context context, boolean restore) {
        if (restore && context instanceof Activity) {
            setWindowBrightness((Activity) context, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        }
    }

    public static void onHomeKeyPressed(Context context, boolean restore) {
        restoreScreenLight(context, restore);
    }

    public static void onActivityResume(Context context) {
        applyScreenLight(context);
    }

    /** Switches the user's own brightness on or off and applies it. */
    public static void setCustomScreenLight(Context context, boolean on) {
        SpUtils.put(context, "screen_light_toggle", on);
        if (on) {
            applyScreenLight(context);
        } else {
            restoreScreenLight(context, true);
        }
    }

    private static void setWindowBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    // ------------------------------------------------------------------ dates

    private static String formatSeconds(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /** "yyyy-MM-dd HH:mm:ss" to seconds since 1970, as text ("0" when it cannot be read). */
    public static String toTimestamp(String dateTime) {
        return String.valueOf(DateUtils.dateToTimestamp(dateTime));
    }

    public static String dateTimeToSeconds(String dateTime) {
        return toTimestamp(dateTime);
    }

    public static String dateToTimestamp(String dateTime) {
        return toTimestamp(dateTime);
    }

    /** Seconds since 1970 to "yyyy-MM-dd". */
    public static String timestampToDate(long seconds) {
        return formatSeconds(seconds, DATE);
    }

    public static String formatDate(long seconds) {
        return formatSeconds(seconds, DATE);
    }

    public static String formatTime(long seconds) {
        return formatSeconds(seconds, DATE_TIME);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return new SimpleDateFormat(DATE, Locale.getDefault()).format(new Date());
    }

    /** The end of the default range: today. */
    public static String defaultRangeEnd() {
        return getToday();
    }

    /** The start of the default import range: one month before today. */
    public static String defaultStartDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return new SimpleDateFormat(DATE, Locale.getDefault()).format(c.getTime());
    }

    public static String defaultEndDate() {
        return getToday();
    }

    /** The 1-based number of a 0-based position. */
    public static String formatIndex(int position) {
        return String.valueOf(position + 1);
    }

    // ------------------------------------------------------------------ colours

    /**
     * Reads "#RRGGBB", "#AARRGGBB", "rgb(r,g,b)", "rgba(r,g,b,a)" or "r,g,b"; black when the
     * text is not a colour.
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        String c = color.trim();
        try {
            if (c.startsWith("#")) {
                return Color.parseColor(c);
            }
            String inner = c;
            int open = c.indexOf('(');
            if (open >= 0) {
                inner = c.substring(open + 1, c.lastIndexOf(')') > open ? c.lastIndexOf(')') : c.length());
            }
            String[] parts = inner.split(",");
            if (parts.length >= 3) {
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = 255;
                if (parts.length >= 4) {
                    a = Math.round(Float.parseFloat(parts[3].trim()) * 255);
                }
                return Color.argb(a, r, g, b);
            }
            return Color.parseColor("#" + c);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public static int parseColor(int color) {
        return color;
    }

    /** "#RRGGBB" of a colour (alpha dropped). */
    public static String colorToHex(int color) {
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }

    public static String rgbToHex(int r, int g, int b) {
        return String.format(Locale.US, "#%02X%02X%02X", r & 0xFF, g & 0xFF, b & 0xFF);
    }

    /** "rgb(r,g,b)". */
    public static String rgbToColorString(int r, int g, int b) {
        return "rgb(" + r + "," + g + "," + b + ")";
    }

    /** "r,g,b" of a colour, the form the cover texts store. */
    public static String toRgbString(int color) {
        return Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
    }

    public static String toRgbString(String color) {
        return toRgbString(parseColor(color));
    }

    // ------------------------------------------------------------------ input checks

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isValidMobile(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    /** 6 to 16 characters without spaces. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16
                && !password.matches(".*\\s.*");
    }

    public static boolean isPasswordValid(String password) {
        return isValidPassword(password);
    }

    /** A WeChat id: a letter, then 5 to 19 letters, digits, '-' or '_'. */
    public static boolean isWeixinAccount(String account) {
        return account != null && WEIXIN_ACCOUNT.matcher(account.trim()).matches();
    }

    // ------------------------------------------------------------------ membership

    /** A member level above the ordinary level (1). */
    public static boolean isVipLevel(int level) {
        return level > 1;
    }

    /** True when rights belong to an enabled member level above the ordinary one. */
    public static boolean isVipMember(HuiYuanLevel rights) {
        return rights != null && rights.member_enable != 0 && isVipLevel(rights.level);
    }

    /** Whether the member rights allow the media of a members-only theme. */
    public static boolean checkLevelRights(HuiYuanLevel rights) {
        return isVipMember(rights);
    }

    // ------------------------------------------------------------------ addresses

    /** Joins the parts of an address that are not empty. */
    public static String formatAddress(String country, String province, String city, String district, String detail) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{country, province, city, district, detail}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static String joinAddress(String country, String province, String city, String district, String detail) {
        return formatAddress(country, province, city, district, detail);
    }

    // ------------------------------------------------------------------ views

    /** Enables or disables a view and dims it while disabled. */
    public static void setViewEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.3f);
    }

    public static void setViewEnable(View view, boolean enabled) {
        setViewEnabled(view, enabled);
    }

    /** Sets a ListView inside a scroll view to the height of all its rows. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    // ------------------------------------------------------------------ collections and copies

    public static <T> void swap(List<T> list, int i, int j) {
        Collections.swap(list, i, j);
    }

    /** A deep copy made by serialisation (the callers handle an object that cannot be copied). */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T source) throws IOException, ClassNotFoundException {
        if (source == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(source);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return (T) in.readObject();
    }

    /** deepCopy, or null when the object cannot be copied. */
    private static <T> T copyOrNull(T source) {
        try {
            return deepCopy(source);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A deep copy of a list, as a LinkedList. */
    public static <T> LinkedList<T> deepCopyList(List<T> list) {
        if (list == null) {
            return null;
        }
        LinkedList<T> copy = new LinkedList<>();
        for (T item : list) {
            copy.add(item instanceof Serializable ? copyOrNull(item) : item);
        }
        return copy;
    }

    public static List<ContentPage> copyContentPages(List<ContentPage> pages) {
        if (pages == null) {
            return null;
        }
        List<ContentPage> copy = new ArrayList<>(pages.size());
        for (ContentPage page : pages) {
            copy.add(copyOrNull(page));
        }
        return copy;
    }

    public static <K, V extends Serializable> java.util.HashMap<K, V> copySelfEditParams(java.util.HashMap<K, V> params) {
        return copyOrNull(params);
    }

    /** The entry of sizes whose html size equals the element's size; the first entry otherwise. */
    public static String matchHtmlFontSize(List<FontSize2> sizes, String htmlFontSize) {
        if (sizes == null || sizes.isEmpty()) {
            return htmlFontSize;
        }
        if (htmlFontSize != null) {
            String wanted = htmlFontSize.replace("px", "").trim();
            for (FontSize2 size : sizes) {
                if (size.htmlFontSize != null && size.htmlFontSize.replace("px", "").trim().equals(wanted)) {
                    return size.htmlFontSize;
                }
            }
        }
        return sizes.get(0).htmlFontSize;
    }

    // ------------------------------------------------------------------ geometry

    /** Distance from point (px, py) to the segment (x1, y1)-(x2, y2). */
    public static double distanceToSegment(double x1, double y1, double x2, double y2, double px, double py) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : ((px - x1) * dx + (py - y1) * dy) / len2;
        t = Math.max(0, Math.min(1, t));
        double cx = x1 + t * dx;
        double cy = y1 + t * dy;
        return Math.hypot(px - cx, py - cy);
    }

    // ------------------------------------------------------------------ page editor

    /**
     * Reads the current page from the editor: the page HTML, its raw content and its elements
     * are stored on page, the page is marked as edited in bookPage, and callback gets the page
     * and the editor's answer.
     */
    public static void fetchPageContent(SelfEditJsBridge bridge, final BookPage bookPage, final ContentPage page,
                                        final Function2<? super ContentPage, ? super String, Unit> callback) {
        if (bridge == null || page == null) {
            if (callback != null) {
                callback.invoke(page, null);
            }
            return;
        }
        bridge.getContentAndRawContent(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                storePageContent(bookPage, page, value);
                if (callback != null) {
                    callback.invoke(page, value);
                }
            }
        });
    }

    public static void fetchContentPage(SelfEditJsBridge bridge, BookPage bookPage, ContentPage page,
                                        Function2<? super ContentPage, ? super String, Unit> callback) {
        fetchPageContent(bridge, bookPage, page, callback);
    }

    public static void getWebContent(SelfEditJsBridge bridge, BookPage bookPage, ContentPage page,
                                     Function2<? super ContentPage, ? super String, Unit> callback) {
        fetchPageContent(bridge, bookPage, page, callback);
    }

    public static void loadPageData(SelfEditJsBridge bridge, BookPage bookPage, ContentPage page,
                                    Function2<? super ContentPage, ? super String, Unit> callback) {
        fetchPageContent(bridge, bookPage, page, callback);
    }

    /** Stores the editor's answer (a JSON object, possibly as a quoted JS string) on page. */
    private static void storePageContent(BookPage bookPage, ContentPage page, String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return;
        }
        try {
            JSONObject o = new JSONObject(JSUtils.parseJsValue(value));
            if (o.has("content")) {
                page.page_content = o.optString("content");
            }
            String raw = o.has("raw_content") ? o.optString("raw_content") : o.optString("rawContent", null);
            if (raw != null) {
                page.raw_content = raw;
            }
            Object elements = o.has("elements") ? o.opt("elements") : o.opt("allElements");
            if (elements != null) {
                page.allElements = elements.toString();
            }
            page.isEdited = true;
            if (bookPage != null && bookPage.allUpdatePages != null && !bookPage.allUpdatePages.contains(page)) {
                bookPage.allUpdatePages.add(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tip for a trial sticker on the page: confirm its use while sticker uses are left,
     * otherwise it must be paid for first.
     */
    public static void showStickerRightTip(Context context, StickerRight right) {
        if (context == null) {
            return;
        }
        if (right != null && right.used_count < right.count) {
            ToastUtils.showToast(context, "请先确定使用该贴纸");
        } else {
            ToastUtils.showToast(context, "该贴纸需付费后才能使用");
        }
    }

    public static void showTempParamTip(Context context, StickerRight right) {
        showStickerRightTip(context, right);
    }

    public static void handleStickerRight(Context context, StickerRight right) {
        showStickerRightTip(context, right);
    }

    /** Leaving with a trial sticker on the page: the screen stays and asks for a decision. */
    public static void replaceTempImage(BaseSelfEditShareActivity activity, StickerRight right) {
        showStickerRightTip(activity, right);
    }

    /**
     * Opens the crop screen for an image element: its source image, cropped at the element's
     * size, with a fixed aspect ratio when fixedRatio.
     */
    public static void startCropActivity(Activity activity, SelfEditParma param, boolean fixedRatio, int requestCode) {
        if (param == null) {
            return;
        }
        String url = !TextUtils.isEmpty(param.source_url) ? param.source_url : param.url;
        startCropActivity(activity, url, param, fixedRatio, requestCode);
    }

    public static void startCropActivity(Activity activity, String url, SelfEditParma param, boolean fixedRatio, int requestCode) {
        if (activity == null || param == null) {
            return;
        }
        Intent intent = new Intent(activity, com.ixrevo.activity.BookCropRotateEditImageActivity.class);
        intent.putExtra("FROM_TYPE", requestCode);
        intent.putExtra("FILE_URL", url);
        com.image.crop.CropOverlayView.CropConfig config = new com.image.crop.CropOverlayView.CropConfig();
        config.cropWidth = Math.round(param.width);
        config.cropHeight = Math.round(param.height);
        config.isFixedAspectRatio = fixedRatio;
        intent.putExtra("cropConfig", config);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPicCrop(Activity activity, SelfEditParma param, boolean fixedRatio, int requestCode) {
        startCropActivity(activity, param, fixedRatio, requestCode);
    }

    /**
     * Uploads a new sticker image in the background. The remote URL arrives as the
     * "ACTION_UPLOAD_STICKER" event (extra "resultUrl"); a failure posts "UPLOAD_Picture_Fail".
     */
    public static void uploadStickerImage(final Context context, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                try {
                    url = com.ixrevo.model.ApiClient.getInstance(context).uploadFile(path, "image", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(url)) {
                    com.landenix.framework.event.EventBus.getDefault().post(
                            new com.landenix.framework.event.EventAction("UPLOAD_Picture_Fail", null));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("resultUrl", url);
                    intent.putExtra("originPath", path);
                    com.landenix.framework.event.EventBus.getDefault().post(
                            new com.landenix.framework.event.EventAction("ACTION_UPLOAD_STICKER", intent));
                }
            }
        }).start();
    }
}

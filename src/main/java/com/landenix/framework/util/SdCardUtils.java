package com.landenix.framework.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.landenix.framework.app.Ioc;

import java.io.File;
import java.io.IOException;

/**
 * The app's storage folders. Everything lives under one root, {@link #getSDRoot()}: the app's own
 * external files directory when external storage is mounted, else its internal files directory.
 * Inside it the app keeps a folder named after the app ({@link #getAppName(Context)}) with the
 * sub-folders image, picture, file, audio, video and any named by {@link #getDir(Context, String)}.
 * Folders are created when asked for; the getters that name a file fail with an IOException when
 * the folder cannot be made. Paths carry no trailing separator.
 */
public class SdCardUtils {

    private static File rootOf(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    private static Context appContext() {
        Application app = Ioc.getIoc().getApplication();
        if (app == null) {
            throw new IllegalStateException("Ioc.getIoc().init(...) has not run");
        }
        return app;
    }

    /**
     * @return the storage root of the app (see the class comment); every local file the app
     *         writes through this class starts with it
     */
    public static String getSDRoot() {
        return rootOf(appContext()).getAbsolutePath();
    }

    /**
     * @return the root for files the user may look for: the app's external files directory, or the
     *         internal files directory when external storage is not mounted (the same place as
     *         {@link #getSDRoot()})
     */
    public static String getExtraSDRoot() {
        return getSDRoot();
    }

    /**
     * @return the label of the app, used as the app's folder name (separators replaced by '_')
     */
    public static String getAppName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
        CharSequence label = pm.getApplicationLabel(info);
        String name = label == null ? "" : label.toString().trim();
        if (name.length() == 0) {
            name = context.getPackageName();
        }
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * @return the app folder's sub-folder of that name, created if missing, e.g. getDir(c, "log")
     * @throws IOException when the folder does not exist and cannot be created
     */
    public static String getDir(Context context, String name) throws IOException, PackageManager.NameNotFoundException {
        File dir = folder(context, name);
        if (!dir.isDirectory()) {
            throw new IOException("cannot create folder " + dir);
        }
        return dir.getAbsolutePath();
    }

    /** The app folder's sub-folder of that name, with a try to create it. */
    private static File folder(Context context, String name) throws PackageManager.NameNotFoundException {
        Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File dir = new File(new File(rootOf(ctx), getAppName(ctx)), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String child(String dir, String name) {
        if (name == null || name.length() == 0) {
            return dir;
        }
        return name.startsWith("/") ? dir + name : dir + "/" + name;
    }

    /** @return the path of a cached image file of that name in the image folder */
    public static String getImgPath(Context context, String name) throws IOException, PackageManager.NameNotFoundException {
        return child(getDir(context, "image"), name);
    }

    /** @return the image folder as a file: URL ending in '/', for use as a WebView base URL */
    public static String getImagePath(Context context) throws IOException, PackageManager.NameNotFoundException {
        return "file://" + getDir(context, "image") + "/";
    }

    /** @return the path of an image file of that name kept for the user (shares, saved pictures) */
    public static String getExtraImgPath(Context context, String name) throws IOException, PackageManager.NameNotFoundException {
        return child(getDir(context, "picture"), name);
    }

    /** @return the path of a downloaded or cached file of that name (fonts, replies) */
    public static String getFilePath(Context context, String name) throws IOException, PackageManager.NameNotFoundException {
        return child(getDir(context, "file"), name);
    }

    /** @return the audio folder (created if missing; a failure to create it shows on first write) */
    public static String getAudioPath(Context context) throws PackageManager.NameNotFoundException {
        return folder(context, "audio").getAbsolutePath();
    }

    /** @return the video folder (created if missing; a failure to create it shows on first write) */
    public static String getVideoPath(Context context) throws PackageManager.NameNotFoundException {
        return folder(context, "video").getAbsolutePath();
    }

    /**
     * @return the last path segment, e.g. "a/b/c.jpg" gives "c.jpg"; null for null
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return i >= 0 ? path.substring(i + 1) : path;
    }

    /**
     * Creates the file, and its missing parent folders, when it does not exist yet.
     *
     * @return the file
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }
}

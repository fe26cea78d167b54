package com.landenix.framework.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.landenix.framework.app.Ioc;

import java.io.File;
import java.util.Locale;

/**
 * Intents that hand a local file to another app.
 */
public class AndroidFileUtil {

    /**
     * @return an ACTION_VIEW Intent for the file, typed by its extension (e.g. "application/pdf"
     *         for .pdf, "*&#47;*" when unknown), with read permission granted. The file is shared
     *         through the app's FileProvider ("&lt;package&gt;.fileProvider") and, when the
     *         provider does not cover it, as a file: Uri.
     */
    public static Intent openFile(String path) {
        File file = new File(path);
        String ext = FileUtils.getFileExtension(path);
        String mime = null;
        if (ext != null && ext.length() > 0) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        }
        if (mime == null) {
            mime = "*/*";
        }
        Uri uri = null;
        Application app = Ioc.getIoc().getApplication();
        if (app != null) {
            try {
                uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileProvider", file);
            } catch (IllegalArgumentException e) {
                uri = null;
            }
        }
        if (uri == null) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mime);
        return intent;
    }
}

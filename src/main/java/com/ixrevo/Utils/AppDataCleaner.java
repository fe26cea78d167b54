package com.ixrevo.Utils;

import android.content.Context;
import android.text.TextUtils;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

import java.io.File;

/**
 * Keeps the local data in step with the session: each signed-in user has an own database
 * (SharedPreferences "dbName", e.g. "shiqi42chuban"); without a session the default database is
 * used. Also empties the app's cache folder.
 */
public class AppDataCleaner {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LitePal.initialize(appContext);
    }

    /** Opens the database of the user of the stored session (the default one without a session). */
    public static void clean() {
        if (appContext == null) {
            return;
        }
        String dbName = (String) SpUtils.get(appContext, "dbName", "");
        if (TextUtils.isEmpty(dbName)) {
            LitePal.useDefault();
        } else {
            LitePal.use(LitePalDB.fromDefault(dbName));
        }
    }

    /** After a logout: back to the default database, so the next user sees none of this one's data. */
    public static void clear() {
        LitePal.useDefault();
    }

    /** Deletes the files in the app's cache folder. */
    public static void clearCache() {
        if (appContext == null) {
            return;
        }
        deleteChildren(appContext.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteChildren(f);
            }
            f.delete();
        }
    }
}

package cn.finalteam.galleryfinal.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a MediaStore content uri.
 */
public class MediaPathUtils {

    public static String getImagePath(ContentResolver resolver, Uri uri) {
        return queryData(resolver, uri, MediaStore.Images.Media.DATA);
    }

    public static String getVideoPath(ContentResolver resolver, Uri uri) {
        return queryData(resolver, uri, MediaStore.Video.Media.DATA);
    }

    /** The column's value for the uri's row, or null when the row or column is not there. */
    private static String queryData(ContentResolver resolver, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

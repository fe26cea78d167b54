/*
 * Lists the device's media by folder for a picker. getFolders has query read picture rows, video
 * rows or both from the MediaStore into one list of Row, then sorts that list newest first by
 * modified date. It then walks the rows once, building one PhotoFolderInfo per bucket id in order
 * of first appearance, plus an optional leading folder that holds every item. Checked flags are
 * set from the caller's list during the same walk. A read denied with a SecurityException adds no
 * rows.
 */
package cn.finalteam.galleryfinal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.finalteam.galleryfinal.GalleryConfig;
import cn.finalteam.galleryfinal.model.MediaItem;
import cn.finalteam.galleryfinal.model.PhotoFolderInfo;

/**
 * Reads the device's pictures (and videos) from the MediaStore and groups them by folder (bucket),
 * newest first.
 */
public class MediaScanner {

    /**
     * Bucket columns are named by their raw MediaStore column strings.
     */
    private static final String BUCKET_ID = "bucket_id";
    private static final String BUCKET_NAME = "bucket_display_name";

    /**
     * The folders holding media of the given type (GalleryConfig.TYPE_ALL/TYPE_IMAGE/TYPE_VIDEO).
     *
     * @param checked        items already chosen; the same paths come back with checked true
     *                       (null for none)
     * @param pathPart       only files whose path contains this text (null for all)
     * @param withAllFolder  1 to put a folder holding every item first
     * @param stillOnly      true to leave out GIF pictures
     */
    public static List<PhotoFolderInfo> getFolders(Context context, List<MediaItem> checked, String pathPart,
                                                   int mediaType, int withAllFolder, boolean stillOnly) {
        // Rows from both tables go into one list so the sort below can interleave pictures and
        // videos by date.
        List<Row> items = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // Any type but video reads the picture table, and any type but image reads the video
        // table, so TYPE_ALL reads both.
        if (mediaType != GalleryConfig.TYPE_VIDEO) {
            query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryConfig.TYPE_IMAGE, pathPart, stillOnly, items);
        }
        if (mediaType != GalleryConfig.TYPE_IMAGE) {
            // stillOnly is passed as false here, so the GIF filter applies only to the picture
            // table.
            query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, GalleryConfig.TYPE_VIDEO, pathPart, false, items);
        }
        // Each query comes back sorted, but two tables appended need one more sort. The sort is
        // stable, so on equal dates pictures stay ahead of videos.
        Collections.sort(items, new Comparator<Row>() {
            @Override
            public int compare(Row a, Row b) {
                return Long.compare(b.date, a.date);
            }
        });

        // Because rows arrive newest first, this insertion-ordered map lists the folders by their
        // newest item.
        Map<String, PhotoFolderInfo> folders = new LinkedHashMap<>();
        PhotoFolderInfo all = new PhotoFolderInfo(0, mediaType == GalleryConfig.TYPE_VIDEO ? "所有视频" : "所有图片");
        for (Row row : items) {
            MediaItem item = row.item;
            // This overwrites any earlier flag: an item is checked only when the caller's list
            // contains an equal item, and a null list leaves every item unchecked.
            item.checked = checked != null && checked.contains(item);
            PhotoFolderInfo folder = folders.get(row.bucketId);
            if (folder == null) {
                // Rows with no bucket id share the "" key and so land in one folder.
                folder = new PhotoFolderInfo(row.bucketId.hashCode(), row.bucketName);
                folders.put(row.bucketId, folder);
            }
            folder.addPhoto(item);
            all.addPhoto(item);
        }
        List<PhotoFolderInfo> result = new ArrayList<>();
        // The all folder is added only when asked for and when something was found, so an empty
        // scan returns an empty list.
        if (withAllFolder == 1 && !items.isEmpty()) {
            result.add(all);
        }
        result.addAll(folders.values());
        return result;
    }

    /** One MediaStore row: the item and the folder it is in. */
    private static class Row {
        MediaItem item;
        String bucketId;
        String bucketName;
        long date;
    }

    private static void query(ContentResolver resolver, Uri uri, int type, String pathPart, boolean stillOnly,
                              List<Row> out) {
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // Each filter adds its clause and its argument together, so the ? placeholders and the
        // arguments stay in the same order.
        if (!TextUtils.isEmpty(pathPart)) {
            where.add(MediaStore.MediaColumns.DATA + " LIKE ?");
            // The text is wrapped in % for a substring match; a % or _ inside pathPart also acts
            // as a LIKE wildcard.
            args.add("%" + pathPart + "%");
        }
        if (stillOnly) {
            where.add(MediaStore.MediaColumns.MIME_TYPE + " != ?");
            args.add("image/gif");
        }
        // The loop below reads columns by position: 1 path, 2 bucket id, 3 bucket name, 4 width, 5
        // height, 6 date, 7 display name, and 8 duration for videos only.
        String[] projection = type == GalleryConfig.TYPE_VIDEO
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, BUCKET_ID, BUCKET_NAME,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, BUCKET_ID, BUCKET_NAME,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection,
                    where.isEmpty() ? null : TextUtils.join(" AND ", where),
                    args.isEmpty() ? null : args.toArray(new String[0]),
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            // A null cursor adds no rows.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows without a path are skipped.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                MediaItem item = new MediaItem(type, path);
                Row row = new Row();
                row.item = item;
                // A null bucket id becomes "" so it can be used as a map key.
                row.bucketId = cursor.getString(2) == null ? "" : cursor.getString(2);
                row.bucketName = cursor.getString(3);
                row.date = cursor.getLong(6);
                item.setWidth(cursor.getInt(4));
                item.setHeight(cursor.getInt(5));
                item.setDisplayName(cursor.getString(7));
                item.setThumbnail(path);
                if (type == GalleryConfig.TYPE_VIDEO) {
                    // The duration is read as a long and narrowed to int.
                    item.setDuration((int) cursor.getLong(8));
                }
                out.add(row);
            }
        } catch (SecurityException e) {
            // No permission to read the media: nothing is listed.
        } finally {
            // The cursor is closed on every exit, including the permission case.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

/*
 * Runs MediaPickerActivity under Robolectric against an in-memory media store. putPictures
 * initialises GalleryFinal, registers MediaStoreProvider under MediaStore's authority, grants the
 * image-read permission and inserts four pictures with modification times 100 to 400. Each test
 * opens the picker through a GalleryFinal entry point and waits for the grid to fill. It then taps
 * cells and checks the names shown, the selected count and what the callback receives. The
 * provider is shut down after each test.
 */
package cn.finalteam.galleryfinal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixrevo.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.MediaItem;

/** The photo picker on the device's pictures: its folders, and the pick's count and size limits. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    /**
     * Filled only by a success callback, so an empty list means nothing was delivered.
     */
    private final List<MediaItem> picked = new ArrayList<>();
    private final GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<MediaItem> resultList) {
            picked.addAll(resultList);
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failure report fails the running test at once.
            throw new AssertionError(errorMsg);
        }
    };

    private MediaStoreProvider store;

    @Before
    public void putPictures() {
        GalleryFinal.init(RuntimeEnvironment.getApplication()); // as the application does once consent is given
        // Registered under MediaStore's authority, so the app's resolver queries and inserts for
        // images reach this provider.
        store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // The dates make the newest-first order d.gif, c.jpg, b.png, a.jpg. c.jpg (200 x 150) is
        // the small one and d.gif the only GIF.
        picture("Camera", "/sdcard/DCIM/Camera/a.jpg", 100, 1200, 900, "image/jpeg");
        picture("Screenshots", "/sdcard/Pictures/Screenshots/b.png", 200, 1080, 1920, "image/png");
        picture("Camera", "/sdcard/DCIM/Camera/c.jpg", 300, 200, 150, "image/jpeg");
        picture("Camera", "/sdcard/DCIM/Camera/d.gif", 400, 1000, 1000, "image/gif");
    }

    @After
    public void closeStore() {
        store.shutdown();
    }

    @Test
    public void foldersListTheStillPicturesNewestFirstForAPrint() {
        GalleryConfig.printMode = true;
        GridView grid = open(() -> GalleryFinal.openGallery(1, 9, GalleryConfig.TYPE_IMAGE, false, callback));
        // With print mode on, d.gif is not listed, so only three still pictures show, newest
        // first.
        assertArrayEquals(new String[]{"c.jpg", "b.png", "a.jpg"}, names(grid));

        AppHost.tap(folderTitle(grid));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        AppHost.assertTappable(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // The GIF is left out of the counts as well: Camera has a.jpg and c.jpg.
        assertArrayEquals(new CharSequence[]{"所有图片 (3)", "Camera (2)", "Screenshots (1)"}, dialog.getItems());
        android.widget.ListView folders = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // getChildAt counts visible rows only, so the first visible position is subtracted to
        // reach list item 1.
        AppHost.tap(folders.getChildAt(1 - folders.getFirstVisiblePosition()));
        assertArrayEquals(new String[]{"c.jpg", "a.jpg"}, names(grid));

        ((MediaPickerActivity) grid.getContext()).onBackPressed();    // cancel: the pick and its print mode end
        assertFalse(GalleryFinal.hasCallback());
        assertFalse(GalleryConfig.printMode);
        assertTrue(picked.isEmpty());
    }

    /**
     * The 800 and 600 passed below are the smallest size, which is why c.jpg (200 x 150) can't be
     * picked; the 2s are the count limits that the assertions and the "/2" label check.
     */
    @Test
    public void pickKeepsToTheCountsAndRefusesSmallPictures() {
        GalleryConfig.printMode = false;
        GridView grid = open(() -> GalleryFinal.openGalleryWithMinCount(7, 2, 2, GalleryConfig.TYPE_IMAGE, false, 800, 600, callback));
        // newest first: d.gif, c.jpg (too small), b.png, a.jpg
        tap(grid, 1);
        // Tapping 1 (c.jpg) is refused and tapping 2 selects b.png, so the count is 1.
        tap(grid, 2);
        MediaPickerActivity picker = (MediaPickerActivity) grid.getContext();
        assertEquals(1, picker.getSelectedCount());
        AppHost.tap(confirm(picker));
        assertTrue("fewer than the minimum is refused", picked.isEmpty());
        tap(grid, 0);
        // d.gif makes two selected; a.jpg would be a third and is refused.
        tap(grid, 3);
        assertEquals("no more than the maximum", 2, picker.getSelectedCount());
        AppHost.tap(confirm(picker));
        assertEquals(2, picked.size());
        // b.png, tapped first, is ahead of d.gif in the result.
        assertTrue(picked.get(0).getPath().endsWith("/sdcard/Pictures/Screenshots/b.png"));
        assertTrue(picked.get(1).getPath().endsWith("/sdcard/DCIM/Camera/d.gif"));
        assertTrue(picker.isFinishing());
        assertFalse(GalleryFinal.hasCallback());
    }

    private GridView open(Runnable opener) {
        opener.run();
        // The opener only asks for the screen; awaitStarted waits up to 2000 ms for the Intent it
        // sent, and Robolectric builds the activity from that Intent.
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class,
                AppHost.awaitStarted(MediaPickerActivity.class, 2000)).setup().get();
        GridView grid = AppHost.find(picker.getWindow().getDecorView(), GridView.class);
        // The adapter can still be empty when setup returns, so this polls for up to 5000 ms.
        AppHost.waitFor("the pictures", () -> grid.getAdapter().getCount() > 0, 5000);
        return grid;
    }

    /** A finger on the grid's cell at the position, as drawn (its picture loads in the background): the grid's item click. */
    public static void tap(GridView grid, int position) {
        // Child indexes count visible cells only, so the first visible position is subtracted.
        AppHost.tap(grid.getChildAt(position - grid.getFirstVisiblePosition()));
    }

    /** The picker's "完成" button, with the count it shows. */
    private static View confirm(MediaPickerActivity picker) {
        // The label carries the current count, so it must be looked up after each change of
        // selection.
        return AppHost.findText(picker.getWindow().getDecorView(), "完成(" + picker.getSelectedCount() + "/2)");
    }

    private static String[] names(GridView grid) {
        String[] out = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ((MediaItem) grid.getAdapter().getItem(i)).getDisplayName();
        }
        return out;
    }

    private static View folderTitle(GridView grid) {
        // A fixed walk through the picker's layout: the content view's first child, then that
        // child's first child, then its second child. A change to that layout breaks it.
        ViewGroup root = (ViewGroup) ((ViewGroup) grid.getRootView().findViewById(android.R.id.content)).getChildAt(0);
        return ((ViewGroup) root.getChildAt(0)).getChildAt(1);
    }


    /** A picture on the device (a small image file under the app's cache, at the given path), listed in the store. */
    private static void picture(String bucket, String path, long date, int width, int height, String mime) {
        // The file's name starts with "/", but File(parent, child) still places it inside the
        // cache directory.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), path);
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(file)) {
            // The image is a tenth of the recorded size (1200 x 900 becomes 120 x 90); the store
            // rows keep the full width and height.
            android.graphics.Bitmap.createBitmap(width / 10, height / 10, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getPath());
        // Equal bucket names give equal ids, so pictures are grouped into one folder.
        v.put("bucket_id", String.valueOf(bucket.hashCode()));
        v.put("bucket_display_name", bucket);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, date);
        v.put(MediaStore.MediaColumns.WIDTH, width);
        v.put(MediaStore.MediaColumns.HEIGHT, height);
        // The display name is the last path segment, for example a.jpg.
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** The device's media store: a table per kind (images, video) in an in-memory database. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens a database in memory, so every test starts with an empty store.
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"images", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                        + " bucket_display_name TEXT, width INTEGER, height INTEGER, date_modified INTEGER,"
                        + " _display_name TEXT, mime_type TEXT, duration INTEGER)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The table is the URI's second path segment: external/images/media selects "images".
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI, in the way a content URI for one row is
            // formed.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getPathSegments().get(1), null, values)));
        }

        @Override
        public void shutdown() {
            db.close();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

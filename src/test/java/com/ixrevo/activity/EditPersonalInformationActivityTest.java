/*
 * Runs three Robolectric tests against the stub server, with TypedBitmapFactory registered as the
 * BitmapFactory shadow through @Config. The first waits for the profile to show the server's
 * nickname and phone, and changes the nickname through the pen-name popup. It then drives the
 * avatar flow: a media provider and a generated picture feed MediaPickerActivity, and picking
 * starts BookEditImageActivity. The crop result is handed back to the profile screen, which
 * uploads the file. The second crops a one-pixel JPEG directly and expects a failure toast, and
 * the third flips the store's latestVersion to see both update answers.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.galleryfinal.MediaPickerActivity;
import cn.finalteam.galleryfinal.MediaPickerTest;

import com.image.crop.CropOverlayView;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import stub.server.AppServer;
import stub.server.Users;

/** The profile shows the user; the nickname is changed, and the avatar picked, cropped square and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditPersonalInformationActivityTest.TypedBitmapFactory.class)
public class EditPersonalInformationActivityTest {

    @Test
    public void nicknameAndCroppedAvatarAreSavedToTheProfile() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13700015001";
        AppHost.signIn(phone, "secret01");
        // user is the server's own record; the wait below compares its nickname with what the
        // screen shows.
        Users.User user = server.users.find(phone);

        EditPersonalInformationActivity p = Robolectric.buildActivity(EditPersonalInformationActivity.class).setup().get();
        TextView penName = p.findViewById(R.id.tv_penName);
        AppHost.waitFor("the profile", () -> user.nickname.contentEquals(penName.getText())
                && phone.contentEquals(((TextView) p.findViewById(R.id.tv_account)).getText()), 10000);

        // the nickname: the pen-name row opens the popup, its confirm saves the new name
        AppHost.tap(p.findViewById(R.id.rl_penName));
        // Advances the main looper 500 ms so delayed main-thread tasks run before the latest popup
        // window is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PopupWindow pw = shadowOf(app).getLatestPopupWindow();
        ((TextView) pw.getContentView().findViewById(R.id.et_newNickname)).setText("新笔名");
        AppHost.assertTappable(pw.getContentView());
        AppHost.tap(pw.getContentView().findViewById(R.id.tv_yesChange));
        AppHost.waitFor("the new nickname shown", () -> "新笔名".contentEquals(penName.getText()), 10000);
        // The server record, not only the screen, must carry the new name.
        assertEquals("新笔名", server.users.find(phone).nickname);

        // the avatar: one picture from the device, cropped square, uploaded, then set on the profile
        MediaPickerTest.MediaStoreProvider media = Robolectric.setupContentProvider(
                MediaPickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The media-read permission is granted on the shadow application before the avatar tap
        // opens the picker.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // The picture is 800 by 600, not square, so the equal-sides check after the crop shows
        // that the crop reshaped it.
        AppHost.cameraPicture("face.jpg", 800, 600, 100);
        AppHost.tap(p.findViewById(R.id.my_avatar));
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class,
                AppHost.awaitStarted(MediaPickerActivity.class, 5000)).setup().get();
        GridView grid = AppHost.find(picker.getWindow().getDecorView(), GridView.class);
        // Two waits are needed: an adapter count of 1 means the one picture was found, and a child
        // count of 1 means a cell was laid out to tap.
        AppHost.waitFor("the picture", () -> grid.getAdapter().getCount() == 1, 5000);
        AppHost.waitFor("the picture's cell", () -> grid.getChildCount() == 1, 5000);
        AppHost.tap(grid.getChildAt(0));
        // The view holding the label text may not be the clickable one. The loop climbs parents
        // until it finds a view with a click listener.
        View done = AppHost.findText(picker.getWindow().getDecorView(), "完成(1/1)");
        while (!done.hasOnClickListeners()) {
            done = (View) done.getParent();
        }
        AppHost.tap(done);
        // The intent is kept because receiveResult below must name the same intent that started
        // the crop.
        Intent toCrop = AppHost.awaitStarted(BookEditImageActivity.class, 5000);
        BookEditImageActivity crop = Robolectric.buildActivity(BookEditImageActivity.class, toCrop).setup().get();
        AppHost.assertTappable(crop.getWindow().getDecorView());
        AppHost.tap(crop.findViewById(R.id.iv_save));
        AppHost.waitFor("the crop", crop::isFinishing, 10000);
        // Once the crop screen is finishing, its result code and intent are read from the shadow;
        // the intent's "filePath" extra points at the cropped file.
        Intent cropped = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // This decode goes through TypedBitmapFactory, which delegates to the shadow decoder.
        Bitmap square = BitmapFactory.decodeFile(cropped.getStringExtra("filePath"));
        assertEquals(square.getWidth(), square.getHeight());
        // Robolectric does not pass the result back by itself. receiveResult delivers it to the
        // profile screen as the answer to toCrop.
        shadowOf(p).receiveResult(toCrop, Activity.RESULT_OK, cropped);
        // The avatar stays empty until the upload and profile save finish, hence the longer 15 s
        // wait.
        AppHost.waitFor("the avatar saved", () -> !server.users.find(phone).avatar.isEmpty(), 15000);
        String avatar = server.users.find(phone).avatar;
        assertTrue(avatar, avatar.startsWith("http"));
        assertNotNull(server.store.files.get(new java.net.URL(avatar).getPath()));
        media.shutdown();
    }

    /** A one-pixel picture leaves no whole pixel to crop: the crop fails with a toast, its loading box closed, the screen kept. */
    @Test
    public void aFailedCropSaysSoAndClosesItsLoadingBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "dot.jpg");
        try (FileOutputStream os = new FileOutputStream(picture)) {
            // Writes a 1×1 ARGB bitmap as a JPEG at quality 90 into the cache file.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The config asks for a fixed-ratio 100 by 100 crop, which the one-pixel source cannot
        // supply.
        CropOverlayView.CropConfig square = new CropOverlayView.CropConfig();
        square.isFixedAspectRatio = true;
        square.cropWidth = 100;
        square.cropHeight = 100;
        // The picture path and crop config go straight into the intent, skipping the picker.
        BookEditImageActivity crop = Robolectric.buildActivity(BookEditImageActivity.class, new Intent(app, BookEditImageActivity.class)
                .putExtra("cropConfig", square).putExtra("FILE_URL", picture.getPath()).putExtra("isNeedRotate", false)).setup().get();
        AppHost.tap(crop.findViewById(R.id.iv_save));
        AppHost.waitFor("the failed crop", () -> "图片裁剪失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The latest dialog is the crop's loading box; it must be closed, not just left behind.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // On failure the crop screen stays open rather than returning a result.
        assertFalse(crop.isFinishing());
    }

    /** 检查更新 asks the server each time: its version as the app's is the latest, a newer one is offered. */
    @Test
    public void checkForUpdateAsksTheServer() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700064801", "secret01");
        // The store's version is saved and put back in finally, so the raised version does not
        // outlive this test even when an assertion fails.
        String before = server.store.latestVersion;
        try {
            EditPersonalInformationActivity p = Robolectric.buildActivity(EditPersonalInformationActivity.class).setup().get();
            AppHost.tap(p.findViewById(R.id.rl_version));
            // The first tap is made with the store's version unchanged, so the toast must report
            // the app as up to date.
            AppHost.waitFor("the answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000);
            // The version is raised between taps; the second answer can differ only if each tap
            // asks the server again.
            server.store.latestVersion = "9.9.2";
            AppHost.tap(p.findViewById(R.id.rl_version));
            // The wait needs both a dialog and its appcompat alertTitle view, since the dialog may
            // exist before its title is laid out.
            AppHost.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle) != null, 10000);
            assertEquals("发现新版本 9.9.2", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        } finally {
            server.store.latestVersion = before;
        }
    }

    /** The host's decoder reports a file's type from its bytes, as a device's does (the legacy one leaves it out). */
    @Implements(BitmapFactory.class)
    public static class TypedBitmapFactory extends ShadowBitmapFactory {
        /**
         * Delegates decoding to the shadow decoder, then fills outMimeType by sniffing the file's
         * leading bytes. The stream is buffered because guessContentTypeFromStream needs mark
         * support. A read error sets outMimeType to null, and the bitmap is returned unchanged.
         */
        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
            Bitmap b = ShadowBitmapFactory.decodeFile(path, opts);
            // outWidth above zero means the decode read a size. A null opts or a failed decode
            // leaves outMimeType untouched.
            if (opts != null && opts.outWidth > 0) {
                try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                    opts.outMimeType = java.net.URLConnection.guessContentTypeFromStream(in);
                } catch (java.io.IOException e) {
                    opts.outMimeType = null;
                }
            }
            return b;
        }
    }
}

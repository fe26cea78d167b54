package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.xinlan.imageedit.editimage.EditImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/** A picture picked from the article book's bottom bar goes through the image editor, is uploaded and kept as
 * the book's title-page picture, and the book reloads showing it; a cancelled edit sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class BookTwoEditNewActivityPictureTest {

    /** The bottom bar's "add picture": the system picker asked, answered with the picture file; the image editor opened. */
    private static Intent pickAndEdit(BookCropRotateEditImageActivityTest.Opened o, File picture) {
        AppHost.tap(o.editor.findViewById(R.id.fl_add_picture));
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(o.editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent toEdit = AppHost.awaitStarted(EditImageActivity.class, 5000);
        assertEquals(picture.getPath(), toEdit.getStringExtra("file_path"));
        return toEdit;
    }

    /** The pictures sent: uploads and title-page pictures set (the editor may still be loading its menus and pages). */
    private static long sent(AppServer server) {
        return server.requests().stream().filter(r -> r.contains("/upload/") || r.contains("/author_avatar/")).count();
    }

    @Test
    public void anEditedPictureBecomesTheTitlePagePicture() throws Exception {
        AppServer server = AppHost.server();
        BookCropRotateEditImageActivityTest.Opened o = BookCropRotateEditImageActivityTest.open(server, "13700030741", "<p>山中</p>");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.jpg");
        try (FileOutputStream os = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }

        // cancelled in the editor: nothing is sent
        Intent toEdit = pickAndEdit(o, picture);
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, toEdit).setup().get();
        long asked = sent(server);
        AppHost.tap(AppHost.findText(edit.getWindow().getDecorView(), "取消"));
        shadowOf(o.editor).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppHost.waitFor("a while", () -> false, 500, true);
        assertEquals(asked, sent(server));

        // turned and saved: uploaded, kept for the book, which reloads on its title page
        toEdit = pickAndEdit(o, picture);
        edit = Robolectric.buildActivity(EditImageActivity.class, toEdit).setup().get();
        AppHost.tap(AppHost.findText(edit.getWindow().getDecorView(), "旋转"));
        AppHost.tap(AppHost.findText(edit.getWindow().getDecorView(), "保存"));
        assertTrue(edit.isFinishing());
        shadowOf(o.editor).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppHost.waitFor("the picture kept", () -> !o.book.authorAvatar.isEmpty(), 10000);
        assertTrue(server.store.files.containsKey(new URL(o.book.authorAvatar).getPath()));
        AppHost.waitFor("the page reloaded", () -> ("toReload(" + o.book.id + ",1)").equals(shadowOf(o.web).getLastEvaluatedJavascript()), 5000);
        assertTrue(o.page().contains("<img id=\"author\" src=\"" + o.book.authorAvatar + "\">"));
        assertNull(AppHost.peekStarted());
    }
}

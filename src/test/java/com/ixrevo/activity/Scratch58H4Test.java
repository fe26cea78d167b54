package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.GalleryConfig;
import cn.finalteam.galleryfinal.MediaPickerActivity;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.impl.BookModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;

/** Issue 58, part 3: 图片 on a 相片书 page opens the picker for the pictures the user's level still allows. */
@RunWith(RobolectricTestRunner.class)
public class Scratch58H4Test {

    @Test
    public void pictureOnAPhotoBookOpensThePickerForWhatIsLeft() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700058401", "secret18");
        MakeBookFlowActivity product = BookStyleSelfEditActivityTest.productPage("相片书");
        RecyclerView rows = product.getWindow().getDecorView().findViewById(R.id.recycle_common);
        AppHost.waitFor("the choice", () -> AppHost.findText(rows, "精装") != null, 5000);
        AppHost.tap(clickable(AppHost.findText(rows, "精装")));
        AppHost.tap(product.findViewById(R.id.btn_enter));
        Intent toEditor = AppHost.awaitStarted(BookStyleSelfEditActivity.class, 10000);
        // two pictures already in the book, of the nine a new user's level allows
        new BookModle(RuntimeEnvironment.getApplication()).addBookPics(toEditor.getStringExtra("book_id"), 0, new String[]{
                server.store.url("/res/paster/1.png"), server.store.url("/res/paster/2.png")}, new int[]{80, 80}, new int[]{80, 80});

        pictureTapped(BookStyleSelfEditActivityTest.openEditor(toEditor));
        AppHost.awaitStarted(MediaPickerActivity.class, 5000);
        assertEquals(7, GalleryConfig.getInstance().maxSelectCount);
    }

    @Test
    public void pictureOnAFullPhotoBookShowsTheLevelPrompt() throws Exception {
        AppServer server = AppHost.server();
        String[] made = BookStyleSelfEditActivityTest.photoBook("13700058402");
        String[] pics = new String[9];
        java.util.Arrays.fill(pics, server.store.url("/res/paster/1.png"));
        int[] sizes = new int[9];
        java.util.Arrays.fill(sizes, 80);
        new BookModle(RuntimeEnvironment.getApplication()).addBookPics(made[0], 0, pics, sizes, sizes);

        pictureTapped(BookStyleSelfEditActivityTest.openEditor(new Intent(RuntimeEnvironment.getApplication(),
                BookStyleSelfEditActivity.class).putExtra("book_id", made[0]).putExtra("content_type", made[2])));
        AppHost.waitFor("the prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        assertNotNull(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "当前会员等级每本书仅限9张图片，来升级吧~"));
    }

    /** The bar's 图片 tapped; the web editor answers the ask for the page's elements with none. */
    private static void pictureTapped(BookStyleSelfEditActivity editor) {
        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_pic);
        ShadowWebView web = shadowOf(editor.xv_edit);
        AppHost.waitFor("the elements asked", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("component.all()"), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("[]");
    }

    private static View clickable(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }
}

package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.GalleryConfig;
import cn.finalteam.galleryfinal.MediaPickerTest;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.impl.BookModle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

/** Scratch (issue 61, part 1): a picture's and a sticker's add script gives a size inside the page. */
@RunWith(RobolectricTestRunner.class)
public class ScratchEditAreaH1Test {

    /** As pictureOnAPhotoBookPageIsPickedWithinTheLevel, with the picture picked and its add checked. */
    @Test
    public void pictureOnAPhotoBookPageIsPickedWithinTheLevel() throws Exception {
        AppServer server = AppHost.server();
        String[] made = photoBook("13700061101");
        BookModle books = new BookModle(RuntimeEnvironment.getApplication());
        String[] pics = new String[7];
        int[] sizes = new int[7];
        java.util.Arrays.fill(pics, server.store.url("/res/paster/1.png"));
        java.util.Arrays.fill(sizes, 80);
        // two pictures already in the book, of the nine a new user's level allows
        books.addBookPics(made[0], 0, java.util.Arrays.copyOf(pics, 2), sizes, sizes);
        BookStyleSelfEditActivity editor = openEditor(made);
        pictureTapped(editor);
        MediaPickerTest.MediaStoreProvider media = BookStyleSelfEditPictureTest.pickOne(RuntimeEnvironment.getApplication(), "sea.jpg");
        assertEquals(7, GalleryConfig.getInstance().maxSelectCount);
        ShadowWebView web = shadowOf(editor.xv_edit);
        showing(web, server.store.books.get(Long.parseLong(made[0])).pages.get(0).get("page_content").getAsString());   // the undo step
        AppHost.waitFor("the picture added", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("origin_width"), 15000);
        insideThePage(editor, web.getLastEvaluatedJavascript());
        media.shutdown();

        books.addBookPics(made[0], 0, pics, sizes, sizes);
        pictureTapped(openEditor(made));
        AppHost.waitFor("the prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        assertTrue(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "当前会员等级每本书仅限9张图片，来升级吧~") != null);
    }

    /** As stickerFromTheSheetIsSavedOnThePage, up to its add, with the add checked. */
    @Test
    public void stickerFromTheSheetIsSavedOnThePage() throws Exception {
        AppServer server = AppHost.server();
        String[] made = phoneShell("13700061102");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);

        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_element);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.waitFor("the groups", () -> AppHost.findText(sheet, "贴纸") != null, 5000);
        tap(AppHost.findText(sheet, "贴纸"));
        RecyclerView grid = sheet.findViewById(R.id.recycler_accessory);
        AppHost.waitFor("the stickers", () -> grid.getChildCount() == 2 && AppHost.untappable(grid.getChildAt(0)) == null
                && AppHost.untappable(grid.getChildAt(1)) == null, 5000);
        AppHost.assertTappable(sheet);
        AppHost.tap(grid.getChildAt(0));
        ShadowWebView web = shadowOf(editor.xv_edit);
        showing(web, book.pages.get(0).get("page_content").getAsString());
        AppHost.waitFor("the sticker added", () -> editor.isModifyCurrentArticle()
                && web.getLastEvaluatedJavascript().contains("\"sticker_id\":1"), 5000);
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().matches(
                "(?s).*add\\(10,decodeURIComponent\\(.*?'%20'\\)\\)," + editor.bookPage.content_id + ",\\{.*"));
        insideThePage(editor, web.getLastEvaluatedJavascript());
    }

    /** An add script's element (add(type, style, defSt, element)) has a size and lies inside the page's area. */
    static void insideThePage(BookStyleSelfEditActivity editor, String add) throws Exception {
        JSONObject e = new JSONObject(add.substring(add.indexOf(",{") + 1, add.length() - 1));
        assertTrue(add, e.getDouble("width") > 0 && e.getDouble("height") > 0 && e.getDouble("left") >= 0 && e.getDouble("top") >= 0
                && e.getDouble("left") + e.getDouble("width") <= editor.pageStyle.content_area_width
                && e.getDouble("top") + e.getDouble("height") <= editor.pageStyle.content_area_height);
    }
}

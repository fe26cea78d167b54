package com.ixrevo.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

/** Issue 58 part 1, sticker half: the sticker's add script carries the content id as its third argument. */
@RunWith(RobolectricTestRunner.class)
public class Scratch58H3Test {

    @Test
    public void stickerAddScriptCarriesTheContentId() throws Exception {
        AppServer server = AppHost.server();
        String[] made = BookStyleSelfEditActivityTest.phoneShell("13700058003");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookStyleSelfEditActivity.class);
        intent.putExtra("book_id", made[0]);
        intent.putExtra("content_type", made[2]);
        intent.putExtra("isNewCreate", true);
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(intent);

        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_element);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.waitFor("the groups", () -> AppHost.findText(sheet, "贴纸") != null, 5000);
        View group = AppHost.findText(sheet, "贴纸");
        while (!group.hasOnClickListeners()) {
            group = (View) group.getParent();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(group);
        RecyclerView grid = sheet.findViewById(R.id.recycler_accessory);
        AppHost.waitFor("the stickers", () -> grid.getChildCount() == 2 && AppHost.untappable(grid.getChildAt(0)) == null, 5000);
        AppHost.tap(grid.getChildAt(0));
        ShadowWebView web = shadowOf(editor.xv_edit);
        BookStyleSelfEditActivityTest.showing(web, book.pages.get(0).get("page_content").getAsString());
        AppHost.waitFor("the sticker added", () -> web.getLastEvaluatedJavascript().contains("\"sticker_id\":1"), 5000);
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript()
                .matches(".*add\\(10,decodeURIComponent\\(.*\\)\\)," + editor.bookPage.content_id + ",\\{.*"));
    }
}

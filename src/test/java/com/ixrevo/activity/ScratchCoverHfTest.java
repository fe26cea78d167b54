package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ScratchCoverHfTest {

    /** Job 11, stickers: a sticker picked in the sticker sheet goes on the page, and the page with it is saved. */
    @Test
    public void stickerFromTheSheetIsSavedOnThePage() throws Exception {
        AppServer server = AppHost.server();
        String[] made = photoBook("13700065101");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);

        // the sheet lists the server's sticker groups side by side; the first group's first sticker is picked
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_element);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.waitFor("the groups", () -> AppHost.findText(sheet, "贴纸") != null, 5000);
        tap(AppHost.findText(sheet, "自然"));
        tap(AppHost.findText(sheet, "贴纸"));
        RecyclerView grid = sheet.findViewById(R.id.recycler_accessory);
        AppHost.waitFor("the stickers", () -> grid.getChildCount() == 2 && AppHost.untappable(grid.getChildAt(0)) == null
                && AppHost.untappable(grid.getChildAt(1)) == null, 5000);
        AppHost.assertTappable(sheet);
        AppHost.tap(grid.getChildAt(0));
        ShadowWebView web = shadowOf(editor.xv_edit);
        showing(web, book.pages.get(0).get("page_content").getAsString());
        String sticker = server.store.url("/res/paster/1.png");
        AppHost.waitFor("the sticker added", () -> editor.isModifyCurrentArticle()
                && web.getLastEvaluatedJavascript().contains("\"sticker_id\":1"), 5000);
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().matches(
                "(?s).*add\\(10,decodeURIComponent\\(.*?'%20'\\)\\)," + editor.bookPage.content_id + ",\\{.*"));
        insideThePage(editor, web.getLastEvaluatedJavascript());

        tap(editor.findViewById(R.id.tvc_right));
        String shown = "<div class=\"page\"><img class=\"sticker\" src=\"" + sticker + "\"></div>";
        showing(web, shown);
        AppHost.waitFor("the page saved", () -> shown.equals(book.pages.get(0).get("page_content").getAsString()), 10000);
    }

    /** Job 11, covers: on a 相片书's back cover, 模板 → 留白 asks the book name and author, which go into the cover's name
     * and author texts as the web editor reports them from the cover; the back cover saved keeps them. */
    @Test
    public void blankTemplateTakesTheTypedNameAndAuthor() throws Exception {
        AppServer server = AppHost.server();
        Intent toEditor = madeFromTheCatalogue("13700065102", "相片书", "精装");
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        BookStyleSelfEditActivity editor = onCover(openEditor(toEditor));
        ShadowWebView web = shadowOf(editor.xv_edit);
        Store.CoverContent back = book.coverContents.get(5);
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_checkout_back_cover);
        showing(web, book.coverContents.get(4).pages.get(0).get("page_content").getAsString());   // the cover saved as shown
        AppHost.waitFor("the back cover", () -> editor.bookPage.content_type == 5 && editor.currentPage != null, 10000);

        tapAction(editor.findViewById(R.id.all_right), R.id.book_style_edit_action_template);
        AppHost.tap(sheetList(editor, "mBottomSheetCoverTemplate", R.id.rv_cover_template, 1).getChildAt(0).findViewById(R.id.iv_thumb));
        Fragment[] blank = new Fragment[1];
        AppHost.waitFor("the blank settings", () -> (blank[0] = editor.getSupportFragmentManager().findFragmentByTag("BottomSheetBlankSetting")) != null
                && blank[0].getView() != null, 5000);
        ((EditText) blank[0].getView().findViewById(R.id.et_book_name)).setText("松间明月集");
        ((EditText) blank[0].getView().findViewById(R.id.et_book_user_name)).setText("石泉居士");
        tap(blank[0].getView().findViewById(R.id.bt_ok_action));
        // the web editor reports the back cover's texts: title (sub block 1), book name (12), author (13)
        String page = back.pages.get(0).get("page_content").getAsString();
        List<JSONObject> texts = new ArrayList<>();
        for (Matcher m = Pattern.compile("class=\"(title|book-name|author)\">([^<]*)").matcher(page); m.find(); ) {
            texts.add(new JSONObject().put("block_id", "t" + texts.size()).put("block_type", 1)
                    .put("sub_block_type", new int[]{1, 12, 13}[java.util.Arrays.asList("title", "book-name", "author").indexOf(m.group(1))])
                    .put("params", new JSONObject().put("text", m.group(2))));
        }
        elements(web, texts.toArray(new JSONObject[0]));
        showing(web, page);   // the undo step
        String shown = "<div class=\"cover tpl-501\"><h1 class=\"book-name\">松间明月集</h1><p class=\"author\">石泉居士</p></div>";
        AppHost.waitFor("the template applied", () -> shown.equals(editor.currentPage.page_content), 5000);

        AppHost.tap(editor.getSupportFragmentManager().findFragmentByTag("mBottomSheetCoverTemplate").getView().findViewById(R.id.pbt_ensure));
        showing(web, shown);
        AppHost.waitFor("the back cover saved", () -> shown.equals(back.pages.get(0).get("page_content").getAsString()), 10000);
        assertEquals(501, back.pages.get(0).get("template_id").getAsInt());
    }
}

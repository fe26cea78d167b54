package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.impl.BookModle;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ScratchSidesHeTest {

    /** Job 11, covers: 封底 on a 相片书's cover saves the cover and shows the back cover; 封面 there saves the back cover
     * and shows the cover again. */
    @Test
    public void backCoverButtonSavesTheCoverAndShowsTheBackCover() throws Exception {
        AppServer server = AppHost.server();
        String[] made = photoBook("13700063501");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = onCover(openEditor(made));
        ShadowWebView web = shadowOf(editor.xv_edit);
        Store.CoverContent cover = book.coverContents.get(4), back = book.coverContents.get(5);

        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_checkout_back_cover);
        String front = "<div class=\"cover\"><h1 class=\"title\">正面</h1></div>";
        showing(web, front);   // the save's read-back of the cover
        AppHost.waitFor("the back cover", () -> editor.bookPage.content_type == 5
                && "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()), 10000);
        assertEquals(back.pages.get(0).get("page_id").getAsString(), editor.currentPage.page_id);
        assertEquals(front, cover.pages.get(0).get("page_content").getAsString());

        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_checkout_back_cover);
        String rear = "<div class=\"cover\"><h1 class=\"title\">背面</h1></div>";
        showing(web, rear);
        AppHost.waitFor("the cover again", () -> editor.bookPage.content_type == 4
                && "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()), 10000);
        assertEquals(cover.pages.get(0).get("page_id").getAsString(), editor.currentPage.page_id);
        assertEquals(rear, back.pages.get(0).get("page_content").getAsString());
    }

    /** Job 11, photo prints: 删除 → 任性继续 on the first of three prints shows the next print at once, labelled 01/02. */
    @Test
    public void deletedPrintGivesWayToTheNextAtOnce() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700063502", "secret18");
        BookModle model = new BookModle(RuntimeEnvironment.getApplication());
        String[] made = model.createBook("0", 9, new HashMap<>());   // 照片冲印 (theme 6)
        String[] pics = {server.store.url("/res/paster/1.png"), server.store.url("/res/paster/2.png"), server.store.url("/res/paster/3.png")};
        int[] sizes = {80, 80, 80};
        model.addBookPics(made[0], 0, pics, sizes, sizes);
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);
        TextView label = editor.findViewById(R.id.tv_page_count);
        assertEquals("01/03", label.getText().toString());
        ShadowWebView web = shadowOf(editor.xv_edit);

        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_delete_page);
        AppHost.waitFor("the media counted", () -> "window.jsBridge.media.count".equals(web.getLastEvaluatedJavascript()), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"image_count\":1}");
        AppHost.waitFor("the confirmation", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.assertTappable(dialog);
        ValueCallback<String> before = web.getLastEvaluatedJavascriptCallback();
        AppHost.tap(AppHost.findText(dialog, "任性继续"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(book.pages.get(1).get("page_id").getAsString(), editor.currentPage.page_id);
        assertTrue(web.getLastEvaluatedJavascript(), "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript())
                && web.getLastEvaluatedJavascriptCallback() != before);
        assertEquals("01/02", label.getText().toString());
    }
}

package com.ixrevo.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

/** Issue 58 part 1 (text): a text's add script carries the page's content id as its third argument. */
@RunWith(RobolectricTestRunner.class)
public class Scratch58H1Test {

    @Test
    public void textAddCarriesTheContentId() throws Exception {
        AppServer server = AppHost.server();
        String[] made = BookStyleSelfEditActivityTest.phoneShell("13700058101");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookStyleSelfEditActivity.class);
        intent.putExtra("book_id", made[0]);
        intent.putExtra("content_type", made[2]);
        intent.putExtra("isNewCreate", true);
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(intent);

        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_text);
        Intent toText = AppHost.awaitStarted(BookStyleTextEditActivity.class, 5000);
        BookStyleTextEditActivity textScreen = Robolectric.buildActivity(BookStyleTextEditActivity.class, toText).setup().get();
        ((EditText) textScreen.findViewById(R.id.et_text)).setText("我的手机壳");
        AppHost.tap(textScreen.findViewById(R.id.tv_save));
        shadowOf(editor).receiveResult(toText, shadowOf(textScreen).getResultCode(), shadowOf(textScreen).getResultIntent());
        ShadowWebView web = shadowOf(editor.xv_edit);
        BookStyleSelfEditActivityTest.showing(web, book.pages.get(0).get("page_content").getAsString());
        AppHost.waitFor("the text added", () -> editor.isModifyCurrentArticle()
                && web.getLastEvaluatedJavascript().contains("add("), 5000);
        // add(type, style, defSt, item): the text's defSt is the page's content id
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().matches(
                "(?s).*add\\(1,decodeURIComponent\\(.*?'%20'\\)\\)," + editor.bookPage.content_id + ",\\{.*"));
    }
}

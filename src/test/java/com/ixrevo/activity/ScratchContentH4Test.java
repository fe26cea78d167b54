package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ScratchContentH4Test {

    /** Job 11, covers: on a 相片书's cover, reached by the bottom bar's 封面, 修改内容 brings the book's first page back. */
    @Test
    public void modifyContentOnTheCoverShowsTheFirstPage() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700061801", "secret18");
        Intent toEditor = BookStyleSelfEditActivityTest.madeFromTheCatalogue("相片书", "精装");
        Store.Book book = AppHost.server().store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(toEditor);
        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_cover_backcover);
        AppHost.waitFor("the cover", () -> editor.bookPage.content_type == 4 && editor.currentPage != null, 10000);

        ShadowWebView web = shadowOf(editor.xv_edit);
        ValueCallback<String> before = web.getLastEvaluatedJavascriptCallback();
        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_modify_content);
        AppHost.waitFor("the book's pages", () -> "0".equals(editor.content_id) && editor.bookPage.content_type != 4
                && "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()) && web.getLastEvaluatedJavascriptCallback() != before, 10000);
        assertEquals(0, editor.index);
        assertEquals(book.pages.get(0).get("page_id").getAsString(), editor.currentPage.page_id);
        assertEquals("第1页", ((TextView) editor.findViewById(R.id.tv_page_count)).getText().toString());
    }
}

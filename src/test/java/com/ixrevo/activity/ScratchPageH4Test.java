package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.addText;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.elements;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.madeFromTheCatalogue;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.openEditor;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.showing;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.tapAction;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.ValueCallback;

import cn.finalteam.galleryfinal.MediaPickerActivity;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ScratchPageH4Test {

    /** Job 11, covers: after an edit, 封面 then 修改内容 shows the first page at the same scale and size as before. */
    @Test
    public void editedPageComesBackAtItsOwnSize() throws Exception {
        AppServer server = AppHost.server();
        Intent toEditor = madeFromTheCatalogue("13700062201", "相片书", "精装");
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        BookStyleSelfEditActivity editor = openEditor(toEditor);
        float s = editor.scaleX;
        int w = editor.cbv_frame.getWidth(), h = editor.cbv_frame.getHeight();
        ShadowWebView web = shadowOf(editor.xv_edit);
        addText(editor, web, "一", book.pages.get(0).get("page_content").getAsString());

        // 封面: the edited page is read back and kept before the cover shows
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_cover_backcover);
        showing(web, "<div class=\"page\"><p>一</p></div>");
        AppHost.waitFor("the cover", () -> editor.bookPage != null && editor.bookPage.content_type == 4 && editor.currentPage != null, 10000);
        ValueCallback<String> before = web.getLastEvaluatedJavascriptCallback();
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_modify_content);
        AppHost.waitFor("the book's pages", () -> "0".equals(editor.content_id) && editor.bookPage.content_type != 4
                && "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()) && web.getLastEvaluatedJavascriptCallback() != before, 10000);
        shadowOf(android.os.Looper.getMainLooper()).idle();   // the page fitted and laid out
        assertEquals(s, editor.scaleX, 0);
        assertEquals(w, editor.cbv_frame.getWidth());
        assertEquals(h, editor.cbv_frame.getHeight());
        assertEquals(148, editor.currentPage.sizeInfo.width);
        assertEquals(210, editor.currentPage.sizeInfo.height);
    }

    /** Job 11, templates: on an empty 相片书 page, 模板 asks for pictures first, and its 添加图片 opens the picture picker
     * as the bar's 图片 does. */
    @Test
    public void addPictureFromTheTemplatePromptOpensThePicker() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062202", "相片书", "精装"));
        ShadowWebView web = shadowOf(editor.xv_edit);
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_template);
        // the page read back: no elements on it
        AppHost.waitFor("the read-back", () -> "getContentAndRawContent()".equals(web.getLastEvaluatedJavascript()), 5000);
        String page = editor.currentPage.page_content;
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONObject().put("content", page).put("raw_content", page)
                .put("elements", new JSONArray()).toString());
        AppHost.waitFor("the prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "请先添加图片再选择模板哦~") != null, 5000);
        AppHost.tap(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "添加图片"));
        elements(web);   // the bar's 图片 asks the page for its elements first
        AppHost.awaitStarted(MediaPickerActivity.class, 5000);
    }
}

package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.landenix.framework.util.Handler_System;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

/** Job 11, undo: a save is as far back as 撤销 goes; the element panel goes when an undo or a copy leaves nothing picked. */
@RunWith(RobolectricTestRunner.class)
public class ScratchUndoHaTest {

    /** Whether the top bar's button is off: not shown (the page's title instead, with no steps kept) or disabled. */
    static boolean off(BookStyleSelfEditActivity editor, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View button = editor.findViewById(R.id.ll_btns_top).findViewById(id);
        return button == null || !button.findViewById(R.id.iv_menu).isEnabled();
    }

    /** The page's two photos, as the page reports them, and the lower picked by finger. */
    static void pickLower(BookStyleSelfEditActivity editor, ShadowWebView web) throws Exception {
        float s = editor.scaleX;
        JSONObject lower = pageElement(8, 196735, "url", "a.png", 5, 105, 69, 52, s);
        lower.getJSONObject("params").put("index", 0).put("childCount", 2);
        JSONObject upper = pageElement(8, 196735, "url", "b.png", 40, 130, 69, 52, s).put("block_id", "b2");
        upper.getJSONObject("params").put("index", 1).put("childCount", 2);
        elements(web, lower, upper);
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(20) * s, Handler_System.dip2px(115) * s);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(lower.toString());
    }

    /** A layer button on the picked photo: the page is read back (the undo step), then the layer's answer. */
    static void layer(BookStyleSelfEditActivity editor, ShadowWebView web, int id, String shown, String sent, String answer) throws Exception {
        tapAction(editor.findViewById(R.id.top_buttons), id);
        showing(web, shown);
        AppHost.waitFor("the layer sent", () -> web.getLastEvaluatedJavascript().endsWith(sent), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
    }

    /** On a 相片书 page with two photos: 上移 and 下移, 保存 (the page reloads): 撤销 and 恢复 are off; 上移 again and two
     * 撤销 give the page as saved, not the page before the save. */
    @Test
    public void undoAfterASaveStopsAtTheSave() throws Exception {
        AppServer server = AppHost.server();
        Intent toEditor = madeFromTheCatalogue("13700063900", "相片书", "精装");
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        BookStyleSelfEditActivity editor = openEditor(toEditor);
        ShadowWebView web = pageShown(editor);
        String[] page = new String[4];
        for (int i = 0; i < 4; i++) {
            page[i] = "<div class=\"page\"><p>" + i + "</p></div>";
        }
        pickLower(editor, web);
        layer(editor, web, R.id.book_style_edit_action_ascend, page[0], "layer('b1',1)", "1");
        layer(editor, web, R.id.book_style_edit_action_descend, page[1], "layer('b1',-1)", "0");
        AppHost.tap(editor.cbv_frame, editor.cbv_frame.getWidth() / 2f, Handler_System.dip2px(20) * editor.scaleY);   // blank
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        tap(editor.findViewById(R.id.tvc_right));
        showing(web, page[2]);
        AppHost.waitFor("the page saved and reloaded", () -> page[2].equals(book.pages.get(0).get("page_content").getAsString())
                && AppHost.loadsDone() && "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()), 10000);
        assertTrue(off(editor, R.id.book_style_edit_action_revoke) && off(editor, R.id.book_style_edit_action_reduction));

        pageShown(editor);
        pickLower(editor, web);
        layer(editor, web, R.id.book_style_edit_action_ascend, page[2], "layer('b1',1)", "1");
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        showing(web, page[3]);   // the page as it stands, read back first
        assertTrue(off(editor, R.id.book_style_edit_action_revoke));
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        assertEquals(page[2], editor.currentPage.page_content);
    }

    /** On a 相片书 page, a text added with nothing picked, then a picture picked (its panel over the bar): 撤销 leaves
     * nothing picked, and 复制 (its copy/cut icon's pop-up) of the picture picked again too; each time the panel goes
     * and the bar's 文字 can be tapped. */
    @Test
    public void panelGoesWhenAnUndoOrACopyLeavesNothingPicked() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063901", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        elements(web, pageElement(2, 65536 | 32768, "url", "http://localhost/1.png", 5, 105, 75, 100, editor.scaleX));
        String before = "<div class=\"page\"></div>";
        addText(editor, web, "一", before);
        View panel = editor.findViewById(R.id.bottom_element_view);
        for (int i = 0; i < 2; i++) {
            float s = editor.scaleX;
            AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * s, Handler_System.dip2px(155) * s);
            shadowOf(android.os.Looper.getMainLooper()).idle();   // the panel shown, the page fitted above it
            // the page picks it (a picture that may be copied, 65536, and aligned, 32768), in px at its fit now
            web.getLastEvaluatedJavascriptCallback().onReceiveValue(
                    pageElement(2, 65536 | 32768, "url", "http://localhost/1.png", 5, 105, 75, 100, editor.scaleX).toString());
            shadowOf(android.os.Looper.getMainLooper()).idle();   // its panel shown over the bar
            if (i == 0) {
                tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
                showing(web, "<div class=\"page\"><p>一</p></div>");   // the page as it stands, read back first
            } else {
                AppHost.tap(AppHost.findText(copyCutIcon(editor, editor.selectedSelfEditParams.get("b1")), "复制"));
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(View.GONE, panel.getVisibility());
            tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_text);
            AppHost.awaitStarted(BookStyleTextEditActivity.class, 5000);
        }
    }
}

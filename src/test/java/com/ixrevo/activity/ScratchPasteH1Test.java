package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.SelfEditParma;
import com.landenix.framework.util.Handler_System;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScratchPasteH1Test {

    /** Job 11, paste: on a 相片书's cover, a text at 5,150 138 × 20 picked by finger (the page fitted above the element
     * panel) and copied from its pop-up, pasted from the top bar with nothing picked (the panel gone, the page fitted
     * larger), is added at its own size in page units, 10 units down (its right edge leaves no room to move right). */
    @Test
    public void elementCopiedWithThePanelShownIsPastedAtItsOwnSize() throws Exception {
        BookStyleSelfEditActivity editor = onCover(openEditor(madeFromTheCatalogue("13700062301", "相片书", "精装")));
        ShadowWebView web = pageShown(editor);
        elements(web, pageElement(1, 65536, "text", "一", 5, 150, 138, 20, editor.scaleX));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(74) * editor.scaleX, Handler_System.dip2px(160) * editor.scaleX);   // its middle
        float s = editor.scaleX;   // fitted above the panel
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(1, 65536, "text", "一", 5, 150, 138, 20, s).toString());
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(editor.cbv_frame, picked.left, picked.top + picked.height);   // the copy/cut icon, on the frame's bottom-left corner
        AppHost.waitFor("the pop-up", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, 5000);
        AppHost.tap(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "复制"));
        // a finger on the page's blank top, where the page picks nothing: the panel goes and the page is fitted larger
        AppHost.tap(editor.cbv_frame, editor.cbv_frame.getWidth() / 2f, Handler_System.dip2px(20) * editor.scaleY);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(s + " → " + editor.scaleX, editor.scaleX > s);
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_paste);
        AppHost.waitFor("the media counted", () -> "window.jsBridge.media.count".equals(web.getLastEvaluatedJavascript()), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{}");
        showing(web, editor.currentPage.page_content);   // the undo step
        AppHost.waitFor("the copy added", () -> web.getLastEvaluatedJavascript().contains("add(1,"), 5000);
        String add = web.getLastEvaluatedJavascript();
        JSONObject e = new JSONObject(add.substring(add.indexOf(",{") + 1, add.length() - 1));
        assertEquals(add, "5,160 138 × 20", e.getInt("left") + "," + e.getInt("top") + " " + e.getInt("width") + " × " + e.getInt("height"));
    }
}

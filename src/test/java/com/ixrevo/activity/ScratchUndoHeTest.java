package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.landenix.framework.util.Handler_System;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Job 11, undo: a text's size from its panel is undone and redone. */
@RunWith(RobolectricTestRunner.class)
public class ScratchUndoHeTest {

    /** The text b1 at 16px (its font and size may be changed: 8192 | 262144) at 54,85 40 × 20, as the page reports it
     * at the page's scale s. */
    static JSONObject text(float s) throws Exception {
        JSONObject b1 = pageElement(1, 8192 | 262144, "text", "一", 54, 85, 40, 20, s);
        b1.getJSONObject("params").put("fontSize", "16");
        return b1;
    }

    /** On a 相片书 page a text at 16px picked by finger, its panel's 默认字体 and then 18号 tapped: 撤销 gives the page at
     * 16px and picks the text again, which asks the page for nothing more (no new step), and 恢复 the page at 18px. */
    @Test
    public void sizeOfAPickedTextIsUndoneAndRedone() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700065000", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        elements(web, text(editor.scaleX));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(74) * editor.scaleX, Handler_System.dip2px(95) * editor.scaleY);   // its middle
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(text(editor.scaleX).toString());   // at the fit above the panel
        String before = "<div class=\"page\"><p style=\"font-size:16px\">一</p></div>";
        String after = "<div class=\"page\"><p style=\"font-size:18px\">一</p></div>";
        RecyclerView list = editor.findViewById(R.id.rv_element_fun_item);
        AppHost.waitFor("the fonts", () -> AppHost.findText(list, "默认字体") != null, 5000);
        AppHost.tap(AppHost.findText(list, "默认字体"));
        showing(web, before);   // the undo step
        AppHost.waitFor("the font sent", () -> web.getLastEvaluatedJavascript().contains("getStyle('b1'"), 5000);
        AppHost.tap(((RecyclerView) editor.findViewById(R.id.rv_element_fun)).getChildAt(1).findViewById(R.id.iv_fun));   // 字号
        AppHost.waitFor("the sizes", () -> AppHost.findText(list, "18号") != null, 5000);
        AppHost.tap(AppHost.findText(list, "18号"));
        showing(web, before);   // the undo step
        AppHost.waitFor("the size sent", () -> web.getLastEvaluatedJavascript().contains("getStyle('b1'"), 5000);

        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        showing(web, after);   // the page as it stands, read back first
        assertEquals(before, editor.currentPage.page_content);
        pageShown(editor);
        elements(web, text(editor.scaleX));   // the page reports the text, picked again
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("JSON.parse(window.jsBridge.component.all())", web.getLastEvaluatedJavascript());   // no page read back for a new step
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_reduction);
        assertEquals(after, editor.currentPage.page_content);
    }
}

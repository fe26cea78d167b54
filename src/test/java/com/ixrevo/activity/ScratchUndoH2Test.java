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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Scratch for issue 70 part 2; folded into BookStyleSelfEditActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class ScratchUndoH2Test {

    /** Job 11, undo: on a 相片书 page a text picked by finger (the page fitted above the element panel) is dragged, and
     * a finger on the page's blank part drops it (the panel goes, the page is fitted larger); 撤销 picks it again as the
     * page now draws it at its place before the drag, its frame on it at the fit now, and a finger on its copy/cut icon
     * opens the pop-up. */
    @Test
    public void undoOfADragPicksTheElementAgainAtThePagesFitNow() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062401", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        // a text that may be moved (1), copied and cut (65536), on the page's middle (74,105), where a drag starts
        elements(web, pageElement(1, 1 | 65536, "text", "一", 54, 85, 40, 40, editor.scaleX));
        AppHost.tap(editor.cbv_frame, editor.cbv_frame.getWidth() / 2f, editor.cbv_frame.getHeight() / 2f);
        float s = editor.scaleX;   // fitted above the element panel
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(1, 1 | 65536, "text", "一", 54, 85, 40, 40, s).toString());
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        String before = "<div class=\"page\"><p style=\"left:54px;top:85px\">一</p></div>";
        AppHost.drag(editor.cbv_frame, picked.left + picked.width / 2, picked.top + picked.height / 2, 60, 90, () -> {
            showing(web, before);   // the page read back while the finger is down: the undo step
            return null;
        });
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(10) * s, Handler_System.dip2px(10) * s);   // the page's blank part
        shadowOf(android.os.Looper.getMainLooper()).idle();   // the panel gone, the page fitted again
        assertTrue(s + " → " + editor.scaleX, editor.scaleX > s + 0.05);

        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        showing(web, "<div class=\"page\"><p style=\"left:67px;top:105px\">一</p></div>");   // the page as it stands, read back first
        assertEquals(before, editor.currentPage.page_content);
        pageShown(editor);
        // the page, showing the page before the drag, reports the text in px at its fit now
        elements(web, pageElement(1, 1 | 65536, "text", "一", 54, 85, 40, 40, editor.scaleX));
        picked = editor.selectedSelfEditParams.get("b1");
        assertEquals(Handler_System.dip2px(54) * editor.scaleX, picked.left, 1);
        assertEquals(Handler_System.dip2px(125) * editor.scaleY, picked.top + picked.height, 1);
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(editor.cbv_frame, picked.left, picked.top + picked.height);   // the copy/cut icon, on the frame's bottom-left corner
        AppHost.waitFor("the pop-up", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != shown, 5000);
        assertTrue(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "复制") != null);
    }
}

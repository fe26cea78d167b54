package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.landenix.framework.util.Handler_System;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScratchPanelH3Test {

    /** Job 11, the element panel: on a 相片书 page, a text that may only be copied and cut (65536), picked by finger,
     * shows its panel with no tabs over the bar; a finger on the panel where the bar's 封面 lies under it leaves the
     * page shown and the text picked. */
    @Test
    public void fingerOnThePanelOverTheBarsCoverLeavesThePage() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062501", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        elements(web, pageElement(1, 65536, "text", "一", 90, 140, 40, 40, s));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(110) * s, Handler_System.dip2px(160) * s);   // its middle
        View panel = editor.findViewById(R.id.bottom_element_view);
        assertTrue(panel.isShown());
        String page = editor.currentPage.page_id, content = editor.content_id;
        int type = editor.bookPage.content_type;
        // the spot where 封面 lies, under the panel (the panel shows no word there, so the finger is put on the screen)
        View cover = action(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_cover_backcover);
        Rect spot = new Rect(), on = new Rect();
        cover.getGlobalVisibleRect(spot);
        panel.getGlobalVisibleRect(on);
        assertTrue(on + " over " + spot, on.contains(spot));
        View screen = editor.findViewById(R.id.rl_root);
        AppHost.tap(screen, spot.exactCenterX(), spot.exactCenterY());
        AppHost.waitFor("the screen's loads", AppHost::loadsDone, 10000);
        assertEquals(type, editor.bookPage.content_type);
        assertEquals(page, editor.currentPage.page_id);
        assertEquals(content, editor.content_id);
        assertTrue(panel.isShown() && editor.selectedSelfEditParams.containsKey("b1"));
    }
}

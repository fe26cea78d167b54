package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.landenix.framework.util.Handler_System;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Scratch: issue 77 part 1, to be folded into BookStyleSelfEditActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class ScratchNoPanelH1Test {

    /** Job 11, the element panel: on a 相片书 page, a text whose permission gives no tabs (196681), picked by finger
     * after a picture whose panel shows 图片对齐, shows no panel: neither the picture's title nor its list stays, and the
     * page's layer, the page and 第N页 end above the bottom bar, as while nothing is picked. */
    @Test
    public void textWithNoTabsPickedAfterAPictureShowsNoAlignmentList() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062901", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        // a picture that may be aligned (32768) at 5,105 75 × 100, and a text with no tabs at 90,20 40 × 20
        JSONObject picture = pageElement(2, 65536 | 32768, "url", "http://localhost/1.png", 5, 105, 75, 100, s);
        elements(web, picture, pageElement(1, 196681, "text", "一", 90, 20, 40, 20, s).put("block_id", "b2"));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * s, Handler_System.dip2px(155) * s);   // on the picture
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(picture.toString());
        View panel = editor.findViewById(R.id.bottom_element_view);
        assertTrue(AppHost.texts(panel).toString(), AppHost.texts(panel).contains("图片对齐: "));
        float fitted = editor.scaleX;   // fitted above the panel
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(110) * fitted, Handler_System.dip2px(30) * fitted);   // on the text
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(1, 196681, "text", "一", 90, 20, 40, 20, fitted)
                .put("block_id", "b2").toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(editor.selectedSelfEditParams.containsKey("b2"));
        assertTrue(AppHost.texts(panel).toString(), AppHost.texts(panel).isEmpty());
        // in the window, the page (its frame layer, at the page's size), the page's layer and 第1页 end above the bar's top
        int[] at = new int[2];
        editor.findViewById(R.id.bottom_view).getLocationInWindow(at);
        int bar = at[1];
        for (View v : new View[]{editor.cbv_frame, editor.findViewById(R.id.fl_container), editor.findViewById(R.id.tv_page_count)}) {
            v.getLocationInWindow(at);
            assertTrue(v + " at y " + at[1] + "–" + (at[1] + v.getHeight()) + ", the bar at " + bar, at[1] + v.getHeight() <= bar);
        }
    }
}

package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.elements;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.madeFromTheCatalogue;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.openEditor;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.pageShown;
import static org.junit.Assert.assertEquals;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.Logger;
import com.ixrevo.bean.SelfEditParma;
import com.landenix.framework.util.Handler_System;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScratchDragH1Test {

    /** Job 11, drag: on a 相片书 page, an element picked by finger and dragged by (+60, +90) px is sent to the page at
     * its new left/top in page units, and its frame on the layer follows the finger. */
    @Test
    public void pickedElementDraggedByFingerMovesOnThePage() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700061901", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        // a text that may be moved (1) at 54,85 40 × 40 in page units, on the page's middle (74,105), where a drag starts
        JSONObject b1 = new JSONObject().put("block_id", "b1").put("block_type", 1).put("permission", 1).put("params", new JSONObject()
                .put("text", "一").put("left", Handler_System.dip2px(54) * s).put("top", Handler_System.dip2px(85) * s)
                .put("width", Handler_System.dip2px(40) * s).put("height", Handler_System.dip2px(40) * s));
        elements(web, b1);
        AppHost.tap(editor.cbv_frame, editor.cbv_frame.getWidth() / 2f, editor.cbv_frame.getHeight() / 2f);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(b1.toString());   // the page picks it
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        float left = picked.left, top = picked.top;
        // the attributes of each update sent to the page (its update script is followed by the ask for the new height)
        Logger.debugEnabled = true;
        try {
            AppHost.drag(editor.cbv_frame, 60, 90);
        } finally {
            Logger.debugEnabled = false;
        }
        String sent = ShadowLog.getLogsForTag("tag").stream().map(l -> l.msg).filter(m -> m.contains("\"left\"")).reduce("{}", (a, b) -> b);
        // +60, +90 px at the page's scale are +12.4, +18.6 page units: 66.4, 103.6, sent as whole units
        assertEquals(sent, 66, new JSONObject(sent).optDouble("left"), 0.5);
        assertEquals(sent, 104, new JSONObject(sent).optDouble("top"), 0.5);
        assertEquals(left + 60, picked.left, 0.5);   // the frame followed the finger
        assertEquals(top + 90, picked.top, 0.5);
    }
}

package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrevo.AppHost;
import com.ixrevo.bean.SelfEditParma;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScratchDragPictureH1Test {

    /** Job 11, drag: on a 相片书 page (148 × 210, a spine cover theme) a picture of block type 2 larger than the page
     * (200 × 280 at -30,-30), picked and dragged by finger by (+20, +30) px, follows the finger and is sent still covering
     * the page; dragged far up and left, it stops at the page's far edge (148 - 200, 210 - 280). */
    @Test
    public void pictureLargerThanThePageIsDraggedWithinItAndKeepsCoveringIt() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062701", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        // a picture that may be moved (1), over the whole page
        elements(web, pageElement(2, 1, "url", "a.png", -30, -30, 200, 280, editor.scaleX));
        AppHost.tap(editor.cbv_frame, editor.cbv_frame.getWidth() / 2f, editor.cbv_frame.getHeight() / 2f);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(2, 1, "url", "a.png", -30, -30, 200, 280, editor.scaleX).toString());
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        float left = picked.left, top = picked.top;
        JSONObject sent = new JSONObject(dragSent(editor, 20, 30));
        assertEquals(left + 20, picked.left, 0.5);   // the frame followed the finger
        assertEquals(top + 30, picked.top, 0.5);
        assertTrue(sent.toString(), sent.getInt("left") >= 148 - 200 && sent.getInt("left") <= 0
                && sent.getInt("top") >= 210 - 280 && sent.getInt("top") <= 0);
        sent = new JSONObject(dragSent(editor, -300, -400));
        assertEquals(sent.toString(), 148 - 200, sent.getInt("left"), 1);
        assertEquals(sent.toString(), 210 - 280, sent.getInt("top"), 1);
    }
}

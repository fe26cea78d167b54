package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrevo.AppHost;
import com.ixrevo.bean.SelfEditParma;
import com.landenix.framework.util.Handler_System;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScratchPinchH2Test {

    /** Job 11, pinch: on a 相片书 page a picture of block type 2 (176 × 238 at -28,-28), just picked and pinched in by two
     * fingers (220 px apart, each moved 70 px in), is sent to the page at its new place with its new size, where its frame
     * is drawn. */
    @Test
    public void pickedPicturePinchedInIsSentAtItsNewPlace() throws Throwable {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063001", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        // a picture that may be moved (1) and pinched (524288), over the whole page
        elements(web, pageElement(2, 1 | 524288, "url", "a.png", -28, -28, 176, 238, editor.scaleX));
        AppHost.tap(editor.cbv_frame, editor.cbv_frame.getWidth() / 2f, editor.cbv_frame.getHeight() / 2f);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(2, 1 | 524288, "url", "a.png", -28, -28, 176, 238, editor.scaleX).toString());
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        JSONObject sent = new JSONObject(updateSent(() -> AppHost.pinch(editor.cbv_frame, 220, 70)));
        float unit = Handler_System.dip2px(1) * editor.scaleX;
        assertTrue(sent.toString(), picked.width / unit < 176 - 5 && picked.left / unit > -28 + 5);
        assertEquals(sent.toString(), picked.left / unit, sent.optDouble("left"), 0.5);
        assertEquals(sent.toString(), picked.top / unit, sent.optDouble("top"), 0.5);
        assertEquals(sent.toString(), picked.width / unit, sent.optDouble("width"), 0.5);
    }
}

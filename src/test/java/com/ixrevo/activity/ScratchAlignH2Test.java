package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.Logger;
import com.ixrevo.android.R;
import com.landenix.framework.util.Handler_System;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScratchAlignH2Test {

    /** Job 11, 图片对齐: on a 相片书 page a picture at 5,105 75 × 100 picked by finger, its panel's 居中对齐 tapped: once
     * the page is read back (the undo step), the picture is sent to the page at the page's middle, (148 - 75) / 2 units
     * from its left. */
    @Test
    public void centreAlignOfAPickedPictureSendsItsNewLeftToThePage() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062801", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        // a picture that may be copied and cut (65536) and aligned (32768), in px as the page reports it
        elements(web, pageElement(2, 65536 | 32768, "url", "http://localhost/1.png", 5, 105, 75, 100, editor.scaleX));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * editor.scaleX, Handler_System.dip2px(155) * editor.scaleX);   // on it
        // the page picks it, in px at the page's scale now (fitted above the element panel)
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(
                pageElement(2, 65536 | 32768, "url", "http://localhost/1.png", 5, 105, 75, 100, editor.scaleX).toString());
        View[] centre = new View[1];
        AppHost.waitFor("the panel's 居中对齐", () -> (centre[0] = AppHost.findText(editor.findViewById(R.id.rv_element_fun_item), "居中对齐")) != null, 5000);
        Logger.debugEnabled = true;
        try {
            AppHost.tap(centre[0]);
            showing(web, editor.currentPage.page_content);   // the undo step
            AppHost.waitFor("the update sent", () -> web.getLastEvaluatedJavascript().contains("getStyle('b1'"), 5000);
        } finally {
            Logger.debugEnabled = false;
        }
        String sent = ShadowLog.getLogsForTag("tag").stream().map(l -> l.msg).filter(m -> m.contains("\"left\"")).reduce("{}", (a, b) -> b);
        assertEquals(sent, (148 - 75) / 2f, new JSONObject(sent).optDouble("left"), 1);
        assertEquals(sent, 105, new JSONObject(sent).optDouble("top"), 1);
    }
}

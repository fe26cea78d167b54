package com.ixrevo.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixrevo.AppHost;
import com.landenix.framework.util.Handler_System;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScratchTapH2Test {

    /** Job 11, a tap on the page: on a 相片书 page (148 × 210), a finger on the middle of an element the page reports
     * at 54,85 40 × 40 (in px: dip2px(units) * scale) sends the page that middle, 74,105, in its own units. */
    @Test
    public void fingerOnAnElementSendsItsMiddleInPageUnits() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700061601", "secret18");
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(BookStyleSelfEditActivityTest.madeFromTheCatalogue("相片书", "精装"));
        ShadowWebView web = shadowOf(editor.xv_edit);
        AppHost.waitFor("the page shown", () -> "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()), 10000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        float s = editor.scaleX;
        BookStyleSelfEditActivityTest.elements(web, new JSONObject().put("block_id", "b1").put("block_type", 1).put("permission", 65536)
                .put("params", new JSONObject().put("text", "一").put("left", Handler_System.dip2px(54) * s).put("top", Handler_System.dip2px(85) * s)
                        .put("width", Handler_System.dip2px(40) * s).put("height", Handler_System.dip2px(40) * s)));
        AppHost.tap(editor.cbv_frame);   // its middle is the page's, where the finger lands
        Matcher at = Pattern.compile("clickDomAtPoint\\(([\\d.]+),([\\d.]+)\\)").matcher(web.getLastEvaluatedJavascript());
        assertTrue(web.getLastEvaluatedJavascript(), at.find() && Math.abs(Float.parseFloat(at.group(1)) - 74) <= 1
                && Math.abs(Float.parseFloat(at.group(2)) - 105) <= 1);
    }
}

package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.elements;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.madeFromTheCatalogue;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.openEditor;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.pageShown;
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
public class ScratchPanelH3Test {

    /** Job 11, the element panel: on a 相片书 page, a picture at the bottom of the picture area (5,105 75 × 100) picked by
     * finger shows its panel; the page is fitted above the panel, the frame with it, and a finger on the picture's
     * copy/cut icon opens the pop-up. */
    @Test
    public void pictureAtTheBottomOfThePictureAreaIsCopiedByFingerWithThePanelShown() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062101", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        // a picture that may be copied and cut (65536) and aligned (32768: its panel shows the alignment row), in px as the page reports it
        JSONObject b1 = new JSONObject().put("block_id", "b1").put("block_type", 2).put("permission", 65536 | 32768).put("params", new JSONObject()
                .put("url", "http://localhost/1.png").put("left", Handler_System.dip2px(5) * s).put("top", Handler_System.dip2px(105) * s)
                .put("width", Handler_System.dip2px(75) * s).put("height", Handler_System.dip2px(100) * s));
        elements(web, b1);
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * s, Handler_System.dip2px(155) * s);   // on it
        assertEquals("window.jsBridge.component.clickDomAtPoint(40.0,155.0)", web.getLastEvaluatedJavascript());
        assertTrue(editor.findViewById(R.id.rv_element_fun_item).isShown());
        // the page fitted above the panel, and the frame with it (before the page's answer): its bottom-left corner on the page's 5,205
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        assertEquals(Handler_System.dip2px(5) * editor.scaleX, picked.left, 1);
        assertEquals(Handler_System.dip2px(205) * editor.scaleY, picked.top + picked.height, 1);
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(editor.cbv_frame, picked.left, picked.top + picked.height);   // the copy/cut icon, on the frame's bottom-left corner
        AppHost.waitFor("the pop-up", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, 5000);
        assertTrue(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "复制") != null);
    }
}

package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.bean.SelfEditParma;
import com.landenix.framework.util.Handler_System;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Issue 64, part 1 (scratch, to be folded into BookStyleSelfEditActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class ScratchScaleH1Test {

    /** Job 11, scale: on a 相片书 page the page in px, scaled, fills the touch layer, which takes the editor's scale; an
     * element the page reports in its lower-right quarter is framed on the layer, and a finger on its copy/cut icon
     * opens the pop-up. */
    @Test
    public void lowerRightOfThePageIsReachedByFinger() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700061501", "secret18");
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(
                BookStyleSelfEditActivityTest.madeFromTheCatalogue("相片书", "精装"));
        float s = editor.scaleX;
        assertEquals(editor.cbv_frame.getWidth(), Handler_System.dip2px(editor.currentPage.sizeInfo.width) * s, 1);
        assertEquals(editor.cbv_frame.getHeight(), Handler_System.dip2px(editor.currentPage.sizeInfo.height) * editor.scaleY, 1);
        assertEquals(s, editor.cbv_frame.unitScaleX, 0);
        assertEquals(editor.scaleY, editor.cbv_frame.unitScaleY, 0);

        ShadowWebView web = shadowOf(editor.xv_edit);
        AppHost.waitFor("the page shown", () -> "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()), 10000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        // a text that may be copied and cut (65536) at 90,140 40 × 40 in page units, reported in px as the page does
        BookStyleSelfEditActivityTest.elements(web, new JSONObject().put("block_id", "b1").put("block_type", 1).put("permission", 65536)
                .put("params", new JSONObject().put("text", "一").put("left", Handler_System.dip2px(90) * s)
                        .put("top", Handler_System.dip2px(140) * s).put("width", Handler_System.dip2px(40) * s).put("height", Handler_System.dip2px(40) * s)));
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((SelfEditJsBridge) web.getJavascriptInterface("nativeBridge")).clickHandler("b1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SelfEditParma b1 = editor.selectedSelfEditParams.get("b1");
        int w = editor.cbv_frame.getWidth(), h = editor.cbv_frame.getHeight();
        assertTrue(b1.left + "," + b1.top + " in " + w + " × " + h, b1.left >= w / 2f && b1.top >= h / 2f
                && b1.left + b1.width <= w && b1.top + b1.height <= h);
        tapAt(editor.cbv_frame, b1.left, b1.top + b1.height);   // the copy/cut icon, drawn on the frame's bottom-left corner
        AppHost.waitFor("the pop-up", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, 5000);
        assertTrue(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "复制") != null);
    }

    /** A finger's tap (down, then up) at x, y of v, dispatched to the root of its window, as AppHost.tap does at a
     * view's centre. */
    private static void tapAt(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, at[0] + x, at[1] + y, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.elements;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.madeFromTheCatalogue;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.onCover;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.openEditor;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.showing;
import static com.ixrevo.activity.BookStyleSelfEditActivityTest.tapAction;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScratchCopyCutH4Test {

    /** Issue 61, copy/cut: a text on a 相片书's cover, picked on the page, is copied by a finger on the pop-up of its
     * copy/cut handle, and 粘贴 puts a copy of it on the page; 剪切 takes it off. */
    @Test
    public void elementCopiedByFingerIsPastedAndCutOff() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700061401", "secret18");
        BookStyleSelfEditActivity editor = onCover(openEditor(madeFromTheCatalogue("相片书", "精装")));
        ShadowWebView web = shadowOf(editor.xv_edit);
        AppHost.waitFor("the page shown", () -> "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()), 10000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        // a text that may be copied and cut (65536), its copy/cut handle (bottom left) on the middle of the page
        float x = editor.cbv_frame.getWidth() / 2f, y = editor.cbv_frame.getHeight() / 2f;
        elements(web, new JSONObject().put("block_id", "b1").put("block_type", 1).put("permission", 65536).put("params",
                new JSONObject().put("text", "一").put("left", x).put("top", y - 60).put("width", 100).put("height", 60)));
        SelfEditJsBridge bridge = (SelfEditJsBridge) web.getJavascriptInterface("nativeBridge");
        copyCut(editor, bridge, "复制");
        bridge.clickPage("0");   // a touch beside it: nothing is picked, so the bar offers 粘贴
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_paste);
        AppHost.waitFor("the media counted", () -> "window.jsBridge.media.count".equals(web.getLastEvaluatedJavascript()), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{}");
        showing(web, "<div class=\"cover\"><p>一</p></div>");   // the undo step
        AppHost.waitFor("the copy added", () -> web.getLastEvaluatedJavascript().contains("add(1,"), 5000);
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"text\":\"一\""));

        copyCut(editor, bridge, "剪切");
        showing(web, "<div class=\"cover\"><p>一</p><p>一</p></div>");
        // taken off: the editor asked to remove it, then asks the web editor for the page's elements left
        AppHost.waitFor("the elements asked", () -> web.getLastEvaluatedJavascript().contains("component.all()"), 5000);
        assertFalse(editor.allKnownSelfEditParams.containsKey("b1"));
    }

    /** The element b1 picked on the page (as the web editor reports it), its copy/cut handle tapped, and the word
     * tapped on the pop-up that shows. */
    private static void copyCut(BookStyleSelfEditActivity editor, SelfEditJsBridge bridge, String word) {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        bridge.clickHandler("b1");
        AppHost.tap(editor.cbv_frame);
        AppHost.waitFor("the pop-up", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, 5000);
        AppHost.tap(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), word));
    }
}

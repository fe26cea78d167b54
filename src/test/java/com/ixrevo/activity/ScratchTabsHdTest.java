package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;
import cn.finalteam.galleryfinal.MediaPickerActivity;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.landenix.framework.util.Handler_System;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScratchTabsHdTest {

    /** Job 11, pictures: on a 相片书 page a picture of block type 2 that may be cropped and replaced but not aligned
     * (213247), picked by finger, shows its tabs [裁剪, 替换]; a finger on 替换 opens the picker. */
    @Test
    public void pictureWithoutAlignPickedShowsItsTabsAndReplaceOpensThePicker() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063401", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        JSONObject picture = pageElement(2, 213247, "url", "http://localhost/1.png", 5, 105, 75, 100, s);
        elements(web, picture);
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * s, Handler_System.dip2px(155) * s);   // on the picture
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(picture.toString());
        RecyclerView tabs = editor.findViewById(R.id.rv_element_fun);
        AppHost.waitFor("the picture's tabs", () -> tabs.getChildCount() == 2, 5000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(BookStyleSelfEditPictureTest.clickable(tabs.getChildAt(1)));   // 替换
        AppHost.awaitStarted(MediaPickerActivity.class, 5000);
    }

    /** Job 11, pictures: a text with no tabs, picked by finger after a picture with tabs, leaves the whole element
     * panel gone (its tab row too). */
    @Test
    public void textWithNoTabsPickedAfterAPictureLeavesTheWholePanelGone() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063403", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        JSONObject picture = pageElement(2, 213247, "url", "http://localhost/1.png", 5, 105, 75, 100, s);
        JSONObject text = pageElement(1, 196681, "text", "一", 90, 20, 40, 20, s).put("block_id", "b2");
        elements(web, picture, text);
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * s, Handler_System.dip2px(155) * s);   // on the picture
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(picture.toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, editor.findViewById(R.id.bottom_element_view).getVisibility());
        float fitted = editor.scaleX;
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(110) * fitted, Handler_System.dip2px(30) * fitted);   // on the text
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(1, 196681, "text", "一", 90, 20, 40, 20, fitted)
                .put("block_id", "b2").toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, editor.findViewById(R.id.bottom_element_view).getVisibility());
    }

    /** Job 11, layers: on a 相片书 page the lower of two overlapping photos (index 0 of 2, with the up/down right),
     * picked by finger, offers 上移; a finger on it sends the page the layer change, and 撤销 brings the page as it
     * was before back to the page. */
    @Test
    public void lowerOfTwoOverlappingPhotosPickedIsMovedUpAndBack() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063402", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        JSONObject lower = pageElement(8, 196735, "url", "a.png", 5, 105, 69, 52, s);
        lower.getJSONObject("params").put("index", 0).put("childCount", 2);
        JSONObject upper = pageElement(8, 196735, "url", "b.png", 40, 130, 69, 52, s).put("block_id", "b2");
        upper.getJSONObject("params").put("index", 1).put("childCount", 2);
        elements(web, lower, upper);
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(20) * s, Handler_System.dip2px(115) * s);   // the lower one, clear of the upper
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(lower.toString());
        String before = "<div class=\"page\"><img src=\"a.png\"><img src=\"b.png\"></div>";
        String after = "<div class=\"page\"><img src=\"b.png\"><img src=\"a.png\"></div>";
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_ascend);
        showing(web, before);   // the undo step
        AppHost.waitFor("the layer sent", () -> web.getLastEvaluatedJavascript().endsWith("layer('b1',1)"), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, editor.selectedSelfEditParams.get("b1").index);
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        showing(web, after);   // the page as it stands, read back first
        assertEquals(before, editor.currentPage.page_content);
        assertTrue(web.getLastEvaluatedJavascript().endsWith("page.show()"));
    }
}

package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.Logger;
import com.ixrevo.android.R;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.myView.ScaleImageView;
import com.landenix.framework.util.Handler_System;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditPersonalInformationActivityTest.TypedBitmapFactory.class)
public class ScratchAdjustHcTest {

    /** Job 11, 调整: on a 相片书 page (148 units wide), R (a square photo at 10,20 60 × 45) picked by finger, its
     * panel's 调整 opens the adjust screen, which draws R over its place on the page; R's picture moved up 20 px by a
     * finger and 保存: the page is sent R at its own width and height with its new inner top, and P (a wide photo at
     * 5,105 69 × 52, drawn 10% of its width left of its frame), not moved, comes back at its own size and inner offset. */
    @Test
    public void adjustedPictureIsSentAtItsOwnSize() throws Exception {
        AppServer server = AppHost.server();
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063301", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        String r = BookCropRotateEditImageActivityTest.picture(server, "r.jpg", 1200, 1200);
        String p = BookCropRotateEditImageActivityTest.picture(server, "p.jpg", 1760, 990);
        elements(web, pageElement(8, 65536, "url", r, 10, 20, 60, 45, editor.scaleX).put("block_id", "r"));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * editor.scaleX, Handler_System.dip2px(42) * editor.scaleX);   // on R
        float s = editor.scaleX;   // the page, as it reports its elements from now on, fitted above the panel
        JSONObject pictureP = pageElement(8, 65536, "url", p, 5, 105, 69, 52, s).put("block_id", "p");
        pictureP.getJSONObject("params").put("innerLeft", "-10%").put("innerTop", "0%");
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(8, 65536, "url", r, 10, 20, 60, 45, s).put("block_id", "r").toString());
        RecyclerView tabs = editor.findViewById(R.id.rv_element_fun);
        AppHost.waitFor("the picture's panel", () -> tabs.getChildCount() == 4, 5000);
        AppHost.tap(BookStyleSelfEditPictureTest.clickable(tabs.getChildAt(3)));   // 调整
        elements(web, pageElement(8, 65536, "url", r, 10, 20, 60, 45, s).put("block_id", "r"), pictureP);
        showing(web, editor.currentPage.page_content);
        Intent toAdjust = AppHost.awaitStarted(AdjustmentPicActivity.class, 5000);
        AdjustmentPicActivity adjust = Robolectric.buildActivity(AdjustmentPicActivity.class, toAdjust).setup().get();
        AppHost.waitFor("the pictures drawn", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return adjust.igsv_style.imageViews != null && adjust.igsv_style.imageViews.size() == 2
                    && adjust.igsv_style.imageViews.stream().allMatch(v -> v.getIntrainsicWH() != null);
        }, 10000);
        ScaleImageView slot = adjust.igsv_style.imageViews.get(0);
        float unit = adjust.arl_edit_frame.getWidth() / 148f;
        assertEquals("10,20 60 × 45", Math.round(slot.getLeft() / unit) + "," + Math.round(slot.getTop() / unit) + " "
                + Math.round(slot.getWidth() / unit) + " × " + Math.round(slot.getHeight() / unit));

        AppHost.drag(slot, 0, -20);
        AppHost.tap(adjust.findViewById(R.id.iv_save));
        Intent back = shadowOf(adjust).getResultIntent();
        SelfEditParma unmoved = (SelfEditParma) ((java.util.List<?>) back.getSerializableExtra("elements")).get(1);
        assertEquals("p 69 × 52 -10,0", unmoved.block_id + " " + Math.round(unmoved.width) + " × " + Math.round(unmoved.height) + " "
                + Math.round(Float.parseFloat(unmoved.innerLeft.replace("%", ""))) + "," + Math.round(Float.parseFloat(unmoved.innerTop.replace("%", ""))));
        Logger.debugEnabled = true;
        shadowOf(editor).receiveResult(toAdjust, shadowOf(adjust).getResultCode(), back);
        showing(web, editor.currentPage.page_content);   // the undo step
        AppHost.waitFor("the update sent", () -> web.getLastEvaluatedJavascript().contains("getStyle('r'"), 5000);
        Logger.debugEnabled = false;
        JSONObject sent = new JSONObject(ShadowLog.getLogsForTag("tag").stream().map(l -> l.msg).filter(m -> m.contains("innerTop")).reduce("{}", (a, b) -> b));
        assertEquals(sent.toString(), "60 × 45", sent.getInt("width") + " × " + sent.getInt("height"));
        // the square photo fills R's width; centred, then 20 px up
        float top = -(slot.getWidth() - slot.getHeight()) / 2f - 20;
        assertEquals(sent.toString(), top * 100 / slot.getHeight(), Float.parseFloat(sent.getString("innerTop").replace("%", "")), 1);
    }
}

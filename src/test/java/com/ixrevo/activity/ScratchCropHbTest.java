package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.finalteam.galleryfinal.MediaPickerTest;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.landenix.framework.util.Handler_System;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditPersonalInformationActivityTest.TypedBitmapFactory.class)
public class ScratchCropHbTest {

    /** Job 11, 裁剪: on a 相片书 page a photo (1760 × 1320) just added by the bar's 图片, not yet saved, picked by finger:
     * its panel's 裁剪 opens the crop screen, which shows the photo; after 确定 and 保存 the page is sent the photo at the
     * size the crop rule gives in page units (half the edit area, at most its frame), as the add gave it. */
    @Test
    public void cropOfAPhotoJustAddedShowsItAndSendsItsSizeInPageUnits() throws Throwable {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063201", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        elements(web);   // the page has no elements yet
        pictureTapped(editor);
        MediaPickerTest.MediaStoreProvider media = BookStyleSelfEditPictureTest.pick(RuntimeEnvironment.getApplication(),
                new String[]{"sea.jpg"}, new int[][]{{1760, 1320}});
        showing(web, editor.currentPage.page_content);   // the undo step
        AppHost.waitFor("the photo added", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("component.add("), 10000);
        JSONObject p = BookStyleSelfEditPictureTest.added(web.getLastEvaluatedJavascript(), "b1").getJSONObject("params");
        int l = p.getInt("left"), t = p.getInt("top"), w = p.getInt("width"), h = p.getInt("height");
        // the page adds P and reports it, as every element, in px at its scale (crop 16384, replace 128, align 32768)
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(8, 16384 | 128 | 32768, "url", p.getString("url"),
                l, t, w, h, editor.scaleX).toString());

        // P picked by finger at its middle, reported as the page fits it now
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(l + w / 2) * editor.scaleX, Handler_System.dip2px(t + h / 2) * editor.scaleY);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(8, 16384 | 128 | 32768, "url", p.getString("url"),
                l, t, w, h, editor.scaleX).toString());
        androidx.recyclerview.widget.RecyclerView functions = editor.findViewById(R.id.rv_element_fun);
        AppHost.waitFor("the picture's panel", () -> functions.getChildCount() == 4, 5000);
        AppHost.tap(BookStyleSelfEditPictureTest.clickable(functions.getChildAt(2)));   // 裁剪

        Intent toCrop = AppHost.awaitStarted(BookCropRotateEditImageActivity.class, 5000);
        BookCropRotateEditImageActivity crop = Robolectric.buildActivity(BookCropRotateEditImageActivity.class, toCrop).setup().get();
        AppHost.waitFor("the photo shown", () -> crop.cropView.getBitmap() != null, 10000);
        assertEquals(1760f / 1320, crop.cropView.getBitmap().getWidth() * 1f / crop.cropView.getBitmap().getHeight(), 0.01);
        AppHost.tap(crop.confirmButton);
        AppHost.tap(crop.saveView);
        assertTrue(crop.isFinishing());

        // the update sent to the page (no left or top: read from the bridge's debug log by its height)
        updateSent(() -> {
            shadowOf(editor).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
            showing(web, editor.currentPage.page_content);   // the undo step
            AppHost.waitFor("the cropped photo sent", () -> web.getLastEvaluatedJavascript().contains("getStyle('b1'"), 10000);
        });
        String sent = org.robolectric.shadows.ShadowLog.getLogsForTag("tag").stream().map(m -> m.msg)
                .filter(m -> m.contains("\"height\"")).reduce("{}", (a, b) -> b);
        assertEquals(sent, w, new JSONObject(sent).getInt("width"), 1);
        assertEquals(sent, h, new JSONObject(sent).getInt("height"), 1);
        media.shutdown();
    }
}

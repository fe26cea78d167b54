package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** Scratch (issue 87, part 3): 裁剪 right after 替换 on a picture of block type 2. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditPersonalInformationActivityTest.TypedBitmapFactory.class)
public class ScratchCropHbTest {

    /** Job 11, 裁剪 after 替换: on a 相片书 page a picture of block type 2 in a 44 × 38 frame, picked by finger; 替换 with a
     * tall photo (900 × 1200): the page, sent the photo at its shape within the frame, answers the ask for its new size
     * with that size; 裁剪 then opens the crop window at that shape, and after 确定 and 保存 the page is sent that size. */
    @Test
    public void cropRightAfterReplaceKeepsTheReplacedPicturesShape() throws Throwable {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700064001", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        elements(web, pageElement(2, 213247, "url", "http://localhost/1.png", 5, 105, 44, 38, editor.scaleX));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(27) * editor.scaleX, Handler_System.dip2px(124) * editor.scaleY);   // on it
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(
                pageElement(2, 213247, "url", "http://localhost/1.png", 5, 105, 44, 38, editor.scaleX).toString());
        RecyclerView tabs = editor.findViewById(R.id.rv_element_fun);
        AppHost.waitFor("the picture's tabs", () -> tabs.getChildCount() == 2, 5000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(BookStyleSelfEditPictureTest.clickable(tabs.getChildAt(1)));   // 替换
        MediaPickerTest.MediaStoreProvider media = BookStyleSelfEditPictureTest.pick(RuntimeEnvironment.getApplication(),
                new String[]{"tall.jpg"}, new int[][]{{900, 1200}});

        // the photo sent to the page at its shape within the frame, then the ask for its size, which the page answers
        // in px at its scale, as it reports its elements
        String replaced = sent(() -> {
            showing(web, editor.currentPage.page_content);   // the undo step
            AppHost.waitFor("the photo sent", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("getStyle('b1'"), 15000);
        });
        int w = new JSONObject(replaced).getInt("width"), h = new JSONObject(replaced).getInt("height");
        float s = editor.scaleX, px = Handler_System.dip2px(1);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONObject().put("height", h * px * s).put("width", w * px * s).toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // 裁剪: the crop window has the shape the page shows
        AppHost.tap(BookStyleSelfEditPictureTest.clickable(tabs.getChildAt(0)));   // 裁剪
        Intent toCrop = AppHost.awaitStarted(BookCropRotateEditImageActivity.class, 5000);
        BookCropRotateEditImageActivity crop = Robolectric.buildActivity(BookCropRotateEditImageActivity.class, toCrop).setup().get();
        AppHost.waitFor("the photo shown", () -> crop.cropView.getBitmap() != null, 10000);
        RectF window = crop.cropView.getActualCropRect();
        assertEquals(window.toString(), w * 1f / h, window.width() / window.height(), 0.02);
        AppHost.tap(crop.confirmButton);
        AppHost.tap(crop.saveView);

        // the crop is sent to the page at that size
        String cropped = sent(() -> {
            shadowOf(editor).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
            showing(web, editor.currentPage.page_content);   // the undo step
            AppHost.waitFor("the crop sent", () -> web.getLastEvaluatedJavascript().contains("getStyle('b1'"), 10000);
        });
        assertEquals(cropped, w, new JSONObject(cropped).getInt("width"), 1);
        assertEquals(cropped, h, new JSONObject(cropped).getInt("height"), 1);
        media.shutdown();
    }

    /** The attributes of the last update sent to the page while the step runs (from the bridge's debug log, by its height). */
    private static String sent(org.junit.function.ThrowingRunnable step) throws Throwable {
        ShadowLog.reset();
        com.ixrevo.Utils.Logger.debugEnabled = true;
        try {
            step.run();
        } finally {
            com.ixrevo.Utils.Logger.debugEnabled = false;
        }
        return ShadowLog.getLogsForTag("tag").stream().map(m -> m.msg).filter(m -> m.contains("\"height\"") && m.startsWith("{"))
                .reduce("{}", (a, b) -> b);
    }
}

package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** Job 12: a picture of an article book is scaled down on its own screen; its group's new size is kept and shown in the book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookImageScaleActivityTest {

    @Test
    public void aScaledPictureKeepsItsNewSizeInTheBook() throws Exception {
        AppServer server = AppHost.server();
        String url = BookCropRotateEditImageActivityTest.picture(server, "hill.jpg", 800, 600);
        BookCropRotateEditImageActivityTest.Opened o = BookCropRotateEditImageActivityTest.open(server, "13700030402",
                "<p>山上</p><p><img src=\"" + url + "\" width=\"800\" height=\"600\"></p>");
        JsonObject group = o.book.imageGroups.get(String.valueOf(o.article)).get(0);

        // the page's long press on the picture, then the panel's scale
        o.longPress(o.press(group, 0));
        AppHost.tap(o.editor.findViewById(R.id.tvc_image_scale));
        BookImageScaleActivity scale = Robolectric.buildActivity(BookImageScaleActivity.class,
                AppHost.awaitStarted(BookImageScaleActivity.class, 5000)).setup().get();
        TextView percent = scale.findViewById(R.id.tv_precent);
        // the screen measures its frame a moment after it shows, then loads the picture
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // shown at its size on the page: 400 of the page's 450 wide text area
        AppHost.waitFor("the picture at its size", () -> "89%".contentEquals(percent.getText()), 10000);

        // dragged to the middle of the bar (55%) and saved: the group takes 55% of the text area's width
        View bar = scale.findViewById(R.id.seek_bar);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        assertEquals("55%", percent.getText().toString());
        AppHost.tap(scale.findViewById(R.id.iv_save));
        AppHost.waitFor("the size saved", scale::isFinishing, 10000);
        int w = group.get("width").getAsInt();
        int h = group.get("height").getAsInt();
        assertTrue(w + "x" + h, Math.abs(w - 450 * 55 / 100) <= 2 && Math.abs(h - w * 3 / 4) <= 2);
        AppHost.waitFor("the page reloaded", () -> ("toReload(" + o.book.id + ",1)").equals(shadowOf(o.web).getLastEvaluatedJavascript()), 5000);
        assertTrue(o.page().contains("width:" + w + "px;height:" + h + "px"));

        // a picture the page reports without a size can't be scaled: refused before any screen opens
        JsonObject unsized = o.press(group, 0);
        unsized.addProperty("image_w", 0);
        o.longPress(unsized);
        AppHost.tap(o.editor.findViewById(R.id.tvc_image_scale));
        assertEquals("不能缩放", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.peekStarted());
    }
}

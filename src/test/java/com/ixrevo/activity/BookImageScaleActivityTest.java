package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import java.time.Duration;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** A picture of an article book is scaled down on its own screen; its group's new size is kept and shown in the book. */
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

        // the bar dragged by a finger from its middle (55%) towards its left end, and saved: the picture takes the shown
        // share of the text area's width
        DiscreteSeekBar bar = scale.findViewById(R.id.seek_bar);
        AppHost.drag(bar, -bar.getWidth() / 4f, 0);
        int p = bar.getProgress();
        assertTrue(p + "%", p > 10 && p < 55);
        assertEquals(p + "%", percent.getText().toString());
        AppHost.tap(scale.findViewById(R.id.iv_save));
        AppHost.waitFor("the size saved", scale::isFinishing, 10000);
        int w = group.get("width").getAsInt();
        int h = group.get("height").getAsInt();
        assertTrue(w + "x" + h, Math.abs(w - 450 * p / 100) <= 2 && Math.abs(h - w * 3 / 4) <= 2);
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

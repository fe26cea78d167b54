package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.myView.ScaleImageView;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stub.server.AppServer;

/** An image group of an article book takes another layout from the server's templates, or is split into groups of the
 * user's own; the book shows them. */
@RunWith(RobolectricTestRunner.class)
public class ImageGroupSplitActivityTest {

    @Test
    public void aGroupTakesTheTemplatePickedForIt() throws Exception {
        AppServer server = AppHost.server();
        String a = BookCropRotateEditImageActivityTest.picture(server, "boat.jpg", 800, 600);
        String b = BookCropRotateEditImageActivityTest.picture(server, "oar.jpg", 600, 800);
        BookCropRotateEditImageActivityTest.Opened o = BookCropRotateEditImageActivityTest.open(server, "13700030403",
                "<p>划船</p><p><img src=\"" + a + "\" width=\"800\" height=\"600\"><img src=\"" + b + "\" width=\"600\" height=\"800\"></p>");
        JsonObject group = o.book.imageGroups.get(String.valueOf(o.article)).get(0);
        assertEquals("2-row", group.get("style_id").getAsString());

        // the page's long press on the group, then the panel's layout
        o.longPress(o.press(group, 0));
        AppHost.tap(o.editor.findViewById(R.id.tvc_image_layout));
        Intent toSplit = AppHost.awaitStarted(ImageGroupSplitActivity.class, 5000);
        ImageGroupSplitActivity split = Robolectric.buildActivity(ImageGroupSplitActivity.class, toSplit).setup().get();

        // the server's templates for two pictures; the column picked, then saved
        RecyclerView templates = split.findViewById(R.id.hlv_list);
        AppHost.waitFor("the templates", () -> templates.getAdapter().getItemCount() == 2 && templates.getChildCount() == 2, 10000);
        // the screen's first-visit guide, tapped away
        AppHost.passGuide(split);
        AppHost.tap(templates.getChildAt(1).findViewById(R.id.iv_cover));
        AppHost.tap(split.findViewById(R.id.tv_ok));
        AppHost.waitFor("the layout saved", split::isFinishing, 10000);
        assertEquals("2-column", group.get("style_id").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(split).getResultCode());

        // back in the editor the book turns to the group's article, whose page shows the new layout
        shadowOf(o.editor).receiveResult(toSplit, Activity.RESULT_OK, shadowOf(split).getResultIntent());
        AppHost.waitFor("the page reloaded", () -> ("toReload(" + o.book.id + ",1)").equals(shadowOf(o.web).getLastEvaluatedJavascript()), 5000);
        assertTrue(o.page().contains("data-style-id=\"2-column\" style=\"width:" + group.get("width").getAsInt() + "px"));
    }

    @Test
    public void aGroupIsSplitIntoTwoOfTheUsersOwn() throws Exception {
        AppServer server = AppHost.server();
        String a = BookCropRotateEditImageActivityTest.picture(server, "tea.jpg", 800, 600);
        String b = BookCropRotateEditImageActivityTest.picture(server, "cup.jpg", 600, 800);
        BookCropRotateEditImageActivityTest.Opened o = BookCropRotateEditImageActivityTest.open(server, "13700030404",
                "<p>喝茶</p><p><img src=\"" + a + "\" width=\"800\" height=\"600\"><img src=\"" + b + "\" width=\"600\" height=\"800\"></p>");
        // a layout of the user's own: the group's pictures listed, each made a group of its own
        ImageGroupSplitActivity split = ownLayout(o);
        RecyclerView list = split.findViewById(R.id.hlv_list);
        for (int n = 1; n <= 2; n++) {
            // the pictures not yet placed are listed first
            AppHost.waitFor("the pictures", () -> list.getChildCount() == 2 && !list.isLayoutRequested(), 10000);
            AppHost.tap(list.getChildAt(0).findViewById(R.id.iv_cover));
            // shown in its slot (the image loader hands pictures over in timed batches)
            AppHost.waitFor("the picture in its slot", () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                ScaleImageView slot = AppHost.find(split.findViewById(R.id.igsv_style), ScaleImageView.class);
                return slot != null && slot.getDrawable() != null;
            }, 10000);
            AppHost.tap(split.findViewById(R.id.tvc_ok));
            AppHost.tap(split.findViewById(R.id.tvc_ok));
            if (n == 1) {
                // saving with a picture left out of every group is refused before any request
                int asked = server.requests().size();
                AppHost.tap(split.findViewById(R.id.tv_ok));
                assertEquals("还有1张图片没有布局！", ShadowToast.getTextOfLatestToast());
                assertEquals(asked, server.requests().size());
            }
        }
        AppHost.tap(split.findViewById(R.id.tv_ok));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定"));
        AppHost.waitFor("the groups saved", split::isFinishing, 15000);

        // the article now holds two groups of one picture each: each picture cut to its slot and uploaded
        List<JsonObject> groups = o.book.imageGroups.get(String.valueOf(o.article));
        assertEquals(2, groups.size());
        for (int i = 0; i < 2; i++) {
            JsonObject g = groups.get(i);
            assertEquals(1, g.getAsJsonArray("images").size());
            JsonObject img = g.getAsJsonArray("images").get(0).getAsJsonObject();
            // cut to the shape of its slot (the frame the screen gives the group), whatever the picture's own shape
            JsonObject slot = img.getAsJsonObject("pos");
            assertEquals(img.toString(), slot.get("width").getAsDouble() / slot.get("height").getAsDouble(),
                    img.get("width").getAsDouble() / img.get("height").getAsDouble(), 0.02);
            String url = img.get("url").getAsString();
            assertTrue(url, server.store.files.containsKey(new URL(url).getPath()) && !url.equals(a) && !url.equals(b));
            assertTrue(o.page().contains("data-group-id=\"" + g.get("group_id").getAsString() + "\""));
        }
    }

    @Test
    public void aDragThatTheSystemCancelsLeavesNoFloatingCopy() throws Exception {
        ImageGroupSplitActivity split = ownLayout("13700030405");
        ViewGroup slots = split.findViewById(R.id.igsv_style);
        // both pictures picked: a slot each
        pick(split, 0);
        pick(split, 1);
        AppHost.waitFor("both pictures in their slots", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return slots.getChildCount() == 2 && ((ScaleImageView) slots.getChildAt(0)).getDrawable() != null
                    && ((ScaleImageView) slots.getChildAt(1)).getDrawable() != null;
        }, 10000);
        ScaleImageView first = (ScaleImageView) slots.getChildAt(0);
        ScaleImageView second = (ScaleImageView) slots.getChildAt(1);
        String firstUrl = first.styleImg.url;
        String secondUrl = second.styleImg.url;
        ShadowWindowManagerImpl windows = Shadow.extract(split.getSystemService(Context.WINDOW_SERVICE));
        int shown = windows.getViews().size();

        // a long press picks the first picture up (a floating copy follows the finger); then the system cancels the gesture
        AppHost.drag(first, first.getWidth() / 2f, first.getHeight() / 2f, 0, 0, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
            assertEquals("the floating copy", shown + 1, windows.getViews().size());
            long t = SystemClock.uptimeMillis();
            MotionEvent cancel = MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            split.getWindow().getDecorView().dispatchTouchEvent(cancel);
            cancel.recycle();
            return null;
        });
        assertEquals("the floating copy is gone", shown, windows.getViews().size());

        // the next touch is a plain tap on the other picture: no drop, both stay where they were
        AppHost.tap(second);
        assertEquals(firstUrl, first.styleImg.url);
        assertEquals(secondUrl, second.styleImg.url);
    }

    @Test
    public void eachGroupOfTheUsersOwnKeepsWhereItsPictureWasMoved() throws Exception {
        ImageGroupSplitActivity split = ownLayout("13700030406");

        // the first picture, moved in its slot, made a group
        pick(split, 0);
        ScaleImageView slot = shown(split);
        Matrix fitted = new Matrix(slot.getImageMatrix());
        AppHost.drag(slot, -60, -60);
        float[] moved = new float[9];
        slot.getImageMatrix().getValues(moved);
        assertTrue("the picture moved", !fitted.equals(slot.getImageMatrix()));
        AppHost.tap(split.findViewById(R.id.tvc_ok));
        AppHost.tap(split.findViewById(R.id.tvc_ok));

        // the second picture, as it is fitted, made a group of its own
        pick(split, 0);
        shown(split);
        AppHost.tap(split.findViewById(R.id.tvc_ok));
        AppHost.tap(split.findViewById(R.id.tvc_ok));

        // the first group, opened again, shows its picture where it was moved
        RecyclerView groups = split.findViewById(R.id.hlv_group);
        AppHost.waitFor("the two groups", () -> groups.getChildCount() == 2 && !groups.isLayoutRequested(), 10000);
        AppHost.tap(groups.getChildAt(0));
        float[] shownAgain = new float[9];
        shown(split).getImageMatrix().getValues(shownAgain);
        assertEquals(Arrays.toString(moved), Arrays.toString(shownAgain));
    }

    /** The split screen of a group of two pictures, opened on a layout of the user's own, its guide passed. */
    private static ImageGroupSplitActivity ownLayout(String phone) throws Exception {
        AppServer server = AppHost.server();
        String a = BookCropRotateEditImageActivityTest.picture(server, "reed" + phone + ".jpg", 800, 600);
        String b = BookCropRotateEditImageActivityTest.picture(server, "pond" + phone + ".jpg", 600, 800);
        BookCropRotateEditImageActivityTest.Opened o = BookCropRotateEditImageActivityTest.open(server, phone,
                "<p>池塘</p><p><img src=\"" + a + "\" width=\"800\" height=\"600\"><img src=\"" + b + "\" width=\"600\" height=\"800\"></p>");
        return ownLayout(o);
    }

    /** The split screen of the opened editor's group of two pictures, on a layout of the user's own, its guide passed. */
    private static ImageGroupSplitActivity ownLayout(BookCropRotateEditImageActivityTest.Opened o) throws Exception {
        JsonObject group = o.book.imageGroups.get(String.valueOf(o.article)).get(0);
        o.longPress(o.press(group, 0));
        AppHost.tap(o.editor.findViewById(R.id.tvc_image_layout));
        ImageGroupSplitActivity split = Robolectric.buildActivity(ImageGroupSplitActivity.class,
                AppHost.awaitStarted(ImageGroupSplitActivity.class, 5000)).setup().get();
        RecyclerView list = split.findViewById(R.id.hlv_list);
        AppHost.waitFor("the templates", () -> list.getChildCount() == 2, 10000);
        AppHost.passGuide(split);
        AppHost.tap(split.findViewById(R.id.tv_self));
        return split;
    }

    /** Taps the picture listed at row. */
    private static void pick(ImageGroupSplitActivity split, int row) {
        RecyclerView list = split.findViewById(R.id.hlv_list);
        AppHost.waitFor("the pictures", () -> list.getChildCount() == 2 && !list.isLayoutRequested(), 10000);
        AppHost.tap(list.getChildAt(row).findViewById(R.id.iv_cover));
    }

    /** The one slot, once its picture is shown (the image loader hands pictures over in timed batches). */
    private static ScaleImageView shown(ImageGroupSplitActivity split) {
        AppHost.waitFor("the picture in its slot", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            ScaleImageView slot = AppHost.find(split.findViewById(R.id.igsv_style), ScaleImageView.class);
            return slot != null && slot.getDrawable() != null;
        }, 10000);
        return AppHost.find(split.findViewById(R.id.igsv_style), ScaleImageView.class);
    }
}

package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.impl.BookModle;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** From the group book's settings a background is picked among the presets, kept, and shown on the book's page. */
@RunWith(RobolectricTestRunner.class)
public class ChangeGroupBookBGActivityTest {

    @Test
    public void pickedBackgroundIsKeptAndShownOnTheBooksPage() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700030521", "secret521");
        String bookId = new BookModle(app).createEmptyBook("1", "", "Garden notes", "0", null)[0];

        GroupBookDetailActivity page = GroupBookManagerActivityTest.open(app, bookId, "Garden notes");
        AppHost.tap(GroupBookManagerActivityTest.settings(page).findViewById(R.id.arl_modifyBg));
        ChangeGroupBookBGActivity change = Robolectric.buildActivity(ChangeGroupBookBGActivity.class,
                AppHost.awaitStarted(ChangeGroupBookBGActivity.class, 5000)).setup().get();

        // the presets by style: the second style's one picture is picked
        View root = change.getWindow().getDecorView();
        AppHost.waitFor("the styles", () -> AppHost.findText(root, "温暖") != null, 10000);
        AppHost.tap(AppHost.findText(root, "温暖"));
        RecyclerView photos = change.findViewById(R.id.lrv_photos);
        AppHost.waitFor("the style's one picture", () -> pictures(photos).size() == 1, 5000);
        AppHost.tap(pictures(photos).get(0));
        AppHost.waitFor("the background set", change::isFinishing, 10000);
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());

        String bg = new JSONObject(new BookModle(app).getBookShelvesByAttrs(bookId).get(0).cur_user).getString("bg_url");
        assertTrue(bg, bg.endsWith("/res/group_bg/3.png"));
        ImageView top = page.findViewById(R.id.iv_top_bg);
        // the picture loader hands its results over in timed batches: the clock moves on as the page waits
        AppHost.waitFor("the page's new background", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return top.getDrawable() != null;
        }, 10000);
    }

    /** The rows of the list that show a picture (the list's refresh header aside). */
    private static List<View> pictures(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.iv_bg) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }
}

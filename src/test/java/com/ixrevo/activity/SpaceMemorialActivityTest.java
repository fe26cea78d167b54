/*
 * Sets a circle's anniversary on SpaceMemorialActivity and reads it back through SpaceModel and on
 * SpaceDetailActivity. A press with no name must raise a toast, keep the screen open and leave the
 * server's name empty. With a name, a date and a three-day reminder chosen from the sheet, the
 * save closes the screen. The server must then hold all three values, and the circle's page counts
 * the days since the date. memorial fetches the stored attributes and asserts that the fetch
 * succeeded.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.SpaceMemorialBean;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.model.SpaceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.List;

/** Anniversaries: the circle's anniversary is set on its screen, kept, and counted on the circle's page. */
@RunWith(RobolectricTestRunner.class)
public class SpaceMemorialActivityTest {

    @Test
    public void anniversaryIsSavedAndCountedButANamelessOneIsNotSent() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017011", "secret1711");
        long space = new SpaceCreateModel(app).creatgSpace("Lakeside", Collections.emptyList(), Collections.emptySet()).space_id;

        SpaceMemorialActivity screen = Robolectric.buildActivity(SpaceMemorialActivity.class,
                new Intent(app, SpaceMemorialActivity.class).putExtra("spaceId", space)).setup().get();
        EditText date = screen.findViewById(R.id.space_memorial_input_date);
        // The date field starts filled, so its text growing past zero length shows the screen has
        // loaded.
        AppHost.waitFor("the date the circle starts with", () -> date.getText().length() > 0, 10000);

        // the app's rule: without a name nothing is sent and the screen stays
        AppHost.tap(screen.findViewById(R.id.space_memorial_ensure));
        assertEquals("请输入纪念日名称", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The server's name is still "", which shows the blank save was not sent.
        assertEquals("", memorial(app, space).getName());

        ((EditText) screen.findViewById(R.id.space_memorial_input_name)).setText("Wedding");
        // The prefilled date is replaced with a fixed one, so the stored value and the day count
        // below are known in advance.
        date.setText("2020-05-20");
        // The reminder row opens a sheet in a popup window. The three-day box and its ensure
        // button are tapped inside that sheet.
        AppHost.tap(screen.findViewById(R.id.space_memorial_warn));
        android.view.View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)); // the sheet slides up
        AppHost.assertTappable(sheet);
        AppHost.tap(sheet.findViewById(R.id.memorial_pw_three_cb));
        AppHost.tap(sheet.findViewById(R.id.memorial_pw_ensure));
        // The row's label has a trailing space, and the assertion matches it exactly.
        assertEquals("提前3天 ", ((TextView) screen.findViewById(R.id.space_memorial_warn)).getText().toString());
        AppHost.tap(screen.findViewById(R.id.space_memorial_ensure));
        AppHost.waitFor("the screen closed after the save", screen::isFinishing, 10000);

        SpaceMemorialBean.AttrBean kept = memorial(app, space);
        assertEquals("Wedding", kept.getName());
        assertEquals("2020-05-20", kept.getRemember_time());
        // The reminder is stored as a list of day counts, here only 3.
        assertEquals(List.of(3), kept.getRemind_time());

        // The date is taken before the page loads, so the count can be checked against it.
        LocalDate asked = LocalDate.now();
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class,
                new Intent(app, SpaceDetailActivity.class).putExtra(SpaceDetailActivity.SPACE_ID, space)).setup().get();
        TextView name = detail.findViewById(R.id.space_detail_memorial_name);
        AppHost.waitFor("the anniversary on the circle's page", () -> "Wedding".contentEquals(name.getText()), 10000);
        // counted to the server's today, which may turn at midnight while the page loads
        long days = ChronoUnit.DAYS.between(LocalDate.parse("2020-05-20"), asked) + 1;
        // The count includes both the start day and today. For example, for 2020-05-21, between()
        // gives 1 and the page must show 2.
        long daysNow = ChronoUnit.DAYS.between(LocalDate.parse("2020-05-20"), LocalDate.now()) + 1;
        String shown = ((TextView) detail.findViewById(R.id.space_memorial_total_center)).getText().toString();
        // Either count is accepted, because the date can pass midnight between asked and now.
        assertTrue(shown, shown.equals(String.valueOf(days)) || shown.equals(String.valueOf(daysNow)));
    }

    /**
     * Reads the circle's stored anniversary. It asserts success, so a failed fetch stops the test
     * there and does not end in a cast error.
     */
    private static SpaceMemorialBean.AttrBean memorial(Application app, long space) {
        LoadBean<Object> got = new LoadBean<>();
        new SpaceModel(app).getSpaceMemorial(space, got);
        assertTrue(got.isSucc);
        return ((SpaceMemorialBean) got.t).getAttr();
    }
}

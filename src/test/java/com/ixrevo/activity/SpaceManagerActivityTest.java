/*
 * Creates a circle through SpaceCreateModel, then opens SpaceManagerActivity on it with the extras
 * the creator gets and renames the circle twice through its popup. A blank name must raise a toast
 * and leave the server's name as it was. A real name must show on screen and in the server's list.
 * rename drives the popup, and listedName reads the name back through SpaceListModel.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.SpaceListBean;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.model.SpaceListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Settings: the circle's creator renames it on its settings screen; an empty name is not sent. */
@RunWith(RobolectricTestRunner.class)
public class SpaceManagerActivityTest {

    @Test
    public void creatorRenamesTheCircleButAnEmptyNameIsKeptBack() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017021", "secret1721");
        long space = new SpaceCreateModel(app).creatgSpace("Meadow", Collections.emptyList(), Collections.emptySet()).space_id;

        // role 1 is the value this test passes for the circle's creator. Without it the screen is
        // not opened as the creator would see it.
        Intent open = new Intent(app, SpaceManagerActivity.class)
                .putExtra("space_id", space).putExtra("role", 1).putExtra("number", 1);
        SpaceManagerActivity screen = Robolectric.buildActivity(SpaceManagerActivity.class, open).setup().get();
        TextView name = screen.findViewById(R.id.tv_space_name);
        // The circle's current name has to load before renaming, so the checks that follow compare
        // against "Meadow".
        AppHost.waitFor("the circle's name", () -> "Meadow".contentEquals(name.getText()), 10000);

        rename(app, screen, "   ");
        assertEquals("请输入小圈名称", ShadowToast.getTextOfLatestToast());
        // The name is read from the server, which shows the blank name was never sent.
        assertEquals("Meadow", listedName(app, space));

        rename(app, screen, "Riverbank");
        AppHost.waitFor("the new name shown", () -> "Riverbank".contentEquals(name.getText()), 10000);
        assertEquals("Riverbank", listedName(app, space));
    }

    private static void rename(Application app, SpaceManagerActivity screen, String to) {
        AppHost.tap(screen.findViewById(R.id.ll_change_space_name));
        // The latest popup is the rename dialog the tap opened. Idling the main looper lets it lay
        // out before assertTappable checks it.
        View dialog = shadowOf(app).getLatestPopupWindow().getContentView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(dialog);
        // The dialog's first EditText takes the new name as typed, and the confirm text then
        // submits it.
        AppHost.find(dialog, EditText.class).setText(to);
        AppHost.tap(AppHost.findText(dialog, "确定"));
    }

    private static String listedName(Application app, long space) {
        // Scans the user's circles for the id and returns its name, or null when the circle is not
        // listed.
        for (SpaceListBean.SpacesBean s : new SpaceListModel(app).fetchSpaceList().spaces) {
            if (s.id == space) {
                return s.name;
            }
        }
        return null;
    }
}

/*
 * Drives the app's real screens under Robolectric against the server that AppHost.server()
 * returns, after consent is accepted and a user is signed in. The first test reaches the circles
 * list through circlesTab, then uses create twice: create goes through SpaceCreateActivity to
 * SpaceDetailActivity, closes the first-open invite and returns the new circle's id. The second
 * test deletes a custom tag in delete mode and confirms the deletion on the server through
 * SpaceCreateModel. Every step waits on what the screen shows or on a started intent, because
 * loads finish asynchronously. circlesTab is package-visible and is also used by
 * SpaceMemberManagerActivityTest.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.GetTagListBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.fragment.MainFragment;
import com.ixrevo.fragment.SpaceFragment;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.myView.CloseableShareDialog;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;

/** Signed in, the circles tab creates a circle (name and tag) and its detail shows it. */
@RunWith(RobolectricTestRunner.class)
public class SpaceCreateActivityTest {

    /**
     * One user creates two circles in turn, one named and one with a blank name, so both results
     * appear in the same list.
     */
    @Test
    public void createdCircleIsShownAndListedAndAnEmptyNameTakesTheDefault() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();

        // sign up and sign in through the app's own login code
        String phone = "13800017017";
        AppHost.signIn(phone, "secret17");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = circlesTab(main);
        // The empty-state view has to appear first. This shows that the list has finished its
        // first load for a user with no circles, so the later "Seaside" check can only pass
        // because of the creation.
        AppHost.waitFor("the empty circle list", () -> list.findViewById(R.id.content_null).getVisibility() == View.VISIBLE, 10000);

        // create returns the id as a string, so the next line parses both ids before comparing
        // them.
        String id = create(list, "Seaside");
        AppHost.waitFor("the new circle in the list", () -> texts(list).contains("Seaside"), 10000);

        // the app's rule: an empty name is never sent; the circle takes the default name
        assertTrue(Long.parseLong(create(list, "  ")) > Long.parseLong(id));
        // The id comparison above needs server ids to grow. That makes the second creation a new
        // circle and not the first one shown again, and this wait then finds it under the default
        // name.
        AppHost.waitFor("the default-named circle in the list", () -> texts(list).contains("最好的我们"), 10000);
    }

    /** 删除, then a finger on a custom tag: the tag goes, from the screen and from the server's list. */
    @Test
    public void aCustomTagIsDeletedByAFingerInDeleteMode() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700064402", "secret6442");
        // The tag is made through the model before the screen opens, so the screen's first tag
        // load already contains it.
        new SpaceCreateModel(app).createTag("海边");
        SpaceCreateActivity create = Robolectric.buildActivity(SpaceCreateActivity.class, new Intent(app, SpaceCreateActivity.class)).setup().get();
        TagFlowLayout tags = create.findViewById(R.id.flowLayout);
        AppHost.waitFor("the tags", () -> AppHost.findText(tags, "海边") != null, 10000);
        // The tv_del tap switches the tag layout into delete mode, so the later tap on the tag
        // removes it and does not select it.
        AppHost.tap(create.findViewById(R.id.tv_del));
        View tag = AppHost.findText(tags, "海边");
        // findText returns the text view itself. The loop climbs to the nearest ancestor that has
        // a click listener, which is the view the tag layout reacts to.
        while (!tag.hasOnClickListeners()) {
            tag = (View) tag.getParent();
        }
        AppHost.tap(tag);
        // loadsDone keeps this wait from passing while the delete request is still in flight, so
        // the server query below sees the finished deletion.
        AppHost.waitFor("the tag deleted", () -> AppHost.loadsDone() && AppHost.findText(tags, "海边") == null, 10000);
        LoadBean<Object> left = new LoadBean<>();
        // The tag list is read from the server through the model, which shows the deletion was
        // sent and not only drawn. The result is read straight after the call, so the model fills
        // the LoadBean before it returns.
        new SpaceCreateModel(app).getTagList(left);
        assertTrue(((GetTagListBean) left.t).tags.stream().noneMatch(t -> "海边".equals(t.name)));
    }

    /** Opens the create screen from the circles tab, creates a circle on the first tag and waits for its detail. */
    private static String create(View list, String name) {
        // rl_add_container is the add button on the circles list that was passed in.
        View add = list.findViewById(R.id.rl_add_container);
        android.graphics.Rect seen = new android.graphics.Rect();
        // Frames are advanced until the button's whole width is visible on screen, so the tap
        // lands on a button that is fully laid out.
        AppHost.frames(add.getRootView(), () -> add.getGlobalVisibleRect(seen) && seen.width() == add.getWidth());
        AppHost.tap(add);
        // The tap only records a start intent. awaitStarted picks it up, and Robolectric builds
        // the activity from it as the system would.
        SpaceCreateActivity create = Robolectric.buildActivity(SpaceCreateActivity.class,
                AppHost.awaitStarted(SpaceCreateActivity.class, 5000)).setup().get();
        TagFlowLayout tags = create.findViewById(R.id.flowLayout);
        // More than one tag and a preselected tag together mean the tag list has loaded. The
        // circle is then created on that selection.
        AppHost.waitFor("the tags", () -> tags.getChildCount() > 1 && !tags.getSelectedList().isEmpty(), 10000);
        ((EditText) create.findViewById(R.id.et_space_name)).setText(name);
        AppHost.tap(create.findViewById(R.id.tv_ok));

        // Saving starts the detail screen. A missing SPACE_ID extra reads as 0 and fails the check
        // below.
        Intent toDetail = AppHost.awaitStarted(SpaceDetailActivity.class, 10000);
        long spaceId = toDetail.getLongExtra(SpaceDetailActivity.SPACE_ID, 0);
        assertTrue("space id passed", spaceId > 0);
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, toDetail).setup().get();
        // A blank name, for example two spaces, trims to empty and is expected as the default
        // name. Any other name is expected exactly as typed.
        String shown = name.trim().isEmpty() ? "最好的我们" : name;
        AppHost.waitFor("the circle's detail", () -> texts(detail.getWindow().getDecorView()).contains(shown), 10000);
        assertEquals(shown, ((android.widget.TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        // a circle's first opening offers the invite
        android.app.Dialog[] invite = new android.app.Dialog[1];
        // A one-element array lets the lambda keep the dialog it found, so the dialog can be
        // tapped after the wait.
        AppHost.waitFor("the first-open invite", () -> (invite[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof CloseableShareDialog && d.isShowing()).findFirst().orElse(null)) != null, 10000);
        // The invite must be tappable on screen before its close button is pressed, and closing it
        // leaves the detail screen clear.
        AppHost.assertTappable(invite[0].getWindow().getDecorView());
        AppHost.tap(invite[0].findViewById(R.id.iv_close));
        return String.valueOf(spaceId);
    }

    /**
     * Gathers the visible texts under v into a new list. Callers check membership, so order does
     * not matter here.
     */
    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(v, texts);
        return texts;
    }

    /** 我的 → the home tab's 小圈 tab: the circles list's view. */
    static View circlesTab(MainActivity main) {
        // afl_me is the bottom tab that shows the home fragment, whose tab layout holds the
        // circles tab.
        AppHost.tap(main.findViewById(R.id.afl_me));
        MainFragment[] home = new MainFragment[1];
        // Waits for a visible MainFragment whose tab layout has more than one tab, because tab
        // index 1 is tapped next. If several fragments match, the last one wins.
        AppHost.waitFor("the home tabs", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainFragment && f.isVisible()
                        && ((TabLayout) f.getView().findViewById(R.id.tab_layout_main_layout)).getTabCount() > 1) {
                    home[0] = (MainFragment) f;
                }
            }
            return home[0] != null;
        }, 10000);
        // Tab index 1 is the circles tab. Its view is tapped so the tab switches as it would for a
        // user.
        AppHost.tap(((TabLayout) home[0].getView().findViewById(R.id.tab_layout_main_layout)).getTabAt(1).view);
        SpaceFragment[] circles = new SpaceFragment[1];
        // The circles list is a child fragment of the home fragment, so it is looked up in that
        // fragment's child manager and must be visible.
        AppHost.waitFor("the circles tab", () -> {
            for (Fragment c : home[0].getChildFragmentManager().getFragments()) {
                if (c instanceof SpaceFragment && c.isVisible()) {
                    circles[0] = (SpaceFragment) c;
                }
            }
            return circles[0] != null;
        }, 10000);
        return circles[0].getView();
    }
}

/*
 * Seeds two badges for a signed-in user on the stub server, opens MainActivity and checks that
 * each tab's badge shows, then clears both on screen and on the server once that tab is opened.
 * The make_book badge is raised with a picture path; it shows as the print tab's icon while the
 * print tab's plain dot stays gone. Each check polls with AppHost.waitFor for up to 10000 ms.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.fragment.MineFragment;
import com.ixrevo.fragment.ProduceNewFragment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.AppServer;

/** Main screen: the badges the server reports show on the tabs, and opening a tab clears its badge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBadgeTest {

    @Test
    public void serverBadgesShowOnTheTabsAndOpeningATabClearsIt() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13700014101";
        AppHost.signIn(phone, "badge14101");
        long id = server.users.find(phone).id;
        server.store.raiseBadge(id, "personal_center", "");
        server.store.raiseBadge(id, "make_book", "/res/ad/start.png");
        // The waits below look in this per-user map for each badge's key to be gone.
        Map<String, String> badges = server.store.badges.get(id);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mineDot = main.findViewById(R.id.iv_my_prompt);
        View printIcon = main.findViewById(R.id.iv_print_prompt_ic);
        AppHost.waitFor("both badges on the tabs", () -> mineDot.getVisibility() == View.VISIBLE
                && printIcon.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, main.findViewById(R.id.iv_print_prompt).getVisibility());

        // Opening the print tab must hide its icon, remove make_book from the map and show
        // ProduceNewFragment, all within one wait.
        AppHost.tap(main.findViewById(R.id.afl_print));
        AppHost.waitFor("the make-book badge cleared", () -> printIcon.getVisibility() == View.GONE
                && !badges.containsKey("make_book") && tabShown(main, ProduceNewFragment.class), 10000);
        // Clearing one tab's badge leaves the other tab's dot showing.
        assertEquals(View.VISIBLE, mineDot.getVisibility());

        AppHost.tap(main.findViewById(R.id.afl_bookshelf));
        AppHost.waitFor("the mine badge cleared", () -> mineDot.getVisibility() == View.GONE
                && tabShown(main, MineFragment.class), 10000);
        assertFalse(badges.containsKey("personal_center"));
    }

    /**
     * Fragments are looked up with their class name as the tag. A tab never opened has no
     * fragment, so this returns false rather than throwing.
     */
    private static boolean tabShown(MainActivity main, Class<? extends Fragment> cls) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(cls.getName());
        return f != null && f.isVisible();
    }
}

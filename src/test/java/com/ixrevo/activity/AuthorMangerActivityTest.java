package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.AuthorBean;
import com.ixrevo.fragment.AuthorManagerFragment;
import com.ixrevo.model.impl.BookModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Members: the group book's admin lists its members from the book's page and removes one. */
@RunWith(RobolectricTestRunner.class)
public class AuthorMangerActivityTest {

    @Test
    public void adminRemovesAMemberButNotHimself() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017071", "secret1771");
        AppHost.signIn("13700017072", "secret1772");
        String bookId = new BookModle(app).createEmptyBook("1", "", "Harvest", "0", null)[0];
        String invite = new BookModle(app).getBookShelvesByAttrs(bookId).get(0).invite_url;
        AppHost.signInAgain("13700017071", "secret1771");
        assertTrue(new BookModle(app).acceptBookInvite(invite.substring(invite.lastIndexOf('/') + 1), "").isSuccess);
        AppHost.signInAgain("13700017072", "secret1772");

        GroupBookDetailActivity page = Robolectric.buildActivity(GroupBookDetailActivity.class,
                new Intent(app, GroupBookDetailActivity.class).putExtra("book_id", bookId)).setup().get();
        TextView count = page.findViewById(R.id.tv_author_count);
        AppHost.waitFor("the member count", () -> "2 成员".contentEquals(count.getText()), 10000);
        AppHost.passGuide(page);
        AppHost.tap(count);
        AuthorMangerActivity members = Robolectric.buildActivity(AuthorMangerActivity.class,
                AppHost.awaitStarted(AuthorMangerActivity.class, 5000)).setup().get();
        // the base screen's title bar, with the screen's title, above the list
        assertTrue(AppHost.texts(members.getWindow().getDecorView()).contains("成员列表"));
        AuthorManagerFragment list = (AuthorManagerFragment) members.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter rows = (com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter)
                ((androidx.recyclerview.widget.RecyclerView) list.getView().findViewById(R.id.data_list)).getAdapter();
        AppHost.waitFor("both members listed", () -> rows.getInnerAdapter().getItemCount() == 2, 10000);

        // the rows' swipe menu: a swipe to the left opens it, then its button is tapped
        androidx.recyclerview.widget.RecyclerView table = list.getView().findViewById(R.id.data_list);
        List<android.view.View> authorRows = new java.util.ArrayList<>();
        AppHost.waitFor("both rows shown", () -> {
            authorRows.clear();
            for (int i = 0; i < table.getChildCount(); i++) {
                if (table.getChildAt(i) instanceof com.github.jdsjlzx.swipe.SwipeMenuLayout) {
                    authorRows.add(table.getChildAt(i));
                }
            }
            return authorRows.size() == 2;
        }, 10000);
        // the app's rule: the admin's own row is never removed (a swipe opens no menu on it)
        assertNull(swipeMenu(authorRows.get(0)));
        AppHost.tap(swipeMenu(authorRows.get(1)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        AppHost.waitFor("the member gone from the list", () -> rows.getInnerAdapter().getItemCount() == 1, 10000);

        List<AuthorBean> left = (List<AuthorBean>) new BookModle(app).getAuthorList(bookId, "", 0, 0)[1];
        assertEquals(1, left.size());
        assertEquals("1", left.get(0).role);
    }

    /** Swipes the row to the left, opening its menu: the menu's button that shows, or null when none does. */
    private static android.view.View swipeMenu(android.view.View row) {
        AppHost.drag(row, -row.getWidth() / 2f, 0);
        android.view.ViewGroup menu = (android.view.ViewGroup) ((android.view.ViewGroup) row).getChildAt(2);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i).getWidth() > 0) {
                return menu.getChildAt(i);
            }
        }
        return null;
    }

    /** Signs an existing account in again with its password, through the app's login code. */}

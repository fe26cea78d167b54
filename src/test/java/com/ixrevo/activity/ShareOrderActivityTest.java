/*
 * Puts two posts of different kinds (1 and 9) for one user into the stub server's store, opens the
 * community and waits for both to show. The book tab must then send exactly one new list request,
 * after which the kind-9 post is gone and the kind-1 post stays. Tapping that post's row must
 * start the web page activity with the community title and the post's page URL. shows polls the
 * list's visible texts for the presence or absence of a text.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.AppServer;
import stub.server.CommunityRoutes;

/** The show-off community lists the users' posts, its book tab keeps the books, and a post opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ShareOrderActivityTest {

    @Test
    public void postsAreListedFilteredAndOpened() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700020004", "secret04");
        long uid = server.users.find("13700020004").id;
        // The returned post keeps its id, which the page URL check at the end needs.
        CommunityRoutes.Post book = CommunityRoutes.addPost(server.store, uid, 1, "Photo book", "Our trip, forty pages.");
        CommunityRoutes.addPost(server.store, uid, 9, "Calendar", "A year of the garden.");

        ShareOrderActivity community = Robolectric.buildActivity(ShareOrderActivity.class).setup().get();
        View list = community.findViewById(R.id.rlv_share_order);
        shows(community, "Our trip, forty pages.", true);
        shows(community, "A year of the garden.", true);

        // the book tab asks again, for the book kinds only: once the book is back, the calendar stays out
        int asked = server.requests().size(); // the one server's log holds the earlier tests' requests too
        AppHost.tap(community.findViewById(R.id.book_share_order));
        // Only the requests logged after the recorded size are counted, so neither older tests nor
        // the first load count; a count of exactly one proves the tab made a single new list
        // request.
        AppHost.waitFor("the book tab's request", () -> server.requests().stream().skip(asked)
                .filter(q -> q.equals("POST /api/v2/order/share/list")).count() == 1, 10000);
        shows(community, "Our trip, forty pages.", true);
        shows(community, "A year of the garden.", false);
        View row = AppHost.findText(list, "Our trip, forty pages.");
        // Climbs from the text to its nearest ancestor with a click listener, the view that opens
        // the post.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppHost.tap(row);
        Intent page = AppHost.awaitStarted(WebAppActivity.class, 5000);
        assertEquals("用户晒单", page.getStringExtra("title"));
        assertEquals(server.store.url("/order/share/page/" + book.id), page.getStringExtra("url"));
    }

    /**
     * Waits until the text's presence equals shown, so with false it waits for the text to go; the
     * wait's label then starts with "no ".
     */
    private static void shows(ShareOrderActivity community, String text, boolean shown) {
        AppHost.waitFor((shown ? "" : "no ") + text, () -> {
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(community.findViewById(R.id.rlv_share_order), texts);
            return texts.contains(text) == shown;
        }, 10000);
    }
}

/*
 * Creates two articles on the stub server and puts each into its own book through ApiClient, so
 * exactly one book holds the article under test. The picker is then opened for that article in
 * return-callback mode. The test reads each row's tick drawable, ticks the other book, saves, and
 * confirms. The result intent's book_ids must hold both books, compared after sorting.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.ApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stub.server.AppServer;
import stub.server.Store;

/** One article is added to the user's books: those that hold it come ticked, another is ticked, and the picked books go back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class AddArticleToMyBookActivityTest {

    @Test
    public void theArticlesBooksComeTickedAndAnotherIsAdded() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13700006006";
        AppHost.signIn(phone, "secret606");
        long me = server.users.find(phone).id;
        Store.Article poem = article(server, me, "晨诗");
        Store.Article note = article(server, me, "随笔");
        // The book titles are the article titles, so the rows are later found by "晨诗" and "随笔".
        long holding = book(app, poem);
        long other = book(app, note);

        // as the article editor opens it for the article
        Intent open = new Intent(app, AddArticleToMyBookActivity.class).putExtra("article_id", String.valueOf(poem.id))
                .putExtra("isReturnCallback", true);
        AddArticleToMyBookActivity picker = Robolectric.buildActivity(AddArticleToMyBookActivity.class, open).setup().get();
        RecyclerView list = picker.findViewById(R.id.lv_mybook);
        // The rows arrive from the server after setup, so row() returns null until both are bound.
        AppHost.waitFor("the user's books", () -> row(list, "晨诗") != null && row(list, "随笔") != null, 10000);
        assertEquals(R.drawable.space_ren_selected, tick(list, "晨诗"));
        assertEquals(R.drawable.space_ren_un_selected, tick(list, "随笔"));

        AppHost.tap(row(list, "随笔"));
        // A tap toggles the row's tick in place, before any save.
        assertEquals(R.drawable.space_ren_selected, tick(list, "随笔"));
        AppHost.tap(picker.findViewById(R.id.tv_save));
        // The save tap opens a confirmation pop-up. The looper is then idled so it is laid out
        // before it is checked for taps.
        View ask = shadowOf(app).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.assertTappable(ask);
        AppHost.tap(AppHost.findText(ask, "是"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        long[] picked = shadowOf(picker).getResultIntent().getLongArrayExtra("book_ids");
        // The order of book_ids in the result is not fixed, so the picked ids are sorted and
        // compared with the two ids in ascending order.
        java.util.Arrays.sort(picked);
        long[] both = {Math.min(holding, other), Math.max(holding, other)};
        assertArrayEquals(both, picked);
    }

    private static Store.Article article(AppServer server, long userId, String title) {
        Store.Article a = server.store.newArticle(userId);
        a.title = title;
        a.content = "<p>" + title + "</p>";
        return a;
    }

    /** An article book of the one article, through the app's own call; its title is the article's. */
    private static long book(Application app, Store.Article a) throws Exception {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(String.valueOf(a.id));
        // The call returns a JSON string whose book_id field is the new book's id.
        return new JSONObject(ApiClient.getInstance(app).createBookFromArticles(ids, "a5")).getLong("book_id");
    }

    /** The list's row that shows the title, scrolled into view; null when none does. */
    private static View row(RecyclerView list, String title) {
        // A RecyclerView has child views only for bound rows. So each position is scrolled to and
        // the looper idled to lay it out before its children are searched.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                // Only children with click listeners count, so a matching text outside a clickable
                // row is skipped.
                if (r.hasOnClickListeners() && AppHost.findText(r, title) != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The drawable resource of the row's tick box. */
    private static int tick(RecyclerView list, String title) {
        View box = row(list, title).findViewById(R.id.iv_checkbox);
        // getCreatedFromResId gives the resource the background was inflated from, which is then
        // compared against R.drawable ids.
        return shadowOf(box.getBackground()).getCreatedFromResId();
    }
}

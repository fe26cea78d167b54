/*
 * Signs a user in, puts two of that user's articles straight into the stub server's store, types a
 * word padded with spaces into the private search and taps search. It then polls the screen's
 * visible texts until the matching title shows, checks that the other title does not, and checks
 * that the trimmed word was saved in the recent-tags history.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.utils.RecentTags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;
import stub.server.Store;

/** Signed in, search the private articles by a word: those whose words match are listed, the word is kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchPrivateActivityTest {

    @Test
    public void searchListsTheMatchingArticlesAndKeepsTheWord() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13800001617";
        AppHost.signIn(phone, "secret17");
        long me = server.users.find(phone).id;
        // The articles belong to the signed-in user's id, so a search made as that user can reach
        // them.
        Store.Article harbour = server.store.newArticle(me);
        harbour.title = "Morning";
        harbour.content = "<p>Boats in the harbour.</p>";
        Store.Article hills = server.store.newArticle(me);
        hills.title = "Evening";
        hills.content = "<p>A walk in the hills.</p>";

        SearchPrivateActivity search = Robolectric.buildActivity(SearchPrivateActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_input)).setText(" harbour ");
        AppHost.tap(search.findViewById(R.id.iv_search_search));

        List<String> texts = new ArrayList<>();
        // The texts list is cleared on each poll, so after the wait it holds only the last
        // snapshot, the one that contained the match.
        AppHost.waitFor("the matching article", () -> {
            texts.clear();
            AppHost.visibleTexts(search.getWindow().getDecorView(), texts);
            return texts.contains("Morning");
        }, 10000);
        // The non-matching title is checked on the same snapshot; the collected texts become the
        // failure message.
        assertFalse(texts.toString(), texts.contains("Evening"));
        // The history is read back as a string and must hold the bare word in quotes, so the
        // spaces around the typed word were dropped.
        assertTrue(RecentTags.Companion.loadRecentTags(RuntimeEnvironment.getApplication()).toString().contains("\"harbour\""));
    }
}

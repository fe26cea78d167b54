/*
 * Checks MyShareActivity, the signed-in user's list of shares, against the server. One test
 * creates a share through AppRepository.createShareLink, filters the list to articles with the
 * title popup, swipes the row open and cancels the share. It then waits for the share to drop from
 * both the server's record and the visible list. The other test builds a book and an article
 * through BookModle and shares the article with the ids read back from the server. It checks that
 * tapping the article's row starts AuditingActivity for that article.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.model.impl.BookModle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;
import stub.server.Store;

/** Signed in, an article shared through the app's model is listed in my shares and cancelled from there. */
@RunWith(RobolectricTestRunner.class)
public class MyShareActivityTest {

    @Test
    public void sharedArticleIsListedAndCancelled() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13800002323";
        AppHost.signIn(phone, "secret23");

        long uid = server.users.find(phone).id;
        Store.Article article = server.store.newArticle(uid);
        article.title = "Lighthouse keeper";
        article.content = "<p>Night watch.</p>";
        // The share goes through the app's own model, so the request is the one the app sends.
        // isSuccess shows the answer was taken as a success.
        RequestStatus link = new AppRepository(app).createShareLink(String.valueOf(article.id), "wechat", "article", "", "", String.valueOf(uid));
        assertTrue(link.isSuccess);
        // The stored share is found by its user id, and get() fails the test if none was stored.
        // Its itemId must be the article's id as a string.
        Store.Share share = server.store.shares.values().stream().filter(s -> s.userId == uid).findFirst().get();
        assertEquals(String.valueOf(article.id), share.itemId);

        MyShareActivity shares = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        View list = shares.findViewById(R.id.rv_menu);
        // the filter: shared articles only
        AppHost.tap(shares.findViewById(R.id.tv_center));
        android.widget.PopupWindow filter = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(filter.getContentView());
        AppHost.tap(filter.getContentView().findViewById(R.id.all_myarticle));
        // A one-element array lets the lambda given to waitFor pass the found row back out,
        // because locals captured by a lambda must be effectively final.
        View[] row = new View[1];
        // the first list and the filtered one both bring it: a finger swipes it once the last is in
        AppHost.waitFor("the share in the list", () -> AppHost.loadsDone() && (row[0] = AppHost.findText(list, "Lighthouse keeper")) != null, 10000);
        // Climbs from the title's text view up to the list's direct child, which is the whole row.
        while (row[0].getParent() != list) {
            row[0] = (View) row[0].getParent();
        }
        // a swipe to the left opens the row's menu, which lies beside it until then
        View cancel = (View) AppHost.findText(row[0], "取消分享").getParent();
        // Drags the row to the left by half its width.
        AppHost.drag(row[0], -row[0].getWidth() / 2f, 0);
        android.graphics.Rect seen = new android.graphics.Rect();
        // The condition given to frames holds once the cancel view's global visible rect is as
        // wide as the view itself, so the tap lands on a fully opened menu.
        AppHost.frames(cancel.getRootView(), () -> cancel.getGlobalVisibleRect(seen) && seen.width() == cancel.getWidth());
        AppHost.tap(cancel);
        // The cancel is checked on the server first, as status 0 on the stored share, and then in
        // the visible texts of the whole window.
        AppHost.waitFor("the cancel on the server", () -> share.status == 0, 10000);
        AppHost.waitFor("the share gone from the list", () -> {
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(shares.getWindow().getDecorView(), texts);
            return !texts.contains("Lighthouse keeper");
        }, 10000);
    }

    /** 阅读记录: a shared group book article's row opens it. */
    @Test
    public void sharedGroupBookArticleOpensFromItsRow() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700064503", "secret6403");
        // createEmptyBook returns an array, and its first element is taken as the new book's id.
        String bookId = new BookModle(app).createEmptyBook("1", "", "Orchard", "0", null)[0];
        // The saved article's content_id, read from the result's t, is the id that
        // AuditingActivity must receive.
        String id = new BookModle(app).saveArticle(bookId, "", "", "1", "", "", "", "", "", "Quinces", "", "<p>Golden.</p>", "", "0",
                null, "").t.content_id;
        // shared as its screen shares it (AuditingActivity: the article's item id and type, its book)
        Article article = new BookModle(app).getArticle(bookId, "", "1", id).t;
        assertTrue(new AppRepository(app).createShareLink(article.item_id, "wechat", article.item_type, "", bookId, article.user_id)
                .isSuccess);

        MyShareActivity shares = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        View list = shares.findViewById(R.id.rv_menu);
        View[] row = new View[1];
        AppHost.waitFor("the share in the list", () -> AppHost.loadsDone() && (row[0] = AppHost.findText(list, "Quinces")) != null,
                10000);
        while (row[0].getParent() != list) {
            row[0] = (View) row[0].getParent();
        }
        AppHost.tap(row[0]);
        // The row's tap must start AuditingActivity with the saved article's content id as its
        // "id" extra.
        assertEquals(id, AppHost.awaitStarted(AuditingActivity.class, 5000).getStringExtra("id"));
    }
}

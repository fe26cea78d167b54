/*
 * Signs in a user, deletes one private article and one circle article through the app's own models
 * and API client, then works the recycle bin screen against the stub server. The title's type
 * pop-up is switched to books and back to articles, which the test checks by the title text and by
 * whether the article layout is shown. Each deleted item is found by its text, restored through
 * its row's button and the pop-up's 确定, and then checked both in the server's store and in the
 * bin's visible texts.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.model.impl.ArticleDataModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.AppServer;
import stub.server.Store;

/**
 * Signed in, the bin's type pop-up switches to books and back; an article and a circle article deleted through the
 * app's models are listed in the recycle bin and restored from it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyleActivityTest {

    @Test
    public void deletedArticleIsListedAndRestored() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13800002525";
        AppHost.signIn(phone, "secret25");

        // The article is made straight in the stub store for the signed-in user, so the later
        // assert on `deleted` shows that the model's delete reached the server.
        Store.Article article = server.store.newArticle(server.users.find(phone).id);
        article.title = "Old harbour";
        article.content = "<p>Boats at dawn.</p>";
        assertTrue(new ArticleDataModel(app).deleteArticle(String.valueOf(article.id)));
        assertTrue(article.deleted);

        // The circle article is saved into a new circle, its id read from the reply's
        // `article_id`, and then removed from that circle through the model.
        long space = new SpaceCreateModel(app).creatgSpace("Walkers", Collections.emptyList(), Collections.emptySet()).space_id;
        long walk = new JSONObject(ApiClient.getInstance(app)
                .saveSpaceArticle(space, 0, -1, "Harbour walk", "<p>Gulls on the pier.</p>", "")).getLong("article_id");
        assertTrue(new ArticleDataModel(app).removeArticle(walk, space).isSuccess);

        RecyleActivity bin = Robolectric.buildActivity(RecyleActivity.class).setup().get();
        // the type pop-up: books, then articles again
        pickType(bin, "删除书籍");
        AppHost.waitFor("the book bin", () -> "删除书籍".equals(((TextView) bin.findViewById(R.id.tv_center)).getText().toString())
                && bin.findViewById(R.id.recycle_art_layout).getVisibility() == View.GONE, 5000);
        pickType(bin, "删除文章");
        AppHost.waitFor("the article bin", () -> "删除文章".equals(((TextView) bin.findViewById(R.id.tv_center)).getText().toString())
                && bin.findViewById(R.id.recycle_art_layout).getVisibility() == View.VISIBLE, 5000);
        // A one-slot array lets the wait's lambda, which can capture only effectively final
        // locals, hand back the view it found.
        View[] row = new View[1];
        AppHost.waitFor("the deleted article in the bin", () -> (row[0] = AppHost.findText(bin.findViewById(R.id.container),
                "Old harbour")) != null, 10000);
        // `findText` returns the text view itself, so the loop climbs its parents until one holds
        // the restore button, which is the row.
        while (row[0].findViewById(R.id.ll_restore) == null) {
            row[0] = (View) row[0].getParent();
        }
        AppHost.tap(row[0].findViewById(R.id.ll_restore));
        // Running the main looper lets the tap's posted work show the confirmation pop-up before
        // the test reads the latest pop-up window.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        AppHost.waitFor("the restore", () -> !article.deleted, 10000);
        AppHost.waitFor("the restore's word", () -> "恢复成功！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(bin.findViewById(R.id.container), texts);
        assertFalse(texts.toString(), texts.contains("Old harbour"));

        // the circle articles' tab lists the deleted circle article; restoring it brings it back to its circle
        AppHost.tap(bin.findViewById(R.id.tv_space_write_art));
        AppHost.waitFor("the deleted circle article in the bin", () -> (row[0] = AppHost.findText(bin.findViewById(R.id.container),
                "Harbour walk")) != null, 10000);
        // The circle rows are matched by their "恢复" text rather than by a view id, so the climb
        // stops at the first ancestor that contains that text.
        while (AppHost.findText(row[0], "恢复") == null) {
            row[0] = (View) row[0].getParent();
        }
        // The first restore already left "恢复成功！" as the latest toast, so the wait also needs the
        // toast count to grow; without it the wait would pass at once.
        int toasts = ShadowToast.shownToastCount();
        AppHost.tap(AppHost.findText(row[0], "恢复"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        AppHost.waitFor("the circle article's restore", () -> ShadowToast.shownToastCount() > toasts
                && "恢复成功！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // An `err_code` of 0 from the info call for this circle shows the article is back in it.
        assertEquals(0, new JSONObject(ApiClient.getInstance(app).getSpaceArticleInfo(walk, space)).getInt("err_code"));
        texts.clear();
        AppHost.visibleTexts(bin.findViewById(R.id.container), texts);
        assertFalse(texts.toString(), texts.contains("Harbour walk"));
    }

    /** Opens the title's type pop-up and picks a type in it. */
    private static void pickType(RecyleActivity bin, String type) {
        AppHost.tap(bin.findViewById(R.id.tv_center));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View types = shadowOf(bin.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.assertTappable(types);
        // The found text's parent is taken as the row that receives the tap.
        View row = (View) AppHost.findText(types, type).getParent();
        android.graphics.Rect seen = new android.graphics.Rect();
        // The row passes only if it is visible and its visible height equals its full height, so a
        // row clipped by the pop-up fails here.
        assertTrue(type + " lies whole in the pop-up", row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());
        AppHost.tap(row);
    }

}

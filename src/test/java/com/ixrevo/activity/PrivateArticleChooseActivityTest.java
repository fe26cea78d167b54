package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.fragment.GroupArticleEditFragment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;
import stub.server.Store;

/** Private articles picked from the article book's editor are added to the book on the server, and the book
 * reloads on it; going on with none picked is refused; a new article written from the picker goes into the book. */
@RunWith(RobolectricTestRunner.class)
public class PrivateArticleChooseActivityTest {

    @Test
    public void pickedArticlesAreAddedToTheBook() throws Exception {
        AppServer server = AppHost.server();
        BookCropRotateEditImageActivityTest.Opened o = BookCropRotateEditImageActivityTest.open(server, "13700030721", "<p>湖边</p>");
        Store.Article rain = server.store.newArticle(o.book.userId);
        rain.title = "雨后";
        rain.content = "<p>雨后的山</p>";

        // the bottom bar's "add content": the picker of my articles, for this book
        AppHost.tap(o.editor.findViewById(R.id.fl_add_content));
        Intent toPick = AppHost.awaitStarted(PrivateArticleChooseActivity.class, 5000);
        assertEquals(1, toPick.getIntExtra(PrivateArticleChooseActivity.FROM, 0));
        PrivateArticleChooseActivity pick = Robolectric.buildActivity(PrivateArticleChooseActivity.class, toPick).setup().get();
        LRecyclerView list = pick.findViewById(R.id.rv_article);
        // the newest first
        AppHost.waitFor("my articles", () -> AppHost.findText(list, "雨后") != null, 10000);

        // none picked: refused before any request
        int asked = server.requests().size();
        AppHost.tap(pick.findViewById(R.id.tv_next));
        assertEquals("请选择文章", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requests().size());

        View row = AppHost.findText(list, "雨后");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        AppHost.tap(row);
        AppHost.tap(pick.findViewById(R.id.tv_next));
        AppHost.waitFor("the articles added", pick::isFinishing, 10000);
        assertEquals(Arrays.asList(o.article, rain.id), o.book.articleIds);

        // the editor, told by the picker, reloads on the first added article's page, which the book now holds
        AppHost.waitFor("the page reloaded", () -> ("toReload(" + o.book.id + ",3)").equals(shadowOf(o.web).getLastEvaluatedJavascript()), 5000);
        assertTrue(o.page().contains("<h2>雨后</h2><p>雨后的山</p>"));
    }
    @Test
    public void aNewArticleWrittenFromThePickerGoesIntoTheBook() throws Exception {
        AppServer server = AppHost.server();
        BookCropRotateEditImageActivityTest.Opened o = BookCropRotateEditImageActivityTest.open(server, "13700030722", "<p>湖边</p>");

        // the page's "add a page" opens the picker too; its "write a new one": the article editor, for this book
        ModifySizeActivityTest.notice(o, "addNewPage", "");
        PrivateArticleChooseActivity pick = Robolectric.buildActivity(PrivateArticleChooseActivity.class,
                AppHost.awaitStarted(PrivateArticleChooseActivity.class, 5000)).setup().get();
        AppHost.tap(pick.findViewById(R.id.ll_private_new_article));
        GroupArticleEditActivity edit = Robolectric.buildActivity(GroupArticleEditActivity.class,
                AppHost.awaitStarted(GroupArticleEditActivity.class, 5000)).setup().get();
        assertTrue(pick.isFinishing());

        // what the editor page reports: its text and title; then saved
        GroupArticleEditFragment editor = (GroupArticleEditFragment) edit.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        WebView page = editor.getView().findViewById(R.id.editwalkview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "re-callback://" + URLEncoder.encode("<p>晚风吹过湖面。</p>", StandardCharsets.UTF_8));
        Object bridge = shadowOf(page).getJavascriptInterface("JSBridge");
        bridge.getClass().getMethod("bridgeEvent", String.class).invoke(bridge, "{\"action\":\"callbackTitle\",\"value\":{\"title\":\"晚风\"}}");
        AppHost.waitFor("the bridge's title", () -> "晚风".equals(editor.getArticleTitle()), 5000);
        AppHost.tap(editor.getView().findViewById(R.id.ib_save));
        AppHost.waitFor("the editor closed after saving", edit::isFinishing, 10000);

        // a new private article of mine, after the book's one; the book reloads on it
        assertEquals(2, o.book.articleIds.size());
        Store.Article written = server.store.articles.get(o.book.articleIds.get(1));
        assertEquals(o.book.userId, written.userId);
        assertEquals("晚风", written.title);
        AppHost.waitFor("the page reloaded", () -> ("toReload(" + o.book.id + ",3)").equals(shadowOf(o.web).getLastEvaluatedJavascript()), 5000);
        assertTrue(o.page().contains("<h2>晚风</h2><p>晚风吹过湖面。</p>"));
    }

    /** A book made of picked articles opens in the article book's editor on the book's page, though the picker
     * gives the editor only the book's id. */
    @Test
    public void aBookMadeOfPickedArticlesOpensOnItsPage() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700030723", "secret07");
        Store.Article rain = server.store.newArticle(server.users.find("13700030723").id);
        rain.title = "雨后";
        rain.content = "<p>雨后的山</p>";
        PrivateArticleChooseActivity pick = Robolectric.buildActivity(PrivateArticleChooseActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PrivateArticleChooseActivity.class).putExtra(PrivateArticleChooseActivity.FROM, 0)).setup().get();
        LRecyclerView list = pick.findViewById(R.id.rv_article);
        AppHost.waitFor("my articles", () -> AppHost.findText(list, "雨后") != null, 10000);
        View row = AppHost.findText(list, "雨后");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        AppHost.tap(row);
        AppHost.tap(pick.findViewById(R.id.tv_next));
        AppHost.waitFor("the size panel", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_s) != null, 10000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_s));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_create_book));
        Intent toEdit = AppHost.awaitStarted(BookTwoEditNewActivity.class, 10000);
        Store.Book book = server.store.books.get(toEdit.getLongExtra("id", 0));
        assertEquals(Arrays.asList(rain.id), book.articleIds);

        // the editor, given the id alone, loads the book's page, which holds the article
        BookTwoEditNewActivity editor = Robolectric.buildActivity(BookTwoEditNewActivity.class, toEdit).setup().get();
        String loaded = shadowOf((WebView) editor.findViewById(R.id.wv_import)).getLastLoadedUrl();
        assertEquals(app.config.Config.wwwUrl + "/book/new_contents/" + book.id, loaded);
        try (java.io.InputStream in = new java.net.URL(loaded).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("雨后的山"));
        }
    }

    /** 下一页 then 上一页 (the arrows) shows the first page again: 33 articles, 30 a page, the newest first. */
    @Test
    public void nextThenPreviousPageShowsTheFirstPageAgain() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700064400", "secret6440");
        for (int i = 1; i <= 33; i++) {
            Store.Article a = server.store.newArticle(server.users.find("13700064400").id);
            a.title = "第" + i + "篇";
            a.content = "<p>" + a.title + "</p>";
        }
        PrivateArticleChooseActivity pick = Robolectric.buildActivity(PrivateArticleChooseActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PrivateArticleChooseActivity.class).putExtra(PrivateArticleChooseActivity.FROM, 0)).setup().get();
        LRecyclerView list = pick.findViewById(R.id.rv_article);
        AppHost.waitFor("the first page", () -> AppHost.findText(list, "第33篇") != null, 10000);
        AppHost.tap(pick.findViewById(R.id.rl_rightn));
        AppHost.waitFor("the second page", () -> AppHost.findText(list, "第1篇") != null, 10000);
        AppHost.tap(pick.findViewById(R.id.rl_left));
        AppHost.waitFor("the first page again", () -> AppHost.findText(list, "第33篇") != null, 10000);
    }
}

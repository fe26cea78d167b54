package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.fragment.GroupArticleEditFragment;
import com.ixrevo.model.impl.BookModle;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;
import stub.server.Store;

/** An article of an article book, opened for editing from the book's page, is written again and kept; the
 * book reloads on it; an emptied article is not sent. */
@RunWith(RobolectricTestRunner.class)
public class GroupArticleEditActivityTest {

    @Test
    public void anArticleOfTheBookIsWrittenAgain() throws Exception {
        AppServer server = AppHost.server();
        BookCropRotateEditImageActivityTest.Opened o = BookCropRotateEditImageActivityTest.open(server, "13700030731", "<p>湖水很静</p>");
        Store.Article article = server.store.articles.get(o.article);

        // the page's edit button on the article
        ModifySizeActivityTest.notice(o, "book.editArticle", String.valueOf(o.article));
        Intent toEdit = AppHost.awaitStarted(GroupArticleEditActivity.class, 5000);
        GroupArticleEditActivity edit = Robolectric.buildActivity(GroupArticleEditActivity.class, toEdit).setup().get();
        GroupArticleEditFragment editor = (GroupArticleEditFragment) edit.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        AppHost.waitFor("the article from the server", () -> "湖边".equals(editor.getArticleTitle()), 10000);

        // what the editor page reports: the text emptied, then the new text through its callback url
        WebView page = editor.getView().findViewById(R.id.editwalkview);
        long asked = saves(server);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "re-callback://");
        // the editor turns its save off while the article is empty: a finger's touch on it reaches nothing
        String off = AppHost.untappable(editor.getView().findViewById(R.id.ib_save));
        assertTrue(off, off != null && off.endsWith("'s touch goes to no view"));
        assertEquals(asked, saves(server));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "re-callback://" + URLEncoder.encode("<p>湖水很静，山影倒垂。</p>", StandardCharsets.UTF_8));
        Object bridge = shadowOf(page).getJavascriptInterface("JSBridge");
        Method event = bridge.getClass().getMethod("bridgeEvent", String.class);
        event.invoke(bridge, "{\"action\":\"callbackTitle\",\"value\":{\"title\":\"湖边晚景\"}}");
        AppHost.waitFor("the bridge's title", () -> "湖边晚景".equals(editor.getArticleTitle()), 5000);
        AppHost.tap(editor.getView().findViewById(R.id.ib_save));
        AppHost.waitFor("the editor closed after saving", edit::isFinishing, 10000);
        assertEquals("湖边晚景", article.title);
        assertEquals("<p>湖水很静，山影倒垂。</p>", article.content);

        // the book reloads on the article's page, which shows the new text
        AppHost.waitFor("the page reloaded", () -> ("toReload(" + o.book.id + ",1)").equals(shadowOf(o.web).getLastEvaluatedJavascript()), 5000);
        assertTrue(o.page().contains("<h2>湖边晚景</h2><p>湖水很静，山影倒垂。</p>"));
    }

    /** 修改文章 on a private article that 添加文章 put into a group book opens it with its text, and 保存 keeps the new text,
     * which the book's page shows. */
    @Test
    public void anArticleAddedToAGroupBookIsWrittenAgain() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700064802", "secret02");
        String bookId = new BookModle(app).createEmptyBook("1", "", "Our summer", "0", null)[0];
        Store.Article lake = server.store.newArticle(server.users.find("13700064802").id);
        lake.title = "湖边";
        lake.content = "<p>湖水很静</p>";
        String id = String.valueOf(lake.id);
        assertTrue(new BookModle(app).addBookArticles(bookId, "", "1", Collections.singletonList(id)).isSuccess);

        // the page editor's 修改文章 → 任性继续 on the article's page
        GroupArticleEditActivity edit = Robolectric.buildActivity(GroupArticleEditActivity.class, new Intent(app, GroupArticleEditActivity.class)
                .putExtra("towhere", 2).putExtra("book_id", bookId).putExtra("book_article_id", id).putExtra("content_id", id)
                .putExtra("type", "1").putExtra("isAddInBook", true)).setup().get();
        GroupArticleEditFragment editor = (GroupArticleEditFragment) edit.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        AppHost.waitFor("the article from the server", () -> "湖边".equals(editor.getArticleTitle()), 10000);
        WebView page = editor.getView().findViewById(R.id.editwalkview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "re-callback://" + URLEncoder.encode("<p>湖水很静，山影倒垂。</p>", StandardCharsets.UTF_8));
        AppHost.tap(editor.getView().findViewById(R.id.ib_save));
        AppHost.waitFor("the editor closed after saving", edit::isFinishing, 10000);
        assertEquals("<p>湖水很静，山影倒垂。</p>", lake.content);
        assertTrue(BookCropRotateEditImageActivityTest.page(bookId).contains("湖水很静，山影倒垂。"));
    }

    /** The articles and files sent (the editor's screens may still be loading their own data). */
    private static long saves(AppServer server) {
        return server.requests().stream().filter(r -> r.contains("/article/save") || r.contains("/upload/")).count();
    }
}

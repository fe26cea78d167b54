package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.config.Config;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookEditMenu;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;
import stub.server.Store;

/** An article book's editor shows its catalogue, changes a page header, its cover, the font size and indents, each kept on the server;
 * an article removed from the book waits in the book's recycle bin until restored; the book's creation time, the order of its
 * articles and the page an article starts on are set and shown on the book's page. */
@RunWith(RobolectricTestRunner.class)
public class BookTwoEditNewActivityTest {

    private Store.Book book;
    private BookTwoEditNewActivity editor;
    private WebView web;
    private Object bridge;
    private Method notice;

    /** Signs in, makes an article book of three articles and opens it in the editor, its page ready. */
    private void open(AppServer server, Application app, String phone) throws Exception {
        AppHost.consentAccepted();
        AppHost.signIn(phone, "secret06");
        long me = server.users.find(phone).id;
        book = server.store.newBook(me);
        book.title = "山居";
        book.type = "article";
        book.productId = 1;
        book.sizeId = "1";
        for (int i = 1; i <= 3; i++) {
            Store.Article a = server.store.newArticle(me);
            a.title = "第" + i + "篇";
            book.articleIds.add(a.id);
        }
        Intent open = new Intent(app, BookTwoEditNewActivity.class).putExtra("id", book.id).putExtra("edit", true)
                .putExtra("url", Config.wwwUrl + "/book/new_contents/" + book.id).putExtra("theme_type", "2");
        editor = Robolectric.buildActivity(BookTwoEditNewActivity.class, open).setup().get();
        web = editor.findViewById(R.id.wv_import);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/book/new_contents/" + book.id));
        // the book's page as it loads: its attributes, ready, loaded (the page's own bridge notices)
        bridge = shadowOf(web).getJavascriptInterface("JsBridge");
        notice = bridge.getClass().getMethod("noticeToApp", String.class, String.class);
        notice.setAccessible(true);
        notice.invoke(bridge, "book_attr", "{\"book_id\":" + book.id + ",\"title\":\"山居\",\"type\":\"article\","
                + "\"size_id\":\"1\",\"size_verified\":\"1\",\"role\":\"1\",\"content_theme_type\":\"4\"}");
        notice.invoke(bridge, "ready", book.id + ",1");
        notice.invoke(bridge, "loadComplete", "");
        AppHost.waitFor("the page ready", () -> editor.findViewById(R.id.tv_right1).getVisibility() == View.VISIBLE, 5000);
        // a new user's first visit: the editor's guide, tapped away
        AppHost.passGuide(editor);
    }

    /** The book's page as the server serves it (what the editor's WebView shows). */
    private String page() throws Exception {
        try (java.io.InputStream in = new java.net.URL(Config.wwwUrl + "/book/new_contents/" + book.id).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The catalogue's row (the list's child) that shows the text, once it is laid out and may be dragged. */
    static View catalogueRow(View catalogue, String text) {
        View[] row = new View[1];
        AppHost.waitFor("the rows to drag", () -> (row[0] = AppHost.findText(catalogue, text)) != null
                && !row[0].isLayoutRequested(), 10000);
        while (!(row[0].getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row[0] = (View) row[0].getParent();
        }
        return row[0];
    }

    /** Opens the editor's menu and picks the entry of that text once the server's menu is in. */
    static void menu(BookTwoEditNewActivity editor, String entry) {
        AppHost.tap(editor.findViewById(R.id.tv_right1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_menu);
        AppHost.waitFor("the menu entry " + entry, () -> {
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                if (entry.equals(((BookEditMenu) menu.getAdapter().getItem(i)).text)) {
                    // the entry's row, scrolled to, is tapped as a finger does (the list takes the tap)
                    menu.setSelection(i);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    AppHost.tap(menu.getChildAt(i - menu.getFirstVisiblePosition()));
                    return true;
                }
            }
            return false;
        }, 10000);
    }

    @Test
    public void headerAndCoverOfAnArticleBookAreKept() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        open(server, app, "13700028006");
        long first = book.articleIds.get(0);

        // the catalogue: the book's articles, from the server
        AppHost.tap(editor.findViewById(R.id.tv_mulubtn));
        AppHost.waitFor("the catalogue", () -> shadowOf(app).getLatestPopupWindow() != null
                && AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "(共3篇)") != null, 10000);
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        // closed by its back arrow
        AppHost.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.handle));
        assertTrue(!shadowOf(app).getLatestPopupWindow().isShowing());

        // the header: the menu's entry, then the page names the article whose header is edited
        menu(editor, "更改页眉内容");
        notice.invoke(bridge, "editPageheader", first + ",3");
        PopupWindow[] header = new PopupWindow[1];
        AppHost.waitFor("the header popup", () -> (header[0] = shadowOf(app).getLatestPopupWindow()) != null
                && header[0].getContentView().findViewById(R.id.et_header) != null, 10000);
        EditText text = header[0].getContentView().findViewById(R.id.et_header);
        AppHost.assertTappable(header[0].getContentView());
        // an empty custom header is refused before any request
        text.setText("");
        int asked = server.requests().size();
        AppHost.tap(header[0].getContentView().findViewById(R.id.tv_ok));
        assertEquals(asked, server.requests().size());
        text.setText("山中日记");
        AppHost.tap(header[0].getContentView().findViewById(R.id.tv_ok));
        AppHost.waitFor("the header saved", () -> "山中日记".equals(book.headers.get(String.valueOf(first))), 10000);

        // the cover: the next step opens the cover page; its title is changed and saved
        AppHost.tap(editor.findViewById(R.id.tv_right));
        Intent toCover = AppHost.awaitStarted(CoverActivity.class, 5000);
        assertEquals("1", toCover.getStringExtra("size_id"));
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, toCover).setup().get();
        View[] title = new View[1];
        // laid out on the cover (its box measured) before it is edited, once the page's answers are in (a late one
        // draws the cover again, with new views)
        AppHost.waitFor("the cover's title", () -> AppHost.loadsDone()
                && (title[0] = AppHost.findText(cover.getWindow().getDecorView(), "山居")) != null
                && title[0].getWidth() > 0, 10000);
        // the cover's first-visit guide, tapped away
        AppHost.passGuide(cover);
        // the title tapped into and typed
        AppHost.tap(title[0]);
        ((EditText) title[0]).setText("山居笔记");
        AppHost.tap(cover.findViewById(R.id.tv_right));
        AppHost.waitFor("the cover saved", () -> book.cover != null, 10000);
        assertEquals("1", book.cover.get("cover_id").getAsString());
        assertEquals("山居笔记", book.cover.getAsJsonObject("coverTexts").get("title").getAsString());
        assertEquals("山居笔记", book.title);
        AppHost.waitFor("the cover page closed", cover::isFinishing, 5000);
    }

    @Test
    public void fontSizeAndIndentOfAnArticleBookAreKept() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        open(server, app, "13700028107");
        long second = book.articleIds.get(1);

        // the whole text's font size: the menu asks the page which article is read, the sizes come from the server
        menu(editor, "更改全文字号");
        assertEquals("getCurrentPageContentID()", shadowOf(web).getLastEvaluatedJavascript());
        notice.invoke(bridge, "getCurrentPageContentID", String.valueOf(second));
        View[] large = new View[1];
        AppHost.waitFor("the font sizes", () -> (large[0] = AppHost.findText(
                shadowOf(app).getLatestPopupWindow().getContentView(), "大号")) != null, 10000);
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(large[0]);
        AppHost.waitFor("the font size saved", () -> "3".equals(book.fontSizeId), 10000);

        // a first-line indent needs a body page: a page of no article is refused before any request
        menu(editor, "首行缩进");
        int asked = server.requests().size();
        notice.invoke(bridge, "editPageheader", "undefined,1");
        assertEquals("只有正文页才可以修改！", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requests().size());
        // on the second article's page, for that article only
        notice.invoke(bridge, "editPageheader", second + ",3");
        PopupWindow scope = shadowOf(app).getLatestPopupWindow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(scope.getContentView());
        AppHost.tap(scope.getContentView().findViewById(R.id.ok));
        AppHost.waitFor("the indent saved", () -> "1".equals(book.indents.get(String.valueOf(second))), 10000);
        assertEquals(1, book.indents.size());
    }

    @Test
    public void anArticleRemovedFromTheBookIsRestoredFromItsBin() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        open(server, app, "13700028208");
        long first = book.articleIds.get(0);

        // the catalogue's delete mode: the first article picked and confirmed
        AppHost.tap(editor.findViewById(R.id.tv_mulubtn));
        View[] row = new View[1];
        AppHost.waitFor("the catalogue", () -> AppHost.findText(
                shadowOf(app).getLatestPopupWindow().getContentView(), "(共3篇)") != null, 10000);
        View catalogue = shadowOf(app).getLatestPopupWindow().getContentView();
        AppHost.tap(catalogue.findViewById(R.id.iv_del));
        // its rows laid out again for the delete mode
        AppHost.waitFor("the rows to pick", () -> (row[0] = AppHost.findText(catalogue, "【正文】  第1篇")) != null
                && !row[0].isLayoutRequested(), 10000);
        while (!row[0].hasOnClickListeners()) {
            row[0] = (View) row[0].getParent();
        }
        AppHost.tap(row[0]);
        AppHost.tap(catalogue.findViewById(R.id.tvc_ok_delete));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        AppHost.waitFor("the article out of the book", () -> book.removed.containsKey(first), 10000);
        assertEquals(2, book.articleIds.size());

        // the book's bin, from the editor's menu, lists it; restoring puts it back in the book
        menu(editor, "电子书回收站");
        BookArticleRecyleActivity bin = Robolectric.buildActivity(BookArticleRecyleActivity.class,
                AppHost.awaitStarted(BookArticleRecyleActivity.class, 5000)).setup().get();
        AppHost.waitFor("the article in the bin", () -> (row[0] = AppHost.findText(bin.getWindow().getDecorView(), "第1篇")) != null, 10000);
        while (row[0].findViewById(R.id.ll_restore) == null) {
            row[0] = (View) row[0].getParent();
        }
        AppHost.tap(row[0].findViewById(R.id.ll_restore));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        AppHost.waitFor("the article back in the book", () -> book.articleIds.contains(first), 10000);
        assertTrue(book.removed.isEmpty());
        AppHost.waitFor("the bin emptied", () -> AppHost.findText(bin.getWindow().getDecorView(), "回收站里没有文章") != null, 5000);
    }

    /** Catalogue delete: a row's swipe 删除 given up, then another article picked in the delete mode and
     * confirmed: that article leaves the book, and the one swiped stays. */
    @Test
    public void articlePickedAfterAGivenUpSwipeDeleteIsTheOneRemoved() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        open(server, app, "13700067000");
        long first = book.articleIds.get(0), second = book.articleIds.get(1);

        AppHost.tap(editor.findViewById(R.id.tv_mulubtn));
        AppHost.waitFor("the catalogue", () -> AppHost.findText(
                shadowOf(app).getLatestPopupWindow().getContentView(), "(共3篇)") != null, 10000);
        View catalogue = shadowOf(app).getLatestPopupWindow().getContentView();
        // the first article's row swiped left: its 删除, then 取消 on the question
        View row = catalogueRow(catalogue, "【正文】  第1篇");
        AppHost.drag(row, -row.getWidth() / 2f, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(AppHost.findText(row, "删除"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "取消"));
        // the delete mode: the second article picked and confirmed
        AppHost.tap(catalogue.findViewById(R.id.iv_del));
        View[] picked = new View[1];
        AppHost.waitFor("the rows to pick", () -> (picked[0] = AppHost.findText(catalogue, "【正文】  第2篇")) != null
                && !picked[0].isLayoutRequested(), 10000);
        while (!picked[0].hasOnClickListeners()) {
            picked[0] = (View) picked[0].getParent();
        }
        AppHost.tap(picked[0]);
        AppHost.tap(catalogue.findViewById(R.id.tvc_ok_delete));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        AppHost.waitFor("an article out of the book", () -> !book.removed.isEmpty(), 10000);
        assertEquals(java.util.Collections.singleton(second), book.removed.keySet());
        assertTrue(book.articleIds.contains(first));
    }

    @Test
    public void creationTimeOfAnArticleBookIsSetOnTheWheels() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        open(server, app, "13700028309");
        server.store.articles.get(book.articleIds.get(0)).date = "2024-03-01 08:00:00";
        server.store.articles.get(book.articleIds.get(1)).date = "2024-03-20 21:30:00";
        server.store.articles.get(book.articleIds.get(2)).date = "2024-03-08 12:00:00";

        // the menu's entry: the pop-up opens on the range the book's articles were written in
        menu(editor, "修改创作时间");
        View[] times = new View[1];
        AppHost.waitFor("the time pop-up", () -> (times[0] = shadowOf(app).getLatestPopupWindow().getContentView())
                .findViewById(R.id.pv_year) != null, 10000);
        AppHost.frames(times[0], () -> false);   // it slides up
        AppHost.assertTappable(times[0]);
        assertEquals("2024年3月1日--2024年3月20日", ((android.widget.TextView) times[0].findViewById(R.id.tv_show_time)).getText().toString());
        // the start turned to 2024-02-10, 确定; the end to 2024-04-05, 完成
        RemarkListActivityTest.turn(times[0], R.id.pv_month, 2);
        RemarkListActivityTest.turn(times[0], R.id.pv_day, 10);
        AppHost.tap(times[0].findViewById(R.id.tvc_ok));
        RemarkListActivityTest.turn(times[0], R.id.pv_month, 4);
        RemarkListActivityTest.turn(times[0], R.id.pv_day, 5);
        AppHost.tap(AppHost.findText(times[0], "完成"));
        AppHost.waitFor("the time kept", () -> "2024-04-05".equals(book.ctimeEnd), 10000);
        assertEquals("2024-02-10", book.ctimeStart);
        // the book reloads from its first page and its copyright page shows the range
        AppHost.waitFor("the page reloaded", () -> ("toReload(" + book.id + ",1)").equals(shadowOf(web).getLastEvaluatedJavascript()), 5000);
        assertTrue(page().contains("创作时间：2024-02-10 至 2024-04-05"));
    }

    /** Creation time: a start on the 31st turned to February on the wheels keeps to February's last day. */
    @Test
    public void creationTimeOnTheLastDayTurnedToAShorterMonthStaysInIt() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        open(server, app, "13700067001");
        for (int i = 0; i < 3; i++) {
            server.store.articles.get(book.articleIds.get(i)).date = "2024-03-" + (i == 1 ? "20" : "01") + " 08:00:00";
        }
        menu(editor, "修改创作时间");
        View[] times = new View[1];
        AppHost.waitFor("the time pop-up", () -> (times[0] = shadowOf(app).getLatestPopupWindow().getContentView())
                .findViewById(R.id.pv_year) != null, 10000);
        AppHost.frames(times[0], () -> false);
        // the start turned to 2024-03-31, then to February (2024 is a leap year): the 29th
        RemarkListActivityTest.turn(times[0], R.id.pv_day, 31);
        RemarkListActivityTest.turn(times[0], R.id.pv_month, 2);
        assertEquals("2024年2月29日--2024年3月20日", ((android.widget.TextView) times[0].findViewById(R.id.tv_show_time)).getText().toString());
        AppHost.tap(times[0].findViewById(R.id.tvc_ok));
        AppHost.tap(AppHost.findText(times[0], "完成"));
        AppHost.waitFor("the time kept", () -> "2024-03-20".equals(book.ctimeEnd), 10000);
        assertEquals("2024-02-29", book.ctimeStart);
    }

    @Test
    public void catalogueOrderOfAnArticleBookIsChangedByDragging() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        open(server, app, "13700028410");
        long first = book.articleIds.get(0), second = book.articleIds.get(1), third = book.articleIds.get(2);

        // 目录 → 调整顺序: the first article's row, held and dragged below the third, then 完成
        AppHost.tap(editor.findViewById(R.id.tv_mulubtn));
        AppHost.waitFor("the catalogue", () -> AppHost.findText(
                shadowOf(app).getLatestPopupWindow().getContentView(), "(共3篇)") != null, 10000);
        View catalogue = shadowOf(app).getLatestPopupWindow().getContentView();
        AppHost.tap(catalogue.findViewById(R.id.iv_right_icon));
        View row = catalogueRow(catalogue, "【正文】  第1篇");
        AppHost.drag(row, 0, row.getHeight() * 2.5f, android.view.ViewConfiguration.getLongPressTimeout() + 100);
        AppHost.tap(catalogue.findViewById(R.id.tvc_ok_ordering));
        AppHost.waitFor("the order kept", () -> book.articleIds.get(2) == first, 10000);
        assertEquals(java.util.Arrays.asList(second, third, first), book.articleIds);

        // the catalogue lists them so, and the book's page shows them in that order
        AppHost.waitFor("the catalogue listed again", () -> AppHost.texts(catalogue).indexOf("【正文】  第1篇")
                > AppHost.texts(catalogue).indexOf("【正文】  第3篇"), 10000);
        String html = page();
        assertTrue(html, html.indexOf("<h2>第2篇</h2>") < html.indexOf("<h2>第3篇</h2>")
                && html.indexOf("<h2>第3篇</h2>") < html.indexOf("<h2>第1篇</h2>"));
    }

    @Test
    public void articleOfAnArticleBookIsMovedToTheNextPage() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        open(server, app, "13700028511");
        long second = book.articleIds.get(1);

        // a finger held on the page: the editor hands the press to the page, whose script reports the article pressed
        // (the second) and where it may move
        AppHost.drag(editor.findViewById(R.id.v_xwalkView_touchView), 0, 0, android.view.ViewConfiguration.getLongPressTimeout() + 100);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("pressDomAtPoint("));
        String at = " data-content-id=\"" + second + "\" data-direction=\"";
        String html = page();
        assertTrue(html.contains("function pressDomAtPoint("));
        String direction = html.substring(html.indexOf(at) + at.length(), html.indexOf(at) + at.length() + 1);
        assertEquals("1", direction);
        notice.invoke(bridge, "long_touch_text", second + "," + direction);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        AppHost.assertTappable(menu);
        assertEquals("selectArticle(" + second + ")", shadowOf(web).getLastEvaluatedJavascript());
        AppHost.tap(AppHost.findText(menu, "移至下页"));
        AppHost.waitFor("the article on a page of its own", () -> "3".equals(book.layoutPositions.get(String.valueOf(second))), 10000);

        // the book reloads on the article's page, which starts it on a new page; a long press there offers 移至上页
        AppHost.waitFor("the page reloaded", () -> ("toReload(" + book.id + ",3)").equals(shadowOf(web).getLastEvaluatedJavascript()), 5000);
        assertTrue(page().contains(at + "2\" style=\"break-before:page\""));

        // held again, 删除: the editor plays its sound and tells the page to take the article out
        AppHost.drag(editor.findViewById(R.id.v_xwalkView_touchView), 0, 0, android.view.ViewConfiguration.getLongPressTimeout() + 100);
        notice.invoke(bridge, "long_touch_text", second + ",2");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "删除"));
        assertEquals("removeArticleFromApp(" + second + ")", shadowOf(web).getLastEvaluatedJavascript());
    }
}

/*
 * Robolectric tests that open the book reader on books seeded into the in-process stub server's
 * store, tap through its print, download, split, comment and convert flows, and check both the
 * screens each flow starts (by their intents) and what the store holds afterwards. Each test signs
 * in a phone number of its own before seeding. The book helper makes an article book with one
 * article per step. The open helper returns the reader only once the book's attributes have
 * arrived. The pick helper drives the platform date picker behind a date button.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.TimeSelectorView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;
import stub.server.Store;

/** A finished book opens on its preview page and goes on to its order, its split and its download; converting it makes an editable copy. */
@RunWith(RobolectricTestRunner.class)
public class BookReadActivityTest {

    @Test
    public void finishedBookIsPreviewedAndOrdered() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13700028004";
        AppHost.signIn(phone, "secret04");
        // Twelve articles at two pages each give the 24 pages that the count extra below states
        // and that the preview page and the cart both report.
        Store.Book book = book(server, server.users.find(phone).id, "旅行笔记", 12);

        Intent open = new Intent(app, BookReadActivity.class).putExtra("id", book.id).putExtra("count", 24)
                .putExtra("bookName", book.title);
        // The controller is kept, not just the activity, so the test can later run pause, stop and
        // destroy on the same screen.
        org.robolectric.android.controller.ActivityController<BookReadActivity> screen = Robolectric.buildActivity(BookReadActivity.class, open).setup();
        BookReadActivity reader = screen.get();
        // the preview page of the book, as the server serves it
        String url = shadowOf((WebView) reader.findViewById(R.id.wv)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/book/preview_mob/" + book.id));
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // 第12篇 is the last article's title as the book helper names it, so the served preview
            // runs to the book's end.
            assertTrue(page.contains("旅行笔记") && page.contains("24页") && page.contains("第12篇"));
        }
        // The print and download flows read the attributes' answer, so nothing is tapped before
        // the request reached the server.
        AppHost.waitFor("the book's attributes", () -> server.requests().contains("POST /api/v1/book/get_attrs"), 10000);
        AppHost.passGuide(reader);

        // print: an unedited book asks once more, then goes to the cart with this book
        AppHost.waitFor("the print check", () -> {
            // Tapped again on every poll, since a tap made before the screen is ready to react
            // shows no dialog.
            AppHost.tap(reader.findViewById(R.id.ll_print));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 10000);
        // Runs the main looper so the dialog is laid out before its views are checked for being
        // tappable.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        AppHost.tap(AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始下单"));
        LomoCardSinglePagePreviewActivityTest.confirmOrderPreview();
        Intent cart = AppHost.awaitStarted(ShoppingCartActivity.class, 5000);
        // The cart gets the book as a one-item parcelable list under booksInfo.
        ArrayList<BookShelf> books = cart.getParcelableArrayListExtra("booksInfo");
        assertEquals(1, books.size());
        assertEquals(book.id, books.get(0).book_id);
        assertEquals(24, books.get(0).getPage_count());

        // the page's music notice makes the reader listen to the player; once closed, it no longer does
        reader.onText("{\"action\":\"clickMedia\",\"value\":{\"type\":\"2\",\"media_type\":\"music\",\"key\":\"lake-song\"}}");
        // Runs the looper so the reader registers its audio listener with the player before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AppHost.playerListeners().contains(reader.audioListener));
        // Destroying the screen must take the listener off the player; a listener left behind
        // would outlive the activity.
        screen.pause().stop().destroy();
        assertFalse(AppHost.playerListeners().contains(reader.audioListener));
    }

    @Test
    public void convertingMakesAnEditableCopy() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13700028005";
        AppHost.signIn(phone, "secret05");
        // a book an import made: my works opens it on its conversion screen
        String imported = new JSONObject(ApiClient.getInstance(app).addWechatAccount("homeletters", "", "")).getString("book_id");
        Store.Book book = server.store.books.get(Long.parseLong(imported));
        // Three articles are put in the imported book so the copy's article list has something to
        // compare.
        for (int i = 1; i <= 3; i++) {
            Store.Article a = server.store.newArticle(book.userId);
            a.title = "家书" + i;
            book.articleIds.add(a.id);
        }
        MyWorksDraftActivity works = Robolectric.buildActivity(MyWorksDraftActivity.class).setup().get();
        RecyclerView list = works.findViewById(R.id.rv_my_work_draft);
        AppHost.waitFor("the imported book", () -> AppHost.findText(list, book.title) != null, 10000);
        View row = null;
        // Scans the laid-out rows and keeps the last one showing the title; if none matches, row
        // stays null and the tap fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.findText(list.getChildAt(i), book.title) != null) {
                row = list.getChildAt(i).findViewById(R.id.ll_root_layout);
            }
        }
        AppHost.tap(row);
        CovertBookActivity covert = Robolectric.buildActivity(CovertBookActivity.class,
                AppHost.awaitStarted(CovertBookActivity.class, 5000)).setup().get();
        AppHost.tap(covert.findViewById(R.id.tvc_covert));
        Intent editor = AppHost.awaitStarted(BookTwoEditNewActivity.class, 10000);
        // The copy's id comes from the editor intent's id extra; with that extra missing it is 0,
        // and the store lookup finds no book.
        Store.Book copy = server.store.books.get(editor.getLongExtra("id", 0));
        // The copy is named after the original with (副本) appended, and keeps the same article ids
        // in the same order.
        assertEquals(book.title + "(副本)", copy.title);
        assertEquals(book.articleIds, copy.articleIds);
        assertTrue(editor.getStringExtra("url").endsWith("/book/new_contents/" + copy.id));
        // the copy is the editable one
        assertFalse(copy.needConvert);
    }

    /** A shared book's reader opens its comment panel, which lists a reader's comment and the share's reads. */
    @Test
    public void aSharedBookShowsItsComments() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13700030504";
        AppHost.signIn(phone, "secret504");
        long me = server.users.find(phone).id;
        Store.Book book = book(server, me, "共读", 2);
        // The share link is made with the owner's id as its last argument, so the store gets a
        // share whose itemId is this book's id.
        new AppRepository(app).createShareLink(String.valueOf(book.id), "wechat", "book", "", "", String.valueOf(me));
        // a reader opens the share's page and comments
        Store.Share share = server.store.shares.values().stream().filter(x -> x.itemId.equals(String.valueOf(book.id))).findFirst().get();
        try (InputStream in = new URL(server.store.url("/share/page/" + share.id)).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("共读"));
        }
        // Signs in as a second user to comment, then signs the owner back in, so the comment is a
        // reader's and not the owner's.
        AppHost.signIn("13700030505", "secret505");
        ApiClient.getInstance(app).addShareComment(String.valueOf(book.id), "book", "写得真好");
        AppHost.signInAgain(phone, "secret504");

        BookReadActivity reader = Robolectric.buildActivity(BookReadActivity.class, new Intent(app, BookReadActivity.class)
                .putExtra("id", book.id).putExtra("bookName", book.title)).setup().get();
        // A shared book's attributes make the comment drawer visible; the open helper waits for
        // the opposite, GONE.
        AppHost.waitFor("the comment panel", () -> reader.findViewById(R.id.drawer).getVisibility() == View.VISIBLE, 10000);
        AppHost.passGuide(reader);
        // its handle opens the panel
        AppHost.tap(reader.findViewById(R.id.iv_chouti));
        // Gives the panel's opening 300 ms of looper time before its content is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        View panel = reader.findViewById(R.id.f_comment);
        // 阅读量(1) matches the one fetch of the share's page made above.
        AppHost.waitFor("the reader's comment", () -> AppHost.texts(panel).contains("写得真好")
                && AppHost.texts(panel).contains("阅读量(1)"), 10000);
        // the comment's 回复 opens the reply line
        AppHost.tap(AppHost.findText(panel, "回复"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View replyLine = shadowOf(app).getLatestPopupWindow().getContentView();
        AppHost.assertTappable(replyLine);
    }

    /** Over 400 pages the reader asks for a split first: the dates picked make a new book of those days' articles. */
    @Test
    public void tooLongABookIsSplitByDatesIntoANewBook() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13700030501";
        AppHost.signIn(phone, "secret501");
        long userId = server.users.find(phone).id;
        // 201 articles at two pages each make 402 pages, over the 400 that triggers the split
        // prompt.
        Store.Book book = book(server, userId, "日记", 201);
        for (int i = 0; i < 201; i++) {
            // Article i is dated 2026-01-01 plus i days, so article 200 falls on 2026-07-20: 181
            // days reach July 1, and 19 more give the 20th.
            server.store.articles.get(book.articleIds.get(i)).date = LocalDate.of(2026, 1, 1).plusDays(i) + " 08:00:00";
        }
        BookReadActivity reader = open(app, book);
        AppHost.tap(reader.findViewById(R.id.ll_print));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        AppHost.tap(AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始分册"));

        // the book's first and last day, from the server, bound the dates; March is picked
        AppHost.waitFor("the date range", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.timeSelectorView) != null, 10000);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        AppHost.assertTappable(popup);
        TimeSelectorView dates = popup.findViewById(R.id.timeSelectorView);
        assertEquals("2026-01-01", dates.getStartTime());
        assertEquals("2026-07-20", dates.getEndTime());
        // DatePickerDialog months count from 0, so 2 is March; the first button sets the start and
        // the third the end.
        pick(dates.getChildAt(0), 2026, 2, 1);
        pick(dates.getChildAt(2), 2026, 2, 31);
        AppHost.waitFor("the picked dates", () -> "2026-03-31".equals(dates.getEndTime()), 5000);
        assertEquals("2026-03-01", dates.getStartTime());
        ((EditText) popup.findViewById(R.id.input_book_name)).setText("三月");
        AppHost.tap(popup.findViewById(R.id.commit));
        AppHost.waitFor("the new book", () -> "创建成功, 请到书架查看".equals(ShadowToast.getTextOfLatestToast()), 10000);
        Store.Book march = server.store.books.values().stream().filter(b -> "三月".equals(b.title)).findFirst().get();
        assertEquals(userId, march.userId);
        // March 1 is article 59 (31 + 28 days in), and March 31 is article 89, so subList(59, 90)
        // holds the 31 March articles in order.
        assertEquals(book.articleIds.subList(59, 90), march.articleIds);
    }

    /** Download asks once, then opens the e-book's payment with this book. */
    @Test
    public void downloadOpensThePaymentOfThisBook() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13700030502";
        AppHost.signIn(phone, "secret502");
        Store.Book book = book(server, server.users.find(phone).id, "游记", 30);
        BookReadActivity reader = open(app, book);
        AppHost.tap(reader.findViewById(R.id.ll_download));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        ArrayList<BookShelf> books = AppHost.awaitStarted(DownloadPayActivity.class, 5000).getParcelableArrayListExtra("booksInfo");
        assertEquals(1, books.size());
        assertEquals(book.id, books.get(0).book_id);
        // No count extra was given here, so the 60 comes from the server's attributes: 30 articles
        // × 2 pages.
        assertEquals(60, books.get(0).getPage_count());
        // one's own article book's bar also has 时间段: the dates of a new book of its articles
        AppHost.tap(reader.findViewById(R.id.tvc_time_selector));
        AppHost.waitFor("the date range", () -> shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.timeSelectorView) != null, 10000);
    }

    /** An e-book over 1000 pages is not downloaded whole: the reader asks for a split instead. */
    @Test
    public void overAThousandPagesDownloadAsksForASplit() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13700030503";
        AppHost.signIn(phone, "secret503");
        // 501 articles make 1002 pages, just over the 1000-page download limit, so a dialog shows
        // in place of the popup.
        BookReadActivity reader = open(app, book(server, server.users.find(phone).id, "长卷", 501));
        AppHost.tap(reader.findViewById(R.id.ll_download));
        // The dialog is taken right after the tap, since the limit check shows it without waiting
        // for the server.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(dialog);
        assertTrue(AppHost.texts(dialog).contains("电子书页数超过了1000页，请您对您的书籍进行分册后再进行下载"));
        AppHost.tap(AppHost.findText(dialog, "开始分册"));
        AppHost.waitFor("the date range", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.timeSelectorView) != null, 10000);
    }

    /** The reader on the book, once it holds the book's attributes (its comment drawer set by them). */
    private static BookReadActivity open(Application app, Store.Book book) {
        BookReadActivity reader = Robolectric.buildActivity(BookReadActivity.class, new Intent(app, BookReadActivity.class)
                .putExtra("id", book.id).putExtra("bookName", book.title)).setup().get();
        // For an unshared book the attributes hide the comment drawer, so GONE marks that they
        // were applied.
        AppHost.waitFor("the book's attributes", () -> reader.findViewById(R.id.drawer).getVisibility() == View.GONE, 10000);
        // A new user sees the reader's guide first; passing it leaves the screen's own buttons
        // tappable.
        AppHost.passGuide(reader);
        return reader;
    }

    /** Picks a date through the date button's picker. */
    private static void pick(View button, int year, int month, int day) {
        AppHost.tap(button);
        // Runs the looper so the button's tap has shown the picker before it is cast and set.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs the looper again so the picked date reaches the selector before the caller checks
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A finished article book of the user with n articles (two pages each). */
    private static Store.Book book(AppServer server, long userId, String title, int n) {
        // newBook registers the book in the store right away, so changes made after the call are
        // what the server serves.
        Store.Book b = server.store.newBook(userId);
        b.title = title;
        b.type = "article";
        // Product 1 with type article makes the reader treat it as a finished article book; the
        // text asserted in the preview relies on these fields.
        b.productId = 1;
        for (int i = 1; i <= n; i++) {
            Store.Article a = server.store.newArticle(userId);
            a.title = "第" + i + "篇";
            // Each article's body repeats the book title, so the preview page contains the title
            // whatever article it shows.
            a.content = "<p>" + title + "</p>";
            b.articleIds.add(a.id);
        }
        return b;
    }
}

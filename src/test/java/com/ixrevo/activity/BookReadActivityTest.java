package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.AppServer;
import stub.server.Store;

/** Job 13: a finished book opens on its preview page and goes on to its order; converting it makes an editable copy. */
@RunWith(RobolectricTestRunner.class)
public class BookReadActivityTest {

    @Test
    public void finishedBookIsPreviewedAndOrdered() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13700028004";
        AppHost.signIn(phone, "secret04");
        Store.Book book = book(server, server.users.find(phone).id, "旅行笔记", 12);

        Intent open = new Intent(app, BookReadActivity.class).putExtra("id", book.id).putExtra("count", 24)
                .putExtra("bookName", book.title);
        BookReadActivity reader = Robolectric.buildActivity(BookReadActivity.class, open).setup().get();
        // the preview page of the book, as the server serves it
        String url = shadowOf((WebView) reader.findViewById(R.id.wv)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/book/preview_mob/" + book.id));
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("旅行笔记") && page.contains("24页") && page.contains("第12篇"));
        }
        AppHost.waitFor("the book's attributes", () -> server.requests().contains("POST /api/v1/book/get_attrs"), 10000);

        // print: an unedited book asks once more, then goes to the cart with this book
        AppHost.waitFor("the print check", () -> {
            reader.findViewById(R.id.ll_print).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 10000);
        AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始下单").performClick();
        Intent cart = AppHost.awaitStarted(ShoppingCartActivity.class, 5000);
        ArrayList<BookShelf> books = cart.getParcelableArrayListExtra("booksInfo");
        assertEquals(1, books.size());
        assertEquals(book.id, books.get(0).book_id);
        assertEquals(24, books.get(0).getPage_count());
    }

    @Test
    public void convertingMakesAnEditableCopy() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13700028005";
        AppHost.signIn(phone, "secret05");
        Store.Book book = book(server, server.users.find(phone).id, "家书", 3);
        CovertBookActivity covert = Robolectric.buildActivity(CovertBookActivity.class,
                new Intent(app, CovertBookActivity.class).putExtra("id", book.id)).setup().get();
        covert.findViewById(R.id.tvc_covert).performClick();
        Intent editor = AppHost.awaitStarted(BookTwoEditNewActivity.class, 10000);
        Store.Book copy = server.store.books.get(editor.getLongExtra("id", 0));
        assertEquals("家书(副本)", copy.title);
        assertEquals(book.articleIds, copy.articleIds);
        assertTrue(editor.getStringExtra("url").endsWith("/book/new_contents/" + copy.id));
    }

    /** A finished article book of the user with n articles (two pages each). */
    private static Store.Book book(AppServer server, long userId, String title, int n) {
        Store.Book b = server.store.newBook(userId);
        b.title = title;
        b.type = "article";
        b.productId = 1;
        for (int i = 1; i <= n; i++) {
            Store.Article a = server.store.newArticle(userId);
            a.title = "第" + i + "篇";
            a.content = "<p>" + title + "</p>";
            b.articleIds.add(a.id);
        }
        return b;
    }
}

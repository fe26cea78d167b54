package com.ixrevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.activity.BookTwoEditNewActivity;
import com.ixrevo.activity.MyWorksDraftActivity;
import com.ixrevo.android.R;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;
import stub.server.Store;

/** An article book too long to print as one is split: the articles chosen, or those of a date range, make a new book, opened to edit. */
@RunWith(RobolectricTestRunner.class)
public class BookSepareteFragmentTest {

    @Test
    public void tooLongABookIsSplitByTheArticlesChosen() throws Exception {
        Store.Book book = book("13700030531");
        View sheet = split();

        // by articles: two are chosen and named
        AppHost.tap(sheet.findViewById(R.id.tv_article_range));
        RecyclerView articles = sheet.findViewById(R.id.rv_article);
        AppHost.waitFor("the book's articles", () -> row(articles, R.id.tv_title, "第2篇") != null, 10000);
        AppHost.tap(row(articles, R.id.tv_title, "第2篇"));
        AppHost.tap(row(articles, R.id.tv_title, "第5篇"));
        ((EditText) sheet.findViewById(R.id.et_bookName)).setText("精选");
        AppHost.tap(sheet.findViewById(R.id.tvc_create));
        Intent editor = AppHost.awaitStarted(BookTwoEditNewActivity.class, 10000);
        Store.Book made = AppHost.server().store.books.get(editor.getLongExtra("id", 0));
        assertEquals("精选", made.title);
        assertEquals(Arrays.asList(book.articleIds.get(1), book.articleIds.get(4)), made.articleIds);
    }

    /** By date, the wheels at first on the book's first and last days: the new book holds the last day's article too. */
    @Test
    public void aSplitByDateHoldsItsLastDay() throws Exception {
        Store.Book book = book("13700064901");
        View sheet = split();
        AppHost.waitFor("the book's last day", () -> AppHost.findText(sheet.findViewById(R.id.tv_time_end), "2021-07-20") != null, 10000);
        AppHost.tap(sheet.findViewById(R.id.tvc_create));
        Intent editor = AppHost.awaitStarted(BookTwoEditNewActivity.class, 10000);
        assertEquals(book.articleIds, AppHost.server().store.books.get(editor.getLongExtra("id", 0)).articleIds);
    }

    /** Signs in and makes the book 全集 of 201 articles, written at noon from 2021-05-09 to 2021-07-20 (the last alone
     * on its day): 402 pages, over the 400 of one volume. */
    private static Store.Book book(String phone) throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn(phone, "secret531");
        long me = server.users.find(phone).id;
        Store.Book book = server.store.newBook(me);
        book.title = "全集";
        book.type = "article";
        book.productId = 1;
        for (int i = 1; i <= 201; i++) {
            Store.Article a = server.store.newArticle(me);
            a.title = "第" + i + "篇";
            a.content = "<p>第" + i + "天</p>";
            a.date = LocalDate.of(2021, 5, 9).plusDays(i * 72 / 201) + " 12:00:00";
            book.articleIds.add(a.id);
        }
        return book;
    }

    /** The split sheet, offered when the book is ordered from my works. */
    private static View split() {
        Application app = RuntimeEnvironment.getApplication();
        MyWorksDraftActivity works = Robolectric.buildActivity(MyWorksDraftActivity.class).setup().get();
        RecyclerView list = works.findViewById(R.id.rv_my_work_draft);
        AppHost.waitFor("my book", () -> row(list, R.id.tv_draft_title, "全集") != null, 10000);
        AppHost.tap(works.findViewById(R.id.iv_now_buy));
        AppHost.tap(row(list, R.id.tv_draft_title, "全集").findViewById(R.id.ll_root_layout));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.tap(works.findViewById(R.id.iv_now_buy));
        AppHost.waitFor("the split offered", () -> shadowOf(app).getLatestPopupWindow() != null
                && AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "开始分册") != null, 10000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "开始分册"));
        shadowOf(Looper.getMainLooper()).idle();
        BookSepareteFragment split = (BookSepareteFragment) works.getSupportFragmentManager().findFragmentByTag("BookSepareteFragment");
        AppHost.assertTappable(split.getView());
        return split.getView();
    }

    /** The list's row whose text view shows the text exactly, scrolled into view; null when none does. */
    private static View row(RecyclerView list, int textId, String text) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View t = list.getChildAt(i).findViewById(textId);
                if (t != null && AppHost.findText(t, text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }
}

/*
 * Exercises MyWorksDraftActivity, the signed-in user's book list, against the server. Books are
 * placed straight into the server's store with book(), the activity is built, and row() scrolls
 * the RecyclerView to find the row for a title. Row menus and confirm popups are driven through
 * confirm(), which waits for a popup holding the button's text before tapping it. The tests cover
 * copying and deleting, order mode (the first tap on iv_now_buy enters it, a later tap orders the
 * ticked books), buying storage up to PayActivity, opening a member's group book in
 * BookTwoEditNewActivity, and the category filter.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;
import stub.server.Store;

/** My works lists my books, copies and deletes them, checks the chosen ones for print, and buys storage. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksDraftActivityTest {

    @Test
    public void myBooksAreListedCopiedDeletedCheckedAndGivenStorage() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13700028003";
        AppHost.signIn(phone, "secret03");
        long me = server.users.find(phone).id;
        // Two books let copy act on one and delete on the other, and each then shows the other
        // step left it alone.
        Store.Book spring = book(server, me, "春日集");
        Store.Book autumn = book(server, me, "秋日集");

        MyWorksDraftActivity works = Robolectric.buildActivity(MyWorksDraftActivity.class).setup().get();
        RecyclerView list = works.findViewById(R.id.rv_my_work_draft);
        AppHost.waitFor("my books", () -> row(list, "春日集") != null && row(list, "秋日集") != null, 10000);

        // copy: the row's menu, then the confirm; the copy is made on the server and listed
        AppHost.tap(row(list, "春日集").findViewById(R.id.tv_more_fun));
        // Idling lets the row's menu popup show and lay out before it is checked and tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.img_copy_one));
        confirm(app, "确定");
        AppHost.waitFor("the copy listed", () -> row(list, "春日集(副本)") != null, 10000);
        // The copy is looked up on the server by owner and by its "(副本)" title. The original's row
        // must still be listed beside it.
        Store.Book copy = server.store.books.values().stream()
                .filter(b -> b.userId == me && "春日集(副本)".equals(b.title)).findFirst().orElse(null);
        assertNotNull(copy);
        assertNotNull(row(list, "春日集"));

        // delete: the book is gone from the server and from the list
        AppHost.tap(row(list, "秋日集").findViewById(R.id.tv_more_fun));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.img_delete_one));
        confirm(app, "确定");
        AppHost.waitFor("the book removed", () -> row(list, "秋日集") == null, 10000);
        // Deletion is a flag on the stored book. Only the autumn book may carry it, while the
        // original and its copy keep theirs false.
        assertTrue(autumn.deleted);
        assertTrue(!spring.deleted && !copy.deleted);

        // order mode: nothing chosen is refused before any check; a chosen book is checked on the server
        View buy = works.findViewById(R.id.iv_now_buy);
        // The first tap enters order mode. The second tap, with nothing ticked, must send no
        // request, which the unchanged request count shows.
        AppHost.tap(buy);
        int asked = server.requests().size();
        AppHost.tap(buy);
        assertEquals(asked, server.requests().size());
        // In order mode, a tap on the row's root ticks the book, and idling lets the tick take
        // effect before the buy tap.
        AppHost.tap(row(list, "春日集").findViewById(R.id.ll_root_layout));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(buy);
        // The print check is the POST to can_print. The "开始下单" confirm is awaited only after that
        // request has been seen.
        AppHost.waitFor("the print check", () -> server.requests().contains("POST /api/v1/book/can_print"), 10000);
        confirm(app, "开始下单");
        LomoCardSinglePagePreviewActivityTest.confirmOrderPreview();
        Intent cart = AppHost.awaitStarted(ShoppingCartActivity.class, 5000);
        // The cart receives the ticked book's id as the first entry of its "book_ids" string
        // array.
        assertEquals(String.valueOf(spring.id), cart.getStringArrayExtra("book_ids")[0]);

        // storage of a book: its buying screen leads to the pay screen (left unpaid)
        AppHost.waitFor("normal mode", () -> row(list, "春日集").findViewById(R.id.tv_more_fun).getVisibility() == View.VISIBLE, 5000);
        AppHost.tap(row(list, "春日集").findViewById(R.id.tv_buy_storage));
        BuyStorageActivity storage = Robolectric.buildActivity(BuyStorageActivity.class,
                AppHost.awaitStarted(BuyStorageActivity.class, 5000)).setup().get();
        AppHost.tap(storage.findViewById(R.id.btn_buy));
        Intent pay = AppHost.awaitStarted(PayActivity.class, 5000);
        // The pay screen gets purchase type 5 and the book's id as a long. Payment is never made,
        // so the user has no paid order.
        assertEquals(5, pay.getIntExtra("PurchaseType", 0));
        assertEquals(spring.id, pay.getLongExtra("book_id", -1));
        assertNull(server.store.orders.values().stream().filter(o -> o.userId == me && o.paid()).findFirst().orElse(null));
    }

    /** A work saved after its creation (edited "Y") ticked alone goes straight to the order's preview, then the cart. */
    @Test
    public void aSavedWorkTickedAloneReachesTheCart() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700064100", "secret64");
        Store.Book saved = book(server, server.users.find("13700064100").id, "存过的书");
        // Setting mtime 60 after ctime marks the book as saved after its creation. This test taps
        // no "开始下单" confirm before the preview, unlike the first test.
        saved.mtime = saved.ctime + 60;

        MyWorksDraftActivity works = Robolectric.buildActivity(MyWorksDraftActivity.class).setup().get();
        RecyclerView list = works.findViewById(R.id.rv_my_work_draft);
        AppHost.waitFor("my book", () -> row(list, "存过的书") != null, 10000);
        AppHost.tap(works.findViewById(R.id.iv_now_buy));
        // The first buy tap enters order mode, this row tap ticks the only book, and the second
        // buy tap orders it.
        AppHost.tap(row(list, "存过的书").findViewById(R.id.ll_root_layout));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(works.findViewById(R.id.iv_now_buy));
        LomoCardSinglePagePreviewActivityTest.confirmOrderPreview();
        Intent cart = AppHost.awaitStarted(ShoppingCartActivity.class, 10000);
        assertEquals(String.valueOf(saved.id), cart.getStringArrayExtra("book_ids")[0]);
    }

    /** In order mode a book ticked by a tap on its row and unticked by its box is not ordered. */
    @Test
    public void aBookTickedByItsRowIsUntickedByItsBox() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700066900", "secret669");
        book(server, server.users.find("13700066900").id, "夏日集");

        MyWorksDraftActivity works = Robolectric.buildActivity(MyWorksDraftActivity.class).setup().get();
        RecyclerView list = works.findViewById(R.id.rv_my_work_draft);
        AppHost.waitFor("my book", () -> row(list, "夏日集") != null, 10000);
        View buy = works.findViewById(R.id.iv_now_buy);
        AppHost.tap(buy);
        AppHost.tap(row(list, "夏日集").findViewById(R.id.ll_root_layout));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The checkbox undoes the tick made by the row tap, so the buy tap afterwards must send no
        // request.
        AppHost.tap(row(list, "夏日集").findViewById(R.id.cb_select));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int asked = server.requests().size();
        AppHost.tap(buy);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("nothing is left to order", asked, server.requests().size());
    }

    /** A group book made as the app makes it (theme 3) is listed in its member's 我的作品 and opens in the two-part editor. */
    @Test
    public void membersGroupBookOpensInTheTwoPartEditor() throws Exception {
        // bookWithAMember returns the group book's id, and the works list below must show that
        // book.
        String bookId = GroupBookManagerActivityTest.bookWithAMember("13700064300", "13700064301", "合写的夏天");

        MyWorksDraftActivity works = Robolectric.buildActivity(MyWorksDraftActivity.class).setup().get();
        RecyclerView list = works.findViewById(R.id.rv_my_work_draft);
        AppHost.waitFor("the group book listed", () -> row(list, "合写的夏天") != null, 10000);
        AppHost.tap(row(list, "合写的夏天").findViewById(R.id.ll_root_layout));
        Intent open = AppHost.awaitStarted(BookTwoEditNewActivity.class, 5000);
        // The editor is started with a url ending in the book's new_contents path, and the editor
        // built from that intent must report the same book id.
        assertTrue(open.getStringExtra("url").endsWith("/book/new_contents/" + bookId));
        BookTwoEditNewActivity editor = Robolectric.buildActivity(BookTwoEditNewActivity.class, open).setup().get();
        assertEquals(bookId, editor.currentBookId());
    }

    /** 书架's categories each list their product's books: 日记本 the diary (in the album's reused row, without its labels), 纪念册 the album. */
    @Test
    public void aCategoryListsItsProductsBooks() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700064600", "secret646");
        // productId 3 puts this book under 日记本. book() gives the other one productId 1, which is
        // listed under 纪念册.
        book(server, server.users.find("13700064600").id, "每日记").productId = 3;
        book(server, server.users.find("13700064600").id, "旧时光");

        MyWorksDraftActivity works = Robolectric.buildActivity(MyWorksDraftActivity.class).setup().get();
        RecyclerView list = works.findViewById(R.id.rv_my_work_draft);
        AppHost.waitFor("my books", () -> row(list, "旧时光") != null && row(list, "每日记") != null, 10000);
        AppHost.tap(AppHost.findText(works.findViewById(R.id.rv_work_type_two), "日记本"));
        AppHost.waitFor("the diary alone", () -> row(list, "每日记") != null && row(list, "旧时光") == null, 10000);
        // The diary's tv_work_type must hold an empty text, not a type label from the album's row.
        assertNotNull("the diary's row keeps no album's 类型", AppHost.findText(row(list, "每日记").findViewById(R.id.tv_work_type), ""));
        AppHost.tap(AppHost.findText(works.findViewById(R.id.rv_work_type_two), "纪念册"));
        AppHost.waitFor("the album alone", () -> row(list, "旧时光") != null && row(list, "每日记") == null, 10000);
    }

    /**
     * Adds an article book owned by userId straight into the server's store, with product 1. The
     * returned object is the stored one, and tests change its fields afterwards, such as mtime or
     * productId.
     */
    private static Store.Book book(AppServer server, long userId, String title) {
        Store.Book b = server.store.newBook(userId);
        b.title = title;
        b.type = "article";
        b.productId = 1;
        return b;
    }

    /** The list's row that shows the title exactly, scrolled into view; null when none does. */
    private static View row(RecyclerView list, String title) {
        // Goes through every adapter position, scrolling to it and idling so its view is bound,
        // then searches the children now attached. The first child whose tv_draft_title holds the
        // exact title is returned, so "春日集" does not match "春日集(副本)".
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                View t = r.findViewById(R.id.tv_draft_title);
                if (t != null && AppHost.findText(t, title) != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Waits up to 5 s for the latest popup to contain the button's text. It then idles so the
     * popup lays out, checks that the popup can take taps, and taps that text.
     */
    private static void confirm(Application app, String button) {
        AppHost.waitFor(button, () -> shadowOf(app).getLatestPopupWindow() != null
                && AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), button) != null, 5000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), button));
    }
}

/*
 * Signs in, creates one book through ApiClient on the stub server, and opens DownloadPayActivity
 * with that book in its "booksInfo" extra. The test waits for the total to show a price other than
 * ¥0.00, then taps next to reach PayActivity. It then finds this user's order in the stub store
 * and checks its goods type, and that its price matches the total on screen. Tapping zhifubao_pay
 * must start PayStatusPromptActivity with Status 2 while the order stays unpaid.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.model.ApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import stub.server.AppServer;
import stub.server.Store;

/** A book's e-book is priced by the server and ordered without express; paying leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPayActivityTest {

    @Test
    public void eBookIsPricedOrderedAndStaysUnpaid() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700019041", "secret41");
        // The user's id is kept so that the order lookup below can pick this user's order from a
        // store that may hold others.
        long me = server.users.find("13700019041").id;
        HashMap<String, String> title = new HashMap<>();
        title.put("title", "PDF Book");
        BookShelf book = new BookShelf();
        // createNewBook returns JSON text, and only its book_id is read. The id is set on a fresh
        // BookShelf, which is all the screen is given.
        book.book_id = new JSONObject(ApiClient.getInstance(app).createNewBook("1", 1, null, null, null, 0, 0, title)).getLong("book_id");
        ArrayList<BookShelf> books = new ArrayList<>();
        books.add(book);

        // as the reader opens it for its book
        DownloadPayActivity download = Robolectric.buildActivity(DownloadPayActivity.class,
                new Intent(app, DownloadPayActivity.class).putParcelableArrayListExtra("booksInfo", books)).setup().get();
        TextView total = download.findViewById(R.id.tv_money);
        // the screen's own sum of the books starts at ¥0.00 until the server's price arrives
        AppHost.waitFor("the server's price", () -> total.getText().toString().matches("¥\\d+\\.\\d\\d")
                && !total.getText().toString().equals("¥0.00"), 10000);

        AppHost.tap(download.findViewById(R.id.next));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, AppHost.awaitStarted(PayActivity.class, 10000)).setup().get();
        AppHost.assertTappable(pay.getWindow().getDecorView());
        // findFirst().get() throws NoSuchElementException if tapping next created no order for
        // this user.
        Store.Order order = server.store.orders.values().stream().filter(o -> o.userId == me).findFirst().get();
        assertEquals(2, order.goodsType);
        // The order's price is formatted with two decimals, so 12.5 gives "¥12.50", which must
        // equal the text the screen showed.
        assertEquals(String.format("¥%.2f", order.price), total.getText().toString());
        AppHost.tap(pay.findViewById(R.id.zhifubao_pay));
        // getIntExtra falls back to 0, so a status screen started without a Status extra fails
        // against 2.
        assertEquals(2, AppHost.awaitStarted(PayStatusPromptActivity.class, 10000).getIntExtra("Status", 0));
        // paid() is read after the status screen has started, so it reflects the order as the pay
        // tap left it.
        assertFalse(order.paid());
    }
}

/*
 * Drives the storage purchase against the stub server. The test signs a user in, creates a book
 * through the API client, and opens the storage screen with that book's id and an expiry in
 * seconds. It then checks the free-period text, taps buy and pay, and reads the store's orders.
 * Each next screen is built by the test itself from the intent that AppHost caught starting.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.ApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stub.server.AppServer;
import stub.server.Store;

/** A book's storage time, its free period shown, bought through PayActivity: the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BuyStorageActivityTest {

    @Test
    public void storageTimeIsOrderedAndStaysUnpaid() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700019022", "secret22");
        long me = server.users.find("13700019022").id;
        HashMap<String, String> title = new HashMap<>();
        title.put("title", "Stored Book");
        // createNewBook answers with a JSON string; its book_id is read as a long so it matches
        // the order's bookId compared at the end.
        long book = new JSONObject(ApiClient.getInstance(app).createNewBook("1", 1, null, null, null, 0, 0, title)).getLong("book_id");

        // noon of 2030-01-01 (UTC) in seconds, as the draft list passes it; shown as that day where the phone is
        BuyStorageActivity storage = Robolectric.buildActivity(BuyStorageActivity.class, new Intent(app, BuyStorageActivity.class)
                .putExtra("book_id", book).putExtra("expire_at", 1893499200L)).setup().get();
        // The expected day is formatted from the same instant in milliseconds (the extra times
        // 1000) in the default time zone, so the text matches wherever the test runs.
        String day = new java.text.SimpleDateFormat("yyyy年MM月dd日", java.util.Locale.CHINA).format(new java.util.Date(1893499200000L));
        assertEquals("当前书可以免费存储到" + day, ((TextView) storage.findViewById(R.id.tv_prescription)).getText().toString());
        AppHost.tap(storage.findViewById(R.id.btn_buy));
        // The buy tap only records the start; PayActivity is built from that caught intent.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, AppHost.awaitStarted(PayActivity.class, 5000)).setup().get();
        AppHost.assertTappable(pay.getWindow().getDecorView());
        AppHost.tap(pay.findViewById(R.id.zhifubao_pay));
        // A missing Status extra reads as the default 0 and so fails the check.
        assertEquals(2, AppHost.awaitStarted(PayStatusPromptActivity.class, 10000).getIntExtra("Status", 0));

        // The order is found by this user's id; if none exists, get() throws and the test fails
        // there.
        Store.Order order = server.store.orders.values().stream().filter(o -> o.userId == me).findFirst().get();
        assertEquals(book, order.bookId);
        assertFalse(order.paid());
    }
}

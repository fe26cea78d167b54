/*
 * Covers e-book delivery. A user signs in and a book is created; an e-book order for it is placed
 * through the order model and marked paid directly in the stub store. The download list is then
 * opened with that order id. Once the book's title shows, the e-mail field is tried with a
 * malformed address, which only shows a toast and stores nothing, and then with a well-formed one,
 * after which the store keeps that address under the user's id.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.OrderModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stub.server.AppServer;

/** A paid e-book order lists its e-book; the links go to an e-mail, a malformed address refused. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

    @Test
    public void paidEBookIsListedAndSentToAnEmail() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.consentAccepted();
        AppHost.signIn("13700019042", "secret42");
        long me = server.users.find("13700019042").id;
        HashMap<String, String> title = new HashMap<>();
        title.put("title", "Mail Book");
        String book = new JSONObject(ApiClient.getInstance(app).createNewBook("1", 1, null, null, null, 0, 0, title)).getString("book_id");
        // The request carries goods_type 2 and one book at amount 1; the answer is JSON that holds
        // the new order_id.
        long orderId = new JSONObject(new OrderModel(app).getRefundInfo("", "{\"goods_type\":2,\"books\":[{\"book_id\":" + book
                + ",\"amount\":1}]}")).getLong("order_id");
        // the provider's notice of payment
        assertTrue(server.store.markPaid(orderId));

        // The order id goes in as a string extra.
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class,
                new Intent(app, DownloadListActivity.class).putExtra("order_id", String.valueOf(orderId))).setup().get();
        AppHost.waitFor("the e-book in the list", () -> {
            ListView books = list.findViewById(R.id.lv_downloadBook);
            // The adapter is null until the order's books have loaded, so the rows are checked
            // only after it is set.
            return books.getAdapter() != null && texts(books).contains("Mail Book");
        }, 10000);

        EditText email = list.findViewById(R.id.et_email);
        email.setText("reader@");
        AppHost.tap(list.findViewById(R.id.email));
        assertEquals("请输入正确邮箱", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The refused address leaves nothing stored for this user.
        assertFalse(server.store.ebookEmails.containsKey(me));

        email.setText("reader@example.com");
        AppHost.tap(list.findViewById(R.id.email));
        // The success toast shows only after the request completes, so it is polled for up to ten
        // seconds.
        AppHost.waitFor("the links sent", () -> "下载链接已发送到邮箱".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertEquals("reader@example.com", server.store.ebookEmails.get(me));
    }

    /** The texts of the list's rows, laid out at a phone's size. */
    private static List<String> texts(ListView v) {
        // A ListView creates its row views during layout, so it is measured and laid out at
        // exactly 320 by 1000 before its texts are read.
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 320, 1000);
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(v, texts);
        return texts;
    }
}

/*
 * Drives the order list and order detail screens under Robolectric against the AppServer, after
 * making a book, an address and an order through the app's own ApiClient, AddressApi and
 * OrderModel calls. Each test signs in, then chains screens by hand: a tap starts an activity,
 * AppHost.awaitStarted hands back its intent, and the test builds the next activity from that
 * intent. Server state is read and changed directly through server.store, and a freshly built
 * screen is used to see a change. The texts helper gathers the visible texts that most waits and
 * assertions match.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.OrderModel;
import com.ixrevo.net.api.AddressApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stub.server.AppServer;

/** Signed in with an unpaid book order, the order list and detail show it; paying leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void unpaidOrderIsListedShownAndStaysUnpaidUntilTheProviderSaysPaid() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13819190017";
        AppHost.signIn(phone, "secret17");

        // a book, an address and an order, through the app's own model code
        HashMap<String, String> title = new HashMap<>();
        title.put("title", "Sea Book");
        // The book_id is spliced unquoted into the order JSON below, so it has to be numeric text.
        String book = new JSONObject(ApiClient.getInstance(app).createNewBook("1", 1, null, null, null, 0, 0, title)).getString("book_id");
        String addr = new JSONObject(new AddressApi(app).saveAddress("", null, "Han Mei", "北京市", "", "东城区",
                "2 Hill Road", null, "13919190017")).getString("id");
        // The body asks for goods type 1, the new address and one copy of the book; the answer's
        // order_id is the key of the store's orders map.
        JSONObject order = new JSONObject(new OrderModel(app).getRefundInfo("", "{\"goods_type\":1,\"user_addr_id\":" + addr
                + ",\"books\":[{\"book_id\":" + book + ",\"amount\":1}]}"));
        long orderId = order.getLong("order_id");

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.lv_orders);
        // The list fills asynchronously, so the row only exists once this wait succeeds.
        AppHost.waitFor("the unpaid order in the list", () -> texts(list).contains("Sea Book"), 10000);
        // Index getHeaderViewsCount() skips header children, so this is the first order row while
        // the list is scrolled to the top.
        View row = list.getChildAt(list.getHeaderViewsCount());
        // An unpaid row shows its tv_topay view and hides tv_status; the paid state is checked
        // later through the status text instead.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_topay).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_status).getVisibility());

        // a tap on the row: the list's own item click (the row has no click listener of its own)
        AppHost.tap(row);
        Intent detail = AppHost.awaitStarted(OrderDetailsActivity.class, 5000);
        // The order id travels as a String extra, not a long.
        assertEquals(String.valueOf(orderId), detail.getStringExtra("orderid"));
        OrderDetailsActivity shown = Robolectric.buildActivity(OrderDetailsActivity.class, detail).setup().get();
        View pay = shown.findViewById(R.id.toPay);
        AppHost.waitFor("the detail", () -> texts(shown.getWindow().getDecorView()).contains("收件人 : Han Mei")
                && pay.getVisibility() == View.VISIBLE, 10000);

        // pay with Alipay: the provider's stand-in answers unpaid, and the order stays unpaid
        AppHost.tap(pay);
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, AppHost.awaitStarted(PayActivity.class, 5000))
                .setup().get();
        AppHost.assertTappable(payScreen.getWindow().getDecorView());
        AppHost.tap(payScreen.findViewById(R.id.zhifubao_pay));
        Intent status = AppHost.awaitStarted(PayStatusPromptActivity.class, 10000);
        // getIntExtra falls back to 0, so a missing Status extra fails here rather than matching
        // 2.
        assertEquals(2, status.getIntExtra("Status", 0));
        // The order in the store is still unpaid after the pay screen.
        assertFalse(server.store.orders.get(orderId).paid());

        // the provider's notice of payment: the list shows the order's new state
        assertTrue(server.store.markPaid(orderId));
        OrderActivity again = Robolectric.buildActivity(OrderActivity.class).setup().get();
        AppHost.waitFor("the paid order's state", () -> texts(again.findViewById(R.id.lv_orders)).contains("状态: 等待印制"), 10000);
    }

    /** A cancelled order deleted from its detail leaves the list, which then shows the empty prompt. */
    @Test
    public void anOrderDeletedFromItsDetailLeavesTheList() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700066601", "secret66");
        HashMap<String, String> title = new HashMap<>();
        title.put("title", "Gone Book");
        String book = new JSONObject(ApiClient.getInstance(app).createNewBook("1", 1, null, null, null, 0, 0, title)).getString("book_id");
        String addr = new JSONObject(new AddressApi(app).saveAddress("", null, "Wu Fang", "北京市", "", "东城区",
                "5 Hill Road", null, "13700066602")).getString("id");
        long orderId = new JSONObject(new OrderModel(app).getRefundInfo("", "{\"goods_type\":1,\"user_addr_id\":" + addr
                + ",\"books\":[{\"book_id\":" + book + ",\"amount\":1}]}")).getLong("order_id");
        // This call has to succeed on the new order before the detail offers deletion; for an
        // unpaid order the delete view stays GONE.
        assertTrue(new OrderModel(app).checkToken(String.valueOf(orderId)));

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.lv_orders);
        AppHost.waitFor("the cancelled order in the list", () -> texts(list).contains("Gone Book"), 10000);
        AppHost.tap(list.getChildAt(list.getHeaderViewsCount()));
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class,
                AppHost.awaitStarted(OrderDetailsActivity.class, 5000)).setup().get();
        View delete = detail.findViewById(R.id.tvc_delOrder);
        AppHost.waitFor("the delete button", () -> delete.getVisibility() == View.VISIBLE, 10000);
        AppHost.tap(delete);
        // Runs the posted main-looper work so the confirmation dialog exists before
        // getLatestDialog is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        AppHost.tap(AppHost.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        // A successful deletion finishes the detail activity, which is what ends this wait.
        AppHost.waitFor("the deletion", detail::isFinishing, 10000);
        assertFalse(server.store.orders.containsKey(orderId));

        // The list opened first is still alive and has to update itself: the empty prompt shows
        // and the book's row goes.
        AppHost.waitFor("the empty list", () -> orders.findViewById(R.id.ll_empty_prompt).getVisibility() == View.VISIBLE
                && !texts(list).contains("Gone Book"), 10000);
        // An explicit 720 by 1280 measure and layout makes the ListView build its children, so the
        // count below reflects the adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Only the header children remain, so the adapter has no rows.
        assertEquals(list.getHeaderViewsCount(), list.getChildCount());
    }

    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(v, texts);
        return texts;
    }
}

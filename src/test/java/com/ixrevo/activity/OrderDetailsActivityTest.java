/*
 * Opens the order detail activity straight from an orderid extra, against orders that newOrder
 * makes through the app's model calls for the signed-in user. The tests change the order in
 * server.store, marking it paid, shipping it or reading its price and express, then build a fresh
 * detail to see the result. chooseExpress goes through the express screen and hands its result
 * back to the detail by hand. This is needed because activities built one at a time do not pass
 * results to each other. Other tests follow the detail's links to the web page, the pay screen and
 * the order list, and check deletion and the back button.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stub.server.AppServer;
import stub.server.Store;

/** An order's detail with its logistics, shown paid once the provider says so; a cancelled one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    @Test
    public void detailShowsTheOrderPaidWithItsLogistics() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700019011", "secret11");
        // Each test signs in as its own user, so its order is the only order that user has.
        long orderId = newOrder("Detail Book");

        OrderDetailsActivity unpaid = open(orderId);
        AppHost.waitFor("the unpaid detail", () -> texts(unpaid).contains("收件人 : Zhao Liu")
                && unpaid.findViewById(R.id.toPay).getVisibility() == View.VISIBLE, 10000);
        // With no express chosen, the detail names 普通快递.
        assertTrue(texts(unpaid).contains("快递方式：普通快递"));
        // the book's binding, size and printing by name
        assertTrue(texts(unpaid).toString(), texts(unpaid).containsAll(java.util.Arrays.asList("平装", "A5 竖版", "彩色印刷")));
        // arl_pay_time and tvc_delOrder stay GONE while the order is unpaid; the pay time appears
        // once paid, and deletion is never offered here.
        assertEquals(View.GONE, unpaid.findViewById(R.id.arl_pay_time).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.tvc_delOrder).getVisibility());

        // markPaid changes only the store, so a new detail is opened to read it.
        assertTrue(server.store.markPaid(orderId));
        OrderDetailsActivity paid = open(orderId);
        AppHost.waitFor("the paid detail", () -> texts(paid).contains("等待印制"), 10000);
        assertTrue(texts(paid).contains("支付成功"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.arl_pay_time).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.toPay).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.tvc_delOrder).getVisibility());

        // shipped by the printer: the detail shows the carrier and its number, and its page follows the parcel
        assertTrue(server.store.ship(orderId, "顺丰速运", "SF1029384756"));
        OrderDetailsActivity sent = open(orderId);
        AppHost.waitFor("the shipped detail", () -> texts(sent).contains("SF1029384756") && texts(sent).contains("快递方式：顺丰速运"), 10000);
        // The xiugaidizhi view opens the logistics page; its url extra is fetched over the network
        // and must name the tracking number given to ship.
        AppHost.tap(sent.findViewById(R.id.xiugaidizhi));
        String page = AppHost.awaitStarted(WebAppActivity.class, 5000).getStringExtra("url");
        try (java.io.InputStream in = new java.net.URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("SF1029384756"));
        }
    }

    /** A dearer express for an unpaid order: the server prices the change, and the order goes to payment at its new price;
     * once paid, a cheaper express is refunded its difference, and a dearer one pays its difference, which brings it. */
    @Test
    public void aDearerExpressGoesToPaymentAtTheNewPrice() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700019013", "secret13");
        long orderId = newOrder("Express Book");
        // Holds the store's live Order object, so later reads of price, expressId, refunded and
        // expressFee show the server's current values.
        Store.Order order = server.store.orders.get(orderId);
        double before = order.price;

        OrderDetailsActivity detail = open(orderId);
        AppHost.waitFor("the detail", () -> texts(detail).contains("快递方式：普通快递"), 10000);
        // Position 1 is 顺丰速运 and position 0 is 普通快递, as the later calls show.
        chooseExpress(detail, 1, "顺丰速运");

        double after = before + 12;   // 顺丰速运 22 instead of 10
        // For example, a before price of 35.5 gives 47.5, and the text waited for is 合计：¥
        // 47.50（含运费）.
        AppHost.waitFor("the new price", () -> texts(detail).contains(String.format("合计：¥ %.2f（含运费）", after)), 10000);
        TextView pay = detail.findViewById(R.id.toPay);
        assertEquals("去支付", pay.getText().toString());
        AppHost.tap(pay);
        Intent payment = AppHost.awaitStarted(PayActivity.class, 10000);
        assertEquals(String.valueOf(orderId), payment.getStringExtra("order_id"));
        // The server has already raised the stored price by the difference before payment starts.
        assertEquals(after, order.price, 0.001);
        assertFalse(order.paid());

        // paid: the cheaper express is applied, and its difference refunded
        assertTrue(server.store.markPaid(orderId));
        OrderDetailsActivity paid = open(orderId);
        AppHost.waitFor("the paid detail", () -> texts(paid).contains("快递方式：顺丰速运"), 10000);
        // On a paid order, the cheaper express turns the button into 确定, with no payment.
        chooseExpress(paid, 0, "普通快递");
        TextView confirm = paid.findViewById(R.id.toPay);
        AppHost.waitFor("the refund's price", () -> texts(paid).contains("快递方式：普通快递") && "确定".contentEquals(confirm.getText()), 10000);
        AppHost.tap(confirm);
        AppHost.waitFor("the change", paid::isFinishing, 10000);
        assertEquals("更改成功！", ShadowToast.getTextOfLatestToast());
        // Express id "1" is the 普通快递 choice, and the 12 refunded is the 22 minus 10 difference.
        assertEquals("1", order.expressId);
        assertEquals(12, order.refunded, 0.001);

        // the dearer express again: its difference is paid as an order of its own, which brings the express once paid
        OrderDetailsActivity again = open(orderId);
        AppHost.waitFor("the detail", () -> texts(again).contains("快递方式：普通快递"), 10000);
        chooseExpress(again, 1, "顺丰速运");
        TextView toPay = again.findViewById(R.id.toPay);
        // The dearer express on a paid order shows the 12.00 difference to pay instead of a new
        // total.
        AppHost.waitFor("the difference", () -> texts(again).contains("应付差额：12.00元") && "去支付".contentEquals(toPay.getText()), 10000);
        AppHost.tap(toPay);
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, AppHost.awaitStarted(PayActivity.class, 10000))
                .setup().get();
        // The pay screen's order_id is a new order for the difference, not the original order.
        Store.Order difference = server.store.orders.get(Long.parseLong(payScreen.getIntent().getStringExtra("order_id")));
        assertEquals(12, difference.price, 0.001);
        AppHost.tap(payScreen.findViewById(R.id.zhifubao_pay));
        assertEquals(2, AppHost.awaitStarted(PayStatusPromptActivity.class, 10000).getIntExtra("Status", 0));
        // Until the difference order is paid, the original keeps express "1".
        assertEquals("1", order.expressId);
        // Paying the difference order is what applies the express to the original, leaving its
        // expressFee at 22.
        assertTrue(server.store.markPaid(difference.id));
        OrderDetailsActivity changed = open(orderId);
        AppHost.waitFor("the new express", () -> texts(changed).contains("快递方式：顺丰速运"), 10000);
        assertEquals(22, order.expressFee, 0.001);
    }

    @Test
    public void aCancelledOrderIsDeleted() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700019012", "secret12");
        long orderId = newOrder("Cancelled Book");
        // As in the list test, this call has to succeed before the detail shows tvc_delOrder.
        assertTrue(new OrderModel(app).checkToken(String.valueOf(orderId)));

        OrderDetailsActivity detail = open(orderId);
        View delete = detail.findViewById(R.id.tvc_delOrder);
        AppHost.waitFor("the delete button", () -> delete.getVisibility() == View.VISIBLE, 10000);
        AppHost.tap(delete);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Checks the dialog's controls can be tapped before the confirm text is looked up and
        // tapped.
        AppHost.assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        AppHost.tap(AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        AppHost.waitFor("the deletion", detail::isFinishing, 10000);
        assertFalse(server.store.orders.containsKey(orderId));
    }

    /** Back from an order's detail (the top bar's back) returns to the order list it was opened from: no second list. */
    @Test
    public void backFromTheDetailReturnsToItsOrderList() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700065701", "secret01");
        newOrder("List Book");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        android.widget.ListView list = orders.findViewById(R.id.lv_orders);
        AppHost.waitFor("the order in the list", () -> AppHost.texts(list).contains("List Book"), 10000);
        AppHost.tap(list.getChildAt(list.getHeaderViewsCount()));
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class,
                AppHost.awaitStarted(OrderDetailsActivity.class, 5000)).setup().get();
        AppHost.waitFor("the detail", () -> texts(detail).contains("收件人 : Zhao Liu"), 10000);
        AppHost.tap(detail.findViewById(R.id.ib_left_back));
        // The back button finishes the detail only, and the list underneath stays open.
        assertTrue(detail.isFinishing());
        assertFalse(orders.isFinishing());
        // No other activity was started, so back opened no second order list.
        assertEquals(null, AppHost.peekStarted());
    }

    /** A book, an address and an unpaid order of the signed-in user, through the app's own model code. */
    private static long newOrder(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> title = new HashMap<>();
        title.put("title", name);
        // The book_id goes unquoted into the order JSON, so it must be numeric text.
        String book = new JSONObject(ApiClient.getInstance(app).createNewBook("1", 1, null, null, null, 0, 0, title)).getString("book_id");
        String addr = new JSONObject(new AddressApi(app).saveAddress("", null, "Zhao Liu", "北京市", "", "东城区",
                "3 Hill Road", null, "13700019911")).getString("id");
        // The answer's order_id is the order's key in server.store.orders.
        return new JSONObject(new OrderModel(app).getRefundInfo("", "{\"goods_type\":1,\"user_addr_id\":" + addr
                + ",\"books\":[{\"book_id\":" + book + ",\"amount\":1}]}")).getLong("order_id");
    }

    /** Picks the express at the position on the detail's express screen, which hands it back to the detail. */
    private static void chooseExpress(OrderDetailsActivity detail, int position, String name) {
        AppHost.tap(detail.findViewById(R.id.tv_modify_express));
        // The intent is kept to pass as the request when the result is delivered below.
        Intent choose = AppHost.awaitStarted(ModifyeExpresActivity.class, 5000);
        ModifyeExpresActivity express = Robolectric.buildActivity(ModifyeExpresActivity.class, choose).setup().get();
        RecyclerView list = express.findViewById(R.id.rv_express);
        // The list loads asynchronously and holds exactly two expresses.
        AppHost.waitFor("the express choices", () -> list.getAdapter().getItemCount() == 2, 10000);
        // Scrolling first makes sure a view holder exists for the position, which can stay null
        // until the list lays it out.
        list.scrollToPosition(position);
        AppHost.waitFor("the express", () -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // the row names its express (its logo is loaded first, then the name set)
        assertTrue(AppHost.findText(row, name) != null);
        AppHost.tap(row);
        // Delivers the express screen's result intent to the detail as RESULT_OK for the choose
        // request, as the platform would on return.
        shadowOf(detail).receiveResult(choose, Activity.RESULT_OK, shadowOf(express).getResultIntent());
    }

    private static OrderDetailsActivity open(long orderId) {
        // Sends the id as a String under orderid, the same form the order list sends.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderid", String.valueOf(orderId));
        return Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
    }

    /**
     * Collects visible texts from the whole window, dialogs excluded, for matching by exact
     * string.
     */
    private static List<String> texts(OrderDetailsActivity a) {
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(a.getWindow().getDecorView(), texts);
        return texts;
    }
}

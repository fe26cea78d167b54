package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stub.server.AppServer;

/** Job 17: an order's detail with its logistics, shown paid once the provider says so; a cancelled one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    @Test
    public void detailShowsTheOrderPaidWithItsLogistics() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700019011", "secret11");
        long orderId = newOrder("Detail Book");

        OrderDetailsActivity unpaid = open(orderId);
        AppHost.waitFor("the unpaid detail", () -> texts(unpaid).contains("收件人 : Zhao Liu")
                && unpaid.findViewById(R.id.toPay).getVisibility() == View.VISIBLE, 10000);
        assertTrue(texts(unpaid).contains("快递方式：普通快递"));
        assertEquals(View.GONE, unpaid.findViewById(R.id.arl_pay_time).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.tvc_delOrder).getVisibility());

        assertTrue(server.store.markPaid(orderId));
        OrderDetailsActivity paid = open(orderId);
        AppHost.waitFor("the paid detail", () -> texts(paid).contains("等待印制"), 10000);
        assertTrue(texts(paid).contains("支付成功"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.arl_pay_time).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.toPay).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.tvc_delOrder).getVisibility());
    }

    @Test
    public void aCancelledOrderIsDeleted() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700019012", "secret12");
        long orderId = newOrder("Cancelled Book");
        assertTrue(new OrderModel(app).checkToken(String.valueOf(orderId)));

        OrderDetailsActivity detail = open(orderId);
        View delete = detail.findViewById(R.id.tvc_delOrder);
        AppHost.waitFor("the delete button", () -> delete.getVisibility() == View.VISIBLE, 10000);
        AppHost.tap(delete);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        AppHost.assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        AppHost.tap(AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        AppHost.waitFor("the deletion", detail::isFinishing, 10000);
        assertFalse(server.store.orders.containsKey(orderId));
    }

    /** A book, an address and an unpaid order of the signed-in user, through the app's own model code. */
    private static long newOrder(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> title = new HashMap<>();
        title.put("title", name);
        String book = new JSONObject(ApiClient.getInstance(app).createNewBook("1", 1, null, null, null, 0, 0, title)).getString("book_id");
        String addr = new JSONObject(new AddressApi(app).saveAddress("", null, "Zhao Liu", "北京市", "", "东城区",
                "3 Hill Road", null, "13700019911")).getString("id");
        return new JSONObject(new OrderModel(app).getRefundInfo("", "{\"goods_type\":1,\"user_addr_id\":" + addr
                + ",\"books\":[{\"book_id\":" + book + ",\"amount\":1}]}")).getLong("order_id");
    }

    private static OrderDetailsActivity open(long orderId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderid", String.valueOf(orderId));
        return Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
    }

    private static List<String> texts(OrderDetailsActivity a) {
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(a.getWindow().getDecorView(), texts);
        return texts;
    }
}

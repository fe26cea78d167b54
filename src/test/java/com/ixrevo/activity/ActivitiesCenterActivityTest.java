/*
 * Coupon and activity flows of ActivitiesCenterActivity against the test server. The first
 * receives the newcomer coupon, follows it into MyCouponsActivity as unused, spends it in an order
 * made through ApiClient, AddressApi and OrderModel, and then finds it listed as used and shown as
 * spent back in the centre. The second sets the server's share-coupon fields, checks that coupon
 * is offered first, opens ShareCouponActivity and has a second user redeem the first user's invite
 * code. The third opens the centre from MainActivity's print tab and follows a recommended
 * activity to its WebAppActivity page. rows lays out a list before reading its texts.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import stub.server.AppServer;
import stub.server.Store;

/** A coupon received in the activities centre is listed as unused in MyCouponsActivity, as used once an order spends it. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesCenterActivityTest {

    @Test
    public void receivedCouponIsListedByItsState() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700019031", "secret31");
        // The user's server id picks out the coupon the server issues to this user.
        long me = server.users.find("13700019031").id;

        ActivitiesCenterActivity center = Robolectric.buildActivity(ActivitiesCenterActivity.class).setup().get();
        RecyclerView offers = center.findViewById(R.id.rv_get_coupon);
        AppHost.waitFor("the coupons on offer", () -> AppHost.texts(offers).contains("新人专享券"), 10000);
        // The first row's button is kept so its text can be checked after the coupon is received.
        View take = AppHost.findText(offers.getChildAt(0), "点击领取");
        AppHost.tap(take);
        AppHost.waitFor("the coupon received", () -> "领取成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        // Finds the coupon issued to this user; get throws if the server issued none.
        Store.Coupon coupon = server.store.coupons.values().stream().filter(c -> c.userId == me).findFirst().get();
        assertEquals("新人专享券", coupon.title);
        // The same button now reads "去使用", and the next tap on it relies on that.
        assertEquals("去使用", ((android.widget.TextView) take).getText().toString());

        // received: the tap now leads to my coupons, where it is listed as unused
        AppHost.tap(take);
        MyCouponsActivity mine = Robolectric.buildActivity(MyCouponsActivity.class,
                AppHost.awaitStarted(MyCouponsActivity.class, 5000)).setup().get();
        RecyclerView list = mine.findViewById(R.id.rv_content);
        AppHost.waitFor("the unused coupon", () -> rows(list).contains("新人专享券"), 10000);

        // an order spends it: listed as used
        HashMap<String, String> title = new HashMap<>();
        title.put("title", "Coupon Book");
        // Creates a book titled "Coupon Book" through ApiClient and keeps the book_id from the
        // JSON answer for the order.
        String book = new JSONObject(ApiClient.getInstance(app).createNewBook("1", 1, null, null, null, 0, 0, title)).getString("book_id");
        // Saves an address and keeps its id for the order's user_addr_id.
        String addr = new JSONObject(new AddressApi(app).saveAddress("", null, "Sun Qi", "北京市", "", "东城区",
                "4 Hill Road", null, "13700019931")).getString("id");
        // The order JSON carries the coupon's code in "code" and two copies of the new book; after
        // getRefundInfo the server's coupon must be marked used.
        new OrderModel(app).getRefundInfo("", "{\"goods_type\":1,\"user_addr_id\":" + addr + ",\"code\":[\"" + coupon.code
                + "\"],\"books\":[{\"book_id\":" + book + ",\"amount\":2}]}");
        assertTrue(coupon.used);
        // A new MyCouponsActivity loads its lists after the order; tv_used switches it to the used
        // coupons.
        MyCouponsActivity again = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        AppHost.tap(again.findViewById(R.id.tv_used));
        AppHost.waitFor("the used coupon", () -> rows(again.findViewById(R.id.rv_content)).contains("新人专享券"), 10000);

        // in the centre it is now spent: a tap only says so
        ActivitiesCenterActivity later = Robolectric.buildActivity(ActivitiesCenterActivity.class).setup().get();
        RecyclerView spent = later.findViewById(R.id.rv_get_coupon);
        AppHost.waitFor("the spent coupon", () -> AppHost.texts(spent).contains("已使用"), 10000);
        AppHost.tap(AppHost.findText(spent, "已使用"));
        assertEquals("优惠已使用，看看其他的活动吧~", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** Share coupon: the server's share coupon is offered first; tapped, its screen gets the user's card to share. */
    @Test
    public void theShareCouponOpensItsShareScreen() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700019032", "secret32");
        // The share coupon is configured on the server before the centre loads its offers; the
        // finally block restores the title even if an assert fails.
        server.store.shareCouponTitle = "邀请好友得券";
        server.store.shareCouponDetail = "好友注册即得";
        server.store.shareCouponValue = 10;
        try {
            ActivitiesCenterActivity center = Robolectric.buildActivity(ActivitiesCenterActivity.class).setup().get();
            RecyclerView offers = center.findViewById(R.id.rv_get_coupon);
            AppHost.waitFor("the share coupon", () -> AppHost.texts(offers).contains("邀请好友得券"), 10000);
            // The first text of the first row is the share title, so it is offered ahead of the
            // rest.
            assertEquals("邀请好友得券", AppHost.texts(offers.getChildAt(0)).get(0));
            AppHost.tap(AppHost.findText(offers.getChildAt(0), "点击领取"));
            ShareCouponActivity share = Robolectric.buildActivity(ShareCouponActivity.class,
                    AppHost.awaitStarted(ShareCouponActivity.class, 5000)).setup().get();
            long me = server.users.find("13700019032").id;
            // The card picture is named with the user's id: id 5 gives
            // "/res/share/coupon-5-card.png".
            AppHost.waitFor("the card's pictures", () -> server.store.files.containsKey("/res/share/coupon-" + me + "-card.png"), 10000);
            // a friend signs up with the code the card carries: the user gets the share coupon
            AppHost.signIn("13700019033", "secret33");
            // The second user, now signed in, redeems the first user's invite code.
            ApiClient.getInstance(RuntimeEnvironment.getApplication()).convertInviteCode(server.users.find("13700019032").inviteCode);
            // The coupon must be issued to the inviting user, not to the friend who signed in.
            assertTrue(server.store.coupons.values().stream().anyMatch(c -> c.userId == me && "邀请好友得券".equals(c.title)));
        } finally {
            server.store.shareCouponTitle = "";
        }
    }

    /** 活动中心, recommended activities: reached from the 出书 tab, it lists the stand-in's activities, each with its picture
     * and name; a tap opens the activity's page. */
    @Test
    public void aRecommendedActivityOpensItsPage() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700019034", "secret34");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.tap(main.findViewById(R.id.afl_print));
        // iv_active_1 exists only once the tab's views are created, so findViewById is polled.
        AppHost.waitFor("the 出书 tab", () -> main.findViewById(R.id.iv_active_1) != null, 10000);
        AppHost.tap(main.findViewById(R.id.iv_active_1));
        ActivitiesCenterActivity center = Robolectric.buildActivity(ActivitiesCenterActivity.class,
                AppHost.awaitStarted(ActivitiesCenterActivity.class, 5000)).setup().get();
        RecyclerView list = center.findViewById(R.id.rv_recomend_activity);
        // equals requires exactly these two names in this order.
        AppHost.waitFor("the recommended activities", () -> AppHost.texts(list).equals(List.of("春日印书季", "家书征文")), 10000);
        AppHost.waitFor("the rows' pictures from the stand-in", () -> server.requests().containsAll(List.of(
                "GET /res/activity/spring_print.png", "GET /res/activity/family_letter.png")), 10000);

        // A tap on the first row's rl_special_offer opens WebAppActivity with that activity's
        // title and URL.
        AppHost.tap(list.getChildAt(0).findViewById(R.id.rl_special_offer));
        Intent page = AppHost.awaitStarted(WebAppActivity.class, 5000);
        assertEquals("春日印书季", page.getStringExtra("title"));
        assertEquals(server.store.url("/activity/page/spring_print"), page.getStringExtra("url"));
    }

    /** The texts of the list's rows, laid out at a phone's size (the screen's flat layout leaves the list no room). */
    private static List<String> rows(RecyclerView list) {
        // EXACTLY specs force 320 by 1000 px whatever the parent allows, and layout then creates
        // and binds the rows that fit, which AppHost.texts reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1000);
        return AppHost.texts(list);
    }
}

package com.ixrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.MakeBookFlowActivity;
import com.ixrevo.activity.MsgCenterActivity;
import com.ixrevo.activity.MyCouponsActivity;
import com.ixrevo.activity.OrderActivity;
import com.ixrevo.activity.PayActivity;
import com.ixrevo.activity.PayStatusPromptActivity;
import com.ixrevo.activity.SchemeShiqiActivity;
import com.ixrevo.activity.SignInOrSignUpActivity;
import com.ixrevo.activity.SpaceDetailActivity;
import com.ixrevo.android.R;
import com.ixrevo.android.VipMemberActivity;
import com.ixrevo.fragment.ProduceNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;
import stub.server.Store;

/** A shiqi:// link opens its screen over MainActivity, with the values from the link. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void productLinkOpensTheProductOverMain() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        // category_id=2 must arrive as the int extra "product_category"; its default of 0 makes a
        // missing extra fail.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shiqi://app/MakeBookDetail?category_id=2"));
        SchemeShiqiActivity scheme = Robolectric.buildActivity(SchemeShiqiActivity.class, link).setup().get();
        // The scheme activity only routes the link, so it closes as soon as it has started the
        // next screen.
        assertTrue(scheme.isFinishing());
        // Waits up to 2000 ms for a started MakeBookFlowActivity intent and returns it for the
        // checks below.
        Intent product = AppHost.awaitStarted(MakeBookFlowActivity.class, 2000);
        assertEquals(2, product.getIntExtra("product_category", 0));
        int asked = server.requests().size(); // the one server's log holds the earlier tests' requests too
        // Building the flow activity from the received intent is what should send the category
        // request.
        Robolectric.buildActivity(MakeBookFlowActivity.class, product).setup();
        // Passes only when a POST to the category info endpoint appears after index asked, within
        // 10 seconds.
        AppHost.waitFor("the product's details from the server", () -> server.requests().stream().skip(asked)
                .anyMatch("POST /api/v2/book/category/info"::equals), 10000);
    }

    @Test
    public void eachLinkPathOpensItsScreenWithTheLinksValues() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        // The MakeBook path does not open a screen of its own: it reopens MainActivity and names
        // ProduceNewFragment's class in the "changeFragemnt" extra.
        assertEquals(ProduceNewFragment.class.getName(),
                open("/MakeBook", MainActivity.class).getStringExtra("changeFragemnt"));
        open("/MyCard", MyCouponsActivity.class);
        open("/MyOrder", OrderActivity.class);
        open("/MyMessage", MsgCenterActivity.class);
        open("/ToLogin", SignInOrSignUpActivity.class);
        // space_id=77 is read as a long extra; the default of 0 makes a missing or unparsed id
        // fail.
        assertEquals(77, open("/SpaceDetail?space_id=77", SpaceDetailActivity.class).getLongExtra("space_id", 0));
        assertEquals("vip_center", open("/member", VipMemberActivity.class).getStringExtra("statistics_channel_type"));
        // The promotion path opens PayActivity with PurchaseType 4, the same value the promotion
        // test finds as the order's goodsType.
        assertEquals(4, open("/promotion/20191212", PayActivity.class).getIntExtra("PurchaseType", 0));

        // an unknown path, or a circle link whose id is no number, opens nothing; the link screen closes
        for (String path : new String[] {"/NoSuchPage", "/SpaceDetail?space_id=x"}) {
            SchemeShiqiActivity scheme = Robolectric.buildActivity(SchemeShiqiActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("shiqi://app" + path))).setup().get();
            assertTrue(scheme.isFinishing());
            // The path is the message, so a failure shows which link still started something.
            assertNull(path, AppHost.peekStarted());
        }
    }

    /** A product link whose category id is no number opens nothing; the link screen closes. */
    @Test
    public void productLinkWhoseIdIsNoNumberOpensNothing() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        SchemeShiqiActivity scheme = Robolectric.buildActivity(SchemeShiqiActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("shiqi://app/MakeBookDetail?category_id=x"))).setup().get();
        assertTrue(scheme.isFinishing());
        // Null means the link queued no started activity at all.
        assertNull(AppHost.peekStarted());
    }

    /** The promotion link's pay sheet; a pay icon makes the promotion's order on the server, which stays unpaid. */
    @Test
    public void promotionLinkMakesItsOrderAndItStaysUnpaid() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        // The order below is made for this account, so a signed-in user is needed first.
        AppHost.signIn("13700019461", "secret46");
        // The user's id picks this test's order out of every order in the shared store.
        long me = server.users.find("13700019461").id;
        Robolectric.buildActivity(SchemeShiqiActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("shiqi://app/promotion/20191212"))).setup();
        // PayActivity is built from the intent the promotion link started, so it carries that
        // link's extras.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, AppHost.awaitStarted(PayActivity.class, 2000)).setup().get();
        // The tap makes the order on the server; the order below records its channel as "alipay".
        AppHost.tap(pay.findViewById(R.id.zhifubao_pay));
        // Waits up to 10 seconds, allowing for the round trip to the server.
        Intent status = AppHost.awaitStarted(PayStatusPromptActivity.class, 10000);
        assertEquals(2, status.getIntExtra("Status", 0));

        // get() throws when this user has no order, which fails the test.
        Store.Order order = server.store.orders.values().stream().filter(o -> o.userId == me).findFirst().get();
        // The status screen gets the order id as a string extra, so it is compared with the id's
        // string form.
        assertEquals(String.valueOf(order.id), status.getStringExtra("order_id"));
        assertEquals(4, order.goodsType);
        assertEquals("alipay", order.payChannel);
        assertFalse(order.paid());
    }

    /** Opens the link through the scheme screen; the intent of the screen it starts last (over MainActivity). */
    private static Intent open(String path, Class<? extends Activity> screen) {
        Robolectric.buildActivity(SchemeShiqiActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("shiqi://app" + path))).setup();
        // Reading pops the latest started intent, so what the link started last is checked.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the latest first
        // When nothing was started, null is compared with the class name, which fails with the
        // path as the message instead of throwing.
        assertEquals(path, screen.getName(), last == null ? null : last.getComponent().getClassName());
        // Drains the rest of the queue, such as MainActivity underneath, so the next call reads
        // only what its own link starts.
        while (AppHost.peekStarted() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return last;
    }
}

/*
 * Drives the VIP screen against the stub server reached through AppHost. After consent and sign-in
 * it waits for the six level rows, selects the last one and follows the buy button into
 * PayActivity and its payment button. It then checks on the server that the user's order carries
 * the level's price, is unpaid, and leaves the user's level at 0. The second test only inspects
 * the layout params of two header views.
 */
package com.ixrevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.activity.PayActivity;
import com.ixrevo.activity.PayStatusPromptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.AppServer;
import stub.server.Store;

/** The VIP levels with their prices; buying a year of the upper level leaves an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class VipMemberActivityTest {

    @Test
    public void aYearOfTheUpperLevelIsOrderedAndStaysUnpaid() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700019021", "secret21");
        // The user's server id, used later to pick this user's order out of every order in the
        // store.
        long me = server.users.find("13700019021").id;

        VipMemberActivity vip = Robolectric.buildActivity(VipMemberActivity.class).setup().get();
        RecyclerView levels = vip.findViewById(R.id.rv_vip_money_classify);
        AppHost.waitFor("the levels", () -> levels.getAdapter().getItemCount() == 6, 10000);
        // the last row: the upper level for twelve months
        levels.scrollToPosition(5);
        AppHost.waitFor("the last row", () -> levels.findViewHolderForAdapterPosition(5) != null, 5000);
        AppHost.tap(levels.findViewHolderForAdapterPosition(5).itemView);
        assertEquals("黄金会员/年", ((TextView) vip.findViewById(R.id.hy_kind)).getText().toString());
        assertEquals("250.0", ((TextView) vip.findViewById(R.id.hy_money)).getText().toString());

        AppHost.tap(vip.findViewById(R.id.tvc_buy));
        Intent toPay = AppHost.awaitStarted(PayActivity.class, 5000);
        // The pay screen gets level and month as strings, here "2" and "12", and the checks tie
        // them to the row that was tapped.
        assertEquals("2", toPay.getStringExtra("level"));
        assertEquals("12", toPay.getStringExtra("month"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        AppHost.assertTappable(pay.getWindow().getDecorView());
        AppHost.tap(pay.findViewById(R.id.zhifubao_pay));
        // Status is read with a default of 0, so a missing extra fails the check instead of
        // passing it.
        assertEquals(2, AppHost.awaitStarted(PayStatusPromptActivity.class, 10000).getIntExtra("Status", 0));

        Store.Order order = server.store.orders.values().stream().filter(o -> o.userId == me).findFirst().get();
        assertEquals(250, order.price, 0.001);
        assertFalse(order.paid());
        assertEquals(0, server.users.find("13700019021").level);
    }

    @Test
    public void theTitleBarAndTheCardKeepLayoutSizes() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        VipMemberActivity vip = Robolectric.buildActivity(VipMemberActivity.class).setup().get();
        // a height is a size or MATCH_PARENT / WRAP_CONTENT, nothing below
        assertTrue(vip.findViewById(R.id.rl_title_layout).getLayoutParams().height >= ViewGroup.LayoutParams.WRAP_CONTENT);
        assertTrue(vip.findViewById(R.id.rl_user_header_info_layout).getLayoutParams().height >= ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

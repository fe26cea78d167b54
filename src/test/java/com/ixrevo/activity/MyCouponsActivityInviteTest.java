/*
 * Drives MyCouponsActivity against the server that AppHost provides: each test signs in its own
 * phone number, sets up the server's users or coupons, builds the activity with Robolectric, then
 * taps, types and drags as a user would, waiting on AppHost until the network work settles. The
 * invite test uses the redeem helper twice, once with a wrong code and once with a friend's code,
 * and reads each result through latestToast. It then copies the user's own code from
 * InviteCodeActivity. The two paging tests scroll the coupon list and check that the adapter ends
 * up with each coupon exactly once.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;

/** Signed in, MyCouponsActivity redeems an invite code; a wrong one is refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsActivityInviteTest {

    @Test
    public void wrongCodeIsRefusedAndAFriendsCodeIsRedeemed() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        // The friend is only created on the server, never signed in. Only its invite code is used,
        // so the account that redeems it is a different one.
        String friend = server.users.create("13819190020", "friend20").inviteCode;
        AppHost.signIn("13819190021", "secret21");

        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        EditText code = coupons.findViewById(R.id.et_invite_code);
        code.setText("NOSUCH1");
        // redeem resets ShadowToast first, so the wait below can only match a toast raised by this
        // redemption, not one left from before.
        redeem(app, coupons);
        AppHost.waitFor("the refusal", () -> "邀请码无效".equals(latestToast()), 10000);

        code.setText(friend);
        redeem(app, coupons);
        AppHost.waitFor("the redemption", () -> "恭喜您，兑换成功啦！".equals(latestToast()), 10000);
        // A redemption that succeeds also empties the input field, and the server records the
        // signed-in user's id in its invited set.
        assertEquals("", code.getText().toString());
        assertTrue(server.store.invited.contains(server.users.find("13819190021").id));

        // my own code, as the mine tab opens it: its button copies it
        String mine = server.users.find("13819190021").inviteCode;
        // The code reaches the screen through the "inviteCode" extra, the way the mine tab starts
        // it.
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class,
                new android.content.Intent(app, InviteCodeActivity.class).putExtra("inviteCode", mine)).setup().get();
        AppHost.tap(invite.findViewById(R.id.tvc_convert_code));
        android.content.ClipboardManager clipboard = app.getSystemService(android.content.ClipboardManager.class);
        assertEquals(mine, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // This toast is read as plain toast text, unlike latestToast, which reads the text shown
        // in the toast's view.
        assertEquals("复制完成", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scrollingToTheEndListsEachCouponOnce() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13819190022", "secret22");
        long user = server.users.find("13819190022").id;
        // more than two pages of 10
        for (int i = 1; i <= 25; i++) {
            // 25 coupons at 10 per page make pages of 10, 10 and 5, so the last coupon shows only
            // after two further loads.
            server.store.giveCoupon(user, "满减券" + i, 5, 0, i, "book");
        }

        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        LRecyclerView list = coupons.findViewById(R.id.rv_content);
        AppHost.waitFor("the first page", () -> AppHost.texts(list).contains("满减券1"), 10000);
        // Each drag moves up by half the list's height, and waiting on loadsDone lets any page
        // load it triggers finish before the next drag. The loop stops once the last coupon shows
        // and is capped at 30 drags, so a list that never loads it fails the assertion instead of
        // looping forever.
        for (int drag = 0; drag < 30 && !AppHost.texts(list).contains("满减券25"); drag++) {
            AppHost.drag(list, 0, -list.getHeight() / 2f);
            AppHost.waitFor("the next page", AppHost::loadsDone, 10000);
        }
        // at the end, a finger pushes on: the list asks past the last coupon
        AppHost.drag(list, 0, -list.getHeight() / 2f);
        // Two more drags ask for pages past the end. The count check below then shows whether any
        // answer after the last page listed a coupon again.
        AppHost.waitFor("the page past the end", AppHost::loadsDone, 10000);
        AppHost.drag(list, 0, -list.getHeight() / 2f);
        AppHost.waitFor("the page past the end", AppHost::loadsDone, 10000);
        assertTrue(AppHost.texts(list).contains("满减券25"));
        // getInnerAdapter gives the coupon adapter that LRecyclerViewAdapter wraps, so the count
        // covers coupons alone.
        assertEquals(25, ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount());
    }

    @Test
    public void goingBackToATabThenScrollingListsEachCouponOnce() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700066501", "secret01");
        long user = server.users.find("13700066501").id;
        // 15 coupons make one full page of 10 and a second page of 5.
        for (int i = 1; i <= 15; i++) {
            server.store.giveCoupon(user, "满减券" + i, 5, 0, i, "book");
        }

        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        LRecyclerView list = coupons.findViewById(R.id.rv_content);
        AppHost.waitFor("the first page", () -> AppHost.texts(list).contains("满减券1"), 10000);
        // a look at the used tab, then back to the unused one
        AppHost.tap(coupons.findViewById(R.id.tv_used));
        AppHost.waitFor("the used tab", AppHost::loadsDone, 10000);
        AppHost.tap(coupons.findViewById(R.id.tv_unused));
        // The drags run a fixed six times with no early stop, so drags past the end are part of
        // the check too.
        for (int drag = 0; drag < 6; drag++) {
            AppHost.drag(list, 0, -list.getHeight() / 2f);
            AppHost.waitFor("the next page", AppHost::loadsDone, 10000);
        }
        assertTrue(AppHost.texts(list).contains("满减券15"));
        assertEquals(15, ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount());
    }

    /**
     * Clears the toast record, taps the convert button and waits up to 5 s for its confirm popup
     * to be showing. The popup's content must pass assertTappable before its "兑换" text is tapped,
     * so a popup that cannot take taps fails here.
     */
    private static void redeem(Application app, MyCouponsActivity coupons) {
        ShadowToast.reset();
        AppHost.tap(coupons.findViewById(R.id.tvc_convert));
        AppHost.waitFor("the confirm popup", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing(), 5000);
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "兑换"));
    }

    /**
     * Returns the first visible text in the latest toast's view. It returns null when no toast
     * exists, when the toast has no view, or when the view shows no text.
     */
    private static String latestToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(t.getView(), texts);
        return texts.isEmpty() ? null : texts.get(0);
    }

}

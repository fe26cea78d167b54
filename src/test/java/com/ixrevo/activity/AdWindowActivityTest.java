/*
 * Runs the start-up pop-up ad flow under Robolectric. The stub server's store is given a pop-up
 * image and action, MainActivity is started, and the AdWindowActivity intent it launches is
 * captured. That intent then builds the ad window. A tap on the image must start MyCouponsActivity
 * and a tap on close must finish the window. The store is shared server state, so it is cleared in
 * the finally block.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.AppServer;

/** Pop-ups: the pop-up ad the server answers on MainActivity's start opens the ad window, whose image runs its action. */
@RunWith(RobolectricTestRunner.class)
public class AdWindowActivityTest {

    @Test
    public void popupAdFromTheServerOpensTheAdWindowAndItsAction() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        server.store.popupAdImage = "/res/ad/start.png";
        // The action names the coupon page, so the image tap below is expected to start
        // MyCouponsActivity.
        server.store.popupAdAction = "{\"action_name\":\"open_page_coupon\"}";
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            Intent ad = AppHost.awaitStarted(AdWindowActivity.class, 10000);
            JSONObject config = new JSONObject(ad.getStringExtra("adConfig"));
            // Only the suffix is checked, since the image path the app passes on may carry a
            // prefix.
            assertTrue(config.getString("image").endsWith("/res/ad/start.png"));

            // The captured intent is handed to buildActivity, so the window gets the same adConfig
            // extra.
            AdWindowActivity window = Robolectric.buildActivity(AdWindowActivity.class, ad).setup().get();
            AppHost.assertTappable(window.getWindow().getDecorView());
            AppHost.tap(window.findViewById(R.id.iv_ad_img));
            AppHost.awaitStarted(MyCouponsActivity.class, 5000);
            AppHost.tap(window.findViewById(R.id.pop_close));
            assertTrue(window.isFinishing());
        } finally {
            // Clearing the image keeps later tests on this server from seeing a pop-up.
            server.store.popupAdImage = "";
        }
    }
}

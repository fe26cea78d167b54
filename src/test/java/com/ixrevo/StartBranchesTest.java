/*
 * Tests the branches of the app's start from SplashActivity and MainActivity. Every test gets the
 * shared AppHost server. Only the refusal test leaves consent unaccepted, so that Splash shows its
 * "license" dialog. Tests that change the server's store (startPageImage, latestVersion) save the
 * old value and restore it in a finally block, because the same server serves the tests that run
 * later.
 */
package com.ixrevo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.SplashActivity;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.AppServer;

/** The start's branches: refusing consent ends the app there; a later launch asks no more, shows the start-page ad and
 * its skip; a newer version on the server is offered. */
@RunWith(RobolectricTestRunner.class)
public class StartBranchesTest {

    @Test
    public void refusingConsentClosesTheAppAndKeepsAsking() throws Exception {
        AppHost.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Consent was not accepted in this test, so the fragment is present; a null here fails on
        // the next line.
        android.app.DialogFragment consent = (android.app.DialogFragment) splash.getFragmentManager().findFragmentByTag("license");
        View dialog = consent.getDialog().getWindow().getDecorView();
        AppHost.assertTappable(dialog);
        // Cancelling does not end the app yet; it opens a popup window that asks a second time.
        AppHost.tap(dialog.findViewById(R.id.tv_cancle));
        AppHost.waitFor("the second ask", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 2000);
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The refuse button is found by its visible text; null means the popup has no such
        // control.
        View refuse = AppHost.findText(ask.getContentView(), "不同意并退出");
        assertNotNull("the refuse button", refuse);
        AppHost.assertTappable(ask.getContentView());
        AppHost.tap(refuse);
        AppHost.waitFor("the splash closes", splash::isFinishing, 2000);
        // After the refusal, the stored "license_show" preference reads true; its default of false
        // makes an unset value fail.
        assertTrue((Boolean) SpUtils.get(RuntimeEnvironment.getApplication(), "license_show", false));
        // Refusing starts no other screen.
        assertNull("nothing goes on", AppHost.peekStarted());
    }

    @Test
    public void secondLaunchSkipsConsentChecksTheVersionAndShowsTheStartAd() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With consent already accepted, Splash adds no license fragment.
        assertNull(splash.getFragmentManager().findFragmentByTag("license"));
        TextView countdown = splash.findViewById(R.id.tvc_time);
        // The countdown counts as shown only when it is visible and its text ends with the skip
        // label.
        AppHost.waitFor("the start-page ad's countdown", () -> countdown.getVisibility() == View.VISIBLE
                && countdown.getText().toString().endsWith("| 跳过"), 10000);
        // Both the version check and the start-page request must have reached the server.
        assertTrue(server.requests().contains("GET /api/v1/app/version"));
        assertTrue(server.requests().contains("GET /api/v1/app/page/start"));
        View ad = splash.findViewById(R.id.adImageIn);
        // Waits until the ad image counts as tappable, that is, until untappable returns null for
        // it.
        AppHost.waitFor("the ad's picture", () -> AppHost.untappable(ad) == null, 5000);
        AppHost.assertTappable(splash.getWindow().getDecorView());
        // Tapping the countdown skips the ad and goes on to MainActivity.
        AppHost.tap(countdown);
        AppHost.awaitStarted(MainActivity.class, 2000);
    }

    /** With no start-page ad set on the server, a later launch goes on to the main screen. */
    @Test
    public void laterLaunchWithoutAStartAdGoesOnToTheMainScreen() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String before = server.store.startPageImage;
        // With the ad image cleared, Splash goes on without the countdown.
        server.store.startPageImage = "";
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            AppHost.awaitStarted(MainActivity.class, 10000);
            assertTrue(server.requests().contains("GET /api/v1/app/page/start"));
        } finally {
            server.store.startPageImage = before;
        }
    }

    @Test
    public void newerVersionOnTheServerIsOffered() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String before = server.store.latestVersion;
        // A version the app must offer; the update dialog's title has to contain it.
        server.store.latestVersion = "99.0.0";
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // the catalogue's loading box is a dialog too, shown while the version is asked
            AppHost.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle) != null, 10000);
            // The loop above guarantees the latest dialog has an alert title, so this is the
            // update dialog.
            TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
            assertTrue(title.getText().toString().contains("99.0.0"));
            AppHost.assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        } finally {
            server.store.latestVersion = before;
        }
    }

}

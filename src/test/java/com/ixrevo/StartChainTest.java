/*
 * Drives the launcher from WelcomeActivity through SplashActivity's first-run consent dialog into
 * MainActivity, then checks the start-up network work against the test server. Robolectric does
 * not start activities by itself, so each screen is built from the Intent the previous one
 * started, which AppHost.awaitStarted returns. After consent the test waits for the order settings
 * to be stored and for IntentDownloadService to be queued. It then runs that service once and
 * compares the downloaded files byte for byte with the server's, using kept to find each local
 * file.
 */
package com.ixrevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.SplashActivity;
import com.ixrevo.activity.WelcomeActivity;
import com.ixrevo.android.R;
import com.ixrevo.fragment.ProduceNewFragment;
import com.ixrevo.service.IntentDownloadService;
import com.ixrevo.utils.ConfigUtils;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.SdCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The launcher's chain: WelcomeActivity, SplashActivity (consent on first run), MainActivity on its default tab, the downloads. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void firstLaunchAcceptsConsentAndReachesMainOnTheBookTab() throws Exception {
        // The server is obtained first so that every request the app makes during start-up is
        // recorded in server.requests().
        stub.server.AppServer server = AppHost.server();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent toSplash = AppHost.awaitStarted(SplashActivity.class, 2000);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();

        // first run: the consent dialog; the box must be ticked and the 3 s countdown run out before "agree" works
        android.app.DialogFragment consent = (android.app.DialogFragment) splash.getFragmentManager().findFragmentByTag("license");
        assertNotNull("consent dialog shown", consent);
        View dialog = consent.getDialog().getWindow().getDecorView();
        AppHost.assertTappable(dialog);
        // idleFor moves the main looper's clock 4 s, one second past the countdown, so the delayed
        // callbacks that bring up the agree text run before it is looked for.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull("the countdown ran out", AppHost.findText(dialog, "同意"));
        // A tap on OK before the box is ticked must leave the dialog attached, which the next line
        // checks through isAdded.
        AppHost.tap(dialog.findViewById(R.id.tv_ok));
        assertTrue("not accepted without the box", consent.isAdded());
        AppHost.tap(dialog.findViewById(R.id.rb_secret));
        AppHost.tap(AppHost.findText(dialog, "同意"));
        // The flag is read with the default true, so false proves the acceptance was written, not
        // merely absent.
        assertFalse("consent stored", (Boolean) SpUtils.get(RuntimeEnvironment.getApplication(), "license_show", true));

        Intent toMain = AppHost.awaitStarted(MainActivity.class, 10000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // The check passes only when the fragment in fl_main is a ProduceNewFragment and is
        // visible, so an added but hidden fragment does not count.
        AppHost.waitFor("the default tab", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
            return f instanceof ProduceNewFragment && f.isVisible();
        }, 10000);
        // the order settings, fetched on start from the app's own server, are kept (the Lomo card counts)
        AppHost.waitFor("the order settings", () -> ConfigUtils.loadConfig(main) != null, 10000);
        // The request path shows the settings came from the server; the next two lines compare the
        // stored maximum and the getLomoMinimum value with the server's own numbers.
        assertTrue(server.requests().contains("GET /config/app/order.json"));
        assertEquals(server.store.lomoMaximum, ConfigUtils.loadConfig(main).content.lomo.maximum);
        assertEquals(server.store.lomoMinimum, ConfigUtils.getLomoMinimum(main));

        // the downloads the consent started (IntentDownloadService): the listed font, and the start page's picture ahead
        Intent[] download = new Intent[1];
        // getNextStartedService removes each Intent it returns, so other started services are
        // skipped until one names IntentDownloadService or 5 s pass.
        AppHost.waitFor("the downloads started", () -> (download[0] = Shadows.shadowOf(main.getApplication()).getNextStartedService()) != null
                && IntentDownloadService.class.getName().equals(download[0].getComponent().getClassName()), 5000);
        // Robolectric does not run started services, so the service is created here and given the
        // captured Intent with flags 0 and start id 1.
        Robolectric.buildService(IntentDownloadService.class, download[0]).create().startCommand(0, 1);
        // Each path goes through kept, which waits until the file is complete before its bytes are
        // compared.
        for (String path : new String[] {"/res/font/DejaVuSerif.ttf", server.store.startPageImage}) {
            assertArrayEquals(server.store.files.get(path), Files.readAllBytes(kept(main, server, path).toPath()));
        }
        assertTrue(server.requests().contains("GET /api/v1/font/list"));
    }

    /** Where the app keeps a file of the server's it downloads, once it is whole there. */
    public static File kept(android.content.Context context, stub.server.AppServer server, String path) throws Exception {
        // The URL is built by the server's store, so the local name below matches the one the app
        // derived from the same URL.
        String url = server.store.url(path);
        // The local name is the MD5 of the whole URL plus the suffix getFileSuffix takes from it,
        // inside the folder SdCardUtils.getFilePath returns.
        File kept = new File(SdCardUtils.getFilePath(context, MD5.encode(url) + ShiqiUtils.getFileSuffix(url)));
        // The wait ends only when the local length equals the server's byte count, so a partly
        // written file is never returned.
        AppHost.waitFor(path + " downloaded", () -> kept.length() == server.store.files.get(path).length, 10000);
        return kept;
    }
}

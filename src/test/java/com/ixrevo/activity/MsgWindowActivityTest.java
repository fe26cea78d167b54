package com.ixrevo.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.ixrevo.AppHost;
import com.ixrevo.model.impl.AppRepository;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/** Pop-ups: a message box in the server's answer shows as the message window; one for signed-in users only waits for sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MsgWindowActivityTest {

    @Test
    public void serverMessageBoxShowsOnlyToWhomItIsFor() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        server.store.popupMessage = "新活动上线了";
        server.store.popupForSignedIn = true;
        try {
            // signed out: the answer's message box is for signed-in users, so no window opens
            new AppRepository(app).getPopupAd();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(AppHost.peekStarted());

            AppHost.signIn("13700014301", "msg14301");
            Robolectric.buildActivity(MainActivity.class).setup();
            Intent box = AppHost.awaitStarted(MsgWindowActivity.class, 10000);
            MsgWindowActivity window = Robolectric.buildActivity(MsgWindowActivity.class, box).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            PopupWindow shown = shadowOf(app).getLatestPopupWindow();
            assertNotNull(AppHost.findText(shown.getContentView(), "新活动上线了"));
            AppHost.assertTappable(shown.getContentView());
            AppHost.tap(AppHost.findText(shown.getContentView(), "知道了"));
            assertTrue(window.isFinishing());
        } finally {
            server.store.popupMessage = "";
            server.store.popupForSignedIn = false;
        }
    }

    /** A message box the app cannot read closes the window instead of leaving it open and empty. */
    @Test
    public void unreadableMessageBoxClosesTheWindow() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        Intent box = new Intent(app, MsgWindowActivity.class).putExtra("msgBox", "{\"type\":\"pop\"}");
        MsgWindowActivity window = Robolectric.buildActivity(MsgWindowActivity.class, box).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(window.isFinishing());
    }
}

/*
 * Checks help and feedback against the server that AppHost.server() starts. A question is put at
 * the head of the store's FAQ list and must appear in rv_faq. Tapping its row starts
 * WebAppActivity with the question as title and a url whose page holds the answer. 三分钟做一本书 starts
 * VideoPlayActivity with the guide video's url, and tv_customer_service starts the chat screen.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.udesk.activity.UdeskChatActivity;
import stub.server.AppServer;
import stub.server.CommunityRoutes;

/** Help and feedback lists the server's questions; one opens its answer page in the web screen, and the chat opens. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedBackActivityTest {

    @Test
    public void questionOpensItsAnswerPageAndTheChatOpens() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700020003", "secret03");
        server.store.community.faqs.add(0, new CommunityRoutes.Faq("Can a book hold videos?", "Videos print as a QR code."));

        HelpFeedBackActivity help = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        View list = help.findViewById(R.id.rv_faq);
        View[] row = new View[1];
        AppHost.waitFor("the question in the list", () -> (row[0] = AppHost.findText(list, "Can a book hold videos?")) != null, 10000);
        // Climbs from the question's text to the list's direct child, the row that takes the tap.
        while (row[0].getParent() != list) {
            row[0] = (View) row[0].getParent();
        }
        AppHost.tap(row[0]);
        AppHost.tap((View) AppHost.findText(help.findViewById(R.id.rv_must_look), "三分钟做一本书").getParent());   // 新手必看 plays its video
        assertEquals(server.store.fileUrl("/res/video/guide.mp4"), AppHost.awaitStarted(VideoPlayActivity.class, 5000).getStringExtra("url"));
        Intent page = AppHost.awaitStarted(WebAppActivity.class, 5000);
        assertEquals("Can a book hold videos?", page.getStringExtra("title"));
        String url = page.getStringExtra("url");
        // The answer page is fetched straight from the given url to check its text; the built web
        // screen must then load that same url.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Videos print as a QR code."));
        }
        WebAppActivity web = Robolectric.buildActivity(WebAppActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        AppHost.tap(help.findViewById(R.id.tv_customer_service));
        AppHost.awaitStarted(UdeskChatActivity.class, 5000);
    }
}

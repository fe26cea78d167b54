/*
 * Drives the app's push receivers the way the two push SDKs would: the JPush receivers get the
 * NOTIFICATION_OPENED broadcast built by opened(), and the MiPush receiver is called directly with
 * a message built by mi(). Each push carries JSON whose module and type pick a target. The test
 * then waits for that activity to start, or for the main screen's tab to show, and checks the id,
 * book_id or url extra it got. Reports land in the shared test server's store and are polled for.
 * Both tests accept consent before sending anything, and the second checks that pushes without a
 * target are still reported while nothing starts.
 */
package com.ixrevo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixrevo.AppHost;
import com.ixrevo.activity.ArticleDetailActivity;
import com.ixrevo.activity.GroupBookDetailActivity;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.MyCouponsActivity;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.fragment.MineFragment;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/** An opened push, as JPush or MiPush hands it to the app's receivers, opens the screen or tab it names and is reported. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    @Test
    public void openedPushOpensItsScreenAndIsReported() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700020002", "secret02");
        // The article is created for the signed-in user, so the push names an id the server knows;
        // it goes into the JSON as a string.
        long article = server.store.newArticle(server.users.find("13700020002").id).id;

        // JPush: the SDK's broadcast of an opened notification, to each of the two receivers
        app.sendBroadcast(opened(JPushMsgReceiver.class, "jp-1", "{\"module\":\"notice\",\"type\":\"1\",\"id\":\"" + article + "\"}"));
        // awaitStarted waits up to 5 seconds for the start and returns its intent, whose id extra
        // must be the article id as text.
        assertEquals(String.valueOf(article), AppHost.awaitStarted(ArticleDetailActivity.class, 5000).getStringExtra("id"));
        // Reporting happens apart from the screen start, so the test polls up to 10 seconds for a
        // report with this message id and status "2".
        AppHost.waitFor("the opened report", () -> server.store.community.pushReports.stream()
                .anyMatch(e -> "jp-1".equals(e.get("msg_id").getAsString()) && "2".equals(e.get("status").getAsString())), 10000);

        // For this type the book_id sits inside the nested parameter object; this push goes to the
        // other JPush receiver class, so both are covered.
        app.sendBroadcast(opened(JReceiver.class, "jp-2", "{\"module\":\"notice\",\"type\":\"4\",\"parameter\":{\"book_id\":\"77\"}}"));
        assertEquals("77", AppHost.awaitStarted(GroupBookDetailActivity.class, 5000).getStringExtra("book_id"));

        // the works push turns the running main screen to its bookshelf tab
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main activity is already running, so this push must change its visible tab rather
        // than start a screen; the tab is found by its class name used as tag.
        app.sendBroadcast(opened(JPushMsgReceiver.class, "jp-5", "{\"module\":\"bookshelf\",\"type\":\"0\"}"));
        AppHost.waitFor("the bookshelf tab", () -> {
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
            return tab != null && tab.isVisible();
        }, 5000);

        // MiPush: its SDK calls the receiver back with the clicked message
        new MIReceiver().onNotificationMessageClicked(app, mi("mi-1", "{\"module\":\"notice\",\"type\":\"5\"}"));
        // This notice type carries no id and still opens the coupons screen.
        AppHost.awaitStarted(MyCouponsActivity.class, 5000);
        String page = server.baseUrl() + "/help/page/after_sales";
        new MIReceiver().onNotificationMessageClicked(app, mi("mi-2", "{\"module\":\"web\",\"type\":\"0\",\"url\":\"" + page + "\"}"));
        assertEquals(page, AppHost.awaitStarted(WebAppActivity.class, 5000).getStringExtra("url"));
        // Only the message id is matched here, whatever the status.
        AppHost.waitFor("the MiPush report", () -> server.store.community.pushReports.stream()
                .anyMatch(e -> "mi-2".equals(e.get("msg_id").getAsString())), 10000);
    }

    @Test
    public void pushWithoutItsTargetOpensNothingButIsReported() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        // an article push without its id, a group-book push whose parameter names no book
        app.sendBroadcast(opened(JPushMsgReceiver.class, "jp-3", "{\"module\":\"notice\",\"type\":\"1\"}"));
        // Here parameter is a string holding an empty object, so no book_id can be read from it.
        app.sendBroadcast(opened(JReceiver.class, "jp-4", "{\"module\":\"notice\",\"type\":\"4\",\"parameter\":\"{}\"}"));
        // a web push that names no page, from JPush and from MiPush
        app.sendBroadcast(opened(JPushMsgReceiver.class, "jp-6", "{\"module\":\"web\",\"type\":\"0\"}"));
        new MIReceiver().onNotificationMessageClicked(app, mi("mi-3", "{\"module\":\"notice\",\"type\":\"0\"}"));
        // The regex matches exactly jp-3, jp-4, jp-6 and mi-3; waiting for all four reports means
        // every push was handled before the check that nothing started.
        AppHost.waitFor("the four reports", () -> server.store.community.pushReports.stream()
                .filter(e -> e.get("msg_id").getAsString().matches("jp-[346]|mi-3")).count() == 4, 10000);
        assertNull(AppHost.peekStarted());
    }

    /**
     * Addressed to one receiver class, with the message id that is reported back and the JSON the
     * receiver reads its target from.
     */
    private static Intent opened(Class<?> receiver, String msgId, String extras) {
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setClass(RuntimeEnvironment.getApplication(), receiver)
                .putExtra("cn.jpush.android.MSG_ID", msgId)
                .putExtra("cn.jpush.android.EXTRA", extras);
    }

    private static MiPushMessage mi(String id, String content) {
        MiPushMessage m = new MiPushMessage();
        m.setMessageId(id);
        m.setContent(content);
        return m;
    }
}

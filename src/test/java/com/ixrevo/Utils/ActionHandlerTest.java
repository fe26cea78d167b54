/*
 * Feeds ActionHandler.handleAction JSON strings built by action and checks which activity each one
 * starts and with which extras. run dispatches one action, takes the next started Intent from the
 * application's shadow, asserts its component and then drains the remaining started activities, so
 * each check sees only its own Intent. App links are followed one step further by building
 * SchemeShiqiActivity with the link Intent and waiting for OrderActivity. The last part sends an
 * incomplete, an empty, an unknown and an unparsable action and expects nothing started.
 */
package com.ixrevo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrevo.AppHost;
import com.ixrevo.activity.ArticleDetailActivity;
import com.ixrevo.activity.AuditingActivity;
import com.ixrevo.activity.BookReadActivity;
import com.ixrevo.activity.DownloadPayActivity;
import com.ixrevo.activity.GroupBookDetailActivity;
import com.ixrevo.activity.OrderActivity;
import com.ixrevo.activity.SchemeShiqiActivity;
import com.ixrevo.activity.SharePreviewActivity;
import com.ixrevo.activity.ShoppingCartActivity;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.bean.BookShelf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each JSON action the server sends (banners, ads, messages) opens its screen with the action's values. */
@RunWith(RobolectricTestRunner.class)
public class ActionHandlerTest {

    @Test
    public void eachServerActionOpensItsScreen() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        // share_config is a JSON string nested inside the parameter, so its quotes are escaped
        // twice: once for the inner JSON string and once for the Java literal.
        Intent web = run("open_url", "{\"url\":\"https://www.bookapp.example/event\",\"share_config\":"
                + "\"{\\\"share_title\\\":\\\"Spring\\\",\\\"share_to\\\":[\\\"wechat\\\"]}\"}", WebAppActivity.class);
        assertEquals("https://www.bookapp.example/event", web.getStringExtra("url"));
        assertEquals("Spring", web.getStringExtra("title"));
        assertEquals("wechat", web.getStringArrayListExtra("shareTo").get(0));
        // book_id arrives as the string "12" but is compared with the int 12 in the BookShelf, so
        // the handler must convert it.
        assertEquals(12, ((BookShelf) run("print_book", "{\"book_id\":\"12\"}", ShoppingCartActivity.class)
                .getParcelableArrayListExtra("booksInfo").get(0)).book_id);
        assertEquals(13, ((BookShelf) run("download_book", "{\"book_id\":\"13\"}", DownloadPayActivity.class)
                .getParcelableArrayListExtra("booksInfo").get(0)).book_id);
        Intent article = run("share_article", "{\"article_id\":\"5\"}", ArticleDetailActivity.class);
        assertEquals("5", article.getStringExtra("id"));
        assertTrue(article.getBooleanExtra("isOpenShare", false));
        // The id is read as a long extra with default 0, so a missing or differently typed extra
        // shows up as 0 and fails.
        assertEquals(14L, run("share_book", "{\"book_id\":\"14\"}", BookReadActivity.class).getLongExtra("id", 0));
        Intent page = run("share_book_article", "{\"book_id\":\"15\",\"book_article_id\":\"6\",\"user_id\":\"7\"}",
                AuditingActivity.class);
        // Joining the three extras with slashes checks them in one assert: "15", "6" and "7" give
        // "15/6/7".
        assertEquals("15/6/7", page.getStringExtra("book_id") + "/" + page.getStringExtra("id") + "/"
                + page.getStringExtra("item_user_id"));
        assertEquals("https://www.bookapp.example/p.png",
                run("share_pic", "{\"share_url\":\"https://www.bookapp.example/p.png\"}", SharePreviewActivity.class)
                        .getStringExtra("url"));
        assertEquals("16", run("open_group_book", "{\"book_id\":\"16\"}", GroupBookDetailActivity.class)
                .getStringExtra("book_id"));

        // an app link (open_url or open_page) goes through the app's link screen to its page
        for (String name : new String[] {"open_url", "open_page"}) {
            // The link travels as the Intent's data, not as an extra, which the next two lines
            // check.
            ActionHandler.handleAction(app(), action(name, "{\"url\":\"shiqi://app/MyOrder\"}"));
            Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("shiqi://app/MyOrder", link.getDataString());
            // Building SchemeShiqiActivity runs its routing of the link; the order screen must
            // start within 2 s, and drain then clears the Intents before the next name.
            Robolectric.buildActivity(SchemeShiqiActivity.class, link).setup();
            AppHost.awaitStarted(OrderActivity.class, 2000);
            drain();
        }

        // an action without the value it needs, or one the app doesn't know, opens nothing
        ActionHandler.handleAction(app(), action("print_book", "{}"));
        ActionHandler.handleAction(app(), action("open_url", "{\"url\":\"\"}"));
        ActionHandler.handleAction(app(), action("dance", "{\"book_id\":\"1\"}"));
        ActionHandler.handleAction(app(), "not json");
        // run and the loop drained every earlier Intent, so a null here means none of the four
        // calls above started an activity.
        assertNull(AppHost.peekStarted());
    }

    private static Intent run(String name, String parameter, Class<? extends Activity> screen) {
        ActionHandler.handleAction(app(), action(name, parameter));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The action name is the assert message, so a failure says which action opened the wrong
        // screen; a null Intent is compared as null and fails the same way.
        assertEquals(name, screen.getName(), started == null ? null : started.getComponent().getClassName());
        drain();
        return started;
    }

    /**
     * The parameter is inserted raw, so it must already be JSON: "12" in {"book_id":"12"} gives
     * {"action_name":"print_book","parameter":{"book_id":"12"}}.
     */
    private static String action(String name, String parameter) {
        return "{\"action_name\":\"" + name + "\",\"parameter\":" + parameter + "}";
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * getNextStartedActivity takes one Intent per call, so the loop repeats until peekStarted
     * finds the queue empty.
     */
    private static void drain() {
        while (AppHost.peekStarted() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}

/*
 * Follows the group book's notice from writing to display. The admin opens the notice editor from
 * the book's page and switches it to editing. The editor page's reports are then fed in: the title
 * through its JSBridge object and the html through its WebViewClient. Saving closes the editor;
 * the server then holds both parts, and the book's page shows the title in its notice row.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.impl.BookModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Notice: the group book's admin writes its notice, which the book's page then shows. */
@RunWith(RobolectricTestRunner.class)
public class GroupBookNoticeEditActivityTest {

    @Test
    public void adminsNoticeIsKeptAndShownOnTheBooksPage() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017051", "secret1751");
        String bookId = new BookModle(app).createEmptyBook("1", "", "Trail notes", "0", null)[0];

        GroupBookDetailActivity page = Robolectric.buildActivity(GroupBookDetailActivity.class,
                new Intent(app, GroupBookDetailActivity.class).putExtra("book_id", bookId)).setup().get();
        AppHost.waitFor("the book's page", () -> AppHost.findText(page.getWindow().getDecorView(), "Trail notes") != null, 10000);
        AppHost.passGuide(page);
        // A new book has no notice, so its notice row starts gone.
        assertEquals(View.GONE, page.findViewById(R.id.arl_notice).getVisibility());
        AppHost.tap(page.findViewById(R.id.arl_clicknotice));
        GroupBookNoticeEditActivity edit = Robolectric.buildActivity(GroupBookNoticeEditActivity.class,
                AppHost.awaitStarted(GroupBookNoticeEditActivity.class, 5000)).setup().get();
        View notice = edit.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        View save = notice.findViewById(R.id.btn_addToBook);
        View toEdit = notice.findViewById(R.id.all_edit);
        // The fragment's view is found through its container, fl_container; all_edit is awaited
        // before the tap, and tapping it must show the save button.
        AppHost.waitFor("the admin's edit switch", toEdit::isShown, 10000);
        AppHost.tap(toEdit);
        assertTrue(save.isShown());

        // what the editor page would report: its title through the bridge, its html through the callback url
        WebView editor = notice.findViewById(R.id.editwalkview);
        // The object registered under the name JSBridge is called by reflection, with a
        // callbackTitle action carrying the title.
        Object bridge = shadowOf(editor).getJavascriptInterface("JSBridge");
        bridge.getClass().getMethod("bridgeEvent", String.class)
                .invoke(bridge, "{\"action\":\"callbackTitle\",\"value\":{\"title\":\"Camp rules\"}}");
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor,
                "re-callback://" + URLEncoder.encode("<p>Quiet after ten.</p>", StandardCharsets.UTF_8));
        com.ixrevo.fragment.GroupBookNoticeEditFragment fragment = (com.ixrevo.fragment.GroupBookNoticeEditFragment)
                edit.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Save is tapped only once the bridge's title has reached the fragment, so the save
        // request carries it.
        AppHost.waitFor("the bridge's title", () -> "Camp rules".equals(fragment.getPageTitle()), 5000);
        AppHost.tap(save);
        AppHost.waitFor("the editor closed after saving", edit::isFinishing, 10000);

        // getBookAnnounce gives the title at index 0 and the html at index 1; the html is only
        // checked for its text.
        String[] kept = new BookModle(app).getBookAnnounce(bookId);
        assertEquals("Camp rules", kept[0]);
        assertTrue(kept[1], kept[1].contains("Quiet after ten."));
        AppHost.waitFor("the notice on the book's page", () -> page.findViewById(R.id.arl_notice).getVisibility() == View.VISIBLE, 10000);
        assertEquals("Camp rules", ((TextView) page.findViewById(R.id.tv_warnning)).getText().toString());
    }
}

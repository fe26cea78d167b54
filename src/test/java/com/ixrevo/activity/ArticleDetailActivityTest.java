/*
 * Tests the article detail and editor screens under Robolectric against the stub server. Each test
 * signs in and seeds articles directly in the server's store, then drives the activities. The
 * detail test steps to the next and previous article by date and deletes one. The editor tests
 * check that an empty article cannot be saved, and that a bridge report arriving after the editor
 * is destroyed does nothing. The last test checks that the bind-phone dialog from a share survives
 * recreation. The shared helpers article() and shows() seed and wait for content.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.BindPhoneNumDialog;
import com.ixrevo.service.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;
import stub.server.Store;

/** A private article's detail goes to the next and previous article and deletes it into the recycle bin. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    @Test
    public void detailGoesNextAndPreviousAndDeletesToTheBin() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13700016001";
        AppHost.signIn(phone, "secret601");
        long me = server.users.find(phone).id;
        // The dates run newest to oldest, and "next" moves to the older article: Second, then
        // First.
        article(server, me, "Third day", "2026-03-03 09:00:00");
        Store.Article second = article(server, me, "Second day", "2026-03-02 09:00:00");
        article(server, me, "First day", "2026-03-01 09:00:00");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("id", String.valueOf(second.id));
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        shows(detail, "Second day");

        // next: the older one; past the last one the code's own refusal is shown
        AppHost.tap(detail.findViewById(R.id.rl_next));
        shows(detail, "First day");
        // First day is the oldest, so a second next has nowhere to go and only a toast appears.
        AppHost.tap(detail.findViewById(R.id.rl_next));
        AppHost.waitFor("the last-article notice", () -> "已经是最后一篇".equals(ShadowToast.getTextOfLatestToast()), 10000);
        AppHost.tap(detail.findViewById(R.id.rl_pervious));
        shows(detail, "Second day");

        // delete, confirmed: the server moves it to the recycle bin and the screen closes
        AppHost.tap(detail.findViewById(R.id.article_detail_delete_iv));
        // The looper is idled so the confirmation pop-up is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.assertTappable(confirm.getContentView());
        AppHost.tap(AppHost.findText(confirm.getContentView(), "确定"));
        AppHost.waitFor("the screen to close", detail::isFinishing, 10000);
        // The server's own Article object is checked, so this proves the delete reached the
        // server.
        assertTrue(second.deleted);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    /** The editor refuses to save an article without content: no tag panel, no upload. */
    @Test
    public void emptyArticleIsNotSaved() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700016002", "secret602");
        Application app = RuntimeEnvironment.getApplication();

        ArticleEditActivity edit = Robolectric.buildActivity(ArticleEditActivity.class,
                new Intent(app, ArticleEditActivity.class)).setup().get();
        WebView editor = edit.findViewById(R.id.editwalkview);
        // Robolectric's WebView loads no page, so onPageFinished is called by hand to run the
        // editor's page-ready code.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor/editor.html");
        shadowOf(Looper.getMainLooper()).idle();
        // the editor turns its save off while there is nothing to save: a finger's touch on it reaches nothing
        String save = AppHost.untappable(edit.findViewById(R.id.ib_save));
        // untappable returns a description of why the view cannot be tapped, or null when it can
        // be.
        assertTrue(save, save != null && save.endsWith("'s touch goes to no view"));

        // No pop-up at all means the tag panel never opened.
        assertNull(shadowOf(app).getLatestPopupWindow());
        Intent service;
        // Every service started during the test is drained, and none may be the upload service.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            assertFalse(UploadService.class.getName().equals(service.getComponent().getClassName()));
        }
    }

    /** The editor page may still report (here its scroll) after the editor screen is closed: the report is dropped and
     * the app goes on. */
    @Test
    public void editorReportAfterTheEditorClosedIsDropped() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700066920", "secret6920");
        Application app = RuntimeEnvironment.getApplication();

        ActivityController<ArticleEditActivity> screen =
                Robolectric.buildActivity(ArticleEditActivity.class, new Intent(app, ArticleEditActivity.class)).setup();
        WebView editor = screen.get().findViewById(R.id.editwalkview);
        // The bridge object is taken before the screen is destroyed, so it can still be called
        // afterwards.
        Object bridge = shadowOf(editor).getJavascriptInterface("JSBridge");
        screen.pause().stop().destroy();
        // The method is invoked reflectively with a scroll report of the same shape the page
        // sends. The test passes if nothing throws.
        bridge.getClass().getMethod("bridgeEvent", String.class).invoke(bridge,
                "{\"action\":\"scrollCallback\",\"value\":{\"scrollTop\":\"40\",\"scrollHeight\":\"900\",\"height\":\"600\"}}");
        // Idling runs any work the bridge posted to the main thread after the destroy.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sharing an article from an account without a phone asks for one; the dialog that asks stays when the screen
     * turns, and takes the number typed into it. */
    @Test
    public void theBindPhoneDialogOfAShareStaysWhenTheScreenTurns() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        // Signing in through AppRepository with an open id gives an account with no phone number,
        // which is what makes sharing ask for one.
        AppRepository repo = new AppRepository(RuntimeEnvironment.getApplication());
        RequestStatus in = repo.loginUser("", null, "", "qq66980", "t66980", "", "", 4, true);   // QQ's sign-in
        repo.onLoginSuccess(in);
        // The article is owned by the user that the open-id login created on the server.
        Store.Article mine = article(server, server.users.byOpenId(4, "qq66980").id, "Harbour walk", "2026-03-04 09:00:00");

        ActivityController<ArticleDetailActivity> screen = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                        .putExtra("id", String.valueOf(mine.id))).setup();
        shows(screen.get(), "Harbour walk");
        AppHost.tap(screen.get().findViewById(R.id.article_detail_shared_iv));
        AppHost.waitFor("the bind-phone dialog", () -> screen.get().getSupportFragmentManager().findFragmentByTag("dialog") != null, 10000);
        // The looper is idled so the dialog is fully shown before the screen is recreated.
        shadowOf(Looper.getMainLooper()).idle();

        screen.recreate();   // the screen turns: the framework makes the dialog anew
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate the fragment is a new instance, so it is looked up again by its "dialog"
        // tag.
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof BindPhoneNumDialog);
        assertTrue(dialog.getDialog().isShowing());
        View form = dialog.requireView();
        ((TextView) form.findViewById(R.id.edittext_phone_number)).setText("13700066980");
        // The clear icon appears only once the phone field holds text.
        assertTrue(form.findViewById(R.id.iv_clear_phone_number).isShown());
        // After a number is typed, the verify-code button's text takes the default colour of
        // circleTextview_color.
        assertEquals(screen.get().getResources().getColorStateList(R.color.circleTextview_color).getDefaultColor(),
                ((TextView) form.findViewById(R.id.rb_get_verify_code_btn)).getCurrentTextColor());
    }

    private static Store.Article article(AppServer server, long me, String title, String date) {
        Store.Article a = server.store.newArticle(me);
        a.title = title;
        a.content = "<p>" + title + " by the sea.</p>";
        a.date = date;
        return a;
    }

    /**
     * Polls the screen's visible texts until the title appears among them.
     */
    private static void shows(ArticleDetailActivity detail, String title) {
        AppHost.waitFor(title, () -> {
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(detail.getWindow().getDecorView(), texts);
            return texts.contains(title);
        }, 10000);
    }
}

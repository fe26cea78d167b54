/*
 * Exercises comment moderation on the author's own article. The article is created directly in the
 * stub server's store, one comment is posted through ApiClient, and ArticleDetailActivity is
 * opened on the article's id. The reply and delete menus are then driven by taps. Each popup is
 * taken as the application's latest PopupWindow after idling the main looper. Each check reads the
 * window's visible texts and is polled until they match or the timeout passes.
 */
package com.ixrevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixrevo.AppHost;
import com.ixrevo.activity.ArticleDetailActivity;
import com.ixrevo.android.R;
import com.ixrevo.model.ApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.AppServer;
import stub.server.Store;

/** Under the author's own article, reply to a comment, delete the reply and the comment; list and count follow. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentFragmentTest {

    @Test
    public void authorRepliesAndDeletesComments() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13700016003";
        AppHost.signIn(phone, "secret603");
        Store.Article article = server.store.newArticle(server.users.find(phone).id);
        article.title = "Harbour";
        article.content = "<p>Boats in the harbour.</p>";
        String id = String.valueOf(article.id);
        // The call's result is parsed as JSON and must carry err_code 0, so the later 评论：1 is
        // known to come from this comment.
        assertEquals(0, new JSONObject(ApiClient.getInstance(RuntimeEnvironment.getApplication())
                .addShareComment(id, "article", "Lovely boats")).getInt("err_code"));

        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("id", id)).setup().get();
        shows(detail, "Harbour", "Lovely boats", "评论：1");

        // reply: the row's menu, then the reply box, sent by the action key the box gives the keyboard
        AppHost.tap(row(detail, "Lovely boats"));
        AppHost.tap(popup(R.id.tvc_reply));
        EditText reply = (EditText) popup(R.id.et_reply);
        AppHost.tap(reply);
        reply.setText("Thank you");
        // The action is taken from the box's imeOptions masked with IME_MASK_ACTION, so the send
        // runs whichever action the layout declares rather than a fixed one.
        reply.onEditorAction(reply.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        AppHost.waitFor("the reply in the list", () -> replyText(detail) != null, 10000);

        // delete the reply, then the comment
        AppHost.tap(row(detail, replyText(detail)));
        AppHost.tap(popup(R.id.tvc_delete));
        confirm();
        AppHost.waitFor("the reply gone", () -> replyText(detail) == null, 10000);
        AppHost.tap(row(detail, "Lovely boats"));
        AppHost.tap(popup(R.id.tvc_delete));
        confirm();
        AppHost.waitFor("no comment left", () -> {
            List<String> now = new ArrayList<>();
            AppHost.visibleTexts(detail.getWindow().getDecorView(), now);
            return now.contains("评论：0") && !now.contains("Lovely boats");
        }, 10000);
    }

    /**
     * Walks up from the view that shows the text to the first ancestor with a click listener,
     * which is the row the menu belongs to. If the text is absent, findText gives null and the
     * loop throws a NullPointerException.
     */
    private static View row(Activity a, String text) {
        View v = AppHost.findText(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View popup(int id) {
        // Idling first lets the popup posted by the previous tap be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.assertTappable(w.getContentView());
        return w.getContentView().findViewById(id);
    }

    /**
     * Taps 确定 in the latest popup, the confirmation that each delete raises before it takes
     * effect.
     */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.assertTappable(w.getContentView());
        AppHost.tap(AppHost.findText(w.getContentView(), "确定"));
    }

    /** The shown reply line ("<from>回复<to> : Thank you"), or null. */
    private static String replyText(Activity a) {
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(a.getWindow().getDecorView(), texts);
        return texts.stream().filter(t -> t.endsWith(" : Thank you") && t.contains("回复")).findFirst().orElse(null);
    }

    private static void shows(Activity a, String... wanted) {
        List<String> texts = new ArrayList<>();
        // The texts are cleared on every poll, so the assertion afterwards and its failure message
        // see only the last snapshot.
        AppHost.waitFor(String.join(", ", wanted), () -> {
            texts.clear();
            AppHost.visibleTexts(a.getWindow().getDecorView(), texts);
            return texts.containsAll(Arrays.asList(wanted));
        }, 10000);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(wanted)));
    }
}

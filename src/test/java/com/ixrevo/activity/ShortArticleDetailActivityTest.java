/*
 * Drives the article detail screen under Robolectric against the server that AppHost sets up. Each
 * test signs in, creates a circle and an article through the model and API classes, and then opens
 * ShortArticleDetailActivity with the space_id and article_id extras. The first test comments and
 * toggles the like, the second uses the author's edit and delete icons, and the third moves to the
 * next article. The shows helper collects the visible texts again on every poll, so its final
 * assertion reports exactly what was on screen.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.SpaceCreateModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** On an article in a circle, add a comment, like and unlike it: the comment is listed and the counts follow. */
@RunWith(RobolectricTestRunner.class)
public class ShortArticleDetailActivityTest {

    @Test
    public void commentAndLikeAreCounted() throws Exception {
        // The server, consent and sign-in come first because the circle and the article below are
        // created as this signed-in user, and the detail screen needs both ids to load.
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13800001618", "secret18");
        long space = new SpaceCreateModel(RuntimeEnvironment.getApplication())
                .creatgSpace("Walkers", Collections.emptyList(), Collections.emptySet()).space_id;
        // saveSpaceArticle returns a JSON string, and article_id is read from it so that the
        // intent points at the article just made.
        long article = new JSONObject(ApiClient.getInstance(RuntimeEnvironment.getApplication())
                .saveSpaceArticle(space, 0, -1, "Harbour", "<p>Boats in the harbour.</p>", "")).getLong("article_id");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShortArticleDetailActivity.class)
                .putExtra("space_id", space).putExtra("article_id", article);
        ShortArticleDetailActivity detail = Robolectric.buildActivity(ShortArticleDetailActivity.class, open).setup().get();
        // A fresh article has no likes and no comments, so both count labels must read 0.
        shows(detail, "点赞：0", "评论：0");

        EditText input = detail.findViewById(R.id.et_comment);
        input.setText("Lovely boats");
        // The comment is sent by the keyboard's Done action rather than by a button; afterwards
        // both the comment text and a comment count of 1 must be visible.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shows(detail, "Lovely boats", "评论：1");

        // The first tap likes and the second unlikes, so the like count goes 0, 1, 0 while the
        // comment count stays at 1.
        AppHost.tap(detail.findViewById(R.id.iv_zan));
        shows(detail, "点赞：1", "评论：1");
        AppHost.tap(detail.findViewById(R.id.iv_zan));
        shows(detail, "点赞：0", "评论：1");
    }

    @Test
    public void authorEditsAndDeletesFromTheDetail() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700064501", "secret01");
        long space = new SpaceCreateModel(RuntimeEnvironment.getApplication())
                .creatgSpace("Rowers", Collections.emptyList(), Collections.emptySet()).space_id;
        long article = new JSONObject(ApiClient.getInstance(RuntimeEnvironment.getApplication())
                .saveSpaceArticle(space, 0, -1, "Regatta", "<p>Oars at dawn.</p>", "")).getLong("article_id");

        ShortArticleDetailActivity detail = Robolectric.buildActivity(ShortArticleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortArticleDetailActivity.class)
                        .putExtra("space_id", space).putExtra("article_id", article)).setup().get();
        // The signed-in user wrote the article, so the edit icon is present, and the editor intent
        // it starts must carry the same article_id.
        AppHost.tap(detail.findViewById(R.id.tv_right1));   // the author's edit icon
        assertEquals(article, AppHost.awaitStarted(ShortArticleEditActivity.class, 5000).getLongExtra("article_id", 0));
        AppHost.tap(detail.findViewById(R.id.tv_right));    // and delete icon, once confirmed
        // Idling the main looper lets the confirmation popup be shown before it is looked up as
        // the latest popup window.
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.tap(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定"));
        // Confirming deletes the article, which finishes the detail screen and leaves 删除成功 as the
        // latest toast.
        AppHost.waitFor("the article deleted", detail::isFinishing, 10000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** 下一篇 loads the circle's other article in place: one comment area stays, the loaded article's. */
    @Test
    public void nextArticleLeavesOneCommentArea() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700064800", "secret00");
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        long space = new SpaceCreateModel(RuntimeEnvironment.getApplication())
                .creatgSpace("Sailors", Collections.emptyList(), Collections.emptySet()).space_id;
        // Two articles are saved and the second one, Tides, is opened, so 下一篇 must load the first
        // one, whose text Sand and wind. is awaited below.
        api.saveSpaceArticle(space, 0, -1, "Dunes", "<p>Sand and wind.</p>", "");
        long newest = new JSONObject(api.saveSpaceArticle(space, 0, -1, "Tides", "<p>Water at dawn.</p>", "")).getLong("article_id");

        ShortArticleDetailActivity detail = Robolectric.buildActivity(ShortArticleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortArticleDetailActivity.class)
                        .putExtra("space_id", space).putExtra("article_id", newest)).setup().get();
        shows(detail, "评论：0");
        AppHost.tap(detail.findViewById(R.id.rl_next));
        AppHost.waitFor("the next article", () -> AppHost.texts(detail.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.startsWith("Sand and wind.")), 10000);
        // Idling after the new text appears lets the comment area swap finish before the child
        // count is read; a count of 1 shows the old area was replaced rather than kept beside the
        // new one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.f_comment)).getChildCount());
    }

    /**
     * Waits until every wanted string is among the visible texts, then asserts it, with the
     * collected texts as the failure message.
     */
    private static void shows(ShortArticleDetailActivity detail, String... wanted) {
        List<String> texts = new ArrayList<>();
        AppHost.waitFor(String.join(", ", wanted), () -> {
            // The list is cleared on each poll so that texts from an earlier layout cannot make
            // containsAll pass.
            texts.clear();
            AppHost.visibleTexts(detail.getWindow().getDecorView(), texts);
            return texts.containsAll(Arrays.asList(wanted));
        }, 10000);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(wanted)));
    }
}

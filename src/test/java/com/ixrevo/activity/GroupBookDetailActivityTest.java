package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;


import com.ixrevo.AppHost;
import com.ixrevo.Utils.AudioPlayer;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.ArticleCount;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.fragment.GroupArticleEditFragment;
import com.ixrevo.model.impl.BookModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** A member writes into the group book, the article waits for review, and the admin's review takes it in; under
 * manual inclusion the admin picks a member's article in and pins it. */
@RunWith(RobolectricTestRunner.class)
public class GroupBookDetailActivityTest {

    @Test
    public void membersArticleWaitsForTheAdminsReviewAndIsTakenIn() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017041", "secret1741");
        AppHost.signIn("13700017042", "secret1742");

        // the admin makes the group book (as CreateEmptyBookActivity does); the member joins by its invite
        String bookId = new BookModle(app).createEmptyBook("1", "", "Our summer", "0", null)[0];
        String invite = new BookModle(app).getBookShelvesByAttrs(bookId).get(0).invite_url;
        AppHost.signInAgain("13700017041", "secret1741");
        assertTrue(new BookModle(app).acceptBookInvite(invite.substring(invite.lastIndexOf('/') + 1), "").isSuccess);

        // the member writes from the book's page
        GroupBookDetailActivity page = open(app, bookId);
        AppHost.waitFor("the book's page", () -> AppHost.findText(page.getWindow().getDecorView(), "Our summer") != null, 10000);
        // the header dates the book: made today
        assertTrue(AppHost.findText(page.getWindow().getDecorView(),
                "创建于" + new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date())) != null);
        AppHost.passGuide(page);
        AppHost.tap(page.findViewById(R.id.tvc_addArticle));
        GroupArticleEditActivity edit = Robolectric.buildActivity(GroupArticleEditActivity.class,
                AppHost.awaitStarted(GroupArticleEditActivity.class, 5000)).setup().get();
        GroupArticleEditFragment editor = (GroupArticleEditFragment) edit.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        View button = editor.getView().findViewById(R.id.btn_addToBook);
        AppHost.waitFor("the editor's book buttons", () -> button.getVisibility() == View.VISIBLE, 10000);
        // what the editor page would report: its title through the bridge, its html through the callback url
        WebView editorPage = editor.getView().findViewById(R.id.editwalkview);
        Object bridge = shadowOf(editorPage).getJavascriptInterface("JSBridge");
        Method event = bridge.getClass().getMethod("bridgeEvent", String.class);
        event.invoke(bridge, "{\"action\":\"callbackTitle\",\"value\":{\"title\":\"Camping\"}}");
        shadowOf(editorPage).getWebViewClient().shouldOverrideUrlLoading(editorPage,
                "re-callback://" + URLEncoder.encode("<p>Tents by the lake.</p>", StandardCharsets.UTF_8));
        AppHost.waitFor("the bridge's title", () -> "Camping".equals(editor.getPageTitle()), 5000);
        AppHost.tap(button);
        AppHost.waitFor("the editor closed after saving", edit::isFinishing, 10000);
        ArticleCount mine = new BookModle(app).getArticleCount(bookId);
        assertEquals(1, mine.myarticles_count);
        assertEquals(0, mine.articles_count);

        // the admin reviews it from the book's page and takes it in
        AppHost.signInAgain("13700017042", "secret1742");
        GroupBookDetailActivity admin = open(app, bookId);
        View review = admin.findViewById(R.id.arl_daishenhe);
        // the page ignores a tab's tap while its list still loads: tapped again until the review tab is the chosen one
        AppHost.waitFor("the review tab chosen", () -> {
            if (review.isShown()) {
                AppHost.tap(review);
            }
            return admin.findViewById(R.id.v_daishenhe).isShown();
        }, 10000);
        View root = admin.getWindow().getDecorView();
        AppHost.tap(GroupBookManagerActivityTest.articleRow(root, "Camping"));
        org.robolectric.android.controller.ActivityController<AuditingActivity> reviewing = Robolectric.buildActivity(
                AuditingActivity.class, AppHost.awaitStarted(AuditingActivity.class, 5000)).setup();
        AuditingActivity audit = reviewing.get();
        AppHost.waitFor("the article under review", () -> audit.findViewById(R.id.all_shenhe).getVisibility() == View.VISIBLE
                && AppHost.findText(audit.getWindow().getDecorView(), "Camping") != null, 10000);
        // a music item in the article tapped twice (the page's clickMedia notices): the screen listens to the player
        // once, the second tap adds no listener
        Object auditPage = shadowOf((WebView) audit.findViewById(R.id.xwalkview)).getJavascriptInterface("JSBridge");
        Method clickMedia = auditPage.getClass().getMethod("bridgeEvent", String.class);
        String music = "{\"action\":\"clickMedia\",\"value\":{\"type\":\"2\",\"media_type\":\"music\",\"key\":\"lake-song\"}}";
        java.lang.reflect.Field listeners = AudioPlayer.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        clickMedia.invoke(auditPage, music);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<?> once = new java.util.ArrayList<>((List<?>) listeners.get(AudioPlayer.getInstance(app)));
        clickMedia.invoke(auditPage, music);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(once, listeners.get(AudioPlayer.getInstance(app)));
        AppHost.tap(audit.findViewById(R.id.all_shenhe));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "通过"));
        AppHost.waitFor("the article taken in", () -> new BookModle(app).getArticleCount(bookId).articles_count == 1, 10000);
        assertEquals(0, new BookModle(app).getArticleCount(bookId).reviews_count);
        // the closed review screen no longer listens to the player
        assertTrue(once.contains(audit.audioListener));
        reviewing.pause().stop().destroy();
        assertFalse(((List<?>) listeners.get(AudioPlayer.getInstance(app))).contains(audit.audioListener));
    }

    /** The admin's invite goes out by SMS; the friend opens its link in the app's web page and joins by its button. */
    @Test
    public void friendJoinsByTheInviteLinksPage() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017241", "secret1721");
        AppHost.signIn("13700017242", "secret1722");
        String bookId = new BookModle(app).createEmptyBook("1", "", "Road trip", "0", null)[0];

        GroupBookDetailActivity page = open(app, bookId);
        AppHost.waitFor("the book's page", () -> AppHost.findText(page.getWindow().getDecorView(), "Road trip") != null, 10000);
        AppHost.passGuide(page);
        AppHost.tap(page.findViewById(R.id.tvc_invite));
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class,
                AppHost.awaitStarted(InviteFriendActivity.class, 5000)).setup().get();
        AppHost.waitFor("the invite loaded", () -> invite.shareWindow != null, 10000);
        AppHost.tap(invite.findViewById(R.id.arl_msg));
        String sms = shadowOf(app).getNextStartedActivity().getStringExtra("sms_body");
        String link = sms.substring(sms.indexOf("http"));

        // the friend opens the link in the app's web page; its button calls the bridge with the cipher it shows
        AppHost.signInAgain("13700017241", "secret1721");
        assertTrue(new BookModle(app).getBookShelvesByAttrs(bookId).isEmpty());
        String html;
        try (java.io.InputStream in = new java.net.URL(link).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("Road trip"));
        String cipher = html.replaceAll("(?s).*noticeToApp\\('inviteBookId','([^']+)'\\).*", "$1");
        WebAppActivity web = Robolectric.buildActivity(WebAppActivity.class,
                new Intent(app, WebAppActivity.class).putExtra("url", link)).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        Object bridge = shadowOf(view).getJavascriptInterface("JsBridge");
        bridge.getClass().getMethod("noticeToApp", String.class, String.class).invoke(bridge, "inviteBookId", cipher);
        assertEquals(bookId, AppHost.awaitStarted(GroupBookDetailActivity.class, 10000).getStringExtra("book_id"));
        assertEquals("0", new BookModle(app).getBookShelvesByAttrs(bookId).get(0).role);
    }

    /** Under manual inclusion a member's article is offered to the book: the admin takes it in by 设置 → 选择收录的文章 → 添加,
     * and pins it from its row's 更多. */
    @Test
    public void adminTakesAnOfferedArticleInByThePickerAndPinsIt() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017341", "secret1731");
        AppHost.signIn("13700017342", "secret1732");
        String bookId = new BookModle(app).createEmptyBook("1", "", "Harvest", "0", null)[0];
        // manual inclusion, set from the admin's other client
        assertTrue(new BookModle(app).setIncludeMode(bookId, 1).isSuccess);
        String invite = new BookModle(app).getBookShelvesByAttrs(bookId).get(0).invite_url;
        // the member joins and sends an article to the book from another client
        AppHost.signInAgain("13700017341", "secret1731");
        assertTrue(new BookModle(app).acceptBookInvite(invite.substring(invite.lastIndexOf('/') + 1), "").isSuccess);
        assertTrue(new BookModle(app).saveArticle(bookId, "", "", "1", "", "", "", "", "", "Apples", "", "<p>Red and ripe.</p>", "", "0", null, "").isSuccess);

        AppHost.signInAgain("13700017342", "secret1732");
        GroupBookDetailActivity page = open(app, bookId);
        View root = page.getWindow().getDecorView();
        AppHost.waitFor("the offered article", () -> AppHost.texts(root).containsAll(List.of("Apples", "待收录", "文章(0)")), 10000);
        AppHost.passGuide(page);
        AppHost.tap(GroupBookManagerActivityTest.settings(page).findViewById(R.id.all_selectArticle));
        SelectArticleToPrivateBookActivity picker = Robolectric.buildActivity(SelectArticleToPrivateBookActivity.class,
                AppHost.awaitStarted(SelectArticleToPrivateBookActivity.class, 5000)).setup().get();
        AppHost.waitFor("the articles to pick from", () -> AppHost.findText(picker.getWindow().getDecorView(), "Apples") != null, 10000);
        AppHost.tap(picker.findViewById(R.id.iv_select));
        AppHost.tap(picker.findViewById(R.id.btn_addToBook));
        AppHost.waitFor("the picker closed", picker::isFinishing, 10000);
        assertEquals(1, new BookModle(app).getArticleCount(bookId).articles_count);
        AppHost.waitFor("the page showing it taken in", () -> AppHost.texts(root).contains("文章(1)") && !AppHost.texts(root).contains("待收录"), 10000);

        // its row's 更多 → 置顶文章: the server keeps the pin and the row shows its mark
        AppHost.tap(page.findViewById(R.id.tvc_del));
        View more = shadowOf(app).getLatestPopupWindow().getContentView();
        AppHost.assertTappable(more);
        AppHost.tap(AppHost.findText(more, "置顶文章"));
        AppHost.waitFor("the pin mark", () -> page.findViewById(R.id.iv_top_zhiding).isShown(), 10000);
        List<Article> shown = (List<Article>) new BookModle(app).getArticles(bookId, "4", "10", "")[1];
        assertEquals("1", shown.get(0).stickied);
    }

    /** Two articles, one pinned: the other's 更多 → 删除文章 → 确定 takes that one off the page and off the server, and the
     * pinned one stays listed. */
    @Test
    public void adminDeletesTheUnpinnedArticleAndThePinnedOneStays() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017351", "secret1735");
        BookModle model = new BookModle(app);
        String bookId = model.createEmptyBook("1", "", "Orchard", "0", null)[0];
        // written, and the older pinned, from the admin's other client
        assertTrue(model.saveArticle(bookId, "", "", "1", "", "", "", "", "", "Apples", "", "<p>Red and ripe.</p>", "", "0", null, "").isSuccess);
        assertTrue(model.saveArticle(bookId, "", "", "1", "", "", "", "", "", "Pears", "", "<p>Still hard.</p>", "", "0", null, "").isSuccess);
        Article apples = ((List<Article>) model.getArticles(bookId, "4", "10", "")[1]).get(1);
        assertTrue(model.stickBookArticle(bookId, apples.type, apples.user_id, apples.article_id, "1"));

        GroupBookDetailActivity page = GroupBookManagerActivityTest.open(app, bookId, "Orchard");
        View root = page.getWindow().getDecorView();
        AppHost.waitFor("both articles", () -> AppHost.texts(root).containsAll(List.of("Apples", "Pears")), 10000);
        View row = GroupBookManagerActivityTest.articleRow(root, "Pears");
        AppHost.tap(row.findViewById(R.id.tvc_del));
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "删除文章"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        AppHost.waitFor("Pears gone and Apples still listed", () -> AppHost.loadsDone()
                && !AppHost.texts(root).contains("Pears") && AppHost.texts(root).contains("Apples"), 10000);
        assertEquals(1, model.getArticleCount(bookId).articles_count);
    }

    /** An article's 评论 and 赞 (AuditingActivity) reach it: the comment is listed under it, the like counted and taken back. */
    @Test
    public void articlesCommentAndLikeReachIt() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700064502", "secret6402");
        String bookId = new BookModle(app).createEmptyBook("1", "", "Harvest", "0", null)[0];
        assertTrue(new BookModle(app).saveArticle(bookId, "", "", "1", "", "", "", "", "", "Plums", "", "<p>Dark.</p>", "", "0", null, "")
                .isSuccess);
        View page = GroupBookManagerActivityTest.open(app, bookId, "Harvest").getWindow().getDecorView();
        AppHost.tap(GroupBookManagerActivityTest.articleRow(page, "Plums"));
        AuditingActivity article = Robolectric.buildActivity(AuditingActivity.class,
                AppHost.awaitStarted(AuditingActivity.class, 5000)).setup().get();
        View root = article.getWindow().getDecorView();
        AppHost.tap(article.findViewById(R.id.all_comment));
        View reply = shadowOf(app).getLatestPopupWindow().getContentView();
        ((android.widget.EditText) reply.findViewById(R.id.et_reply)).setText("Sweet ones");
        AppHost.tap(reply.findViewById(R.id.tvc_send));
        AppHost.waitFor("the comment listed", () -> AppHost.findText(root, "Sweet ones") != null, 10000);
        AppHost.tap(article.findViewById(R.id.all_zan));
        AppHost.waitFor("the like counted", () -> AppHost.findText(root, "赞(1)") != null, 10000);
        AppHost.tap(article.findViewById(R.id.all_zan));
        AppHost.waitFor("the like taken back", () -> AppHost.findText(root, "赞(0)") != null, 10000);
    }

    /** A member's article taken in is part of the book: its page count counts it (two pages), its page shows it and 印刷 goes on to
     * the cart. */
    @Test
    public void membersArticleTakenInCountsForPrinting() throws Exception {
        String bookId = GroupBookManagerActivityTest.bookWithAMember("13700065801", "13700065802", "Lake days");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new BookModle(app).saveArticle(bookId, "", "", "1", "", "", "", "", "", "Swims", "", "<p>Cold water.</p>", "", "0", null, "")
                .isSuccess);
        // the admin turns review off: the article waiting goes in
        AppHost.signInAgain("13700065801", "secret6431");
        assertTrue(new BookModle(app).setBookAudit(bookId, "0"));
        assertEquals(2, new BookModle(app).getBookShelvesByAttrs(bookId).get(0).getPage_count());
        assertTrue(BookCropRotateEditImageActivityTest.page(bookId).contains("Cold water."));

        GroupBookDetailActivity page = GroupBookManagerActivityTest.open(app, bookId, "Lake days");
        AppHost.tap(page.findViewById(R.id.ib_print));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始下单"));
        LomoCardSinglePagePreviewActivityTest.confirmOrderPreview();
        Intent cart = AppHost.awaitStarted(ShoppingCartActivity.class, 5000);
        assertEquals(2, ((BookShelf) cart.getParcelableArrayListExtra("booksInfo").get(0)).getPage_count());
    }

    private static GroupBookDetailActivity open(Application app, String bookId) {
        return Robolectric.buildActivity(GroupBookDetailActivity.class,
                new Intent(app, GroupBookDetailActivity.class).putExtra("book_id", bookId)).setup().get();
    }
}

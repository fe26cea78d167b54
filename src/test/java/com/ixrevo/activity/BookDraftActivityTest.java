package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import app.config.Config;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.BookEditMenu;
import com.ixrevo.bean.DraftArticle;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.SaveArticleResult;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.model.impl.BookModle;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** A group book's draft box, opened from its editor's menu, lists the admin's drafts from the server; one is
 * deleted, then the box is emptied, each kept on the server. The book's drafts kept on the phone open from the
 * editor's unsaved button and are deleted from the phone. */
@RunWith(RobolectricTestRunner.class)
public class BookDraftActivityTest {

    /** The drafts the server holds for the signed-in user in the book (the app's own list call). */
    private static List<DraftArticle> drafts(Application app, String bookId) {
        return new BookModle(app).getDraftArticles(bookId, "10", "");
    }

    /** The editor of the group book (as its page's edit button opens it), its page ready. */
    private static BookTwoEditActivity openEditor(Application app, String bookId) throws Exception {
        return openEditor(app, bookId, "1");
    }

    /** The editor of the group book, its page reporting the user's role in it ("1" the admin, "0" a member). */
    private static BookTwoEditActivity openEditor(Application app, String bookId, String role) throws Exception {
        Intent open = new Intent(app, BookTwoEditActivity.class).putExtra("id", Long.valueOf(bookId)).putExtra("edit", true)
                .putExtra("url", Config.wwwUrl + "/book/contents/" + bookId);
        BookTwoEditActivity editor = Robolectric.buildActivity(BookTwoEditActivity.class, open).setup().get();
        WebView web = editor.findViewById(R.id.wv_import);
        Object bridge = shadowOf(web).getJavascriptInterface("JsBridge");
        Method notice = bridge.getClass().getMethod("noticeToApp", String.class, String.class);
        notice.setAccessible(true);
        // the page's notices: a group book ("1") and the user's role in it
        notice.invoke(bridge, "book_attr", "{\"book_id\":" + bookId + ",\"title\":\"夏天\",\"type\":\"1\",\"role\":\"" + role + "\","
                + "\"edit_state\":\"1\",\"size_id\":\"1\",\"size_verified\":\"1\"}");
        notice.invoke(bridge, "ready", bookId + ",1");
        notice.invoke(bridge, "loadComplete", "");
        AppHost.waitFor("the page ready", () -> editor.findViewById(R.id.tv_right1).getVisibility() == View.VISIBLE, 5000);
        // a new user's first visit: the editor's guide, tapped away
        AppHost.passGuide(editor);
        return editor;
    }

    /** The editor's menu entry 草稿箱 opens the book's draft box. */
    private static BookDraftActivity openDrafts(Application app, String bookId) throws Exception {
        BookTwoEditActivity editor = openEditor(app, bookId);
        AppHost.tap(editor.findViewById(R.id.tv_right1));
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("草稿箱".equals(((BookEditMenu) menu.getAdapter().getItem(i)).text)) {
                // the entry's row, scrolled to, is tapped as a finger does (the list takes the tap)
                menu.setSelection(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                View entry = menu.getChildAt(i - menu.getFirstVisiblePosition());
                AppHost.tap(entry);
            }
        }
        Intent box = AppHost.awaitStarted(BookDraftActivity.class, 5000);
        assertEquals(bookId, box.getStringExtra("book_id"));
        return Robolectric.buildActivity(BookDraftActivity.class, box).setup().get();
    }

    @Test
    public void aDraftIsDeletedThenTheBoxEmptied() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700030311", "secret0311");
        String me = String.valueOf(server.users.find("13700030311").id);
        // the group book, and two drafts saved into it (as its article editor's "save as draft" does)
        String bookId = new BookModle(app).createEmptyBook("1", "", "夏天", "0", null)[0];
        for (String title : new String[]{"湖边", "山顶"}) {
            assertTrue(new BookModle(app).saveArticle(bookId, "1", "", "", "1", "0", "", "", "1", title,
                    String.valueOf(System.currentTimeMillis() / 1000), "<p>" + title + "的傍晚</p>", "", "0", null, me).isSuccess);
        }

        // newest first: the last saved at the top, with the start of its text
        BookDraftActivity box = openDrafts(app, bookId);
        View root = box.getWindow().getDecorView();
        AppHost.waitFor("the drafts", () -> AppHost.findText(root, "山顶") != null, 10000);
        assertTrue(AppHost.findText(root, "山顶的傍晚") != null);

        // it is deleted from its row, after the confirmation; the other takes its place
        View row = AppHost.findText(root, "山顶");
        while (row.findViewById(R.id.tv_del) == null) {
            row = (View) row.getParent();
        }
        AppHost.tap(row.findViewById(R.id.tv_del));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        AppHost.waitFor("the draft gone", () -> AppHost.findText(root, "山顶") == null && AppHost.findText(root, "湖边") != null, 10000);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, drafts(app, bookId).size());
        assertEquals("湖边", drafts(app, bookId).get(0).title);

        // the title bar's 清空 empties the box
        AppHost.tap(box.findViewById(R.id.tv_right));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        AppHost.waitFor("the box emptied", () -> AppHost.findText(root, "湖边") == null, 10000);
        assertEquals("清空成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(drafts(app, bookId).isEmpty());

        // an empty box is not emptied again: no confirmation, no request (counted among the draft box's own: the
        // server's log is shared with whatever else is still loading)
        long asked = server.requests().stream().filter(r -> r.contains("/book/draft/")).count();
        AppHost.tap(box.findViewById(R.id.tv_right));
        assertEquals("暂无可清空的草稿", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requests().stream().filter(r -> r.contains("/book/draft/")).count());
    }

    @Test
    public void draftsKeptOnThePhoneAreListedFromTheEditorAndOneDeleted() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700030321", "secret0321");
        String bookId = new BookModle(app).createEmptyBook("1", "", "秋天", "0", null)[0];
        // two articles of the book kept only in the app's database (local ids, below zero)
        for (String title : new String[]{"落叶", "初霜"}) {
            Article local = new Article();
            local.book_id = bookId;
            local.user_id = String.valueOf(server.users.find("13700030321").id);
            local.title = title;
            local.content = "<p>院子里的" + title + "</p>";
            local.date = String.valueOf(System.currentTimeMillis() / 1000);
            new ArticleDataModel(app).onArticle(local);
        }
        AppHost.waitFor("the local drafts stored", () -> new ArticleDataModel(app).getOtherArticles(bookId).size() == 2, 5000);

        // the editor offers the phone's drafts; they list under 本地文章
        View root = openLocalDrafts(app, bookId);
        AppHost.waitFor("the local drafts", () -> AppHost.texts(root).contains("落叶"), 10000);

        // one deleted from its row's menu, after the confirmation: gone from the screen and the phone
        deleteFromItsRowsMenu(app, root, "落叶");
        AppHost.waitFor("the draft gone", () -> !AppHost.texts(root).contains("落叶"), 10000);
        // the other stays listed, and is all the phone keeps
        AppHost.waitFor("the other draft", () -> AppHost.texts(root).contains("初霜"), 5000);
        assertEquals("初霜", new ArticleDataModel(app).getOtherArticles(bookId).get(0).title);
        assertEquals(1, new ArticleDataModel(app).getOtherArticles(bookId).size());
    }

    /** The phone keeps a draft and the unsent edit of one of the book's articles: the edit deleted from its row's menu,
     * the server's copy takes that row and the draft above it stays listed. */
    @Test
    public void anEditKeptOnThePhoneIsDeletedAndTheServersCopyTakesItsRow() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700066940", "secret6940");
        String me = String.valueOf(server.users.find("13700066940").id);
        String bookId = new BookModle(app).createEmptyBook("1", "", "冬天", "0", null)[0];
        String date = String.valueOf(System.currentTimeMillis() / 1000);
        // an article the user put in the book, on the server
        RequestStatus<SaveArticleResult> saved = new BookModle(app).saveArticle(bookId, "1", "", "1", "0", "0", "", "", "1",
                "初雪", date, "<p>窗外的初雪</p>", "", "0", null, me);
        assertTrue(saved.isSuccess);
        // kept on the phone: a draft, then that article edited and not yet sent
        Article draft = new Article();
        draft.book_id = bookId;
        draft.user_id = me;
        draft.title = "落叶";
        draft.content = "<p>院子里的落叶</p>";
        draft.date = date;
        new ArticleDataModel(app).onArticle(draft);
        AppHost.waitFor("the draft stored", () -> new ArticleDataModel(app).getOtherArticles(bookId).size() == 1, 5000);
        Article edit = new Article();
        edit.article_id = saved.t.content_id;
        edit.book_id = bookId;
        edit.user_id = me;
        edit.type = "1";
        edit.title = "初雪后";
        edit.content = "<p>窗外的初雪化了</p>";
        edit.date = date;
        edit.change = "true";
        new ArticleDataModel(app).onArticle(edit);
        AppHost.waitFor("the edit stored", () -> new ArticleDataModel(app).getOtherArticles(bookId).size() == 2, 5000);

        View root = openLocalDrafts(app, bookId);
        AppHost.waitFor("the draft and the edit", () -> AppHost.texts(root).contains("落叶") && AppHost.texts(root).contains("初雪后"), 10000);

        // the edit deleted from its row's menu, after the confirmation
        deleteFromItsRowsMenu(app, root, "初雪后");
        // the server's copy in the edit's row; the draft still listed
        AppHost.waitFor("the server's copy", () -> AppHost.texts(root).contains("初雪") && !AppHost.texts(root).contains("初雪后")
                && AppHost.loadsDone(), 10000);
        List<String> texts = AppHost.texts(root);
        assertTrue(texts.toString(), texts.contains("落叶"));
        assertEquals(texts.toString(), 1, texts.stream().filter("初雪"::equals).count());
    }

    /** A member long-presses a picture of their own article on the group book's page (the page's JSON notice): the
     * picture panel opens, with no refusal. */
    @Test
    public void aMembersLongPressOnTheirOwnPictureOpensThePicturePanel() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        String bookId = GroupBookManagerActivityTest.bookWithAMember("13700067080", "13700067081", "合写的秋天");
        String me = String.valueOf(server.users.find("13700067081").id);
        RequestStatus<SaveArticleResult> saved = new BookModle(app).saveArticle(bookId, "1", "", "1", "0", "0", "", "", "1",
                "枫叶", String.valueOf(System.currentTimeMillis() / 1000), "<p>山上的枫叶</p><p><img src=\"maple.jpg\"></p>",
                "", "0", null, me);
        assertTrue(saved.isSuccess);
        BookTwoEditActivity editor = openEditor(app, bookId, "0");

        Object bridge = shadowOf((WebView) editor.findViewById(R.id.wv_import)).getJavascriptInterface("JsBridge");
        ShadowToast.reset();
        bridge.getClass().getMethod("noticeJsonToApp", String.class).invoke(bridge, "{\"action\":\"long_touch_img\",\"value\":{"
                + "\"content_id\":\"" + saved.t.content_id + "\",\"group_id\":\"1\",\"image_id\":\"1\",\"image_w\":400,"
                + "\"image_h\":300,\"img_length\":\"1\",\"group_list_id\":\"1\",\"user_id\":\"" + me + "\"}}");
        AppHost.waitFor("the picture panel", () -> editor.findViewById(R.id.arl_image_edit).getVisibility() == View.VISIBLE
                || ShadowToast.getLatestToast() != null, 5000);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.arl_image_edit).getVisibility());
    }

    /** Deletes the listed article titled so from its row's menu, after the confirmation. */
    private static void deleteFromItsRowsMenu(Application app, View root, String title) {
        View row = AppHost.findText(root, title);
        while (row.findViewById(R.id.tvc_del) == null) {
            row = (View) row.getParent();
        }
        AppHost.tap(row.findViewById(R.id.tvc_del));
        View[] button = new View[1];
        AppHost.waitFor("the row's menu", () -> (button[0] = shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_del_artilce)) != null, 5000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(button[0]);
        AppHost.waitFor("the confirmation", () -> (button[0] = AppHost.findText(
                shadowOf(app).getLatestPopupWindow().getContentView(), "确定")) != null, 5000);
        AppHost.tap(button[0]);
    }

    /** Opens the book's editor and, by its unsaved button, the list of the phone's drafts; returns that list's window. */
    private static View openLocalDrafts(Application app, String bookId) throws Exception {
        BookTwoEditActivity editor = openEditor(app, bookId);
        View unsaved = editor.findViewById(R.id.tvc_unsave);
        AppHost.waitFor("the unsaved button", () -> unsaved.getVisibility() == View.VISIBLE, 5000);
        AppHost.tap(unsaved);
        LocalDraftActivity list = Robolectric.buildActivity(LocalDraftActivity.class,
                AppHost.awaitStarted(LocalDraftActivity.class, 5000)).setup().get();
        return list.getWindow().getDecorView();
    }
}

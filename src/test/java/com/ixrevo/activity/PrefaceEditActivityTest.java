package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.fragment.GroupArticleEditFragment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;
import stub.server.Store;

/** Preface: a preface is written in a template and kept as the book's first page; the page editor changes its template. */
@RunWith(RobolectricTestRunner.class)
public class PrefaceEditActivityTest {

    @Test
    public void prefaceIsWrittenThenRetemplatedFromTheEditor() throws Exception {
        AppHost.server();
        Store.Book book = album("13700030601");

        // the template screen, for a book without a preface, picks the template and hands on to the preface screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTemplateActivity.class);
        intent.putExtra("book_id", String.valueOf(book.id));
        intent.putExtra("templateType", "image_preface");
        pickTemplate(intent, 0);
        PrefaceEditPage page = new PrefaceEditPage(AppHost.awaitStarted(PrefaceEditActivity.class, 5000));
        page.writes("写在前面", "<p>给家人的一本书</p>");
        page.save();
        AppHost.waitFor("the preface saved", page.screen::isFinishing, 10000);

        // the server keeps it as the first page, in the template chosen; the editor opens on it
        String html = book.pages.get(0).get("page_content").getAsString();
        assertTrue(html, html.contains("tpl-401") && html.contains("写在前面") && html.contains("<p>给家人的一本书</p>"));
        assertEquals(4, book.pages.size());
        BookStyleSelfEditActivity editor = openEditor(book);
        assertEquals(html, editor.currentPage.page_content);

        // on the preface page the template action's "continue" (TemplateAction.showReplaceWarning) opens the
        // template screen for it; another template is saved for the same preface and the editor shows it
        editor.notifyAction(27, 5);
        pickTemplate(AppHost.awaitStarted(SelectTemplateActivity.class, 5000), 1);
        String retemplated = html.replace("tpl-401", "tpl-402").replace("/res/category/1.png", "/res/category/2.png");
        AppHost.waitFor("the new template kept", () -> retemplated.equals(book.pages.get(0).get("page_content").getAsString()), 10000);
        AppHost.waitFor("the new template shown", () -> retemplated.equals(editor.currentPage.page_content), 10000);
        assertEquals(4, book.pages.size());
    }

    /** The template screen: its templates listed, the one at the position chosen and saved. */
    private static void pickTemplate(Intent intent, int position) {
        SelectTemplateActivity templates = Robolectric.buildActivity(SelectTemplateActivity.class, intent).setup().get();
        RecyclerView list = templates.findViewById(R.id.hlv_list);
        AppHost.waitFor("the preface templates", () -> list.getChildCount() == 2, 10000);
        AppHost.tap(list.getChildAt(position).findViewById(R.id.iv_thumb));
        shadowOf(Looper.getMainLooper()).idle();   // the buttons take one click a frame
        AppHost.tap(templates.findViewById(R.id.iv_save));
    }

    /** An empty preface is not sent: the screen asks for the text and the book keeps its pages. */
    @Test
    public void emptyPrefaceIsNotSaved() throws Exception {
        AppHost.server();
        Store.Book book = album("13700030602");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrefaceEditActivity.class);
        intent.putExtra("book_id", String.valueOf(book.id));
        intent.putExtra("template_id", "401");   // as the template screen hands it on
        PrefaceEditPage page = new PrefaceEditPage(intent);
        page.save();
        assertEquals("请输入内容", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(book.pages.stream().noneMatch(p -> p.has("content_id")));
    }

    /** The preface screen with its editor loaded; writes as the editor page would report. */
    private static final class PrefaceEditPage {
        final PrefaceEditActivity screen;
        final GroupArticleEditFragment editor;

        PrefaceEditPage(Intent intent) {
            screen = Robolectric.buildActivity(PrefaceEditActivity.class, intent).setup().get();
            editor = (GroupArticleEditFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_container);
            AppHost.waitFor("the editor", () -> editor.getView() != null, 5000);
        }

        /** The screen's own save button (the editor inside has one of the same id). */
        void save() {
            ViewGroup root = (ViewGroup) screen.findViewById(R.id.content_container).getParent();
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i).getId() == R.id.ib_save) {
                    AppHost.tap(root.getChildAt(i));
                }
            }
        }

        void writes(String title, String html) throws Exception {
            WebView web = editor.getView().findViewById(R.id.editwalkview);
            Object bridge = shadowOf(web).getJavascriptInterface("JSBridge");
            bridge.getClass().getMethod("bridgeEvent", String.class).invoke(bridge,
                    "{\"action\":\"callbackTitle\",\"value\":{\"title\":\"" + title + "\"}}");
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "re-callback://" + URLEncoder.encode(html, StandardCharsets.UTF_8));
            AppHost.waitFor("the title", () -> title.equals(editor.getArticleTitle()), 5000);
        }
    }

    /** A photo album of three pictures, made as the catalogue makes it. */
    static Store.Book album(String phone) throws Exception {
        AppServer server = AppHost.server();
        return server.store.books.get(Long.parseLong(BookStyleSelfEditActivityTest.withThreePictures(server, phone, 2)[0]));   // 照片书
    }


    /** The page editor on the book, its pages loaded once the web editor has started. */
    static BookStyleSelfEditActivity openEditor(Store.Book book) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookStyleSelfEditActivity.class);
        intent.putExtra("book_id", String.valueOf(book.id));
        intent.putExtra("content_type", "12");
        return BookStyleSelfEditActivityTest.openEditor(intent);
    }
}

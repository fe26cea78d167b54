package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import app.config.Config;

import com.google.gson.JsonObject;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;
import stub.server.Store;

/** A picture of an article book, long-pressed on the book's page, is rotated, uploaded and kept in its group. */
@RunWith(RobolectricTestRunner.class)
public class BookCropRotateEditImageActivityTest {

    /** A book's page as the server serves it (what the editor's WebView shows). */
    static String page(String bookId) throws Exception {
        try (InputStream in = new URL(Config.wwwUrl + "/book/new_contents/" + bookId).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** An article book open in the editor, its page loaded, and the bridge the page calls. */
    static final class Opened {
        Store.Book book;
        long article;
        BookTwoEditNewActivity editor;
        WebView web;
        Object bridge;

        /** The book's page as the server serves it (what the editor's WebView shows). */
        String page() throws Exception {
            return BookCropRotateEditImageActivityTest.page(String.valueOf(book.id));
        }

        /** What the page's script reports of a long press on a picture of a group. */
        JsonObject press(JsonObject group, int image) {
            JsonObject img = group.getAsJsonArray("images").get(image).getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty("content_id", String.valueOf(article));
            v.addProperty("group_id", group.get("group_id").getAsString());
            v.addProperty("image_id", img.get("image_id").getAsString());
            v.addProperty("image_w", img.getAsJsonObject("pos").get("width").getAsInt());
            v.addProperty("image_h", img.getAsJsonObject("pos").get("height").getAsInt());
            v.addProperty("img_length", String.valueOf(group.getAsJsonArray("images").size()));
            v.addProperty("group_list_id", group.get("group_id").getAsString());
            v.addProperty("single_img_url", img.get("url").getAsString());
            return v;
        }

        /** The page's long press, as it calls the bridge; the editor's picture panel opens. */
        void longPress(JsonObject press) throws Exception {
            JsonObject notice = new JsonObject();
            notice.addProperty("action", "long_touch_img");
            notice.add("value", press);
            bridge.getClass().getMethod("noticeJsonToApp", String.class).invoke(bridge, notice.toString());
            AppHost.waitFor("the picture panel", () -> editor.findViewById(R.id.arl_image_edit).getVisibility() == View.VISIBLE, 5000);
        }
    }

    /** A picture file on the server's file host: its URL. */
    static String picture(AppServer server, String name, int w, int h) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        server.store.files.put("/res/book/" + name, os.toByteArray());
        server.store.fileTypes.put("/res/book/" + name, "image/jpeg");
        return server.store.fileUrl("/res/book/" + name);
    }

    /** Signs in, makes an article book of one article of that content and opens it in the editor, its page loaded. */
    static Opened open(AppServer server, String phone, String content) throws Exception {
        AppHost.consentAccepted();
        AppHost.signIn(phone, "secret04");
        long me = server.users.find(phone).id;
        Opened o = new Opened();
        o.book = server.store.newBook(me);
        o.book.title = "湖边";
        o.book.type = "article";
        o.book.sizeId = "1";
        Store.Article a = server.store.newArticle(me);
        a.title = "湖边";
        a.content = content;
        o.article = a.id;
        o.book.articleIds.add(a.id);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookTwoEditNewActivity.class).putExtra("id", o.book.id)
                .putExtra("edit", true).putExtra("url", Config.wwwUrl + "/book/new_contents/" + o.book.id);
        o.editor = Robolectric.buildActivity(BookTwoEditNewActivity.class, open).setup().get();
        o.web = o.editor.findViewById(R.id.wv_import);
        o.page();
        o.bridge = shadowOf(o.web).getJavascriptInterface("JsBridge");
        Method notice = o.bridge.getClass().getMethod("noticeToApp", String.class, String.class);
        notice.invoke(o.bridge, "book_attr", "{\"book_id\":" + o.book.id + ",\"title\":\"湖边\",\"type\":\"article\",\"size_id\":\"1\","
                + "\"size_verified\":\"1\",\"role\":\"1\",\"size_info\":{\"width\":530,\"height\":750,\"content_width\":450,\"content_height\":640}}");
        notice.invoke(o.bridge, "ready", o.book.id + ",1");
        notice.invoke(o.bridge, "loadComplete", "");
        AppHost.waitFor("the page ready", () -> o.editor.findViewById(R.id.tv_right1).getVisibility() == View.VISIBLE, 5000);
        // a new user's first visit: the editor's guide, tapped away
        AppHost.passGuide(o.editor);
        return o;
    }

    @Test
    public void aRotatedPictureIsUploadedAndKeptInTheBook() throws Exception {
        AppServer server = AppHost.server();
        String url = picture(server, "lake.jpg", 800, 600);
        Opened o = open(server, "13700030401", "<p>湖边</p><p><img src=\"" + url + "\" width=\"800\" height=\"600\"></p>");
        JsonObject group = o.book.imageGroups.get(String.valueOf(o.article)).get(0);
        JsonObject img = group.getAsJsonArray("images").get(0).getAsJsonObject();

        // the page's long press, then the panel's single-picture edit
        o.longPress(o.press(group, 0));
        AppHost.tap(o.editor.findViewById(R.id.tvc_image_single));
        BookCropRotateEditImageActivity edit = Robolectric.buildActivity(BookCropRotateEditImageActivity.class,
                AppHost.awaitStarted(BookCropRotateEditImageActivity.class, 5000)).setup().get();
        AppHost.waitFor("the picture downloaded", () -> edit.resetBitmap != null, 10000);

        // saving before a confirm is refused without a request
        int asked = server.requests().size();
        AppHost.tap(edit.saveView);
        assertEquals(asked, server.requests().size());

        // rotated right (after a turn and 还原), confirmed, saved: uploaded, and the group's picture replaced by it
        AppHost.tap(edit.rotateButton);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(edit.rotateRightView); AppHost.tap(edit.resetButton);
        AppHost.tap(edit.rotateRightView);
        AppHost.tap(edit.confirmButton);
        AppHost.tap(edit.saveView);
        AppHost.waitFor("the rotated picture saved", edit::isFinishing, 15000);
        String rotated = img.get("url").getAsString();
        assertNotEquals(url, rotated);
        assertTrue(server.store.files.containsKey(new URL(rotated).getPath()));
        assertEquals(600, img.get("width").getAsInt());
        assertEquals(800, img.get("height").getAsInt());

        // the editor turns the book to the article's page, which shows the new picture
        AppHost.waitFor("the page reloaded", () -> ("toReload(" + o.book.id + ",1)").equals(shadowOf(o.web).getLastEvaluatedJavascript()), 5000);
        assertTrue(o.page().contains(rotated));
    }
}

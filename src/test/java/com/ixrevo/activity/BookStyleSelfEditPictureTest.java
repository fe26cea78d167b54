package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.GalleryConfig;
import cn.finalteam.galleryfinal.MediaPickerActivity;
import cn.finalteam.galleryfinal.MediaPickerTest;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.android.R;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;
import com.landenix.framework.util.Handler_System;
import com.ixrevo.Utils.Logger;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.myView.ScaleImageView;
import org.robolectric.shadows.ShadowLog;
import androidx.fragment.app.Fragment;
import android.graphics.RectF;

/** Pictures: a picture on a page is replaced from the element panel; the new one is uploaded and saved with the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditPersonalInformationActivityTest.TypedBitmapFactory.class)
public class BookStyleSelfEditPictureTest {

    @Test
    public void pictureOnAPageIsReplacedAndUploaded() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        Store.Book book = PrefaceEditActivityTest.album("13700030621");
        BookStyleSelfEditActivity editor = PrefaceEditActivityTest.openEditor(book);
        ShadowWebView web = shadowOf(editor.xv_edit);
        String old = book.pics.get(0).get("url").getAsString();

        // the web editor shows the page, then reports its elements: its picture, which may be replaced (128);
        // a tap on it (the web editor's click) opens the element panel, whose replace button opens the picker
        replaceOnPanel(editor, old, 128);
        MediaPickerTest.MediaStoreProvider media = pickOne(app, "sea.jpg");

        // the editor keeps the page as shown (its undo step); the picture, uploaded, goes to the page in the web editor
        showing(web, book.pages.get(0).get("page_content").getAsString());
        AppHost.waitFor("the picture replaced", () -> editor.cbv_frame.getCurrentSelfEditParam().isUpdatePic
                && String.valueOf(web.getLastEvaluatedJavascript()).contains("getStyle('b1'"), 15000);
        String temp = editor.cbv_frame.getCurrentSelfEditParam().url;   // shown at once, before the upload is known

        // a touch on the page's background ends the picture's selection; the save reads the page back as the web
        // editor shows it; the server keeps it with the uploaded picture
        editor.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(editor.findViewById(R.id.tvc_right));
        showing(web, "<div class=\"page\"><img src=\"" + temp + "\"></div>");
        AppHost.waitFor("the page saved", () -> !book.pages.get(0).get("page_content").getAsString().contains(old), 15000);
        java.util.regex.Matcher src = java.util.regex.Pattern.compile("src=\"([^\"]+)\"").matcher(book.pages.get(0).get("page_content").getAsString());
        assertTrue(src.find());
        assertNotNull(src.group(1), server.store.files.get(new java.net.URL(src.group(1)).getPath()));
        media.shutdown();
    }

    /** Pictures in batch: pictures picked with the batch button are uploaded and added as new pages; the editor goes to the first. */
    @Test
    public void picturesAddedInBatchBecomeNewPages() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        Store.Book book = PrefaceEditActivityTest.album("13700030623");
        BookStyleSelfEditActivity editor = PrefaceEditActivityTest.openEditor(book);
        ShadowWebView web = shadowOf(editor.xv_edit);
        AppHost.waitFor("the page shown", () -> "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()), 10000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);

        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_batch_add_picture);
        MediaPickerTest.MediaStoreProvider media = pickOne(app, "lake.jpg");
        android.content.Intent[] upload = new android.content.Intent[1];
        AppHost.waitFor("the upload", () -> (upload[0] = shadowOf(app).getNextStartedService()) != null
                && com.ixrevo.service.UpLoadImageService.class.getName().equals(upload[0].getComponent().getClassName()), 5000);
        Robolectric.buildService(com.ixrevo.service.UpLoadImageService.class, upload[0]).create().startCommand(0, 1);

        // the server adds the uploaded picture as the book's last page; the editor, reloaded, shows it
        AppHost.waitFor("the page added", () -> book.pages.size() == 4, 15000);
        java.util.regex.Matcher src = java.util.regex.Pattern.compile("src=\"([^\"]+)\"").matcher(book.pages.get(3).get("page_content").getAsString());
        assertTrue(src.find());
        assertNotNull(src.group(1), server.store.files.get(new java.net.URL(src.group(1)).getPath()));
        String added = book.pages.get(3).get("page_id").getAsString();
        AppHost.waitFor("the new page shown", () -> editor.currentPage != null && added.equals(editor.currentPage.page_id), 10000);
        media.shutdown();
    }

    /** A picture the page's template fixes (no replace right) keeps its place: the replace button opens no picker. */
    @Test
    public void fixedPictureIsNotReplaced() throws Exception {
        Store.Book book = PrefaceEditActivityTest.album("13700030622");
        BookStyleSelfEditActivity editor = PrefaceEditActivityTest.openEditor(book);
        replaceOnPanel(editor, book.pics.get(0).get("url").getAsString(), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.content.Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i.getComponent()).contains("MediaPickerActivity"));
        }
        assertFalse(editor.isModifyCurrentArticle());
    }

    /** The bar on a 相片书 page: its buttons, each at least its icon's width, are tapped where drawn (the row
     * swiped to them); a page deleted, a page added and a text put on it reach the server with the save. */
    @Test
    public void photoBookPagesAreDeletedAddedAndWrittenFromTheBar() throws Exception {
        AppServer server = AppHost.server();
        String[] made = BookStyleSelfEditActivityTest.photoBook("13700030624");
        new com.ixrevo.model.impl.BookModle(RuntimeEnvironment.getApplication()).addBookPics(made[0], 0, new String[]{
                server.store.url("/res/paster/1.png"), server.store.url("/res/paster/2.png")}, new int[]{80, 80}, new int[]{80, 80});
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(new android.content.Intent(RuntimeEnvironment.getApplication(),
                BookStyleSelfEditActivity.class).putExtra("book_id", made[0]).putExtra("content_type", made[2]));
        ShadowWebView web = shadowOf(editor.xv_edit);
        View bar = editor.findViewById(R.id.bottom_btns);
        android.view.ViewGroup row = bar.findViewById(R.id.ll_btns);
        for (int i = 0; i < row.getChildCount(); i++) {
            assertTrue(row.getChildAt(i).getWidth() + " px", row.getChildAt(i).getWidth() >= 40 * row.getResources().getDisplayMetrics().density);
        }
        String second = book.pages.get(1).get("page_id").getAsString();

        // the first page deleted, once the web editor has counted its media and the question is answered
        BookStyleSelfEditActivityTest.tapAction(bar, R.id.book_style_edit_action_delete_page);
        AppHost.waitFor("the media counted", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("media.count"), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"image_count\":1}");
        AppHost.waitFor("the question", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        AppHost.tap(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定"));
        AppHost.waitFor("the second page shown", () -> second.equals(editor.currentPage.page_id), 5000);

        // a page added after it (the page is read back as shown first), and a text put on the new page
        BookStyleSelfEditActivityTest.tapAction(bar, R.id.book_style_edit_action_add_page);
        showing(web, book.pages.get(1).get("page_content").getAsString());
        AppHost.waitFor("the page added", () -> editor.currentPage.page_id == null || editor.currentPage.page_id.isEmpty(), 5000);
        BookStyleSelfEditActivityTest.tapAction(bar, R.id.book_style_edit_action_add_text);
        android.content.Intent toText = AppHost.awaitStarted(BookStyleTextEditActivity.class, 5000);
        BookStyleTextEditActivity textScreen = Robolectric.buildActivity(BookStyleTextEditActivity.class, toText).setup().get();
        ((android.widget.EditText) textScreen.findViewById(R.id.et_text)).setText("海边");
        AppHost.tap(textScreen.findViewById(R.id.tv_save));
        shadowOf(editor).receiveResult(toText, shadowOf(textScreen).getResultCode(), shadowOf(textScreen).getResultIntent());
        showing(web, "<div class=\"page\"></div>");   // the undo step
        AppHost.waitFor("the text added", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("add("), 5000);

        AppHost.tap(editor.findViewById(R.id.tvc_right));
        String shown = "<div class=\"page\"><p class=\"text\">海边</p></div>";
        showing(web, shown);
        AppHost.waitFor("the pages saved", () -> book.pages.size() == 2 && shown.equals(book.pages.get(1).get("page_content").getAsString()), 15000);
        org.junit.Assert.assertEquals(second, book.pages.get(0).get("page_id").getAsString());
    }

    /** Video: a video picked from the bar's video button goes on a 相片书 page with the code the server made
     * for it, and the spinner closes; the page saved holds both. */
    @Test
    public void videoFromTheBarGoesOnThePageWithItsCode() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        String[] made = BookStyleSelfEditActivityTest.photoBook("13700030625");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(new android.content.Intent(app,
                BookStyleSelfEditActivity.class).putExtra("book_id", made[0]).putExtra("content_type", made[2]));
        ShadowWebView web = shadowOf(editor.xv_edit);

        // a video on the device (its first frame as the player reads it), picked in the picker the video button opens
        MediaPickerTest.MediaStoreProvider media = Robolectric.setupContentProvider(MediaPickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        java.io.File video = new java.io.File(app.getCacheDir(), "beach.mp4");
        java.nio.file.Files.write(video.toPath(), "a ten-second video".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1L,
                android.graphics.Bitmap.createBitmap(640, 360, android.graphics.Bitmap.Config.ARGB_8888));
        android.content.ContentValues row = AppHost.cameraRow(video, 640, 360, 100, "video/mp4");
        row.put(MediaStore.Video.VideoColumns.DURATION, 10000);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_video);
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class,
                AppHost.awaitStarted(MediaPickerActivity.class, 5000)).setup().get();
        GridView grid = AppHost.find(picker.getWindow().getDecorView(), GridView.class);
        AppHost.waitFor("the video", () -> grid.getAdapter().getCount() == 1, 5000);
        MediaPickerTest.tap(grid, 0);
        AppHost.tap(AppHost.findText(picker.getWindow().getDecorView(), "完成(1/1)"));   // one video at a time

        // the editor keeps the page as shown (its undo step), then puts the video on it with the server's code
        showing(web, book.pages.get(0).get("page_content").getAsString());
        AppHost.waitFor("the video added", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("\"qrcode\""), 15000);
        java.util.regex.Matcher added = java.util.regex.Pattern.compile("\"url\":\"([^\"]+)\".*\"qrcode\":\"([^\"]+)\"")
                .matcher(web.getLastEvaluatedJavascript().replace("\\/", "/"));
        assertTrue(web.getLastEvaluatedJavascript(), added.find());
        String code = added.group(2);
        assertNotNull(code, server.store.files.get(new java.net.URL(code).getPath()));
        assertFalse("the spinner stays", org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // saved: the page, read back as the web editor shows it (the video as the app gave it, and its code), keeps both
        AppHost.tap(editor.findViewById(R.id.tvc_right));
        String shown = "<div class=\"page\"><video src=\"" + added.group(1) + "\"></video><img class=\"qrcode\" src=\"" + code + "\"></div>";
        showing(web, shown);
        AppHost.waitFor("the page saved", () -> shown.equals(book.pages.get(0).get("page_content").getAsString()), 15000);
        media.shutdown();
    }

    /** The page shown with one picture of the rights given, tapped, and its panel's replace button pressed. */
    private static void replaceOnPanel(BookStyleSelfEditActivity editor, String url, int permission) throws Exception {
        ShadowWebView web = shadowOf(editor.xv_edit);
        AppHost.waitFor("the page shown", () -> "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()), 10000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        AppHost.waitFor("the elements asked", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("component.all()"), 10000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONArray().put(new JSONObject().put("block_id", "b1")
                .put("block_type", 8).put("permission", permission).put("params", new JSONObject().put("url", url)
                        .put("left", 0).put("top", 0).put("width", 100).put("height", 100))).toString());
        ((SelfEditJsBridge) web.getJavascriptInterface("nativeBridge")).clickHandler("b1");
        RecyclerView functions = editor.findViewById(R.id.rv_element_fun);
        AppHost.waitFor("the picture's panel", () -> functions.getChildCount() == 4, 5000);
        AppHost.assertTappable(editor.findViewById(R.id.bottom_element_view));
        AppHost.tap(clickable(functions.getChildAt(1)));   // replace (fun 6)
    }

    /** The web editor's answer to the app's read-back of the page (content and raw content). */
    static void showing(ShadowWebView web, String content) throws Exception {
        AppHost.waitFor("the read-back", () -> "getContentAndRawContent()".equals(web.getLastEvaluatedJavascript()), 10000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONObject().put("content", content).put("raw_content", content).toString());
    }

    /** The view within that takes the click. */
    static View clickable(View v) {
        if (v.hasOnClickListeners() || !(v instanceof android.view.ViewGroup)) {
            return v;
        }
        android.view.ViewGroup g = (android.view.ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = clickable(g.getChildAt(i));
            if (c.hasOnClickListeners()) {
                return c;
            }
        }
        return v;
    }

    /** The element the web editor adds for the app's add script (component.add(block type, ..., {params})), as block_id. */
    static JSONObject added(String script, String blockId) throws Exception {
        return new JSONObject().put("block_id", blockId)
                .put("block_type", Integer.parseInt(script.replaceAll("(?s).*component\\.add\\((\\d+),.*", "$1"))).put("sub_block_type", 0)
                .put("params", new JSONObject(script.substring(script.lastIndexOf(",{") + 1, script.lastIndexOf(')'))));
    }

    /** A picture put on the device, then picked alone in the picker the app opened. */
    static MediaPickerTest.MediaStoreProvider pickOne(Application app, String name) throws Exception {
        return pick(app, new String[]{name}, new int[][]{{1600, 1200}});
    }

    /** The camera's pictures (by name, each of its width and height) put on the device, and all of them picked in the
     * picker that the app has opened. */
    static MediaPickerTest.MediaStoreProvider pick(Application app, String[] names, int[][] sizes) throws Exception {
        MediaPickerTest.MediaStoreProvider media = Robolectric.setupContentProvider(
                MediaPickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        for (int i = 0; i < names.length; i++) {
            AppHost.cameraPicture(names[i], sizes[i][0], sizes[i][1], 100 * (i + 1));
        }
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class,
                AppHost.awaitStarted(MediaPickerActivity.class, 5000)).setup().get();
        GridView grid = AppHost.find(picker.getWindow().getDecorView(), GridView.class);
        AppHost.waitFor("the pictures", () -> grid.getAdapter().getCount() == names.length, 5000);
        for (int i = 0; i < names.length; i++) {
            MediaPickerTest.tap(grid, i);
        }
        View done = picker.getWindow().getDecorView();
        for (String text : AppHost.texts(done)) {
            if (text.startsWith("完成(" + names.length + "/")) {   // done, all picked (of as many as the caller allows)
                done = AppHost.findText(done, text);
            }
        }
        while (!done.hasOnClickListeners()) {
            done = (View) done.getParent();
        }
        AppHost.tap(done);
        return media;
    }

    /** Templates: two pictures from 图片 go on a 相片书 page as photos, each inside the page; 模板 lists the templates for
     * two pictures, the one picked is sent to the editor page, and the save keeps it. */
    @Test
    public void photoBookTemplateForTwoPicturesIsPickedAndSaved() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent toEditor = BookStyleSelfEditActivityTest.madeFromTheCatalogue("13700061201", "相片书", "精装");
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(toEditor);
        ShadowWebView web = shadowOf(editor.xv_edit);
        String page = book.pages.get(0).get("page_content").getAsString();

        // 图片: two pictures picked; the web editor adds each as the app asks (read back first, for the undo step)
        BookStyleSelfEditActivityTest.pictureTapped(editor);
        MediaPickerTest.MediaStoreProvider media = pick(app, new String[]{"tall.jpg", "wide.jpg"}, new int[][]{{900, 1200}, {1400, 1050}});
        assertEquals(9, GalleryConfig.getInstance().maxSelectCount);   // a new user's nine a book
        JSONArray onPage = new JSONArray();
        webEditor(web, "two pictures added", () -> onPage.length() == 2, script -> {
            if (script.equals("getContentAndRawContent()")) {
                return new JSONObject().put("content", page).put("raw_content", page).toString();
            }
            // an add, inside the page: the element added, of the block type asked
            BookStyleSelfEditActivityTest.insideThePage(editor, script);
            JSONObject element = added(script, "p" + onPage.length());
            onPage.put(element);
            return element.toString();
        });

        // 模板: the page read back with its elements, its pictures counted; the template screen asks for two pictures' templates
        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_template);
        AppHost.waitFor("the read-back", () -> "getContentAndRawContent()".equals(web.getLastEvaluatedJavascript()), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONObject().put("content", page).put("raw_content", page)
                .put("elements", onPage).toString());
        AppHost.waitFor("the pictures counted", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("media.count"), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"image_count\":" + onPage.length() + "}");
        BookStyleSelfEditActivityTest.showing(web, page);   // the page kept before the template screen opens
        Intent toTemplates = AppHost.awaitStarted(PhotoBookTemplateActivity.class, 10000);
        assertEquals(2, toTemplates.getIntExtra("pictureSize", -1));

        // the template screen shows the page (its web editor lists the page's elements) and lists the templates
        PhotoBookTemplateActivity templates = Robolectric.buildActivity(PhotoBookTemplateActivity.class, toTemplates).setup().get();
        ShadowWebView templateWeb = shadowOf(templates.xv_edit);
        SelfEditJsBridge bridge = (SelfEditJsBridge) templateWeb.getJavascriptInterface("nativeBridge");
        bridge.start();
        bridge.getPages();
        AppHost.waitFor("the page shown", () -> String.valueOf(templateWeb.getLastEvaluatedJavascript()).contains("page.show()"), 10000);
        templateWeb.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        BookStyleSelfEditActivityTest.elements(templateWeb, onPage.getJSONObject(0), onPage.getJSONObject(1));
        RecyclerView list = templates.findViewById(R.id.pbt_template_list);
        AppHost.waitFor("the templates", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0, 10000);
        AppHost.assertTappable(templates.getWindow().getDecorView());
        RecyclerView.ViewHolder twoPictures = list.findViewHolderForAdapterPosition(2);   // 双拼 (303), the group of two pictures
        AppHost.tap(twoPictures.itemView.findViewById(R.id.iv_thumb));
        AppHost.tap(templates.findViewById(R.id.pbt_ensure));
        AppHost.waitFor("the template chosen", templates::isFinishing, 10000);
        Intent chosen = shadowOf(templates).getResultIntent();
        String html = chosen.getStringExtra("templateContent");
        assertEquals(303, chosen.getIntExtra("template_id", 0));

        // the editor keeps the page as shown (its undo step) and sends the template, with both pictures, to the editor page
        shadowOf(editor).receiveResult(toTemplates, Activity.RESULT_OK, chosen);
        BookStyleSelfEditActivityTest.showing(web, page);
        AppHost.waitFor("the template applied", () -> html.equals(editor.currentPage.page_content)
                && String.valueOf(web.getLastEvaluatedJavascript()).endsWith("page.show()"), 10000);
        assertTrue(html, html.contains("tpl-303") && html.contains(onPage.getJSONObject(0).getJSONObject("params").getString("url"))
                && html.contains(onPage.getJSONObject(1).getJSONObject("params").getString("url")));

        // 保存: the server keeps the page with the template and its two pictures
        assertEquals(-1, book.pages.get(0).get("template_id").getAsInt());   // not before
        BookStyleSelfEditActivityTest.tap(editor.findViewById(R.id.tvc_right));
        BookStyleSelfEditActivityTest.showing(web, html);
        AppHost.waitFor("the page saved", () -> book.pages.get(0).get("template_id").getAsInt() == 303, 15000);
        String saved = book.pages.get(0).get("page_content").getAsString();
        assertTrue(saved, saved.startsWith("<div class=\"page tpl-303\">") && saved.split("<img class=\"frame\"", -1).length == 3);
        media.shutdown();
    }

    /** The web editor at work until done: the screen's queue runs a task at a time, and each read-back or add the app
     * gives the editor page is answered as the editor page answers it. */
    private static void webEditor(ShadowWebView web, String what, java.util.function.BooleanSupplier done, Answer answer) throws Exception {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
        ValueCallback<String> answered = web.getLastEvaluatedJavascriptCallback();
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (looper.isIdle()) {
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                Thread.sleep(20);
            } else {
                looper.runOneTask();
            }
            String script = String.valueOf(web.getLastEvaluatedJavascript());
            if (web.getLastEvaluatedJavascriptCallback() != answered
                    && (script.equals("getContentAndRawContent()") || script.contains("component.add("))) {
                answered = web.getLastEvaluatedJavascriptCallback();
                answered.onReceiveValue(answer.to(script));
            }
        }
    }

    interface Answer {
        String to(String script) throws Exception;
    }

    /** Pictures: on a 相片书 page a picture of block type 2 that may be cropped and replaced but not aligned
     * (213247), picked by finger, shows its tabs [裁剪, 替换]; a finger on 替换 opens the picker. */
    @Test
    public void pictureWithoutAlignPickedShowsItsTabsAndReplaceOpensThePicker() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063401", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        JSONObject picture = pageElement(2, 213247, "url", "http://localhost/1.png", 5, 105, 75, 100, s);
        elements(web, picture);
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * s, Handler_System.dip2px(155) * s);   // on the picture
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(picture.toString());
        RecyclerView tabs = editor.findViewById(R.id.rv_element_fun);
        AppHost.waitFor("the picture's tabs", () -> tabs.getChildCount() == 2, 5000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(BookStyleSelfEditPictureTest.clickable(tabs.getChildAt(1)));   // 替换
        AppHost.awaitStarted(MediaPickerActivity.class, 5000);
    }

    /** 裁剪: on a 相片书 page a photo (1760 × 1320) just added by the bar's 图片, not yet saved, picked by finger:
     * its panel's 裁剪 opens the crop screen, which shows the photo; after 确定 and 保存 the page is sent the photo at the
     * size the crop rule gives in page units (half the edit area, at most its frame), as the add gave it. */
    @Test
    public void cropOfAPhotoJustAddedShowsItAndSendsItsSizeInPageUnits() throws Throwable {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063201", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        elements(web);   // the page has no elements yet
        pictureTapped(editor);
        MediaPickerTest.MediaStoreProvider media = BookStyleSelfEditPictureTest.pick(RuntimeEnvironment.getApplication(),
                new String[]{"sea.jpg"}, new int[][]{{1760, 1320}});
        showing(web, editor.currentPage.page_content);   // the undo step
        AppHost.waitFor("the photo added", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("component.add("), 10000);
        JSONObject p = BookStyleSelfEditPictureTest.added(web.getLastEvaluatedJavascript(), "b1").getJSONObject("params");
        int l = p.getInt("left"), t = p.getInt("top"), w = p.getInt("width"), h = p.getInt("height");
        // the page adds P and reports it, as every element, in px at its scale (crop 16384, replace 128, align 32768)
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(8, 16384 | 128 | 32768, "url", p.getString("url"),
                l, t, w, h, editor.scaleX).toString());

        // P picked by finger at its middle, reported as the page fits it now
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(l + w / 2) * editor.scaleX, Handler_System.dip2px(t + h / 2) * editor.scaleY);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(8, 16384 | 128 | 32768, "url", p.getString("url"),
                l, t, w, h, editor.scaleX).toString());
        androidx.recyclerview.widget.RecyclerView functions = editor.findViewById(R.id.rv_element_fun);
        AppHost.waitFor("the picture's panel", () -> functions.getChildCount() == 4, 5000);
        AppHost.tap(BookStyleSelfEditPictureTest.clickable(functions.getChildAt(2)));   // 裁剪

        Intent toCrop = AppHost.awaitStarted(BookCropRotateEditImageActivity.class, 5000);
        BookCropRotateEditImageActivity crop = Robolectric.buildActivity(BookCropRotateEditImageActivity.class, toCrop).setup().get();
        AppHost.waitFor("the photo shown", () -> crop.cropView.getBitmap() != null, 10000);
        assertEquals(1760f / 1320, crop.cropView.getBitmap().getWidth() * 1f / crop.cropView.getBitmap().getHeight(), 0.01);
        AppHost.tap(crop.confirmButton);
        AppHost.tap(crop.saveView);
        assertTrue(crop.isFinishing());

        // the update sent to the page (no left or top: read from the bridge's debug log by its height)
        updateSent(() -> {
            shadowOf(editor).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
            showing(web, editor.currentPage.page_content);   // the undo step
            AppHost.waitFor("the cropped photo sent", () -> web.getLastEvaluatedJavascript().contains("getStyle('b1'"), 10000);
        });
        String sent = org.robolectric.shadows.ShadowLog.getLogsForTag("tag").stream().map(m -> m.msg)
                .filter(m -> m.contains("\"height\"")).reduce("{}", (a, b) -> b);
        assertEquals(sent, w, new JSONObject(sent).getInt("width"), 1);
        assertEquals(sent, h, new JSONObject(sent).getInt("height"), 1);
        media.shutdown();
    }


    /** 调整: on a 相片书 page (148 units wide), R (a square photo at 10,20 60 × 45) picked by finger, its
     * panel's 调整 opens the adjust screen, which draws R over its place on the page; R's picture moved up 20 px by a
     * finger and 保存: the page is sent R at its own width and height with its new inner top, and P (a wide photo at
     * 5,105 69 × 52, drawn 10% of its width left of its frame), not moved, comes back at its own size and inner offset. */
    @Test
    public void adjustedPictureIsSentAtItsOwnSize() throws Exception {
        AppServer server = AppHost.server();
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063301", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        String r = BookCropRotateEditImageActivityTest.picture(server, "r.jpg", 1200, 1200);
        String p = BookCropRotateEditImageActivityTest.picture(server, "p.jpg", 1760, 990);
        elements(web, pageElement(8, 65536, "url", r, 10, 20, 60, 45, editor.scaleX).put("block_id", "r"));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * editor.scaleX, Handler_System.dip2px(42) * editor.scaleX);   // on R
        float s = editor.scaleX;   // the page, as it reports its elements from now on, fitted above the panel
        JSONObject pictureP = pageElement(8, 65536, "url", p, 5, 105, 69, 52, s).put("block_id", "p");
        pictureP.getJSONObject("params").put("innerLeft", "-10%").put("innerTop", "0%");
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(8, 65536, "url", r, 10, 20, 60, 45, s).put("block_id", "r").toString());
        RecyclerView tabs = editor.findViewById(R.id.rv_element_fun);
        AppHost.waitFor("the picture's panel", () -> tabs.getChildCount() == 4, 5000);
        AppHost.tap(BookStyleSelfEditPictureTest.clickable(tabs.getChildAt(3)));   // 调整
        elements(web, pageElement(8, 65536, "url", r, 10, 20, 60, 45, s).put("block_id", "r"), pictureP);
        showing(web, editor.currentPage.page_content);
        Intent toAdjust = AppHost.awaitStarted(AdjustmentPicActivity.class, 5000);
        org.robolectric.android.controller.ActivityController<AdjustmentPicActivity> adjusting = Robolectric.buildActivity(AdjustmentPicActivity.class, toAdjust).setup();
        AdjustmentPicActivity adjust = adjusting.get();
        AppHost.waitFor("the pictures drawn", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return adjust.igsv_style.imageViews != null && adjust.igsv_style.imageViews.size() == 2
                    && adjust.igsv_style.imageViews.stream().allMatch(v -> v.getIntrainsicWH() != null);
        }, 10000);
        ScaleImageView slot = adjust.igsv_style.imageViews.get(0);
        float unit = adjust.arl_edit_frame.getWidth() / 148f;
        assertEquals("10,20 60 × 45", Math.round(slot.getLeft() / unit) + "," + Math.round(slot.getTop() / unit) + " "
                + Math.round(slot.getWidth() / unit) + " × " + Math.round(slot.getHeight() / unit));

        AppHost.drag(slot, 0, -20);
        // the screen made anew from its saved state (as on turning the phone): R's picture is where the finger left it
        android.os.Bundle saved = new android.os.Bundle();
        adjusting.saveInstanceState(saved);
        AdjustmentPicActivity turned = Robolectric.buildActivity(AdjustmentPicActivity.class, toAdjust).setup(saved).get();
        AppHost.waitFor("the pictures drawn anew", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return turned.igsv_style.imageViews != null && turned.igsv_style.imageViews.size() == 2
                    && turned.igsv_style.imageViews.stream().allMatch(v -> v.getIntrainsicWH() != null);
        }, 10000);
        float[] moved = new float[9], kept = new float[9];
        slot.getImageMatrix().getValues(moved);
        turned.igsv_style.imageViews.get(0).getImageMatrix().getValues(kept);
        org.junit.Assert.assertArrayEquals(moved, kept, 0.5f);
        AppHost.tap(adjust.findViewById(R.id.iv_save));
        Intent back = shadowOf(adjust).getResultIntent();
        SelfEditParma unmoved = (SelfEditParma) ((java.util.List<?>) back.getSerializableExtra("elements")).get(1);
        assertEquals("p 69 × 52 -10,0", unmoved.block_id + " " + Math.round(unmoved.width) + " × " + Math.round(unmoved.height) + " "
                + Math.round(Float.parseFloat(unmoved.innerLeft.replace("%", ""))) + "," + Math.round(Float.parseFloat(unmoved.innerTop.replace("%", ""))));
        Logger.debugEnabled = true;
        shadowOf(editor).receiveResult(toAdjust, shadowOf(adjust).getResultCode(), back);
        showing(web, editor.currentPage.page_content);   // the undo step
        AppHost.waitFor("the update sent", () -> web.getLastEvaluatedJavascript().contains("getStyle('r'"), 5000);
        Logger.debugEnabled = false;
        JSONObject sent = new JSONObject(ShadowLog.getLogsForTag("tag").stream().map(l -> l.msg).filter(m -> m.contains("innerTop")).reduce("{}", (a, b) -> b));
        assertEquals(sent.toString(), "60 × 45", sent.getInt("width") + " × " + sent.getInt("height"));
        // the square photo fills R's width; centred, then 20 px up
        float top = -(slot.getWidth() - slot.getHeight()) / 2f - 20;
        assertEquals(sent.toString(), top * 100 / slot.getHeight(), Float.parseFloat(sent.getString("innerTop").replace("%", "")), 1);
    }


    /** Templates: on a new phone shell (no photo), the bar's 模板 lists the product's templates and its 确定
     * saves the one picked, its frame empty; a finger on the frame, its panel's 替换 and a photo picked put the photo,
     * uploaded, in the frame, and the right button saves it with the template. */
    @Test
    public void phoneShellTemplateFromTheBarIsSavedWithThePhoto() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        String[] made = phoneShell("13700063801");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);
        ShadowWebView web = shadowOf(editor.xv_edit);

        // 模板: the web editor gives the page's elements (none); the dialog lists both groups' templates
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_template);
        elements(web);
        RecyclerView templates = sheetList(editor, "ProductTemplateDialog", R.id.rv_product_templates, 3);
        Fragment dialog = editor.getSupportFragmentManager().findFragmentByTag("ProductTemplateDialog");
        AppHost.assertTappable(((androidx.fragment.app.DialogFragment) dialog).getDialog().getWindow().getDecorView());
        AppHost.tap(templates.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_thumb));   // 留白
        showing(web, book.pages.get(0).get("page_content").getAsString());   // the undo step
        AppHost.waitFor("the template applied", () -> editor.currentPage.template_id == 302, 5000);
        String empty = "<div class=\"page tpl-302\"><img class=\"frame\" src=\"\"></div>";   // no photo for its frame yet
        assertEquals(empty, editor.currentPage.page_content);
        AppHost.tap(dialog.getView().findViewById(R.id.pbt_ensure));
        showing(web, empty);
        AppHost.waitFor("the template saved", () -> book.pages.get(0).get("template_id").getAsInt() == 302, 10000);
        assertEquals(empty, book.pages.get(0).get("page_content").getAsString());

        // a finger on the frame (the web editor, the page shown, reports it replaceable: 128): its panel's 替换 opens the picker
        pageShown(editor);
        elements(web, new JSONObject().put("block_id", "b1").put("block_type", 8).put("permission", 128)
                .put("params", new JSONObject().put("url", "").put("left", 0).put("top", 0).put("width", 100).put("height", 100)));
        SelfEditJsBridge bridge = (SelfEditJsBridge) web.getJavascriptInterface("nativeBridge");
        bridge.clickHandler("b1");
        RecyclerView functions = editor.findViewById(R.id.rv_element_fun);
        AppHost.waitFor("the frame's panel", () -> functions.getChildCount() == 4, 5000);
        AppHost.assertTappable(editor.findViewById(R.id.bottom_element_view));
        AppHost.tap(BookStyleSelfEditPictureTest.clickable(functions.getChildAt(1)));   // 替换
        MediaPickerTest.MediaStoreProvider media = BookStyleSelfEditPictureTest.pickOne(app, "sea.jpg");

        // the photo, uploaded, goes into the frame; the right button saves the shell with the template and the photo
        showing(web, empty);   // the undo step
        AppHost.waitFor("the photo in the frame", () -> editor.cbv_frame.getCurrentSelfEditParam().isUpdatePic
                && String.valueOf(web.getLastEvaluatedJavascript()).contains("getStyle('b1'"), 15000);
        String temp = editor.cbv_frame.getCurrentSelfEditParam().url;
        bridge.clickPage("0");   // a touch beside it ends its selection
        tap(editor.findViewById(R.id.tvc_right));
        showing(web, "<div class=\"page tpl-302\"><img class=\"frame\" src=\"" + temp + "\"></div>");
        AppHost.waitFor("the shell saved", () -> !empty.equals(book.pages.get(0).get("page_content").getAsString()), 15000);
        java.util.regex.Matcher src = java.util.regex.Pattern.compile("<div class=\"page tpl-302\"><img class=\"frame\" src=\"([^\"]+)\"></div>")
                .matcher(book.pages.get(0).get("page_content").getAsString());
        assertTrue(src.matches());
        assertNotNull(src.group(1), server.store.files.get(new java.net.URL(src.group(1)).getPath()));
        assertEquals(302, book.pages.get(0).get("template_id").getAsInt());
        media.shutdown();
    }

    /** 裁剪 after 替换: on a 相片书 page a picture of block type 2 in a 44 × 38 frame, picked by finger; 替换 with a
     * tall photo (900 × 1200): the page, sent the photo at its shape within the frame, answers the ask for its new size
     * with that size; 裁剪 then opens the crop window at that shape, and after 确定 and 保存 the page is sent that size. */
    @Test
    public void cropRightAfterReplaceKeepsTheReplacedPicturesShape() throws Throwable {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700064001", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        elements(web, pageElement(2, 213247, "url", "http://localhost/1.png", 5, 105, 44, 38, editor.scaleX));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(27) * editor.scaleX, Handler_System.dip2px(124) * editor.scaleY);   // on it
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(
                pageElement(2, 213247, "url", "http://localhost/1.png", 5, 105, 44, 38, editor.scaleX).toString());
        RecyclerView tabs = editor.findViewById(R.id.rv_element_fun);
        AppHost.waitFor("the picture's tabs", () -> tabs.getChildCount() == 2, 5000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(BookStyleSelfEditPictureTest.clickable(tabs.getChildAt(1)));   // 替换
        MediaPickerTest.MediaStoreProvider media = BookStyleSelfEditPictureTest.pick(RuntimeEnvironment.getApplication(),
                new String[]{"tall.jpg"}, new int[][]{{900, 1200}});

        // the photo sent to the page at its shape within the frame, then the ask for its size, which the page answers
        // in px at its scale, as it reports its elements
        String replaced = sent(() -> {
            showing(web, editor.currentPage.page_content);   // the undo step
            AppHost.waitFor("the photo sent", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("getStyle('b1'"), 15000);
        });
        int w = new JSONObject(replaced).getInt("width"), h = new JSONObject(replaced).getInt("height");
        float s = editor.scaleX, px = Handler_System.dip2px(1);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONObject().put("height", h * px * s).put("width", w * px * s).toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // 裁剪: the crop window has the shape the page shows
        AppHost.tap(BookStyleSelfEditPictureTest.clickable(tabs.getChildAt(0)));   // 裁剪
        Intent toCrop = AppHost.awaitStarted(BookCropRotateEditImageActivity.class, 5000);
        BookCropRotateEditImageActivity crop = Robolectric.buildActivity(BookCropRotateEditImageActivity.class, toCrop).setup().get();
        AppHost.waitFor("the photo shown", () -> crop.cropView.getBitmap() != null, 10000);
        RectF window = crop.cropView.getActualCropRect();
        assertEquals(window.toString(), w * 1f / h, window.width() / window.height(), 0.02);
        AppHost.tap(crop.confirmButton);
        AppHost.tap(crop.saveView);

        // the crop is sent to the page at that size
        String cropped = sent(() -> {
            shadowOf(editor).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
            showing(web, editor.currentPage.page_content);   // the undo step
            AppHost.waitFor("the crop sent", () -> web.getLastEvaluatedJavascript().contains("getStyle('b1'"), 10000);
        });
        assertEquals(cropped, w, new JSONObject(cropped).getInt("width"), 1);
        assertEquals(cropped, h, new JSONObject(cropped).getInt("height"), 1);
        media.shutdown();
    }

    /** The attributes of the last update sent to the page while the step runs (from the bridge's debug log, by its height). */
    private static String sent(org.junit.function.ThrowingRunnable step) throws Throwable {
        ShadowLog.reset();
        com.ixrevo.Utils.Logger.debugEnabled = true;
        try {
            step.run();
        } finally {
            com.ixrevo.Utils.Logger.debugEnabled = false;
        }
        return ShadowLog.getLogsForTag("tag").stream().map(m -> m.msg).filter(m -> m.contains("\"height\"") && m.startsWith("{"))
                .reduce("{}", (a, b) -> b);
    }
}

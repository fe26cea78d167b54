package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditPersonalInformationActivityTest.TypedBitmapFactory.class)
public class ScratchTemplateH2Test {

    /** Issue 61, 模板 on a 相片书 page: two pictures from 图片 go on the page as photos; 模板 lists the templates for
     * two pictures, the one picked is sent to the editor page, and the save keeps it. */
    @Test
    public void photoBookTemplateForTwoPicturesIsPickedAndSaved() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700061201", "secret18");
        Intent toEditor = BookStyleSelfEditActivityTest.madeFromTheCatalogue("相片书", "精装");
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(toEditor);
        ShadowWebView web = shadowOf(editor.xv_edit);
        String page = book.pages.get(0).get("page_content").getAsString();

        // 图片: two pictures picked; the web editor adds each as the app asks (read back first, for the undo step)
        MediaPickerTest.MediaStoreProvider media = Robolectric.setupContentProvider(MediaPickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        AppHost.cameraPicture("tall.jpg", 900, 1200, 100);
        AppHost.cameraPicture("wide.jpg", 1400, 1050, 200);
        BookStyleSelfEditActivityTest.pictureTapped(editor);
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class,
                AppHost.awaitStarted(MediaPickerActivity.class, 5000)).setup().get();
        GridView grid = AppHost.find(picker.getWindow().getDecorView(), GridView.class);
        AppHost.waitFor("the pictures", () -> grid.getAdapter().getCount() == 2, 5000);
        MediaPickerTest.tap(grid, 0);
        MediaPickerTest.tap(grid, 1);
        View done = null;
        for (String text : AppHost.texts(picker.getWindow().getDecorView())) {
            done = text.startsWith("完成(2/") ? AppHost.findText(picker.getWindow().getDecorView(), text) : done;
        }
        BookStyleSelfEditActivityTest.tap(done);
        JSONArray onPage = new JSONArray();
        webEditor(web, "two pictures added", () -> onPage.length() == 2, script -> {
            if (script.equals("getContentAndRawContent()")) {
                return new JSONObject().put("content", page).put("raw_content", page).toString();
            }
            // an add: the element added, of the block type asked
            JSONObject element = new JSONObject().put("block_id", "p" + onPage.length())
                    .put("block_type", Integer.parseInt(script.replaceAll("(?s).*component\\.add\\((\\d+),.*", "$1"))).put("sub_block_type", 0)
                    .put("params", new JSONObject(script.substring(script.lastIndexOf(",{") + 1, script.lastIndexOf(')'))));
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

        // 保存: the server keeps the page with the template, its two pictures uploaded
        assertEquals(-1, book.pages.get(0).get("template_id").getAsInt());   // not before
        BookStyleSelfEditActivityTest.tap(editor.findViewById(R.id.tvc_right));
        BookStyleSelfEditActivityTest.showing(web, html);
        AppHost.waitFor("the page saved", () -> book.pages.get(0).get("template_id").getAsInt() == 303, 15000);
        String saved = book.pages.get(0).get("page_content").getAsString();
        java.util.regex.Matcher src = java.util.regex.Pattern.compile("<img class=\"frame\" src=\"([^\"]+)\">").matcher(saved);
        for (int i = 0; i < 2; i++) {
            assertTrue(saved, saved.startsWith("<div class=\"page tpl-303\">") && src.find());
            assertNotNull(src.group(1), server.store.files.get(new java.net.URL(src.group(1)).getPath()));
        }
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
}

package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.MediaPickerTest;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.impl.BookModle;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

/** Page templates: a picture added to an empty album page is laid out in a template picked for it; the page keeps both. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditPersonalInformationActivityTest.TypedBitmapFactory.class)
public class PhotoBookTemplateActivityTest {

    @Test
    public void pictureAddedToAnEmptyPageIsLaidOutInTheTemplatePicked() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700030641", "secret06");
        String[] made = new BookModle(app).createBook("0", 2, new HashMap<>());   // 照片书, no pictures yet
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = PrefaceEditActivityTest.openEditor(book);
        ShadowWebView web = shadowOf(editor.xv_edit);

        // the web editor shows the empty page; the add-picture button finds it empty and asks the picker for pictures
        answer(web, "window.jsBridge.page.show()", null);
        answer(web, "component.all()", "[]");
        android.webkit.ValueCallback<String> shown = web.getLastEvaluatedJavascriptCallback();
        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_pic);
        AppHost.waitFor("the button's own question", () -> web.getLastEvaluatedJavascriptCallback() != shown, 10000);
        answer(web, "component.all()", "[]");
        answer(web, "window.jsBridge.media.count", "{\"image_count\":0}");

        MediaPickerTest.MediaStoreProvider media = BookStyleSelfEditPictureTest.pickOne(app, "hill.jpg");

        // the picture, uploaded, goes to the template screen, which lists the templates for one picture
        Intent toTemplates = AppHost.awaitStarted(PhotoBookTemplateActivity.class, 15000);
        PhotoBookTemplateActivity templates = Robolectric.buildActivity(PhotoBookTemplateActivity.class, toTemplates).setup().get();
        RecyclerView list = templates.findViewById(R.id.pbt_template_list);
        AppHost.waitFor("the templates", () -> list.getChildCount() > 0, 10000);
        // 确定 checks the member's level, loaded beside the templates; nothing shows it, so the field is read
        java.lang.reflect.Field level = PhotoBookTemplateActivity.class.getDeclaredField("vipLevel");
        level.setAccessible(true);
        AppHost.waitFor("the member's level", () -> {
            try {
                return level.get(templates) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 10000);
        AppHost.assertTappable(templates.getWindow().getDecorView());
        AppHost.tap(BookStyleSelfEditPictureTest.clickable(list.getChildAt(0)));   // the first template for one picture (满版, 301)
        AppHost.tap(templates.findViewById(R.id.pbt_ensure));
        AppHost.waitFor("the template chosen", templates::isFinishing, 10000);
        Intent chosen = shadowOf(templates).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(templates).getResultCode());
        String html = chosen.getStringExtra("templateContent");
        assertTrue(html, html.contains("tpl-301") && !html.contains("src=\"\""));   // the template, its frame filled with the picture

        // the editor keeps the page as shown (its undo step), puts the template on it and saves it as the web editor shows it
        shadowOf(editor).receiveResult(toTemplates, Activity.RESULT_OK, chosen);
        BookStyleSelfEditPictureTest.showing(web, book.pages.get(0).get("page_content").getAsString());
        AppHost.waitFor("the template applied", () -> html.equals(editor.currentPage.page_content), 10000);
        BookStyleSelfEditPictureTest.showing(web, html);
        AppHost.waitFor("the page saved", () -> book.pages.get(0).get("template_id").getAsInt() == 301, 15000);
        String saved = book.pages.get(0).get("page_content").getAsString();
        java.util.regex.Matcher src = java.util.regex.Pattern.compile("src=\"([^\"]+)\"").matcher(saved);
        assertTrue(saved, saved.contains("tpl-301") && src.find());
        assertNotNull(src.group(1), server.store.files.get(new java.net.URL(src.group(1)).getPath()));   // the uploaded picture
        media.shutdown();
    }

    /** The web editor's answer to the script the app ran last, once it is the one named. */
    private static void answer(ShadowWebView web, String script, String value) {
        AppHost.waitFor(script, () -> String.valueOf(web.getLastEvaluatedJavascript()).contains(script), 10000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(value);
    }
}

package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.MediaPickerTest;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

/** Scratch: issue 84, the phone shell's 模板, to be folded into BookStyleSelfEditActivityTest. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditPersonalInformationActivityTest.TypedBitmapFactory.class)
public class ScratchShellHfTest {

    /** Job 11, templates: on a new phone shell (no photo), the bar's 模板 lists the product's templates and its 确定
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
}

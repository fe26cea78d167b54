package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

/** The previews of the page editor's products. */
@RunWith(RobolectricTestRunner.class)
public class PhoneShellPreviewActivityTest {

    /** Its preview: the editor's right button saves the phone shell and opens its preview, which hands the
     * book's page, as the server keeps it, to the preview page; ordering leads to the cart. */
    @Test
    public void phoneShellPreviewShowsItsPageAndLeadsToTheCart() throws Exception {
        AppServer server = AppHost.server();
        String[] made = BookStyleSelfEditActivityTest.phoneShell("13700018002");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));

        // a text on the shell; the top bar's right button saves the page, then opens the preview
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(made);
        ShadowWebView page = shadowOf(editor.xv_edit);
        BookStyleSelfEditActivityTest.addText(editor, page, "我的手机壳", book.pages.get(0).get("page_content").getAsString());
        BookStyleSelfEditActivityTest.tap(editor.findViewById(R.id.tvc_right));
        String shown = "<div class=\"page\"><p class=\"text\">我的手机壳</p></div>";
        BookStyleSelfEditActivityTest.showing(page, shown);
        Intent toPreview = AppHost.awaitStarted(PhoneShellPreviewActivity.class, 10000);
        assertEquals(shown, book.pages.get(0).get("page_content").getAsString());
        assertEquals(book.id, toPreview.getLongExtra("book_id", 0));
        PhoneShellPreviewActivity preview = Robolectric.buildActivity(PhoneShellPreviewActivity.class, toPreview).setup().get();
        ShadowWebView web = shadowOf((WebView) preview.findViewById(R.id.phone_preview_view));
        SelfEditJsBridge bridge = (SelfEditJsBridge) web.getJavascriptInterface("nativeBridge");
        bridge.start();
        AppHost.waitFor("the book and its layout", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("layout"), 10000);
        bridge.getPages();
        // the preview page takes the pages from the bridge's cache, as the script tells it
        AppHost.waitFor("the pages", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("pages ="), 5000);
        Matcher cache = Pattern.compile("getCache\\((\\d+)\\)").matcher(web.getLastEvaluatedJavascript());
        assertTrue(cache.find());
        JSONArray pages = new JSONObject(bridge.getCache(Integer.parseInt(cache.group(1)))).getJSONArray("pages");
        assertEquals(1, pages.length());
        assertEquals(book.pages.get(0).get("page_id").getAsString(), pages.getJSONObject(0).getString("page_id"));
        assertEquals(shown, pages.getJSONObject(0).getString("page_content"));

        // ordering, once its notice is confirmed, puts this book in the cart
        AppHost.tap(preview.findViewById(R.id.phone_preview_order));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "开始下单"));
        Intent cart = AppHost.awaitStarted(ShoppingCartActivity.class, 5000);
        assertEquals(String.valueOf(book.id), cart.getStringArrayExtra("book_ids")[0]);
    }
}

package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

/** Issue 58, part 4: 撤销 sends each page it restores to the editor page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Scratch58H2Test.SentScripts.class)
public class Scratch58H2Test {

    @Test
    public void threeEditsGiveThreeStepsBackEachSentToTheEditorPage() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700035802", "secret18");
        MakeBookFlowActivity product = BookStyleSelfEditActivityTest.productPage("相片书");
        RecyclerView rows = product.getWindow().getDecorView().findViewById(R.id.recycle_common);
        AppHost.waitFor("the choice", () -> AppHost.findText(rows, "精装") != null, 5000);
        View hard = AppHost.findText(rows, "精装");
        while (!hard.hasOnClickListeners()) {
            hard = (View) hard.getParent();
        }
        AppHost.tap(hard);
        AppHost.tap(product.findViewById(R.id.btn_enter));
        Intent toEditor = AppHost.awaitStarted(BookStyleSelfEditActivity.class, 10000);
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(toEditor);
        SentScripts web = Shadow.extract(editor.xv_edit);

        // three texts; before each, the editor reads the page back as the web editor shows it
        String[] shown = {book.pages.get(0).get("page_content").getAsString(), "<div class=\"page\"><p>一</p></div>",
                "<div class=\"page\"><p>一</p><p>二</p></div>", "<div class=\"page\"><p>一</p><p>二</p><p>三</p></div>"};
        for (int i = 0; i < 3; i++) {
            BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_text);
            Intent toText = AppHost.awaitStarted(BookStyleTextEditActivity.class, 5000);
            BookStyleTextEditActivity textScreen = Robolectric.buildActivity(BookStyleTextEditActivity.class, toText).setup().get();
            ((EditText) textScreen.findViewById(R.id.et_text)).setText("一二三".substring(i, i + 1));
            AppHost.tap(textScreen.findViewById(R.id.tv_save));
            shadowOf(editor).receiveResult(toText, shadowOf(textScreen).getResultCode(), shadowOf(textScreen).getResultIntent());
            BookStyleSelfEditActivityTest.showing(web, shown[i]);
            AppHost.waitFor("the text added", () -> web.getLastEvaluatedJavascript().contains("add("), 5000);
        }

        // 撤销 three times (the first reads the newest page back first): each restores the page before the matching
        // edit and sends it to the editor page; the third gives the page as opened, and no step back is left
        for (int i = 2; i >= 0; i--) {
            int from = web.sent.size();
            BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
            if (i == 2) {
                BookStyleSelfEditActivityTest.showing(web, shown[3]);
            }
            assertEquals(shown[i], editor.currentPage.page_content);
            assertEquals(shown[i], sentPage(web, from));
        }
        assertFalse(editor.findViewById(R.id.book_style_edit_action_revoke).findViewById(R.id.iv_menu).isEnabled());
    }

    /** The page the editor page was sent since the count given, as showData sends it (setPages, flipTo, show): the
     * content of the page flipped to, in the pages the setPages script has the editor page take from the cache. */
    private static String sentPage(SentScripts web, int from) throws Exception {
        List<String> s = web.sent.subList(Math.max(from, web.sent.size() - 3), web.sent.size());
        Matcher pages = Pattern.compile("pages = JSON\\.parse\\(window\\.nativeBridge\\.getCache\\((\\d+)\\)\\)$").matcher(s.isEmpty() ? "" : s.get(0));
        Matcher flip = Pattern.compile("flipTo\\((\\d+)\\)$").matcher(s.size() < 2 ? "" : s.get(1));
        assertTrue(s.toString(), s.size() == 3 && pages.find() && flip.find() && s.get(2).endsWith("page.show()"));
        String json = ((SelfEditJsBridge) web.getJavascriptInterface("nativeBridge")).getCache(Integer.parseInt(pages.group(1)));
        return new JSONObject(json).getJSONArray("pages").getJSONObject(Integer.parseInt(flip.group(1))).getString("content");
    }

    /** The web view, keeping every script sent to its page. */
    @Implements(WebView.class)
    public static class SentScripts extends ShadowWebView {
        final List<String> sent = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            sent.add(script);
            super.evaluateJavascript(script, callback);
        }
    }
}

package com.ixrevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.StartChainTest;
import com.ixrevo.activity.ArticleDetailActivity;
import com.ixrevo.activity.ArticleEditActivity;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.android.R;
import com.ixrevo.service.IntentDownloadService;
import com.ixrevo.service.UploadService;
import com.landenix.richeditor.bridge.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;
import stub.server.Store;

/** Job 4: signed in, write a private article, save it to the server, see it under its date and open its detail. */
@RunWith(RobolectricTestRunner.class)
public class MakeFragmentTest {

    @Test
    public void writtenArticleIsSavedListedUnderItsDateAndShown() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13800001616";
        MakeFragment make = privateWriting(phone, "secret16");

        // write: the editor page loads, reports the title through its bridge and the body through its callback URL
        ArticleEditActivity edit = write(make);
        WebView editor = edit.findViewById(R.id.editwalkview);
        ((JsBridge) shadowOf(editor).getJavascriptInterface("JSBridge"))
                .bridgeEvent("{\"action\":\"callbackTitle\",\"value\":{\"title\":\"Sea day\"}}");
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor,
                "re-callback://" + URLEncoder.encode("<p>We walked by the sea.</p>", "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();

        // save: the tag panel opens; its save runs the app's save and hands the article to UploadService
        AppHost.tap(edit.findViewById(R.id.ib_save));
        PopupWindow tags = shadowOf(app).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the panel slides up
        AppHost.assertTappable(tags.getContentView());
        AppHost.tap(tags.getContentView().findViewById(R.id.tag_popup_window_save));
        Intent[] upload = new Intent[1];
        AppHost.waitFor("the upload", () -> (upload[0] = shadowOf(app).getNextStartedService()) != null
                && UploadService.class.getName().equals(upload[0].getComponent().getClassName()), 5000);
        Robolectric.buildService(UploadService.class, upload[0]).create().startCommand(0, 1);
        long me = server.users.find(phone).id;
        Store.Article[] saved = new Store.Article[1];
        AppHost.waitFor("the article on the server", () -> {
            server.store.articles.values().stream().filter(a -> a.userId == me).findFirst().ifPresent(a -> saved[0] = a);
            return saved[0] != null;
        }, 10000);
        Store.Article article = saved[0];
        assertEquals("Sea day", article.title);
        assertTrue(article.content, article.content.contains("We walked by the sea."));

        // the list shows it under its date, without the upload ring or draft mark once it is
        // uploaded; the detail screen shows it
        View[] row = new View[1];
        AppHost.waitFor("the uploaded article in the month list", () -> {
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(make.getView(), texts);
            if (!(texts.contains("Sea day") && texts.contains(article.day()) && texts.contains("本月记录 1 天"))) {
                return false;
            }
            // the row: the nearest view under the title that takes clicks
            row[0] = AppHost.findText(make.getView(), "Sea day");
            while (!row[0].hasOnClickListeners()) {
                row[0] = (View) row[0].getParent();
            }
            return !row[0].findViewById(R.id.circleProgressView).isShown()
                    && !row[0].findViewById(R.id.caogaoxiang).isShown();
        }, 10000);
        AppHost.tap(row[0]);
        Intent detail = AppHost.awaitStarted(ArticleDetailActivity.class, 5000);
        assertEquals(String.valueOf(article.id), detail.getStringExtra("id"));
        ArticleDetailActivity shown = Robolectric.buildActivity(ArticleDetailActivity.class, detail).setup().get();
        AppHost.waitFor("the detail", () -> {
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(shown.getWindow().getDecorView(), texts);
            return texts.contains("Sea day");
        }, 10000);
    }

    /** The editor's 字体 panel lists the default font and the one the server serves, downloaded at the
     * start; tapping it sets it on the text; the 颜色 panel shows its colours in the same place. */
    @Test
    public void theFontPanelListsTheServedFontAndSetsIt() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        MakeFragment make = privateWriting("13800005252", "secret52");
        // the start's downloads (as SplashActivity starts them): the listed font
        Robolectric.buildService(IntentDownloadService.class, new Intent(app, IntentDownloadService.class)).create().startCommand(0, 1);
        StartChainTest.kept(app, server, "/res/font/DejaVuSerif.ttf");

        ArticleEditActivity edit = write(make);
        WebView editor = edit.findViewById(R.id.editwalkview);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the page's own start-up settings
        RecyclerView fun = edit.findViewById(R.id.rv_fun);
        AppHost.tap(fun.findViewHolderForAdapterPosition(6).itemView);   // 字体
        ViewGroup fonts = edit.findViewById(R.id.lrv_fontFamilys);
        View[] served = new View[1];
        AppHost.waitFor("the served font's picture", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));   // the picture loader batches its results
            for (int i = 0; i < fonts.getChildCount(); i++) {
                ImageView picture = fonts.getChildAt(i).findViewById(R.id.iv_family);
                if (picture != null && picture.isShown() && picture.getDrawable() != null) {
                    served[0] = fonts.getChildAt(i);
                }
            }
            return served[0] != null;
        }, 10000);
        assertNull(AppHost.untappable(AppHost.findText(fonts, "默认字体")));
        AppHost.tap(served[0]);
        assertEquals("javascript:RE.setFontName('DejaVu Serif');", shadowOf(editor).getLastEvaluatedJavascript());
        int ticks = 0;   // the rows as drawn again: one tick only, on the served font's row, which is grey
        for (int i = 0; i < fonts.getChildCount(); i++) {
            View tick = fonts.getChildAt(i).findViewById(R.id.iv_select), frame = fonts.getChildAt(i).findViewById(R.id.font_family_layout);
            if (tick != null && tick.isShown()) {
                ticks++;
                assertTrue(fonts.getChildAt(i).findViewById(R.id.iv_family).isShown() && tick.getWidth() > 0 && tick.getHeight() > 0 && frame.getHeight() > 0);
                assertEquals(app.getResources().getColor(R.color.background_gray), ((android.graphics.drawable.ColorDrawable) frame.getBackground()).getColor());
            }
        }
        assertEquals(1, ticks);

        AppHost.tap(fun.findViewHolderForAdapterPosition(7).itemView);   // 颜色
        assertEquals(app.getColor(R.color.edit_fun_bar_bg),   // the panel is light, so the first colour's white dot shows on it
                ((android.graphics.drawable.ColorDrawable) edit.findViewById(R.id.all_colors).getBackground()).getColor());
        AppHost.tap(((ViewGroup) edit.findViewById(R.id.lrv_fontColors)).getChildAt(0));
        assertTrue(shadowOf(editor).getLastEvaluatedJavascript().startsWith("javascript:RE.setTextColor("));
    }

    /** Signed in, on the private-writing tab. */
    private static MakeFragment privateWriting(String phone, String password) throws Exception {
        AppHost.consentAccepted();
        AppHost.signIn(phone, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.tap(main.findViewById(R.id.afl_me));
        MakeFragment[] make = new MakeFragment[1];
        AppHost.waitFor("the private-writing tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof MakeFragment && c.isVisible()) {
                        make[0] = (MakeFragment) c;
                    }
                }
            }
            return make[0] != null;
        }, 10000);
        return make[0];
    }

    /** 写: the editor, its page loaded. */
    private static ArticleEditActivity write(MakeFragment make) {
        AppHost.tap(make.getView().findViewById(R.id.fb_write));
        ArticleEditActivity edit = Robolectric.buildActivity(ArticleEditActivity.class,
                AppHost.awaitStarted(ArticleEditActivity.class, 5000)).setup().get();
        WebView editor = edit.findViewById(R.id.editwalkview);
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor/editor.html");
        return edit;
    }

}

package com.ixrevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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
import com.ixrevo.activity.MusicSelectActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.ArticlesEntityCopy;
import com.ixrevo.service.IntentDownloadService;
import com.ixrevo.service.UploadService;
import com.ixrevo.utils.ShortLongArticleUtils;
import com.landenix.richeditor.bridge.JsBridge;
import com.landenix.richeditor.view.EditWalkView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.litepal.crud.DataSupport;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.AppServer;
import stub.server.Store;

/** Signed in, write a private article, save it to the server, see it under its date and open its detail. */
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
        Store.Article article = saved(edit, server, phone);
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

    /** Two articles with a picture, saved one after the other before the upload has started: the one upload
     * service takes both saves in turn, and both articles reach the server. */
    @Test
    public void twoArticlesSavedBeforeTheUploadStartsBothReachTheServer() throws Exception {
        AppServer server = AppHost.server();
        String phone = "13700067020";
        MakeFragment make = privateWriting(phone, "secret7020");
        String picture = server.baseUrl() + "/pic/sea.jpg";
        Intent[] uploads = new Intent[2];
        for (int i = 0; i < 2; i++) {
            ArticleEditActivity edit = write(make);
            WebView editor = edit.findViewById(R.id.editwalkview);
            ((JsBridge) shadowOf(editor).getJavascriptInterface("JSBridge"))
                    .bridgeEvent("{\"action\":\"callbackTitle\",\"value\":{\"title\":\"Sea day " + i + "\"}}");
            shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://"
                    + URLEncoder.encode("<p>We walked by the sea.</p><img src=\"" + picture + "\">", "UTF-8"));
            shadowOf(Looper.getMainLooper()).idle();
            uploads[i] = uploadOf(edit);
        }
        // Android hands both starts to the one service it creates
        ServiceController<UploadService> run = Robolectric.buildService(UploadService.class, uploads[0]).create().startCommand(0, 1);
        run.withIntent(uploads[1]).startCommand(0, 2);
        long me = server.users.find(phone).id;
        AppHost.waitFor("both articles on the server", () -> server.store.articles.values().stream()
                .filter(a -> a.userId == me && a.content.contains(picture)).count() == 2, 15000);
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

    /** Two fonts not yet on the phone: the first, tapped, is asked for; the list drawn again before 确定 (as when it
     * scrolls) leaves the question on the tapped font, and 确定 downloads that one. */
    @Test
    public void theTappedFontIsTheOneDownloadedAfterTheListIsDrawnAgain() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        MakeFragment make = privateWriting("13700067070", "secret70");
        String path = "/res/font/DejaVuSerif.ttf";
        String[][] known = {{path, "DejaVu Serif"}, {"/res/font/Other.ttf", "Other"}};   // the fonts a former start listed
        for (int i = 0; i < known.length; i++) {
            com.ixrevo.bean.FontFamily font = new com.ixrevo.bean.FontFamily();
            font.index = i;
            font.file_link = server.store.url(known[i][0]);
            font.file_size = server.store.files.get(path).length;
            font.font_name = font.font_group = known[i][1];
            font.font_image = server.store.url(path + ".png");
            assertTrue(font.save());
        }

        ArticleEditActivity edit = write(make);
        AppHost.tap(((RecyclerView) edit.findViewById(R.id.rv_fun)).findViewHolderForAdapterPosition(6).itemView);   // 字体
        RecyclerView fonts = edit.findViewById(R.id.lrv_fontFamilys);
        List<View> rows = new ArrayList<>();
        AppHost.waitFor("both fonts offered for download", () -> {
            rows.clear();
            for (int i = 0; i < fonts.getChildCount(); i++) {
                if (fonts.getChildAt(i).findViewById(R.id.tvc_download) != null && fonts.getChildAt(i).findViewById(R.id.tvc_download).isShown()) {
                    rows.add(fonts.getChildAt(i));
                }
            }
            return rows.size() == 2;
        }, 10000);
        AppHost.tap(rows.get(0));
        AppHost.waitFor("the question", () -> shadowOf(app).getLatestPopupWindow() != null
                && AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定下载该字体吗？") != null, 5000);
        fonts.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        StartChainTest.kept(app, server, path);
    }

    /** The row's music item, by finger: 录制音频 → 选择音频 → a file on the phone → 保存 uploads it and hands the page a
     * recording with its phone path; the page (answered here, as it writes a recording: ShortLongArticleUtils'
     * record layout) reports it back; saved, the server's article holds the uploaded address, the media type is
     * record, and the article opened again hands the page the block. */
    @Test
    public void anAddedAudioIsSavedWithItsUploadedAddress() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13700063701";
        MakeFragment make = privateWriting(phone, "secret3701");
        ArticleEditActivity edit = write(make);
        WebView editor = edit.findViewById(R.id.editwalkview);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the page's own start-up settings
        JsBridge bridge = (JsBridge) shadowOf(editor).getJavascriptInterface("JSBridge");
        bridge.bridgeEvent("{\"action\":\"callbackTitle\",\"value\":{\"title\":\"Otter song\"}}");

        // 音乐 → the picker in 录制音频 mode; 选择音频 → the phone's chooser answers with a file
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.tap(((RecyclerView) edit.findViewById(R.id.rv_fun)).findViewHolderForAdapterPosition(4).itemView);
        MusicSelectActivity picker = Robolectric.buildActivity(MusicSelectActivity.class,
                AppHost.awaitStarted(MusicSelectActivity.class, 5000)).setup().get();
        File song = new File(app.getCacheDir(), "otter_song.mp3");
        byte[] sound = "ID3 otter song".getBytes("UTF-8");
        java.nio.file.Files.write(song.toPath(), sound);
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mpeg");
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "83000");
        AppHost.tap(picker.findViewById(R.id.tv_right1));
        Intent choose = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        AppHost.tap(picker.findViewById(R.id.tv_right));   // 保存
        AppHost.waitFor("the block handed to the page", () -> String.valueOf(shadowOf(editor).getLastEvaluatedJavascript())
                .startsWith("javascript:insertArticleMRLayouts('"), 5000);
        String script = shadowOf(editor).getLastEvaluatedJavascript();
        JSONObject block = new JSONArray(unescapeJs(script.substring(script.indexOf("('") + 2, script.lastIndexOf("')")))).getJSONObject(0);
        assertEquals("3", block.getString("type"));   // a recording
        assertEquals(song.getPath(), block.getString("mr_url"));

        // the page writes it and reports its html
        String html = new ShortLongArticleUtils().getArticleRecordLayout(block.getString("key"), block.getString("img_url"),
                block.getString("mr_url"), block.getString("name"), block.getString("duration")) + "<p><br></p>";
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + URLEncoder.encode(html, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();

        // saved: the tag panel's 保存, then the upload
        Store.Article article = saved(edit, server, phone);
        Matcher url = Pattern.compile("record_url=\"([^\"]*)\"").matcher(article.content);
        assertTrue(article.content, url.find() && article.content.contains("shiqi_record_wrapper"));
        String address = url.group(1);
        assertFalse(article.content, article.content.contains(song.getPath()));
        // the address is the uploaded file's (its short link)
        String target = server.store.shortLinks.get(address.substring(address.lastIndexOf('/') + 1));
        assertTrue(address + " -> " + target, target != null && java.util.Arrays.equals(sound,
                server.store.files.get(target.substring(target.indexOf("/oss/")))));
        // the list as a user finds it once the upload is over: loaded again from the server, the row without its
        // upload ring or draft mark shows the recording's bar; the app's own copy is the one the list wrote
        View[] row = new View[1];
        AppHost.waitFor("the uploaded article in the month list", () -> {
            if (!AppHost.loadsDone() || (row[0] = AppHost.findText(make.getView(), "Otter song")) == null) {
                return false;
            }
            while (!row[0].hasOnClickListeners()) {
                row[0] = (View) row[0].getParent();
            }
            return !row[0].findViewById(R.id.circleProgressView).isShown() && !row[0].findViewById(R.id.caogaoxiang).isShown();
        }, 10000);
        assertTrue(row[0].findViewById(R.id.ll_record_root).isShown());
        assertEquals("01:23", ((TextView) row[0].findViewById(R.id.tv_during)).getText().toString());   // its length
        List<?>[] kept = new List<?>[1];
        AppHost.waitFor("the local copy", () -> !(kept[0] = DataSupport.where("acticle_id = ?", String.valueOf(article.id))
                .find(ArticlesEntityCopy.class)).isEmpty(), 10000);
        assertEquals("record", ((ArticlesEntityCopy) kept[0].get(0)).getMedia_type());

        // opened again from its detail: the editor hands the page the block with the uploaded address
        Intent detail = new Intent(app, ArticleDetailActivity.class).putExtra("id", String.valueOf(article.id));
        ArticleDetailActivity shown = Robolectric.buildActivity(ArticleDetailActivity.class, detail).setup().get();
        // the edit button answers once the article is shown (its time is written with it)
        AppHost.waitFor("the article shown", () -> ((TextView) shown.findViewById(R.id.tv_time)).length() > 0, 10000);
        AppHost.tap(shown.findViewById(R.id.article_detail_edit_iv));
        ArticleEditActivity again = Robolectric.buildActivity(ArticleEditActivity.class,
                AppHost.awaitStarted(ArticleEditActivity.class, 5000)).setup().get();
        EditWalkView reopened = again.findViewById(R.id.editwalkview);
        AppHost.waitFor("the block in the editor", () -> String.valueOf(reopened.getHtml()).contains("record_url=\"" + address + "\""), 10000);
    }

    /** The writer's 标签 on an untagged article: the tag window lists the user's tags and ticks none of them. */
    @Test
    public void anUntaggedArticlesTagWindowTicksNothing() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700064401", "secret6441");
        long me = server.users.find("13700064401").id;
        Store.Article tagged = server.store.newArticle(me), plain = server.store.newArticle(me);
        tagged.tags.add("旅行");
        plain.title = "Plain day";
        plain.content = "<p>Nothing much.</p>";

        ArticleDetailActivity shown = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(app, ArticleDetailActivity.class).putExtra("id", String.valueOf(plain.id))).setup().get();
        AppHost.waitFor("the article shown", () -> ((TextView) shown.findViewById(R.id.tv_time)).length() > 0, 10000);
        AppHost.tap(shown.findViewById(R.id.article_detail_edit_iv));
        ArticleEditActivity edit = Robolectric.buildActivity(ArticleEditActivity.class,
                AppHost.awaitStarted(ArticleEditActivity.class, 5000)).setup().get();
        AppHost.tap(edit.findViewById(R.id.ib_tag));
        View window = shadowOf(app).getLatestPopupWindow().getContentView();
        AppHost.waitFor("the user's tags, the article's asked", () -> AppHost.loadsDone() && AppHost.findText(window, "旅行") != null, 10000);
        assertEquals(R.drawable.corner_4_stroke_bb_solid_00, shadowOf(AppHost.findText(window, "旅行").getBackground()).getCreatedFromResId());
    }

    /** The music item's 录制音频 by finger: the record button held 2.7 s, 确定 → an MP3 of the take; 重录 then 保存 hands
     * the page nothing; a take named otter_call, 保存, the article saved: its short link leads to the uploaded MP3. */
    @Test
    public void aRecordingIsSavedAsAnUploadedMp3AndADiscardedTakeIsNot() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13700064200";
        MakeFragment make = privateWriting(phone, "secret4200");
        ArticleEditActivity edit = write(make);
        WebView editor = edit.findViewById(R.id.editwalkview);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the page's own start-up settings
        ((JsBridge) shadowOf(editor).getJavascriptInterface("JSBridge")).bridgeEvent("{\"action\":\"callbackTitle\",\"value\":{\"title\":\"Otter call\"}}");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.tap(((RecyclerView) edit.findViewById(R.id.rv_fun)).findViewHolderForAdapterPosition(4).itemView);
        MusicSelectActivity picker = Robolectric.buildActivity(MusicSelectActivity.class,
                AppHost.awaitStarted(MusicSelectActivity.class, 5000)).setup().get();
        record(picker, null);
        AppHost.tap(picker.findViewById(R.id.acb_reset));   // 重录
        AppHost.tap(picker.findViewById(R.id.tv_right));   // 保存
        assertEquals("您没选择音频！", ShadowToast.getTextOfLatestToast());
        assertFalse(String.valueOf(shadowOf(editor).getLastEvaluatedJavascript()).startsWith("javascript:insertArticleMRLayouts("));

        record(picker, "otter_call");
        AppHost.tap(picker.findViewById(R.id.tv_right));   // 保存
        AppHost.waitFor("the block handed to the page", () -> String.valueOf(shadowOf(editor).getLastEvaluatedJavascript())
                .startsWith("javascript:insertArticleMRLayouts('"), 5000);
        String script = shadowOf(editor).getLastEvaluatedJavascript();
        JSONObject block = new JSONArray(unescapeJs(script.substring(script.indexOf("('") + 2, script.lastIndexOf("')")))).getJSONObject(0);
        assertTrue(block.getString("mr_url"), block.getString("mr_url").endsWith("/otter_call.mp3"));
        String html = new ShortLongArticleUtils().getArticleRecordLayout(block.getString("key"), block.getString("img_url"),
                block.getString("mr_url"), block.getString("name"), block.getString("duration")) + "<p><br></p>";
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + URLEncoder.encode(html, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        Matcher url = Pattern.compile("record_url=\"([^\"]*)\"").matcher(saved(edit, server, phone).content);
        assertTrue(url.find());
        byte[] mp3;   // what a player gets from the address: an MP3 (its ID3 tag, then a frame's sync)
        try (java.io.InputStream in = new java.net.URL(url.group(1)).openStream()) {
            mp3 = in.readAllBytes();
        }
        int frame = mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3' ? 10 + ((mp3[6] & 0x7f) << 21 | (mp3[7] & 0x7f) << 14 | (mp3[8] & 0x7f) << 7 | mp3[9] & 0x7f) : 0;
        assertTrue(mp3.length + " bytes", mp3.length > frame + 1000 && (mp3[frame] & 0xff) == 0xff && (mp3[frame + 1] & 0xe0) == 0xe0);
    }

    /** The record button held 2.7 s by finger, the take named (null keeps the name offered), 确定: the take is made. */
    private static void record(MusicSelectActivity picker, String name) {
        AppHost.drag(picker.findViewById(R.id.acb_recoder), 0, 0, 2700);
        PopupWindow[] ask = new PopupWindow[1];
        AppHost.waitFor("the name asked", () -> (ask[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && ask[0].isShowing() && AppHost.findText(ask[0].getContentView(), "设置文件名") != null, 10000);
        if (name != null) {
            AppHost.find(ask[0].getContentView(), android.widget.EditText.class).setText(name);
        }
        AppHost.tap(AppHost.findText(ask[0].getContentView(), "确定"));
        AppHost.waitFor("the take", () -> "录制成功，请点击保存！".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** ib_save → the tag panel's 保存 by finger; the upload the save starts is run to its end, the article on the server. */
    private static Store.Article saved(ArticleEditActivity edit, AppServer server, String phone) {
        UploadService run = Robolectric.buildService(UploadService.class, uploadOf(edit)).create().startCommand(0, 1).get();
        long me = server.users.find(phone).id;
        Store.Article[] saved = new Store.Article[1];
        AppHost.waitFor("the article on the server and the upload's end", () -> {
            server.store.articles.values().stream().filter(a -> a.userId == me).findFirst().ifPresent(a -> saved[0] = a);
            return saved[0] != null && shadowOf(run).isStoppedBySelf();
        }, 10000);
        return saved[0];
    }

    /** ib_save → the tag panel's 保存 by finger; the upload the save starts, not run yet. */
    private static Intent uploadOf(ArticleEditActivity edit) {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.tap(edit.findViewById(R.id.ib_save));
        PopupWindow tags = shadowOf(app).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the panel slides up
        AppHost.assertTappable(tags.getContentView());
        AppHost.tap(tags.getContentView().findViewById(R.id.tag_popup_window_save));
        Intent[] upload = new Intent[1];
        AppHost.waitFor("the upload", () -> (upload[0] = shadowOf(app).getNextStartedService()) != null
                && UploadService.class.getName().equals(upload[0].getComponent().getClassName()), 5000);
        return upload[0];
    }

    /** A script's single-quoted literal, as EditWalkView escapes it, read back. */
    private static String unescapeJs(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                c = s.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                }
            }
            sb.append(c);
        }
        return sb.toString();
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

package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.config.Config;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.AppServer;
import stub.server.Store;

/** An account of WeChat, QQ or Douban is bound, and its import makes a book on the server that the app then opens. */
@RunWith(RobolectricTestRunner.class)
public class WeixinImportActivityTest {

    @Test
    public void wechatAccountIsBoundAndItsFinishedBookLeadsToTheShelf() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700028001", "secret01");

        // the catalogue's WeChat book button opens its import page; that page's button opens the binding steps
        IllustrateImportActivity illustrate = importPage(R.id.tvc_friend);
        assertEquals("wechat", illustrate.getIntent().getStringExtra("produceType"));
        AppHost.tap(illustrate.findViewById(R.id.tvc_import));
        WeixinImportActivity wx = Robolectric.buildActivity(WeixinImportActivity.class,
                AppHost.awaitStarted(WeixinImportActivity.class, 5000)).setup().get();

        // step 1: a wrong account is refused by the app's own rule; a right one is bound on the server
        ViewPager pager = wx.findViewById(R.id.vp_import);
        EditText account = pager.findViewById(R.id.et_weixinhao);
        View step1 = page(account);
        account.setText("9abc");
        long asked = binds(server);
        AppHost.tap(step1.findViewById(R.id.next));
        assertEquals(asked, binds(server));
        account.setText("reader_2801");
        AppHost.tap(step1.findViewById(R.id.next));
        AppHost.waitFor("step 2", () -> pager.getCurrentItem() == 1, 10000);
        TextView tip = pager.findViewById(R.id.tv_fuwuhao);
        assertTrue(tip.getText().toString().contains("ixrevo_kf"));
        Store.Book book = server.store.books.values().stream()
                .filter(b -> "reader_2801的微信书".equals(b.title)).findFirst().orElse(null);
        assertNotNull(book);
        int authorId = (int) SpUtils.get(app, "author_id", -1);
        assertTrue(authorId > 0);

        // back from WeChat: the main screen follows the import's status to the finished book
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitFor("the import's status", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing(), 10000);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        AppHost.assertTappable(popup.getContentView());
        TextView prompt = popup.getContentView().findViewById(R.id.tv_prompt);
        assertTrue(prompt.getText().toString().contains("《reader_2801的微信书》已导入完成"));
        AppHost.waitFor("the import confirmed",
                () -> server.requests().contains("GET /api/v1/thirdparty/complete/" + authorId), 10000);
        assertEquals(-1, (int) SpUtils.get(app, "author_id", -1));
        TextView toShelf = popup.getContentView().findViewById(R.id.backTomodify);
        assertEquals("前往书架", toShelf.getText().toString());
        AppHost.tap(toShelf);
        AppHost.awaitStarted(MyWorksDraftActivity.class, 5000);
        main.finish();
    }

    @Test
    public void qqAccountImportMakesOneBookThatOpensInTheReader() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700028002", "secret02");
        QQmportActivity qq = Robolectric.buildActivity(QQmportActivity.class).setup().get();
        View step1 = page(qq.findViewById(R.id.vp_import).findViewById(R.id.et_weixinhao));
        EditText number = step1.findViewById(R.id.et_weixinhao);
        ((EditText) step1.findViewById(R.id.et_nick)).setText("小鱼");
        // a QQ number must be digits: refused before any request
        number.setText("qq12345");
        int asked = server.requests().size();
        AppHost.tap(step1.findViewById(R.id.next));
        assertEquals(asked, server.requests().size());
        // only the diary: no account yet, so the import makes a new book at once
        ((android.widget.CheckBox) step1.findViewById(R.id.cb_shuoshuo)).setChecked(false);
        number.setText("20002801");
        AppHost.tap(step1.findViewById(R.id.next));
        Intent reader = AppHost.awaitStarted(BookReadActivity.class, 10000);
        Store.Book book = server.store.books.get(Long.parseLong(String.valueOf(reader.getExtras().get("id"))));
        assertEquals("小鱼的日志书", book.title);
        assertEquals("qq", book.type);
        assertEquals("小鱼的日志书", reader.getStringExtra("bookName"));
    }

    @Test
    public void theOpenQqPageOpensQq() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        // QQ is installed
        ComponentName qqMain = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(qqMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(qqMain, launcher);
        QQmportActivity qq = Robolectric.buildActivity(QQmportActivity.class).setup().get();
        // the page that the server's -103 (QQ space not open) leads to
        ViewPager pages = qq.findViewById(R.id.vp_import);
        pages.setCurrentItem(1);
        AppHost.frames(qq.getWindow().getDecorView(), () -> pages.getScrollX() == pages.getWidth());
        AppHost.tap(pages.findViewById(R.id.open_qq));
        assertEquals(qqMain, AppHost.peekStarted().getComponent());
    }

    @Test
    public void doubanAccountSignedInOnItsPageLeadsTheEditorToItsBook() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700028701", "secret01");

        // the catalogue's Douban book button, then its import page's button, open the editor on the Douban page
        AppHost.tap(importPage(R.id.tvc_douban).findViewById(R.id.tvc_import));
        BookTwoEditActivity editor = Robolectric.buildActivity(BookTwoEditActivity.class,
                AppHost.awaitStarted(BookTwoEditActivity.class, 5000)).setup().get();
        WebView web = editor.findViewById(R.id.wv_import);
        assertEquals(Config.wwwUrl + "/p/douban?ua=mob", shadowOf(web).getLastLoadedUrl());

        // the sign-in step: a finger on it reaches the page (no layer over it before the book loads); its form sent
        // with the account left empty is answered there, no book made and no loading box put up
        assertFalse(editor.findViewById(R.id.v_xwalkView_touchView).isShown());
        int books = server.store.books.size();
        String again = browse(web, sent(browse(web, shadowOf(web).getLastLoadedUrl()), ""));
        assertTrue(again, again.contains("<p>请输入豆瓣账号</p>"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(books, server.store.books.size());

        // with the account it goes on to the sign-in; the editor shows it loading while the book is made
        String sent = sent(again, "lu_28");
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, sent));
        Matcher signIn = Pattern.compile("url=(/p/douban_book/create_from[^\"]+)").matcher(browse(web, sent));
        assertTrue(signIn.find());
        Matcher next = Pattern.compile("url=(/book/contents/(\\d+))").matcher(browse(web, Config.wwwUrl + signIn.group(1).replace("&amp;", "&")));
        assertTrue(next.find());
        AppHost.waitFor("the loading", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Store.Book book = server.store.books.get(Long.parseLong(next.group(2)));
        assertEquals("lu_28的豆瓣书", book.title);
        assertEquals(3, book.articleIds.size());

        // it goes on to the book's contents page, which reports the book to the app as it loads
        Matcher title = Pattern.compile("<h1 id=\"title\">([^<]*)</h1>").matcher(browse(web, Config.wwwUrl + next.group(1)));
        assertTrue(title.find());
        Object bridge = shadowOf(web).getJavascriptInterface("JsBridge");
        Method notice = bridge.getClass().getMethod("noticeToApp", String.class, String.class);
        notice.setAccessible(true);
        notice.invoke(bridge, "book_attr", "{\"book_id\":" + book.id + ",\"title\":\"" + title.group(1) + "\",\"type\":\"douban\"}");
        notice.invoke(bridge, "ready", book.id + ",1");
        notice.invoke(bridge, "loadComplete", "");
        AppHost.waitFor("the page ready", () -> editor.findViewById(R.id.tv_right1).getVisibility() == View.VISIBLE, 5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppHost.passGuide(editor);

        // the editor works on that book: its catalogue lists the account's posts from the server
        AppHost.tap(editor.findViewById(R.id.tv_mulubtn));
        AppHost.waitFor("the catalogue", () -> shadowOf(app).getLatestPopupWindow() != null
                && AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "【正文】  lu_28的日记1") != null, 10000);
        assertTrue(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "(共3篇)") != null);
    }

    /** The import page that the catalogue's book button (on the start screen) opens. */
    private static IllustrateImportActivity importPage(int button) {
        ActivityController<MainActivity> catalogue = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.tap(catalogue.get().findViewById(button));
        Intent in = AppHost.awaitStarted(IllustrateImportActivity.class, 5000);
        catalogue.pause().stop().destroy();
        return Robolectric.buildActivity(IllustrateImportActivity.class, in).setup().get();
    }

    /** A request of the page in the editor's web view (no page runs here, so the test is its browser): shown to the
     * editor's client as the web view does, then sent as the web view sends it: with the headers the editor gave the
     * web view for the page it loaded, without them for the pages after. */
    private static String browse(WebView web, String url) throws IOException {
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (url.equals(shadowOf(web).getLastLoadedUrl())) {
            shadowOf(web).getLastAdditionalHttpHeaders().forEach(c::setRequestProperty);
        }
        try (InputStream body = c.getInputStream()) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The address the page's form sends (method get): its action with its fields, the account field as typed. */
    private static String sent(String page, String account) {
        Matcher form = Pattern.compile("action=\"([^\"]+)\">(.*?)</form>").matcher(page);
        assertTrue(page, form.find());
        StringBuilder url = new StringBuilder(Config.wwwUrl + form.group(1));
        Matcher field = Pattern.compile("<input(?: type=\"hidden\")? name=\"(\\w+)\"(?: value=\"([^\"]*)\")?").matcher(form.group(2));
        for (char sep = '?'; field.find(); sep = '&') {
            url.append(sep).append(field.group(1)).append('=')
                    .append(URLEncoder.encode(field.group(2) != null ? field.group(2) : account, StandardCharsets.UTF_8));
        }
        return url.toString();
    }

    /** The account bindings asked of the server (the screens opened before may still be loading their own data). */
    private static long binds(AppServer server) {
        return server.requests().stream().filter(r -> r.contains("/thirdparty/add_account")).count();
    }

    /** The pager page that holds the view. */
    private static View page(View v) {
        while (!(v.getParent() instanceof ViewPager)) {
            v = (View) v.getParent();
        }
        return v;
    }
}

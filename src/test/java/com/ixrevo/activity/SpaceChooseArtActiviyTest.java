/*
 * Tests circle books: SpaceDetailActivity and SpaceChooseArtActiviy turn a circle's articles into
 * a book, and the book editor's catalogue locks the book while its order is changed. Each test
 * signs in against AppHost's server and builds its data through the models and ApiClient. The
 * first test checks that nothing picked makes no book and that selecting all makes a two-article
 * book; the second checks that 查看全文 appears only on a long article and opens it; the third lets
 * one user lock and reorder the catalogue while another member is refused, then checks the lock is
 * released. lockService runs BookLockService by hand because Robolectric only records the service
 * start.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.SpaceCreatBookBean;
import com.ixrevo.bean.SpaceDetailInfoBean;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.model.SpaceDetailModel;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.service.BookLockService;
import com.ixrevo.utils.BookLockUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.AppServer;
import stub.server.Store;

/** Circle book: the circle's articles are picked on the choose screen and made into a book; its catalogue is
 * sorted under a lock the circle's other members meet. */
@RunWith(RobolectricTestRunner.class)
public class SpaceChooseArtActiviyTest {

    @Test
    public void pickedArticlesMakeABookButNoneMakesNothing() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017031", "secret1731");
        long space = new SpaceCreateModel(app).creatgSpace("Dunes", Collections.emptyList(), Collections.emptySet()).space_id;
        ApiClient api = ApiClient.getInstance(app);
        api.saveSpaceArticle(space, 0, -1, "Low tide", "<p>Shells everywhere.</p>", "");
        api.saveSpaceArticle(space, 0, -1, "High tide", "<p>Waves at the door.</p>", "");

        // the circle's page: making a book shows the cover the server offers and asks the book's name
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class,
                new Intent(app, SpaceDetailActivity.class).putExtra(SpaceDetailActivity.SPACE_ID, space)).setup().get();
        AppHost.waitFor("the circle's articles", () -> AppHost.texts(detail.getWindow().getDecorView()).contains("High tide"), 10000);
        AppHost.tap(detail.findViewById(R.id.tv_crate_book));
        AppHost.waitFor("the book dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_book_name) != null, 10000);
        // The request log must hold the cover category fetch made when the book dialog opened.
        assertTrue(AppHost.server().requests().contains("POST /api/v1/space/book/category"));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.assertTappable(ask);
        ((EditText) ask.findViewById(R.id.et_book_name)).setText("Tides");
        AppHost.tap(ask.findViewById(R.id.tv_ok));
        // Robolectric records started activities without launching them, so the intent is captured
        // and the choose screen is built from it.
        Intent open = AppHost.awaitStarted(SpaceChooseArtActiviy.class, 5000);
        assertEquals("Tides", open.getStringExtra("book_name"));
        SpaceChooseArtActiviy screen = Robolectric.buildActivity(SpaceChooseArtActiviy.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        // the newest first; selecting the page below takes every article the page holds
        AppHost.waitFor("the circle's articles", () -> AppHost.texts(root).contains("High tide"), 10000);

        // the app's rule: with nothing picked no book is made
        AppHost.tap(screen.findViewById(R.id.tv_next));
        // With nothing picked, a toast is shown and no activity may be started.
        assertEquals("没有选中文章", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.peekStarted());

        // ll_choose selects every article the page holds, so the book gets both articles.
        AppHost.tap(screen.findViewById(R.id.ll_choose));
        AppHost.tap(screen.findViewById(R.id.tv_next));
        Intent editor = AppHost.awaitStarted(BookTwoEditNewActivity.class, 10000);
        // The id extra is read as a long with an int extra as the fallback, so the book id is
        // found whichever type was put.
        String bookId = String.valueOf(editor.getLongExtra("id", editor.getIntExtra("id", 0)));
        List<BookShelf> made = new BookModle(app).getBookShelvesByAttrs(bookId);
        assertEquals(1, made.size());
        assertEquals("Tides", made.get(0).title);
        // article_count is held as a string, and 2 matches the two articles saved above.
        assertEquals("2", made.get(0).article_count);
    }

    /** On the choose screen an article whose text is cut off offers 查看全文, which opens the whole article; a short
     * one shows whole and offers none. */
    @Test
    public void aCutOffArticleOpensInFullFromTheChooseScreen() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700066801", "secret6801");
        long space = new SpaceCreateModel(app).creatgSpace("Marsh", Collections.emptyList(), Collections.emptySet()).space_id;
        ApiClient api = ApiClient.getInstance(app);
        long longId = new JSONObject(api.saveSpaceArticle(space, 0, -1, "Long walk",
                "<p>one\ntwo\nthree\nfour\nfive\nsix\nseven\neight\nnine\nten</p>", "")).getLong("article_id");
        api.saveSpaceArticle(space, 0, -1, "Short walk", "<p>one line</p>", "");

        SpaceChooseArtActiviy screen = Robolectric.buildActivity(SpaceChooseArtActiviy.class, new Intent(app, SpaceChooseArtActiviy.class)
                .putExtra(SpaceChooseArtActiviy.SPACE_ID, space).putExtra("book_name", "Reeds")).setup().get();
        View root = screen.getWindow().getDecorView();
        AppHost.waitFor("the articles", () -> AppHost.texts(root).containsAll(Arrays.asList("Long walk", "Short walk")), 10000);
        View longAll = AppHost.findText(row(root, "Long walk"), "查看全文"), shortAll = AppHost.findText(row(root, "Short walk"), "查看全文");
        // The long row's link is waited for, while the short row's link is asserted as GONE once
        // the rows are shown.
        AppHost.waitFor("查看全文 offered", () -> longAll.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, shortAll.getVisibility());
        AppHost.tap(longAll);
        Intent detail = AppHost.awaitStarted(ShortArticleDetailActivity.class, 5000);
        assertEquals(longId, detail.getLongExtra("article_id", -1));
    }

    /** The list's row that shows the text. */
    private static View row(View root, String text) {
        View v = AppHost.findText(root, text);
        // The loop climbs parents until it reaches the view whose parent is the RecyclerView,
        // which is the list's item; the text must sit inside such an item.
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Runs the lock service as the system runs what the app starts, until the condition holds. */
    private static void lockService(Application app, String what, BooleanSupplier done) {
        AppHost.waitFor(what, () -> {
            // Each poll takes at most one started-service intent, and only BookLockService intents
            // are run, with start id 1, while others are simply consumed.
            Intent i = shadowOf(app).getNextStartedService();
            if (i != null && BookLockService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildService(BookLockService.class, i).create().startCommand(0, 1);
            }
            return done.getAsBoolean();
        }, 10000);
    }

    @Test
    public void circleBooksCatalogueIsLockedWhileSorted() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017142", "secret1742");
        // Both users are signed up here, and the last sign-in, A, is current while the circle is
        // made.
        AppHost.signIn("13700017141", "secret1741");
        // A's circle, its two articles made into a book; B joins by the circle's invite
        long space = new SpaceCreateModel(app).creatgSpace("Coves", Collections.emptyList(), Collections.emptySet()).space_id;
        ApiClient api = ApiClient.getInstance(app);
        JSONArray ids = new JSONArray();
        for (String title : new String[] {"Ebb", "Flow"}) {
            ids.put(new JSONObject(api.saveSpaceArticle(space, 0, -1, title, "<p>" + title + " at the cove.</p>", "")).getLong("article_id"));
        }
        SpaceDetailModel circle = new SpaceDetailModel(Robolectric.buildActivity(android.app.Activity.class).get());
        LoadBean<Object> made = new LoadBean<>();
        circle.createBook(space, "Coves", ids, made);
        SpaceCreatBookBean book = (SpaceCreatBookBean) made.t;
        LoadBean<Object> info = new LoadBean<>();
        circle.getSpaceInfo(info, space);
        String invite = ((SpaceDetailInfoBean) info.t).info.invite_url;
        AppHost.signInAgain("13700017142", "secret1742");
        // The invite code is the invite URL's last path segment, and err_code 0 means B has joined
        // the circle.
        assertTrue(new JSONObject(api.joinSpace(invite.substring(invite.lastIndexOf('/') + 1))).getInt("err_code") == 0);
        AppHost.signInAgain("13700017141", "secret1741");

        // A opens the book in its editor; the page hands over the book's attributes as the server reports them: a
        // circle's book, type "3", its circle's owner named
        BookTwoEditNewActivity editor = Robolectric.buildActivity(BookTwoEditNewActivity.class, new Intent(app, BookTwoEditNewActivity.class)
                .putExtra("url", book.edit_url).putExtra("id", book.book_id)).setup().get();
        // The editor's JsBridge object is taken from the WebView shadow, and its noticeToApp
        // method is called by reflection to play the page's part.
        Object bridge = shadowOf((WebView) editor.findViewById(R.id.wv_import)).getJavascriptInterface("JsBridge");
        Method notice = bridge.getClass().getMethod("noticeToApp", String.class, String.class);
        notice.setAccessible(true);
        JSONObject attrs = new JSONObject(api.getBookAttrs(String.valueOf(book.book_id))).getJSONArray("books").getJSONObject(0);
        assertEquals("3", attrs.getString("type"));
        assertEquals(server.users.find("13700017141").nickname, attrs.getString("space_auth_name"));
        notice.invoke(bridge, "book_attr", attrs.toString());
        // The page's messages are sent as book_attr, then ready with id,1, then loadComplete,
        // after which the editor's button becomes visible.
        notice.invoke(bridge, "ready", book.book_id + ",1");
        notice.invoke(bridge, "loadComplete", "");
        AppHost.waitFor("the page ready", () -> editor.findViewById(R.id.tv_right1).getVisibility() == View.VISIBLE, 5000);
        AppHost.passGuide(editor);

        // 目录 → 调整顺序: the book is locked first, then the rows may be dragged
        AppHost.tap(editor.findViewById(R.id.tv_mulubtn));
        // (共2篇) in the popup shows the catalogue has loaded with both articles.
        AppHost.waitFor("the catalogue", () -> AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "(共2篇)") != null, 10000);
        View catalogue = shadowOf(app).getLatestPopupWindow().getContentView();
        AppHost.tap(catalogue.findViewById(R.id.iv_right_icon));
        // The ordering OK button shows only after the service run by lockService has taken the
        // lock.
        lockService(app, "the book locked", () -> catalogue.findViewById(R.id.tvc_ok_ordering).isShown());
        // meanwhile B, a member of the circle, is refused the book's contents
        AppHost.signInAgain("13700017142", "secret1742");
        // B asks for the same book with the same -10000 key as the unlock check below, and the
        // refusal names the holder's nickname.
        RequestStatus other = new BookModle(app).lockContents(book.book_id, -10000L, 0);
        assertFalse(other.isSuccess);
        assertEquals(server.users.find("13700017141").nickname + "正在编辑，请稍后重试", other.err_msg);
        AppHost.signInAgain("13700017141", "secret1741");

        // the first row dragged below the second, 完成
        Store.Book held = server.store.books.get(book.book_id);
        long first = held.articleIds.get(0), second = held.articleIds.get(1);
        View row = BookTwoEditNewActivityTest.catalogueRow(catalogue, "【正文】  Ebb");
        // Holding longer than the long-press timeout starts the drag, and one and a half row
        // heights moves Ebb below Flow.
        AppHost.drag(row, 0, row.getHeight() * 1.5f, android.view.ViewConfiguration.getLongPressTimeout() + 100);
        AppHost.tap(catalogue.findViewById(R.id.tvc_ok_ordering));
        AppHost.waitFor("the order kept", () -> held.articleIds.get(1) == first, 10000);
        assertEquals(Arrays.asList(second, first), held.articleIds);

        // the catalogue closed: the lock is given back, and B may now take it
        AppHost.tap(catalogue.findViewById(R.id.handle));
        // Closing the catalogue starts the service again to unlock, and the wait ends when the
        // book's key is gone from the local locked set.
        lockService(app, "the book unlocked", () -> !BookLockUtils.InstanceHolder.getInstance().getLockedSet()
                .containsKey(BookLockUtils.InstanceHolder.getInstance().appendLockKey(book.book_id, -10000L)));
        AppHost.signInAgain("13700017142", "secret1742");
        // Once A has released the lock, B's lock request succeeds.
        assertTrue(new BookModle(app).lockContents(book.book_id, -10000L, 0).isSuccess);
    }
}

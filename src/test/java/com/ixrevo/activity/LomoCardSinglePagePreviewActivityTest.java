package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.model.impl.BookModle;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/** Lomo card preview: the card's pages are shown one by one, and ordering a short set warns before the cart. */
@RunWith(RobolectricTestRunner.class)
public class LomoCardSinglePagePreviewActivityTest {

    @Test
    public void cardsArePreviewedAndAShortSetIsOrderedAfterTheWarning() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700030201", "secret30");
        BookModle model = new BookModle(RuntimeEnvironment.getApplication());
        String[] made = model.createBook("0", 6, new HashMap<>());   // Lomo卡 (theme 8)
        String[] pics = {server.store.url("/res/paster/1.png"), server.store.url("/res/paster/2.png")};
        model.addBookPics(made[0], 0, pics, new int[]{80, 80}, new int[]{80, 80});

        // the editor's right button (the print icon) opens the preview on the saved cards
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(made);
        BookStyleSelfEditActivityTest.tap(editor.findViewById(R.id.tvc_right));
        Intent intent = AppHost.awaitStarted(LomoCardSinglePagePreviewActivity.class, 10000);
        assertEquals(made[0], intent.getStringExtra("book_id"));
        LomoCardSinglePagePreviewActivity preview = Robolectric.buildActivity(LomoCardSinglePagePreviewActivity.class, intent).setup().get();
        AppHost.waitFor("the cards", () -> preview.currentPage != null, 10000);
        SelfEditJsBridge bridge = (SelfEditJsBridge) shadowOf(preview.xv_edit).getJavascriptInterface("nativeBridge");
        bridge.start();
        bridge.getPages();
        AppHost.waitFor("the count", () -> "01/02".contentEquals(((TextView) preview.findViewById(R.id.tv_page)).getText()), 5000);
        assertEquals("共打印2张照片", ((TextView) preview.findViewById(R.id.tv_total_page_count)).getText().toString());
        assertEquals(server.store.books.get(Long.parseLong(made[0])).pages.get(0).get("page_id").getAsString(), preview.currentPage.page_id);

        // two cards are under the minimum: the warning, then the last check, then the cart with this book
        AppHost.tap(preview.findViewById(R.id.tv_next));
        View warning = popup();
        assertTrue(AppHost.texts(warning).contains("您已上传2张，\n如印制不足12张会按12张计费~确定现在下单吗？"));
        AppHost.tap(AppHost.findText(warning, "任性下单"));
        AppHost.tap(AppHost.findText(popup(), "开始下单"));
        cartOpensWith(made[0]);
    }

    /** A set of the minimum count (12 cards) is enough: the order goes straight to the last check, without the warning. */
    @Test
    public void setOfTheMinimumSkipsTheWarning() throws Exception {
        LomoCardSinglePagePreviewActivity preview = openCards("13700030205", 12);

        AppHost.tap(preview.findViewById(R.id.tv_next));
        View check = popup();
        assertNull(AppHost.findText(check, "任性下单"));
        AppHost.tap(AppHost.findText(check, "开始下单"));
        cartOpensWith(preview.book_id);
    }

    /** The cards' whole preview (the ordering screen, opened by 全部预览): a short set warns, then the last check, then
     * the order's preview, and only its 确认下单 opens the cart with this book. */
    @Test
    public void wholePreviewOrdersAfterTheOrdersPreview() throws Exception {
        LomoCardSinglePagePreviewActivity preview = openCards("13700067090", 1);

        AppHost.tap(preview.findViewById(R.id.tv_all_preview));
        BookOrderingActivity ordering = Robolectric.buildActivity(BookOrderingActivity.class,
                AppHost.awaitStarted(BookOrderingActivity.class, 5000)).setup().get();
        AppHost.waitFor("the book", () -> ordering.bookShelf != null && AppHost.loadsDone(), 10000);
        AppHost.tap(ordering.findViewById(R.id.tv_next));
        AppHost.tap(AppHost.findText(popup(), "任性下单"));
        AppHost.tap(AppHost.findText(popup(), "开始下单"));
        cartOpensWith(preview.book_id);
    }

    /** Lomo card preview: three cards; a swipe left on the card shows the next one and the label follows (02/03,
     * 03/03), a swipe right goes back. */
    @Test
    public void cardsAreTurnedBySwipe() throws Exception {
        LomoCardSinglePagePreviewActivity preview = openCards("13700064002", 3);
        SelfEditJsBridge bridge = (SelfEditJsBridge) shadowOf(preview.xv_edit).getJavascriptInterface("nativeBridge");
        bridge.start();
        bridge.getPages();
        TextView label = preview.findViewById(R.id.tv_page);
        AppHost.waitFor("the count", () -> "01/03".contentEquals(label.getText()), 5000);

        java.util.List<com.google.gson.JsonObject> pages = AppHost.server().store.books.get(Long.parseLong(preview.book_id)).pages;
        String[] expected = {"02/03", "03/03", "02/03"};
        int[] card = {1, 2, 1};
        for (int i = 0; i < 3; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            AppHost.drag(preview.cbv_frame, (i < 2 ? -1 : 1) * preview.cbv_frame.getWidth() / 2f, 0);
            String shown = expected[i];
            AppHost.waitFor(shown, () -> shown.contentEquals(label.getText()), 5000);
            assertEquals(pages.get(card[i]).get("page_id").getAsString(), preview.currentPage.page_id);
        }
    }

    /** The order's preview is confirmed, and the cart opens with this one book. */
    private static void cartOpensWith(String bookId) {
        confirmOrderPreview();
        assertEquals(Long.parseLong(bookId), AppHost.awaitStarted(ShoppingCartActivity.class, 5000)
                .<BookShelf>getParcelableArrayListExtra("booksInfo").get(0).book_id);
    }

    /** Signs phone in, makes a Lomo card set (theme 8) of count pictures and opens its preview on the first card. */
    private static LomoCardSinglePagePreviewActivity openCards(String phone, int count) throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn(phone, "secret30");
        BookModle model = new BookModle(RuntimeEnvironment.getApplication());
        String[] made = model.createBook("0", 6, new HashMap<>());   // Lomo卡 (theme 8)
        String[] pics = new String[count];
        int[] size = new int[count];
        for (int i = 0; i < count; i++) {
            pics[i] = server.store.url("/res/paster/" + (i % 3 + 1) + ".png");
            size[i] = 80;
        }
        model.addBookPics(made[0], 0, pics, size, size);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LomoCardSinglePagePreviewActivity.class);
        intent.putExtra("book_id", made[0]);
        LomoCardSinglePagePreviewActivity preview = Robolectric.buildActivity(LomoCardSinglePagePreviewActivity.class, intent).setup().get();
        AppHost.waitFor("the cards", () -> preview.currentPage != null, 10000);
        return preview;
    }

    /** The order's preview, the last step before the cart: the cart is not opened until the content is ticked as
     * checked and 确认下单 is tapped, which this does. */
    static void confirmOrderPreview() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals("the cart opened before 确认下单", ShoppingCartActivity.class.getName(),
                    started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        AppHost.waitFor("the order's preview", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing()
                && AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确认下单") != null, 5000);
        View preview = shadowOf(app).getLatestPopupWindow().getContentView();
        AppHost.tap(AppHost.findText(preview, "确认下单"));   // locked until the book is checked
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        AppHost.tap(AppHost.findText(preview, "我已检查书的内容"));
        AppHost.tap(AppHost.findText(preview, "确认下单"));
    }

    static View popup() {
        View[] v = new View[1];
        AppHost.waitFor("the dialog", () -> {
            android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            v[0] = w != null && w.isShowing() ? w.getContentView() : null;
            return v[0] != null;
        }, 5000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(v[0]);
        return v[0];
    }
}

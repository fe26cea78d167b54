package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.android.CalendarPortraitPreviewActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.model.impl.BookModle;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

/** Calendar previews: the portrait preview hands the calendar, its pages and its special days to the page; a month is opened to edit. */
@RunWith(RobolectricTestRunner.class)
public class CalendarPreviewActivityTest {

    @Test
    public void calendarIsPreviewedMonthByMonthAndAMonthOpensInTheEditor() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700030202", "secret30");
        HashMap<String, String> months = new HashMap<>();   // as the product's sheet makes it: its first and last month
        months.put("start_date", "202501");
        months.put("end_date", "202512");
        String[] made = new BookModle(RuntimeEnvironment.getApplication()).createNewBook("0", 4, null, null, null, 0, 0, months);   // 台历 (theme 9)
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        book.remarks.put("20250520", "生日");

        // the portrait preview, as my works opens a calendar: the page gets the book, the pages and the special days
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarPortraitPreviewActivity.class);
        intent.putExtra("book_id", made[0]);
        intent.putExtra("content_id", "0");
        CalendarPortraitPreviewActivity portrait = Robolectric.buildActivity(CalendarPortraitPreviewActivity.class, intent).setup().get();
        AppHost.waitFor("the loads", () -> portrait.getBook() != null && !portrait.getResponse().isEmpty()
                && portrait.getBookCustom() != null, 10000);
        ShadowWebView web = shadowOf((android.webkit.WebView) portrait.findViewById(R.id.wv));
        SelfEditJsBridge bridge = (SelfEditJsBridge) web.getJavascriptInterface("nativeBridge");
        bridge.start();
        AppHost.waitFor("the book", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("\"book_id\":" + made[0]), 5000);
        bridge.getPages();
        String thirdMonth = book.pages.get(3).get("page_id").getAsString();
        AppHost.waitFor("the pages", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains(thirdMonth), 5000);
        bridge.getCustom();
        AppHost.waitFor("the days", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("{\"date\":\"20250520\",\"text\":\"生日\"}"), 5000);

        // 下单 shows the order's preview first; confirmed, it leads on to the order notice, then to the cart with this calendar
        AppHost.tap(portrait.findViewById(R.id.tv_order));
        LomoCardSinglePagePreviewActivityTest.confirmOrderPreview();
        AppHost.tap(AppHost.findText(LomoCardSinglePagePreviewActivityTest.popup(), "开始下单"));
        assertEquals(book.id, AppHost.awaitStarted(ShoppingCartActivity.class, 5000).<BookShelf>getParcelableArrayListExtra("booksInfo").get(0).book_id);

        // the landscape preview shows the cover, then January of the calendar's year; its edit opens that month
        AppHost.tap(portrait.findViewById(R.id.iv));
        CalendarPreviewActivity landscape = Robolectric.buildActivity(CalendarPreviewActivity.class,
                AppHost.awaitStarted(CalendarPreviewActivity.class, 5000)).setup().get();
        AppHost.waitFor("the cover", () -> landscape.currentPage != null, 10000);
        TextView prompt = landscape.findViewById(R.id.tv_prompt);
        assertEquals("封面", prompt.getText().toString());
        AppHost.tap(landscape.findViewById(R.id.iv_next));
        assertEquals("2025-01", prompt.getText().toString());
        AppHost.tap(landscape.findViewById(R.id.ib_edit));
        Intent toEditor = AppHost.awaitStarted(BookStyleSelfEditActivity.class, 5000);
        assertEquals(book.pages.get(1).get("page_id").getAsString(), toEditor.getStringExtra("page_id"));
        // the next arrow walks the months to the twelfth, the last page, and hides there
        for (int month = 2; month <= 12; month++) {
            AppHost.tap(landscape.findViewById(R.id.iv_next));
            assertEquals(String.format("2025-%02d", month), prompt.getText().toString());
        }
        assertEquals(android.view.View.INVISIBLE, landscape.findViewById(R.id.iv_next).getVisibility());
        // its order button shows the order's preview; the cart, with this calendar, opens only once that is confirmed
        AppHost.tap(landscape.findViewById(R.id.ib_order));
        LomoCardSinglePagePreviewActivityTest.confirmOrderPreview();
        assertEquals(book.id, AppHost.awaitStarted(ShoppingCartActivity.class, 5000).<BookShelf>getParcelableArrayListExtra("booksInfo").get(0).book_id);

        // a month the page asks to edit opens in the editor, which returns to this preview
        bridge.editCalendar("1", thirdMonth);
        toEditor = AppHost.awaitStarted(BookStyleSelfEditActivity.class, 5000);
        assertEquals(thirdMonth, toEditor.getStringExtra("page_id"));
        assertTrue(toEditor.getBooleanExtra("isCallbackPreview", false));
        assertTrue(portrait.isFinishing());
    }
}

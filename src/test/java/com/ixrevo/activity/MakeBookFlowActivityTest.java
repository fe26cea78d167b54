package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.fragment.ProduceNewFragment;
import com.ixrevo.service.UpLoadImageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


import cn.finalteam.galleryfinal.MediaPickerActivity;
import cn.finalteam.galleryfinal.MediaPickerTest;
import stub.server.AppServer;
import stub.server.Store;

/** Signed in, a product from the catalogue, its choices and the picked photos make a book; its editor opens. */
@RunWith(RobolectricTestRunner.class)
public class MakeBookFlowActivityTest {

    @Test
    public void productFromTheCatalogueIsChosenAndMade() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13800001818";
        AppHost.signIn(phone, "secret18");

        // the catalogue: the default tab lists the server's products
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] tab = new View[1];
        AppHost.waitFor("the products listed", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
            tab[0] = f instanceof ProduceNewFragment && f.isVisible() ? f.getView() : null;
            return tab[0] != null && AppHost.findText(tab[0].findViewById(R.id.rv_category), "照片书") != null;
        }, 10000);
        tap(AppHost.findText(tab[0].findViewById(R.id.rv_category), "照片书"));
        Intent toProduct = AppHost.awaitStarted(MakeBookFlowActivity.class, 5000);
        assertEquals(2, toProduct.getIntExtra(MakeBookFlowActivity.INTENT_PRODUCT_CATEGORY, 0));

        // the product's page: its details from the server, then the choice sheet
        MakeBookFlowActivity product = Robolectric.buildActivity(MakeBookFlowActivity.class, toProduct).setup().get();
        View enter = product.findViewById(R.id.btn_enter);
        AppHost.waitFor("the product's details", () -> "开始制作".contentEquals(((TextView) enter).getText()), 10000);
        AppHost.tap(enter);
        View sheet = product.getWindow().getDecorView();
        // the choice rows, one under another: binding, layout, page count
        RecyclerView rows = sheet.findViewById(R.id.recycle_common);
        String[] choices = {"精装", "跨页排版", "40页"};
        for (int i = 0; i < choices.length; i++) {
            rows.scrollToPosition(i);
            String choice = choices[i];
            AppHost.waitFor(choice, () -> AppHost.findText(rows, choice) != null, 5000);
            tap(AppHost.findText(rows, choice));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the sheet has slid up
        AppHost.assertTappable(sheet.findViewById(R.id.bottom_view));   // it waits for the product's picture, which comes from the server as the sheet shows

        // the photo picker on the device's pictures; the picked ones are uploaded
        MediaPickerTest.MediaStoreProvider media = Robolectric.setupContentProvider(
                MediaPickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        AppHost.cameraPicture("a.jpg", 1200, 900, 100);
        AppHost.cameraPicture("b.jpg", 1200, 900, 200);
        AppHost.tap(enter);
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class,
                AppHost.awaitStarted(MediaPickerActivity.class, 5000)).setup().get();
        GridView grid = AppHost.find(picker.getWindow().getDecorView(), GridView.class);
        AppHost.waitFor("the pictures", () -> grid.getAdapter().getCount() == 2, 5000);
        MediaPickerTest.tap(grid, 0);
        MediaPickerTest.tap(grid, 1);
        tap(AppHost.findText(picker.getWindow().getDecorView(), "完成(2/24)"));   // a light album takes up to 24
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());   // the upload's progress
        Intent[] upload = new Intent[1];
        AppHost.waitFor("the upload", () -> (upload[0] = shadowOf(app).getNextStartedService()) != null
                && UpLoadImageService.class.getName().equals(upload[0].getComponent().getClassName()), 5000);
        Robolectric.buildService(UpLoadImageService.class, upload[0]).create().startCommand(0, 1);

        // the book is made on the server with the pictures, and its editor opens
        Intent editor = AppHost.awaitStarted(BookTwoEditNewActivity.class, 15000);
        Store.Book book = server.store.books.get(editor.getLongExtra("id", 0));
        assertEquals(2, book.productId);
        assertEquals(2, book.pics.size());
        BookTwoEditNewActivity edit = Robolectric.buildActivity(BookTwoEditNewActivity.class, editor).setup().get();
        // its bottom bar's 设计样式 opens the book's page editor
        tap(AppHost.findText(edit.getWindow().getDecorView(), "设计样式"));
        assertEquals(String.valueOf(book.id), AppHost.awaitStarted(BookStyleSelfEditActivity.class, 5000).getStringExtra("book_id"));
        media.shutdown();
    }

    /** Calendar: the catalogue's 台历 takes its first month and a binding, and is made for twelve months from it. */
    @Test
    public void aCalendarIsMadeForTwelveMonthsFromItsFirst() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13800001819", "secret19");
        java.time.YearMonth asked = java.time.YearMonth.now();   // a month may begin while the page loads
        MakeBookFlowActivity product = Robolectric.buildActivity(MakeBookFlowActivity.class,
                new Intent(app, MakeBookFlowActivity.class).putExtra(MakeBookFlowActivity.INTENT_PRODUCT_CATEGORY, 4)).setup().get();
        View enter = product.findViewById(R.id.btn_enter);
        AppHost.waitFor("the product's details", () -> "开始制作".contentEquals(((TextView) enter).getText()), 10000);
        AppHost.tap(enter);

        // the calendar's sheet: the first month (the coming one), then the binding
        View sheet = product.getWindow().getDecorView();
        String from = ((TextView) sheet.findViewById(R.id.tv_time_start)).getText().toString();
        java.time.YearMonth first = java.time.YearMonth.parse(from, java.time.format.DateTimeFormatter.ofPattern("uuuu/MM"));
        assertTrue(from, first.equals(asked.plusMonths(1)) || first.equals(java.time.YearMonth.now().plusMonths(1)));
        String to = String.format("%d/%02d", first.plusMonths(11).getYear(), first.plusMonths(11).getMonthValue());
        assertEquals(to, ((TextView) sheet.findViewById(R.id.tv_time_end)).getText().toString());
        RecyclerView bindings = sheet.findViewById(R.id.rv_choice);
        AppHost.waitFor("the bindings", () -> bindings.findViewHolderForAdapterPosition(1) != null, 5000);
        AppHost.tap(bindings.findViewHolderForAdapterPosition(1).itemView);
        AppHost.tap(enter);

        // made on the server for its twelve months; its preview opens
        Intent preview = AppHost.awaitStarted(com.ixrevo.android.CalendarPortraitPreviewActivity.class, 10000);
        Store.Book calendar = server.store.books.get(Long.parseLong(preview.getStringExtra("book_id")));
        assertEquals(4, calendar.productId);
        assertEquals(from.replace("/", ""), calendar.startDate);
        assertEquals(to.replace("/", ""), calendar.endDate);
        assertEquals(first.getYear(), calendar.year);
        assertEquals(2, calendar.bindingId);
        // made with its cover and one page a month, the last its twelfth
        assertEquals(13, calendar.pages.size());
        assertTrue(calendar.pages.get(12).get("page_content").getAsString().contains(first.plusMonths(11).toString()));
    }

    /** The catalogue's 纪念册 and 日记本, their binding chosen, are made at once and open in their editor; Lomo卡 goes on to its photos. */
    @Test
    public void theCataloguesOtherKindsEachMakeTheirStart() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13800001820", "secret20");
        for (int category : new int[]{1, 3}) {
            MakeBookFlowActivity product = open(category);
            AppHost.tap(product.findViewById(R.id.btn_enter));
            RecyclerView rows = product.getWindow().getDecorView().findViewById(R.id.recycle_common);
            AppHost.waitFor("the bindings", () -> AppHost.findText(rows, "精装") != null, 5000);
            View hard = AppHost.findText(rows, "精装");
            while (!hard.hasOnClickListeners()) {
                hard = (View) hard.getParent();
            }
            AppHost.tap(hard);
            AppHost.tap(product.findViewById(R.id.btn_enter));
            Intent editor = AppHost.awaitStarted(BookTwoEditActivity.class, 10000);
            Store.Book book = server.store.books.get(editor.getLongExtra("id", 0));
            assertEquals(category, book.productId);
            assertEquals(2, book.bindingId);
            // the editor shows no bottom bar: its buttons (设计样式...) are BookTwoEditNewActivity's alone
            View screen = Robolectric.buildActivity(BookTwoEditActivity.class, editor).setup().get().getWindow().getDecorView();
            assertFalse(AppHost.texts(screen).toString(), AppHost.texts(screen).contains("设计样式"));
        }
        AppHost.tap(open(6).findViewById(R.id.btn_enter));
        AppHost.awaitStarted(MediaPickerActivity.class, 5000);
    }

    /** The product's page with its details from the server. */
    private static MakeBookFlowActivity open(int category) {
        MakeBookFlowActivity product = Robolectric.buildActivity(MakeBookFlowActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MakeBookFlowActivity.class).putExtra(MakeBookFlowActivity.INTENT_PRODUCT_CATEGORY, category)).setup().get();
        View enter = product.findViewById(R.id.btn_enter);
        AppHost.waitFor("the product's details", () -> "开始制作".contentEquals(((TextView) enter).getText()), 10000);
        return product;
    }

    private static void tap(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppHost.tap(v);
    }



}

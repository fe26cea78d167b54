package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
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

/** Job 9: signed in, a product from the catalogue, its choices and the picked photos make a book; its editor opens. */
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
        AppHost.assertTappable(sheet);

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
        Robolectric.buildActivity(BookTwoEditNewActivity.class, editor).setup();
        media.shutdown();
    }

    private static void tap(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppHost.tap(v);
    }



}

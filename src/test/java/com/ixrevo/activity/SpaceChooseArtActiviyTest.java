package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.model.impl.BookModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Job 7, circle book: the circle's articles are picked on the choose screen and made into a book. */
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
        assertTrue(AppHost.server().requests().contains("POST /api/v1/space/book/category"));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.assertTappable(ask);
        ((EditText) ask.findViewById(R.id.et_book_name)).setText("Tides");
        AppHost.tap(ask.findViewById(R.id.tv_ok));
        Intent open = AppHost.awaitStarted(SpaceChooseArtActiviy.class, 5000);
        assertEquals("Tides", open.getStringExtra("book_name"));
        SpaceChooseArtActiviy screen = Robolectric.buildActivity(SpaceChooseArtActiviy.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        // the newest first; selecting the page below takes every article the page holds
        AppHost.waitFor("the circle's articles", () -> AppHost.texts(root).contains("High tide"), 10000);

        // the app's rule: with nothing picked no book is made
        AppHost.tap(screen.findViewById(R.id.tv_next));
        assertEquals("没有选中文章", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.peekStarted());

        AppHost.tap(screen.findViewById(R.id.ll_choose));
        AppHost.tap(screen.findViewById(R.id.tv_next));
        Intent editor = AppHost.awaitStarted(BookTwoEditNewActivity.class, 10000);
        String bookId = String.valueOf(editor.getLongExtra("id", editor.getIntExtra("id", 0)));
        List<BookShelf> made = new BookModle(app).getBookShelvesByAttrs(bookId);
        assertEquals(1, made.size());
        assertEquals("Tides", made.get(0).title);
        assertEquals("2", made.get(0).article_count);
    }
}

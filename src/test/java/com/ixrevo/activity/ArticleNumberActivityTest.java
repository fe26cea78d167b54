/*
 * Tests the article list screen in two modes against the stub server. In manage mode the list is
 * filtered by a tag, two articles are ticked and deleted after a confirmation, and the remaining
 * two are listed. Opened with type 1, the screen picks articles and a size in a dialog and starts
 * BookTwoEditNewActivity with the new book's id. The book's type, size and article order are then
 * checked in the store. A second test checks that the screen refuses without articles or without a
 * size, and that no book is created. The helpers tap() and shows() click a text's clickable
 * ancestor and wait for texts.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.AppServer;
import stub.server.Store;

/** Manage my articles (filter by a tag, select several, delete them), then choose articles and make a book of them. */
@RunWith(RobolectricTestRunner.class)
public class ArticleNumberActivityTest {

    @Test
    public void selectedArticlesAreDeletedOrMadeIntoABook() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13700016004";
        AppHost.signIn(phone, "secret604");
        long me = server.users.find(phone).id;
        // Each tag is given to two articles, so filtering by "sea" leaves exactly Summer and
        // Winter.
        Store.Article spring = article(server, me, "Spring walk", "2026-04-01 08:00:00", "hills");
        Store.Article summer = article(server, me, "Summer sea", "2026-07-01 08:00:00", "sea");
        Store.Article autumn = article(server, me, "Autumn hills", "2026-10-01 08:00:00", "hills");
        Store.Article winter = article(server, me, "Winter snow", "2026-12-01 08:00:00", "sea");

        // manage: filter by a tag, tick the two listed, delete them after the confirmation
        ArticleNumberActivity manage = Robolectric.buildActivity(ArticleNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleNumberActivity.class)).setup().get();
        // "共4文章" is the count header, which must match the four seeded articles.
        shows(manage, "共4文章", "Spring walk", "Winter snow");
        AppHost.tap(manage.findViewById(R.id.tv_right)); // the top bar's 筛选
        // A one-slot array holds the fragment because the lambda cannot assign a local variable.
        // The wait lasts until the "shaixuan" fragment has a view showing the "sea" tag.
        Fragment[] filter = new Fragment[1];
        AppHost.waitFor("the filter's tags", () -> (filter[0] = manage.getSupportFragmentManager().findFragmentByTag("shaixuan")) != null
                && filter[0].getView() != null && AppHost.findText(filter[0].getView(), "sea") != null, 10000);
        AppHost.assertTappable(filter[0].getView());
        tap(filter[0].getView(), "sea");
        AppHost.tap(filter[0].getView().findViewById(R.id.tv_ok));
        List<String> texts = shows(manage, "共2文章", "Summer sea", "Winter snow");
        assertFalse(texts.toString(), texts.contains("Spring walk"));
        tap(manage.getWindow().getDecorView(), "Summer sea");
        tap(manage.getWindow().getDecorView(), "Winter snow");
        AppHost.tap(manage.findViewById(R.id.tv_delete));
        // The looper is idled so the delete confirmation pop-up is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.assertTappable(confirm.getContentView());
        AppHost.tap(AppHost.findText(confirm.getContentView(), "确定"));
        // the filter is dropped after a delete: the two others are listed
        texts = shows(manage, "共2文章", "Spring walk", "Autumn hills");
        assertFalse(texts.toString(), texts.contains("Winter snow"));
        // Only the two ticked articles are flagged deleted on the server.
        assertTrue(summer.deleted && winter.deleted && !spring.deleted && !autumn.deleted);

        // choose: tick the two left, pick a size in the book panel and make the book
        ArticleNumberActivity choose = Robolectric.buildActivity(ArticleNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleNumberActivity.class).putExtra("type", 1)).setup().get();
        shows(choose, "Autumn hills", "Spring walk");
        tap(choose.getWindow().getDecorView(), "Autumn hills");
        tap(choose.getWindow().getDecorView(), "Spring walk");
        AppHost.tap(choose.findViewById(R.id.tv_create_book));
        AppHost.waitFor("the size panel", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.ll_s) != null, 10000);
        Dialog sizes = ShadowDialog.getLatestDialog();
        AppHost.assertTappable(sizes.getWindow().getDecorView());
        AppHost.tap(sizes.findViewById(R.id.ll_s));
        AppHost.tap(sizes.findViewById(R.id.tv_create_book));
        Intent edit = AppHost.awaitStarted(BookTwoEditNewActivity.class, 10000);
        // The id extra defaults to 0, which finds no book, so a missing extra fails on the next
        // line.
        Store.Book book = server.store.books.get(edit.getLongExtra("id", 0));
        assertEquals("article", book.type);
        assertEquals("a5", book.sizeId);
        // The ids come out Autumn then Spring, the order in which the rows were ticked.
        assertEquals(Arrays.asList(autumn.id, spring.id), book.articleIds);
    }

    /** A book needs chosen articles and a chosen size: the screen refuses before asking the server. */
    @Test
    public void bookNeedsArticlesAndASize() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13700016005";
        AppHost.signIn(phone, "secret605");
        long me = server.users.find(phone).id;
        article(server, me, "Spring walk", "2026-04-01 08:00:00", "hills");
        // The user's book count is taken before the screen opens, so the final check proves no
        // book was added.
        long books = server.store.books.values().stream().filter(b -> b.userId == me).count();

        ArticleNumberActivity choose = Robolectric.buildActivity(ArticleNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleNumberActivity.class).putExtra("type", 1)).setup().get();
        shows(choose, "Spring walk");
        AppHost.tap(choose.findViewById(R.id.tv_create_book));
        // With nothing ticked, the refusal toast appears at once and no dialog is needed.
        assertEquals("请选择文章", ShadowToast.getTextOfLatestToast());

        tap(choose.getWindow().getDecorView(), "Spring walk");
        AppHost.tap(choose.findViewById(R.id.tv_create_book));
        AppHost.waitFor("the size panel", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_s) != null, 10000);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_create_book));
        // The size dialog's create button with no size picked gives its own toast.
        assertEquals("请选择尺寸", ShadowToast.getTextOfLatestToast());
        assertEquals(books, server.store.books.values().stream().filter(b -> b.userId == me).count());
    }

    private static Store.Article article(AppServer server, long me, String title, String date, String tag) {
        Store.Article a = server.store.newArticle(me);
        a.tags.add(tag);
        a.title = title;
        a.content = "<p>" + title + ".</p>";
        a.date = date;
        return a;
    }


    /** A tap on the row (or tag) with the title, then the frame that lays the list out again (as before a user's next tap). */
    private static void tap(View root, String title) {
        View v = AppHost.findText(root, title);
        // Walks up from the text view to the first ancestor with a click listener, since the text
        // itself is usually not the clickable view.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppHost.tap(v);
        // Advancing the main looper by 100 ms lets the list lay out again before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> shows(Activity a, String... wanted) {
        List<String> texts = new ArrayList<>();
        AppHost.waitFor(String.join(", ", wanted), () -> {
            // The list is refilled on each poll, so it holds only the latest screen's texts.
            texts.clear();
            AppHost.visibleTexts(a.getWindow().getDecorView(), texts);
            return texts.containsAll(Arrays.asList(wanted));
        }, 30000, true);
        // The assert is repeated with the collected texts as its message, so a failure shows what
        // was on screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(wanted)));
        return texts;
    }
}

/*
 * Drives the message centre against the stub server. Each test seeds data: articles, books,
 * comments, likes and messages. Comments and likes are made while signed in as a second account,
 * and then the owner is signed in again. Each test then builds MsgCenterActivity and polls the
 * visible texts of its fragments. The cases cover the tab labels, the message list, the type
 * filter pop-up and its toggle, pull-to-refresh, the wording of comment rows, and opening the
 * reader from like and comment rows.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;
import stub.server.Store;

/** Signed in, the message centre shows its three tabs, and its messages tab lists what the server holds. */
@RunWith(RobolectricTestRunner.class)
// words measured as drawn, so a label too wide for its row is ellipsized
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MsgCenterActivityTest {

    @Test
    public void tabsShowAndTheServersMessageIsListed() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13800002424";
        AppHost.signIn(phone, "secret24");
        // a reader's comment on one of the user's articles
        Store.Article article = server.store.newArticle(server.users.find(phone).id);
        article.title = "Garden notes";
        article.content = "<p>The roses opened today.</p>";
        // The comment has to come from another account, so the second user signs in, posts through
        // ApiClient, and the owner is then signed back in.
        AppHost.signIn("13800002425", "secret25");
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).addShareComment(String.valueOf(article.id), "article", "Lovely roses");
        AppHost.signInAgain(phone, "secret24");
        // Type 5 is the same number that the filter's toggle later adds to this user's filtered
        // set.
        server.store.sendMessage(server.users.find(phone).id, 5, "Summer reading", "Two books for one this week.", "");

        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        List<String> tabs = new ArrayList<>();
        // Labels are collected in the order of the three tab ids, so the equality below checks
        // both their text and their order.
        for (int id : new int[]{R.id.tv_tab_msg, R.id.tv_tab_comment, R.id.tv_tab_zan}) {
            AppHost.visibleTexts(centre.findViewById(id), tabs);
        }
        assertEquals(List.of("消息", "评论", "点赞"), tabs);
        AppHost.waitFor("the message in the list", () -> {
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(centre.msgFragment.getView(), texts);
            return texts.contains("Summer reading") && texts.contains("Two books for one this week.");
        }, 10000);

        // the filter of the message types
        AppHost.tap(centre.findViewById(R.id.tv_right));
        // filterPopup is null until the right-hand button is tapped, so the wait checks it exists
        // before asking whether it shows.
        AppHost.waitFor("the filter", () -> centre.msgFragment.filterPopup != null && centre.msgFragment.filterPopup.isShowing(), 10000);
        // Idling the main looper finishes the pop-up's layout, which assertTappable needs to see.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(centre.msgFragment.filterPopup.getContentView());
        // each type's row reads whole in the pop-up (its list scrolled by finger), and a finger on its toggle switches it
        android.widget.ListView filters = centre.msgFragment.filterPopup.listView;
        // A sorted set ignores the order rows are found in and the duplicates seen across drags.
        java.util.Set<String> whole = new java.util.TreeSet<>();
        // Three passes, each followed by an upward drag of half the list height, bring rows
        // further down into view.
        for (int drag = 0; drag < 3; drag++) {
            for (int i = 0; i < filters.getChildCount(); i++) {
                android.widget.TextView label = filters.getChildAt(i).findViewById(R.id.tv_menu_item);
                android.graphics.Rect seen = new android.graphics.Rect();
                // A label counts only if it is fully on screen and its first line is not
                // ellipsized. The ellipsis count depends on the class's native graphics mode
                // measuring the text.
                if (label.getGlobalVisibleRect(seen) && seen.height() == label.getHeight() && label.getLayout().getEllipsisCount(0) == 0) {
                    whole.add(label.getText().toString());
                }
            }
            AppHost.drag(filters, 0, -filters.getHeight() / 2f);
        }
        // Exactly these five labels must have been seen whole; a row that was always cut or
        // ellipsized makes the sets differ.
        assertEquals(new java.util.TreeSet<>(List.of("点赞", "评论和回复", "小圈", "订单", "活动")), whole);
        // The toggle is looked up in the row that holds the label, one level up from the text
        // view.
        android.widget.ToggleButton toggle = ((View) AppHost.findText(filters, "活动").getParent()).findViewById(R.id.tb_lock);
        assertTrue(toggle.isChecked());
        AppHost.tap(toggle);
        // The wait needs both the server to record type 5 for this user and the toggle to read
        // off. getOrDefault covers a user with no filter entry yet.
        AppHost.waitFor("the type turned off", () -> server.store.messageFilters.getOrDefault(server.users.find(phone).id, java.util.Set.of()).contains(5)
                && !toggle.isChecked(), 10000);
        // The pop-up is dismissed so later taps reach the activity instead of the pop-up.
        centre.msgFragment.filterPopup.dismiss();

        AppHost.tap(centre.findViewById(R.id.tv_tab_comment));
        // The tab switch counts as done only once the current tab is TAB_COMMENT and the messages
        // fragment is hidden.
        AppHost.waitFor("the comments tab", () -> centre.getCurrentTab() == MsgCenterActivity.TAB_COMMENT
                && !centre.msgFragment.isVisible(), 5000);
        assertTrue(centre.getSupportFragmentManager().findFragmentByTag("comment").isVisible());
        // the comment's row shows the article it is about, as the server describes it (not as deleted)
        View comments = centre.getSupportFragmentManager().findFragmentByTag("comment").getView();
        AppHost.waitFor("the commented article", () -> {
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(comments, texts);
            return texts.contains("Garden notes") && texts.contains("The roses opened today.");
        }, 10000);
        // A comment on an existing article must not show the deleted-article marker.
        assertEquals(null, AppHost.findText(comments, "*  此文章已删除"));
    }

    @Test
    public void aPullAtTheTopShowsTheMessageTheServerGotSince() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13800002426";
        AppHost.signIn(phone, "secret26");
        long user = server.users.find(phone).id;
        server.store.sendMessage(user, 5, "Summer reading", "Two books for one this week.", "");

        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        View list = centre.msgFragment.getView().findViewById(R.id.lrv_activity);
        AppHost.waitFor("the message in the list", () -> AppHost.texts(list).contains("Summer reading"), 10000);
        // This message is sent after the list has loaded, so only a refresh can bring it into
        // view.
        server.store.sendMessage(user, 5, "Autumn sale", "Photo books at half price.", "");

        // the refresh header, as each layout of the list sizes it and says what a pull does
        View header = (View) AppHost.findText(list, "下拉刷新").getParent();
        java.util.Set<String> said = new java.util.HashSet<>();
        int[] tallest = {0};
        // The header's size and text change during a pull, so each layout pass keeps the tallest
        // height and every text the header showed.
        header.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            tallest[0] = Math.max(tallest[0], b - t);
            said.addAll(AppHost.texts(v));
        });
        // Dragging down by half the list height from the top starts the refresh.
        AppHost.drag(list, 0, list.getHeight() / 2f);
        // The header must have grown and shown both the release prompt and the completion text
        // during the pull.
        assertTrue(tallest[0] + " " + said, tallest[0] > 0 && said.contains("释放立即刷新") && said.contains("刷新完成"));
        // The refreshed list must hold the new message and still keep the old one.
        AppHost.waitFor("the new message in the list", () -> AppHost.texts(list).contains("Autumn sale")
                && AppHost.texts(list).contains("Summer reading"), 10000);
    }

    /** A reader's comment on one of the user's articles: its row names the reader as the writer and the user as whom it answers. */
    @Test
    public void aCommentsRowNamesWhomItAnswers() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13700066961";
        AppHost.signIn(phone, "secret61");
        Store.Article article = server.store.newArticle(server.users.find(phone).id);
        article.title = "Garden notes";
        AppHost.signIn("13700066962", "secret62");
        // The nickname is set on the server's record, and the row must show this name as the
        // comment's writer.
        server.users.find("13700066962").nickname = "Reader62";   // the reader's own pen name
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).addShareComment(String.valueOf(article.id), "article", "Lovely roses");
        AppHost.signInAgain(phone, "secret61");

        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        AppHost.tap(centre.findViewById(R.id.tv_tab_comment));
        View rows = centre.getSupportFragmentManager().findFragmentByTag("comment").getView();
        AppHost.waitFor("the comment's row", () -> AppHost.texts(rows).contains("Garden notes"), 10000);
        List<String> texts = AppHost.texts(rows);
        assertTrue(texts.toString(), texts.contains("Reader62"));
        // The reply line is built from the reply word, the owner's nickname as stored on the
        // server, the full-width colon and the comment text.
        assertTrue(texts.toString(), texts.contains("回复" + server.users.find(phone).nickname + "：Lovely roses"));
    }

    /** A like and a comment on one of the user's books: a tap on either row opens the reader on that book. */
    @Test
    public void aLikeAndACommentOnABookOpenTheReaderOnIt() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13700065702";
        AppHost.signIn(phone, "secret02");
        Store.Book book = server.store.newBook(server.users.find(phone).id);
        book.title = "Sea Book";
        AppHost.signIn("13700065703", "secret03");
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).setItemLike(String.valueOf(book.id), "book", 1);
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).addShareComment(String.valueOf(book.id), "book", "A fine book");
        AppHost.signInAgain(phone, "secret02");

        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        // Each pass opens one tab and finds its fragment by the matching tag, zan for likes and
        // comment for comments.
        for (int tab : new int[]{R.id.tv_tab_zan, R.id.tv_tab_comment}) {
            AppHost.tap(centre.findViewById(tab));
            View rows = centre.getSupportFragmentManager().findFragmentByTag(tab == R.id.tv_tab_zan ? "zan" : "comment").getView();
            AppHost.waitFor("the book's row", () -> AppHost.findText(rows, "书名：Sea Book") != null, 10000);
            AppHost.tap(AppHost.findText(rows, "书名：Sea Book"));
            // A default of -1 makes a missing id extra fail the comparison instead of matching.
            assertEquals(book.id, AppHost.awaitStarted(BookReadActivity.class, 5000).getLongExtra("id", -1));
        }
    }
}

/*
 * Drives the group book's settings screen in Robolectric against the server that AppHost.server()
 * starts, switching between the admin's and the member's accounts with signIn and signInAgain. In
 * each test the account signed in last creates the book, so that account is its admin. Each test
 * first sets up its state straight through BookModle (making the book, reading its invite_url,
 * accepting the invite). It then opens the book's page with open, reaches settings with settings,
 * and taps through switches and pop-ups. Finally it checks both the screen and what BookModle
 * reads back from the server. tapInPopUp reads the latest popup window, so it must come after the
 * tap that raises that pop-up.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.AuthorBean;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.model.impl.BookModle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The group book's settings (设置 on its page): the admin's switches and the name in the book, handing the
 * book over, and one who is not a member asking to join a public book. */
@RunWith(RobolectricTestRunner.class)
public class GroupBookManagerActivityTest {

    /**
     * The admin turns auditing off, locks editing, takes articles in by hand and renames himself
     * in the book. The server keeps each change, and a settings screen opened again shows all
     * four.
     */
    @Test
    public void adminsSwitchesAndNameAreKeptAndShownOnReopening() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017452", "secret1745");
        AppHost.signIn("13700017451", "secret1745");
        // The first element of createEmptyBook's result is the new book's id; the account signed
        // in last is its admin.
        String bookId = new BookModle(app).createEmptyBook("1", "", "Winter tales", "0", null)[0];
        // a member's article, waiting for review
        String invite = new BookModle(app).getBookShelvesByAttrs(bookId).get(0).invite_url;
        AppHost.signInAgain("13700017452", "secret1745");
        // The invite code is what follows the last '/' of invite_url, e.g. a url ending in /k7
        // gives k7.
        assertTrue(new BookModle(app).acceptBookInvite(invite.substring(invite.lastIndexOf('/') + 1), "").isSuccess);
        assertTrue(new BookModle(app).saveArticle(bookId, "", "", "1", "", "", "", "", "", "Snow", "", "<p>Deep.</p>", "", "0", null, "").isSuccess);
        AppHost.signInAgain("13700017451", "secret1745");
        GroupBookDetailActivity page = open(app, bookId, "Winter tales");

        GroupBookManagerActivity manager = settings(page);
        ToggleButton audit = manager.findViewById(R.id.toogle_audio);
        // A new book starts with auditing on; the tap only raises a confirm pop-up, and its 确定
        // sends the change.
        assertTrue(audit.isChecked());
        AppHost.tap(audit);
        tapInPopUp(app, "确定");
        // Waiting for loadsDone keeps the next switch from being touched while the previous
        // request is still running.
        AppHost.waitFor("auditing off", AppHost::loadsDone, 10000);
        // a new book is open: 锁定编辑 off; turning it on warns first
        ToggleButton lock = manager.findViewById(R.id.toggle_edit);
        assertFalse(lock.isChecked());
        assertEquals("锁定编辑", ((TextView) manager.findViewById(R.id.tvc_lock_edit)).getText().toString());
        AppHost.tap(lock);
        // Idling the main looper lets the warning pop-up show before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "锁定编辑后，将禁止其他人修改当前主题中的内容。"));
        tapInPopUp(app, "确定");
        AppHost.waitFor("the book locked", AppHost::loadsDone, 10000);
        AppHost.tap(manager.findViewById(R.id.toogle_hand));
        // Taking articles in by hand reveals the all_selectArticle row, so its showing proves the
        // switch took effect.
        AppHost.waitFor("taking articles in by hand", () -> manager.findViewById(R.id.all_selectArticle).isShown(), 10000);
        AppHost.tap(manager.findViewById(R.id.arl_modify_nickName));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The rename pop-up holds an EditText; the new name typed there is sent only on 确定.
        AppHost.find(shadowOf(app).getLatestPopupWindow().getContentView(), EditText.class).setText("雪人");
        tapInPopUp(app, "确定");
        TextView name = manager.findViewById(R.id.tv_nickName);
        AppHost.waitFor("the new name", () -> "雪人".contentEquals(name.getText()), 10000);

        // Read back from the server: auditing off is audit_state "0", the lock sets edit_state to
        // "0", by hand is include_mode "1". cur_user is a JSON string whose author_name holds the
        // name in the book.
        BookShelf held = new BookModle(app).getBookShelvesByAttrs(bookId).get(0);
        assertEquals("0", held.audit_state);
        assertEquals("0", held.edit_state);
        assertEquals("1", held.include_mode);
        assertEquals("雪人", new JSONObject(held.cur_user).getString("author_name"));

        // Leaving settings makes the page reload its book, so the next settings(page) is built
        // from the server's values, not the old screen's state.
        AppHost.tap(manager.findViewById(R.id.ib_left_back));
        AppHost.waitFor("the page's book reloaded", AppHost::loadsDone, 10000);
        GroupBookManagerActivity again = settings(page);
        assertFalse(((ToggleButton) again.findViewById(R.id.toogle_audio)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.toggle_edit)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.toogle_hand)).isChecked());
        assertEquals("雪人", ((TextView) again.findViewById(R.id.tv_nickName)).getText().toString());

        // the locked book no longer offers its member 编辑 on his own article
        AppHost.signInAgain("13700017452", "secret1745");
        // The member opens the page; tapping his article's row starts AuditingActivity, which is
        // built from the Intent the tap started.
        View shelf = open(app, bookId, "Winter tales").getWindow().getDecorView();
        AppHost.tap(articleRow(shelf, "Snow"));
        AuditingActivity article = Robolectric.buildActivity(AuditingActivity.class,
                AppHost.awaitStarted(AuditingActivity.class, 5000)).setup().get();
        // all_edit is checked only after the title shows, so an article not yet loaded can't pass
        // the check.
        AppHost.waitFor("the article", () -> "Snow".contentEquals(((TextView) article.findViewById(R.id.tv_title)).getText()), 10000);
        assertFalse(article.findViewById(R.id.all_edit).isShown());
    }

    /** The admin hands the book to its member (转让管理员); then, a member himself, keeps the new admin off his articles. */
    @Test
    public void adminHandsTheBookOverAndAsAMemberKeepsHisArticles() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        // The second account signs in last and makes the book, so it is the admin who hands it
        // over; the first joins by the invite.
        AppHost.signIn("13700017461", "secret1746");
        AppHost.signIn("13700017462", "secret1746");
        String bookId = new BookModle(app).createEmptyBook("1", "", "Spring notes", "0", null)[0];
        String invite = new BookModle(app).getBookShelvesByAttrs(bookId).get(0).invite_url;
        AppHost.signInAgain("13700017461", "secret1746");
        assertTrue(new BookModle(app).acceptBookInvite(invite.substring(invite.lastIndexOf('/') + 1), "").isSuccess);
        AppHost.signInAgain("13700017462", "secret1746");
        GroupBookDetailActivity page = open(app, bookId, "Spring notes");

        GroupBookManagerActivity manager = settings(page);
        // all_removequanxian starts the member list (AuthorMangerActivity).
        AppHost.tap(manager.findViewById(R.id.all_removequanxian));
        AuthorMangerActivity members = Robolectric.buildActivity(AuthorMangerActivity.class,
                AppHost.awaitStarted(AuthorMangerActivity.class, 5000)).setup().get();
        View root = members.getWindow().getDecorView();
        // shownText, unlike a plain text search, skips hidden views, so only a 转让发起人 button that
        // can be tapped counts; it is waited for because the list loads from the server.
        AppHost.waitFor("the member to hand over to", () -> shownText(root, "转让发起人") != null, 10000);
        AppHost.tap(shownText(root, "转让发起人"));
        tapInPopUp(app, "确定");
        // The hand-over is done when loads finish and the button is gone; this account's role then
        // reads "0", a member's.
        AppHost.waitFor("the book handed over", () -> AppHost.loadsDone() && shownText(root, "转让发起人") == null, 10000);
        assertEquals("0", new BookModle(app).getBookShelvesByAttrs(bookId).get(0).role);
        // Backing out of both screens makes the page reload, so the next settings screen shows the
        // member's view.
        AppHost.tap(members.findViewById(R.id.ib_back));
        AppHost.tap(manager.findViewById(R.id.ib_left_back));
        AppHost.waitFor("the page's book reloaded", AppHost::loadsDone, 10000);

        GroupBookManagerActivity mine = settings(page);
        // As a member the admin's block all_manager is hidden.
        assertFalse(mine.findViewById(R.id.all_manager).isShown());
        ToggleButton permit = mine.findViewById(R.id.toggle_permit_modify);
        // toggle_permit_modify starts on; one tap turns it off and sends permit_edit "0" with no
        // pop-up in between.
        assertTrue(permit.isChecked());
        AppHost.tap(permit);
        AppHost.waitFor("the answer", AppHost::loadsDone, 10000);
        assertFalse(permit.isChecked());
        assertEquals("0", new BookModle(app).getBookShelvesByAttrs(bookId).get(0).permit_edit);
        AppHost.signInAgain("13700017461", "secret1746");
        // The account that joined now holds role "1", the admin's.
        assertEquals("1", new BookModle(app).getBookShelvesByAttrs(bookId).get(0).role);
    }

    /** One who is not a member asks to join a public book (role "2"); its admin's 公开申请 tab lists the request, and 通过 lets them in. */
    @Test
    public void visitorAsksToJoinAndTheAdminLetsHimIn() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017471", "secret1747");
        AppHost.signIn("13700017472", "secret1747");
        // a public book ("1"), as the app's new-book screen makes it
        String bookId = new BookModle(app).createEmptyBook("1", "", "Open diary", "1", null)[0];

        AppHost.signInAgain("13700017471", "secret1747");
        GroupBookDetailActivity page = open(app, bookId, "Open diary");
        // Before asking, this account is not a member of the public book.
        assertEquals("2", new BookModle(app).getBookShelvesByAttrs(bookId).get(0).role);
        // the join screen (ShenQingAddToBookActivity) can't open: its editor colour and labels are hidden strings left
        // empty, not decoded; its request is sent as it sends it
        assertTrue(new BookModle(app).addBookVisitor(bookId, "我也想写几篇"));

        AppHost.signInAgain("13700017472", "secret1747");
        // The admin opens the page straight from an Intent. The member count then reads "1 成员"
        // while only the admin is in the book.
        GroupBookDetailActivity admin = Robolectric.buildActivity(GroupBookDetailActivity.class,
                new Intent(app, GroupBookDetailActivity.class).putExtra("book_id", bookId)).setup().get();
        TextView count = admin.findViewById(R.id.tv_author_count);
        AppHost.waitFor("the member count", () -> "1 成员".contentEquals(count.getText()), 10000);
        AppHost.tap(count);
        AuthorMangerActivity members = Robolectric.buildActivity(AuthorMangerActivity.class,
                AppHost.awaitStarted(AuthorMangerActivity.class, 5000)).setup().get();
        View root = members.getWindow().getDecorView();
        AppHost.waitFor("the members listed", AppHost::loadsDone, 10000);
        // tv_gongxiang switches to the 公开申请 tab; the request is found by the message it was sent
        // with.
        AppHost.tap(members.findViewById(R.id.tv_gongxiang));
        AppHost.waitFor("the request listed", () -> AppHost.findText(root, "我也想写几篇") != null, 10000);
        AppHost.tap(AppHost.findText(root, "通过"));
        AppHost.waitFor("the request gone from the list", () -> AppHost.loadsDone() && AppHost.findText(root, "我也想写几篇") == null, 10000);
        // Letting the visitor in removes the request from the list and raises the page's count to
        // "2 成员".
        AppHost.waitFor("two members on the page", () -> "2 成员".contentEquals(count.getText()), 10000);

        // Element 1 of getAuthorList's result holds the book's authors as a List of AuthorBean.
        List<AuthorBean> now = (List<AuthorBean>) new BookModle(app).getAuthorList(bookId, "", 0, 0)[1];
        assertEquals(2, now.size());
        AppHost.signInAgain("13700017471", "secret1747");
        // The visitor's role turns from "2" to "0", a member's.
        assertEquals("0", new BookModle(app).getBookShelvesByAttrs(bookId).get(0).role);
    }

    /** A member's 退出这本书 → 确定 takes them out of the book: off its member list and out of their books. */
    @Test
    public void memberLeavesTheBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // bookWithAMember leaves the member signed in, so these settings are the member's.
        String bookId = bookWithAMember("13700064310", "13700064311", "Rainy days");
        GroupBookManagerActivity manager = settings(open(app, bookId, "Rainy days"));
        AppHost.tap(manager.findViewById(R.id.btn_exitGroup));
        tapInPopUp(app, "确定");
        // The settings screen finishes once leaving succeeds; after that this account's shelves
        // hold no entry for the book.
        AppHost.waitFor("the settings closed", manager::isFinishing, 10000);
        assertTrue(new BookModle(app).getBookShelvesByAttrs(bookId).isEmpty());
        // The admin (bookWithAMember gives both accounts one password) still sees the book, with
        // one author left.
        AppHost.signInAgain("13700064310", "secret6431");
        assertEquals(1, ((List<AuthorBean>) new BookModle(app).getAuthorList(bookId, "", 0, 0)[1]).size());
    }

    /** The admin's 退出这本书 while a member is in it is refused with the prompt to hand the book over (转让) first. */
    @Test
    public void adminWithAMemberIsAskedToHandTheBookOver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bookId = bookWithAMember("13700064320", "13700064321", "Long walks");
        // bookWithAMember leaves the member signed in, so the admin signs back in.
        AppHost.signInAgain("13700064320", "secret6431");
        GroupBookManagerActivity manager = settings(open(app, bookId, "Long walks"));
        AppHost.tap(manager.findViewById(R.id.btn_exitGroup));
        tapInPopUp(app, "确定");
        // The refusal comes as a second pop-up. Waiting for loadsDone and its text keeps the first
        // confirm pop-up from being mistaken for it.
        AppHost.waitFor("the prompt", () -> AppHost.loadsDone() && AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "请先转让发起人权限，再删除这本书") != null, 10000);
        tapInPopUp(app, "确定");
        // Confirming the prompt starts the member list with isMove set; both authors are still in
        // the book.
        assertTrue(AppHost.awaitStarted(AuthorMangerActivity.class, 5000).getBooleanExtra("isMove", false));
        assertEquals(2, ((List<AuthorBean>) new BookModle(app).getAuthorList(bookId, "", 0, 0)[1]).size());
    }

    /** The admin's group book (its id) and its member, who joined by its invite and is signed in. */
    static String bookWithAMember(String admin, String member, String title) throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn(member, "secret6431");
        // The admin signs in last, so createEmptyBook makes the book under the admin.
        AppHost.signIn(admin, "secret6431");
        String bookId = new BookModle(app).createEmptyBook("1", "", title, "0", null)[0];
        String invite = new BookModle(app).getBookShelvesByAttrs(bookId).get(0).invite_url;
        AppHost.signInAgain(member, "secret6431");
        assertTrue(new BookModle(app).acceptBookInvite(invite.substring(invite.lastIndexOf('/') + 1), "").isSuccess);
        return bookId;
    }

    /** The book's page, once its title shows and its first-visit guide is passed. */
    static GroupBookDetailActivity open(Application app, String bookId, String title) {
        GroupBookDetailActivity page = Robolectric.buildActivity(GroupBookDetailActivity.class,
                new Intent(app, GroupBookDetailActivity.class).putExtra("book_id", bookId)).setup().get();
        // The title showing means the page has loaded the book; passGuide then taps the
        // first-visit guide away before any other tap.
        AppHost.waitFor("the book's page", () -> AppHost.findText(page.getWindow().getDecorView(), title) != null, 10000);
        AppHost.passGuide(page);
        return page;
    }

    /** 设置 on the book's page: its settings screen. */
    /** The row of the page's article list that shows the title, once it shows. */
    static View articleRow(View root, String title) {
        AppHost.waitFor(title + " listed", () -> AppHost.findText(root, title) != null, 10000);
        View row = AppHost.findText(root, title);
        // Climbs from the title's TextView to the ancestor directly under the RecyclerView, which
        // is the whole row that takes the tap.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Taps 设置 on the page and builds the settings screen from the Intent that tap started;
     * awaitStarted waits up to 5000 ms for it.
     */
    static GroupBookManagerActivity settings(GroupBookDetailActivity page) {
        AppHost.tap(page.findViewById(R.id.tvc_setting));
        return Robolectric.buildActivity(GroupBookManagerActivity.class,
                AppHost.awaitStarted(GroupBookManagerActivity.class, 5000)).setup().get();
    }

    /** The first shown view under v that shows exactly this text; null when none does. */
    private static View shownText(View v, String text) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!v.isShown()) {
            return null;
        }
        // contentEquals compares the whole text, so a label that only contains the sought text
        // does not match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Depth-first through children in order, so the first match in layout order wins; a view
        // that is not a ViewGroup skips the loop.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Idles the main looper so a pop-up raised by the last tap is shown, then taps the view
     * showing that text in the latest popup window.
     */
    private static void tapInPopUp(Application app, String text) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), text));
    }
}

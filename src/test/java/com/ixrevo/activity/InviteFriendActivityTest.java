/*
 * Drives the group book's invite flow through real activities against the stub server from
 * AppHost.server(), with users, books and circles created through BookModle and SpaceCreateModel.
 * Each test signs users in, creates the book, then taps views. Each activity that a tap starts is
 * built with Robolectric from the intent AppHost.awaitStarted returns, because Robolectric records
 * started intents rather than launching them. Outcomes are read back from the book's shelf
 * attributes (invite_url, invite_state, role) as seen by whichever user is signed in at that
 * point. read opens the reader and waits for its group controls before any test taps them.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.model.impl.BookModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stub.server.AppServer;

/** The reader of a group book invites friends by the book's link; the admin closes and renews it. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    @Test
    public void readerOfAGroupBookInvitesByItsLink() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700030511", "secret511");
        // createEmptyBook returns an array whose element 0 is the new book's id. read later parses
        // that id as a long.
        String bookId = new BookModle(app).createEmptyBook("1", "", "Our letters", "0", null)[0];

        BookReadActivity reader = read(app, bookId);
        // Tapping this reader control starts InviteFriendActivity.
        AppHost.tap(reader.findViewById(R.id.tvc_delete));
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class,
                AppHost.awaitStarted(InviteFriendActivity.class, 5000)).setup().get();
        // shareWindow is only non-null once the invite has loaded, so waiting on it keeps the SMS
        // tap from landing on an empty page.
        AppHost.waitFor("the invite loaded", () -> invite.shareWindow != null, 10000);
        AppHost.tap(invite.findViewById(R.id.arl_msg));
        // getNextStartedActivity pops the intent the SMS option started, and sms_body carries the
        // whole message.
        String sms = shadowOf(app).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(sms, sms.contains("邀请你一起写《Our letters》\n"));
        assertEquals(new BookModle(app).getBookShelvesByAttrs(bookId).get(0).invite_url, sms.substring(sms.indexOf("http")));
    }

    /** The reader's invite picks a member of one of the user's circles, who becomes an author of the group book. */
    @Test
    public void readerInvitesACirclesMemberIntoTheGroupBook() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        // The member signs in first so that server.users.find can return the record. Its nickname
        // "Wren" is the text later tapped in the member list. The second sign-in makes the owner
        // the current user, who creates the circle and the book.
        AppHost.signIn("13700064701", "secret64701");
        server.users.find("13700064701").nickname = "Wren";
        AppHost.signIn("13700064700", "secret64700");
        long space = new SpaceCreateModel(app).creatgSpace("Wren's nest", Collections.emptyList(), Collections.emptySet()).space_id;
        // The member joins the owner's circle, so the circle's member list will offer them.
        assertTrue(new BookModle(app).inviteSpaceUsers(String.valueOf(space), Collections.singletonList(server.users.find("13700064701").id)));
        String bookId = new BookModle(app).createEmptyBook("1", "", "Our letters", "0", null)[0];

        AppHost.tap(read(app, bookId).findViewById(R.id.tvc_delete));
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class,
                AppHost.awaitStarted(InviteFriendActivity.class, 5000)).setup().get();
        AppHost.waitFor("the invite loaded", () -> invite.shareWindow != null, 10000);
        AppHost.tap(invite.findViewById(R.id.arl_theme));
        View circles = Robolectric.buildActivity(ThemeListActivity.class,
                AppHost.awaitStarted(ThemeListActivity.class, 5000)).setup().get().getWindow().getDecorView();
        // The circle list fills asynchronously, so the test waits for the name before tapping it.
        AppHost.waitFor("the circle listed", () -> AppHost.findText(circles, "Wren's nest") != null, 10000);
        AppHost.tap(AppHost.findText(circles, "Wren's nest"));
        ThemeAuthorInviteActivity pick = Robolectric.buildActivity(ThemeAuthorInviteActivity.class,
                AppHost.awaitStarted(ThemeAuthorInviteActivity.class, 5000)).setup().get();
        AppHost.waitFor("the circle's members", () -> AppHost.findText(pick.getWindow().getDecorView(), "Wren") != null, 10000);
        AppHost.tap(AppHost.findText(pick.getWindow().getDecorView(), "Wren"));
        AppHost.tap(pick.findViewById(R.id.btn_addToBook));
        // The picker finishes itself once the invite request has gone through, which is the only
        // sign the test has that it was sent.
        AppHost.waitFor("the invite sent", pick::isFinishing, 10000);

        AppHost.signInAgain("13700064701", "secret64701");
        // Read as the invited member, whose shelf entry for the book must carry role "0".
        assertEquals("0", new BookModle(app).getBookShelvesByAttrs(bookId).get(0).role);
    }

    /** A closed invite stops the reader's invite and the old link; opening it again gives a new link. */
    @Test
    public void closedInviteIsRefusedUntilRenewedWithANewLink() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700030513", "secret513");
        // The first user is only an outsider, used later to try the links. The second sign-in
        // makes the admin the current user who creates the book.
        AppHost.signIn("13700030514", "secret514");
        String bookId = new BookModle(app).createEmptyBook("1", "", "Closed circle", "0", null)[0];
        // The link is captured before closing, to show later that it stops working and that
        // renewing replaces it.
        String oldLink = new BookModle(app).getBookShelvesByAttrs(bookId).get(0).invite_url;
        BookReadActivity reader = read(app, bookId);

        GroupBookDetailActivity page = Robolectric.buildActivity(GroupBookDetailActivity.class,
                new Intent(app, GroupBookDetailActivity.class).putExtra("book_id", bookId)).setup().get();
        AppHost.waitFor("the book's page", () -> AppHost.findText(page.getWindow().getDecorView(), "Closed circle") != null, 10000);
        AppHost.passGuide(page);
        AppHost.tap(page.findViewById(R.id.tvc_setting));
        GroupBookManagerActivity manager = Robolectric.buildActivity(GroupBookManagerActivity.class,
                AppHost.awaitStarted(GroupBookManagerActivity.class, 5000)).setup().get();
        AppHost.tap(manager.findViewById(R.id.toggle_invite));
        // Idling the main looper lets the posted confirmation popup appear before it is read as
        // the latest popup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        // Closing is asynchronous, so the test polls until the shelf reports invite_state "0".
        AppHost.waitFor("the invite closed", () -> "0".equals(new BookModle(app).getBookShelvesByAttrs(bookId).get(0).invite_state), 10000);

        // the reader hears of it and refuses; the old link no longer lets anyone in
        AppHost.waitFor("the reader's refusal", () -> {
            // The tap is repeated inside the wait because the reader may learn of the closing only
            // after some delay. Each try taps again until the refusal toast is the latest one.
            AppHost.tap(reader.findViewById(R.id.tvc_delete));
            return "您设置了【关闭邀请】。请先更改设置，再邀请成员吧".equals(ShadowToast.getTextOfLatestToast());
        }, 10000);
        AppHost.signInAgain("13700030513", "secret513");
        String oldCipher = oldLink.substring(oldLink.lastIndexOf('/') + 1);
        assertFalse(new BookModle(app).acceptBookInvite(oldCipher, "").isSuccess);

        AppHost.signInAgain("13700030514", "secret514");
        // The same manager instance is reused, and the toggle now reopens the invite as the admin.
        AppHost.tap(manager.findViewById(R.id.toggle_invite));
        AppHost.waitFor("the invite open again", () -> "1".equals(new BookModle(app).getBookShelvesByAttrs(bookId).get(0).invite_state), 10000);
        String newLink = new BookModle(app).getBookShelvesByAttrs(bookId).get(0).invite_url;
        // Renewal must issue a different link, and the next lines show the outsider is accepted
        // with its cipher.
        assertNotEquals(oldLink, newLink);
        AppHost.signInAgain("13700030513", "secret513");
        assertTrue(new BookModle(app).acceptBookInvite(newLink.substring(newLink.lastIndexOf('/') + 1), "").isSuccess);
    }

    /** The reader on the group book, once it shows the book's group controls. */
    private static BookReadActivity read(Application app, String bookId) {
        // The reader takes the book id as a long extra "id", unlike the detail page, which takes
        // the "book_id" string.
        BookReadActivity reader = Robolectric.buildActivity(BookReadActivity.class,
                new Intent(app, BookReadActivity.class).putExtra("id", Long.parseLong(bookId))).setup().get();
        // ll_delete becomes visible only once the book is known as a group book. Until then the
        // tvc_delete taps in the tests would have nothing to act on.
        AppHost.waitFor("the group book's controls", () -> reader.findViewById(R.id.ll_delete).getVisibility() == View.VISIBLE, 10000);
        AppHost.passGuide(reader);
        return reader;
    }
}

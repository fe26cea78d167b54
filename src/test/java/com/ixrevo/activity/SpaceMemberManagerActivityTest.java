/*
 * Covers the circle's member list from both sides against the server that AppHost.server()
 * returns. Each test first signs in the future member, which creates that account and lets its
 * nickname and id be read from server.users. It then signs in the creator, creates the circle, and
 * invites the member by id through BookModle. The creator acts on SpaceMemberManagerActivity to
 * remove the member or make them the manager. In the third test the member leaves from the
 * circle's settings. After each test the server's member list is checked through SpaceMemberModel.
 * rows, closeInvite and visibleById are helpers for the list's headings, the first-open invite
 * dialog and the counting of visible removal icons.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;


import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.SpaceMemberManagerBean;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.model.SpaceMemberModel;
import com.ixrevo.model.SpaceModel;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.CloseableShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.server.AppServer;

/** Members: the circle's creator sees its members listed, removes one or makes one the manager; a member leaves the
 * circle; the server's list follows. */
@RunWith(RobolectricTestRunner.class)
public class SpaceMemberManagerActivityTest {

    /**
     * The creator is given the circle nickname "Keeper" so its row can be told apart from the
     * member's.
     */
    @Test
    public void creatorRemovesAMemberButIsNeverOfferedForRemoval() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017001", "secret1701");
        // The member's nickname is what its row shows, because only the creator's nickname in this
        // circle is changed.
        String member = server.users.find("13700017001").nickname;
        long memberId = server.users.find("13700017001").id;
        AppHost.signIn("13700017002", "secret1702");
        long space = new SpaceCreateModel(app).creatgSpace("Orchard", Collections.emptyList(), Collections.emptySet()).space_id;
        assertTrue(new BookModle(app).inviteSpaceUsers(String.valueOf(space), Collections.singletonList(memberId)));
        // the creator's nickname in this circle tells the two rows apart
        LoadBean<Object> nick = new LoadBean<>();
        // isSucc is checked straight after the call, so the model fills the LoadBean before it
        // returns.
        new SpaceModel(app).setSpaceAttr(Map.of("space_id", String.valueOf(space), "nick_name", "Keeper"), nick);
        assertTrue(nick.isSucc);
        String creator = "Keeper";

        Intent open = new Intent(app, SpaceMemberManagerActivity.class)
                .putExtra("space_id", space).putExtra("role", 1);
        SpaceMemberManagerActivity screen = Robolectric.buildActivity(SpaceMemberManagerActivity.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        // containsAll ignores order, so this only checks that both headings and both names have
        // loaded.
        AppHost.waitFor("both members listed", () -> AppHost.texts(root).containsAll(List.of("发起人", creator, "成员", member)), 10000);

        // only the member's row offers removal, never the creator's
        List<View> remove = new ArrayList<>();
        // Only visible removal icons are counted. A hidden icon on the creator's row does not
        // count, so exactly one means only the member can be removed.
        visibleById(root, R.id.iv_del, remove);
        assertEquals(1, remove.size());
        // Removal takes three taps: the row's icon opens a dialog, set_del in it opens a confirm
        // popup, and "确定" there sends the removal. Idling between taps lets each dialog or popup
        // show.
        AppHost.tap(remove.get(0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.set_del));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));

        // The creator's name must still be present, so an emptied or reloading list cannot pass
        // this wait.
        AppHost.waitFor("the member gone from the list", () -> !AppHost.texts(root).contains(member) && AppHost.texts(root).contains(creator), 10000);
        LoadBean<Object> users = new LoadBean<>();
        new SpaceMemberModel(app).getSpaceUsers(space, users);
        List<SpaceMemberManagerBean.UsersBean> left = ((SpaceMemberManagerBean) users.t).users;
        // On the server exactly one user is left, and it carries the creator's circle nickname.
        assertEquals(1, left.size());
        assertEquals(creator, left.get(0).name);
    }

    /**
     * This time the list is reached from the circle's page through its member heads.
     */
    @Test
    public void creatorMakesAMemberTheManagerFromTheCirclesPage() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017003", "secret1703");
        String member = server.users.find("13700017003").nickname;
        long memberId = server.users.find("13700017003").id;
        AppHost.signIn("13700017004", "secret1704");
        long space = new SpaceCreateModel(app).creatgSpace("Harbour", Collections.emptyList(), Collections.emptySet()).space_id;
        assertTrue(new BookModle(app).inviteSpaceUsers(String.valueOf(space), Collections.singletonList(memberId)));
        LoadBean<Object> nick = new LoadBean<>();
        new SpaceModel(app).setSpaceAttr(Map.of("space_id", String.valueOf(space), "nick_name", "Keeper"), nick);
        assertTrue(nick.isSucc);

        // the circle's page, its first-open invite closed, then its member heads
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class,
                new Intent(app, SpaceDetailActivity.class).putExtra(SpaceDetailActivity.SPACE_ID, space)).setup().get();
        // The first opening of a circle shows the invite. It is closed before the heads are
        // tapped.
        closeInvite();
        AppHost.tap(detail.findViewById(R.id.ll_head));
        SpaceMemberManagerActivity screen = Robolectric.buildActivity(SpaceMemberManagerActivity.class,
                AppHost.awaitStarted(SpaceMemberManagerActivity.class, 5000)).setup().get();
        View root = screen.getWindow().getDecorView();
        // rows trims the texts above the first heading, so equals checks the exact order: each
        // heading followed by its member.
        AppHost.waitFor("both members listed", () -> rows(root).equals(List.of("发起人", "Keeper", "成员", member)), 10000);

        List<View> offer = new ArrayList<>();
        visibleById(root, R.id.iv_del, offer);
        // Index 0 is the only removal icon, the one on the member's row.
        AppHost.tap(offer.get(0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // set_manager, in the same dialog that offers removal, hands the creator role to that
        // member.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.set_manager));

        // the member now heads the list as its creator; this user is a member, offered no more removals
        AppHost.waitFor("the member listed as the creator", () -> rows(root).equals(List.of("发起人", member, "成员", "Keeper")), 10000);
        offer.clear();
        visibleById(root, R.id.iv_del, offer);
        // No visible removal icons remain, because the signed-in user is no longer the creator.
        assertEquals(0, offer.size());
        LoadBean<Object> users = new LoadBean<>();
        new SpaceMemberModel(app).getSpaceUsers(space, users);
        // The server lists the new creator first, with is_creator as the string "1".
        SpaceMemberManagerBean.UsersBean head = ((SpaceMemberManagerBean) users.t).users.get(0);
        assertEquals(memberId, head.id);
        assertEquals("1", head.is_creator);
    }

    /**
     * The member signs in again below, so the circle's list, page and settings are seen as the
     * member.
     */
    @Test
    public void memberLeavesTheCircleFromItsSettings() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017005", "secret1705");
        long memberId = server.users.find("13700017005").id;
        AppHost.signIn("13700017006", "secret1706");
        long space = new SpaceCreateModel(app).creatgSpace("Lighthouse", Collections.emptyList(), Collections.emptySet()).space_id;
        assertTrue(new BookModle(app).inviteSpaceUsers(String.valueOf(space), Collections.singletonList(memberId)));
        // signInAgain switches back to the member's account without setting it up a second time.
        AppHost.signInAgain("13700017005", "secret1705");

        // the circles tab lists the circle; its row opens the circle's page
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The circles tab is reached through the same helper the creation tests use.
        View list = SpaceCreateActivityTest.circlesTab(main);
        AppHost.waitFor("the circle listed", () -> AppHost.texts(list).contains("Lighthouse"), 10000);
        View row = AppHost.findText(list, "Lighthouse");
        // The circle's name is found as text. The walk climbs to the ancestor that has the click
        // listener, which is the card the list reacts to.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        View card = row;
        android.graphics.Rect seen = new android.graphics.Rect();
        // Frames are advanced until the card's full width is on screen, so the tap lands on a
        // laid-out card.
        AppHost.frames(card.getRootView(), () -> card.getGlobalVisibleRect(seen) && seen.width() == card.getWidth());
        AppHost.tap(card);
        ActivityController<SpaceDetailActivity> detail = Robolectric.buildActivity(SpaceDetailActivity.class,
                AppHost.awaitStarted(SpaceDetailActivity.class, 5000)).setup();
        closeInvite();

        // 设置 → 退出小圈 → 确定
        AppHost.tap(detail.get().findViewById(R.id.ll_setting));
        // The settings screen is built from the intent the ll_setting tap started. Its controller
        // is kept so it can be destroyed later.
        ActivityController<SpaceManagerActivity> settings = Robolectric.buildActivity(SpaceManagerActivity.class,
                AppHost.awaitStarted(SpaceManagerActivity.class, 5000)).setup();
        AppHost.tap(settings.get().findViewById(R.id.tv_exit));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View confirm = shadowOf(app).getLatestPopupWindow().getContentView();
        AppHost.assertTappable(confirm);
        AppHost.tap(AppHost.findText(confirm, "确定"));
        // Confirming the exit must finish both the settings screen and the circle's page.
        AppHost.waitFor("both screens closed", () -> settings.get().isFinishing() && detail.get().isFinishing(), 10000);
        // Both controllers are driven through pause, stop and destroy, as the system would do
        // after finish, before the list is checked.
        settings.pause().stop().destroy();
        detail.pause().stop().destroy();

        // the circle leaves the user's list, and the stand-in lists the creator alone
        AppHost.waitFor("the circle gone from the list", () -> !AppHost.texts(list).contains("Lighthouse"), 10000);
        // Switching back to the creator lets the remaining members be read through the creator's
        // account.
        AppHost.signInAgain("13700017006", "secret1706");
        LoadBean<Object> users = new LoadBean<>();
        new SpaceMemberModel(app).getSpaceUsers(space, users);
        List<SpaceMemberManagerBean.UsersBean> left = ((SpaceMemberManagerBean) users.t).users;
        assertEquals(1, left.size());
        // The one user left is the creator, matched by server id.
        assertEquals(server.users.find("13700017006").id, left.get(0).id);
    }

    /** The list's texts: each group's heading (发起人, 成员) above its members' names. */
    private static List<String> rows(View root) {
        // indexOf returns -1 when the heading is missing, and Math.max turns that into 0, so the
        // whole list is returned. For example [Orchard, 发起人, Keeper, 成员, Ann] yields the list from
        // 发起人 onward.
        List<String> texts = AppHost.texts(root);
        return texts.subList(Math.max(0, texts.indexOf("发起人")), texts.size());
    }

    /** A circle's first opening offers the invite: a finger closes it. */
    private static void closeInvite() {
        // The dialog is held in a one-element array so the lambda can set it. The first showing
        // CloseableShareDialog is the one taken.
        android.app.Dialog[] invite = new android.app.Dialog[1];
        AppHost.waitFor("the first-open invite", () -> (invite[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof CloseableShareDialog && d.isShowing()).findFirst().orElse(null)) != null, 10000);
        AppHost.assertTappable(invite[0].getWindow().getDecorView());
        AppHost.tap(invite[0].findViewById(R.id.iv_close));
    }

    /**
     * Depth-first search that collects every view with the id whose own visibility and every
     * ancestor's is VISIBLE. An invisible or gone view prunes its whole subtree.
     */
    private static void visibleById(View v, int id, List<View> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                visibleById(((ViewGroup) v).getChildAt(i), id, into);
            }
        }
    }
}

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.server.AppServer;

/** Job 7, members: the circle's creator sees its members listed and removes one; the server's list follows. */
@RunWith(RobolectricTestRunner.class)
public class SpaceMemberManagerActivityTest {

    @Test
    public void creatorRemovesAMemberButIsNeverOfferedForRemoval() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017001", "secret1701");
        String member = server.users.find("13700017001").nickname;
        long memberId = server.users.find("13700017001").id;
        AppHost.signIn("13700017002", "secret1702");
        long space = new SpaceCreateModel(app).creatgSpace("Orchard", Collections.emptyList(), Collections.emptySet()).space_id;
        assertTrue(new BookModle(app).inviteSpaceUsers(String.valueOf(space), Collections.singletonList(memberId)));
        // the creator's nickname in this circle tells the two rows apart
        LoadBean<Object> nick = new LoadBean<>();
        new SpaceModel(app).setSpaceAttr(Map.of("space_id", String.valueOf(space), "nick_name", "Keeper"), nick);
        assertTrue(nick.isSucc);
        String creator = "Keeper";

        Intent open = new Intent(app, SpaceMemberManagerActivity.class)
                .putExtra("space_id", space).putExtra("role", 1);
        SpaceMemberManagerActivity screen = Robolectric.buildActivity(SpaceMemberManagerActivity.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        AppHost.waitFor("both members listed", () -> AppHost.texts(root).containsAll(List.of("发起人", creator, "成员", member)), 10000);

        // only the member's row offers removal, never the creator's
        List<View> remove = new ArrayList<>();
        visibleById(root, R.id.iv_del, remove);
        assertEquals(1, remove.size());
        AppHost.tap(remove.get(0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.set_del));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));

        AppHost.waitFor("the member gone from the list", () -> !AppHost.texts(root).contains(member) && AppHost.texts(root).contains(creator), 10000);
        LoadBean<Object> users = new LoadBean<>();
        new SpaceMemberModel(app).getSpaceUsers(space, users);
        List<SpaceMemberManagerBean.UsersBean> left = ((SpaceMemberManagerBean) users.t).users;
        assertEquals(1, left.size());
        assertEquals(creator, left.get(0).name);
    }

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

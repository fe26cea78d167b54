package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.SpaceDetailInfoBean;
import com.ixrevo.bean.SpaceListBean;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.model.SpaceDetailModel;
import com.ixrevo.model.SpaceListModel;

import java.time.Duration;
import java.util.Collections;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7, invite: A's circle invite link, opened by B through the app's deep link, makes B a member. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJoinSpaceTest {

    @Test
    public void inviteLinkOpenedBySecondUserJoinsTheCircle() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();

        // user A creates a circle and reads its invite link
        AppHost.signIn("13800017201", "secretA17");
        long spaceId = new SpaceCreateModel(app).creatgSpace("Hillside", Collections.singletonList(""), Collections.emptySet()).space_id;
        LoadBean<Object> info = new LoadBean<>();
        new SpaceDetailModel(Robolectric.buildActivity(android.app.Activity.class).get()).getSpaceInfo(info, spaceId);
        String invite = ((SpaceDetailInfoBean) info.t).info.invite_url;
        String link = Jsoup.connect(invite).get().select("#open").attr("href");

        // user B opens the link's deep link and accepts
        AppHost.signIn("13800017202", "secretB17");
        Robolectric.buildActivity(SchemeShiqiActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Robolectric.buildActivity(MainActivity.class, AppHost.awaitStarted(MainActivity.class, 5000)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        PopupWindow accept = shadowOf(app).getLatestPopupWindow();
        AppHost.assertTappable(accept.getContentView());
        AppHost.tap(AppHost.findText(accept.getContentView(), "接受"));

        Intent detail = AppHost.awaitStarted(SpaceDetailActivity.class, 10000);
        assertEquals(spaceId, detail.getLongExtra("space_id", 0));
        boolean listed = false;
        for (SpaceListBean.SpacesBean s : new SpaceListModel(app).fetchSpaceList().spaces) {
            listed |= s.id == spaceId && s.total_member == 2;
        }
        assertTrue("B's circle list holds A's circle with two members", listed);
    }

}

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
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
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

/** Invite: A's circle invite link, opened by B through the app's deep link, makes B a member, whether B is
 * signed in or signs in after accepting. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJoinSpaceTest {

    /** The circle the test's first user makes. */
    private long spaceId;

    @Test
    public void inviteLinkOpenedBySecondUserJoinsTheCircle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = circleLinkOfA(app, "13800017201", "secretA17");

        // user B opens the link's deep link and accepts
        AppHost.signIn("13800017202", "secretB17");
        acceptLink(app, link);
        assertJoined(app);
    }

    /** B has an account but is signed out: 接受 opens the sign-in screen, and once B signs in there by finger the join
     * goes on, B is a member and the circle opens. */
    @Test
    public void inviteLinkAcceptedSignedOutJoinsTheCircleAfterSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = circleLinkOfA(app, "13700066100", "secretA66");
        AppHost.server().users.create("13700066101", "secretB66");
        ShiqiUtils.logout(app);

        acceptLink(app, link);
        SignInOrSignUpActivity sign = Robolectric.buildActivity(SignInOrSignUpActivity.class,
                AppHost.awaitStarted(SignInOrSignUpActivity.class, 5000)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View in = sign.getFragmentManager().findFragmentById(com.github.jdsjlzx.R.id.container).getView();
        ((TextView) in.findViewById(R.id.editText_phone_number)).setText("13700066101");
        ((TextView) in.findViewById(R.id.editText_password)).setText("secretB66");
        AppHost.tap(sign.findViewById(R.id.rb_secret));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.tap(in.findViewById(R.id.rb_login));
        AppHost.waitFor("sign-in", sign::isFinishing, 10000);
        assertJoined(app);
    }

    /** User A signs up and in, makes a circle and reads its invite page's join link. */
    private String circleLinkOfA(Application app, String phone, String password) throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn(phone, password);
        spaceId = new SpaceCreateModel(app).creatgSpace("Hillside", Collections.singletonList(""), Collections.emptySet()).space_id;
        LoadBean<Object> info = new LoadBean<>();
        new SpaceDetailModel(Robolectric.buildActivity(android.app.Activity.class).get()).getSpaceInfo(info, spaceId);
        String invite = ((SpaceDetailInfoBean) info.t).info.invite_url;
        return Jsoup.connect(invite).get().select("#open").attr("href");
    }

    /** The link's deep link opens MainActivity, whose ask is answered 接受 by finger. */
    private static void acceptLink(Application app, String link) {
        Robolectric.buildActivity(SchemeShiqiActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Robolectric.buildActivity(MainActivity.class, AppHost.awaitStarted(MainActivity.class, 5000)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        PopupWindow accept = shadowOf(app).getLatestPopupWindow();
        AppHost.assertTappable(accept.getContentView());
        AppHost.tap(AppHost.findText(accept.getContentView(), "接受"));
    }

    /** The circle opens, and the server lists it in the signed-in user's circles with two members. */
    private void assertJoined(Application app) {
        Intent detail = AppHost.awaitStarted(SpaceDetailActivity.class, 10000);
        assertEquals(spaceId, detail.getLongExtra("space_id", 0));
        boolean listed = false;
        for (SpaceListBean.SpacesBean s : new SpaceListModel(app).fetchSpaceList().spaces) {
            listed |= s.id == spaceId && s.total_member == 2;
        }
        assertTrue("B's circle list holds A's circle with two members", listed);
    }

}

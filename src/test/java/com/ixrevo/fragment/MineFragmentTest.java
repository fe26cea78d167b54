/*
 * Drives the main screen under Robolectric against the stub server. Signed out, tapping the tab
 * must start the sign-in screen. After signing in and changing the user's nickname and score on
 * the server, a freshly built main screen's tab must show both in its profile views.
 */
package com.ixrevo.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrevo.AppHost;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.SignInOrSignUpActivity;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.AppServer;

/** The third tab sends a signed-out user to sign-in; signed in, it shows the user's profile. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void thirdTabAsksToSignInThenShowsTheSignedInUser() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.tap(out.findViewById(R.id.afl_bookshelf));
        // Fails unless the sign-in screen starts within five seconds of the tap.
        AppHost.awaitStarted(SignInOrSignUpActivity.class, 5000);

        String phone = "13800001414";
        AppHost.signIn(phone, "secret14");
        // These are changed on the server after sign-in, so the checks below pass only if the
        // screen reads them after it opens.
        server.users.find(phone).nickname = "十四";
        server.users.find(phone).score = 7;
        // A second activity is built, starting signed in, so that the same tap opens the profile.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.tap(main.findViewById(R.id.afl_bookshelf));
        // Polled for up to ten seconds, as the profile may arrive after the tap. The score is
        // compared as text, so 7 must show as "7".
        AppHost.waitFor("the user on the third tab", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
            return f instanceof MineFragment && f.isVisible()
                    && "十四".equals(((TextView) f.getView().findViewById(R.id.my_name)).getText().toString())
                    && "7".equals(((TextView) f.getView().findViewById(R.id.my_wordCount)).getText().toString());
        }, 10000);
    }
}

/*
 * Exercises sign-up, sign-in and sign-out under Robolectric against the stub AppServer, whose user
 * store records the SMS codes that the tests type back. Before each test the server is started and
 * consent is accepted. The first test signs up with a code, checks the stored user_id and database
 * name, logs out, signs in with the password, and then signs out from the profile screen and
 * checks that the stored session is empty. The second test checks that a wrong password and a
 * wrong code are each refused with the server's toast. The helpers read the form currently shown
 * in the container fragment and set or read TextViews by id.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.AppServer;

/** Sign up with the SMS code, sign in with the password, the session kept and ended by signing out. */
@RunWith(RobolectricTestRunner.class)
public class SignInOrSignUpActivityTest {

    /**
     * The server is kept from setup so the tests can read the codes it issued and create users
     * directly.
     */
    private AppServer server;

    @Before
    public void consentAccepted() throws Exception {
        server = AppHost.server();
        AppHost.consentAccepted();
    }

    @Test
    public void signUpWithSmsCodeThenSignInKeepsTheSessionUntilSignOut() {
        String mobile = "13800000015";
        SignInOrSignUpActivity up0 = Robolectric.buildActivity(SignInOrSignUpActivity.class).setup().get();
        click(up0.findViewById(R.id.tv_sign_up));
        // Idling lets the switch to the sign-up form finish before the fragment's view is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        View up = fragmentView(up0);
        AppHost.assertTappable(up0.getWindow().getDecorView());
        type(up, R.id.editText_phone_number, mobile);
        click(up.findViewById(R.id.rb_get_verify_code));
        // The code is known only once the server has recorded it for this number; it is then typed
        // back into the form.
        AppHost.waitFor("the SMS code", () -> server.users.lastCode(mobile) != null, 10000);
        // The button's countdown text shows that the app also treated the code request as sent.
        AppHost.waitFor("the countdown", () -> text(up, R.id.rb_get_verify_code).contains("秒后重新获取"), 5000);
        type(up, R.id.editText_verify_code, server.users.lastCode(mobile));
        type(up, R.id.editText_new_password_once, "abc12345");
        type(up, R.id.editText_new_password_twice, "abc12345");
        type(up, R.id.editText_pen_name, "十五");
        click(up.findViewById(R.id.check_license));
        click(up.findViewById(R.id.rb_sign_up));
        AppHost.waitFor("sign-up", () -> "注册成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        // A successful sign-up finishes the screen.
        assertTrue(up0.isFinishing());
        String uid = (String) SpUtils.get(up0, "user_id", "");
        // The database name is built from the user id, so user_id 42 would give shiqi42chuban.
        assertEquals("shiqi" + uid + "chuban", SpUtils.get(up0, "dbName", ""));

        // Logging out first means the next screen opens with no session, on the sign-in form.
        ShiqiUtils.logout(up0);
        SignInOrSignUpActivity sign = Robolectric.buildActivity(SignInOrSignUpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View in = fragmentView(sign);
        type(in, R.id.editText_phone_number, mobile);
        // rb_secret switches to password sign-in; it is looked up on the activity rather than in
        // the fragment's view.
        click(sign.findViewById(R.id.rb_secret));
        type(in, R.id.editText_password, "abc12345");
        click(in.findViewById(R.id.rb_login));
        AppHost.waitFor("sign-in", sign::isFinishing, 10000);
        // A password sign-in must restore the same user id created at sign-up and store a
        // non-empty token.
        assertEquals(uid, SpUtils.get(sign, "user_id", ""));
        assertTrue(ShiqiUtils.isLogin(sign));
        assertFalse(((String) SpUtils.get(sign, "token", "")).isEmpty());

        ActivityController<EditPersonalInformationActivity> profile = Robolectric.buildActivity(EditPersonalInformationActivity.class).setup();
        EditPersonalInformationActivity p = profile.get();
        AppHost.waitFor("the profile shows the user", () -> "十五".equals(((TextView) p.findViewById(R.id.tv_penName)).getText().toString()), 10000);
        AppHost.tap(p.findViewById(R.id.rl_loginOut));
        // Half a second of looper time lets the sign-out popup be posted before the test polls for
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppHost.waitFor("sign-out popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.assertTappable(pw.getContentView());
        AppHost.tap(pw.getContentView().findViewById(R.id.tv_logout));
        AppHost.waitFor("sign-out", p::isFinishing, 10000);
        // After sign-out, user_id and token read back as empty strings; with the empty default
        // passed here this holds whether the keys were cleared or removed.
        assertFalse(ShiqiUtils.isLogin(p));
        assertEquals("", SpUtils.get(p, "user_id", ""));
        assertEquals("", SpUtils.get(p, "token", ""));
    }

    @Test
    public void aWrongCodeAndAWrongPasswordAreRefusedWithTheServersMessage() {
        // The user is created with a known password, so only the typed password is wrong.
        server.users.create("13800000016", "abc12345");
        SignInOrSignUpActivity sign = Robolectric.buildActivity(SignInOrSignUpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View in = fragmentView(sign);
        click(sign.findViewById(R.id.rb_secret));
        type(in, R.id.editText_phone_number, "13800000016");
        type(in, R.id.editText_password, "wrong999");
        click(in.findViewById(R.id.rb_login));
        AppHost.waitFor("refusal", () -> "帐号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);

        click(sign.findViewById(R.id.tv_sign_up));
        shadowOf(Looper.getMainLooper()).idle();
        View up = fragmentView(sign);
        type(up, R.id.editText_phone_number, "13800000017");
        click(up.findViewById(R.id.rb_get_verify_code));
        AppHost.waitFor("the SMS code", () -> server.users.lastCode("13800000017") != null, 10000);
        // The x prefix makes the typed code differ from the one issued while the rest of the form
        // stays valid.
        type(up, R.id.editText_verify_code, "x" + server.users.lastCode("13800000017"));
        type(up, R.id.editText_new_password_once, "abc12345");
        type(up, R.id.editText_new_password_twice, "abc12345");
        click(up.findViewById(R.id.check_license));
        click(up.findViewById(R.id.rb_sign_up));
        AppHost.waitFor("refusal", () -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        // A refused sign-up leaves the screen open and no one signed in.
        assertFalse(sign.isFinishing());
        assertFalse(ShiqiUtils.isLogin(sign));
    }

    /** Lays the screen out as the next frame does, then taps as a finger. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.tap(v);
    }

    private static View fragmentView(SignInOrSignUpActivity a) {
        // The form shown is the fragment in the container whose id comes from
        // com.github.jdsjlzx.R, and it is fetched again after every switch because its view
        // changes.
        Fragment f = a.getFragmentManager().findFragmentById(com.github.jdsjlzx.R.id.container);
        return f.getView();
    }

    private static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

}

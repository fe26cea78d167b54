/*
 * Drives the sign-in fragment inside SignInOrSignUpActivity under Robolectric, against the server
 * that AppHost returns. The @Before step records consent and builds a fresh activity, then drains
 * the main looper so the fragment's view exists before any test reads it. Tests reach controls
 * through the click helper, which drains the looper before each tap, and through type, which sets
 * text directly. The server's user store is read both to fetch the SMS code it issued and to check
 * what sign-in leaves behind: the stored user id and the spent code.
 */
package com.ixrevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.SignInOrSignUpActivity;
import com.ixrevo.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** Sign-in by SMS code on the sign-in screen; the WeChat, Weibo and QQ buttons reach their stand-ins and come back. */
@RunWith(RobolectricTestRunner.class)
public class SignInFragmentTest {

    /**
     * Shared handle on the server; its users store is queried for issued codes and accounts.
     */
    private AppServer server;
    /**
     * Built fresh for each test by openSignIn; the lifecycle test builds its own controller
     * instead, so it can destroy that screen.
     */
    private SignInOrSignUpActivity sign;

    @Before
    public void openSignIn() throws Exception {
        server = AppHost.server();
        // Called before the activity is built, so the consent state is already set when setup()
        // runs the activity's lifecycle.
        AppHost.consentAccepted();
        sign = Robolectric.buildActivity(SignInOrSignUpActivity.class).setup().get();
        // Runs work posted to the main thread during creation, so the fragment's view is in place
        // before fragmentView is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSmsCodeSignsInAndOpensTheAccount() {
        String mobile = "13700015004";
        View in = fragmentView();
        click(in.findViewById(R.id.tv_phone_login));   // to the SMS-code layout
        // The toggle's label changes once the SMS-code layout is showing, which confirms that the
        // tap switched layouts.
        assertEquals("密码登录", ((TextView) in.findViewById(R.id.tv_phone_login)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.assertTappable(sign.getWindow().getDecorView());
        type(in, R.id.editText_phone_number, mobile);
        click(in.findViewById(R.id.rb_get_verify_code));
        // The code request is asynchronous; polls for up to 10 seconds until the server holds a
        // code for this number.
        AppHost.waitFor("the SMS code", () -> server.users.lastCode(mobile) != null, 10000);
        type(in, R.id.editText_password, server.users.lastCode(mobile));
        // The agreement checkbox belongs to the activity's layout, not the fragment view, hence
        // sign.findViewById; the third test shows the refusal when it is unchecked.
        click(sign.findViewById(R.id.rb_secret));
        click(in.findViewById(R.id.rb_login));
        // A successful sign-in finishes the activity, so isFinishing serves as the completion
        // signal.
        AppHost.waitFor("sign-in", sign::isFinishing, 10000);
        assertEquals("登录成功!", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShiqiUtils.isLogin(sign));
        // The stored user id is the server's numeric account id as a string, e.g. account id 42 is
        // stored as "42".
        assertEquals(String.valueOf(server.users.find(mobile).id), SpUtils.get(sign, "user_id", ""));
        assertEquals(null, server.users.lastCode(mobile));   // the code is spent
    }

    /** The user leaves the sign-in screen while its SMS login is on its way: the answer that comes after does not crash the app. */
    @Test
    public void leavingWhileTheSmsLoginRunsDoesNotCrash() throws Exception {
        String mobile = "13700066960";
        // Kept as a controller, not a built activity, so its lifecycle can be driven down to
        // destroy while the request is out.
        ActivityController<SignInOrSignUpActivity> screen = Robolectric.buildActivity(SignInOrSignUpActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Same lookup as fragmentView, but against this test's own activity.
        View in = screen.get().getFragmentManager().findFragmentById(com.github.jdsjlzx.R.id.container).getView();
        click(in.findViewById(R.id.tv_phone_login));   // to the SMS-code layout
        type(in, R.id.editText_phone_number, mobile);
        click(in.findViewById(R.id.rb_get_verify_code));
        AppHost.waitFor("the SMS code", () -> server.users.lastCode(mobile) != null, 10000);
        type(in, R.id.editText_password, server.users.lastCode(mobile));
        click(screen.get().findViewById(R.id.rb_secret));
        // Size of the request log before the tap, so the loop below searches only requests made
        // after it.
        int asked = server.requests().size();
        click(in.findViewById(R.id.rb_login));
        // the screen is gone once the login has reached the server, before the app has taken its answer
        long end = System.currentTimeMillis() + 30000;
        // Polls every 5 ms for up to 30 seconds with Thread.sleep, without idling the main looper,
        // until the login POST shows among the new requests.
        while (!server.requests().subList(asked, server.requests().size()).contains("POST /api/v1/user/login")) {
            assertTrue("the login never reached the server", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        // Takes the screen through pause, stop and destroy while the login's answer is still
        // pending.
        screen.pause().stop().destroy();
        // an exception the answer throws on the main thread ends the app on a device
        Throwable[] crash = {null};
        Thread main = Thread.currentThread();
        // Kept so the finally block can put it back for later tests even if waitFor fails.
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // Records any uncaught exception on this thread into the array instead of ending the run,
        // so the assertion below reports it.
        main.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // Done once the server has spent the code and AppHost reports no loads pending,
            // meaning the app has handled the answer.
            AppHost.waitFor("the login's answer", () -> server.users.lastCode(mobile) == null && AppHost.loadsDone(), 10000);
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        assertEquals(null, crash[0]);
    }

    @Test
    public void thirdPartyButtonsNeedTheAgreementAndComeBackUnsigned() {
        // With the agreement unchecked, a third-party button only shows the refusal toast.
        click(sign.findViewById(R.id.iv_qq));
        assertEquals("请同意勾选隐私协议", String.valueOf(ShadowToast.getTextOfLatestToast()));
        click(sign.findViewById(R.id.rb_secret));
        shadowOf(Looper.getMainLooper()).idle();
        click(sign.findViewById(R.id.iv_wx));
        // The WeChat and Weibo buttons each end in a toast, checked as the latest toast after
        // their tap.
        assertEquals("您还未安装微信客户端", String.valueOf(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        click(sign.findViewById(R.id.iv_wb));
        assertEquals("您还未安装微博客户端", String.valueOf(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        click(sign.findViewById(R.id.iv_qq));
        // Only the prefix of the QQ error text is compared, since the rest follows the code.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("onError: code:-6"));
        // QQ's sign-in screen answering back (request 11101) is taken as cancelled
        shadowOf(sign).callOnActivityResult(11101, 0, new Intent());
        assertEquals("onCancel", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // A cancelled QQ sign-in leaves the screen open and the user signed out.
        assertFalse(sign.isFinishing());
        assertFalse(ShiqiUtils.isLogin(sign));
    }

    /** Lays the screen out as the next frame does, then taps as a finger. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.tap(v);
    }

    private View fragmentView() {
        // The container id comes from the com.github.jdsjlzx library's R class, not the app's own.
        Fragment f = sign.getFragmentManager().findFragmentById(com.github.jdsjlzx.R.id.container);
        return f.getView();
    }

    /**
     * Sets the text directly, so no key events fire; only text-change listeners see the new value.
     */
    private static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }
}

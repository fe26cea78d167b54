/*
 * Robolectric tests drive the phone-binding screen against the stub server AppHost provides. Two
 * tests reach it through a QQ sign-in, firing the QQ SDK's callback by reflection; one reaches it
 * from account security's popup, after a QQ account is linked to an existing phone account. Fields
 * are filled by setting text and tapping the confirm button. Each outcome is polled with a timeout
 * on the stub server's state, the activity finishing or the latest toast, since results arrive
 * asynchronously. Assertions then read the server's users: passwords, mobiles and links.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;
import stub.server.Users;

/**
 * After a first QQ sign-in the app asks for a phone, and a new number is bound with its SMS code and a
 * password; account security changes the bound number, the phone account's password checked.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Test
    public void aPhoneIsBoundAfterAThirdPartySignIn() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        SignInOrSignUpActivity sign = Robolectric.buildActivity(SignInOrSignUpActivity.class).setup().get();
        signInWithQq(sign, "15005");
        // The intent the sign-in screen started is captured so the bind screen can be built with
        // its extras.
        Intent toBind = AppHost.awaitStarted(BindPhoneActivity.class, 10000);
        // The openid "qq15005" comes from signInWithQq, which prefixes "qq" to the id; 4 is the
        // same value the second test passes to loginUser.
        Users.User qq = server.users.byOpenId(4, "qq15005");
        assertEquals(String.valueOf(qq.id), SpUtils.get(sign, "user_id", ""));
        assertTrue(sign.isFinishing());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, toBind).setup().get();
        String phone = "13700015005";
        // Step one checks only that the number is new; the password fields are filled once step
        // two appears.
        enterNewNumberAndCode(server, bind, phone);
        type(bind, R.id.findPassword_password, "bind15005");
        type(bind, R.id.check_password, "bind15005");
        AppHost.tap(bind.findViewById(R.id.tvc_ok));
        // Success is detected by the bind screen finishing, not by a toast.
        AppHost.waitFor("the binding", bind::isFinishing, 10000);

        Users.User mobile = server.users.find(phone);
        assertEquals("bind15005", mobile.password);
        // The link is recorded under the QQ user's id and points at the new phone account.
        assertTrue(server.users.linked(qq.id).contains(mobile.id));
        // account security now lists both ways of signing in
        AccountSecurityActivity sec = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        // contentEquals is used because getText returns a CharSequence that need not be a String.
        AppHost.waitFor("the bound accounts", () -> "已绑定".contentEquals(((TextView) sec.findViewById(R.id.tv_telBind)).getText())
                && "已绑定".contentEquals(((TextView) sec.findViewById(R.id.tv_qqBind)).getText()), 10000);
    }

    @Test
    public void theBoundPhoneChangesOnlyWithItsPassword() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        Users.User phone = server.users.create("13700015006", "phone15006");
        AppRepository repo = new AppRepository(RuntimeEnvironment.getApplication());
        // Signs in through the repository instead of the UI; onLoginSuccess is relied on to make
        // this QQ user the signed-in one for the screens opened next.
        RequestStatus in = repo.loginUser("", null, "", "qq15006", "t15006", "", "", 4, true);   // QQ's sign-in
        repo.onLoginSuccess(in);
        Users.User qq = server.users.byOpenId(4, "qq15006");
        // Linking on the server gives the QQ account a bound phone, so tv_telBind reads 已绑定
        // without going through the binding screen.
        server.users.link(qq, phone);

        AccountSecurityActivity sec = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        TextView tel = sec.findViewById(R.id.tv_telBind);
        AppHost.waitFor("the bound phone", () -> "已绑定".contentEquals(tel.getText()), 10000);
        AppHost.tap(tel);
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Idling the main looper lets the popup finish laying out before its views are checked as
        // tappable.
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.assertTappable(ask.getContentView());
        AppHost.tap(AppHost.findText(ask.getContentView(), "更改手机号"));
        BindPhoneActivity change = Robolectric.buildActivity(BindPhoneActivity.class,
                AppHost.awaitStarted(BindPhoneActivity.class, 5000)).setup().get();
        String number = "13700015007";
        type(change, R.id.findPassword_phoneNumber, number);
        AppHost.tap(change.findViewById(R.id.getLink));
        AppHost.waitFor("the SMS code", () -> server.users.lastCode(number) != null, 10000);
        type(change, R.id.findPassword_link, server.users.lastCode(number));
        // A wrong old password is entered while the number and code are valid, so only the
        // password check can refuse.
        type(change, R.id.et_old_pwd, "wrong15006");
        type(change, R.id.findPassword_password, "phone15007");
        AppHost.tap(change.findViewById(R.id.tvc_ok));
        // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
        // failing before any toast appears.
        AppHost.waitFor("the refusal", () -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertEquals("", ((TextView) change.findViewById(R.id.et_old_pwd)).getText().toString());
        // The refusal leaves the phone account's mobile as it was.
        assertEquals("13700015006", server.users.byId(phone.id).mobile);

        // The same SMS code is typed again; lastCode still returns the code sent for this number.
        type(change, R.id.findPassword_link, server.users.lastCode(number));
        type(change, R.id.et_old_pwd, "phone15006");
        type(change, R.id.findPassword_password, "phone15007");
        AppHost.tap(change.findViewById(R.id.tvc_ok));
        AppHost.waitFor("the change", change::isFinishing, 10000);
        assertEquals(number, server.users.byId(phone.id).mobile);
        assertEquals("phone15007", server.users.find(number).password);
        // No account remains under the old number, so the account moved rather than being copied.
        assertEquals(null, server.users.find("13700015006"));
        // The account security screen opened earlier refreshes and shows the new number in
        // parentheses.
        AppHost.waitFor("the list again", () -> ("(" + number + ")").contentEquals(
                ((TextView) sec.findViewById(R.id.tv_teloginNum)).getText()), 10000);
    }

    /** The confirmation must repeat the password exactly, letter case included, before the phone is bound. */
    @Test
    public void aConfirmationInOtherLetterCaseIsRefused() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        SignInOrSignUpActivity sign = Robolectric.buildActivity(SignInOrSignUpActivity.class).setup().get();
        signInWithQq(sign, "66400");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                AppHost.awaitStarted(BindPhoneActivity.class, 10000)).setup().get();
        String phone = "13700066400";
        enterNewNumberAndCode(server, bind, phone);
        type(bind, R.id.findPassword_password, "Bind66400");
        type(bind, R.id.check_password, "bind66400");
        AppHost.tap(bind.findViewById(R.id.tvc_ok));
        // This is checked at once, without waiting, because the mismatch is caught before any
        // request: "Bind66400" differs from "bind66400" only in its first letter's case.
        assertEquals("两次输入密码不一致！", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.users.find(phone));

        type(bind, R.id.check_password, "Bind66400");
        AppHost.tap(bind.findViewById(R.id.tvc_ok));
        AppHost.waitFor("the binding", bind::isFinishing, 10000);
        assertEquals("Bind66400", server.users.find(phone).password);
    }

    /** Taps the agreement box and QQ; QQ answers as its SDK does, through the listener the button gave it. */
    private static void signInWithQq(SignInOrSignUpActivity sign, String id) throws Exception {
        // The agreement box must be ticked before the QQ button starts a sign-in.
        AppHost.tap(sign.findViewById(R.id.rb_secret));
        AppHost.tap(sign.findViewById(R.id.iv_qq));
        // The private loginListener field is read after the QQ tap has set it. For id "15005" it
        // is answered with ret 0, openid "qq15005" and token "t15005", the shape of a successful
        // QQ SDK reply.
        java.lang.reflect.Field f = SignInOrSignUpActivity.class.getDeclaredField("loginListener");
        f.setAccessible(true);
        ((IUiListener) f.get(sign)).onComplete(new JSONObject()
                .put("ret", 0).put("openid", "qq" + id).put("access_token", "t" + id).put("expires_in", "7776000"));
    }

    /** Types a new number, goes on to step two and types the SMS code the server sent to it. */
    private static void enterNewNumberAndCode(AppServer server, BindPhoneActivity bind, String phone) {
        type(bind, R.id.findPassword_phoneNumber, phone);
        AppHost.tap(bind.findViewById(R.id.tvc_ok));   // step one: the number is new
        // The confirm-password field being shown marks that the screen has moved to step two.
        AppHost.waitFor("step two", () -> bind.findViewById(R.id.check_password).isShown(), 10000);
        AppHost.tap(bind.findViewById(R.id.getLink));
        // Polls until the stub server records a code for this number, since getLink sends the
        // request asynchronously.
        AppHost.waitFor("the SMS code", () -> server.users.lastCode(phone) != null, 10000);
        type(bind, R.id.findPassword_link, server.users.lastCode(phone));
    }

    /**
     * Sets the text directly; text watchers on the field still fire, but no key events are sent.
     */
    private static void type(BindPhoneActivity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }
}

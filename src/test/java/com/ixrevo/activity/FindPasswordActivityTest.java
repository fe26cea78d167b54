/*
 * Creates a user with an old password on the stub server, then opens FindPasswordActivity and asks
 * for a code for that phone. Once the server has issued the code, the test types it with the new
 * password twice and commits. The screen must finish with the success toast, and the server must
 * now hold the new password.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** A forgotten password is set anew with the SMS code (retrieve_password step 2, then step 3). */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    @Test
    public void theSmsCodeLetsTheUserSetANewPassword() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String mobile = "13800000018";
        server.users.create(mobile, "old12345");
        FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(a, R.id.editText_phone_number, mobile);
        AppHost.tap(a.findViewById(R.id.rb_get_verify_code));
        // lastCode stays null until the code request reaches the server, so the code cannot be
        // typed before this wait.
        AppHost.waitFor("the SMS code", () -> server.users.lastCode(mobile) != null, 10000);
        type(a, R.id.editText_verify_code, server.users.lastCode(mobile));
        type(a, R.id.editText_new_password_once, "new12345");
        type(a, R.id.editText_new_password_twice, "new12345");
        AppHost.tap(a.findViewById(R.id.rb_commit));
        AppHost.waitFor("password reset", a::isFinishing, 10000);
        assertEquals("找回密码成功！", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Reading the password from the server record shows the reset reached it, not only the
        // screen.
        assertEquals("new12345", server.users.find(mobile).password);
    }

    /**
     * Sets the field's text directly, with no key events, so any text watchers see one whole
     * change.
     */
    private static void type(FindPasswordActivity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }
}

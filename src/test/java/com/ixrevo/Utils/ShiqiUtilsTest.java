/*
 * Follows ShiqiUtils.isLogin through a session against the test server: register with a texted
 * code, sign in with a fresh code, apply the answer with onLoginSuccess, then log out. Registering
 * alone must leave isLogin false; it becomes true only after onLoginSuccess and false again after
 * ShiqiUtils.logout.
 */
package com.ixrevo.Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrevo.AppHost;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ShiqiUtilsTest {

    @Test
    public void isLoginFollowsTheSessionFromSignUpThroughSignInToSignOut() throws Exception {
        AppServer server = AppHost.server();
        Context c = RuntimeEnvironment.getApplication();
        AppRepository repo = new AppRepository(c);
        String mobile = "13800000071";

        // sign up through the SMS code (as BindPhoneActivity: the answer's session is not applied)
        assertTrue(repo.requestVerifyCode(mobile, "register").isSuccess);
        // lastCode reads the code the server recorded for this number, so no real SMS is needed.
        assertTrue(repo.registerUser(false, mobile, "secret7", server.users.lastCode(mobile), "pen").isSuccess);
        assertFalse("registered, not signed in", ShiqiUtils.isLogin(c));

        // sign in by SMS code, as SignInFragment's loading and loadSuccess do
        assertTrue(repo.requestVerifyCode(mobile, "login").isSuccess);
        RequestStatus rs = repo.loginUser(mobile, server.users.lastCode(mobile), null, "", "", "", "", 9, true);
        // The answer's err_msg is the assert message, so a refusal reports the server's reason.
        assertTrue(rs.err_msg, rs.isSuccess);
        // isLogin is checked only after onLoginSuccess has applied the answer to the stored
        // session.
        repo.onLoginSuccess(rs);
        assertTrue(ShiqiUtils.isLogin(c));

        // sign out, as MainActivity.clearLoginState does
        ShiqiUtils.logout(c);
        assertFalse(ShiqiUtils.isLogin(c));
    }
}

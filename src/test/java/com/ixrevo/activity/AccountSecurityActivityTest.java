/*
 * Three flows on AccountSecurityActivity against the test server, each after AppHost.signIn. The
 * first checks the bound-phone rows and the refused unbind, then changes the password in
 * ModifyPasswordActivity, first with a wrong old one and then the right one, reading the server's
 * stored password after each try. The second closes the account through AccountDestroyActivity and
 * its popup and checks the session is gone. The third turns the gesture lock off, comes back
 * without drawing and expects the lock still on.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.way.pattern.UnlockGesturePasswordActivity;
import com.way.view.GestureLockHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;
import stub.server.Users;

import java.util.Arrays;

/** Account security lists the bound accounts; the password is changed (the old one checked); the account is closed. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest {

    @Test
    public void boundPhoneIsListedAndThePasswordChangesOnlyWithTheOldOne() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13700015002";
        AppHost.signIn(phone, "secret02");

        AccountSecurityActivity sec = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        TextView tel = sec.findViewById(R.id.tv_telBind);
        // The bound-state text appears only once the screen's data has loaded, so the test waits
        // for it rather than reading it at once.
        AppHost.waitFor("the bound phone", () -> "已绑定".contentEquals(tel.getText()), 10000);
        assertEquals("(" + phone + ")", ((TextView) sec.findViewById(R.id.tv_currloginNum)).getText().toString());
        // The second account is unbound, so its row shows the bind prompt.
        assertEquals("+绑定", ((TextView) sec.findViewById(R.id.tv_wweixinBind)).getText().toString());
        AppHost.tap(tel);   // the phone signed in with is not unbound
        assertEquals("不能解绑当前登录方式！", String.valueOf(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();   // the buttons take one tap at a time
        AppHost.tap(sec.findViewById(R.id.tv_curr));   // 切换账号 shows the accounts' rows the first time
        // A height above zero shows the list got room after the tap.
        assertTrue(sec.findViewById(R.id.lrv_bind_Nums).getHeight() > 0);

        AppHost.tap(sec.findViewById(R.id.tvc_modify_password));
        ModifyPasswordActivity mod = Robolectric.buildActivity(ModifyPasswordActivity.class,
                AppHost.awaitStarted(ModifyPasswordActivity.class, 5000)).setup().get();
        type(mod, R.id.et_old_password, "wrong02x");
        type(mod, R.id.et_new_password, "newpass02");
        type(mod, R.id.et_confirm_password, "newpass02");
        AppHost.tap(mod.findViewById(R.id.tv_confirm_modify));
        // The wait matches the exact toast text, so an earlier toast does not satisfy it.
        AppHost.waitFor("the refusal", () -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertFalse(mod.isFinishing());
        // The server still holds the old password after the refusal.
        assertEquals("secret02", server.users.find(phone).password);

        // Only the old password is corrected; the new and confirm fields keep "newpass02".
        type(mod, R.id.et_old_password, "secret02");
        AppHost.tap(mod.findViewById(R.id.tv_confirm_modify));
        AppHost.waitFor("the change", mod::isFinishing, 10000);
        assertEquals("newpass02", server.users.find(phone).password);
        // After the change the server holds the new password.
        assertTrue(sec.isFinishing());   // MODIFY_SUCCESS closes the screens behind
    }

    @Test
    public void destroyingTheAccountEndsTheSessionAndItsSignIn() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13700015003";
        AppHost.signIn(phone, "secret03");
        // The User is taken before closing so its cancelled flag can be read afterwards.
        Users.User user = server.users.find(phone);

        AccountSecurityActivity sec = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        AppHost.tap(sec.findViewById(R.id.ripple_destroy_account));
        AccountDestroyActivity off = Robolectric.buildActivity(AccountDestroyActivity.class,
                AppHost.awaitStarted(AccountDestroyActivity.class, 5000)).setup().get();
        AppHost.tap(off.findViewById(R.id.btn_confirm));
        // The popup comes from the confirm tap; idling lets it lay out before assertTappable
        // checks its content.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.assertTappable(dialog.getContentView());
        View leave = AppHost.findText(dialog.getContentView(), "狠心离开");
        AppHost.tap(leave);
        Intent signIn = AppHost.awaitStarted(SignInOrSignUpActivity.class, 10000);
        // The sign-in screen is started with the flag that asks it to show the closed-account
        // notice.
        assertTrue(signIn.getBooleanExtra("showAccountDestroyDialog", false));
        assertTrue(user.cancelled);
        assertFalse(ShiqiUtils.isLogin(off));
        // The token reads as the default "", so it was removed or emptied.
        assertEquals("", SpUtils.get(off, "token", ""));
        assertTrue(sec.isFinishing());
        assertTrue(off.isFinishing());
    }

    @Test
    public void backingOutOfTurningTheGestureLockOffKeepsItOn() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700066301", "secret61");
        GestureLockHelper lock = GestureLockHelper.getInstance(RuntimeEnvironment.getApplication());
        // The pattern is saved as five cell indexes; the finally block clears it so later tests
        // start without a lock.
        assertTrue(lock.savePattern(Arrays.asList(0, 1, 2, 5, 8)));
        try {
            ActivityController<AccountSecurityActivity> c = Robolectric.buildActivity(AccountSecurityActivity.class).setup();
            TextView tel = c.get().findViewById(R.id.tv_telBind);
            AppHost.waitFor("the bound phone", () -> "已绑定".contentEquals(tel.getText()), 10000);
            ToggleButton toggle = c.get().findViewById(R.id.tb_lock);
            // The toggle starts checked because a pattern is saved.
            assertTrue(toggle.isChecked());
            AppHost.tap(toggle);   // off: the pattern is asked for first
            AppHost.awaitStarted(UnlockGesturePasswordActivity.class, 5000);
            // Runs the lifecycle a return from another activity drives, pause through resume, with
            // no result delivered.
            c.pause().stop().restart().start().resume();   // back from the unlock screen without drawing
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(toggle.isChecked());
            assertTrue(lock.isGestureSet());
            assertNull("no new pattern is asked for", AppHost.peekStarted());
        } finally {
            lock.clearPattern();
        }
    }

    /**
     * Sets the field's text in one call, as typing it would leave it.
     */
    private static void type(ModifyPasswordActivity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }
}

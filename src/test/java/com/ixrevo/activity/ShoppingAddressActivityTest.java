/*
 * Covers the address screens against the stub server. The first test opens the address list, taps
 * create, builds the edit screen from the intent that tap started, fills only the detail and the
 * area, and taps commit three times. The name toast comes first, then the phone toast, and only
 * with both filled does the screen finish, the store hold one address for the user and the list
 * show it. The second test opens the contact screen, taps its area-code field until a popup shows,
 * checks the wheel holds more than one code and that confirming sets +86.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;

/** Signed in, the address list; a new address is refused without name or phone, saved with them, and listed. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingAddressActivityTest {

    @Test
    public void addressIsRefusedWithoutNameOrPhoneThenAddedAndListed() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13819190018";
        AppHost.signIn(phone, "secret18");

        ShoppingAddressActivity list = Robolectric.buildActivity(ShoppingAddressActivity.class).setup().get();
        // Robolectric does not start the next activity by itself; awaitStarted hands back the
        // intent the tap fired, and the edit screen is built from it.
        AppHost.tap(list.findViewById(R.id.iv_create));
        ModifyAddrActivity add = Robolectric.buildActivity(ModifyAddrActivity.class,
                AppHost.awaitStarted(ModifyAddrActivity.class, 5000)).setup().get();
        EditText name = add.findViewById(R.id.et_recipient_name);
        EditText mobile = add.findViewById(R.id.et_recipient_phone);
        ((EditText) add.findViewById(R.id.et_recipient_detailAddress)).setText("1 Lake Road");
        // the area picker: a tap on the province wheel picks its region
        AppHost.tap(add.findViewById(R.id.rl_recipient_addres));
        ViewGroup picker = add.findViewById(R.id.citypicker);
        // A tap on the picker's first child picks a region, so the area is set and the refusals
        // below come only from name and phone.
        AppHost.tap(picker.getChildAt(0));

        // With both name and phone empty, the toast is the name one: the name is checked before
        // the phone.
        AppHost.tap(add.findViewById(R.id.commit_btn));
        assertEquals("请填写姓名", String.valueOf(ShadowToast.getTextOfLatestToast()));
        name.setText("Li Lei");
        AppHost.tap(add.findViewById(R.id.commit_btn));
        assertEquals("请填写电话", String.valueOf(ShadowToast.getTextOfLatestToast()));
        mobile.setText("13919190018");
        AppHost.tap(add.findViewById(R.id.commit_btn));
        // The edit screen finishing is the sign that the save went through.
        AppHost.waitFor("the saved address", add::isFinishing, 10000);

        long me = server.users.find(phone).id;
        // Exactly one address for this user, so the two refused commits stored nothing.
        assertEquals(1, server.store.addresses.values().stream().filter(a -> a.userId == me).count());
        AppHost.waitFor("the address in the list", () -> {
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(list.getWindow().getDecorView(), texts);
            return texts.stream().anyMatch(s -> s.contains("Li Lei")) && texts.stream().anyMatch(s -> s.contains("1 Lake Road"));
        }, 10000);
    }

    @Test
    public void theOrdersContactTakesAnAreaCodeFromItsPicker() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13819190019", "secret19");

        // the order form's other contact: its area codes listed in a picker
        AddContactActivity contact = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        android.widget.TextView code = contact.findViewById(R.id.tv_phone_area_code);
        AppHost.waitFor("the area codes", () -> {
            // The tap is repeated on every poll until the latest popup window exists and is
            // showing, so the test does not rest on the first tap opening it.
            AppHost.tap(code);
            return shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing();
        }, 10000);
        // Idling the main looper lets the popup lay out before its views are checked as tappable.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        AppHost.assertTappable(picker);
        assertTrue(((com.ixrevo.view.WheelView<?>) picker.findViewById(R.id.area_code_picker)).getData().size() > 1);
        AppHost.tap(picker.findViewById(R.id.tv_confirm));
        // Confirming without turning the wheel keeps its first choice, which the field then shows
        // as +86.
        assertEquals("+86", code.getText().toString());
    }
}

package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;
import stub.server.Users;

/** The book's settings: the other-settings sheet takes the cover's logo off; the server keeps it and the page shows it. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetOtherSettingTest {

    @Test
    public void memberTakesTheLogoOffTheCover() throws Exception {
        AppServer server = AppHost.server();
        Store.Book book = PrefaceEditActivityTest.album("13700030611");
        Users.User user = server.users.find("13700030611");
        user.level = 1;   // a member (the test's own grant; a purchase stays unpaid)
        user.levelExpireAt = Store.now() + 3600;
        BookStyleSelfEditActivity editor = PrefaceEditActivityTest.openEditor(book);

        CheckBox box = openSheet(editor);
        AppHost.tap(box);
        // the web editor takes the logo off the page, then the editor saves the page and reloads the book
        ShadowWebView web = shadowOf(editor.xv_edit);
        AppHost.waitFor("the page told", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("removeLogo(1)"), 10000);
        assertEquals(1, book.removeLogo);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        String shown = book.pages.get(0).get("page_content").getAsString();
        AppHost.waitFor("the read-back", () -> "getContentAndRawContent()".equals(web.getLastEvaluatedJavascript()), 5000);
        Object pages = editor.bookPage;   // the page's answer above already set the logo on the local copy
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONObject().put("content", shown).put("raw_content", shown).toString());
        AppHost.waitFor("the book reloaded", () -> editor.bookPage != pages && editor.book.remove_logo == 1
                && editor.book.response.contains("\"remove_logo\":1"), 10000);
    }

    /** Without membership the server refuses (162): the sheet closes, the editor offers the membership, the logo stays. */
    @Test
    public void logoStaysForANonMember() throws Exception {
        AppHost.server();
        Store.Book book = PrefaceEditActivityTest.album("13700030612");
        BookStyleSelfEditActivity editor = PrefaceEditActivityTest.openEditor(book);
        CheckBox box = openSheet(editor);
        AppHost.tap(box);
        AppHost.waitFor("the offer", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "「去除封面LOGO」 \n 为尊享会员的特别权益哦~") != null, 10000);
        AppHost.assertTappable(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        AppHost.waitFor("the sheet closed", () -> editor.getSupportFragmentManager().findFragmentByTag("mBottomSheetOtherSetting") == null, 5000);
        assertEquals(0, book.removeLogo);
        assertEquals(0, editor.book.remove_logo);
    }

    /** The cover's other-setting button (OtherSettingAction) asks the editor (29) for the sheet; its logo box. */
    private static CheckBox openSheet(BookStyleSelfEditActivity editor) {
        editor.notifyAction(29, 0);
        DialogFragment[] sheet = new DialogFragment[1];
        AppHost.waitFor("the sheet", () -> {
            sheet[0] = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("mBottomSheetOtherSetting");
            return sheet[0] != null && sheet[0].getView() != null;
        }, 5000);
        CheckBox box = sheet[0].getView().findViewById(com.ixrevo.activity.R.id.cb_setting_select);
        assertNotNull(box);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(sheet[0].getView());
        assertTrue(!box.isChecked());
        return box;
    }
}

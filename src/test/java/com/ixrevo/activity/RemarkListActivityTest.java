package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.impl.BookModle;
import com.zihao.city.PickerView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;
import stub.server.Store;

/** Special days: a calendar's remark, added from the editor's remark list, is kept on the server and listed; deleted, it goes. */
@RunWith(RobolectricTestRunner.class)
public class RemarkListActivityTest {

    @Test
    public void remarkIsAddedListedAndDeleted() throws Exception {
        Store.Book book = calendar("13700030203");
        RemarkListActivity list = openList(book);
        View rows = list.findViewById(R.id.lrv_remarkList);

        View sheet = addSheet(list, rows);
        // the date row opens the date pop-up; its wheels, turned by finger, give the day, 确定 puts it in the row
        AppHost.tap(sheet.findViewById(R.id.et_date));
        View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(dates);
        turn(dates, R.id.pv_year, 2025);
        turn(dates, R.id.pv_month, 5);
        turn(dates, R.id.pv_day, 20);
        AppHost.tap(dates.findViewById(R.id.tvc_ok));
        assertEquals("2025-05-20", ((EditText) sheet.findViewById(R.id.et_date)).getText().toString());
        ((EditText) sheet.findViewById(R.id.et_remark)).setText("生日");
        AppHost.tap(sheet.findViewById(R.id.tvc_save));
        AppHost.waitFor("the remark kept", () -> "生日".equals(book.remarks.get("20250520")), 10000);
        AppHost.waitFor("the remark listed", () -> AppHost.findText(rows, "提醒备注：生日") != null, 10000);
        assertTrue(AppHost.texts(rows).contains("2025-05-20"));

        // a second day, then the add button opens the sheet again
        sheet = addSheet(list, rows);
        ((EditText) sheet.findViewById(R.id.et_date)).setText("2025-10-01");
        ((EditText) sheet.findViewById(R.id.et_remark)).setText("国庆");
        AppHost.tap(sheet.findViewById(R.id.tvc_save));
        AppHost.waitFor("the second remark listed", () -> "国庆".equals(book.remarks.get("20251001"))
                && AppHost.findText(rows, "提醒备注：国庆") != null, 10000);
        addSheet(list, rows);
        AppHost.tap(list.getSupportFragmentManager().findFragmentByTag("BottomAddRemark").getView().findViewById(R.id.handle));

        // the row, swiped left, shows its menu, whose 删除 deletes it after the confirmation
        View row = AppHost.findText(rows, "提醒备注：生日");
        while (!(row instanceof com.github.jdsjlzx.swipe.SwipeMenuLayout)) {
            row = (View) row.getParent();
        }
        AppHost.drag(row, -row.getWidth() / 2f, 0);
        tap(AppHost.findText(row, "删除"));
        View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(ask);
        AppHost.tap(AppHost.findText(ask, "确定"));
        AppHost.waitFor("the remark gone", () -> !book.remarks.containsKey("20250520") && AppHost.findText(rows, "提醒备注：生日") == null, 10000);
        assertEquals("国庆", book.remarks.get("20251001"));
        assertEquals("删除成功！", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** A day outside the calendar's years is refused by the server; the sheet says why and nothing is kept. */
    @Test
    public void remarkOutsideTheCalendarYearIsRefused() throws Exception {
        Store.Book book = calendar("13700030204");
        RemarkListActivity list = openList(book);
        View sheet = addSheet(list, list.findViewById(R.id.lrv_remarkList));
        ((EditText) sheet.findViewById(R.id.et_date)).setText("2030-01-01");
        ((EditText) sheet.findViewById(R.id.et_remark)).setText("远行");
        AppHost.tap(sheet.findViewById(R.id.tvc_save));
        AppHost.waitFor("the refusal", () -> "日期不在台历之内".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertTrue(book.remarks.isEmpty());
    }

    /** Signs in and makes a 2025 calendar (theme 9) with a picture. */
    private static Store.Book calendar(String phone) throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn(phone, "secret30");
        HashMap<String, String> choice = new HashMap<>();
        choice.put("year", "2025");
        BookModle model = new BookModle(RuntimeEnvironment.getApplication());
        String[] made = model.createBook("0", 4, choice);
        model.addBookPics(made[0], 0, new String[]{server.store.url("/res/paster/1.png")}, new int[]{80}, new int[]{80});
        return server.store.books.get(Long.parseLong(made[0]));
    }

    /** The calendar in the page editor; its remark button opens the list of special days. */
    private static RemarkListActivity openList(Store.Book book) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookStyleSelfEditActivity.class);
        intent.putExtra("book_id", String.valueOf(book.id));
        intent.putExtra("content_id", "0");
        BookStyleSelfEditActivity editor = Robolectric.buildActivity(BookStyleSelfEditActivity.class, intent).setup().get();
        AppHost.waitFor("the calendar's page", () -> editor.currentPage != null, 10000);
        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_remark);
        RemarkListActivity list = Robolectric.buildActivity(RemarkListActivity.class,
                AppHost.awaitStarted(RemarkListActivity.class, 5000)).setup().get();
        return list;
    }

    /** The list's add button opens the add sheet. */
    private static View addSheet(RemarkListActivity list, View rows) {
        Fragment before = list.getSupportFragmentManager().findFragmentByTag("BottomAddRemark");
        AppHost.tap(rows.findViewById(R.id.tvc_addRemark));
        View[] sheet = new View[1];
        AppHost.waitFor("the add sheet", () -> {
            Fragment f = list.getSupportFragmentManager().findFragmentByTag("BottomAddRemark");
            sheet[0] = f == null || f == before ? null : f.getView();
            return sheet[0] != null;
        }, 5000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(sheet[0]);
        return sheet[0];
    }

    /** Turns the time pop-up's wheel by finger from the number it shows to the wanted one (it shows five rows). */
    static void turn(View popup, int wheel, int to) {
        PickerView v = popup.findViewById(wheel);
        AppHost.drag(v, 0, (Integer.parseInt(v.getSelected()) - to) * v.getHeight() / 5f);
    }

    private static void tap(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppHost.tap(v);
    }
}

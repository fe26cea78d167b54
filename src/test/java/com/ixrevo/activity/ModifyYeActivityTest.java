package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookEditMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/** An article book's header/footer style, and its insert pages' style once they are switched on, are picked
 * from the server's templates in the editor's menu, kept, and the book reloads showing them. */
@RunWith(RobolectricTestRunner.class)
public class ModifyYeActivityTest {

    /** Picks the template of that name in the style screen opened by the menu, saves it and hands its result to the editor. */
    private static void pick(BookCropRotateEditImageActivityTest.Opened o, String type, int count, String name) {
        Intent toYe = AppHost.awaitStarted(ModifyYeActivity.class, 5000);
        assertEquals(type, toYe.getStringExtra("type"));
        ModifyYeActivity ye = Robolectric.buildActivity(ModifyYeActivity.class, toYe).setup().get();
        RecyclerView list = ye.findViewById(R.id.rv_templates);
        AppHost.waitFor("the server's templates", () -> list.getChildCount() == count, 10000);
        View row = AppHost.findText(list, name);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        AppHost.tap(row);
        AppHost.tap(ye.findViewById(R.id.tv_right));
        AppHost.waitFor("the style saved", ye::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(ye).getResultCode());
        shadowOf(o.editor).receiveResult(toYe, Activity.RESULT_OK, shadowOf(ye).getResultIntent());
    }

    @Test
    public void aHeaderFooterStyleIsKeptAndShown() throws Exception {
        AppServer server = AppHost.server();
        BookCropRotateEditImageActivityTest.Opened o = BookCropRotateEditImageActivityTest.open(server, "13700030711", "<p>山中</p>");

        BookTwoEditNewActivityTest.menu(o.editor, "更换页眉页脚样式");
        pick(o, "header_footer", 3, "书脊线");
        assertEquals("hf2", o.book.templates.get("header_footer"));
        // the book turns to the page the server names and shows the style
        AppHost.waitFor("the page reloaded", () -> ("toReload(" + o.book.id + ",1)").equals(shadowOf(o.web).getLastEvaluatedJavascript()), 5000);
        assertTrue(o.page().contains("页眉页脚样式: 书脊线"));
    }

    @Test
    public void insertPagesGetAStyleOnlyOnceSwitchedOn() throws Exception {
        AppServer server = AppHost.server();
        BookCropRotateEditImageActivityTest.Opened o = BookCropRotateEditImageActivityTest.open(server, "13700030712", "<p>山中</p>");

        // off: the menu offers the switch but no insert style
        BookTwoEditNewActivityTest.menu(o.editor, "插页");
        AppHost.waitFor("the switch kept", () -> "1".equals(o.book.states.get("insert_page")), 10000);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            assertFalse("更改插页样式".equals(((BookEditMenu) menu.getAdapter().getItem(i)).text));
        }

        // the page reloaded with the insert pages: the menu now has their style
        ModifySizeActivityTest.notice(o, "ready", o.book.id + ",1");
        BookTwoEditNewActivityTest.menu(o.editor, "更改插页样式");
        pick(o, "insert", 2, "水墨");
        assertEquals("in2", o.book.templates.get("insert"));
        AppHost.waitFor("the page reloaded", () -> ("toReload(" + o.book.id + ",1)").equals(shadowOf(o.web).getLastEvaluatedJavascript()), 5000);
        assertTrue(o.page().contains("插页样式: 水墨"));
    }
}

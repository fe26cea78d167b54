package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.AppServer;

/** An article book's size is changed from its editor's menu, kept on the server, and the book reloads in it;
 * while the size is unconfirmed, the menu's other entries send the user to the size first. */
@RunWith(RobolectricTestRunner.class)
public class ModifySizeActivityTest {

    /** The page's notice to the editor, as its script sends it. */
    static void notice(BookCropRotateEditImageActivityTest.Opened o, String action, String value) throws Exception {
        Method notice = o.bridge.getClass().getMethod("noticeToApp", String.class, String.class);
        notice.invoke(o.bridge, action, value);
    }

    @Test
    public void anotherSizeIsKeptAndTheBookReloadsInIt() throws Exception {
        AppServer server = AppHost.server();
        BookCropRotateEditImageActivityTest.Opened o = BookCropRotateEditImageActivityTest.open(server, "13700030701", "<p>山中</p>");
        // the reader is on the book's second page
        notice(o, "flipPage", "2");

        BookTwoEditNewActivityTest.menu(o.editor, "更换书籍尺寸");
        Intent toSize = AppHost.awaitStarted(ModifySizeActivity.class, 5000);
        ModifySizeActivity size = Robolectric.buildActivity(ModifySizeActivity.class, toSize).setup().get();
        RecyclerView list = size.findViewById(R.id.rv_book_size);
        AppHost.waitFor("the server's sizes", () -> list.getChildCount() == 3, 10000);
        // the book's own size is the one checked
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_size_checked).getVisibility());
        View a4 = AppHost.findText(list, "210×297");
        while (a4.getParent() != list) {
            a4 = (View) a4.getParent();
        }
        AppHost.tap(a4);
        AppHost.tap(size.findViewById(R.id.tv_right));
        AppHost.waitFor("the size saved", size::isFinishing, 10000);
        assertEquals("2", o.book.sizeId);
        assertEquals(Activity.RESULT_OK, shadowOf(size).getResultCode());

        // back in the editor the book reloads on its page, in the new size
        shadowOf(o.editor).receiveResult(toSize, Activity.RESULT_OK, shadowOf(size).getResultIntent());
        AppHost.waitFor("the page reloaded", () -> ("toReload(" + o.book.id + ",2)").equals(shadowOf(o.web).getLastEvaluatedJavascript()), 5000);
        assertTrue(o.page().contains("A4 竖版 210×297"));
    }

    @Test
    public void anUnconfirmedSizeComesFirst() throws Exception {
        AppServer server = AppHost.server();
        BookCropRotateEditImageActivityTest.Opened o = BookCropRotateEditImageActivityTest.open(server, "13700030702", "<p>山中</p>");
        // the page says this book's size was never confirmed
        notice(o, "book_attr", "{\"book_id\":" + o.book.id + ",\"title\":\"湖边\",\"type\":\"article\",\"size_id\":\"1\","
                + "\"size_verified\":\"0\",\"role\":\"1\"}");

        // another entry is held back: a notice, whose button leads to the size
        BookTwoEditNewActivityTest.menu(o.editor, "更换页眉页脚样式");
        assertEquals(null, AppHost.peekStarted());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        View know = AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
        assertNotNull(know);
        AppHost.tap(know);
        Intent toSize = AppHost.awaitStarted(ModifySizeActivity.class, 5000);
        assertFalse(toSize.getBooleanExtra("isSelectSize", true));
        ModifySizeActivity size = Robolectric.buildActivity(ModifySizeActivity.class, toSize).setup().get();
        assertEquals("请先选择书的尺寸，再修改内容", ((android.widget.TextView) size.findViewById(R.id.tv_size_prompt)).getText().toString());
    }
}

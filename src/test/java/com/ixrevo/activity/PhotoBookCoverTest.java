package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

/** The photo book (theme 7) of the catalogue is made, and its editor reaches its covers. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBookCoverTest {

    @Test
    public void photoBookFromTheCatalogueOpensOnItsFrontCover() throws Exception {
        AppServer server = AppHost.server();
        // the catalogue lists the photo book; its page and its binding choice make it
        Intent toEditor = BookStyleSelfEditActivityTest.madeFromTheCatalogue("13700031101", "相片书", "精装");
        // the made book opens in the page editor, whose cover button shows the front cover the server keeps
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        assertEquals(7, book.productId);
        assertEquals(2, book.bindingId);
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(toEditor);
        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_cover_backcover);
        AppHost.waitFor("the cover", () -> editor.bookPage != null && editor.bookPage.content_type == 4 && editor.currentPage != null, 10000);
        assertEquals(book.coverContents.get(4).pages.get(0).get("page_id").getAsString(), editor.currentPage.page_id);
    }

    /** Blank settings: the back cover's custom template asks its book name and author, puts them on the cover; the cover saved keeps them. */
    @Test
    public void blankTemplateTakesTheNamesAskedOnTheBackCover() throws Exception {
        AppServer server = AppHost.server();
        String[] made = BookStyleSelfEditActivityTest.photoBook("13700031102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookStyleSelfEditActivity.class);
        intent.putExtra("book_id", made[0]);
        intent.putExtra("content_type", made[2]);
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(intent);

        // the ordering screen, opened by the editor's floating ordering icon, flips to the back cover
        View icon = editor.findViewById(R.id.iv_ordering_toggle_icon);
        // (for this theme, 7, the editor keeps the icon hidden: FileTypeChecker.isPhotoBook holds 12 and 13 only, so
        // the touch goes to the hidden icon directly, as the icon's touch handler takes it)
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        PhotoBookOrderingActivity ordering = Robolectric.buildActivity(PhotoBookOrderingActivity.class,
                AppHost.awaitStarted(PhotoBookOrderingActivity.class, 5000)).setup().get();
        // (this theme lists its back cover in the front page's slot, under the word 封底)
        AppHost.waitFor("the back cover listed", () -> "封底".contentEquals(((TextView) ordering.findViewById(R.id.tv_feiye)).getText()), 10000);
        AppHost.assertTappable(ordering.getWindow().getDecorView());
        AppHost.tap(ordering.findViewById(R.id.btn_feiye_skip));
        AppHost.waitFor("the back cover", () -> editor.bookPage != null && editor.bookPage.content_type == 5 && editor.currentPage != null, 10000);
        Store.CoverContent back = server.store.books.get(Long.parseLong(made[0])).coverContents.get(5);

        // its template sheet lists the server's back-cover template, a custom one, which asks for the names first
        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.all_right), R.id.book_style_edit_action_template);
        RecyclerView[] list = new RecyclerView[1];
        AppHost.waitFor("the templates", () -> {
            Fragment f = editor.getSupportFragmentManager().findFragmentByTag("mBottomSheetCoverTemplate");
            list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.rv_cover_template);
            return list[0] != null && list[0].getAdapter().getItemCount() == 1 && list[0].getChildCount() > 0;
        }, 10000);
        AppHost.assertTappable(editor.getSupportFragmentManager().findFragmentByTag("mBottomSheetCoverTemplate").getView());
        AppHost.tap(list[0].getChildAt(0).findViewById(R.id.iv_thumb));
        Fragment[] blank = new Fragment[1];
        AppHost.waitFor("the blank settings", () -> (blank[0] = editor.getSupportFragmentManager().findFragmentByTag("BottomSheetBlankSetting")) != null
                && blank[0].getView() != null, 5000);
        View sheet = blank[0].getView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(sheet);
        ((EditText) sheet.findViewById(R.id.et_book_name)).setText("我们的夏天");
        AppHost.tap(sheet.findViewById(R.id.bt_ok_action));
        assertEquals("请输入作者名！", String.valueOf(ShadowToast.getTextOfLatestToast()));   // both names are needed
        ((EditText) sheet.findViewById(R.id.et_book_user_name)).setText("小满");
        AppHost.tap(sheet.findViewById(R.id.bt_ok_action));

        // the page's two text blocks take the names; the template with them is shown, then saved by the sheet's tick
        ShadowWebView web = shadowOf(editor.xv_edit);
        AppHost.waitFor("the elements asked", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("component.all()"), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONArray()
                .put(new JSONObject().put("block_id", "n1").put("block_type", 1).put("sub_block_type", 12).put("params", new JSONObject().put("text", "")))
                .put(new JSONObject().put("block_id", "a1").put("block_type", 1).put("sub_block_type", 13).put("params", new JSONObject().put("text", ""))).toString());
        BookStyleSelfEditActivityTest.showing(web, back.pages.get(0).get("page_content").getAsString());   // the undo step
        String shown = "<div class=\"cover tpl-501\"><h1 class=\"book-name\">我们的夏天</h1><p class=\"author\">小满</p></div>";
        AppHost.waitFor("the template applied", () -> shown.equals(editor.currentPage.page_content), 5000);
        AppHost.tap(editor.getSupportFragmentManager().findFragmentByTag("mBottomSheetCoverTemplate").getView().findViewById(R.id.pbt_ensure));
        BookStyleSelfEditActivityTest.showing(web, shown);
        AppHost.waitFor("the back cover saved", () -> shown.equals(back.pages.get(0).get("page_content").getAsString()), 10000);
        assertEquals(501, back.pages.get(0).get("template_id").getAsInt());
    }
}

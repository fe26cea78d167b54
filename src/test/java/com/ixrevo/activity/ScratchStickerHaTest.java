package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.StickerGenerateActivity;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScratchStickerHaTest {

    /** 装饰 → 自定义: the group's '+' opens the manager; a picture made a sticker there (its own bounds) is listed and the
     * group holds it and puts it on the page; 整理 → tick → 确定删除 takes it from both. */
    @Test
    public void ownStickerIsAddedAndDeletedThroughTheSheetsAddCell() throws Exception {
        String[] made = photoBook("13700065301");
        BookStyleSelfEditActivity editor = openEditor(made);
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_element);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.waitFor("the groups", () -> AppHost.findText(sheet, "自定义") != null, 5000);
        tap(AppHost.findText(sheet, "自定义"));
        RecyclerView grid = sheet.findViewById(R.id.recycler_accessory);
        AppHost.waitFor("the add cell", () -> grid.getChildCount() == 1 && AppHost.untappable(grid.getChildAt(0)) == null, 5000);
        AppHost.tap(grid.getChildAt(0));

        StickersManagerActivity manager = Robolectric.buildActivity(StickersManagerActivity.class,
                AppHost.awaitStarted(StickersManagerActivity.class, 5000)).setup().get();
        RecyclerView list = manager.findViewById(R.id.rv_stickers);
        AppHost.waitFor("the manager's add cell", () -> list.getChildCount() == 1, 5000);
        AppHost.tap(list.getChildAt(0));
        BookStyleSelfEditPictureTest.pickOne(RuntimeEnvironment.getApplication(), "sea.jpg").shutdown();   // 1600 × 1200
        StickerGenerateActivity generate = Robolectric.buildActivity(StickerGenerateActivity.class,
                AppHost.awaitStarted(StickerGenerateActivity.class, 5000)).setup().get();
        AppHost.tap(generate.findViewById(R.id.tv_confirm));
        AppHost.waitFor("the sticker listed", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast())
                && list.getChildCount() == 2 && AppHost.untappable(list.getChildAt(1)) == null, 10000);
        Bitmap sticker = BitmapFactory.decodeStream(new java.net.URL(manager.getData().get(1).getDefaultX()).openStream());
        assertEquals("the picture's shape, without bands", 0.75, sticker.getHeight() / (double) sticker.getWidth(), 0.01);
        AppHost.waitFor("the group holding it", () -> grid.getChildCount() == 2 && AppHost.untappable(grid.getChildAt(1)) == null, 5000);
        AppHost.tap(grid.getChildAt(1));
        ShadowWebView web = shadowOf(editor.xv_edit);
        showing(web, AppHost.server().store.books.get(Long.parseLong(made[0])).pages.get(0).get("page_content").getAsString());
        AppHost.waitFor("the sticker on the page", () -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript()
                .contains("\"sticker_id\":" + manager.getData().get(1).getId()), 5000);

        AppHost.tap(manager.findViewById(R.id.tv_sort_out));
        tap(list.getChildAt(1).findViewById(R.id.iv_checker));
        AppHost.tap(manager.findViewById(R.id.rb_confirm_delete));
        AppHost.waitFor("the sticker deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast())
                && list.getChildCount() == 1, 10000);
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_element);
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.waitFor("the groups again", () -> AppHost.findText(again, "自定义") != null, 5000);
        tap(AppHost.findText(again, "自定义"));
        RecyclerView group = again.findViewById(R.id.recycler_accessory);
        AppHost.waitFor("the group without it", () -> group.getChildCount() == 1, 5000);
    }
}

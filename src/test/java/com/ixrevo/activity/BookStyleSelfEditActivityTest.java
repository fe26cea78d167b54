package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.GalleryConfig;
import cn.finalteam.galleryfinal.MediaPickerActivity;
import cn.finalteam.galleryfinal.MediaPickerTest;
import cn.finalteam.galleryfinal.StickerGenerateActivity;

import com.ixrevo.AppHost;
import com.ixrevo.StartChainTest;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.fragment.ProduceNewFragment;
import com.ixrevo.model.impl.BookModle;
import com.landenix.framework.util.Handler_System;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

/** A phone shell from the catalogue opens in the page editor; its edits reach the book's pages on the server. */
@RunWith(RobolectricTestRunner.class)
public class BookStyleSelfEditActivityTest {

    @Test
    public void phoneShellFromTheCatalogueIsEditedPageByPage() throws Exception {
        AppServer server = AppHost.server();
        Intent toEditor = madeFromTheCatalogue("13700018001", "手机壳", "平装");
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        assertEquals(5, book.productId);
        BookStyleSelfEditActivity editor = openEditor(toEditor);
        // the book's page, as the server keeps it, is the one the editor shows
        assertEquals(book.pages.get(0).get("page_id").getAsString(), editor.currentPage.page_id);

        // the text action: the text screen gives a line, which the editor puts on the page
        ShadowWebView web = shadowOf(editor.xv_edit);
        addText(editor, web, "我的手机壳", book.pages.get(0).get("page_content").getAsString());
        // add(type, style, defSt, item): the text's defSt is the page's content id
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().matches(
                "(?s).*add\\(1,decodeURIComponent\\(.*?'%20'\\)\\)," + editor.bookPage.content_id + ",\\{.*"));

        // save: the editor reads the page back from the web editor, which answers with what it shows
        tap(editor.findViewById(R.id.tvc_right));
        String shown = "<div class=\"page\"><p class=\"text\">我的手机壳</p></div>";
        showing(web, shown);
        AppHost.waitFor("the page saved", () -> shown.equals(book.pages.get(0).get("page_content").getAsString()), 10000);
        assertEquals(1, book.pages.size());
    }

    /** Stickers: a sticker picked in the sticker sheet goes on the page, and the page with it is saved. */
    @Test
    public void stickerFromTheSheetIsSavedOnThePage() throws Exception {
        AppServer server = AppHost.server();
        String[] made = photoBook("13700018004");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);

        // the sheet lists the server's sticker groups side by side; the first group's first sticker is picked
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_element);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.waitFor("the groups", () -> AppHost.findText(sheet, "贴纸") != null, 5000);
        tap(AppHost.findText(sheet, "自然"));
        tap(AppHost.findText(sheet, "贴纸"));
        RecyclerView grid = sheet.findViewById(R.id.recycler_accessory);
        AppHost.waitFor("the stickers", () -> grid.getChildCount() == 2 && AppHost.untappable(grid.getChildAt(0)) == null
                && AppHost.untappable(grid.getChildAt(1)) == null, 5000);
        AppHost.assertTappable(sheet);
        AppHost.tap(grid.getChildAt(0));
        ShadowWebView web = shadowOf(editor.xv_edit);
        showing(web, book.pages.get(0).get("page_content").getAsString());
        String sticker = server.store.url("/res/paster/1.png");
        AppHost.waitFor("the sticker added", () -> editor.isModifyCurrentArticle()
                && web.getLastEvaluatedJavascript().contains("\"sticker_id\":1"), 5000);
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().matches(
                "(?s).*add\\(10,decodeURIComponent\\(.*?'%20'\\)\\)," + editor.bookPage.content_id + ",\\{.*"));
        insideThePage(editor, web.getLastEvaluatedJavascript());

        tap(editor.findViewById(R.id.tvc_right));
        String shown = "<div class=\"page\"><img class=\"sticker\" src=\"" + sticker + "\"></div>";
        showing(web, shown);
        AppHost.waitFor("the page saved", () -> shown.equals(book.pages.get(0).get("page_content").getAsString()), 10000);
    }

    /** A save of a page that was removed meanwhile (elsewhere) is refused, and the editor says so. */
    @Test
    public void saveOfARemovedPageIsRefused() throws Exception {
        AppServer server = AppHost.server();
        String[] made = photoBook("13700018003");   // its right button saves (a phone shell's opens its preview)
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);
        book.pages.clear();   // removed from another device

        tap(editor.findViewById(R.id.tvc_right));
        showing(shadowOf(editor.xv_edit), "<div class=\"page\"><p>新的</p></div>");
        AppHost.waitFor("the refusal", () -> "页面不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        assertTrue(book.pages.stream().noneMatch(p -> p.get("page_content").getAsString().contains("新的")));
    }

    /** Page order: a photo album's pages, moved in the ordering screen the editor opens, keep the new order on the server. */
    @Test
    public void photoAlbumPagesAreReorderedFromTheEditor() throws Exception {
        AppServer server = AppHost.server();
        String[] made = withThreePictures(server, "13700018005", 2);   // 照片书, an album (theme 12)
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);
        String[] before = book.pages.stream().map(p -> p.get("page_id").getAsString()).toArray(String[]::new);
        assertEquals(3, before.length);

        // a new user's first visit shows the editor's guide; then a tap on its floating ordering icon opens the
        // ordering screen, which lists the pages
        AppHost.passGuide(editor);
        AppHost.tap(editor.findViewById(R.id.iv_ordering_toggle_icon));
        PhotoBookOrderingActivity ordering = Robolectric.buildActivity(PhotoBookOrderingActivity.class,
                AppHost.awaitStarted(PhotoBookOrderingActivity.class, 5000)).setup().get();
        AppHost.waitFor("the pages listed", () -> ordering.getAllPageDatas().size() == 3, 10000);
        AppHost.assertTappable(ordering.getWindow().getDecorView());

        // the first page dragged to the last place (the grid's positions count its header row), then saved
        java.lang.reflect.Field moves = com.github.jdsjlzx.recyclerview.LRecyclerView.class.getDeclaredField("onItemMoveListener");
        moves.setAccessible(true);
        ((com.github.jdsjlzx.swipe.touch.OnItemMoveListener) moves.get(ordering.findViewById(R.id.mRecyclerView))).onItemMove(1, 3);
        AppHost.tap(ordering.findViewById(R.id.tvc_save));
        // the server keeps the order before it answers; the screen says so once the answer is back
        AppHost.waitFor("the order kept", () -> "调序成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertEquals(before[0], book.pages.get(2).get("page_id").getAsString());
        assertEquals(before[1], book.pages.get(0).get("page_id").getAsString());
    }

    /** Templates: a template picked in the Lomo card's template dialog is filled with the page's picture and saved with the page. */
    @Test
    public void lomoCardTemplateIsAppliedAndSaved() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700018006", "secret18");
        BookModle model = new BookModle(RuntimeEnvironment.getApplication());
        String[] made = model.createBook("0", 6, new HashMap<>());   // Lomo卡 (theme 8)
        String pic = server.store.url("/res/paster/3.png");
        model.addBookPics(made[0], 0, new String[]{pic}, new int[]{80}, new int[]{80});
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);

        // the template action asks the web editor for the page's elements (one picture), then lists the templates
        tapAction(editor.findViewById(R.id.all_right), R.id.book_style_edit_action_template);   // the product's own button
        ShadowWebView web = shadowOf(editor.xv_edit);
        AppHost.waitFor("the elements asked", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("component.all()"), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new org.json.JSONArray().put(new JSONObject().put("block_id", "b1")
                .put("block_type", 8).put("sub_block_type", 0).put("params", new JSONObject().put("url", pic))).toString());
        RecyclerView[] templates = new RecyclerView[1];
        AppHost.waitFor("the templates", () -> {
            Fragment f = editor.getSupportFragmentManager().findFragmentByTag("ProductTemplateDialog");
            templates[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.rv_product_templates);
            return templates[0] != null && templates[0].getAdapter().getItemCount() == 3 && templates[0].getChildCount() > 0;   // both groups' templates
        }, 10000);
        AppHost.assertTappable(((androidx.fragment.app.DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("ProductTemplateDialog")).getDialog().getWindow().getDecorView());
        AppHost.tap(templates[0].getChildAt(0).findViewById(R.id.iv_thumb));
        showing(web, book.pages.get(0).get("page_content").getAsString());   // the page as it was (the undo step)

        // the page now shows the template with its picture; the save keeps both
        AppHost.waitFor("the template applied", () -> editor.currentPage.template_id == 301, 5000);
        String shown = "<div class=\"page tpl-301\"><img class=\"frame\" src=\"" + pic + "\"></div>";
        assertEquals(shown, editor.currentPage.page_content);
        tap(editor.findViewById(R.id.tvc_right));
        showing(web, shown);
        AppHost.waitFor("the page saved", () -> shown.equals(book.pages.get(0).get("page_content").getAsString()), 10000);
        assertEquals(301, book.pages.get(0).get("template_id").getAsInt());
        assertEquals(made[0], AppHost.awaitStarted(LomoCardSinglePagePreviewActivity.class, 5000).getStringExtra("book_id"));   // then the cards' preview
    }

    /** Calendar: a picture put on a month by the bar's 图片 is taken into the template picked with 模板, and
     * 确定 saves the month with the template and the picture. */
    @Test
    public void calendarTemplateFromTheBarIsSaved() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700030105", "secret18");
        HashMap<String, String> choice = new HashMap<>();
        choice.put("year", "2025");
        String[] made = new BookModle(RuntimeEnvironment.getApplication()).createBook("0", 4, choice);   // 台历 (theme 9)
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);
        ShadowWebView web = shadowOf(editor.xv_edit);
        String month = book.pages.get(0).get("page_content").getAsString();

        // 图片: a photo picked; the month kept as shown (the undo step), the photo added as the app asks the web editor
        pictureTapped(editor);
        MediaPickerTest.MediaStoreProvider media = BookStyleSelfEditPictureTest.pickOne(RuntimeEnvironment.getApplication(), "sea.jpg");
        showing(web, month);
        AppHost.waitFor("the photo added", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("component.add("), 10000);
        JSONObject photo = BookStyleSelfEditPictureTest.added(web.getLastEvaluatedJavascript(), "p1");
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(photo.toString());

        // 模板 → 留白 (302) → 确定: the month's photo goes into the template's frame; 确定 saves the month
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_template);
        elements(web, photo);
        RecyclerView templates = sheetList(editor, "ProductTemplateDialog", R.id.rv_product_templates, 3);
        AppHost.tap(templates.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_thumb));
        showing(web, month);   // the undo step
        AppHost.waitFor("the template applied", () -> editor.currentPage.template_id == 302, 5000);
        AppHost.tap(((Fragment) editor.getSupportFragmentManager().findFragmentByTag("ProductTemplateDialog")).getView().findViewById(R.id.pbt_ensure));
        showing(web, editor.currentPage.page_content);
        AppHost.waitFor("the month saved", () -> book.pages.get(0).get("template_id").getAsInt() == 302, 10000);
        java.util.regex.Matcher src = java.util.regex.Pattern.compile("class=\"frame\" src=\"([^\"]+)\"")
                .matcher(book.pages.get(0).get("page_content").getAsString());
        assertTrue(src.find() && server.store.files.containsKey(new java.net.URL(src.group(1)).getPath()));   // the photo, uploaded
        media.shutdown();
    }

    /** Covers: a photo book's front cover, reached by the editor's cover button, takes a template from the cover sheet; the cover saved keeps it. */
    @Test
    public void coverTemplateFromTheSheetIsSavedOnTheCover() throws Exception {
        AppServer server = AppHost.server();
        String[] made = photoBook("13700030101");
        BookStyleSelfEditActivity editor = onCover(openEditor(made));
        Store.CoverContent cover = server.store.books.get(Long.parseLong(made[0])).coverContents.get(4);

        // the template action on the cover opens the cover sheet, which lists the server's front-cover styles
        tapAction(editor.findViewById(R.id.all_right), R.id.book_style_edit_action_template);
        AppHost.tap(sheetList(editor, "mBottomSheetCoverTemplate", R.id.rv_cover_template, 2).getChildAt(0).findViewById(R.id.iv_thumb));
        // the template takes the cover's title from the elements the web editor has on the page
        ShadowWebView web = shadowOf(editor.xv_edit);
        elements(web, new JSONObject().put("block_id", "t1").put("block_type", 1).put("sub_block_type", 1)
                .put("params", new JSONObject().put("text", "我们的夏天")));
        showing(web, cover.pages.get(0).get("page_content").getAsString());   // the undo step
        String shown = "<div class=\"cover tpl-401\"><h1 class=\"title\">我们的夏天</h1></div>";
        AppHost.waitFor("the template applied", () -> shown.equals(editor.currentPage.page_content), 5000);
        assertEquals(401, editor.currentPage.template_id);

        // the sheet's tick saves the cover
        Fragment sheet = editor.getSupportFragmentManager().findFragmentByTag("mBottomSheetCoverTemplate");
        AppHost.assertTappable(sheet.getView());
        AppHost.tap(sheet.getView().findViewById(R.id.pbt_ensure));
        showing(web, shown);
        AppHost.waitFor("the cover saved", () -> shown.equals(cover.pages.get(0).get("page_content").getAsString()), 10000);
        assertEquals(401, cover.pages.get(0).get("template_id").getAsInt());
    }

    /** The cover sheet, made anew by the framework when the editor turns, lists the cover's templates again. */
    @Test
    public void coverSheetListsItsTemplatesAgainWhenTheScreenTurns() throws Exception {
        String[] made = photoBook("13700030199");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookStyleSelfEditActivity.class);
        intent.putExtra("book_id", made[0]);
        intent.putExtra("content_type", made[2]);
        intent.putExtra("isNewCreate", true);
        ActivityController<BookStyleSelfEditActivity> screen = editorScreen(intent);
        BookStyleSelfEditActivity editor = onCover(screen.get());
        tapAction(editor.findViewById(R.id.all_right), R.id.book_style_edit_action_template);
        sheetList(editor, "mBottomSheetCoverTemplate", R.id.rv_cover_template, 2);

        screen.recreate();   // the screen turns
        shadowOf(android.os.Looper.getMainLooper()).idle();
        sheetList(screen.get(), "mBottomSheetCoverTemplate", R.id.rv_cover_template, 2);
    }

    /** Colour plate: a colour picked for the cover from the server's colours is shown on the page and kept with the cover. */
    @Test
    public void coverColourFromThePlateIsKept() throws Exception {
        AppServer server = AppHost.server();
        String[] made = photoBook("13700030102");
        BookStyleSelfEditActivity editor = onCover(openEditor(made));
        Store.CoverContent cover = server.store.books.get(Long.parseLong(made[0])).coverContents.get(4);

        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_background_color);
        RecyclerView colours = sheetList(editor, "BottomSheetColorPlate", R.id.recycler_color_plate, 3);
        AppHost.assertTappable(editor.getSupportFragmentManager().findFragmentByTag("BottomSheetColorPlate").getView());
        AppHost.tap(colours.getChildAt(2));   // the third colour, dark blue
        ShadowWebView web = shadowOf(editor.xv_edit);
        showing(web, cover.pages.get(0).get("page_content").getAsString());   // the undo step
        AppHost.waitFor("the colour shown", () -> "window.location.hash='1e3a5f'".equals(web.getLastEvaluatedJavascript()), 5000);

        tap(editor.findViewById(R.id.tvc_right));
        showing(web, cover.pages.get(0).get("page_content").getAsString());
        AppHost.waitFor("the colour kept", () -> "1e3a5f".equals(cover.backgroundColor), 10000);
    }

    /** A cover whose template fixes its background refuses the colour plate. */
    @Test
    public void coverOfAFixedBackgroundTemplateRefusesTheColourPlate() throws Exception {
        AppServer server = AppHost.server();
        String[] made = photoBook("13700030103");
        BookStyleSelfEditActivity editor = openEditor(made);
        // the front cover (made when the editor listed the catalogue) has the "典藏" template, whose background is fixed
        server.store.books.get(Long.parseLong(made[0])).coverContents.get(4).pages.get(0).addProperty("template_id", 402);
        onCover(editor);

        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_background_color);
        AppHost.waitFor("the refusal", () -> "当前模板不支持更改背景颜色".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        org.junit.Assert.assertNull(editor.getSupportFragmentManager().findFragmentByTag("BottomSheetColorPlate"));
    }

    /** Text: a text the web editor reports picked gets a size from the editor's text panel; the page saved has it. */
    @Test
    public void textSizeFromTheTextPanelIsSaved() throws Exception {
        AppServer server = AppHost.server();
        String[] made = phoneShell("13700030104");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);
        ShadowWebView web = shadowOf(editor.xv_edit);
        // the web editor draws the page and lists its elements: one text, whose size may be changed
        AppHost.waitFor("the page drawn", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("show()"), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        elements(web, new JSONObject().put("block_id", "t1").put("block_type", 1).put("sub_block_type", 0).put("permission", 262144)
                .put("params", new JSONObject().put("text", "我的手机壳").put("fontSize", "12")));
        ((SelfEditJsBridge) web.getJavascriptInterface("nativeBridge")).clickHandler("t1");

        // the text panel's size tab lists the sizes; the largest is picked
        RecyclerView tabs = editor.findViewById(R.id.rv_element_fun);
        AppHost.waitFor("the text panel", () -> tabs.isShown() && tabs.getChildCount() == 1, 5000);
        AppHost.tap(tabs.getChildAt(0).findViewById(R.id.iv_fun));
        RecyclerView sizes = editor.findViewById(R.id.rv_element_fun_item);
        AppHost.waitFor("the sizes", () -> AppHost.findText(sizes, "18号") != null, 5000);
        AppHost.assertTappable(editor.findViewById(R.id.bottom_element_view));
        AppHost.tap(AppHost.findText(sizes, "18号"));
        showing(web, book.pages.get(0).get("page_content").getAsString());   // the undo step
        // the text's new size goes to the web editor (its update, then the ask for the text's new height)
        AppHost.waitFor("the size sent to the page", () -> "18".equals(editor.cbv_frame.getCurrentSelfEditParam().fontSize)
                && String.valueOf(web.getLastEvaluatedJavascript()).contains("getStyle('t1'"), 5000);

        // a touch on the page's background ends the text's selection, and the top bar shows its save again
        editor.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        tap(editor.findViewById(R.id.tvc_right));
        String shown = "<div class=\"page\"><p class=\"text\" style=\"font-size:18px\">我的手机壳</p></div>";
        showing(web, shown);
        AppHost.waitFor("the page saved", () -> shown.equals(book.pages.get(0).get("page_content").getAsString()), 10000);
    }

    /** Photo prints: the catalogue's 照片冲印, made from a picked photo, takes a template from its 模板 sheet; the
     * print icon saves the page with it and opens the prints' preview, whose page gets the saved page when it asks. */
    @Test
    public void photoPrintTemplateIsAppliedSavedAndPreviewed() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700030106", "secret18");

        // the product: its choice, then a photo from the device, uploaded; the print is made and its editor opens
        MakeBookFlowActivity product = productPage("照片冲印");
        RecyclerView rows = product.getWindow().getDecorView().findViewById(R.id.recycle_common);
        AppHost.waitFor("the choice", () -> AppHost.findText(rows, "平装") != null, 5000);
        tap(AppHost.findText(rows, "平装"));
        MediaPickerTest.MediaStoreProvider media = Robolectric.setupContentProvider(
                MediaPickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        AppHost.cameraPicture("print.jpg", 1200, 900, 100);
        AppHost.tap(product.findViewById(R.id.btn_enter));
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class,
                AppHost.awaitStarted(MediaPickerActivity.class, 5000)).setup().get();
        GridView grid = AppHost.find(picker.getWindow().getDecorView(), GridView.class);
        AppHost.waitFor("the photo", () -> grid.getAdapter().getCount() == 1, 5000);
        MediaPickerTest.tap(grid, 0);
        tap(AppHost.findText(picker.getWindow().getDecorView(), "完成(1/24)"));
        Intent[] upload = new Intent[1];
        AppHost.waitFor("the upload", () -> (upload[0] = shadowOf(app).getNextStartedService()) != null
                && com.ixrevo.service.UpLoadImageService.class.getName().equals(upload[0].getComponent().getClassName()), 5000);
        Robolectric.buildService(com.ixrevo.service.UpLoadImageService.class, upload[0]).create().startCommand(0, 1);
        Intent toEditor = AppHost.awaitStarted(BookStyleSelfEditActivity.class, 15000);
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        assertEquals(9, book.productId);
        String pic = book.pics.get(0).get("url").getAsString();
        BookStyleSelfEditActivity editor = openEditor(toEditor);

        // 模板: the web editor gives the page with its elements (the photo); the sheet lists the templates for one photo
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_template);
        ShadowWebView web = shadowOf(editor.xv_edit);
        AppHost.waitFor("the read-back", () -> "getContentAndRawContent()".equals(web.getLastEvaluatedJavascript()), 5000);
        String page = book.pages.get(0).get("page_content").getAsString();
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONObject().put("content", page).put("raw_content", page)
                .put("elements", new org.json.JSONArray().put(new JSONObject().put("block_id", "b1").put("block_type", 8)
                        .put("sub_block_type", 0).put("params", new JSONObject().put("url", pic)))).toString());
        RecyclerView[] templates = new RecyclerView[1];
        AppHost.waitFor("the templates", () -> {
            Fragment f = editor.getSupportFragmentManager().findFragmentByTag("bottomSheetPhotoPrintTemplate");
            templates[0] = f == null || f.getView() == null ? null : AppHost.find(f.getView(), RecyclerView.class);
            return templates[0] != null && templates[0].getAdapter().getItemCount() == 2 && templates[0].getChildCount() == 2;
        }, 10000);
        AppHost.assertTappable(templates[0]);
        AppHost.tap(templates[0].getChildAt(1));   // 留白
        showing(web, page);   // the undo step
        String shown = "<div class=\"page tpl-302\"><img class=\"frame\" src=\"" + pic + "\"></div>";
        AppHost.waitFor("the template applied", () -> editor.currentPage.template_id == 302, 5000);
        assertEquals(shown, editor.currentPage.page_content);

        // the print icon: the page saved with the template, then the preview
        tap(editor.findViewById(R.id.tvc_right));
        showing(web, shown);
        Intent toPreview = AppHost.awaitStarted(BookOrderingActivity.class, 10000);
        assertEquals(shown, book.pages.get(0).get("page_content").getAsString());
        assertEquals(302, book.pages.get(0).get("template_id").getAsInt());
        assertEquals("photoPrint", toPreview.getStringExtra("type"));

        // the preview's page lists its pages to the bridge and is given them from the server
        BookOrderingActivity preview = Robolectric.buildActivity(BookOrderingActivity.class, toPreview).setup().get();
        ShadowWebView previewPage = shadowOf(preview.wv_import);
        String pageId = book.pages.get(0).get("page_id").getAsString();
        ((SelfEditJsBridge) previewPage.getJavascriptInterface("nativeBridge")).loadPages("[{\"pageID\":\"" + pageId + "\"}]");
        String complete = "window.jsBridge.loadPagesComplete(";
        AppHost.waitFor("the pages given", () -> String.valueOf(previewPage.getLastEvaluatedJavascript()).startsWith(complete), 10000);
        String given = previewPage.getLastEvaluatedJavascript();
        JSONObject answer = new JSONObject(given.substring(complete.length(), given.length() - 1));
        assertEquals(1, answer.getJSONArray("pages").length());
        assertEquals(pageId, answer.getJSONArray("pages").getJSONObject(0).getString("page_id"));
        assertEquals(shown, answer.getJSONArray("pages").getJSONObject(0).getString("page_content"));
        media.shutdown();
    }

    /** Signs in and makes a photo book of the covered kind (theme 7) as the catalogue makes it: {book id, editor url, theme type}. */
    static String[] photoBook(String phone) throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn(phone, "secret18");
        return new BookModle(RuntimeEnvironment.getApplication()).createBook("0", 7, new HashMap<>());   // 相片书
    }

    /** The editor moved to the book's front cover by its cover button. */
    private static BookStyleSelfEditActivity onCover(BookStyleSelfEditActivity editor) {
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_cover_backcover);
        AppHost.waitFor("the cover", () -> editor.bookPage != null && editor.bookPage.content_type == 4 && editor.currentPage != null, 10000);
        return editor;
    }

    /** A sheet's list (by the sheet's fragment tag), once it has n entries laid out. */
    static RecyclerView sheetList(BookStyleSelfEditActivity editor, String tag, int id, int n) {
        RecyclerView[] list = new RecyclerView[1];
        AppHost.waitFor("the list of " + tag, () -> {
            Fragment f = editor.getSupportFragmentManager().findFragmentByTag(tag);
            list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(id);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == n && list[0].getChildCount() > 0;
        }, 10000);
        return list[0];
    }

    /** The web editor's answer to the app's ask for the page's elements. */
    static void elements(ShadowWebView web, JSONObject... elements) {
        AppHost.waitFor("the elements asked", () -> String.valueOf(web.getLastEvaluatedJavascript()).contains("component.all()"), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new org.json.JSONArray(java.util.Arrays.asList(elements)).toString());
    }

    /** Undo: on a 相片书 page from the catalogue, three edits give three steps back, each page restored is sent
     * to the editor page, and an edit made after the undos drops the steps undone. */
    @Test
    public void photoBookEditsAreUndoneStepByStep() throws Exception {
        AppServer server = AppHost.server();
        Intent toEditor = madeFromTheCatalogue("13700035802", "相片书", "精装");
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        BookStyleSelfEditActivity editor = openEditor(toEditor);
        ShadowWebView web = shadowOf(editor.xv_edit);

        // three texts; before each, the editor reads the page back as the web editor shows it
        String[] shown = {book.pages.get(0).get("page_content").getAsString(), "<div class=\"page\"><p>一</p></div>",
                "<div class=\"page\"><p>一</p><p>二</p></div>", "<div class=\"page\"><p>一</p><p>二</p><p>三</p></div>"};
        for (int i = 0; i < 3; i++) {
            addText(editor, web, "一二三".substring(i, i + 1), shown[i]);
        }
        // 撤销 three times (the first reads the newest page back first): each restores the page before the matching
        // edit and sends it to the editor page; the third gives the page as opened, and no step back is left
        for (int i = 2; i >= 0; i--) {
            ValueCallback<String> before = web.getLastEvaluatedJavascriptCallback();
            tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
            if (i == 2) {
                showing(web, shown[3]);
            }
            assertEquals(shown[i], editor.currentPage.page_content);
            // sent as showData sends a page: its show() is the last script, new since the tap
            assertTrue(web.getLastEvaluatedJavascript().endsWith("page.show()") && web.getLastEvaluatedJavascriptCallback() != before);
        }
        assertFalse(editor.findViewById(R.id.book_style_edit_action_revoke).findViewById(R.id.iv_menu).isEnabled());

        // a text added now drops the steps undone: its two steps back end on the page as opened, not on 三's
        addText(editor, web, "四", shown[0]);
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        showing(web, "<div class=\"page\"><p>四</p></div>");
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        assertEquals(shown[0], editor.currentPage.page_content);
        assertFalse(editor.findViewById(R.id.book_style_edit_action_revoke).findViewById(R.id.iv_menu).isEnabled());
    }

    /** Pictures: 图片 on a 相片书 page opens the picker for the pictures the user's level still allows; with none
     * left, the level prompt shows instead. */
    @Test
    public void pictureOnAPhotoBookPageIsPickedWithinTheLevel() throws Exception {
        AppServer server = AppHost.server();
        String[] made = photoBook("13700058401");
        BookModle books = new BookModle(RuntimeEnvironment.getApplication());
        String[] pics = new String[7];
        int[] sizes = new int[7];
        java.util.Arrays.fill(pics, server.store.url("/res/paster/1.png"));
        java.util.Arrays.fill(sizes, 80);
        // two pictures already in the book, of the nine a new user's level allows
        books.addBookPics(made[0], 0, java.util.Arrays.copyOf(pics, 2), sizes, sizes);
        pictureTapped(openEditor(made));
        AppHost.awaitStarted(MediaPickerActivity.class, 5000);
        assertEquals(7, GalleryConfig.getInstance().maxSelectCount);

        books.addBookPics(made[0], 0, pics, sizes, sizes);
        pictureTapped(openEditor(made));
        AppHost.waitFor("the prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        assertTrue(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "当前会员等级每本书仅限9张图片，来升级吧~") != null);
    }

    /** Signs in and makes a phone shell as the catalogue makes it: {book id, editor url, theme type}. */
    static String[] phoneShell(String phone) throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn(phone, "secret18");
        HashMap<String, String> choice = new HashMap<>();
        choice.put("binding_id", "1");
        return new BookModle(RuntimeEnvironment.getApplication()).createBook("0", 5, choice);
    }

    /** A book of that product with three of the server's pictures, made by a new user signed in by that phone. */
    static String[] withThreePictures(AppServer server, String phone, int product) throws Exception {
        AppHost.consentAccepted();
        AppHost.signIn(phone, "secret18");
        BookModle model = new BookModle(RuntimeEnvironment.getApplication());
        String[] made = model.createBook("0", product, new HashMap<>());
        String[] pics = {server.store.url("/res/paster/1.png"), server.store.url("/res/paster/2.png"), server.store.url("/res/paster/3.png")};
        model.addBookPics(made[0], 0, pics, new int[]{80, 80, 80}, new int[]{80, 80, 80});
        return made;
    }

    /** The editor on a made book, as the catalogue opens it. */
    static BookStyleSelfEditActivity openEditor(String[] made) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookStyleSelfEditActivity.class);
        intent.putExtra("book_id", made[0]);
        intent.putExtra("content_type", made[2]);
        intent.putExtra("isNewCreate", true);
        return openEditor(intent);
    }

    /** The catalogue's product (by name) tapped on the main screen's book tab: its page, once "开始制作" was tapped. */
    public static MakeBookFlowActivity productPage(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] tab = new View[1];
        int[] at = {0};
        AppHost.waitFor("the products listed", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
            tab[0] = f instanceof ProduceNewFragment && f.isVisible() ? f.getView() : null;
            if (tab[0] == null) {
                return false;
            }
            RecyclerView list = tab[0].findViewById(R.id.rv_category);
            list.scrollToPosition(at[0]++ % list.getAdapter().getItemCount());   // down the list, one row a look
            return AppHost.findText(list, name) != null;
        }, 10000);
        tap(AppHost.findText(tab[0].findViewById(R.id.rv_category), name));
        MakeBookFlowActivity product = Robolectric.buildActivity(MakeBookFlowActivity.class,
                AppHost.awaitStarted(MakeBookFlowActivity.class, 5000)).setup().get();
        View enter = product.findViewById(R.id.btn_enter);
        AppHost.waitFor("the product's details", () -> "开始制作".contentEquals(((TextView) enter).getText()), 10000);
        AppHost.tap(enter);
        return product;
    }

    /** Signs in, and the catalogue's product (by name) made with the choice tapped: the intent that opens its page editor. */
    static Intent madeFromTheCatalogue(String phone, String name, String choice) throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn(phone, "secret18");
        MakeBookFlowActivity product = productPage(name);
        RecyclerView rows = product.getWindow().getDecorView().findViewById(R.id.recycle_common);
        AppHost.waitFor("the choice", () -> AppHost.findText(rows, choice) != null, 5000);
        tap(AppHost.findText(rows, choice));
        AppHost.tap(product.findViewById(R.id.btn_enter));
        return AppHost.awaitStarted(BookStyleSelfEditActivity.class, 10000);
    }

    /** The editor with its pages loaded, once the web editor has started and asked for them. */
    public static BookStyleSelfEditActivity openEditor(Intent intent) {
        return editorScreen(intent).get();
    }

    /** openEditor's editor, with the controller that turns it. */
    static ActivityController<BookStyleSelfEditActivity> editorScreen(Intent intent) {
        // the phone-shell guide (a GIF, whose decoder is native code the host lacks) was seen before
        SpUtils.put(RuntimeEnvironment.getApplication(), "BookStyleSelfEditActivity_Phone", Boolean.FALSE);
        ActivityController<BookStyleSelfEditActivity> screen = Robolectric.buildActivity(BookStyleSelfEditActivity.class, intent).setup();
        BookStyleSelfEditActivity editor = screen.get();
        AppHost.waitFor("the pages", () -> editor.currentPage != null, 10000);
        SelfEditJsBridge bridge = (SelfEditJsBridge) shadowOf(editor.xv_edit).getJavascriptInterface("nativeBridge");
        bridge.start();
        bridge.getPages();
        shadowOf(android.os.Looper.getMainLooper()).idle();   // the page shown and its buttons laid out
        return screen;
    }

    /** The web editor's answer to the app's read-back of the page (content and raw content). */
    public static void showing(ShadowWebView web, String content) throws Exception {
        AppHost.waitFor("the read-back", () -> "getContentAndRawContent()".equals(web.getLastEvaluatedJavascript()), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONObject().put("content", content).put("raw_content", content).toString());
    }

    /** Taps a button of the editor's bottom bar as it shows after its last rebuild: each load's answer rebuilds the
     * bar's buttons, so the button is looked up once no load is running, and must still be the one shown after the
     * check (which runs the screen's queue). A button out of sight, or under the right-hand one, is first brought
     * into sight by a swipe on the bar's row, as a finger does. */
    static void tapAction(View bar, int id) {
        View[] action = new View[1];
        View row = bar.findViewById(R.id.ll_btns);
        AppHost.waitFor("the bar's " + bar.getResources().getResourceEntryName(id), () -> {
            if (!AppHost.loadsDone() || (action[0] = action(bar, id)) == null) {
                return false;
            }
            if (action[0].getParent() == row) {   // on the row: in the sight of its scroll view, left of the right-hand button
                View scroll = (View) row.getParent();
                int x = action[0].getLeft() - scroll.getScrollX();
                if (x < 0 || x + action[0].getWidth() > scroll.getWidth() - bar.findViewById(R.id.all_right).getWidth()) {
                    AppHost.drag(scroll, (x < 0 ? 1 : -1) * scroll.getWidth() / 3f, 0);   // a third of the row towards it
                    return false;
                }
            }
            return AppHost.untappable(action[0]) == null && action[0] == action(bar, id);
        }, 10000);
        AppHost.tap(action[0]);
    }

    /** The bar's button (the view with the click listener) of the given id, as it shows now; null when none. */
    private static View action(View bar, int id) {
        View v = bar.findViewById(id);
        while (v != null && v != bar && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v == bar ? null : v;
    }

    static void tap(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();   // the screen as drawn, after the last change
        AppHost.tap(v);
    }

    /** A text added by the bar's text action; the editor first keeps the page as shown (its undo step), which the
     * read-back answers, then adds the text block. */
    static void addText(BookStyleSelfEditActivity editor, ShadowWebView web, String text, String shown) throws Exception {
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_text);
        Intent toText = AppHost.awaitStarted(BookStyleTextEditActivity.class, 5000);
        BookStyleTextEditActivity textScreen = Robolectric.buildActivity(BookStyleTextEditActivity.class, toText).setup().get();
        AppHost.assertTappable(textScreen.getWindow().getDecorView());
        ((EditText) textScreen.findViewById(R.id.et_text)).setText(text);
        AppHost.tap(textScreen.findViewById(R.id.tv_save));
        shadowOf(editor).receiveResult(toText, shadowOf(textScreen).getResultCode(), shadowOf(textScreen).getResultIntent());
        showing(web, shown);
        AppHost.waitFor("the text added", () -> editor.isModifyCurrentArticle()
                && web.getLastEvaluatedJavascript().contains("add("), 5000);
        insideThePage(editor, web.getLastEvaluatedJavascript());
    }

    /** The bar's 图片 tapped; the web editor answers the ask for the page's elements with none. */
    static void pictureTapped(BookStyleSelfEditActivity editor) {
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_pic);
        elements(shadowOf(editor.xv_edit));
    }

    /** Songs: a new user's level allows one song a book: 音频 opens the song list for the first, and once a song
     * is saved on a page (beside its code, which is no picture), the level prompt instead. */
    @Test
    public void aSecondSongOnABookShowsTheLevelPrompt() throws Exception {
        AppServer server = AppHost.server();
        String[] made = photoBook("13700061301");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_audio);
        AppHost.awaitStarted(MusicSelectActivity.class, 5000);

        // the page saved with a song and its code, as the web editor shows them
        tap(editor.findViewById(R.id.tvc_right));
        String shown = "<div class=\"page\"><audio src=\"" + server.store.url("/res/song/1.wav") + "\"></audio><img class=\"qrcode\" src=\""
                + server.store.url("/res/qrcode/1.png") + "\"></div>";
        showing(shadowOf(editor.xv_edit), shown);
        AppHost.waitFor("the page saved", () -> shown.equals(book.pages.get(0).get("page_content").getAsString()), 10000);

        BookStyleSelfEditActivity again = openEditor(made);
        assertEquals(0, again.currentPage.images);
        tapAction(again.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_audio);
        AppHost.waitFor("the prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        assertTrue(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "当前会员等级每本书仅限1个音频，来升级吧~") != null);
    }

    /** Copy and cut: on a 相片书's cover, a text copied from its pop-up by finger is pasted from the top bar as
     * a new text, and cut takes it off the page. */
    @Test
    public void elementCopiedByFingerIsPastedAndCutOff() throws Exception {
        BookStyleSelfEditActivity editor = onCover(openEditor(madeFromTheCatalogue("13700061401", "相片书", "精装")));
        ShadowWebView web = pageShown(editor);
        // a text that may be copied and cut (65536), its copy/cut handle (bottom left) on the middle of the page
        float x = editor.cbv_frame.getWidth() / 2f, y = editor.cbv_frame.getHeight() / 2f;
        elements(web, new JSONObject().put("block_id", "b1").put("block_type", 1).put("permission", 65536).put("params",
                new JSONObject().put("text", "一").put("left", x).put("top", y - 60).put("width", 100).put("height", 60)));
        SelfEditJsBridge bridge = (SelfEditJsBridge) web.getJavascriptInterface("nativeBridge");
        copyCut(editor, bridge, "复制");
        bridge.clickPage("0");   // a touch beside it: nothing is picked, so the bar offers 粘贴
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_paste);
        AppHost.waitFor("the media counted", () -> "window.jsBridge.media.count".equals(web.getLastEvaluatedJavascript()), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{}");
        showing(web, "<div class=\"cover\"><p>一</p></div>");   // the undo step
        AppHost.waitFor("the copy added", () -> web.getLastEvaluatedJavascript().contains("add(1,"), 5000);
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"text\":\"一\""));

        copyCut(editor, bridge, "剪切");
        showing(web, "<div class=\"cover\"><p>一</p><p>一</p></div>");
        // taken off: the editor asked to remove it, then asks the web editor for the page's elements left
        AppHost.waitFor("the elements asked", () -> web.getLastEvaluatedJavascript().contains("component.all()"), 5000);
        assertFalse(editor.allKnownSelfEditParams.containsKey("b1"));
    }

    /** The element b1 picked on the page (as the web editor reports it), its copy/cut handle tapped, and the word
     * tapped on the pop-up that shows. */
    private static void copyCut(BookStyleSelfEditActivity editor, SelfEditJsBridge bridge, String word) {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        bridge.clickHandler("b1");
        AppHost.tap(editor.cbv_frame);
        AppHost.waitFor("the pop-up", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, 5000);
        AppHost.tap(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), word));
    }

    /** A finger on the picked element's copy/cut icon, on its frame's bottom-left corner; the pop-up's content once it shows. */
    private static View copyCutIcon(BookStyleSelfEditActivity editor, SelfEditParma picked) {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.tap(editor.cbv_frame, picked.left, picked.top + picked.height);
        AppHost.waitFor("the pop-up", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, 5000);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** An add script's element (add(type, style, defSt, element)) has a size and lies inside the page's size_info (a
     * text has no height, its lines give it: taken as 1). */
    static void insideThePage(BookStyleSelfEditActivity editor, String add) throws Exception {
        JSONObject e = new JSONObject(add.substring(add.indexOf(",{") + 1, add.length() - 1));
        double h = e.optDouble("height", add.contains("add(1,") ? 1 : 0);
        assertTrue(add, e.getDouble("width") > 0 && h > 0 && e.getDouble("left") >= 0 && e.getDouble("top") >= 0
                && e.getDouble("left") + e.getDouble("width") <= editor.currentPage.sizeInfo.width
                && e.getDouble("top") + h <= editor.currentPage.sizeInfo.height);
    }

    /** The web editor's answer once it has shown the page. */
    static ShadowWebView pageShown(BookStyleSelfEditActivity editor) {
        ShadowWebView web = shadowOf(editor.xv_edit);
        AppHost.waitFor("the page shown", () -> "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()), 10000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        return web;
    }

    /** Scale and touch: on a 相片书 page the page in px, at the editor's scale, fills the touch layer, which takes
     * that scale; a finger on an element the page reports in its lower-right quarter sends the page that spot in its own
     * units, the element picked is framed on the layer, and a finger on its copy/cut icon opens the pop-up. */
    @Test
    public void lowerRightOfThePageIsPickedAndCopiedByFinger() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700061501", "相片书", "精装"));
        float s = editor.scaleX;
        assertEquals(editor.cbv_frame.getWidth(), Handler_System.dip2px(editor.currentPage.sizeInfo.width) * s, 1);
        assertEquals(editor.cbv_frame.getHeight(), Handler_System.dip2px(editor.currentPage.sizeInfo.height) * editor.scaleY, 1);
        assertEquals(s, editor.cbv_frame.unitScaleX, 0);
        assertEquals(editor.scaleY, editor.cbv_frame.unitScaleY, 0);
        ShadowWebView web = pageShown(editor);
        // a text that may be copied and cut (65536) at 90,140 40 × 40 in page units, reported in px as the page does
        JSONObject b1 = pageElement(1, 65536, "text", "一", 90, 140, 40, 40, s);
        elements(web, b1);
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(110) * s, Handler_System.dip2px(160) * s);   // its middle
        assertEquals("window.jsBridge.component.clickDomAtPoint(110.0,160.0)", web.getLastEvaluatedJavascript());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(b1.toString());   // the page picks it
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        int w = editor.cbv_frame.getWidth(), h = editor.cbv_frame.getHeight();
        assertTrue(picked.left + "," + picked.top + " in " + w + " × " + h, picked.left >= w / 2f && picked.top >= h / 2f
                && picked.left + picked.width <= w && picked.top + picked.height <= h);
        assertTrue(AppHost.findText(copyCutIcon(editor, picked), "复制") != null);
    }

    /** The element panel: on a 相片书 page, a picture at the bottom of the picture area (5,105 75 × 100) picked by
     * finger shows its panel; the page is fitted above the panel, the frame with it, and a finger on the picture's
     * copy/cut icon opens the pop-up. */
    @Test
    public void pictureAtTheBottomOfThePictureAreaIsCopiedByFingerWithThePanelShown() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062101", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        // a picture that may be copied and cut (65536) and aligned (32768: its panel shows the alignment row), in px as the page reports it
        JSONObject b1 = pageElement(2, 65536 | 32768, "url", "http://localhost/1.png", 5, 105, 75, 100, s);
        elements(web, b1);
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * s, Handler_System.dip2px(155) * s);   // on it
        assertEquals("window.jsBridge.component.clickDomAtPoint(40.0,155.0)", web.getLastEvaluatedJavascript());
        assertTrue(editor.findViewById(R.id.rv_element_fun_item).isShown());
        // the page fitted above the panel, and the frame with it (before the page's answer): its bottom-left corner on the page's 5,205
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        assertEquals(Handler_System.dip2px(5) * editor.scaleX, picked.left, 1);
        assertEquals(Handler_System.dip2px(205) * editor.scaleY, picked.top + picked.height, 1);
        assertTrue(AppHost.findText(copyCutIcon(editor, picked), "复制") != null);
    }

    /** Covers: on a 相片书's cover, reached by the bottom bar's 封面, 修改内容 brings the book's first page back. */
    @Test
    public void modifyContentOnTheCoverShowsTheFirstPage() throws Exception {
        AppServer server = AppHost.server();
        Intent toEditor = madeFromTheCatalogue("13700061801", "相片书", "精装");
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        BookStyleSelfEditActivity editor = onCover(openEditor(toEditor));
        ShadowWebView web = shadowOf(editor.xv_edit);
        ValueCallback<String> before = web.getLastEvaluatedJavascriptCallback();
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_modify_content);
        AppHost.waitFor("the book's pages", () -> "0".equals(editor.content_id) && editor.bookPage.content_type != 4
                && "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()) && web.getLastEvaluatedJavascriptCallback() != before, 10000);
        assertEquals(0, editor.index);
        assertEquals(book.pages.get(0).get("page_id").getAsString(), editor.currentPage.page_id);
        assertEquals("第1页", ((TextView) editor.findViewById(R.id.tv_page_count)).getText().toString());
    }

    /** Drag: on a 相片书 page, an element picked by finger and dragged by (+60, +90) px is sent to the page at
     * its new left/top in page units, and its frame on the layer follows the finger. */
    @Test
    public void pickedElementDraggedByFingerMovesOnThePage() throws Throwable {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700061901", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        SelfEditParma picked = pickMiddleText(editor, web);
        float s = editor.scaleX;
        float left = picked.left, top = picked.top;
        String sent = dragSent(editor, 60, 90);
        // +60, +90 px at the page's scale in page units, sent as whole units
        assertEquals(sent, 54 + 60 / (Handler_System.dip2px(1) * s), new JSONObject(sent).optDouble("left"), 0.5);
        assertEquals(sent, 85 + 90 / (Handler_System.dip2px(1) * s), new JSONObject(sent).optDouble("top"), 0.5);
        assertEquals(left + 60, picked.left, 0.5);   // the frame followed the finger
        assertEquals(top + 90, picked.top, 0.5);
    }

    /** A text that may be moved (1), on the page's middle (74,105), where a drag starts, picked by a finger's tap there;
     * the page answers the pick in px at its scale then (fitted above the element panel). */
    private static SelfEditParma pickMiddleText(BookStyleSelfEditActivity editor, ShadowWebView web) throws Exception {
        elements(web, pageElement(1, 1, "text", "一", 54, 85, 40, 40, editor.scaleX));
        AppHost.tap(editor.cbv_frame, editor.cbv_frame.getWidth() / 2f, editor.cbv_frame.getHeight() / 2f);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(1, 1, "text", "一", 54, 85, 40, 40, editor.scaleX).toString());
        return editor.selectedSelfEditParams.get("b1");
    }

    /** A finger drag by dx, dy px from the layer's middle; the attributes of the last update sent to the page (its update
     * script is followed by the ask for the new height, so they are read from the bridge's debug log). */
    private static String dragSent(BookStyleSelfEditActivity editor, float dx, float dy) throws Throwable {
        return updateSent(() -> AppHost.drag(editor.cbv_frame, dx, dy));
    }

    /** The attributes of the last update sent to the page while the gesture runs, read from the bridge's debug log. */
    static String updateSent(ThrowingRunnable gesture) throws Throwable {
        Logger.debugEnabled = true;
        try {
            gesture.run();
        } finally {
            Logger.debugEnabled = false;
        }
        return ShadowLog.getLogsForTag("tag").stream().map(l -> l.msg).filter(m -> m.contains("\"left\"")).reduce("{}", (a, b) -> b);
    }

    /** Drag: on a 相片书 page a text turned 90° (100 × 20 at 24,95), picked as the page reports a click on it
     * before the element panel shows and the page is fitted above it, then dragged by finger left to about -5.8 units
     * and down by 90 px, is sent moved by that much at the page's scale now, at the nearest whole unit. */
    @Test
    public void turnedElementPickedBeforeThePanelShowsIsDraggedByTheFinger() throws Throwable {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062602", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        float before = editor.scaleX;
        // a text that may be moved and turned (1 | 4), its middle on the page's middle (74,105), where a drag starts
        JSONObject b1 = pageElement(1, 1 | 4 | 262144, "text", "一", 24, 95, 100, 20, before);
        b1.getJSONObject("params").put("rotate", 90);
        elements(web, b1);
        ((SelfEditJsBridge) web.getJavascriptInterface("nativeBridge")).clickHandler("b1");
        shadowOf(android.os.Looper.getMainLooper()).idle();   // the panel shown, the page fitted again
        float s = editor.scaleX;
        assertTrue(before + " → " + s, s < before - 0.05);
        String sent = dragSent(editor, (-5.8f - 24) * Handler_System.dip2px(1) * s, 90);
        assertEquals(sent, -6, new JSONObject(sent).getInt("left"));
        assertEquals(sent, 95 + 90 / (Handler_System.dip2px(1) * s), new JSONObject(sent).optDouble("top"), 0.5);
    }

    /** The element b1 as the page reports it: its block type, permission and one param (its text or url), at left,top
     * width × height in page units, in px at the page's scale s. */
    static JSONObject pageElement(int type, int permission, String key, String value, int left, int top, int width, int height,
                                          float s) throws Exception {
        return new JSONObject().put("block_id", "b1").put("block_type", type).put("permission", permission).put("params", new JSONObject()
                .put(key, value).put("left", Handler_System.dip2px(left) * s).put("top", Handler_System.dip2px(top) * s)
                .put("width", Handler_System.dip2px(width) * s).put("height", Handler_System.dip2px(height) * s));
    }

    /** Undo: on a 相片书 page a picture picked by finger and resized by a finger on its scale handle; 撤销 right
     * after sends the page as the web editor showed it when the finger went down (the earlier size), 恢复 the new size. */
    @Test
    public void resizeByTheScaleHandleIsUndoneAndRedone() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062001", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        // a picture that may be resized (2) at 40,40 60 × 45 in page units, reported in px as the page does
        JSONObject b1 = pageElement(8, 2, "url", "a.png", 40, 40, 60, 45, s);
        elements(web, b1);
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(70) * s, Handler_System.dip2px(62) * s);   // its middle
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(b1.toString());   // the page picks it
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        float width = picked.width;
        String before = "<div class=\"page\"><img src=\"a.png\" style=\"width:60px;height:45px\"></div>";
        String after = "<div class=\"page\"><img src=\"a.png\" style=\"width:70px;height:53px\"></div>";
        // the scale handle (the frame's bottom-right corner) dragged out by 10 page units; the page answers the
        // read-back while the finger is down
        float d = Handler_System.dip2px(10) * s;
        AppHost.drag(editor.cbv_frame, picked.left + picked.width, picked.top + picked.height, d, d * 45 / 60, () -> {
            showing(web, before);
            return null;
        });
        assertTrue(width + " → " + picked.width, picked.width > width + d / 2);

        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        showing(web, after);   // the page as it stands, read back first
        assertEquals(before, editor.currentPage.page_content);
        assertTrue(web.getLastEvaluatedJavascript().endsWith("page.show()"));
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_reduction);
        assertEquals(after, editor.currentPage.page_content);
        assertTrue(web.getLastEvaluatedJavascript().endsWith("page.show()"));
    }

    /** Covers: after an edit, 封面 then 修改内容 shows the first page at the same scale and size as before. */
    @Test
    public void editedPageComesBackAtItsOwnSize() throws Exception {
        AppServer server = AppHost.server();
        Intent toEditor = madeFromTheCatalogue("13700062201", "相片书", "精装");
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        BookStyleSelfEditActivity editor = openEditor(toEditor);
        float s = editor.scaleX;
        int w = editor.cbv_frame.getWidth(), h = editor.cbv_frame.getHeight();
        ShadowWebView web = shadowOf(editor.xv_edit);
        addText(editor, web, "一", book.pages.get(0).get("page_content").getAsString());

        // 封面: the edited page is read back and kept before the cover shows
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_cover_backcover);
        showing(web, "<div class=\"page\"><p>一</p></div>");
        AppHost.waitFor("the cover", () -> editor.bookPage != null && editor.bookPage.content_type == 4 && editor.currentPage != null, 10000);
        ValueCallback<String> before = web.getLastEvaluatedJavascriptCallback();
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_modify_content);
        AppHost.waitFor("the book's pages", () -> "0".equals(editor.content_id) && editor.bookPage.content_type != 4
                && "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()) && web.getLastEvaluatedJavascriptCallback() != before, 10000);
        shadowOf(android.os.Looper.getMainLooper()).idle();   // the page fitted and laid out
        assertEquals(s, editor.scaleX, 0);
        assertEquals(w, editor.cbv_frame.getWidth());
        assertEquals(h, editor.cbv_frame.getHeight());
        assertEquals(148, editor.currentPage.sizeInfo.width);
        assertEquals(210, editor.currentPage.sizeInfo.height);
    }

    /** Templates: on an empty 相片书 page, 模板 asks for pictures first, and its 添加图片 opens the picture picker
     * as the bar's 图片 does. */
    @Test
    public void addPictureFromTheTemplatePromptOpensThePicker() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062202", "相片书", "精装"));
        ShadowWebView web = shadowOf(editor.xv_edit);
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_template);
        // the page read back: no elements on it
        AppHost.waitFor("the read-back", () -> "getContentAndRawContent()".equals(web.getLastEvaluatedJavascript()), 5000);
        String page = editor.currentPage.page_content;
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONObject().put("content", page).put("raw_content", page)
                .put("elements", new JSONArray()).toString());
        AppHost.waitFor("the prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "请先添加图片再选择模板哦~") != null, 5000);
        AppHost.tap(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "添加图片"));
        elements(web);   // the bar's 图片 asks the page for its elements first
        AppHost.awaitStarted(MediaPickerActivity.class, 5000);
    }

    /** Paste: on a 相片书's cover, a text at 5,150 138 × 20 picked by finger (the page fitted above the element
     * panel) and copied from its pop-up, pasted from the top bar with nothing picked (the panel gone, the page fitted
     * larger), is added at its own size in page units, 10 units down (its right edge leaves no room to move right). */
    @Test
    public void elementCopiedWithThePanelShownIsPastedAtItsOwnSize() throws Exception {
        BookStyleSelfEditActivity editor = onCover(openEditor(madeFromTheCatalogue("13700062301", "相片书", "精装")));
        ShadowWebView web = pageShown(editor);
        elements(web, pageElement(1, 65536 | 262144, "text", "一", 5, 150, 138, 20, editor.scaleX));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(74) * editor.scaleX, Handler_System.dip2px(160) * editor.scaleX);   // its middle
        float s = editor.scaleX;   // fitted above the panel
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(1, 65536 | 262144, "text", "一", 5, 150, 138, 20, s).toString());
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        AppHost.tap(AppHost.findText(copyCutIcon(editor, picked), "复制"));
        // a finger on the page's blank top, where the page picks nothing: the panel goes and the page is fitted larger
        AppHost.tap(editor.cbv_frame, editor.cbv_frame.getWidth() / 2f, Handler_System.dip2px(20) * editor.scaleY);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(s + " → " + editor.scaleX, editor.scaleX > s);
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_paste);
        AppHost.waitFor("the media counted", () -> "window.jsBridge.media.count".equals(web.getLastEvaluatedJavascript()), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{}");
        showing(web, editor.currentPage.page_content);   // the undo step
        AppHost.waitFor("the copy added", () -> web.getLastEvaluatedJavascript().contains("add(1,"), 5000);
        String add = web.getLastEvaluatedJavascript();
        JSONObject e = new JSONObject(add.substring(add.indexOf(",{") + 1, add.length() - 1));
        assertEquals(add, "5,160 138 × 20", e.getInt("left") + "," + e.getInt("top") + " " + e.getInt("width") + " × " + e.getInt("height"));
    }

    /** Undo: on a 相片书 page a text picked by finger (the page fitted above the element panel) is dragged, and
     * a finger on the page's blank part drops it (the panel goes, the page is fitted larger); 撤销 picks it again as the
     * page now draws it at its place before the drag, its frame on it at the fit now, and a finger on its copy/cut icon
     * opens the pop-up. */
    @Test
    public void undoOfADragPicksTheElementAgainAtThePagesFitNow() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062401", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        // a text that may be moved (1), copied and cut (65536), on the page's middle (74,105), where a drag starts
        elements(web, pageElement(1, 1 | 65536 | 262144, "text", "一", 54, 85, 40, 40, editor.scaleX));
        AppHost.tap(editor.cbv_frame, editor.cbv_frame.getWidth() / 2f, editor.cbv_frame.getHeight() / 2f);
        float s = editor.scaleX;   // fitted above the element panel
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(1, 1 | 65536 | 262144, "text", "一", 54, 85, 40, 40, s).toString());
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        String before = "<div class=\"page\"><p style=\"left:54px;top:85px\">一</p></div>";
        AppHost.drag(editor.cbv_frame, picked.left + picked.width / 2, picked.top + picked.height / 2, 60, 90, () -> {
            showing(web, before);   // the page read back while the finger is down: the undo step
            return null;
        });
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(10) * s, Handler_System.dip2px(10) * s);   // the page's blank part
        shadowOf(android.os.Looper.getMainLooper()).idle();   // the panel gone, the page fitted again
        assertTrue(s + " → " + editor.scaleX, editor.scaleX > s + 0.05);

        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        showing(web, "<div class=\"page\"><p style=\"left:67px;top:105px\">一</p></div>");   // the page as it stands, read back first
        assertEquals(before, editor.currentPage.page_content);
        pageShown(editor);
        // the page, showing the page before the drag, reports the text in px at its fit now
        elements(web, pageElement(1, 1 | 65536 | 262144, "text", "一", 54, 85, 40, 40, editor.scaleX));
        picked = editor.selectedSelfEditParams.get("b1");
        assertEquals(Handler_System.dip2px(54) * editor.scaleX, picked.left, 1);
        assertEquals(Handler_System.dip2px(125) * editor.scaleY, picked.top + picked.height, 1);
        assertTrue(AppHost.findText(copyCutIcon(editor, picked), "复制") != null);
    }

    /** Undo at the step limit: ten drags of a picked text fill the page's ten steps back; an eleventh, lifted before
     * the web editor answers its read-back, keeps no step, and 撤销 then gives the page as it was before the tenth. */
    @Test
    public void undoAfterADragPastTheStepLimitGoesBackADrag() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700067030", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        SelfEditParma picked = pickMiddleText(editor, web);
        for (int i = 0; i < 11; i++) {
            String before = "<div class=\"page\"><p>" + i + "</p></div>";
            AppHost.drag(editor.cbv_frame, picked.left + picked.width / 2, picked.top + picked.height / 2, i % 2 == 0 ? 30 : -30, 0,
                    i < 10 ? () -> {
                        showing(web, before);   // the page read back while the finger is down: the undo step
                        return null;
                    } : null);
        }
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        showing(web, "<div class=\"page\"><p>11</p></div>");   // the page as it stands, read back first
        assertEquals("<div class=\"page\"><p>9</p></div>", editor.currentPage.page_content);
    }

    /** The element panel: on a 相片书 page, a text that may be copied and cut (65536) and sized (262144), picked
     * by finger, shows its panel over the bar; a finger on the panel where the bar's 封面 lies under it leaves the
     * page shown and the text picked. */
    @Test
    public void fingerOnThePanelOverTheBarsCoverLeavesThePage() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062501", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        elements(web, pageElement(1, 65536 | 262144, "text", "一", 90, 140, 40, 40, s));
        AppHost.waitFor("the screen's loads", AppHost::loadsDone, 10000);   // the bar as it stands: a pick doesn't rebuild it
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(110) * s, Handler_System.dip2px(160) * s);   // its middle
        View panel = editor.findViewById(R.id.bottom_element_view);
        assertTrue(panel.isShown());
        String page = editor.currentPage.page_id, content = editor.content_id;
        int type = editor.bookPage.content_type;
        // the spot where 封面 lies, under the panel (the panel shows no word there, so the finger is put on the screen)
        View cover = action(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_cover_backcover);
        Rect spot = new Rect(), on = new Rect();
        cover.getGlobalVisibleRect(spot);
        panel.getGlobalVisibleRect(on);
        assertTrue(on + " over " + spot, on.contains(spot));
        View screen = editor.findViewById(R.id.rl_root);
        AppHost.tap(screen, spot.exactCenterX(), spot.exactCenterY());
        AppHost.waitFor("the screen's loads", AppHost::loadsDone, 10000);
        assertEquals(type, editor.bookPage.content_type);
        assertEquals(page, editor.currentPage.page_id);
        assertEquals(content, editor.content_id);
        assertTrue(panel.isShown() && editor.selectedSelfEditParams.containsKey("b1"));
    }

    /** Drag: on a 相片书 page (148 × 210, a spine cover theme) a picture of block type 2 larger than the page
     * (200 × 280 at -30,-30), picked and dragged by finger by (+20, +30) px, follows the finger and is sent still covering
     * the page; dragged far up and left, it stops at the page's far edge (148 - 200, 210 - 280). */
    @Test
    public void pictureLargerThanThePageIsDraggedWithinItAndKeepsCoveringIt() throws Throwable {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062701", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        // a picture that may be moved (1), over the whole page
        elements(web, pageElement(2, 1, "url", "a.png", -30, -30, 200, 280, editor.scaleX));
        AppHost.tap(editor.cbv_frame, editor.cbv_frame.getWidth() / 2f, editor.cbv_frame.getHeight() / 2f);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(2, 1, "url", "a.png", -30, -30, 200, 280, editor.scaleX).toString());
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        float left = picked.left, top = picked.top;
        JSONObject sent = new JSONObject(dragSent(editor, 20, 30));
        assertEquals(left + 20, picked.left, 0.5);   // the frame followed the finger
        assertEquals(top + 30, picked.top, 0.5);
        assertTrue(sent.toString(), sent.getInt("left") >= 148 - 200 && sent.getInt("left") <= 0
                && sent.getInt("top") >= 210 - 280 && sent.getInt("top") <= 0);
        sent = new JSONObject(dragSent(editor, -300, -400));
        assertEquals(sent.toString(), 148 - 200, sent.getInt("left"), 1);
        assertEquals(sent.toString(), 210 - 280, sent.getInt("top"), 1);
    }

    /** 图片对齐: on a 相片书 page a picture at 5,105 75 × 100 picked by finger, its panel's 居中对齐 tapped: once
     * the page is read back (the undo step), the picture is sent to the page at the page's middle, (148 - 75) / 2 units
     * from its left. */
    @Test
    public void centreAlignOfAPickedPictureSendsItsNewLeftToThePage() throws Throwable {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062801", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        // a picture that may be copied and cut (65536) and aligned (32768), in px as the page reports it
        elements(web, pageElement(2, 65536 | 32768, "url", "http://localhost/1.png", 5, 105, 75, 100, editor.scaleX));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * editor.scaleX, Handler_System.dip2px(155) * editor.scaleX);   // on it
        // the page picks it, in px at the page's scale now (fitted above the element panel)
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(
                pageElement(2, 65536 | 32768, "url", "http://localhost/1.png", 5, 105, 75, 100, editor.scaleX).toString());
        View[] centre = new View[1];
        AppHost.waitFor("the panel's 居中对齐", () -> (centre[0] = AppHost.findText(editor.findViewById(R.id.rv_element_fun_item), "居中对齐")) != null, 5000);
        String sent = updateSent(() -> {
            AppHost.tap(centre[0]);
            showing(web, editor.currentPage.page_content);   // the undo step
            AppHost.waitFor("the update sent", () -> web.getLastEvaluatedJavascript().contains("getStyle('b1'"), 5000);
        });
        assertEquals(sent, (148 - 75) / 2f, new JSONObject(sent).optDouble("left"), 1);
        assertEquals(sent, 105, new JSONObject(sent).optDouble("top"), 1);
    }

    /** The element panel: on a 相片书 page, a text whose permission gives no tabs (196681), picked by finger
     * after a picture whose panel shows 图片对齐, shows no panel: neither the picture's title, its list nor its tabs stay, and the
     * page's layer, the page and 第N页 end above the bottom bar, as while nothing is picked. */
    @Test
    public void textWithNoTabsPickedAfterAPictureShowsNoAlignmentList() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700062901", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        // a picture that may be aligned (32768) at 5,105 75 × 100, and a text with no tabs at 90,20 40 × 20
        JSONObject picture = pageElement(2, 65536 | 32768, "url", "http://localhost/1.png", 5, 105, 75, 100, s);
        elements(web, picture, pageElement(1, 196681, "text", "一", 90, 20, 40, 20, s).put("block_id", "b2"));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * s, Handler_System.dip2px(155) * s);   // on the picture
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(picture.toString());
        View panel = editor.findViewById(R.id.bottom_element_view);
        assertTrue(AppHost.texts(panel).toString(), AppHost.texts(panel).contains("图片对齐: "));
        float fitted = editor.scaleX;   // fitted above the panel
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(110) * fitted, Handler_System.dip2px(30) * fitted);   // on the text
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(1, 196681, "text", "一", 90, 20, 40, 20, fitted)
                .put("block_id", "b2").toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(editor.selectedSelfEditParams.containsKey("b2"));
        assertTrue(AppHost.texts(panel).toString(), AppHost.texts(panel).isEmpty());
        assertEquals(View.GONE, panel.getVisibility());   // the whole panel, its tab row too
        // in the window, the page (its frame layer, at the page's size), the page's layer and 第1页 end above the bar's top
        int[] at = new int[2];
        editor.findViewById(R.id.bottom_view).getLocationInWindow(at);
        int bar = at[1];
        for (View v : new View[]{editor.cbv_frame, editor.findViewById(R.id.fl_container), editor.findViewById(R.id.tv_page_count)}) {
            v.getLocationInWindow(at);
            assertTrue(v + " at y " + at[1] + "–" + (at[1] + v.getHeight()) + ", the bar at " + bar, at[1] + v.getHeight() <= bar);
        }
    }

    /** Pinch: on a 相片书 page a picture of block type 2 (176 × 238 at -28,-28), just picked and pinched in by two
     * fingers (220 px apart, each moved 70 px in), is sent to the page at its new place with its new size, where its frame
     * is drawn. */
    @Test
    public void pickedPicturePinchedInIsSentAtItsNewPlace() throws Throwable {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063001", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        // a picture that may be moved (1) and pinched (524288), over the whole page
        elements(web, pageElement(2, 1 | 524288, "url", "a.png", -28, -28, 176, 238, editor.scaleX));
        AppHost.tap(editor.cbv_frame, editor.cbv_frame.getWidth() / 2f, editor.cbv_frame.getHeight() / 2f);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(pageElement(2, 1 | 524288, "url", "a.png", -28, -28, 176, 238, editor.scaleX).toString());
        SelfEditParma picked = editor.selectedSelfEditParams.get("b1");
        JSONObject sent = new JSONObject(updateSent(() -> AppHost.pinch(editor.cbv_frame, 220, 70)));
        float unit = Handler_System.dip2px(1) * editor.scaleX;
        assertTrue(sent.toString(), picked.width / unit < 176 - 5 && picked.left / unit > -28 + 5);
        assertEquals(sent.toString(), picked.left / unit, sent.optDouble("left"), 0.5);
        assertEquals(sent.toString(), picked.top / unit, sent.optDouble("top"), 0.5);
        assertEquals(sent.toString(), picked.width / unit, sent.optDouble("width"), 0.5);
    }

    /** Calendars: the page editor on a calendar from 2027-07 to 2028-06 opens at 封面, and a swipe walks its
     * months. */
    @Test
    public void swipeWalksTheCoverAndTheMonthsOfACalendarAcrossYears() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700063101", "secret31");
        HashMap<String, String> months = new HashMap<>();
        months.put("start_date", "202707");
        months.put("end_date", "202806");
        BookStyleSelfEditActivity editor = openEditor(new BookModle(RuntimeEnvironment.getApplication()).createNewBook("0", 4, null, null, null, 0, 0, months));
        TextView label = editor.findViewById(R.id.tv_page_count);
        assertEquals("封面", label.getText().toString());
        for (String month : new String[]{"2027-07", "2027-08"}) {
            AppHost.drag(editor.findViewById(R.id.fl_container), -editor.findViewById(R.id.fl_container).getWidth() / 2f, 0);
            AppHost.waitFor(month, () -> month.equals(label.getText().toString()), 5000);
        }
    }

    /** Covers: 封底 on a 相片书's cover saves the cover and shows the back cover; 封面 there saves the back cover
     * and shows the cover again. */
    @Test
    public void backCoverButtonSavesTheCoverAndShowsTheBackCover() throws Exception {
        AppServer server = AppHost.server();
        String[] made = photoBook("13700063501");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = onCover(openEditor(made));
        ShadowWebView web = shadowOf(editor.xv_edit);
        Store.CoverContent cover = book.coverContents.get(4), back = book.coverContents.get(5);

        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_checkout_back_cover);
        String front = "<div class=\"cover\"><h1 class=\"title\">正面</h1></div>";
        showing(web, front);   // the save's read-back of the cover
        AppHost.waitFor("the back cover", () -> editor.bookPage.content_type == 5
                && "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()), 10000);
        assertEquals(back.pages.get(0).get("page_id").getAsString(), editor.currentPage.page_id);
        assertEquals(front, cover.pages.get(0).get("page_content").getAsString());

        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_checkout_back_cover);
        String rear = "<div class=\"cover\"><h1 class=\"title\">背面</h1></div>";
        showing(web, rear);
        AppHost.waitFor("the cover again", () -> editor.bookPage.content_type == 4
                && "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()), 10000);
        assertEquals(cover.pages.get(0).get("page_id").getAsString(), editor.currentPage.page_id);
        assertEquals(rear, back.pages.get(0).get("page_content").getAsString());
    }

    /** Photo prints: 删除 → 任性继续 on the first of three prints shows the next print at once, labelled 01/02. */
    @Test
    public void deletedPrintGivesWayToTheNextAtOnce() throws Exception {
        AppServer server = AppHost.server();
        String[] made = withThreePictures(server, "13700063502", 9);   // 照片冲印 (theme 6)
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);
        TextView label = editor.findViewById(R.id.tv_page_count);
        assertEquals("01/03", label.getText().toString());
        ShadowWebView web = shadowOf(editor.xv_edit);

        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_delete_page);
        AppHost.waitFor("the media counted", () -> "window.jsBridge.media.count".equals(web.getLastEvaluatedJavascript()), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"image_count\":1}");
        AppHost.waitFor("the confirmation", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.assertTappable(dialog);
        ValueCallback<String> before = web.getLastEvaluatedJavascriptCallback();
        AppHost.tap(AppHost.findText(dialog, "任性继续"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(book.pages.get(1).get("page_id").getAsString(), editor.currentPage.page_id);
        assertTrue(web.getLastEvaluatedJavascript(), "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript())
                && web.getLastEvaluatedJavascriptCallback() != before);
        assertEquals("01/02", label.getText().toString());
    }

    /** Layers: on a 相片书 page the lower of two overlapping photos (index 0 of 2, with the up/down right),
     * picked by finger, offers 上移; a finger on it sends the page the layer change, and 撤销 brings the page as it
     * was before back to the page. */
    @Test
    public void lowerOfTwoOverlappingPhotosPickedIsMovedUpAndBack() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063402", "相片书", "精装"));
        float s = editor.scaleX;
        ShadowWebView web = pageShown(editor);
        JSONObject lower = pageElement(8, 196735, "url", "a.png", 5, 105, 69, 52, s);
        lower.getJSONObject("params").put("index", 0).put("childCount", 2);
        JSONObject upper = pageElement(8, 196735, "url", "b.png", 40, 130, 69, 52, s).put("block_id", "b2");
        upper.getJSONObject("params").put("index", 1).put("childCount", 2);
        elements(web, lower, upper);
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(20) * s, Handler_System.dip2px(115) * s);   // the lower one, clear of the upper
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(lower.toString());
        String before = "<div class=\"page\"><img src=\"a.png\"><img src=\"b.png\"></div>";
        String after = "<div class=\"page\"><img src=\"b.png\"><img src=\"a.png\"></div>";
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_ascend);
        showing(web, before);   // the undo step
        AppHost.waitFor("the layer sent", () -> web.getLastEvaluatedJavascript().endsWith("layer('b1',1)"), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, editor.selectedSelfEditParams.get("b1").index);
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        showing(web, after);   // the page as it stands, read back first
        assertEquals(before, editor.currentPage.page_content);
        assertTrue(web.getLastEvaluatedJavascript().endsWith("page.show()"));
    }

    /** Whether the top bar's button is off: not shown (the page's title instead, with no steps kept) or disabled. */
    private static boolean off(BookStyleSelfEditActivity editor, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View button = editor.findViewById(R.id.ll_btns_top).findViewById(id);
        return button == null || !button.findViewById(R.id.iv_menu).isEnabled();
    }

    /** The page's two photos, as the page reports them, and the lower picked by finger. */
    private static void pickLower(BookStyleSelfEditActivity editor, ShadowWebView web) throws Exception {
        float s = editor.scaleX;
        JSONObject lower = pageElement(8, 196735, "url", "a.png", 5, 105, 69, 52, s);
        lower.getJSONObject("params").put("index", 0).put("childCount", 2);
        JSONObject upper = pageElement(8, 196735, "url", "b.png", 40, 130, 69, 52, s).put("block_id", "b2");
        upper.getJSONObject("params").put("index", 1).put("childCount", 2);
        elements(web, lower, upper);
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(20) * s, Handler_System.dip2px(115) * s);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(lower.toString());
    }

    /** A layer button on the picked photo: the page is read back (the undo step), then the layer's answer. */
    private static void layer(BookStyleSelfEditActivity editor, ShadowWebView web, int id, String shown, String sent, String answer) throws Exception {
        tapAction(editor.findViewById(R.id.top_buttons), id);
        showing(web, shown);
        AppHost.waitFor("the layer sent", () -> web.getLastEvaluatedJavascript().endsWith(sent), 5000);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
    }

    /** On a 相片书 page with two photos: 上移 and 下移, 保存 (the page reloads): 撤销 and 恢复 are off; 上移 again and two
     * 撤销 give the page as saved, not the page before the save. */
    @Test
    public void undoAfterASaveStopsAtTheSave() throws Exception {
        AppServer server = AppHost.server();
        Intent toEditor = madeFromTheCatalogue("13700063900", "相片书", "精装");
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        BookStyleSelfEditActivity editor = openEditor(toEditor);
        ShadowWebView web = pageShown(editor);
        String[] page = new String[4];
        for (int i = 0; i < 4; i++) {
            page[i] = "<div class=\"page\"><p>" + i + "</p></div>";
        }
        pickLower(editor, web);
        layer(editor, web, R.id.book_style_edit_action_ascend, page[0], "layer('b1',1)", "1");
        layer(editor, web, R.id.book_style_edit_action_descend, page[1], "layer('b1',-1)", "0");
        AppHost.tap(editor.cbv_frame, editor.cbv_frame.getWidth() / 2f, Handler_System.dip2px(20) * editor.scaleY);   // blank
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        tap(editor.findViewById(R.id.tvc_right));
        showing(web, page[2]);
        AppHost.waitFor("the page saved and reloaded", () -> page[2].equals(book.pages.get(0).get("page_content").getAsString())
                && AppHost.loadsDone() && "window.jsBridge.page.show()".equals(web.getLastEvaluatedJavascript()), 10000);
        assertTrue(off(editor, R.id.book_style_edit_action_revoke) && off(editor, R.id.book_style_edit_action_reduction));

        pageShown(editor);
        pickLower(editor, web);
        layer(editor, web, R.id.book_style_edit_action_ascend, page[2], "layer('b1',1)", "1");
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        showing(web, page[3]);   // the page as it stands, read back first
        assertTrue(off(editor, R.id.book_style_edit_action_revoke));
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        assertEquals(page[2], editor.currentPage.page_content);
    }

    /** On a 相片书 page, a text added with nothing picked, then a picture picked (its panel over the bar): 撤销 leaves
     * nothing picked, and 复制 (its copy/cut icon's pop-up) of the picture picked again too; each time the panel goes
     * and the bar's 文字 can be tapped. */
    @Test
    public void panelGoesWhenAnUndoOrACopyLeavesNothingPicked() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700063901", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        elements(web, pageElement(2, 65536 | 32768, "url", "http://localhost/1.png", 5, 105, 75, 100, editor.scaleX));
        String before = "<div class=\"page\"></div>";
        addText(editor, web, "一", before);
        View panel = editor.findViewById(R.id.bottom_element_view);
        for (int i = 0; i < 2; i++) {
            float s = editor.scaleX;
            AppHost.tap(editor.cbv_frame, Handler_System.dip2px(40) * s, Handler_System.dip2px(155) * s);
            shadowOf(android.os.Looper.getMainLooper()).idle();   // the panel shown, the page fitted above it
            // the page picks it (a picture that may be copied, 65536, and aligned, 32768), in px at its fit now
            web.getLastEvaluatedJavascriptCallback().onReceiveValue(
                    pageElement(2, 65536 | 32768, "url", "http://localhost/1.png", 5, 105, 75, 100, editor.scaleX).toString());
            shadowOf(android.os.Looper.getMainLooper()).idle();   // its panel shown over the bar
            if (i == 0) {
                tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
                showing(web, "<div class=\"page\"><p>一</p></div>");   // the page as it stands, read back first
            } else {
                AppHost.tap(AppHost.findText(copyCutIcon(editor, editor.selectedSelfEditParams.get("b1")), "复制"));
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(View.GONE, panel.getVisibility());
            tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_text);
            AppHost.awaitStarted(BookStyleTextEditActivity.class, 5000);
        }
    }

    /** The text screen's 字体: a font not yet on the phone, tapped, is asked for; 确定 downloads it, and tapped again
     * it is the text's font. */
    @Test
    public void aMissingFontIsAskedForDownloadedAndUsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tapAction(openEditor(photoBook("13700064902")).findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_text);
        Intent toText = AppHost.awaitStarted(BookStyleTextEditActivity.class, 5000);
        BookStyleTextEditActivity textScreen = Robolectric.buildActivity(BookStyleTextEditActivity.class, toText).setup().get();
        AppHost.tap(((RecyclerView) textScreen.findViewById(R.id.rv_fun)).findViewHolderForAdapterPosition(3).itemView);   // 字体
        RecyclerView fonts = textScreen.findViewById(R.id.lrv_fontFamilys);
        AppHost.tap(fonts.getChildAt(fonts.getChildCount() - 1));   // the served font, after the default one
        AppHost.waitFor("the question", () -> shadowOf(app).getLatestPopupWindow() != null
                && AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定下载该字体吗？") != null, 5000);
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        StartChainTest.kept(app, AppHost.server(), "/res/font/DejaVuSerif.ttf");
        AppHost.waitFor("the font shown downloaded", () -> AppHost.loadsDone()
                && fonts.getChildAt(fonts.getChildCount() - 1).findViewById(R.id.tvc_download).getVisibility() == View.GONE, 5000);
        AppHost.tap(fonts.getChildAt(fonts.getChildCount() - 1));
        ((EditText) textScreen.findViewById(R.id.et_text)).setText("海边");
        AppHost.tap(textScreen.findViewById(R.id.tv_save));
        assertEquals("DejaVu Serif", shadowOf(textScreen).getResultIntent().getStringExtra("fontFamily"));
    }

    /** The text b1 at 16px (its font and size may be changed: 8192 | 262144) at 54,85 40 × 20, as the page reports it
     * at the page's scale s. */
    private static JSONObject text(float s) throws Exception {
        JSONObject b1 = pageElement(1, 8192 | 262144, "text", "一", 54, 85, 40, 20, s);
        b1.getJSONObject("params").put("fontSize", "16");
        return b1;
    }

    /** On a 相片书 page a text at 16px picked by finger, its panel's 默认字体 and then 18号 tapped: 撤销 gives the page at
     * 16px and picks the text again, which asks the page for nothing more (no new step), and 恢复 the page at 18px. */
    @Test
    public void sizeOfAPickedTextIsUndoneAndRedone() throws Exception {
        BookStyleSelfEditActivity editor = openEditor(madeFromTheCatalogue("13700065000", "相片书", "精装"));
        ShadowWebView web = pageShown(editor);
        elements(web, text(editor.scaleX));
        AppHost.tap(editor.cbv_frame, Handler_System.dip2px(74) * editor.scaleX, Handler_System.dip2px(95) * editor.scaleY);   // its middle
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(text(editor.scaleX).toString());   // at the fit above the panel
        String before = "<div class=\"page\"><p style=\"font-size:16px\">一</p></div>";
        String after = "<div class=\"page\"><p style=\"font-size:18px\">一</p></div>";
        RecyclerView list = editor.findViewById(R.id.rv_element_fun_item);
        AppHost.waitFor("the fonts", () -> AppHost.findText(list, "默认字体") != null, 5000);
        AppHost.tap(AppHost.findText(list, "默认字体"));
        showing(web, before);   // the undo step
        AppHost.waitFor("the font sent", () -> web.getLastEvaluatedJavascript().contains("getStyle('b1'"), 5000);
        AppHost.tap(((RecyclerView) editor.findViewById(R.id.rv_element_fun)).getChildAt(1).findViewById(R.id.iv_fun));   // 字号
        AppHost.waitFor("the sizes", () -> AppHost.findText(list, "18号") != null, 5000);
        AppHost.tap(AppHost.findText(list, "18号"));
        showing(web, before);   // the undo step
        AppHost.waitFor("the size sent", () -> web.getLastEvaluatedJavascript().contains("getStyle('b1'"), 5000);

        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_revoke);
        showing(web, after);   // the page as it stands, read back first
        assertEquals(before, editor.currentPage.page_content);
        pageShown(editor);
        elements(web, text(editor.scaleX));   // the page reports the text, picked again
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("JSON.parse(window.jsBridge.component.all())", web.getLastEvaluatedJavascript());   // no page read back for a new step
        tapAction(editor.findViewById(R.id.top_buttons), R.id.book_style_edit_action_reduction);
        assertEquals(after, editor.currentPage.page_content);
    }

    /** Covers: on a 相片书's back cover, 模板 → 留白 asks the book name and author, which go into the cover's name
     * and author texts as the web editor reports them from the cover; the back cover saved keeps them. */
    @Test
    public void blankTemplateTakesTheTypedNameAndAuthor() throws Exception {
        AppServer server = AppHost.server();
        Intent toEditor = madeFromTheCatalogue("13700065102", "相片书", "精装");
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        BookStyleSelfEditActivity editor = onCover(openEditor(toEditor));
        ShadowWebView web = shadowOf(editor.xv_edit);
        Store.CoverContent back = book.coverContents.get(5);
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_checkout_back_cover);
        showing(web, book.coverContents.get(4).pages.get(0).get("page_content").getAsString());   // the cover saved as shown
        AppHost.waitFor("the back cover", () -> editor.bookPage.content_type == 5 && editor.currentPage != null, 10000);

        tapAction(editor.findViewById(R.id.all_right), R.id.book_style_edit_action_template);
        AppHost.tap(sheetList(editor, "mBottomSheetCoverTemplate", R.id.rv_cover_template, 1).getChildAt(0).findViewById(R.id.iv_thumb));
        Fragment[] blank = new Fragment[1];
        AppHost.waitFor("the blank settings", () -> (blank[0] = editor.getSupportFragmentManager().findFragmentByTag("BottomSheetBlankSetting")) != null
                && blank[0].getView() != null, 5000);
        ((EditText) blank[0].getView().findViewById(R.id.et_book_name)).setText("松间明月集");
        ((EditText) blank[0].getView().findViewById(R.id.et_book_user_name)).setText("石泉居士");
        tap(blank[0].getView().findViewById(R.id.bt_ok_action));
        // the web editor reports the back cover's texts: title (sub block 1), book name (12), author (13)
        String page = back.pages.get(0).get("page_content").getAsString();
        List<JSONObject> texts = new ArrayList<>();
        for (Matcher m = Pattern.compile("class=\"(title|book-name|author)\">([^<]*)").matcher(page); m.find(); ) {
            texts.add(new JSONObject().put("block_id", "t" + texts.size()).put("block_type", 1)
                    .put("sub_block_type", new int[]{1, 12, 13}[java.util.Arrays.asList("title", "book-name", "author").indexOf(m.group(1))])
                    .put("params", new JSONObject().put("text", m.group(2))));
        }
        elements(web, texts.toArray(new JSONObject[0]));
        showing(web, page);   // the undo step
        String shown = "<div class=\"cover tpl-501\"><h1 class=\"book-name\">松间明月集</h1><p class=\"author\">石泉居士</p></div>";
        AppHost.waitFor("the template applied", () -> shown.equals(editor.currentPage.page_content), 5000);

        AppHost.tap(editor.getSupportFragmentManager().findFragmentByTag("mBottomSheetCoverTemplate").getView().findViewById(R.id.pbt_ensure));
        showing(web, shown);
        AppHost.waitFor("the back cover saved", () -> shown.equals(back.pages.get(0).get("page_content").getAsString()), 10000);
        assertEquals(501, back.pages.get(0).get("template_id").getAsInt());
    }

    /** 装饰 → 自定义: the group's '+' opens the manager; a picture made a sticker there (its own bounds) is listed and the
     * group holds it and puts it on the page; 整理 → tick → 确定删除 takes it from both. */
    @Test
    public void ownStickerIsAddedAndDeletedThroughTheSheetsAddCell() throws Exception {
        String[] made = photoBook("13700065301");
        BookStyleSelfEditActivity editor = openEditor(made);
        RecyclerView grid = ownStickers(editor);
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
        RecyclerView group = ownStickers(editor);
        AppHost.waitFor("the group without it", () -> group.getChildCount() == 1, 5000);
    }

    /** 装饰 tapped and its group 自定义 shown: the group's grid. */
    private static RecyclerView ownStickers(BookStyleSelfEditActivity editor) {
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_element);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.waitFor("the groups", () -> AppHost.findText(sheet, "自定义") != null, 5000);
        tap(AppHost.findText(sheet, "自定义"));
        return sheet.findViewById(R.id.recycler_accessory);
    }
}

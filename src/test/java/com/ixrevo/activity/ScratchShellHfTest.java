package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.impl.BookModle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.server.AppServer;
import stub.server.Store;

/** Scratch: issue 84, the phone shell's 模板, to be folded into BookStyleSelfEditActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class ScratchShellHfTest {

    /** Job 11, templates: on a phone shell with a photo, the bar's 模板 lists the product's templates; the one picked
     * takes the photo, and its 确定 saves the shell's page with the template and the photo. */
    @Test
    public void phoneShellTemplateFromTheBarIsSavedWithThePhoto() throws Exception {
        AppServer server = AppHost.server();
        String[] made = phoneShell("13700063601");
        String pic = server.store.url("/res/paster/3.png");
        new BookModle(RuntimeEnvironment.getApplication()).addBookPics(made[0], 0, new String[]{pic}, new int[]{80}, new int[]{80});
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = openEditor(made);
        ShadowWebView web = shadowOf(editor.xv_edit);

        // 模板: the web editor gives the page's elements (the photo); the dialog lists both groups' templates
        tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_template);
        elements(web, new JSONObject().put("block_id", "b1").put("block_type", 8).put("sub_block_type", 0)
                .put("params", new JSONObject().put("url", pic)));
        RecyclerView templates = sheetList(editor, "ProductTemplateDialog", R.id.rv_product_templates, 3);
        Fragment dialog = editor.getSupportFragmentManager().findFragmentByTag("ProductTemplateDialog");
        AppHost.assertTappable(((androidx.fragment.app.DialogFragment) dialog).getDialog().getWindow().getDecorView());
        AppHost.tap(templates.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_thumb));   // 留白
        showing(web, book.pages.get(0).get("page_content").getAsString());   // the undo step
        AppHost.waitFor("the template applied", () -> editor.currentPage.template_id == 302, 5000);
        String shown = "<div class=\"page tpl-302\"><img class=\"frame\" src=\"" + pic + "\"></div>";
        assertEquals(shown, editor.currentPage.page_content);

        // 确定 saves the shell's page with the template and the photo
        AppHost.tap(dialog.getView().findViewById(R.id.pbt_ensure));
        showing(web, shown);
        AppHost.waitFor("the page saved", () -> book.pages.get(0).get("template_id").getAsInt() == 302, 10000);
        assertEquals(shown, book.pages.get(0).get("page_content").getAsString());
    }
}

package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Issue 58, part 5: an edit made after 撤销 drops the steps that were undone, so later undos never restore them. */
@RunWith(RobolectricTestRunner.class)
public class Scratch58H5Test {

    @Test
    public void editAfterUndoDropsTheUndoneSteps() throws Exception {
        String[] made = BookStyleSelfEditActivityTest.phoneShell("13700058501");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookStyleSelfEditActivity.class);
        intent.putExtra("book_id", made[0]);
        intent.putExtra("content_type", made[2]);
        intent.putExtra("isNewCreate", true);
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(intent);
        ShadowWebView web = shadowOf(editor.xv_edit);
        String opened = editor.currentPage.page_content;
        // each text's read-back answers with the page as shown before it: the opened page, then A, then B
        addText(editor, web, "A", opened);
        addText(editor, web, "B", page("A"));
        addText(editor, web, "C", page("B"));
        AppHost.tap(undoButton(editor));
        BookStyleSelfEditActivityTest.showing(web, page("C"));   // the first 撤销 keeps the page as shown
        AppHost.tap(undoButton(editor));
        assertEquals(page("A"), editor.currentPage.page_content);

        addText(editor, web, "D", page("A"));
        List<String> restored = new ArrayList<>();
        AppHost.tap(undoButton(editor));
        BookStyleSelfEditActivityTest.showing(web, page("D"));
        restored.add(editor.currentPage.page_content);
        for (int i = 0; i < 10 && undoButton(editor).findViewById(R.id.iv_menu).isEnabled(); i++) {
            AppHost.tap(undoButton(editor));
            restored.add(editor.currentPage.page_content);
        }
        assertFalse(restored.toString(), restored.contains(page("B")) || restored.contains(page("C")));
        assertEquals(opened, restored.get(restored.size() - 1));
    }

    private static String page(String text) {
        return "<div class=\"page\"><p class=\"text\">" + text + "</p></div>";
    }

    /** The bar's text action, the text given on the text screen; the read-back before the add answers shown. */
    private static void addText(BookStyleSelfEditActivity editor, ShadowWebView web, String text, String shown) throws Exception {
        ValueCallback<String> before = web.getLastEvaluatedJavascriptCallback();
        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_text);
        Intent toText = AppHost.awaitStarted(BookStyleTextEditActivity.class, 5000);
        BookStyleTextEditActivity textScreen = Robolectric.buildActivity(BookStyleTextEditActivity.class, toText).setup().get();
        ((EditText) textScreen.findViewById(R.id.et_text)).setText(text);
        AppHost.tap(textScreen.findViewById(R.id.tv_save));
        shadowOf(editor).receiveResult(toText, shadowOf(textScreen).getResultCode(), shadowOf(textScreen).getResultIntent());
        AppHost.waitFor("the read-back", () -> web.getLastEvaluatedJavascriptCallback() != before, 5000);
        BookStyleSelfEditActivityTest.showing(web, shown);
        AppHost.waitFor("the text added", () -> web.getLastEvaluatedJavascript().contains("add("), 5000);
    }

    /** 撤销, the top bar's undo button as it shows now. */
    private static View undoButton(BookStyleSelfEditActivity editor) {
        shadowOf(android.os.Looper.getMainLooper()).idle();   // the top bar as rebuilt after the last change
        return editor.findViewById(R.id.book_style_edit_action_revoke);
    }
}

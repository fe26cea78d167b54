/*
 * Follows a T-shirt book from the catalogue through the page editor's size chooser to its preview
 * and the cart, and checks that the chooser refuses an empty selection. Both tests sign in against
 * the AppHost server. The first reaches the editor through the product-page helper; the second
 * creates product 8 directly with BookModle and passes its result as the editor's extras. The
 * sizes helper opens the chooser from the editor's print button and waits for four rows, chooser
 * looks the dialog up by fragment tag, and tap climbs to the nearest clickable ancestor before
 * tapping.
 */
package com.ixrevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.activity.BookStyleSelfEditActivity;
import com.ixrevo.activity.BookStyleSelfEditActivityTest;
import com.ixrevo.activity.PhoneShellPreviewActivity;
import com.ixrevo.activity.ShoppingCartActivity;
import com.ixrevo.android.R;
import com.ixrevo.model.impl.BookModle;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;
import stub.server.Store;

/** The T-shirt: made from the catalogue, its sizes chosen in the size chooser the page editor opens. */
@RunWith(RobolectricTestRunner.class)
public class SizeChooseDialogTest {

    @Test
    public void tShirtFromTheCatalogueIsSizedInTheEditor() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700031201", "secret18");

        // the catalogue lists the T-shirt; it is made at once (no choices) and opens in the page editor
        BookStyleSelfEditActivityTest.productPage("T恤");
        // Waits up to 10 seconds for the catalogue to start the editor and returns the launching
        // intent.
        Intent toEditor = AppHost.awaitStarted(BookStyleSelfEditActivity.class, 10000);
        // The book id travels as a string extra but keys the server's book map as a long.
        Store.Book book = server.store.books.get(Long.parseLong(toEditor.getStringExtra("book_id")));
        // Product 8 is the T-shirt, the same id the second test passes to createBook.
        assertEquals(8, book.productId);
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(toEditor);

        // the editor's print button opens the size chooser with the server's sizes; two are picked
        RecyclerView grid = sizes(editor);
        // The label is matched with its surrounding brackets, exactly as the grid shows it.
        assertNotNull(AppHost.findText(grid, "「170」"));
        AppHost.assertTappable(chooser(editor).getView());
        // The local tap helper climbs from the text label up to its clickable row.
        tap(AppHost.findText(grid, "M"));
        tap(AppHost.findText(grid, "XL"));
        // OK is tapped through AppHost.tap directly rather than the climbing helper.
        AppHost.tap(chooser(editor).getView().findViewById(R.id.tv_ok));

        // the T-shirt's preview takes the sizes, and its order button leads to the cart with them
        Intent toPreview = AppHost.awaitStarted(PhoneShellPreviewActivity.class, 5000);
        // The picks arrive as a list extra in the order they were tapped.
        assertEquals(Arrays.asList("M", "XL"), toPreview.getStringArrayListExtra("listdata"));
        PhoneShellPreviewActivity preview = Robolectric.buildActivity(PhoneShellPreviewActivity.class, toPreview).setup().get();
        assertEquals("T恤预览", ((TextView) preview.findViewById(R.id.tv_center)).getText().toString());
        AppHost.tap(preview.findViewById(R.id.tv_status_action));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The order button opens a pop-up, read back as the latest pop-up window recorded by the
        // application shadow.
        AppHost.assertTappable(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "开始下单"));
        Intent toCart = AppHost.awaitStarted(ShoppingCartActivity.class, 5000);
        // The cart gets the book ids as a string array; its first entry is this book's id.
        assertEquals(String.valueOf(book.id), toCart.getStringArrayExtra("book_ids")[0]);
        assertEquals(Arrays.asList("M", "XL"), toCart.getStringArrayListExtra("listdata"));
    }

    /** A size tapped again is let go; confirming with none picked is refused and the chooser stays open. */
    @Test
    public void noSizePickedIsRefused() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700031202", "secret18");
        // createBook returns a string array; element 0 is the book id and element 2 the content
        // type, both passed on as the editor's extras.
        String[] made = new BookModle(RuntimeEnvironment.getApplication()).createBook("0", 8, new HashMap<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookStyleSelfEditActivity.class);
        intent.putExtra("book_id", made[0]);
        intent.putExtra("content_type", made[2]);
        intent.putExtra("isNewCreate", true);
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(intent);

        RecyclerView grid = sizes(editor);
        tap(AppHost.findText(grid, "L"));
        // A second tap on the same size deselects it, leaving nothing picked.
        tap(AppHost.findText(grid, "L"));
        AppHost.tap(chooser(editor).getView().findViewById(R.id.tv_ok));
        // The toast text is compared exactly, including its padding spaces.
        AppHost.waitFor("the refusal", () -> "   请选择尺码   ".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(chooser(editor).isVisible());
        // No activity was started, so the flow never moved on to the preview.
        assertNull(AppHost.peekStarted());
    }

    /** The size chooser the editor's print button opens, once it lists the server's four sizes. */
    private static RecyclerView sizes(BookStyleSelfEditActivity editor) {
        // Opens the chooser from the editor's print button; the dialog appears asynchronously,
        // hence the waits.
        tap(editor.findViewById(R.id.tvc_right));
        AppHost.waitFor("the size chooser", () -> chooser(editor) != null && chooser(editor).getView() != null, 10000);
        RecyclerView grid = chooser(editor).getView().findViewById(R.id.rv_size);
        // Waits for four laid-out child rows, not just adapter items, so findText can reach their
        // labels.
        AppHost.waitFor("the sizes", () -> grid.getAdapter() != null && grid.getChildCount() == 4, 10000);
        return grid;
    }

    private static SizeChooseDialog chooser(BookStyleSelfEditActivity editor) {
        // The chooser is registered under the tag "get_size"; this returns null until it has been
        // shown.
        return (SizeChooseDialog) editor.getSupportFragmentManager().findFragmentByTag("get_size");
    }

    private static void tap(View v) {
        // Precondition: v or one of its ancestors has a click listener; labels inside a row reach
        // the row's listener this way.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppHost.tap(v);
    }
}

package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ScratchSongsH3Test {

    /** Issue 61: a new user's level allows one song a book: 音频 opens the song list for the first, and once a song
     * is saved on a page (beside its code, which is no picture), the level prompt instead. */
    @Test
    public void aSecondSongOnABookShowsTheLevelPrompt() throws Exception {
        AppServer server = AppHost.server();
        String[] made = BookStyleSelfEditActivityTest.photoBook("13700061301");
        Store.Book book = server.store.books.get(Long.parseLong(made[0]));
        BookStyleSelfEditActivity editor = BookStyleSelfEditActivityTest.openEditor(made);
        BookStyleSelfEditActivityTest.tapAction(editor.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_audio);
        AppHost.awaitStarted(MusicSelectActivity.class, 5000);

        // the page saved with a song and its code, as the web editor shows them
        BookStyleSelfEditActivityTest.tap(editor.findViewById(R.id.tvc_right));
        String shown = "<div class=\"page\"><audio src=\"" + server.store.url("/res/song/1.wav") + "\"></audio><img class=\"qrcode\" src=\""
                + server.store.url("/res/qrcode/1.png") + "\"></div>";
        BookStyleSelfEditActivityTest.showing(shadowOf(editor.xv_edit), shown);
        AppHost.waitFor("the page saved", () -> shown.equals(book.pages.get(0).get("page_content").getAsString()), 10000);

        BookStyleSelfEditActivity again = BookStyleSelfEditActivityTest.openEditor(made);
        assertEquals(0, again.currentPage.images);
        BookStyleSelfEditActivityTest.tapAction(again.findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_audio);
        AppHost.waitFor("the prompt", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        assertTrue(AppHost.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "当前会员等级每本书仅限1个音频，来升级吧~") != null);
    }
}

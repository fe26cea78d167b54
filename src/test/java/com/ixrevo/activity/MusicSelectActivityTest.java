package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.config.Config;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.AudioPlayer;
import com.ixrevo.android.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.server.AppServer;
import stub.server.MusicRoutes;
import stub.server.Store;

/** An article book's background music, picked in the editor from the server's song library (searched there
 * and on the search screen),
 * kept on the server and played; the play button's menu takes it off again. */
@RunWith(RobolectricTestRunner.class)
public class MusicSelectActivityTest {

    private Store.Book book;
    private BookTwoEditNewActivity editor;

    /** Signs in, makes an article book (with that music) and opens it in the editor, its page ready. */
    private void open(AppServer server, Application app, String phone, String bgm) throws Exception {
        AppHost.consentAccepted();
        AppHost.signIn(phone, "secret03");
        // the library's audio, as the stand-in player knows it
        for (MusicRoutes.Song song : server.store.music.songs) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.store.fileUrl(song.audioPath)),
                    new ShadowMediaPlayer.MediaInfo(song.seconds * 1000, 0));
        }
        long me = server.users.find(phone).id;
        book = server.store.newBook(me);
        book.title = "山居";
        book.type = "article";
        book.sizeId = "1";
        book.bgmUrl = bgm;
        book.articleIds.add(server.store.newArticle(me).id);
        Intent open = new Intent(app, BookTwoEditNewActivity.class).putExtra("id", book.id).putExtra("edit", true)
                .putExtra("url", Config.wwwUrl + "/book/new_contents/" + book.id);
        editor = Robolectric.buildActivity(BookTwoEditNewActivity.class, open).setup().get();
        // the book's page as it loads: its attributes, ready, loaded (the page's own bridge notices)
        WebView web = editor.findViewById(R.id.wv_import);
        Object bridge = shadowOf(web).getJavascriptInterface("JsBridge");
        Method notice = bridge.getClass().getMethod("noticeToApp", String.class, String.class);
        notice.setAccessible(true);
        notice.invoke(bridge, "book_attr", "{\"book_id\":" + book.id + ",\"title\":\"山居\",\"type\":\"article\","
                + "\"size_id\":\"1\",\"size_verified\":\"1\",\"role\":\"1\",\"bgm_url\":\"" + bgm + "\"}");
        notice.invoke(bridge, "ready", book.id + ",1");
        notice.invoke(bridge, "loadComplete", "");
        AppHost.waitFor("the page ready", () -> editor.findViewById(R.id.tv_right1).getVisibility() == View.VISIBLE, 5000);
        // a new user's first visit: the editor's guide, tapped away
        AppHost.passGuide(editor);
    }

    /** Picks the editor's menu entry "修改背景音乐" once the server's menu is in; the picker opens. */
    private ActivityController<MusicSelectActivity> openPicker(Application app) {
        BookTwoEditNewActivityTest.menu(editor, "修改背景音乐");
        return Robolectric.buildActivity(MusicSelectActivity.class, AppHost.awaitStarted(MusicSelectActivity.class, 5000)).setup();
    }

    private static String url(AppServer server, String name) {
        for (MusicRoutes.Song song : server.store.music.songs) {
            if (song.name.equals(name)) {
                return server.store.fileUrl(song.audioPath);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aSongFoundInTheLibraryBecomesTheBooksMusic() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        open(server, app, "13700030301", "");

        // the library's default list, then a search by name narrows it
        MusicSelectActivity picker = openPicker(app).get();
        View list = picker.getSupportFragmentManager().findFragmentById(R.id.lfl_constain).getView();
        View songs = list.findViewById(R.id.data_list);
        AppHost.waitFor("the default songs", () -> AppHost.findText(songs, "山间小溪") != null, 10000);
        ((SearchView) list.findViewById(R.id.search_view)).setQuery("晚风", true);
        AppHost.waitFor("the song found", () -> AppHost.findText(songs, "晚风") != null
                && AppHost.findText(songs, "山间小溪") == null, 10000);

        // the search screen lists the key just searched (kept on the phone); tapping it asks the server again
        AppHost.tap(list.findViewById(R.id.tvc_search));
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class,
                AppHost.awaitStarted(MusicSearchActivity.class, 5000)).setup().get();
        View found = search.getWindow().getDecorView();
        AppHost.waitFor("the kept key", () -> AppHost.texts(found).contains("晚风"), 5000);
        View key = AppHost.findText(found, "晚风");
        while (!key.hasOnClickListeners()) {
            key = (View) key.getParent();
        }
        AppHost.tap(key);
        AppHost.waitFor("the song found again", () -> AppHost.texts(found).contains("青禾"), 10000);
        search.finish();

        // the song picked and saved
        View row = AppHost.findText(songs, "晚风");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppHost.tap(row);
        AppHost.tap(picker.findViewById(R.id.tv_right));
        assertTrue(picker.isFinishing());

        // kept on the server; the editor's play button shows
        AppHost.waitFor("the music kept", () -> url(server, "晚风").equals(book.bgmUrl), 10000);
        AppHost.waitFor("the play button", () -> editor.findViewById(R.id.tvc_play).getVisibility() == View.VISIBLE, 5000);

        // the picker opened again names the book's song at its top, from the server's song detail
        ActivityController<MusicSelectActivity> reopened = openPicker(app);
        MusicSelectActivity again = reopened.get();
        View top = again.getSupportFragmentManager().findFragmentById(R.id.lfl_constain).getView();
        AppHost.waitFor("the book's song", () -> "晚风".contentEquals(((TextView) top.findViewById(R.id.tv_titile)).getText()), 10000);
        assertEquals("青禾", ((TextView) top.findViewById(R.id.tv_des)).getText().toString());
        assertEquals(View.GONE, top.findViewById(R.id.all_default_music).getVisibility());

        // its play button and a row's, each tapped twice: the list listens to the player once for each, and once
        // closed no longer does
        List<?> before = AppHost.playerListeners();
        View rows = top.findViewById(R.id.data_list);
        AppHost.waitFor("the default songs", () -> AppHost.findText(rows, "山间小溪") != null, 10000);
        View stream = AppHost.findText(rows, "山间小溪");
        while (stream.findViewById(R.id.tvc_play) == null) {
            stream = (View) stream.getParent();
        }
        for (View play : new View[] {top.findViewById(R.id.tvc_play), stream.findViewById(R.id.tvc_play)}) {
            AppHost.tap(play);
            AppHost.tap(play);
        }
        List<Object> added = AppHost.playerListeners();
        added.removeAll(before);
        assertEquals(2, added.size());
        reopened.pause().stop().destroy();
        List<?> after = AppHost.playerListeners();
        for (Object listener : added) {
            assertFalse(after.contains(listener));
        }
        Field prepared = AudioPlayer.class.getDeclaredField("preparedListener");
        prepared.setAccessible(true);
        assertNull(prepared.get(AudioPlayer.getInstance(app)));
    }

    @Test
    public void thePlayButtonsMenuTakesTheMusicOff() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        open(server, app, "13700030302", url(server, "雨后"));

        // the book's music plays as the editor opens; its button's menu takes it off
        AppHost.waitFor("the book's music playing", () -> AudioPlayer.getInstance(app).isCurrent(String.valueOf(book.id)), 5000);
        AppHost.tap(editor.findViewById(R.id.tvc_play));
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(menu);
        AppHost.tap(menu.findViewById(R.id.tv_cancle_music));
        AppHost.waitFor("the music off on the server", () -> book.bgmUrl.isEmpty(), 10000);
        AppHost.waitFor("the play button hidden", () -> editor.findViewById(R.id.tvc_play).getVisibility() == View.GONE, 5000);
        assertFalse(AudioPlayer.getInstance(app).isPlaying());
    }
}

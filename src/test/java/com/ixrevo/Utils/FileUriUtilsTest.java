/*
 * Covers two things: FileUriUtils.logout empties the session keys kept through SpUtils and posts a
 * "loginout" EventBus action while a per-user "BindPre" value stays, and ShiqiUtils.getPathFromUri
 * returns null when a content stream fails partway. Listener records the action of each
 * EventAction delivered to onEventMainThread while it is registered.
 */
package com.ixrevo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The end of a session, which ShiqiUtils.isLogin (still in src/pending) reads through "user_id". */
@RunWith(RobolectricTestRunner.class)
public class FileUriUtilsTest {

    public static class Listener {
        /**
         * Keeps each posted action string in arrival order for the contains check.
         */
        final List<String> actions = new ArrayList<>();

        public void onEventMainThread(EventAction e) {
            actions.add(e.action);
        }
    }

    @Test
    public void logoutClearsTheSessionButKeepsPerUserValues() {
        Context c = RuntimeEnvironment.getApplication();
        AppDataCleaner.init(c);
        // Every session key is set to "v" first, so reading "" afterwards proves logout emptied
        // it.
        for (String key : new String[]{"Cookie", "NormalCookie", "dbName", "user_id", "token"}) {
            SpUtils.put(c, key, "v");
        }
        SpUtils.put(c, "BindPre7", "cookie7");
        Listener l = new Listener();
        EventBus.getDefault().register(l);
        // unregister sits in finally so a throw from logout cannot leave the listener registered
        // for later tests.
        try {
            FileUriUtils.logout(c);
        } finally {
            EventBus.getDefault().unregister(l);
        }
        for (String key : new String[]{"Cookie", "NormalCookie", "dbName", "user_id", "token"}) {
            // The key is the assert message, so a failure names the key that kept its value.
            assertEquals(key, "", SpUtils.get(c, key, ""));
        }
        assertEquals("cookie7", SpUtils.get(c, "BindPre7", ""));
        assertTrue(l.actions.contains("loginout"));
    }

    /** A picked file whose content breaks off while it is copied gives no path, not a cut copy. */
    @Test
    public void pickedFileThatBreaksOffGivesNoPath() {
        Context c = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://com.example.files/doc/7");
        // The registered stream gives 'a' for the first 100 reads and throws IOException on the
        // 101st, so the copy fails after 100 bytes.
        shadowOf(c.getContentResolver()).registerInputStream(uri, new InputStream() {
            int sent;

            @Override
            public int read() throws IOException {
                // sent++ compares the old value: reads with sent 0 to 99 return 'a', the read with
                // sent 100 throws.
                if (sent++ < 100) {
                    return 'a';
                }
                throw new IOException("connection lost");
            }
        });
        assertNull(ShiqiUtils.getPathFromUri(c, uri));
    }
}

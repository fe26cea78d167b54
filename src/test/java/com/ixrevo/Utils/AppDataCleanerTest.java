/*
 * Checks that AppDataCleaner.clean opens the LitePal database named by the "dbName" preference, so
 * each user's StorySearchKey rows stay in their own file, and that clear, or clean with no name
 * stored, leaves no rows visible. signIn writes the name and calls clean; key and keys write and
 * read rows. setUp and tearDown close LitePal's static connections around every test.
 */
package com.ixrevo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrevo.bean.StorySearchKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's rule for local data: each signed-in user has an own database, and after a logout no user's data shows. */
@RunWith(RobolectricTestRunner.class)
public class AppDataCleanerTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Closing before init keeps a connection from an earlier test, whose data folder is gone,
        // from being reused.
        closeDatabases();
        AppDataCleaner.init(app);
    }

    @After
    public void tearDown() throws Exception {
        closeDatabases();
    }

    /** Robolectric gives each test a new data folder while LitePal's open databases are static: they are closed between tests. */
    private static void closeDatabases() throws Exception {
        // closeAll is not public, so it is reached through reflection and invoked with a null
        // target because it is static.
        java.lang.reflect.Method close = LitePal.class.getDeclaredMethod("closeAll");
        close.setAccessible(true);
        close.invoke(null);
    }

    @Test
    public void eachUserHasAnOwnDatabaseAndLogoutLeavesBothBehind() {
        signIn("1");
        key("one");
        signIn("2");
        // An empty result for user 2 right after user 1 saved a key shows the two use separate
        // databases.
        assertTrue(DataSupport.findAll(StorySearchKey.class).isEmpty());
        key("two");

        signIn("1");
        assertEquals(List.of("one"), keys());
        // deleteAll returning 1 shows user 1's database held exactly its one row; user 2's row
        // must survive this.
        assertEquals(1, DataSupport.deleteAll(StorySearchKey.class));
        signIn("2");
        assertEquals(List.of("two"), keys());
        // The file name is the stored name plus ".db": uid "1" gives "shiqi1chuban.db", which
        // stays on disk after the switch to user 2.
        assertTrue(app.getDatabasePath("shiqi1chuban.db").exists());

        AppDataCleaner.clear(); // logout
        assertTrue(DataSupport.findAll(StorySearchKey.class).isEmpty());
        signIn("2");
        SpUtils.remove(app, "dbName"); // a start without a session
        // With no name stored, clean must still leave no user's rows visible.
        AppDataCleaner.clean();
        assertTrue(DataSupport.findAll(StorySearchKey.class).isEmpty());
    }

    private void signIn(String uid) {
        // The name is "shiqi" + uid + "chuban", so uid "2" gives "shiqi2chuban".
        SpUtils.put(app, "dbName", "shiqi" + uid + "chuban"); // as AppRepository.handleLoginResult
        AppDataCleaner.clean();
    }

    private static void key(String key) {
        StorySearchKey k = new StorySearchKey();
        k.key = key;
        k.type = "PAGE";
        k.time = System.currentTimeMillis();
        // save returns false when LitePal stores nothing, so this assert catches a write that
        // reached no database.
        assertTrue(k.save());
    }

    private static List<String> keys() {
        List<String> out = new ArrayList<>();
        for (StorySearchKey k : DataSupport.findAll(StorySearchKey.class)) {
            out.add(k.key);
        }
        return out;
    }
}

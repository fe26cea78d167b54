package org.litepal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.ixrevo.Utils.AppDataCleaner;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.bean.ArticlesEntityCopy;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.bean.StorySearchKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The LitePal stand-in as the app's models use it, on the default and on per-user databases. */
@RunWith(RobolectricTestRunner.class)
public class LitePalStoreTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppDataCleaner.init(app);
    }

    @After
    public void tearDown() {
        LitePal.closeAll();
    }

    private static void key(String key, String type, long time) {
        StorySearchKey k = new StorySearchKey();
        k.key = key;
        k.type = type;
        k.time = time;
        assertTrue(k.save());
    }

    private static List<String> keys(List<StorySearchKey> rows) {
        List<String> out = new ArrayList<>();
        for (StorySearchKey k : rows) out.add(k.key);
        return out;
    }

    @Test
    public void findKeepsTheWhereMatchesInTheAskedOrder() {
        key("a", "PAGE", 1);
        key("b", "COVER", 2);
        key("c", "PAGE", 3);
        // AppRepository's recent search keys
        assertEquals(List.of("c", "a"),
                keys(DataSupport.where("type=?", "PAGE").order("time desc").find(StorySearchKey.class)));
        assertEquals(List.of("a", "b", "c"), keys(DataSupport.findAll(StorySearchKey.class)));
    }

    @Test
    public void saveOfAStoredRowAndSaveOrUpdateOfAMatchWriteInPlace() {
        MediaRecord r = new MediaRecord();
        r.fileMd5 = "md5";
        r.localPath = "/a.jpg";
        assertTrue(r.saveOrUpdate("fileMd5 = ?", "md5")); // no match: inserted
        MediaRecord again = new MediaRecord();
        again.fileMd5 = "md5";
        again.remotePath = "http://x/a.jpg";
        assertTrue(again.saveOrUpdate("fileMd5 = ?", "md5"));

        MediaRecord found = DataSupport.findAll(MediaRecord.class).get(0);
        assertEquals(1, DataSupport.findAll(MediaRecord.class).size());
        assertEquals("http://x/a.jpg", found.remotePath);
        found.showPath = "/shown";
        assertTrue(found.save());
        List<MediaRecord> rows = DataSupport.findAll(MediaRecord.class);
        assertEquals(1, rows.size());
        assertEquals("/shown", rows.get(0).showPath);
    }

    @Test
    public void updateAndDeleteTouchOnlyTheMatchingRows() {
        for (int id = 1; id <= 3; id++) {
            ArticlesEntityCopy a = new ArticlesEntityCopy();
            a.setActicle_id(id);
            a.setTitle("t" + id);
            a.setCtime("c" + id);
            assertTrue(a.save());
        }
        ArticlesEntityCopy change = new ArticlesEntityCopy();
        change.setTitle("edited"); // only fields set away from a new object's are written
        assertEquals(1, change.updateAll("acticle_id = ?", "2"));
        ContentValues values = new ContentValues();
        values.put("change", "true");
        assertEquals(1, DataSupport.updateAll(ArticlesEntityCopy.class, values, "acticle_id = ?", "3"));

        List<ArticlesEntityCopy> edited = DataSupport.where("title = ?", "edited").find(ArticlesEntityCopy.class);
        assertEquals(1, edited.size());
        assertEquals("c2", edited.get(0).getCtime());
        assertEquals(1, DataSupport.where("change = ?", "true").find(ArticlesEntityCopy.class).size());

        assertEquals(2, DataSupport.deleteAll(ArticlesEntityCopy.class, "change = ?", "false"));
        ArticlesEntityCopy last = DataSupport.findAll(ArticlesEntityCopy.class).get(0);
        assertEquals(3, last.getActicle_id());
        assertEquals(1, last.delete());
        assertTrue(DataSupport.findAll(ArticlesEntityCopy.class).isEmpty());
    }

    @Test
    public void reservedWordAndBooleanColumnsWorkInClauses() {
        for (int i = 2; i >= 1; i--) {
            FontFamily f = new FontFamily();
            f.index = i;
            f.font_name = "f" + i;
            f.isHuiyuan = i == 2;
            assertTrue(f.save());
        }
        List<FontFamily> ordered = DataSupport.order("index asc").find(FontFamily.class);
        assertEquals("f1", ordered.get(0).font_name);
        List<FontFamily> members = DataSupport.where("isHuiyuan = ?", "true").find(FontFamily.class);
        assertEquals(1, members.size());
        assertTrue(members.get(0).isHuiyuan);
    }

    private void signIn(String uid) {
        SpUtils.put(app, "dbName", "shiqi" + uid + "chuban"); // as AppRepository.handleLoginResult
        AppDataCleaner.clean();
    }

    @Test
    public void eachUserHasAnOwnDatabaseAndLogoutLeavesBothBehind() {
        signIn("1");
        key("one", "PAGE", 1);
        signIn("2");
        assertTrue(DataSupport.findAll(StorySearchKey.class).isEmpty());
        key("two", "PAGE", 2);

        signIn("1");
        assertEquals(List.of("one"), keys(DataSupport.findAll(StorySearchKey.class)));
        assertEquals(1, DataSupport.deleteAll(StorySearchKey.class));
        signIn("2");
        assertEquals(List.of("two"), keys(DataSupport.findAll(StorySearchKey.class)));
        assertTrue(app.getDatabasePath("shiqi1chuban.db").exists());

        AppDataCleaner.clear(); // logout
        assertTrue(DataSupport.findAll(StorySearchKey.class).isEmpty());
        signIn("2");
        SpUtils.remove(app, "dbName"); // a start without a session
        AppDataCleaner.clean();
        assertTrue(DataSupport.findAll(StorySearchKey.class).isEmpty());
    }
}

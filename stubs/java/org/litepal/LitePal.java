// Stand-in for LitePal 1.x (org.litepal.LitePal): reads assets/litepal.xml (<dbname>, <version>,
// <list><mapping class="..."/></list>), opens one SQLite database per name and switches between them
// with use(LitePalDB) / useDefault().
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.util.ModelInfo;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LitePal {

    /** What assets/litepal.xml says. */
    static final class Config {
        String dbName = "litepal";
        int version = 1;
        final List<String> classNames = new ArrayList<>();
    }

    private static Config config;
    private static LitePalDB current;
    private static final Map<String, Helper> helpers = new HashMap<>();

    private LitePal() {
    }

    /** Sets the context LitePal works with, for apps whose Application does not extend LitePalApplication. */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        LitePalApplication.sContext = app != null ? app : context;
    }

    /** Switches every later operation to the given database (created on first use). */
    public static synchronized void use(LitePalDB litePalDB) {
        current = litePalDB;
    }

    /** Switches back to the database named in assets/litepal.xml. */
    public static synchronized void useDefault() {
        current = null;
    }

    /** The database now in use, opened for writing; its mapped tables exist. */
    public static synchronized SQLiteDatabase getDatabase() {
        Config cfg = config();
        String name;
        int version;
        List<String> classNames;
        if (current != null) {
            name = current.getDbName();
            version = current.getVersion();
            classNames = current.getClassNames();
        } else {
            name = cfg.dbName;
            version = cfg.version;
            classNames = cfg.classNames;
        }
        String fileName = name.endsWith(".db") ? name : name + ".db";
        Helper helper = helpers.get(fileName);
        if (helper == null) {
            helper = new Helper(LitePalApplication.getContext(), fileName, Math.max(1, version), classNames);
            helpers.put(fileName, helper);
        }
        return helper.getWritableDatabase();
    }

    /** Closes every open database and forgets the switch and the parsed configuration. */
    static synchronized void closeAll() {
        for (Helper helper : helpers.values()) {
            helper.close();
        }
        helpers.clear();
        current = null;
        config = null;
    }

    static synchronized Config config() {
        if (config == null) {
            config = readConfig(LitePalApplication.getContext());
        }
        return config;
    }

    /**
     * A missing litepal.xml leaves the default name, version 1 and no mapped classes here, whereas
     * LitePal 1.x throws when it cannot find that file.
     */
    private static Config readConfig(Context context) {
        Config cfg = new Config();
        InputStream in = null;
        try {
            in = context.getAssets().open("litepal.xml");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    String value = parser.getAttributeValue(null, "value");
                    if (value != null && !value.trim().isEmpty()) {
                        cfg.dbName = value.trim();
                    }
                } else if ("version".equals(tag)) {
                    String value = parser.getAttributeValue(null, "value");
                    if (value != null) {
                        cfg.version = Integer.parseInt(value.trim());
                    }
                } else if ("mapping".equals(tag)) {
                    String value = parser.getAttributeValue(null, "class");
                    if (value != null && !value.trim().isEmpty()) {
                        cfg.classNames.add(value.trim());
                    }
                }
            }
        } catch (java.io.FileNotFoundException e) {
            // no litepal.xml: default name, tables are made as classes are used
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
        return cfg;
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final List<String> classNames;

        Helper(Context context, String fileName, int version, List<String> classNames) {
            super(context, fileName, null, version);
            this.classNames = new ArrayList<>(classNames);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only creates missing tables and adds missing columns, so tables of classes dropped
            // from the mapping and columns of removed fields stay, whereas LitePal's upgrade
            // removes them.
            createTables(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            createTables(db);
        }

        private void createTables(SQLiteDatabase db) {
            for (String className : classNames) {
                Class<?> type;
                try {
                    // A mapped class that cannot be loaded is skipped here, whereas LitePal fails
                    // to create the tables when a mapped class is not found.
                    type = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                ModelInfo.of(type).ensureTable(db);
            }
        }
    }
}

// Stand-in for LitePal 1.x (org.litepal.LitePalDB): names a database (and its version and mapped
// classes) that LitePal.use(...) switches to, e.g. one database per signed-in user.
package org.litepal;

import java.util.ArrayList;
import java.util.List;

public class LitePalDB {

    private final String dbName;
    private final int version;
    private final List<String> classNames = new ArrayList<>();

    public LitePalDB(String dbName, int version) {
        if (dbName == null || dbName.trim().isEmpty()) {
            throw new IllegalArgumentException("dbName is empty");
        }
        this.dbName = dbName.trim();
        this.version = version;
    }

    /** A database of the given name with the version and class list of assets/litepal.xml. */
    public static LitePalDB fromDefault(String dbName) {
        LitePalDB db = new LitePalDB(dbName, LitePal.config().version);
        db.classNames.addAll(LitePal.config().classNames);
        return db;
    }

    public void addClassName(String className) {
        if (className != null && !classNames.contains(className)) {
            classNames.add(className);
        }
    }

    public List<String> getClassNames() {
        return classNames;
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }
}

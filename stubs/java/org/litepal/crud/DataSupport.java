// Stand-in for LitePal 1.x (org.litepal.crud.DataSupport): the base of the app's stored beans. Each
// subclass is a table of the database now in use (see org.litepal.LitePal); the static methods query,
// update and delete rows of a class with the caller's where clause and its ? arguments bound as
// parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;
import org.litepal.exceptions.DataSupportException;
import org.litepal.util.ModelInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DataSupport {

    /** Row id of this object in its table; 0 while not saved. */
    transient long baseObjId;

    /** Fields (lower case) that the next updateAll writes even at their default value. */
    transient List<String> fieldsToSetToDefault;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** True once this object has been saved (or was read from the database). */
    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Forgets the row this object was saved to, so that the next save inserts a new row. */
    public void clearSavedState() {
        baseObjId = 0;
    }

    // ---- instance operations ----

    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Inserts this object, or writes all its fields to its row when already saved. */
    public void saveThrows() {
        ModelInfo info = ModelInfo.of(getClass());
        SQLiteDatabase db = open(info);
        ContentValues values = info.toValues(this, false);
        try {
            if (isSaved()) {
                int rows = db.update(ModelInfo.quote(info.tableName), values, ModelInfo.ID + " = ?",
                        new String[]{String.valueOf(baseObjId)});
                if (rows > 0) {
                    info.setIdField(this, baseObjId);
                    return;
                }
            }
            long id = db.insertOrThrow(ModelInfo.quote(info.tableName), ModelInfo.ID, values);
            assignId(info, id);
        } catch (RuntimeException e) {
            throw new DataSupportException("cannot save " + getClass().getName() + ": " + e.getMessage(), e);
        }
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(save());
    }

    /**
     * Writes all fields of this object to the rows matching the conditions (clause, then its ? args);
     * inserts it when none match or no condition is given.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return save();
        }
        try {
            ModelInfo info = ModelInfo.of(getClass());
            SQLiteDatabase db = open(info);
            List<Long> ids = matchingIds(db, info, conditions);
            if (ids.isEmpty()) {
                return save();
            }
            ContentValues values = info.toValues(this, false);
            for (Long id : ids) {
                db.update(ModelInfo.quote(info.tableName), values, ModelInfo.ID + " = ?", new String[]{String.valueOf(id)});
            }
            assignId(info, ids.get(0));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Inserts this object only when no row matches the conditions (clause, then its ? args).
     * Returns true when it was inserted, false when a matching row already exists.
     */
    public boolean saveIfNotExist(String... conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return save();
        }
        try {
            ModelInfo info = ModelInfo.of(getClass());
            SQLiteDatabase db = open(info);
            if (!matchingIds(db, info, conditions).isEmpty()) {
                return false;
            }
            return save();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public SaveExecutor saveOrUpdateAsync(String... conditions) {
        return new SaveExecutor(saveOrUpdate(conditions));
    }

    /**
     * Writes the fields of this object that differ from a new instance's to every row matching the
     * conditions (all rows when none is given). Returns the number of rows changed.
     */
    public int updateAll(String... conditions) {
        ModelInfo info = ModelInfo.of(getClass());
        SQLiteDatabase db = open(info);
        ContentValues values = info.toValues(this, true,
                fieldsToSetToDefault == null ? new ArrayList<String>() : fieldsToSetToDefault);
        fieldsToSetToDefault = null;
        if (values.size() == 0) {
            return 0;
        }
        Where w = Where.of(info, conditions);
        return db.update(ModelInfo.quote(info.tableName), values, w.clause, w.args);
    }

    /** Makes the next updateAll write this field even when it holds its default value, which it skips otherwise. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new ArrayList<>();
        }
        fieldsToSetToDefault.add(fieldName.toLowerCase(java.util.Locale.ROOT));
    }

    /** Deletes this object's row. Returns the number of rows deleted (0 when it was not saved). */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        ModelInfo info = ModelInfo.of(getClass());
        SQLiteDatabase db = open(info);
        int rows = db.delete(ModelInfo.quote(info.tableName), ModelInfo.ID + " = ?", new String[]{String.valueOf(baseObjId)});
        clearSavedState();
        return rows;
    }

    private void assignId(ModelInfo info, long id) {
        baseObjId = id;
        info.setIdField(this, id);
    }

    // ---- static operations ----

    /** Starts a query: conditions[0] is the where clause, the rest its ? arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    /** All rows of the class's table, in the order they were inserted. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().find(modelClass);
    }

    /** Deletes the rows matching the conditions (all rows when none is given); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        ModelInfo info = ModelInfo.of(modelClass);
        SQLiteDatabase db = open(info);
        Where w = Where.of(info, conditions);
        return db.delete(ModelInfo.quote(info.tableName), w.clause == null ? "1" : w.clause, w.args);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(Class<?> modelClass, String... conditions) {
        return new UpdateOrDeleteExecutor(deleteAll(modelClass, conditions));
    }

    /** Writes the values to the rows matching the conditions (all rows when none is given); returns how many. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        if (values == null || values.size() == 0) {
            return 0;
        }
        ModelInfo info = ModelInfo.of(modelClass);
        SQLiteDatabase db = open(info);
        Where w = Where.of(info, conditions);
        return db.update(ModelInfo.quote(info.tableName), values, w.clause, w.args);
    }

    /** Saves every object in one transaction; false (and nothing saved) when one fails. */
    public static <T extends DataSupport> boolean saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = LitePal.getDatabase();
        List<long[]> before = new ArrayList<>();
        for (T t : collection) {
            before.add(new long[]{t.baseObjId});
        }
        db.beginTransaction();
        try {
            for (T t : collection) {
                t.saveThrows();
            }
            db.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            int i = 0;
            for (T t : collection) {
                t.baseObjId = before.get(i++)[0];
            }
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public static <T extends DataSupport> SaveExecutor saveAllAsync(Collection<T> collection) {
        return new SaveExecutor(saveAll(collection));
    }

    // ---- shared helpers ----

    static SQLiteDatabase open(ModelInfo info) {
        SQLiteDatabase db = LitePal.getDatabase();
        info.ensureTable(db);
        return db;
    }

    private static List<Long> matchingIds(SQLiteDatabase db, ModelInfo info, String[] conditions) {
        Where w = Where.of(info, conditions);
        String sql = "SELECT " + ModelInfo.ID + " FROM " + ModelInfo.quote(info.tableName)
                + (w.clause == null ? "" : " WHERE " + w.clause);
        List<Long> ids = new ArrayList<>();
        Cursor c = db.rawQuery(sql, w.args);
        try {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    static void setBaseObjId(Object bean, long id) {
        if (bean instanceof DataSupport) {
            ((DataSupport) bean).baseObjId = id;
        }
    }

    /** A caller's where clause fitted to the table, with its arguments. */
    static final class Where {
        final String clause;
        final String[] args;

        private Where(String clause, String[] args) {
            this.clause = clause;
            this.args = args;
        }

        static Where of(ModelInfo info, String[] conditions) {
            if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
                return new Where(null, null);
            }
            String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            String clause = info.fixClause(conditions[0], args);
            return new Where(clause, args);
        }
    }
}

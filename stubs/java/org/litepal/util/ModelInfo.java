// Stand-in for LitePal 1.x: the table a model class maps to (internal to the org.litepal stand-in).
// The table is named after the class; each field of a basic type (numbers, boolean, char, String,
// Date, byte[]) is a column; a field named "id" of an integer type is the row id. Fields of other
// types (associations, lists, maps, arrays) are not stored. Booleans are stored as 1/0.
package org.litepal.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModelInfo {

    public static final String ID = "id";

    private static final Map<Class<?>, ModelInfo> CACHE = new HashMap<>();
    private static final Map<SQLiteDatabase, Set<String>> ENSURED = new WeakHashMap<>();
    /** SQL words that a column may be named after and that never stand as words in a where/order clause. */
    private static final Set<String> RESERVED = new HashSet<>(Arrays.asList(
            "add", "all", "alter", "check", "column", "constraint", "create", "default", "delete", "drop",
            "from", "group", "index", "insert", "into", "primary", "references", "select", "set", "table",
            "to", "transaction", "union", "unique", "update", "values", "where"));
    private static final Pattern COMPARE = Pattern.compile(
            "([A-Za-z_][A-Za-z0-9_]*)\\s*(?:==|=|!=|<>)\\s*(\\?|'true'|'false')", Pattern.CASE_INSENSITIVE);
    private static final Pattern WORD = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    public final Class<?> type;
    public final String tableName;
    /** Stored fields by lower-case column name, without the id. */
    private final Map<String, Field> columns = new java.util.LinkedHashMap<>();
    private final Field idField;

    private ModelInfo(Class<?> type) {
        this.type = type;
        this.tableName = type.getSimpleName();
        Field id = null;
        for (Class<?> c = type; c != null && c != Object.class && !c.getName().startsWith("org.litepal."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !isBasic(f.getType())) {
                    continue;
                }
                String key = f.getName().toLowerCase(Locale.ROOT);
                if (ID.equals(key)) {
                    if (id == null && isIdType(f.getType())) {
                        f.setAccessible(true);
                        id = f;
                    }
                    continue;
                }
                if (!columns.containsKey(key)) {
                    f.setAccessible(true);
                    columns.put(key, f);
                }
            }
        }
        this.idField = id;
    }

    public static synchronized ModelInfo of(Class<?> type) {
        ModelInfo info = CACHE.get(type);
        if (info == null) {
            info = new ModelInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private static boolean isIdType(Class<?> t) {
        return t == int.class || t == long.class || t == Integer.class || t == Long.class;
    }

    private static boolean isBasic(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class || t == Short.class
                || t == Byte.class || t == Float.class || t == Double.class || t == Boolean.class
                || t == Character.class || t == Date.class || t == byte[].class;
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        if (t == byte[].class) {
            return "blob";
        }
        return "integer";
    }

    /** The name as a ContentValues key: quoted when it is an SQL word. */
    private static String columnKey(String name) {
        return RESERVED.contains(name.toLowerCase(Locale.ROOT)) ? quote(name) : name;
    }

    public static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** Makes the table (and any column added to the class since) in this database, once per database. */
    public void ensureTable(SQLiteDatabase db) {
        // Runs through DataSupport.open before the database operations of DataSupport and
        // ClusterQuery, so a class gets its table, and a new field its column, on first use even
        // when the class is not mapped in litepal.xml and the version is unchanged; LitePal
        // creates and alters tables only when the database is created or upgraded.
        synchronized (ENSURED) {
            Set<String> done = ENSURED.get(db);
            if (done == null) {
                done = new HashSet<>();
                ENSURED.put(db, done);
            }
            if (done.contains(tableName)) {
                return;
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
                    .append(" (").append(quote(ID)).append(" integer primary key autoincrement");
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                sql.append(", ").append(quote(e.getValue().getName())).append(' ').append(sqlType(e.getValue().getType()));
            }
            sql.append(')');
            db.execSQL(sql.toString());
            Set<String> existing = new HashSet<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null);
            try {
                int nameIndex = c.getColumnIndexOrThrow("name");
                while (c.moveToNext()) {
                    existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
                }
            } finally {
                c.close();
            }
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                if (!existing.contains(e.getKey())) {
                    db.execSQL("ALTER TABLE " + quote(tableName) + " ADD COLUMN " + quote(e.getValue().getName())
                            + ' ' + sqlType(e.getValue().getType()));
                }
            }
            done.add(tableName);
        }
    }

    /** Every stored field's value; with onlyChanged, only fields that differ from a fresh instance's. */
    public ContentValues toValues(Object bean, boolean onlyChanged) {
        return toValues(bean, onlyChanged, java.util.Collections.<String>emptyList());
    }

    /** As above, but the fields named in toDefault (lower case) are written even at a fresh instance's value. */
    public ContentValues toValues(Object bean, boolean onlyChanged, java.util.Collection<String> toDefault) {
        ContentValues values = new ContentValues();
        Object fresh = onlyChanged ? newInstance() : null;
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            Field f = column.getValue();
            try {
                Object v = f.get(bean);
                if (fresh != null && !toDefault.contains(column.getKey())) {
                    Object d = f.get(fresh);
                    if (v == null ? d == null : v.equals(d)) {
                        continue;
                    }
                }
                put(values, columnKey(f.getName()), v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof String) {
            values.put(key, (String) v);
        } else if (v instanceof Boolean) {
            values.put(key, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Character) {
            values.put(key, String.valueOf(v));
        } else if (v instanceof Date) {
            values.put(key, ((Date) v).getTime());
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).longValue());
        } else {
            values.put(key, v.toString());
        }
    }

    public Object newInstance() {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        }
    }

    public boolean hasIdField() {
        return idField != null;
    }

    public void setIdField(Object bean, long id) {
        if (idField == null) {
            return;
        }
        try {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) {
                idField.set(bean, (int) id);
            } else {
                idField.set(bean, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds an object from the current row; returns it with its row id in rowId[0]. */
    public Object fromCursor(Cursor c, long[] rowId) {
        Object bean = newInstance();
        int idIndex = c.getColumnIndex(ID);
        long id = idIndex >= 0 && !c.isNull(idIndex) ? c.getLong(idIndex) : 0;
        rowId[0] = id;
        setIdField(bean, id);
        for (Field f : columns.values()) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            Object v;
            if (t == int.class || t == Integer.class) {
                v = c.getInt(i);
            } else if (t == long.class || t == Long.class) {
                v = c.getLong(i);
            } else if (t == short.class || t == Short.class) {
                v = c.getShort(i);
            } else if (t == byte.class || t == Byte.class) {
                v = (byte) c.getInt(i);
            } else if (t == float.class || t == Float.class) {
                v = c.getFloat(i);
            } else if (t == double.class || t == Double.class) {
                v = c.getDouble(i);
            } else if (t == boolean.class || t == Boolean.class) {
                String s = c.getString(i);
                v = "1".equals(s) || "true".equalsIgnoreCase(s);
            } else if (t == char.class || t == Character.class) {
                String s = c.getString(i);
                if (s.isEmpty()) {
                    continue;
                }
                v = s.charAt(0);
            } else if (t == Date.class) {
                v = new Date(c.getLong(i));
            } else if (t == byte[].class) {
                v = c.getBlob(i);
            } else {
                v = c.getString(i);
            }
            try {
                f.set(bean, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return bean;
    }

    /**
     * Makes a caller's clause fit this table: column names that are SQL words (e.g. index) are
     * quoted, and 'true'/'false' compared with a boolean column become 1/0. The bound arguments
     * compared with a boolean column are turned the same way (args is changed in place).
     */
    public String fixClause(String clause, String[] args) {
        if (clause == null || clause.trim().isEmpty()) {
            return null;
        }
        Matcher m = COMPARE.matcher(clause);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (m.find()) {
            Field f = columns.get(m.group(1).toLowerCase(Locale.ROOT));
            boolean bool = f != null && (f.getType() == boolean.class || f.getType() == Boolean.class);
            if (!bool) {
                continue;
            }
            String rhs = m.group(2);
            if ("?".equals(rhs)) {
                int index = countPlaceholders(clause, m.start(2));
                if (args != null && index < args.length && args[index] != null) {
                    if ("true".equalsIgnoreCase(args[index])) {
                        args[index] = "1";
                    } else if ("false".equalsIgnoreCase(args[index])) {
                        args[index] = "0";
                    }
                }
            } else {
                out.append(clause, last, m.start(2)).append("'true'".equalsIgnoreCase(rhs) ? "1" : "0");
                last = m.end(2);
            }
        }
        out.append(clause.substring(last));
        return quoteReservedColumns(out.toString());
    }

    /** Quotes the column names in a caller's clause (where or order by) that are SQL words. */
    public String quoteReservedColumns(String clause) {
        if (clause == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        boolean inString = false;
        int i = 0;
        while (i < clause.length()) {
            char ch = clause.charAt(i);
            if (ch == '\'' || ch == '"') {
                int end = clause.indexOf(ch, i + 1);
                end = end < 0 ? clause.length() : end + 1;
                out.append(clause, i, end);
                i = end;
                continue;
            }
            Matcher w = WORD.matcher(clause).region(i, clause.length());
            if (w.lookingAt() && (i == 0 || !Character.isLetterOrDigit(clause.charAt(i - 1)))) {
                String word = w.group();
                String key = word.toLowerCase(Locale.ROOT);
                if (RESERVED.contains(key) && columns.containsKey(key)) {
                    out.append(quote(word));
                } else {
                    out.append(word);
                }
                i = w.end();
                continue;
            }
            out.append(ch);
            i++;
        }
        return out.toString();
    }

    private static int countPlaceholders(String clause, int end) {
        int n = 0;
        boolean quoted = false;
        for (int i = 0; i < end; i++) {
            char ch = clause.charAt(i);
            if (ch == '\'') {
                quoted = !quoted;
            } else if (ch == '?' && !quoted) {
                n++;
            }
        }
        return n;
    }

    public List<String> columnNames() {
        List<String> names = new ArrayList<>();
        for (Field f : columns.values()) {
            names.add(f.getName());
        }
        return Collections.unmodifiableList(names);
    }
}

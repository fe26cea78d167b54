package com.ixrevo.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings, kept in one SharedPreferences file. A value is stored with the
 * type of the value given (String, Boolean, Integer, Long, Float; anything else as its text), and
 * read back with the type of the default. Per-user values are kept under keys that carry the user
 * id (for example "BindPre" + user_id), so they stay apart and survive a change of user.
 */
public class SpUtils {

    /** Name of the settings file. */
    public static final String FILE_NAME = "ixrevo_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores value under key with the value's type; null removes the key. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            editor.putString(key, value.toString());
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    /**
     * Reads key with the type of defaultObject and returns defaultObject when the key is not
     * stored. A value stored with another type is converted where it can be (text to number and
     * back); otherwise the default is returned.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(key)) {
            return defaultObject;
        }
        Object stored = sp.getAll().get(key);
        if (defaultObject == null || stored == null) {
            return stored;
        }
        if (defaultObject instanceof String) {
            return stored.toString();
        }
        try {
            if (defaultObject instanceof Boolean) {
                return stored instanceof Boolean ? stored : Boolean.valueOf(stored.toString());
            } else if (defaultObject instanceof Integer) {
                return stored instanceof Number ? ((Number) stored).intValue() : Integer.parseInt(stored.toString().trim());
            } else if (defaultObject instanceof Long) {
                return stored instanceof Number ? ((Number) stored).longValue() : Long.parseLong(stored.toString().trim());
            } else if (defaultObject instanceof Float) {
                return stored instanceof Number ? ((Number) stored).floatValue() : Float.parseFloat(stored.toString().trim());
            } else if (defaultObject instanceof Double) {
                return stored instanceof Number ? ((Number) stored).doubleValue() : Double.parseDouble(stored.toString().trim());
            }
        } catch (NumberFormatException e) {
            return defaultObject;
        }
        return stored;
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    /** The text stored under key, or "" when none. */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return (String) get(context, key, defaultValue);
    }

    /** The text stored under key, or "" when none. */
    public static String getValue(Context context, String key) {
        return getString(context, key, "");
    }

    public static boolean getValue(Context context, String key, boolean defaultValue) {
        return (Boolean) get(context, key, defaultValue);
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        return get(context, key, defaultObject);
    }

    public static void saveData(Context context, String key, Object value) {
        put(context, key, value);
    }
}

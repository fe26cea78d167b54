package com.way.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.landenix.framework.app.Ioc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

/**
 * The gesture lock's pattern, kept in SharedPreferences as a salted SHA-256 hash (the pattern itself
 * is never stored). A pattern is the list of the 3x3 grid's cells (0..8, row by row) in the order
 * they were joined; it needs at least {@link #MIN_CELLS} cells. The lock is on while a pattern is set.
 */
public class GestureLockHelper {

    public static final int MIN_CELLS = 4;

    static final String PREFS = "gesture_lock";
    static final String KEY_HASH = "pattern_hash";
    static final String KEY_SALT = "pattern_salt";

    /** The signed-in user's avatar, shown on the unlock screen (the stored one, then the newest). */
    public static String avatar;
    public static String avatarUrl;

    private static GestureLockHelper instance;

    private final SharedPreferences prefs;

    private GestureLockHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized GestureLockHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GestureLockHelper(context);
        }
        return instance;
    }

    /** Removes the pattern (sign-out, account removal). */
    public static synchronized void clear() {
        if (instance == null && Ioc.getIoc().getApplication() != null) {
            instance = new GestureLockHelper(Ioc.getIoc().getApplication());
        }
        if (instance != null) {
            instance.clearPattern();
        }
        avatar = null;
        avatarUrl = null;
    }

    public boolean isGestureSet() {
        return prefs.contains(KEY_HASH);
    }

    /** True while a pattern is set: the app asks for it when it opens. */
    public boolean isGestureLockEnabled() {
        return isGestureSet();
    }

    /** Keeps the pattern (replacing any earlier one); false when it has too few cells. */
    public boolean savePattern(List<Integer> cells) {
        if (!isValid(cells)) {
            return false;
        }
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String saltText = Base64.encodeToString(salt, Base64.NO_WRAP);
        prefs.edit().putString(KEY_SALT, saltText).putString(KEY_HASH, hash(saltText, cells)).apply();
        return true;
    }

    /** True when the pattern is the one kept. */
    public boolean checkPattern(List<Integer> cells) {
        String stored = prefs.getString(KEY_HASH, null);
        String salt = prefs.getString(KEY_SALT, null);
        if (stored == null || salt == null || cells == null) {
            return false;
        }
        return MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8),
                hash(salt, cells).getBytes(StandardCharsets.UTF_8));
    }

    public void clearPattern() {
        prefs.edit().remove(KEY_HASH).remove(KEY_SALT).apply();
    }

    /** At least MIN_CELLS cells, each 0..8 and none twice. */
    public static boolean isValid(List<Integer> cells) {
        if (cells == null || cells.size() < MIN_CELLS) {
            return false;
        }
        boolean[] seen = new boolean[9];
        for (Integer cell : cells) {
            if (cell == null || cell < 0 || cell > 8 || seen[cell]) {
                return false;
            }
            seen[cell] = true;
        }
        return true;
    }

    static String hash(String salt, List<Integer> cells) {
        StringBuilder text = new StringBuilder(salt).append(':');
        for (Integer cell : cells) {
            text.append(cell).append(',');
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

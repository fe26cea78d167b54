/*
 * Checks SpUtils' stored values: a per-user "BindPre" key survives a change of "Cookie" and
 * "user_id", get returns values converted to the type of its default, and putting null or calling
 * remove makes get fall back to its default.
 */
package com.ixrevo.Utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void perUserValuesStayApartAcrossAChangeOfUser() {
        SpUtils.put(c, "BindPre42", "cookie42");
        // user 7 signs in, as AppRepository.handleLoginResult does: its own cookie, "" when none
        SpUtils.put(c, "Cookie", SpUtils.get(c, "BindPre7", ""));
        SpUtils.put(c, "user_id", "7");

        // The default "unset" shows "Cookie" was written as "" rather than left out.
        assertEquals("", SpUtils.get(c, "Cookie", "unset"));
        assertEquals("7", SpUtils.get(c, "user_id", ""));
        assertEquals("cookie42", SpUtils.get(c, "BindPre42", ""));
    }

    @Test
    public void valuesAreReadWithTheTypeOfTheDefault() {
        assertEquals(0, (int) SpUtils.get(c, "guide", 0)); // GuideHelper's counter
        SpUtils.put(c, "guide", 1);
        assertEquals(1, (int) SpUtils.get(c, "guide", 0));
        SpUtils.put(c, "isLogin", true);
        assertEquals(true, SpUtils.get(c, "isLogin", false));

        SpUtils.put(c, "author_id", "42");
        // The string "42" read with an int default comes back as 42; "abc" cannot be parsed, so
        // the default -1 comes back.
        assertEquals(42, (int) SpUtils.get(c, "author_id", -1));
        SpUtils.put(c, "author_id", "abc");
        assertEquals(-1, (int) SpUtils.get(c, "author_id", -1));
        SpUtils.put(c, "user_id", 7);
        // An int put and read with a string default comes back as "7".
        assertEquals("7", SpUtils.get(c, "user_id", ""));
    }

    @Test
    public void nullOrRemoveForgetsTheValue() {
        SpUtils.put(c, "user_id", "7");
        // Putting null makes the next get return its default, as remove does below.
        SpUtils.put(c, "user_id", null);
        assertEquals("", SpUtils.get(c, "user_id", ""));
        SpUtils.put(c, "Cookie", "x");
        SpUtils.remove(c, "Cookie");
        assertEquals("none", SpUtils.get(c, "Cookie", "none"));
    }
}

/*
 * Checks StringUtils.isEmpty, which counts null, empty text and the word null in lower or upper
 * case as empty but not a blank or a longer word, and isEquals, which compares by value and treats
 * two nulls as equal.
 */
package com.landenix.framework.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void emptyMeansNullNoTextOrJsonNull() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertTrue(StringUtils.isEmpty("null")); // JSONObject.optString of a JSON null
        assertTrue(StringUtils.isEmpty("NULL"));
        assertFalse(StringUtils.isEmpty(" "));
        assertFalse(StringUtils.isEmpty("nullable"));
    }

    @Test
    public void equalsTreatsNullAsAValue() {
        assertTrue(StringUtils.isEquals(null, null));
        assertFalse(StringUtils.isEquals(null, "a"));
        assertFalse(StringUtils.isEquals("a", null));
        assertTrue(StringUtils.isEquals("a", new String("a")));
    }
}

package com.landenix.framework.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells JSON object text from JSON array text.
 */
public class JSONUtils {

    public enum JSON_TYPE {
        /** A JSON object: {...} */
        JSON_TYPE_OBJECT,
        /** A JSON array: [...] */
        JSON_TYPE_ARRAY,
        /** Anything else, including null, empty and malformed text. */
        JSON_TYPE_ERROR
    }

    /**
     * @return OBJECT or ARRAY when the whole text parses as one; ERROR otherwise
     */
    public static JSON_TYPE getJSONType(String text) {
        if (text == null) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
        String s = text.trim();
        if (s.length() == 0) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
        try {
            if (s.charAt(0) == '{') {
                new JSONObject(s);
                return JSON_TYPE.JSON_TYPE_OBJECT;
            }
            if (s.charAt(0) == '[') {
                new JSONArray(s);
                return JSON_TYPE.JSON_TYPE_ARRAY;
            }
        } catch (JSONException e) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
        return JSON_TYPE.JSON_TYPE_ERROR;
    }
}

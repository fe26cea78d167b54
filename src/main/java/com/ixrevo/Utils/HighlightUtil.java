/*
 * Wraps every literal, case-sensitive occurrence of keyword in resource with an HTML font tag of
 * the given color, logging the input and the result.
 */
package com.ixrevo.Utils;

import android.util.Log;

public class HighlightUtil {


    public static String highlightKeyword(String resource, String keyword, String color) {
        Log.e("colorss", resource);
        Log.e("colorss", keyword);
        String result = resource.replace(keyword, "<font color=\"" + color + "\">" + keyword + "</font>");
        Log.e("colorss", result);
        return resource.replace(keyword, "<font color=\"" + color + "\">" + keyword + "</font>");
    }

}

/*
 * Keeps a most-recent-first tag list as a JSON array string in SpUtils under recentTags;
 * saveRecentTag caps it at 20.
 */
package com.ixrevo.utils

import android.content.Context
import android.text.TextUtils
import com.ixrevo.Utils.SpUtils
import org.json.JSONArray
import org.json.JSONException

class RecentTags {
    companion object{

        fun loadRecentTags(mContext: Context): JSONArray {
            return try {
                val recentTags = SpUtils.get(
                        mContext, "recentTags", "") as String
                // A missing or empty entry, or malformed JSON in the catch below, yields an empty
                // array.
                if (!TextUtils.isEmpty(recentTags)) {
                    JSONArray(recentTags)
                } else {
                    JSONArray()
                }
            } catch (e: JSONException) {
                val emptyTags = JSONArray()
                e.printStackTrace()
                emptyTags
            }
        }

        /**
         * Example: stored [a, b, c] with currentTag b gives [b, a, c] when addCurrent is true, or
         * [a, c] when false.
         */
        fun saveRecentTag(mContext: Context,currentTag: String, addCurrent: Boolean, recentTags: JSONArray) {
            val newTags = JSONArray()
            if (addCurrent) {
                newTags.put(currentTag)
            }
            for (i in 0 until recentTags.length()) {
                val tag = recentTags.optString(i)
                // Checked before adding, so the saved list never exceeds 20 entries.
                if (newTags.length() >= 20) {
                    break
                }
                if (currentTag != tag) {//跳过与当前tag(currentTag)相同的旧tag
                    newTags.put(tag)
                }
            }
            SpUtils.put(
                    mContext, "recentTags", newTags.toString())
        }
    }

}

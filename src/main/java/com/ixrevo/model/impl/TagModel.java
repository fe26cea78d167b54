/*
 * Wraps tag requests: deleting tags, reading the article date range, and listing tags either as a
 * history map or by category. Each method sends one request; all but deleteTags check the reply
 * status with parseJson before reading fields, while deleteTags returns the raw reply unparsed.
 */
package com.ixrevo.model.impl;

import android.content.Context;

import com.ixrevo.Utils.Logger;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagModel extends BaseModel {

    public TagModel(Context context) {
        super(context);
    }

    public String deleteTags(List<String> names) {
        return mRequestBuilder.deleteTags(names);
    }

    /**
     * Returns null when the request fails; otherwise a three-element array of have_article,
     * beginTime and endTime, whose entries may stay null if the reply can't be parsed.
     */
    public String[] getArticleTimeRange() {
        String reply = mRequestBuilder.getArticleDateRangeUbook();
        RequestStatus status = parseJson(reply);
        if (status.isSuccess) {
            String[] result = new String[3];
            try {
                JSONObject json = new JSONObject(reply);
                result[0] = json.optString("have_article");
                result[1] = json.optString("beginTime");
                result[2] = json.optString("endTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        } else {
            return null;
        }
    }

    public LoadBean<Map<String, Integer>> getHistoryTags() {
        String result = mRequestBuilder.getTagList();
        // The full raw reply goes to the error log on every call.
        Logger.error("TagModel", "getHistoryTags result = " + result);
        LoadBean<Map<String, Integer>> loadBean = new LoadBean<>();
        loadBean.isSucc = parseJson(result).isSuccess;
        if (loadBean.isSucc) {
            try {
                // Unlike the opt methods elsewhere, getJSONArray, getString and getInt throw on a
                // missing or mistyped field, which leaves t unset while isSucc stays true.
                JSONArray jsonArray = new JSONObject(result).getJSONArray("tags");
                Map<String, Integer> map = new HashMap<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Keys are tag names, so a repeated name keeps the last can_delete value.
                    map.put(jsonObject.getString("name"), jsonObject.getInt("can_delete"));
                }
                loadBean.t = map;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return loadBean;
    }

    /**
     * Returns an empty list on failure. Parse exceptions are swallowed without logging. search is
     * not read: the tags come back unfiltered.
     */
    public List<String> getTags(String category, String search) {
        List<String> ts = new ArrayList<>();
        String reply = mRequestBuilder.getTagsByCategory(category);
        RequestStatus status = parseJson(reply);
        if (status.isSuccess) {
            try {
                JSONObject json = new JSONObject(reply);
                JSONArray array = json.optJSONArray("tags");

                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        ts.add(array.optString(i));
                    }
                }

            } catch (Exception e) {
            }
        }


        return ts;
    }
}

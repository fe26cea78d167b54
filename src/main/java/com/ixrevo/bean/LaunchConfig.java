/*
 * Turns launch JSON into an action and image pair.
 */
package com.ixrevo.bean;

import com.landenix.framework.util.JSONUtils;

import org.json.JSONObject;

public class LaunchConfig {
    public String action;
    public String image;
    /**
     * Returns null unless JSONUtils reports the text as a JSON object and it parses; a missing key
     * gives an empty string through optString.
     */
    public static LaunchConfig parseLaunch(String json){
        if (JSONUtils.getJSONType(json)== JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT){
            try {
                JSONObject jsonObject = new JSONObject(json);

                LaunchConfig launchConfig = new LaunchConfig();
                launchConfig.action = jsonObject.optString("action");
                launchConfig.image = jsonObject.optString("image");
                return launchConfig;
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }
}

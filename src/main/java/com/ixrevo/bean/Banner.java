/*
 * Splash or banner entry holding an image and an action link, built either directly through a
 * constructor or by parseBanner from a JSON response.
 */
package com.ixrevo.bean;

import com.landenix.framework.util.JSONUtils;

import org.json.JSONObject;

public class Banner {


    /**
     * action : ixrevo://comprehensive_widgetSettings_page
     * image : macadam
     */

    public String action;
    public String image;
    /**
     * parseBanner never sets type; only setType assigns it.
     */
    private String type;

    public Banner() {
    }

    /**
     * Reads only the nested start_page object. Returns null when the input is not a JSON object,
     * has no start_page, or throws while parsing. A missing action or image becomes an empty
     * string through optString.
     */
    public static Banner parseBanner(String result) {
        if (JSONUtils.getJSONType(result) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
            try {
                JSONObject object = new JSONObject(result);
                JSONObject start_page = object.optJSONObject("start_page");
                if (start_page != null) {
                    Banner banner = new Banner();
                    banner.action = start_page.optString("action");
                    banner.image = start_page.optString("image");
                    return banner;
                }

            } catch (Exception e) {
            }
        }
        return null;
    }

    public String getAction() {
        return action;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Banner(String image, String action) {
        this.image = image;
        this.action = action;
    }
}

/*
 * Reads a page layout configuration from the raw JSON in response and copies one orientation's
 * settings onto the public fields. parseConfig must run before the getEditArea helpers, because
 * they search the edit_areas string it fills. Missing keys fall back to org.json defaults, so text
 * fields become empty strings and numbers become zero rather than null.
 */
package com.ixrevo.bean;

import com.landenix.framework.util.StringUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageStyle implements Serializable {
    /**
     * Raw JSON with a top-level config object keyed by orientation, plus image_multiple at the top
     * level; every parse method reads from here.
     */
    public String response;
    public String header;
    public String footer;
    public int image_multiple;
    public String title;
    public String text;
    public String image;
    public String image_frame;
    public String lomo_image_frame;
    public String record;
    public String music;
    public String video;
    public String accessory;
    public String color_sticker;
    public String page_wrapper;
    public int qrcode_record_size;
    public int qrcode_music_size;
    public int qrcode_video_size;
    public int safe_area_left;
    public int safe_area_top;
    public int safe_area_width;
    public int safe_area_height;
    public int content_area_left;
    public int content_area_top;
    public int content_area_width;
    public int content_area_height;
    /**
     * The edit-area array kept as JSON text, because optString turns an array into its string
     * form; each parseEditArea call parses it again.
     */
    public String edit_areas;
    public int history_step;
    public int min_width;
    public int min_height;

    public PageStyle() {

    }

    private float parseEditArea(int key, String field) {
        return parseEditArea(key, field, null);
    }

    public float getEditAreaHeight(int key) {
        return parseEditArea(key, "height");
    }

    public float getEditAreaLeft(int key) {
        return parseEditArea(key, "left");
    }

    public float getEditAreaTop(int key) {
        return parseEditArea(key, "top");
    }

    public float getEditAreaWidth(int key) {
        return parseEditArea(key, "width");
    }


    /**
     * Does nothing if response is empty or not valid JSON, has no config object, or lacks the
     * chosen orientation; in those cases the fields keep their previous values.
     */
    public void parseConfig(String orientation) {
        if (StringUtils.isEmpty(response)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        JSONObject configObject = jsonObject.optJSONObject("config");
        if (configObject == null) {
            return;
        }
        // An empty or null orientation selects the default block, and any other value selects the
        // block of that name. image_multiple is read from the top level, beside config.
        JSONObject config = configObject.optJSONObject(StringUtils.isEmpty(orientation) ? "default" : orientation);
        int imageMultiple = jsonObject.optInt("image_multiple");
        if (config == null) {
            return;
        }
        this.header = config.optString("header");
        this.footer = config.optString("footer");
        this.image_multiple = imageMultiple;
        JSONObject content = config.optJSONObject("content");
        if (content != null) {
            this.title = content.optString("title");
            this.text = content.optString("text");
            this.image = content.optString("image");
            this.image_frame = content.optString("image_frame");
            this.lomo_image_frame = content.optString("lomo_image_frame");
            this.record = content.optString("record");
            this.music = content.optString("music");
            this.video = content.optString("video");
            this.accessory = content.optString("sticker");
            this.color_sticker = content.optString("color_sticker");
            this.page_wrapper = content.optString("page_wrapper");
        }
        // Each sub-object is optional, and when one is absent its fields are left untouched rather
        // than reset.
        JSONObject qrcode = config.optJSONObject("qrcode");
        if (qrcode != null) {
            this.qrcode_record_size = qrcode.optInt("record");
            this.qrcode_music_size = qrcode.optInt("music");
            this.qrcode_video_size = qrcode.optInt("video");
        }
        JSONObject safeArea = config.optJSONObject("safe_area");
        if (safeArea != null) {
            this.safe_area_left = safeArea.optInt("left");
            this.safe_area_top = safeArea.optInt("top");
            this.safe_area_width = safeArea.optInt("width");
            this.safe_area_height = safeArea.optInt("height");
        }
        JSONObject contentArea = config.optJSONObject("content_area");
        if (contentArea != null) {
            this.content_area_left = contentArea.optInt("left");
            this.content_area_top = contentArea.optInt("top");
            this.content_area_width = contentArea.optInt("width");
            this.content_area_height = contentArea.optInt("height");
        }
        JSONObject params = config.optJSONObject("params");
        if (params != null) {
            // history_step falls back to 10 only when params exists without that key; with no
            // params object it keeps its previous value, which is 0 on a fresh instance.
            this.history_step = params.optInt("history_step", 10);
            JSONObject image = params.optJSONObject("image");
            if (image != null) {
                this.min_width = image.optInt("min_width");
                this.min_height = image.optInt("min_height");
            }
        }
        this.edit_areas = config.optString("edit_area");
    }

    /**
     * Returns a JSON string holding only the selected block as {"config": {...}}, or null when
     * response is empty, unparsable or has no config object. If the orientation key is missing,
     * org.json's put drops the null value, so the result is an empty object.
     */
    public String parseConfigs(String orientation) {
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject configObject = jsonObject.optJSONObject("config");
            if (configObject != null) {
                JSONObject object = new JSONObject();
                object.put("config", configObject.optJSONObject(StringUtils.isEmpty(orientation) ? "default" : orientation));
                return object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns one numeric field of the first edit area whose block_type equals key, or 0 when none
     * matches. A non-empty orientation reparses response and uses that block's edit_area instead.
     * An unknown orientation then yields 0, while a response without config, or with bad JSON,
     * falls back to edit_areas. Example: for [{"block_type":2,"edit_area":{"left":10.5}}], key 2
     * with field left gives 10.5f, and field width gives 0.
     */
    public float parseEditArea(int key, String field, String orientation) {
        String edit_areas_array = edit_areas;
        if (!StringUtils.isEmpty(orientation)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject configObject = jsonObject.optJSONObject("config");
                if (configObject != null) {
                    JSONObject orientationObject = configObject.optJSONObject(orientation);
                    edit_areas_array = orientationObject != null ? orientationObject.optString("edit_area") : null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(edit_areas_array)) {
            try {
                JSONArray jsonArray = new JSONArray(edit_areas_array);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    // optInt gives 0 when block_type is absent, so key 0 matches such entries; a
                    // matching entry without an edit_area object does not stop the search.
                    if (jsonObject != null && key == jsonObject.optInt("block_type")) {
                        JSONObject editArea = jsonObject.optJSONObject("edit_area");
                        if (editArea != null) {
                            return (float) editArea.optDouble(field, 0);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

}

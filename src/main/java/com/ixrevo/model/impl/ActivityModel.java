/*
 * Loads the activity list from the server and turns it into ActivityBean objects. The raw response
 * string comes from the inherited mRequestBuilder, and the inherited parseJson decides whether it
 * counts as a success. On success the same string is parsed again as a JSONObject, and each entry
 * of its "activities" array is copied field by field into a bean, including the nested
 * share_config block.
 */
package com.ixrevo.model.impl;

import android.content.Context;

import com.ixrevo.bean.ActivityBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityModel extends BaseModel {
    public ActivityModel(Context context) {
        super(context);
    }

    /**
     * Never returns null: the list is empty when the request fails or "activities" is absent.
     */
    public List<ActivityBean> getActivities() {
        List<ActivityBean> list = new ArrayList<>();
        String result = mRequestBuilder.getActivitiesList();
        // parseJson is used only as a gate, and the activity data is read from the raw string.
        if (parseJson(result).isSuccess) {
            try {
                JSONArray array = new JSONObject(result).optJSONArray("activities");
                if (array != null) {
                    for (int n = 0; n<array.length(); n++){
                        JSONObject object = array.optJSONObject(n);
                        ActivityBean bean = new ActivityBean();
                        bean.id = object.optString("id");
                        bean.is_new = object.optString("is_new");
                        bean.name = object.optString("name");
                        bean.type = object.optString("type");
                        bean.url = object.optString("url");
                        bean.icon = object.optString("icon");
                        bean.descp = object.optString("descp");
                        bean.expire_time = object.optString("expire_time");
                        bean.freshness_time = object.optString("freshness_time");
                        bean.image = object.optString("image");
                        // The JSON key "abstract" is a Java keyword, so it is stored in mabstract.
                        bean.mabstract = object.optString("abstract");
                        bean.start_time = object.optString("start_time");
                        //share
                        JSONObject shareConf = object.optJSONObject("share_config");
                        // When share_config is missing, every share field keeps the bean's default
                        // value.
                        if (shareConf != null) {
                            bean.share_type = shareConf.optString("share_type");
                            bean.bg_image = shareConf.optString("bg_image");
                            bean.inner_image = shareConf.optString("inner_image");
                            // pos_size and share_to are kept as raw JSONArray values rather than
                            // being converted.
                            bean.pos_size = shareConf.optJSONArray("pos_size");
                            bean.share_url = shareConf.optString("share_url");
                            bean.share_image = shareConf.optString("share_image");
                            bean.share_type = shareConf.optString("share_type");
                            bean.api_name = shareConf.optString("api_name");
                            bean.api_params = shareConf.optString("api_params");
                            bean.share_to = shareConf.optJSONArray("share_to");
                        }
                        list.add(bean);
                    }
                }
            } catch (Exception e) {
                // A parse error is only printed, and any beans added before it are still returned.
                e.printStackTrace();
            }
        }
        return list;
    }


}

package com.ixrevo.aliyun;

import com.ixrevo.Utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the remote log service the app reports slow previews to: the report is written to
 * the app's own log as one JSON line under the topic.
 */
public class AliyunLog {
    private static final String TAG = "AliyunLog";

    public void reportPreview(BookPreviewLogBean bean, String topic) {
        JSONObject json = new JSONObject();
        try {
            json.put("topic", topic);
            json.put("total", bean.endTime - bean.startTime);
            json.put("startTime", bean.startTime);
            json.put("nativeReadyTime", bean.nativeReadyTime);
            json.put("jsReadyTime", bean.jsReadyTime);
            json.put("attrLoadTime", bean.attrLoadTime);
            json.put("jsSetAttrTime", bean.jsSetAttrTime);
            json.put("pageLoadTime", bean.pageLoadTime);
            json.put("jsSetPageTime", bean.jsSetPageTime);
            json.put("endTime", bean.endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(TAG, json.toString());
    }
}

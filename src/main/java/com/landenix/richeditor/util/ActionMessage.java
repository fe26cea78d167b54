/*
 * Holds one page event as an action name plus a flat map of string values; parse fills it from
 * JSON and getValue reads it back. A new instance starts with an empty action and an empty map, so
 * a message whose parse fails reads as blank rather than null.
 */
package com.landenix.richeditor.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * js交互时 传递消息时用此类来解释
 * 接口：
 *  String action;
 *     Map<String, String> values;
 *    值由程序自已定
 *     action；标识事件的类型
 *     values: 根据事件来整合信息
 */
public class ActionMessage {
    /**
     * 事件名
     */
    public String action = "";

    public Map<String, String> values = new HashMap<>();

    public ActionMessage() {
    }


    /**
     * 是否为空
     *
     * @param text 字符串
     * @return null、空串或"null"时为true
     */
    public static boolean isBlank(String text) {
        // Because the compare ignores case, "NULL" and "Null" also count as blank.
        return text == null || text.length() == 0 || "null".equalsIgnoreCase(text);
    }

    /**
     * 得到key对应的值
     *
     * @param key 键
     * @return 值
     */
    public String getValue(String key) {
        if (isBlank(key))
            return null;
        if (values.containsKey(key))
            return values.get(key);
        return null;
    }

    /**
     * 解来 解析json对象
     *
     * @param json json字符串
     */
    public void parse(String json) {
        try {
            JSONObject data = new JSONObject(json);
            // The payload is read from "value", and each entry is stored as a string. For example,
            // {"action":"clickMedia","value":{"type":"image","w":3}} gives action clickMedia and
            // values type=image, w=3.
            action = data.optString("action");

            JSONObject da = data.optJSONObject("value");
            if (da != null) {
                Iterator<String> keys = da.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (isBlank(key))
                        continue;
                    values.put(key, da.optString(key));
                }
            }
        } catch (Exception ex) {
            // Malformed JSON leaves the fields as they were before the call.
            ex.printStackTrace();
        }
    }

}

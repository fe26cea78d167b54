package com.ixrevo.bean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 对于 封面 内容是通过 json 进行填充的情况，采用如下的json对象来保存相应的json信息数据
// 变量分别对应 图片 和 非图片的文字
public class CoverJsonBean {
    /**
     * Both start as empty containers rather than null, so callers can add entries without a null
     * check.
     */
    public JSONObject img = new JSONObject();
    // Map<block_id, single_block_json_object>
    public Map<String, JSONObject> text = new HashMap<String, JSONObject>();
}

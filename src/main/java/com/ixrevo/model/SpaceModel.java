package com.ixrevo.model;

import android.content.Context;

import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.SpaceImgBgListBean;
import com.ixrevo.bean.SpaceManagerInfoBean;
import com.ixrevo.bean.SpaceMemorialBean;
import com.ixrevo.model.impl.BaseModel;
import com.ixrevo.utils.ResultParser;

import app.config.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of a space (circle): its attributes, background pictures and memorial day, and
 * leaving it. Every call blocks and hands its result back only through the loadBean passed in:
 * t is the parsed bean and isSucc is true for err_code 0.
 */
public class SpaceModel extends BaseModel {
    private final ViewData viewData;

    public SpaceModel(Context context) {
        super(context);
        viewData = new ViewData(context);
    }

    public void getSpaceAttr(long spaceId, LoadBean<Object> loadBean) {
        Map<String, String> params = new HashMap<>();
        params.put("space_id", String.valueOf(spaceId));
        String result = viewData.postForm(Config.apiUrlV1 + "/space/attr/get", params);
        ResultParser.parse(result, loadBean, SpaceManagerInfoBean.class);
    }

    /**
     * params holds space_id and the attributes to change (name, nick_name, invitation_link,
     * hide_remember, bg_url, bg_url_id...), sent as given.
     */
    public void setSpaceAttr(Map<String, String> params, LoadBean<Object> loadBean) {
        String result = viewData.postForm(Config.apiUrlV1 + "/space/attr/set", params);
        ResultParser.parse(result, loadBean, BaseBean.class);
    }

    /**
     * delArticle 1 also deletes the user's articles in the space, 0 keeps them.
     */
    public void quitSpace(long spaceId, int delArticle, LoadBean<Object> loadBean) {
        Map<String, String> params = new HashMap<>();
        params.put("space_id", String.valueOf(spaceId));
        params.put("del_article", String.valueOf(delArticle));
        String result = viewData.postForm(Config.apiUrlV1 + "/space/quit", params);
        ResultParser.parse(result, loadBean, BaseBean.class);
    }

    public void getSpaceBgUrls(long spaceId, LoadBean<Object> loadBean) {
        Map<String, String> params = new HashMap<>();
        params.put("space_id", String.valueOf(spaceId));
        String result = viewData.postForm(Config.apiUrlV1 + "/space/bg_url/list", params);
        ResultParser.parse(result, loadBean, SpaceImgBgListBean.class);
    }

    /**
     * urls are picture URLs already uploaded.
     */
    public void addSpaceBgUrls(long spaceId, JSONArray urls, LoadBean<Object> loadBean) {
        JSONObject json = new JSONObject();
        try {
            json.put("space_id", spaceId);
            json.put("urls", urls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = viewData.postJson(Config.apiUrlV1 + "/space/bg_url/add", json.toString());
        ResultParser.parse(result, loadBean, BaseBean.class);
    }

    /**
     * ids are the ids of entries of the background list.
     */
    public void deleteSpaceBgUrls(long spaceId, JSONArray ids, LoadBean<Object> loadBean) {
        JSONObject json = new JSONObject();
        try {
            json.put("space_id", spaceId);
            json.put("ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = viewData.postJson(Config.apiUrlV1 + "/space/bg_url/delete", json.toString());
        ResultParser.parse(result, loadBean, BaseBean.class);
    }

    public void getSpaceMemorial(long spaceId, LoadBean<Object> loadBean) {
        Map<String, String> params = new HashMap<>();
        params.put("space_id", String.valueOf(spaceId));
        String result = viewData.postForm(Config.apiUrlV1 + "/space/remember/get", params);
        ResultParser.parse(result, loadBean, SpaceMemorialBean.class);
    }

    /**
     * params holds space_id, name, remember_time and remind_time (an array), sent as JSON.
     */
    public void setSpaceMemorial(LoadBean<Object> loadBean, JSONObject params) {
        String result = viewData.postJson(Config.apiUrlV1 + "/space/remember/set", params.toString());
        ResultParser.parse(result, loadBean, BaseBean.class);
    }
}

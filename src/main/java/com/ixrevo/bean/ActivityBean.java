/*
 * Plain holder for one promotional activity: its images and text, timing strings, an api name with
 * params, and share settings. pos_size and share_to stay raw org.json JSONArray values, so callers
 * must parse them.
 */
package com.ixrevo.bean;

import org.json.JSONArray;

public class ActivityBean {//活动的model，根据icon，image，title
    public String api_name;
    public String api_params;
    public String bg_image;
    public String descp;
    public String expire_time;
    public String freshness_time;
    public String icon;
    public String id;
    public String image;
    public String inner_image;
    public String is_new;
    public String mabstract;
    public String name;
    public JSONArray pos_size;
    public String share_image;
    public JSONArray share_to;
    public String share_type;
    public String share_url;
    public String start_time;//开始时间
    public String type;
    public String url;
}

/*
 * Fetches cover data through mRequestBuilder and turns it into app objects. getCovers builds Cover
 * items from the reply's "covers" array, getCoverConfig returns the parsed detail JSON as it is,
 * and saveBookCover reduces a save reply to parseJson's success flag. The calls share only the
 * inherited request builder, so they can run in any order.
 */
package com.ixrevo.model.impl;

import android.content.Context;
import android.text.TextUtils;

import app.config.Config;

import com.ixrevo.Utils.Logger;
import com.ixrevo.bean.Cover;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists, saves and loads configuration for covers.
 */
public class CoverModel extends BaseModel {
    public CoverModel(Context context) {
        super(context);
    }
    
    /**
     * 保存封面
     * json 封面JSON
     */
    public boolean saveBookCover(String json){
        String reply = mRequestBuilder.saveBookCover(json);
        return this.parseJson(reply).isSuccess;
    }
    
    /**
     * 获取封面
     * sizeId 尺寸ID
     */
    public List<Cover> getCovers(String sizeId){
        // A null size id is replaced so the request always gets a non-null string.
        if (TextUtils.isEmpty(sizeId)){
            sizeId = "";
        }
    
        List<Cover> covers = new ArrayList<>();
        String reply = mRequestBuilder.getCoverList(sizeId);

        // Any parse failure, including a non-JSON reply or an entry that is not an object,
        // silently ends the loop and returns the covers built before it, so an empty list can mean
        // either no covers or a bad reply.
        try {
            JSONObject jsonObject = new JSONObject(reply);
            JSONArray coversJson = jsonObject.optJSONArray("covers");
            if (coversJson != null) {
                for (int i = 0; i < coversJson.length(); i++) {
                    JSONObject coverJson = coversJson.optJSONObject(i);
                    String coverId = coverJson.optString("cover_id");
                    
                    String thumb = coverJson.optString("thumb");
                    String style = coverJson.optString("style");
                    // A relative thumb path gets Config.wwwUrl in front, e.g. "/img/a.png" becomes
                    // Config.wwwUrl followed by "/img/a.png"; values that already start with
                    // "http" are kept as they are.
                    if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http")) {
                        thumb = Config.wwwUrl + thumb;
                        thumb = thumb.replaceAll("/", "/");
                    }
                    Cover cover = new Cover();
                    cover.cover_id = coverId;
                    cover.thumb = thumb;
                    cover.style = style;
                    
                    covers.add(cover);
                }
            }
        } catch (Exception e) {
        }
        
        return covers;
    }
    
    /**
     * 获取封面内容
     * coverId
     * bookId
     * sizeId
     */
    public JSONObject getCoverConfig(String coverId,String bookId,String sizeId){
        String coverConfigJsonStr = mRequestBuilder.getCoverDetail(coverId, bookId, sizeId);
        Logger.info("封面配置",coverConfigJsonStr);

        // Stays null when the reply is not valid JSON, so callers must check for null.
        JSONObject coverJson = null;
        try {
            coverJson = new JSONObject(coverConfigJsonStr);
        } catch (Exception e) {
        }
        return coverJson;
    }
    
    
}

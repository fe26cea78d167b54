package com.ixrevo.model;

import android.content.Context;

import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.SpaceMemberManagerBean;
import com.ixrevo.model.impl.BaseModel;
import com.ixrevo.utils.ResultParser;

import app.config.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The members of a space: listing them, making one a manager, removing one. Every call blocks and
 * hands its result back only through the loadBean passed in.
 */
public class SpaceMemberModel extends BaseModel {
    private final ViewData viewData;

    public SpaceMemberModel(Context context) {
        super(context);
        viewData = new ViewData(context);
    }

    /**
     * t becomes a SpaceMemberManagerBean whose users holds the members.
     */
    public void getSpaceUsers(long spaceId, LoadBean<Object> loadBean) {
        Map<String, String> params = new HashMap<>();
        params.put("space_id", String.valueOf(spaceId));
        String result = viewData.postForm(Config.apiUrlV1 + "/space/users", params);
        ResultParser.parse(result, loadBean, SpaceMemberManagerBean.class);
    }

    public void setSpaceManager(long spaceId, long userId, LoadBean<Object> loadBean) {
        Map<String, String> params = new HashMap<>();
        params.put("space_id", String.valueOf(spaceId));
        params.put("user_id", String.valueOf(userId));
        String result = viewData.postForm(Config.apiUrlV1 + "/space/manager/set", params);
        ResultParser.parse(result, loadBean, BaseBean.class);
    }

    public void removeSpaceUser(long spaceId, long userId, LoadBean<Object> loadBean) {
        Map<String, String> params = new HashMap<>();
        params.put("space_id", String.valueOf(spaceId));
        params.put("user_id", String.valueOf(userId));
        String result = viewData.postForm(Config.apiUrlV1 + "/space/user/remove", params);
        ResultParser.parse(result, loadBean, BaseBean.class);
    }
}

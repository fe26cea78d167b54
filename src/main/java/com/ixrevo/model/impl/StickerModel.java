/*
 * Loads sticker lists and usage rights, and flattens each sticker group's categories into one list
 * of grid cells for an adapter. getStickerRights picks one of three requests by type, reads the
 * "rights" object into a StickerRight, and hands the same reply to parseAccessories. Within a
 * group, cells keep category order; for type 2 each category starts with an add cell, and when the
 * row width is known every category but the last is padded with empty cells to a whole row.
 * getPasters sends a purchase request and returns only its status.
 */
package com.ixrevo.model.impl;

import android.content.Context;

import com.landenix.framework.util.StringUtils;
import com.ixrevo.bean.AccessoryAdapterBean;
import com.ixrevo.bean.AccessoryBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.StickerRight;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerModel extends BaseModel {

    public StickerModel(Context context) {
        super(context);
    }

    public RequestStatus getStickerRights(int type) {
        RequestStatus status = new RequestStatus<>();

        // Any type other than 0, 1 or 2 leaves result empty, so the JSONObject parse below fails
        // and is logged, and parseAccessories returns an empty list.
        String result = "";
        if (type == 0) {
            result = getRightsUrl0();
        } else if (type == 2) {
            result = getRightsUrl2();
        } else if (type == 1) {
            result = getRightsUrl1();
        }

        try {
            JSONObject obj = new JSONObject(result);
            JSONObject right = obj.optJSONObject("rights");

            // t stays null when the reply has no "rights" object.
            if (right != null) {
                StickerRight r = new StickerRight();
                r.count = right.optInt("count");
                r.used_count = right.optInt("used_count");
                r.level = right.optInt("level");
                status.t = r;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        status.ts = parseAccessories(result, type);
        // isSuccess is set true whatever the reply holds; it is not read from the reply's status.
        status.isSuccess = true;
        return status;

    }

    /**
     * Builds one AccessoryBean per "pasters" entry, tagged with the request type and holding all
     * its categories' cells in one list. An empty reply gives an empty list; a JSON error keeps
     * the groups added so far.
     */
    private ArrayList<AccessoryBean> parseAccessories(String result, int type) {

        ArrayList<AccessoryBean> sonDatas = new ArrayList<>();

        if (!StringUtils.isEmpty(result)) {

            try {
                JSONObject obj = new JSONObject(result);
                JSONArray array = obj.optJSONArray("pasters");

                if (null != array) {
                    for (int i = 0; i < array.length(); i++) {
                        AccessoryBean son = new AccessoryBean();
                        JSONObject object = array.optJSONObject(i);
                        son.setIfEdit(object.optInt("ifEdit"));
                        son.setName(object.optString("name"));
                        son.setType(type);
                        JSONArray propertyArray = object.optJSONArray("category");
                        List<AccessoryAdapterBean> orders = new ArrayList<>();
                        if (null != propertyArray) {
                            for (int j = 0; j < propertyArray.length(); j++) {
                                JSONObject propertyObj = propertyArray.optJSONObject(j);
                                if (null != propertyObj) {

                                    JSONArray orderArray = propertyObj.optJSONArray("list");
                                    // line_number is the row width of the category's grid; optInt
                                    // gives 0 when it is absent, which turns off the padding
                                    // below.
                                    int line_number = propertyObj.optInt("line_number");

                                    //添加按钮
                                    if (type == 2) {
                                        AccessoryAdapterBean bean = new AccessoryAdapterBean();
                                        bean.setAddIcon(true);
                                        bean.setIfEdit(son.getIfEdit());
                                        bean.setLine_number(line_number);
                                        orders.add(bean);
                                    }

                                    if (null != orderArray) {
                                        for (int k = 0; k < orderArray.length(); k++) {
                                            JSONObject orderObj = orderArray.optJSONObject(k);
                                            AccessoryAdapterBean accessoryAdapterBean = new AccessoryAdapterBean();
                                            // classIndex records which category a real cell came
                                            // from; add cells and padding cells don't set it.
                                            accessoryAdapterBean.classIndex = j;
                                            accessoryAdapterBean.setIfEdit(son.getIfEdit());
                                            // Width and height are read from the category, so all
                                            // cells of one category share the same size.
                                            accessoryAdapterBean.setWidth(propertyObj.optInt("width"));
                                            accessoryAdapterBean.setHeight(propertyObj.optInt("height"));
                                            accessoryAdapterBean.setLine_number(line_number);
                                            accessoryAdapterBean.setIs_free(orderObj.optString("is_free"));
                                            accessoryAdapterBean.setId(orderObj.optInt("id"));
                                            accessoryAdapterBean.setDefaultX(orderObj.optString("default"));
                                            // if_del falls back to false when the key is missing.
                                            accessoryAdapterBean.setIf_del(orderObj.optBoolean("if_del", false));
                                            accessoryAdapterBean.setThumbnail(orderObj.optString("thumbnail"));
                                            orders.add(accessoryAdapterBean);
                                        }
                                    }

                                    // pad every category but the last to a full row with empty cells
                                    if (null != orderArray) {

                                        if (propertyArray.length() > 1 && line_number != 0) {
                                            if (j < propertyArray.length() - 1) {
                                                if (orderArray.length() % line_number != 0) {
                                                    // Example: line_number 4 and 6 items give 6 % 4 = 2,
                                                    // so 4 - 2 = 2 empty cells are added and the
                                                    // category ends on a full second row. The count uses
                                                    // only the list items, not the type 2 add cell.
                                                    int addLength = line_number - orderArray.length() % line_number;
                                                    for (int k = 0; k < addLength; k++) {
                                                        AccessoryAdapterBean accessoryAdapterBean = new AccessoryAdapterBean();
                                                        // An empty default marks a padding cell.
                                                        accessoryAdapterBean.setDefaultX("");
                                                        accessoryAdapterBean.setIfEdit(son.getIfEdit());
                                                        accessoryAdapterBean.setLine_number(line_number);
                                                        orders.add(accessoryAdapterBean);
                                                    }
                                                }
                                            }
                                        }
                                    }


                                }
                            }
                        }
                        son.setAccessoryAdapterBeans(orders);
                        sonDatas.add(son);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return sonDatas;
    }

    /**
     * These three return raw reply strings; getStickerRights maps type 0 to the sticker list, 2 to
     * the custom list and 1 to purchased stickers.
     */
    public String getRightsUrl0() {
        return mRequestBuilder.getPasterList();
    }

    public String getRightsUrl2() {
        return mRequestBuilder.getCustomPasterList();
    }

    public String getRightsUrl1() {
        return mRequestBuilder.getPurchasedPasters();
    }

    /**
     * Sends a purchase request for type and returns the reply's parsed status; no sticker data is
     * read from it.
     */
    public RequestStatus getPasters(@NotNull int type) {
        String url = mRequestBuilder.purchasePaster(type);
        RequestStatus status = new RequestStatus();
        status.paraseJson(url);
        return status;
    }
}

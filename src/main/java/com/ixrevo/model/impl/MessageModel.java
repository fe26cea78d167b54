/*
 * Handles message requests through mRequestBuilder: deleting a message, paging the message box by
 * last id, reading and changing per-type filter settings, and sending a status request for a
 * message type. Replies are parsed with org.json, and parse errors are printed and swallowed, so
 * the parsing methods return a possibly partial result instead of throwing.
 */
package com.ixrevo.model.impl;

import android.content.Context;

import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.MsgBox;
import com.ixrevo.bean.MsgFilterAll;
import com.ixrevo.bean.MsgFilterBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageModel extends BaseModel {

    public MessageModel(Context context) {
        super(context);
    }

    /**
     * 删除消息
     * @param id
     * @return
     */
    public boolean deleteMessage(String id){
        return parseJson(mRequestBuilder.deleteMessage(id)).isSuccess;
    }



    /**
     * 获取消息过滤设置
     */
    public MsgFilterAll getMsgFilters(){
        String reply = mRequestBuilder.getMessageFilterList();
        MsgFilterAll msgFilterAll = new MsgFilterAll();
        try {
            // getInt and getJSONArray are strict here: a missing err_code or msg_filters throws,
            // the stack trace is printed, and the result keeps only what was set before the
            // failure.
            JSONObject jsonObject = new JSONObject(reply);
            msgFilterAll.err_code = jsonObject.getInt("err_code");
            if (msgFilterAll.err_code == 0) {
                JSONArray msg_filters = jsonObject.getJSONArray("msg_filters");
                for (int i = 0; i < msg_filters.length(); i++) {
                    JSONObject msg_filter = msg_filters.getJSONObject(i);
                    MsgFilterBean bean = new MsgFilterBean();
                    // Absent keys give msg_type -1 and status 0 instead of failing the whole list.
                    bean.msg_type = msg_filter.optInt("msg_type",-1);
                    bean.desc = msg_filter.optString("desc");
                    bean.status = msg_filter.optInt("status",0);
                    msgFilterAll.all.add(bean);
                }
            } else {
                if (jsonObject.has("err_msg")) {
                    msgFilterAll.err_msg = jsonObject.getString("err_msg");
                } else {
                    // Without an err_msg the code itself becomes the message, e.g. err_code 3
                    // gives "err_code:3".
                    msgFilterAll.err_msg = "err_code:" + msgFilterAll.err_code;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgFilterAll;
    }
    /**
     * 消息盒子
     */
    public List<MsgBox> getMessageBoxes(String lastId){
        String reply = mRequestBuilder.getMessageList(lastId);
        List<MsgBox> msgBoxes = new ArrayList<>();
        // Messages are read only when parseJson reports success; otherwise the empty list is
        // returned.
        if (parseJson(reply).isSuccess){
            try {
                JSONObject jsonObject = new JSONObject(reply);
                JSONArray msgs = jsonObject.optJSONArray("messages");
                if(msgs != null){
                    for (int j = 0; j < msgs.length(); j++) {
                        // An entry that is not an object leaves msgBoxJson null, the next read
                        // throws, and the messages parsed before it are returned.
                        JSONObject msgBoxJson = msgs.optJSONObject(j);
                        MsgBox msgBox = new MsgBox();
                        msgBox.content = msgBoxJson.optString("content");
                        msgBox.created_at = msgBoxJson.optString("created_at");
                        msgBox.id = msgBoxJson.optString("id");
                        msgBox.msg_type = msgBoxJson.optString("msg_type");
                        msgBox.title = msgBoxJson.optString("title");
                        msgBox.to_url = msgBoxJson.optString("to_url");
                        msgBox.to_image = msgBoxJson.optString("to_image");
                        msgBox.user_id = msgBoxJson.optString("user_id");
                        msgBox.share_config = msgBoxJson.optString("share_config");
                        msgBox.action = msgBoxJson.optString("action");
                        
                        msgBoxes.add(msgBox);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return msgBoxes;
    }
    /**
     * 更改消息设置
     * @param msg_type
     * @param status
     * @return
     */
    public BaseBean updateMsgFilter(int msg_type, int status) {
        String reply = mRequestBuilder.setMessageFilter(msg_type,status);
        BaseBean bean = new BaseBean();
        try {
            JSONObject jsonObject = new JSONObject(reply);
            // err_msg is filled only for a non-zero code, so a zero code leaves it as the bean was
            // constructed.
            bean.err_code = jsonObject.getInt("err_code");
            if (bean.err_code != 0) {
                if (jsonObject.has("err_msg")){
                    bean.err_msg = jsonObject.getString("err_msg");
                }else {
                    bean.err_msg = "err_code:" + bean.err_code;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
    /**
     * 获取消息盒子的消息
     *
     * @param type 消息类型
     */
    public void pushMessage(String type) {
        // The parsed reply is discarded, so callers get no sign of whether the status request
        // succeeded.
        parseJson(mRequestBuilder.setMessageStatus(type));
    }

}

/*
 * One message record, stored entirely as text, including action and share_config.
 */
package com.ixrevo.bean;

public class MsgBox {
    public String id,user_id,msg_type,title,content,to_image,to_url,created_at;
    public String action;
    public String share_config;
}

/*
 * Plain holder of one comment reply: sender and receiver ids, nicknames and avatars, the text,
 * time, viewer type and an int permission.
 */
package com.ixrevo.bean;

public class Reply {

    public String id;
    public String comment_id;
    public String to_avatar;
    public String from_avatar;
    public String to_nick_name;
    public String from_user_id;
    public String user_id;
    public String from_nick_name;
    public String share_id;
    public String comment;
    public String ctime;
    public String viewer_type;
    public int permission;
    public String to_user_id;

}

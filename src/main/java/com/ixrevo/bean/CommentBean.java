package com.ixrevo.bean;

public class CommentBean {

    public String avatar;//头像 string
    public int permission;//是否有权限 int
    public String ctime;//时间 string
    public String viewer_id;
    public String comment;//评论内容 string
    public String nickname;//用户昵称 string
    public String share_id;
    /**
     * like_cnt is a string, so parse it before counting or sorting numerically.
     */
    public String like_cnt;
    public String viewer_type;//用户类型 string
    public String comment_id;//评论编号 string
    public String user_id;
}

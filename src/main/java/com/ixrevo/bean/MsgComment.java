/*
 * Flat record of one comment message: who sent it to whom, the item it belongs to, the display
 * text and flags.
 */
package com.ixrevo.bean;

//被回复或个人评论
public class MsgComment {
    public String user_id,id,title,type,parent_id,book_id,item_id,item_type;//类型,id
    public String fromid,fromtype,toid,totype;//userid,usertype
    public String fromnickname,tonickname,msg;
    public String toavatar,fromavatar;
    public String thumnail;
    public String ctime,share_id,book_article_type;
    public String content;//我自己评论的/被回复的内容
    /**
     * Defaults to false until set, as does isDeleted.
     */
    public boolean isHasContent;//我自己评论或被回复的内容是否有内容
    public long space_id;//相册id
    public int editor_type;//编辑器类型
    public boolean isDeleted;//我自己评论是否被删除
}

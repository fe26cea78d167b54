package com.ixrevo.bean;

/**
 * One like on an item; counts and times stay strings as received.
 */
public class MsgLike {
    public String item_id; //点赞项id
    public String user_id; //点赞人ID
    /**
     * @值书籍的选集 book_anthology，电子书book_paper，线装书book_paper，平装书book_paper
     * @值:文章 article
     */
    public String item_type; //点赞项类型
    public long space_id; ///书籍空间ID，当点赞项类型为书籍项时有该值 非必现
    public String book_id; //书籍ID，点赞项类型为书籍时有该值
    /**
     * @值：封面 front_cover，正文 content，返回cover时，该值为空
     */
    public String book_article_type;
    public int editor_type;//1：富文本，2：pad
    /**
     * Kept as a string, so parse it before doing any arithmetic.
     */
    public String like_cnt; //点赞数量
    public String time; //点赞时间
    public String title; //内容标题
    /**
     * 点赞项内容
     * html类型时，为html的字符串内容;非html类型时，为内容id
     */
    public String content;
    public String thumnail;//缩略图
    /**
     * Both flags default to false when not set.
     */
    public boolean isHasContent;
    public boolean isDeleted;

}

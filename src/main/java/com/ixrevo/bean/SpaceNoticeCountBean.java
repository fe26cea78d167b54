package com.ixrevo.bean;

/**
 * 微圈消息提示bean
 */

public class SpaceNoticeCountBean extends BaseBean {

    /*0 或 1 控制微圈消息提示和桌面角标提示 :[0:不提示,1:提示]*/
    public int show;
    /*微圈通知语 有无新文章 :[空:无新文章,<内容>:通知语句]*/
    public String content;
    /*微圈消息提示跳转地址  :无效*/
    public String to_url;
}

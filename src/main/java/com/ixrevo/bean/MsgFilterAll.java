/*
 * Adds to BaseBean a list that starts empty rather than null.
 */
package com.ixrevo.bean;

import java.util.ArrayList;

//评论消息列表数据
public class MsgFilterAll extends BaseBean {
    public ArrayList<MsgFilterBean> all = new ArrayList<>();
}

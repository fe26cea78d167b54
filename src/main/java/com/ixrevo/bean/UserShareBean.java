/*
 * Extends BaseBean with a list of UserShareItem entries and a start_key string. Both are null
 * until their setters run, and the getter returns the stored list itself.
 */
package com.ixrevo.bean;

import java.util.List;

public class UserShareBean extends BaseBean{

    private String start_key;
    private List<UserShareItem> list;


    public List<UserShareItem> getList() {
        return list;
    }



    public void setList(List<UserShareItem> list) {
        this.list = list;
    }

    public String getStart_key() {
        return start_key;
    }

    public void setStart_key(String start_key) {
        this.start_key = start_key;
    }



}

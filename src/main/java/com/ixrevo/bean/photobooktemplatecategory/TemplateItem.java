/*
 * Extends BaseBean with one template's image, icon strings, name, type, an is_vip int and an
 * ArrayList of TemplatgeInfoBean entries in info. Every field is private with a plain getter and
 * setter. The strings and the list start null, and is_vip starts at 0.
 */
package com.ixrevo.bean.photobooktemplatecategory;

import com.ixrevo.bean.BaseBean;

import java.util.ArrayList;

public class TemplateItem  extends BaseBean{
    private String image;
    private ArrayList<TemplatgeInfoBean> info;
    /**
     * Stored as an int, not a boolean; the code here gives no meaning to particular values, so any
     * int passes through unchanged.
     */
    private int is_vip;
    private String level_icon;
    private String name;
    private String name_icon;
    private String type;

    public String getImage() {
        return this.image;
    }

    public ArrayList<TemplatgeInfoBean> getInfo() {
        return this.info;
    }

    public int getIs_vip() {
        return this.is_vip;
    }

    public String getLevel_icon() {
        return this.level_icon;
    }

    public String getName() {
        return this.name;
    }

    public String getName_icon() {
        return this.name_icon;
    }

    public String getType() {
        return this.type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInfo(ArrayList<TemplatgeInfoBean> info) {
        this.info = info;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_icon(String name_icon) {
        this.name_icon = name_icon;
    }

    public void setType(String type) {
        this.type = type;
    }
}

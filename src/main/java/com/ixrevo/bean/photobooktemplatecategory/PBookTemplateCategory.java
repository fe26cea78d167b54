/*
 * Extends BaseBean with an ArrayList of TemplateCategoryItem entries and a mobile_image string.
 * The list is stored and returned by reference, and both fields are null until set.
 */
package com.ixrevo.bean.photobooktemplatecategory;

import com.ixrevo.bean.BaseBean;

import java.util.ArrayList;

public class PBookTemplateCategory  extends BaseBean{

    private ArrayList<TemplateCategoryItem> list;
    private String mobile_image;

    public ArrayList<TemplateCategoryItem> getList() {
        return this.list;
    }

    public String getMobile_image() {
        return this.mobile_image;
    }

    public void setList(ArrayList<TemplateCategoryItem> list) {
        this.list = list;
    }

    public void setMobile_image(String mobile_image) {
        this.mobile_image = mobile_image;
    }
}

/*
 * Named group of content template items with an int select value. Fields are public and also have
 * accessors, so either path reads and writes the same data.
 */
package com.ixrevo.bean;

import com.ixrevo.bean.photobookcontenttemplate.PContentTemplateItem;

import java.util.List;

public class PhotoTemplateArrayBean {

    public String name;
    public int select;
    public List<PContentTemplateItem> list;

    public List<PContentTemplateItem> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public int getSelect() {
        return select;
    }

    public void setList(List<PContentTemplateItem> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}

/*
 * Groups a title, a list of ComposeTypeItemBean options and two ints, choose and type, where type
 * starts at 0.
 */
package com.ixrevo.bean.productcategory;

import java.util.List;

public class ComposeTypeBean {
    /**
     * -1 is not a valid list index, so a freshly built bean points at no entry in list. setChoose
     * stores any value without checking it against the list size.
     */
    private int choose=-1;
    private List<ComposeTypeItemBean> list;
    private String title;
    private int type =0 ;


    public int getChoose() {
        return choose;
    }

    public List<ComposeTypeItemBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public void setList(List<ComposeTypeItemBean> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Extends BaseBean with a list of PhotoTemplateArrayBean entries. The getter returns the stored
 * list itself, so edits made through it change this bean.
 */
package com.ixrevo.bean.photobookcontenttemplate;

import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.PhotoTemplateArrayBean;

import java.util.List;

public class PBookContentTemplate extends BaseBean {
    private List<PhotoTemplateArrayBean> list;

    public List<PhotoTemplateArrayBean> getList() {
        return list;
    }

    public void setList(List<PhotoTemplateArrayBean> list) {
        this.list = list;
    }
}

/*
 * Extends BaseBean with a list of DraftCategoryItemBean entries, null until setCategory runs; the
 * getter returns the stored list.
 */
package com.ixrevo.bean;

import java.util.List;

public class WorkDraftCategoryBean extends BaseBean {

    private List<DraftCategoryItemBean> category;

    public List<DraftCategoryItemBean> getCategory() {
        return category;
    }

    public void setCategory(List<DraftCategoryItemBean> category) {
        this.category = category;
    }
}

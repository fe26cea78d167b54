package com.ixrevo.bean.photobooktemplatecategory;

import java.util.ArrayList;

/**
 * One template category tab (Gson, key "name"); selected is the screen's own state.
 */
public class TemplateCategoryItem {

    public String name;
    /** The templates of this category (key "list"). */
    public ArrayList<TemplateItem> list;
    public transient boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

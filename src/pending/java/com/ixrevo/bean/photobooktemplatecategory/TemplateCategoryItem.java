package com.ixrevo.bean.photobooktemplatecategory;

/**
 * One template category tab (Gson, key "name"); selected is the screen's own state.
 */
public class TemplateCategoryItem {

    public String name;
    public transient boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

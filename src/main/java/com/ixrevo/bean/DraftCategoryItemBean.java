package com.ixrevo.bean;

import java.util.List;

/**
 * One category tab of the drafts screen (Gson): its name, type and the content theme types it holds.
 * isSelected is the screen's own state.
 */
public class DraftCategoryItemBean {

    public String name;
    public int type;
    public List<Integer> content_theme;
    public transient boolean isSelected;
}

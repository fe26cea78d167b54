/*
 * Describes one template entry: an image, two icon strings, a name and parent name, and a
 * PhotoTemplateBean held in info. info, name and parent_name are public and also have accessors,
 * so callers may read or write them either way with the same effect. The other three fields are
 * private.
 */
package com.ixrevo.bean.photobookcontenttemplate;

import com.ixrevo.bean.PhotoTemplateBean;

public class PContentTemplateItem {

    private String image;
    /**
     * Public and also reached through getInfo and setInfo; both paths touch the same field.
     */
    public PhotoTemplateBean info;
    private String level_icon;
    public String name;
    private String name_icon;
    public String parent_name;

    public String getImage() {
        return this.image;
    }

    public PhotoTemplateBean getInfo() {
        return this.info;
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

    public String getParent_name() {
        return this.parent_name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInfo(PhotoTemplateBean info) {
        this.info = info;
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

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }
}

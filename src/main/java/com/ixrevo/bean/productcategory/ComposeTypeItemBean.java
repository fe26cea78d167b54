/*
 * Describes one option: name, desc, icon and image strings, a max_image_count int, and an AttrBean
 * holding compose_id and single_page. All fields are private with plain accessors. The strings and
 * attr start null, and max_image_count starts at 0.
 */
package com.ixrevo.bean.productcategory;

public class ComposeTypeItemBean{
    /**
     * Null until set, so a caller reading getAttr().getCompose_id() needs a null check first.
     */
    private AttrBean attr;
    private String desc;
    private String icon;
    private String image;
    private int max_image_count;
    private String name;

    public AttrBean getAttr() {
        return this.attr;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getImage() {
        return this.image;
    }

    public int getMax_image_count() {
        return this.max_image_count;
    }

    public String getName() {
        return this.name;
    }

    public void setAttr(AttrBean attr) {
        this.attr = attr;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMax_image_count(int max_image_count) {
        this.max_image_count = max_image_count;
    }

    public void setName(String name) {
        this.name = name;
    }
}

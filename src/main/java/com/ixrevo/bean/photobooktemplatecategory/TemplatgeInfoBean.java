/*
 * Extends BaseBean with an image, a parent_name, and two int fields, template_id and type. Each
 * int reads 0 until set, which callers cannot tell apart from a real zero.
 */
package com.ixrevo.bean.photobooktemplatecategory;

import com.ixrevo.bean.BaseBean;

public class TemplatgeInfoBean  extends BaseBean{
    private String image;
    private String parent_name;
    private int template_id;
    /**
     * Numeric here, while TemplateItem keeps its type as a String.
     */
    private int type;

    public String getImage() {
        return this.image;
    }

    public String getParent_name() {
        return this.parent_name;
    }

    public int getTemplate_id() {
        return this.template_id;
    }

    public int getType() {
        return this.type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}

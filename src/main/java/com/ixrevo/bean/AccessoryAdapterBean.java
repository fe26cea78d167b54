/*
 * Serializable grid item for an accessory, holding its id, size, line_number, thumbnail and free
 * flag, plus UI-only flags for an add-icon slot, a checked state, deletability and a class index.
 * Each field has a plain getter and setter. height, width, ifEdit, line_number and classIndex are
 * also public, so callers can write them directly as well.
 */
package com.ixrevo.bean;

import java.io.Serializable;

public class AccessoryAdapterBean implements Serializable {
    private String defaultX;
    public int height;
    private int id;
    public int ifEdit;//筛选的页面：可编辑的状态下，其他的配饰，小尺寸的配饰
    private String is_free;
    /**
     * Defaults to false, so an ordinary accessory is not treated as the add-icon slot until
     * setAddIcon(true) is called.
     */
    private boolean isAddIcon = false;
    /**
     * Starts false and only setChecked changes it, so a newly constructed item is unselected.
     */
    private boolean isChecked = false;
    public int line_number;
    private String thumbnail;
    public int width;
    private boolean if_del;//是否可以删除
    /**
     * Starts at 0 and has no setter, so callers assign the public field directly.
     */
    public int classIndex=0;//设置索引
    public String getDefaultX() {
        return defaultX;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }
    public int getIfEdit() {
        return ifEdit;
    }
    public String getIs_free() {
        return is_free;
    }

    public int getLine_number() {
        return line_number;
    }
    public String getThumbnail() {
        return thumbnail;
    }
    public int getWidth() {
        return width;
    }

    public boolean isAddIcon() {
        return isAddIcon;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isIf_del() {
        return if_del;
    }

    public void setAddIcon(boolean addIcon) {
        isAddIcon = addIcon;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }
    public void setIfEdit(int ifEdit) {
        this.ifEdit = ifEdit;
    }

    public void setIf_del(boolean if_del) {
        this.if_del = if_del;
    }
    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }
    public void setLine_number(int line_number) {
        this.line_number = line_number;
    }
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    public void setWidth(int width) {
        this.width = width;
    }
}

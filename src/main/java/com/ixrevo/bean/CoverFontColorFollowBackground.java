/*
 * Associates a block_type and sub_block_type pair with a color string.
 */
package com.ixrevo.bean;

/**
 * 用于 封面选择页面， 编辑页面 设置文字颜色的 对应关系，同时将当前选择的背景颜色设置
 */
public class CoverFontColorFollowBackground {
    /**
     * Fields are package-private, so same-package code may set them without going through the
     * setters.
     */
    int block_type;
    int sub_block_type;
    String color;

    public int getBlock_type() {
        return block_type;
    }

    public void setBlock_type(int block_type) {
        this.block_type = block_type;
    }

    public int getSub_block_type() {
        return sub_block_type;
    }

    public void setSub_block_type(int sub_block_type) {
        this.sub_block_type = sub_block_type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

/*
 * Plain float holder for a box's size, rotation, top and left.
 */
package com.ixrevo.bean;

/**
 * 类描述:多选对齐的操作Bean
 */

public class MultiAlignOperateBean {

    public float width;
    public float height;
    public float rotate;
    public float top;
    public float left;
}

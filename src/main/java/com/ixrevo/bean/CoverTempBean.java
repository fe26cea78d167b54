/*
 * Public name plus title_image and title_image_selected strings, without methods.
 */
package com.ixrevo.bean;

public class CoverTempBean {

    public String title_image;
    public String title_image_selected;
    public String name;
}

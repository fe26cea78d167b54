/*
 * Two background settings, edit and view, each with size, image URL and top and left padding; the
 * nested classes are static, so they need no PhotoFrame instance.
 */
package com.ixrevo.bean;

/**
 * 类描述:编辑页与预览页背景参数
 */

public class PhotoFrame {
    public EditBean edit;
    public ViewBean view;

    public static class ViewBean {

        public int height;
        public String url;
        public int width;
        public int padding_top;
        public int padding_left;
    }

    public static class EditBean {

        public int height;
        public String url;
        public int width;
        public int padding_top;
        public int padding_left;
    }


}

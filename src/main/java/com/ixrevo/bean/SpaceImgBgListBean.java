/*
 * Response bean extending BaseBean that holds a list of images. Each ListBean pairs server fields
 * with two local UI flags that start false.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 圈子大图/背景图bean
 */

public class SpaceImgBgListBean extends BaseBean  {
    
    public List<ListBean> list;

    public static class ListBean {
        public int id;
        public String url;
        public int can_delete;
        public int is_bg;

        public boolean isShowChoose = false;//是否展示选择框
        public boolean isSelect = false;//是否选中状态
    }
}

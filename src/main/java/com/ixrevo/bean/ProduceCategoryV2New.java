/*
 * Response data for a category listing. It extends BaseBean with several string fields and three
 * lists of nested static holder types: banners, categories and a category index. Each index entry
 * carries its own list of integer category ids and a mutable selected flag.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 制作类目接口
 */
public class ProduceCategoryV2New extends BaseBean {

    public String my_book;
    public String background_image;
    public String activity_image;
    public String new_user_read;
    public List<ProduceCategoryV2New.BannersBean> banners;
    public List<ProduceCategoryV2New.CategoriesBean> categories;
    public List<ProduceCategoryV2New.CategoriyIndexBean> categoriy_index;

    public static class BannersBean {
        public String image;
        public String action;
        public String start_time;
    }

    public static class CategoriesBean {
        public int category_id;
        public String name;
        /**
         * The price stays a string and its suffix sits in a separate field, so no numeric parsing
         * happens here.
         */
        public String start_price;
        public String start_price_suffix;
        public String tag;
        public String image;
        public String intro;
        public int image_size_width;
        public int image_size_height;
        public int express_free;
    }

    public static class CategoriyIndexBean {
        public String image;
        public String icon;
        public String name;
        public String is_new;
        /**
         * Nothing in this class assigns it; it is a plain public flag that defaults to false.
         */
        public boolean selected;
        public List<Integer> category_ids;
    }
}

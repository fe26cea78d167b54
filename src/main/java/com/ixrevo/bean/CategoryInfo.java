/*
 * Holds category details: descriptive text, making process text and title, content type codes, a
 * year range with a default, product options with minimum width and height, and banners. These sit
 * on top of BaseBean's error fields. The @Expose marks only matter when Gson is built to exclude
 * fields without them; in that case banners, which lacks @Expose, is neither read nor written.
 */
package com.ixrevo.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryInfo extends BaseBean {
    @Expose
    private String detail;
    @Expose
    private String make_process;
    @Expose
    private String make_process_title;
    @Expose
    private String content_type;
    @Expose
    private String content_type_child;
    @Expose
    private YearBean year;
    @Expose
    private ArrayList<ProductOption> product;
    private ArrayList<Banner> banners;

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMake_process() {
        return make_process;
    }

    public void setMake_process(String make_process) {
        this.make_process = make_process;
    }

    public String getMake_process_title() {
        return make_process_title;
    }

    public void setMake_process_title(String make_process_title) {
        this.make_process_title = make_process_title;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent_type_child() {
        return content_type_child;
    }

    public void setContent_type_child(String content_type_child) {
        this.content_type_child = content_type_child;
    }

    public YearBean getYear() {
        return year;
    }

    public void setYear(YearBean year) {
        this.year = year;
    }

    public ArrayList<ProductOption> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<ProductOption> product) {
        this.product = product;
    }

    /**
     * Year bounds and a default year as three ints, left at 0 when not set; no ordering among min,
     * default and max is enforced here.
     */
    public static class YearBean {
        @Expose
        @SerializedName("default")
        private int defaultYear;
        @Expose
        private int max;
        @Expose
        private int min;

        public int getDefaultYear() {
            return defaultYear;
        }

        public void setDefaultYear(int defaultYear) {
            this.defaultYear = defaultYear;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }
    }

    /**
     * One selectable product: its id, an image reference, and minimum width and height as ints,
     * each 0 if not set.
     */
    public static class ProductOption {
        @Expose
        private int product_id;
        @Expose
        private String image;
        @Expose
        private int min_width;
        @Expose
        private int min_height;
        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getMin_width() {
            return min_width;
        }

        public void setMin_width(int min_width) {
            this.min_width = min_width;
        }

        public int getMin_height() {
            return min_height;
        }

        public void setMin_height(int min_height) {
            this.min_height = min_height;
        }

    }
}

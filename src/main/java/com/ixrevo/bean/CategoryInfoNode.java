/*
 * Models a selectable option tree: each CategoryInfoNode names a category, carries a remark and a
 * choose index, and lists ItemBean entries in data. Every ItemBean can point to its own
 * CategoryInfoNode, so a choice can open a further level, with depth bounded only by how the
 * objects were built. Items store all their values, including years, sizes and prices, as strings.
 * No method walks or checks the tree; each accessor only reads or replaces one field.
 */
package com.ixrevo.bean;

import java.util.List;

public class CategoryInfoNode {

    private String category_name;
    private String remark;
    /**
     * Starts at -1 instead of 0, which keeps an untouched node distinct from one where
     * setChoose(0) was called; it is not checked against the size of data.
     */
    private int choose = -1;
    /**
     * Package-private, so code in com.ixrevo.bean can reach it without the accessors; getData
     * returns this very list.
     */
    List<ItemBean> data;

    public String getCategory_name() {
        return category_name;
    }

    public int getChoose() {
        return choose;
    }

    public List<ItemBean> getData() {
        return data;
    }

    public String getRemark() {
        return remark;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public void setData(List<ItemBean> data) {
        this.data = data;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * One option of a node, covering a display name and value, date defaults and bounds, images,
     * description, price and minimum size.
     */
    public static class ItemBean {

        private String name;
        private String value;
        /**
         * Year, month, width and height values are all Strings, so comparing min_year with
         * max_year, for example, needs Integer.parseInt or similar first, which throws
         * NumberFormatException on non-numeric text.
         */
        private String default_year;
        private String default_month;
        private String min_year;
        private String max_year;
        private String image;
        private String description;
        private String product_image;
        private String start_price;
        private String min_width;
        private String min_height;
        private String field;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        /**
         * Child node opened by this item; null on a leaf until setCategoryInfoNode links the next
         * level.
         */
        private CategoryInfoNode categoryInfoNode;

        public CategoryInfoNode getCategoryInfoNode() {
            return categoryInfoNode;
        }

        public String getDefault_month() {
            return default_month;
        }

        public String getDefault_year() {
            return default_year;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getMax_year() {
            return max_year;
        }

        public String getMin_height() {
            return min_height;
        }

        public String getMin_width() {
            return min_width;
        }

        public String getMin_year() {
            return min_year;
        }

        public String getName() {
            return name;
        }

        public String getProduct_image() {
            return product_image;
        }

        public String getStart_price() {
            return start_price;
        }

        public String getValue() {
            return value;
        }

        public void setCategoryInfoNode(CategoryInfoNode categoryInfoNode) {
            this.categoryInfoNode = categoryInfoNode;
        }

        public void setDefault_month(String default_month) {
            this.default_month = default_month;
        }

        public void setDefault_year(String default_year) {
            this.default_year = default_year;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMax_year(String max_year) {
            this.max_year = max_year;
        }

        public void setMin_height(String min_height) {
            this.min_height = min_height;
        }

        public void setMin_width(String min_width) {
            this.min_width = min_width;
        }

        public void setMin_year(String min_year) {
            this.min_year = min_year;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProduct_image(String product_image) {
            this.product_image = product_image;
        }

        public void setStart_price(String start_price) {
            this.start_price = start_price;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

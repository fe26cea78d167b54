/*
 * Holds one product's id, description, image, starting price, a CategoryInfoNode and a LevelBean,
 * each private with plain accessors. The price is kept as a String, so any number formatting or
 * parsing happens outside this class. The node and level references are stored and returned as
 * given, and both start null.
 */
package com.ixrevo.bean.productcategory;

import com.ixrevo.bean.CategoryInfoNode;

public class ProductBean {
    private String description;
    private int product_id;
    private String product_image;
    private CategoryInfoNode categoryInfoNode;
    /**
     * LevelBean declares no members, so this field only carries whether a level object is present.
     */
    private LevelBean level;
    private String start_price;



    public LevelBean getLevel() {
        return level;
    }


    public void setLevel(LevelBean level) {
        this.level = level;
    }

    public CategoryInfoNode getCategoryInfoNode() {
        return categoryInfoNode;
    }

    public String getDescription() {
        return description;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getStart_price() {
        return start_price;
    }

    public void setCategoryInfoNode(CategoryInfoNode categoryInfoNode) {
        this.categoryInfoNode = categoryInfoNode;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }
}

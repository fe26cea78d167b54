/*
 * Holds a category's detail data as nested value objects: the outer class carries the name, text
 * fields, banners, a product and two option groups. Both compose_type and page_count use
 * ComposeTypeBean, which pairs a title, a type and a choose index with a list of
 * ComposeTypeItemBean entries, each of which may carry an AttrBean. ProductBean links to a
 * CategoryInfoNode, so product options continue in that node-and-item tree. Every method only
 * reads or replaces one field, so null, empty or out-of-range values pass through unchecked.
 */
package com.ixrevo.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfoBean extends BaseBean {

    private String name;
    /**
     * Null until setProduct is called; its categoryInfoNode is the entry point into the
     * CategoryInfoNode option tree.
     */
    private ProductBean product;
    private String content_type_child;
    private String detail;
    private String make_process_title;
    private String make_process;
    /**
     * Declared as ArrayList rather than List, so setBanners accepts only ArrayList instances;
     * getBanners hands back this same list object, so edits made through it change the bean.
     */
    private ArrayList<Banner> banners;



    /**
     * Shares its type with page_count, so each option group has its own title, type, choose index
     * and item list.
     */
    private ComposeTypeBean compose_type;
    private ComposeTypeBean page_count;
    private String content_type;


    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public ComposeTypeBean getCompose_type() {
        return compose_type;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getContent_type_child() {
        return content_type_child;
    }

    public String getDetail() {
        return detail;
    }

    public String getMake_process() {
        return make_process;
    }

    public String getMake_process_title() {
        return make_process_title;
    }

    public String getName() {
        return name;
    }

    public ComposeTypeBean getPage_count() {
        return page_count;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public void setCompose_type(ComposeTypeBean compose_type) {
        this.compose_type = compose_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setContent_type_child(String content_type_child) {
        this.content_type_child = content_type_child;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMake_process(String make_process) {
        this.make_process = make_process;
    }

    public void setMake_process_title(String make_process_title) {
        this.make_process_title = make_process_title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage_count(ComposeTypeBean page_count) {
        this.page_count = page_count;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    /**
     * Product summary nested in the category; product_id reads 0 and the other fields null until
     * their setters run.
     */
    public static class ProductBean {

        private String product_image;
        private int product_id;
        private String description;
        /**
         * Kept as a String, not a number, so any arithmetic on the price needs parsing first.
         */
        private String start_price;
        /**
         * Root of the CategoryInfoNode option tree for this product; null until
         * setCategoryInfoNode is called.
         */
        private CategoryInfoNode categoryInfoNode;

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

    public static class ComposeTypeBean {

        private String title;
        private int type = 0;

        /**
         * Starts at -1 rather than Java's default 0, so a fresh group can be told apart from one
         * where setChoose(0) was called; nothing here bounds it to the size of list.
         */
        private int choose = -1;
        /**
         * Null until setList; getList returns this same list, so callers that add or remove items
         * change the group itself.
         */
        private List<ComposeTypeItemBean> list;

        public int getChoose() {
            return choose;
        }

        public List<ComposeTypeItemBean> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setChoose(int choose) {
            this.choose = choose;
        }

        public void setList(List<ComposeTypeItemBean> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One selectable entry of a ComposeTypeBean list, with display strings, an image limit and
     * optional attributes.
     */
    public static class ComposeTypeItemBean {

        private String name;
        private String image;
        private String icon;
        /**
         * Public unlike its sibling fields, so it can be read or written directly as well as
         * through getDesc and setDesc.
         */
        public String desc;
        /**
         * Plain int with no range check; 0 until setMax_image_count assigns a value.
         */
        private int max_image_count;
        private AttrBean attr;

        public AttrBean getAttr() {
            return attr;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getImage() {
            return image;
        }

        public int getMax_image_count() {
            return max_image_count;
        }

        public String getName() {
            return name;
        }

        public void setAttr(AttrBean attr) {
            this.attr = attr;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMax_image_count(int max_image_count) {
            this.max_image_count = max_image_count;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Two int values attached to a ComposeTypeItemBean through attr; both read 0 until their
     * setters run.
     */
    public static class AttrBean {

        private int compose_id;
        private int single_page;

        public int getCompose_id() {
            return compose_id;
        }

        public int getSingle_page() {
            return single_page;
        }

        public void setCompose_id(int compose_id) {
            this.compose_id = compose_id;
        }

        public void setSingle_page(int single_page) {
            this.single_page = single_page;
        }
    }
}

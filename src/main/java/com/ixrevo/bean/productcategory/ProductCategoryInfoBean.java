/*
 * Extends BaseBean with a product category's details: name, version, content type strings,
 * banners, a banner video, a detail list, a ProductBean, a starting price, a make-process title
 * and an express_free int. Two fields share the ComposeTypeBean type, compose_type and page_count,
 * and each carries its own title, option list and chosen index. All fields are private with plain
 * getters and setters that store and return references unchanged, so lists passed in are not
 * copied.
 */
package com.ixrevo.bean.productcategory;

import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.ProduceCategoryV2New.BannersBean;

import java.util.ArrayList;

public class ProductCategoryInfoBean extends BaseBean{
    private BannerVideoBean banner_video;
    /**
     * Uses the BannersBean nested in ProduceCategoryV2New, so changes to that class change what
     * this list holds.
     */
    private ArrayList<BannersBean> banners;
    private ComposeTypeBean compose_type;
    private String content_type;
    private String content_type_child;
    private ArrayList<DetailBean> detail;
    /**
     * An int that reads 0 until set.
     */
    private int express_free;
    private String make_process_title;
    private String name;
    /**
     * A ComposeTypeBean like compose_type, not a number. Its choose field starts at -1 when the
     * bean is built with defaults.
     */
    private ComposeTypeBean page_count;
    private ProductBean product;
    /**
     * A String here, as in ProductBean. The two start_price values are separate fields, and
     * nothing in this class keeps them in step.
     */
    private String start_price;
    private String version;


    public BannerVideoBean getBanner_video() {
        return banner_video;
    }

    public ArrayList<BannersBean> getBanners() {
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

    public ArrayList<DetailBean> getDetail() {
        return detail;
    }

    public int getExpress_free() {
        return express_free;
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

    public String getStart_price() {
        return start_price;
    }

    public String getVersion() {
        return version;
    }

    public void setBanner_video(BannerVideoBean banner_video) {
        this.banner_video = banner_video;
    }

    public void setBanners(ArrayList<BannersBean> banners) {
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

    public void setDetail(ArrayList<DetailBean> detail) {
        this.detail = detail;
    }

    public void setExpress_free(int express_free) {
        this.express_free = express_free;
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

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

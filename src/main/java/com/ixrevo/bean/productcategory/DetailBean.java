package com.ixrevo.bean.productcategory;

import java.util.ArrayList;

/**
 * One block of a product's introduction (Gson): type "video", "image" or "multi_image", a title and
 * the addresses it shows.
 */
public class DetailBean {

    public String type;
    public String title = "";
    public ArrayList<String> urls = new ArrayList<>();
}

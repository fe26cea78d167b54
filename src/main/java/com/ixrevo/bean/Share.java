/*
 * Plain holder for a shared book item: ids, cover and pricing text, read counts, and a list of
 * per-channel ShareItem entries. All values are public strings, and the class has no logic.
 */
package com.ixrevo.bean;

import java.util.List;

public class Share {
    public String type;
    public String item_id;
    public String thumbnail;
    public String page_count;
    public String content_theme_type;
    public String title;
    public String cover;
    public String book_id;
    public String ebook_download;
    public String edited;
    public String price;
    public String ebook_price;
    public String need_convert;
    public String book_article_type;
    public String book_tips;
    public String ebook_tips;
    public List<ShareItem> shareItems;
    public String total_read_cnt;
    public String user_id;
    public String author;
}

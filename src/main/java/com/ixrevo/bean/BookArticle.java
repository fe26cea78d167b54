/*
 * Carries one book article's data in public String fields plus a list of image URLs, with no logic
 * of its own. Counts such as like_cnt and comment_cnt are kept as strings. It is Serializable, so
 * img_urls needs a serializable list.
 */
package com.ixrevo.bean;

import java.io.Serializable;
import java.util.List;

public class BookArticle implements Serializable{
	public String author_name;
	public String author_avatar;
	public String book_article_id;
	public String date;
	public String mabstract;
	public String material_id;
	public String title;
	public String type;
	public String user_id;
	public String type_desc;

	public String update_check;
	public String shareable;
	public String item_type;
	public String item_id;


	public String like_cnt;
	public String comment_cnt;
	public String content;
	public String content_review;
	public List<String> img_urls;

	public String review_type;
	public String review_status;
}

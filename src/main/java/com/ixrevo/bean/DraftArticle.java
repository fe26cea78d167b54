/*
 * Public draft fields: id, title, content, abstract, image URL list, date and update_check.
 */
package com.ixrevo.bean;

import java.util.List;

public class DraftArticle {

  public String draft_id;
  public String title;
  public String content;
  public String abstractText;
  public List<String> img_urls;
  public String date;
  public String update_check;
}

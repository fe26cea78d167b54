/*
 * Describes one page of a book for storage and transfer: extending LitePal's DataSupport lets
 * instances be saved as rows of a local database table, and implementing Serializable lets them be
 * passed as serialized objects. Fields hold page numbering, element counts, drawing data, layout,
 * background settings, edit state and the page's identifiers and content strings. Apart from
 * getKey, every method only reads or writes one field.
 */
package com.ixrevo.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class ContentPage extends DataSupport implements Serializable {

  // 当前页码
  public long page;

  /**
   * Four per-page int counters; no method here updates them, so they hold whatever was last
   * assigned.
   */
  public int audios;
  public int images;
  public int videos;
  public int unsharp;

  // 页面内容绘制的 元素
  public String allElements;

  // 布局信息
  public SizeInfo sizeInfo;

  /**
   * Java serialization writes sizeInfo and photoFrame too, so their classes must implement
   * Serializable or serializing a page with either one set throws NotSerializableException.
   */
  public PhotoFrame photoFrame;

  public int isResource;

  /**背景是否可编辑*/
  public int background_editable;

  /**模板背景色*/
  public String background_color ;

  public String pageJson;

  // 编辑标记
  public boolean isEdited;

  // 总页码
  public int page_total;

  public int page_start;

  /** Page type (Constants.TypeCodes: 0 ordinary page, 5 cover, 6 back cover...). */
  public int page_type;

  public long sequence;
  public int template_id;

  public String book_id;

  // 页面编辑时间戳
  public long page_mtime;

  // 当前页的唯一标识页的id
  public String page_id;

  // 页的内容
  public String page_content;

  // 原始内容
  public String raw_content;

  // 原始图片
  public String img;

  public String page_header;

  public String content_id;

  /**
   * Joins page_id and sequence by string concatenation, e.g. page_id "p7" and sequence 3 give
   * "p73"; a null page_id yields "null3".
   */
  public String getKey() { return page_id + sequence;}

  public String getPage_id() { return page_id; }

  public void setPage_id(String page_id) { this.page_id = page_id; }

  public String getPage_content() { return page_content; }

  public void setPage_content(String page_content) { this.page_content = page_content; }

  public String getRaw_content() { return raw_content; }

  public void setRaw_content(String raw_content) { this.raw_content = raw_content; }

  public int getPage_total() { return page_total; }

  public void setPage_total(int page_total) { this.page_total = page_total; }

  public String getAllElements() {
    return allElements;
  }

  public void setAllElements(String allElements) {
    this.allElements = allElements;
  }

  public SizeInfo getSizeInfo() {
    return sizeInfo;
  }

  public void setSizeInfo(SizeInfo sizeInfo) {
    this.sizeInfo = sizeInfo;
  }

  public int getTemplate_id() { return template_id; }

  public void setTemplate_id(int template_id) { this.template_id = template_id; }

  public long getPage() {
    return page;
  }

  public void setPage(long page) { this.page = page; }

  public String getBook_id() { return book_id; }

  public void setBook_id(String book_id) { this.book_id = book_id; }

  public long getSequence() { return sequence; }

  public void setSequence(long sequence) { this.sequence = sequence;}

  /**
   * The field is public, so writes can bypass setEdited; both paths change the same flag.
   */
  public boolean isEdited() { return isEdited; }

  public void setEdited(boolean edited) {
    isEdited = edited;
  }

  public int getIsResource() {
    return isResource;
  }

  public void setIsResource(int isResource) {
    this.isResource = isResource;
  }

  public int getBackground_editable() {
    return background_editable;
  }

  public void setBackground_editable(int background_editable) {
    this.background_editable = background_editable;
  }

  public String getBackground_color() {
    return background_color;
  }

  public void setBackground_color(String background_color) {
    this.background_color = background_color;
  }

  public String getPage_header() {
    return page_header;
  }

  public void setPage_header(String page_header) { this.page_header = page_header; }

  public long getPage_mtime() {
    return page_mtime;
  }

  public void setPage_mtime(long page_mtime) {
    this.page_mtime = page_mtime;
  }

  public int getPage_start() {
    return page_start;
  }

  public void setPage_start(int page_start) {
    this.page_start = page_start;
  }

}

/*
 * LitePal table row that caches one book locally under book_id. catalog (JSON, per its comment),
 * elements, page and page_content are all stored as strings.
 */
package com.ixrevo.bean;

import org.litepal.crud.DataSupport;

// 用数据库保存本地
public class Book extends DataSupport {
    /**
     * The public fields and the setters write the same columns; LitePal stores them when the
     * save() inherited from DataSupport is called.
     */
    public String book_id;
    public String catalog;//json格式
    public String elements;
    public String page;
    public String page_content;

    public String getBook_id() {
        return book_id;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getElements() {
        return elements;
    }

    public String getPage() {
        return page;
    }

    public String getPage_content() {
        return page_content;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setElements(String elements) {
        this.elements = elements;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_content(String page_content) {
        this.page_content = page_content;
    }
}

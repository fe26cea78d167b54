/*
 * Serializable locator for content in a catalog: content ids and type, group, index, page number
 * and a long page_id.
 */
package com.ixrevo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 数据修改通知其他
 */
public class ArticleCatalog implements Serializable {
    public String catalog;
    public String content_id;
    public List<String> content_ids;
    public int content_type;
    public int group;
    public int index;
    public int page;
    public long page_id;
}

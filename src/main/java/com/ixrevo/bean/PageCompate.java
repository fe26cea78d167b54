/*
 * Cover template record, storable through LitePal because it extends DataSupport. It carries the
 * template HTML, replacement parameters grouped under string keys, page size, block list and
 * thumbnail.
 */
package com.ixrevo.bean;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 类描述: 绘制 封面 封底的compate 模板
 */

public class PageCompate extends DataSupport {
    public String size_id; //刊的size_id
    public String template_id;
    public String html;
    public Map<String, List<ReplaceParam>> replaceParams;
    public SizeInfo sizeInfo;
    public String block_list;
    public int img_count;
    public String thumb;

}

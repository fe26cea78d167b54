/*
 * Adds to BaseBean the saved content ids, the book and page ids, a theme type and the minimum page
 * count.
 */
package com.ixrevo.bean;

import java.util.List;

//保存制作结果bean
public class MakeCreateBookBean extends BaseBean {

    public List<Integer> content_ids;
    public long book_id,page_id;

    public int content_theme_type;
    public int minPage;//最少页数
}

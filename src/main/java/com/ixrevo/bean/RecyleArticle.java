/*
 * Plain holder of one deleted article. Every scalar, including remain_days and remain_warning, is
 * a String, as in the sample above, so any numeric use needs parsing first.
 */
package com.ixrevo.bean;

import java.util.List;

public class RecyleArticle {


    /**
     * id : 58078306dc24fe1e6c411507004933
     * title : 标题1507009623146
     * images : []
     * ctime : 2017-10-03 14:33:52
     * mtime : 2017-10-03 14:33:52
     * remain_days : 29
     * remain_desc : 30天后彻底删除
     * remain_warning : 0
     */

    public String id;
    public String title;
    public String abstractText;
    public String ctime;
    public String mtime;
    public String remain_days;
    public String remain_desc;
    public String remain_warning;
    public List<String> images;
    public String book_id;
    public String deleted_at;
}

/*
 * Carries the selected size id plus the available size options, each with an id, a description and
 * a thumbnail.
 */
package com.ixrevo.bean;

import java.util.List;

public class FontSizeBean {
    public String current_id;
    public List<FontBnea> size_list;
    public static class FontBnea{
        public String id;
        public String desc;
        public String thumb;
    }
}

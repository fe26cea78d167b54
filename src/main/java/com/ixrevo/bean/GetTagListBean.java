/*
 * Adds a tag list to BaseBean; each tag has a name and an int can_delete flag.
 */
package com.ixrevo.bean;

import java.util.List;

//标签列表
public class GetTagListBean extends BaseBean {
    public List<Tags> tags;
    public static class Tags{
        public String name;
        public int can_delete;
    }
}

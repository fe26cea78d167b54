/*
 * Adds to BaseBean a remark and a list of entries, each with title, image, size and info text.
 */
package com.ixrevo.bean;

import java.util.List;

//保存制作规格
public class MakeBookParamBean extends BaseBean {
    public String remark;
    public List<ListBean> list;

    public static class ListBean{
        public String title,image;
        public String size,info;
    }
}

/*
 * Adds to BaseBean a public list of size entries, each a name and an Integer value.
 */
package com.ixrevo.bean;

import java.util.List;

public class TShirtSizeBean extends BaseBean {

    public List<SizeListBean> size_list;

    public static class SizeListBean{
        public String name;
        public Integer value;
    }

}

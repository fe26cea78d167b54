package com.ixrevo.bean;

import java.io.Serializable;

public class BookSize implements Serializable {
    public String desc;//描述”95%年轻一代父母选择",
    /**
     * width and height are Strings here, though width is documented as a number.
     */
    public String height;//高度,
    public String size_id;//size_id	number	尺寸 id,
    public String thumb;//缩略图的链接地址	string
    public String width;//宽度	number
}

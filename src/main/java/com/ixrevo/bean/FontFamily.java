package com.ixrevo.bean;

import org.litepal.crud.DataSupport;

/**
 * A font the editor offers, as the font list request gives it (AppRepository fills it by key), kept by
 * LitePal in the server's order (index). file_size is the byte size a complete download reaches.
 */
public class FontFamily extends DataSupport {

    public int index;
    public String file_link;
    public String file_name;
    public String file_type;
    public long file_size;
    public String font_name;
    public String font_group;
    public String font_image;
    public String font_image_orange;
    public String font_image_new;
    /** True for a font only members may use. */
    public boolean isHuiyuan;
}

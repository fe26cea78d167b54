/*
 * Describes a local layout: thumbnail, style id, original and wanted sizes, image positions and a
 * resource id.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 本地布局
 */

public class LocalStyle {
    public String thumb_url,style_id;
    public int width,height;//原图宽高
    public int desWidth,desHeight;//需要的宽高
    public List<LocalStyleImg> image_pos;
    public int res;//资源id
}

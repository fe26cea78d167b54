/*
 * Holds one sub-image's url and id, inner bounds as text, integer boxes in the source, the
 * template and the crop, the bitmap size to create, a rotation and an int groupImage.
 */
package com.ixrevo.bean;

//本地style的子图
public class LocalStyleImg {
    public String url,image_id;
    public String innerTop,innerLeft,innerHeight,innerWidth;
    public int left,top,width,height;//原图中的位置
    public int desLeft,desTop,desWidth,desHeight;//模板中期望位置

    public int srcTop,srcLeft,srcWidth,srcHeight;//截图Top,left,width,height
    public int bitmapWidth,bitmapHeight;//创建bitmap参数width,height

    public float rotate;

    public int groupImage;
}

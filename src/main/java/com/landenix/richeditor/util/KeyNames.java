package com.landenix.richeditor.util;

/**
 *
 * js 代号
 *
 */
public class KeyNames {
    /*类型 image video audio*/
    public static String typeKey = "type";
    /*视频封面*/
    public static String srcKey = "src";

    /*视频地址*/
    public static String mediaUrlKey = "mediaUrl";



    /*编辑器模式 flag*/
    public static String flagKey = "flag";

    /*标题*/
    public static String titleKey = "title";

    /*滚动*/
    public static String scrollTopKey = "scrollTop";

    /*标题高度*/
    public static String titleHeightKey = "title_height";

    /*是否是编辑状态*/
    public static String isFocusEditorKey = "isFocusEditor";


}

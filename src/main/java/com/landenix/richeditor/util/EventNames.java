package com.landenix.richeditor.util;

/**
 * js 代号
 *
 */
public class EventNames {
    /**
     * 编辑器触碰事件。
     */
    public static String touchEditorEvent = "touchEditor";

    /**
     * 编辑器点击事件，主要点击图片，视频，音频
     */
    public static String clickMediaEvent = "clickMedia";

    /**
     * 当页面大小变化时的事件
     */
    public static String pageResizeEvent = "pageResize";

    /**
     * 图片，视频，音频总数
     */
    public static String imgAudioVideoCountEvent = "imgAudioVideoCount";

    /**
     * 过滤编辑器HTML标签
     */
    public static String filterAudioVideoEvent = "filterAudioVideo";

    /**
     * 回调标题事件
     */
    public static String callbackTitleEvent = "callbackTitle";

    /**
     * 滚动事件
     */
    public static String scrollCallbackEvent = "scrollCallback";

    /**
     * 是否在编辑状态
     */
    public static String focusIsEditorEvent = "focusIsEditor";

    /**
     * 添加到工具图书
     */
    public static String clickAddToBookEvent = "clickAddToBook";
}

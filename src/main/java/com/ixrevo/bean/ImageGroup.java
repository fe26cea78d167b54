/*
 * One mutable holder that mixes style fields (url, picture path, original size, ids and
 * sub-pictures) with a group list of Android Bundles.
 */
package com.ixrevo.bean;

import android.os.Bundle;

import java.util.List;

/**
 * 图片组 实体类
 */

public class ImageGroup {

    //style

    public String url;
    public String picPath;
    public int width,height;//原图宽高
    public String groupID;
    public String contentId;
    public String style_id;
    public String count;
    public List<LocalStyleImg> pics;
    public String image_key;

    //group
    public List<Bundle> bundleList;
}

/*
 * Per-channel share summary linking a channel to its ShareChanel records, with count and date
 * strings defaulting to "".
 */
package com.ixrevo.bean;

import java.util.List;

public class ShareItem {
    public String channel;
    public String read_cnt_per_channel;
    public List<ShareChanel> items_per_channel;
    public String commentCnt = "";
    public String zanCnt = "";
    public String last_share_date = "";
    public boolean isHasZan;//是否有赞
}

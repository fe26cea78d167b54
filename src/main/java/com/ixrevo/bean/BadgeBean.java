/*
 * Badge response on top of BaseBean. ac_data holds displayable badges with images, while data and
 * sub_statuses hold SubBadgeBean trees of type and status that recurse through their own
 * sub_statuses. The nested AcBadgeBean is a separate class from the top-level AcBadgeBean.
 */
package com.ixrevo.bean;

import java.util.List;

public class BadgeBean extends BaseBean {

    /**
     * ac_data	[object]	徽章状态
     * badge_type	string	徽章唯一标识
     * image	string	图片链接（png）
     * status	int	徽章状态 显示为1
     */
    public List<AcBadgeBean> ac_data;
    public String badge_type;
    public List<SubBadgeBean> data;
    public int status;
    public List<SubBadgeBean> sub_statuses;

    public static class SubBadgeBean {
        public String badge_type;
        public int status;
        public List<SubBadgeBean> sub_statuses;
    }

    public static class AcBadgeBean {
        public String badge_type;
        public String image;
        public int status;
        public List<AcBadgeBean> sub_statuses;
    }
}

/*
 * Holds one badge's display status, badge type and image, and nests child badges of the same class
 * in sub_statuses.
 */
package com.ixrevo.bean;

import java.util.List;

public class AcBadgeBean extends BaseBean {
    public int status;//徽章状态:不显示为0，显示（完成）为1，
    public String badge_type;
    public String image;
    public List<AcBadgeBean> sub_statuses;
}

/*
 * Response bean extending BaseBean that holds a list of article ids as Long values.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 获取圈子所有文章的ID
 */

public class SpaceAllIdsBean extends BaseBean {
    public List<Long> article_ids;
}

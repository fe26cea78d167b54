/*
 * Groups one level's action, description and number with its price options, one per month count.
 */
package com.ixrevo.bean;

import java.util.List;

public class LevelList {

    public String action,level_desc;
    public int level;
    public List<LevelPriceList> price_list;
}

/*
 * List item for a multi-type adapter. getItemType returns the type given at construction, and
 * getPicUris returns the image URI list, which is kept by reference rather than copied.
 */
package com.ixrevo.bean;

import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Multiple type model
 */
public class MultipleItem implements MultiItemEntity {
    /**
     * Intended type values; the constructor accepts any int without checking against them.
     */
    public final static int ACCESSORY_3_ITEM = 3;
    public final static int ACCESSORY_5_ITEM = 5;
    public final static int ACCESSORY_6_ITEM = 6;

    private int mItemType;
    private List<String> picUris;

    public MultipleItem(int itemType, List<String> picUris) {
        this.mItemType = itemType;
        this.picUris = picUris;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public List<String> getPicUris() {
        return picUris;
    }
}

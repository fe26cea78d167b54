package com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.entity;

/**
 * A list item that tells a multi-type adapter which kind of row it is.
 */
public interface MultiItemEntity {

    int getItemType();
}

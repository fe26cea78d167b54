package com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.provider;

import android.content.Context;

import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseViewHolder;

import java.util.List;

/**
 * Subclasses supply one row kind: its view type, layout and binding. mContext and mData are
 * public, never set here, and start null.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    public Context mContext;
    public List<T> mData;

    /**
     * item provider 类型
     * @return
     */
    public abstract int viewType();

    /**
     * item provider 布局
     * @return
     */
    public abstract int layout();

    /**
     * 绑定item内容
     * @param helper 默认view
     * @param data 实体
     * @param position
     */
    public abstract void convert(V helper, T data, int position);

    /**
     * 重写 点击事件
     * @param helper
     * @param data
     * @param position
     */
    public void onClick(V helper, T data, int position) {
    }

    /**
     * 重写 长按事件
     * @param helper
     * @param data
     * @param position
     */
    public boolean onLongClick(V helper, T data, int position) {
        // By default the long press is reported as not handled; override and return true to
        // consume it.
        return false;
    }


}

package com.landenix.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses only write getView. The list handed in is used
 * as it is (not copied).
 *
 * @param <T> item type
 */
public abstract class CustomizedBaseAdapter<T> extends BaseAdapter {

    /** Inflater of the adapter's context. */
    protected LayoutInflater inflater;
    /** The items shown; never null. */
    protected List<T> appAsks;

    public CustomizedBaseAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.appAsks = items != null ? items : new ArrayList<T>();
    }

    /** Shows the given items instead and refreshes the list. */
    public void updateData(List<T> items) {
        this.appAsks = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return appAsks.size();
    }

    @Override
    public T getItem(int position) {
        return appAsks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

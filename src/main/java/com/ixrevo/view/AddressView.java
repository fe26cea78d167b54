package com.ixrevo.view;

import android.content.Context;

import com.ixrevo.adapter.AddressListAdapter;

/**
 * The address list screen as its presenter sees it: the presenter hands it the filled adapter and
 * tells it when a load has ended.
 */
public interface AddressView {

    /**
     * The context the presenter builds its adapter and requests with.
     */
    Context initViews();

    void setAdapter(AddressListAdapter adapter);

    /**
     * Called when a load ends, whether it succeeded or not.
     */
    void stopRefreshing();
}

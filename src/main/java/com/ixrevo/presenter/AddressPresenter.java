/*
 * Keeps one list of shipping addresses that both a full reload and single edits change in place,
 * and shows it through one adapter built on first use. loadAddresses hands the work to LoadMgr,
 * which calls back loading for the request and parsing, then loadSuccess or loadFail.
 * updateAddress merges one entry without a request.
 */
package com.ixrevo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.adapter.AddressListAdapter;
import com.ixrevo.bean.AddressListBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.OrderModel;
import com.ixrevo.view.AddressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's shipping addresses (/user_addr/list) off the main thread and hands the screen
 * an adapter over them. The context passed in must be the AddressView.
 */
public class AddressPresenter implements LoadMgr.LoadListener {

    /**
     * Passed to LoadMgr and copied into bean.tag; this presenter starts only this one kind of
     * load.
     */
    private static final int TAG_LOAD = 1;

    private final AddressView view;
    /**
     * Cleared and refilled, never reassigned, because the adapter is given this list object once
     * in showAddresses.
     */
    private final List<AddressListBean.UserAddrsEntity> addresses = new ArrayList<>();
    private AddressListAdapter adapter;

    public AddressPresenter(Context context) {
        // Throws ClassCastException when the context does not implement AddressView.
        this.view = (AddressView) context;
    }

    /**
     * Reloads the whole list; the view gets setAdapter on success and stopRefreshing in any case.
     */
    public void loadAddresses() {
        LoadMgr.getInstance().load(this, TAG_LOAD);
    }

    /**
     * Puts a created or edited address into the shown list: an entry with the same id is
     * replaced, a new one goes first.
     */
    public void updateAddress(AddressListBean.UserAddrsEntity entity) {
        if (entity == null) {
            return;
        }
        // Entries with an empty id never match, so an entity without an id is always added. With
        // ids [3, 7], an update with id 7 replaces index 1, while id 9 is inserted at index 0.
        int index = -1;
        for (int i = 0; i < addresses.size(); i++) {
            String id = addresses.get(i).getId();
            if (!TextUtils.isEmpty(id) && id.equals(entity.getId())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            addresses.set(index, entity);
        } else {
            addresses.add(0, entity);
        }
        showAddresses();
    }

    /**
     * Only the first call builds the adapter and calls setAdapter; later calls just refresh it.
     */
    private void showAddresses() {
        if (adapter == null) {
            adapter = new AddressListAdapter(view.initViews(), addresses);
            view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<List<AddressListBean.UserAddrsEntity>> bean = new LoadBean<>();
        bean.tag = tag;
        // The answer of OrderModel.getShareUrl is parsed below as an AddressListBean.
        String json = new OrderModel(view.initViews()).getShareUrl();
        RequestStatus status = new RequestStatus();
        status.paraseJson(json);
        bean.isSucc = status.isSuccess;
        if (status.isSuccess) {
            try {
                AddressListBean list = new Gson().fromJson(json, AddressListBean.class);
                List<AddressListBean.UserAddrsEntity> addrs = new ArrayList<>();
                if (list != null && list.getUser_addrs() != null) {
                    addrs.addAll(list.getUser_addrs());
                }
                bean.t = addrs;
            } catch (Exception e) {
                e.printStackTrace();
                // A malformed body marks the load failed even though the server reported success.
                bean.isSucc = false;
            }
        }
        // Set only when the server sent a message; otherwise LoadBean's own default stays.
        if (!bean.isSucc && !TextUtils.isEmpty(status.err_msg)) {
            bean.defaultErrorMsg = status.err_msg;
        }
        return bean;
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadSuccess(LoadBean bean) {
        // Replaces the whole list, dropping any entries added through updateAddress since the last
        // load.
        addresses.clear();
        if (bean.t != null) {
            addresses.addAll((List<AddressListBean.UserAddrsEntity>) bean.t);
        }
        showAddresses();
        view.stopRefreshing();
    }

    @Override
    public void loadFail(LoadBean bean) {
        // The list already shown is kept unchanged.
        view.stopRefreshing();
    }
}

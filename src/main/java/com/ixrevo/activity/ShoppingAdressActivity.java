/*
 * Shows the user's shipping addresses in a pull-to-refresh list and, in selection mode, hands the
 * tapped address back to the caller as a result. AddressPresenter does the loading and calls back
 * through the AddressView methods to supply the list adapter and stop the refresh spinner. New
 * addresses are made in ModifyAddrActivity, and its result goes to the presenter. A
 * "modify_address_success" event on the app-wide EventBus triggers a reload; the registration made
 * in onCreate is released in onDestroy.
 */
package com.ixrevo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.ixrevo.adapter.AddressListAdapter;
import com.ixrevo.bean.AddressListBean;
import com.ixrevo.presenter.AddressPresenter;
import com.ixrevo.view.AddressView;
import com.umeng.analytics.MobclickAgent;

/**
 * 收货地址列表
 * 选择模式下点击条目返回所选地址
 */

public class ShoppingAdressActivity extends BaseAppCompatActiviy implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, AddressView {

    private ListView addressList;
    private SwipeRefreshLayout refreshLayout;
    private ImageView addButton;
    private boolean selectMode = true;
    private AddressPresenter presenter;
    private AddressListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTipLayout(R.layout.activity_shopping_adress);

        // Views are looked up before the presenter starts loading, because setAdapter and
        // stopRefreshing write to them.
        setUpViews();
        initPresenter();

        EventBus.getDefault().register(this);
    }

    /**
     * Reloads the list whenever another screen reports a successful address change.
     */
    public void onEventMainThread(EventAction eventAction) {

        if (eventAction.action.equals("modify_address_success")) {
            if (presenter != null) {
                presenter.loadAddresses();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initPresenter() {
        presenter = new AddressPresenter(this);
        presenter.loadAddresses();

        Intent intent = getIntent();
        // When the "come" extra is missing, selection mode stays on.
        selectMode = intent.getBooleanExtra("come", true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setUpViews() {
        addressList = (ListView) findViewById(R.id.lv_shop_address);
        addButton = (ImageView) findViewById(R.id.iv_create);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        addressList.setOnItemClickListener(this);
        addButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }


    @Override
    public Context initViews() {
        return this;
    }

    @Override
    public void setAdapter(AddressListAdapter adapter) {
        this.adapter = adapter;
        addressList.setAdapter(adapter);
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 pairs with the startActivityForResult in onClick, and the new address
        // arrives as the "addr" parcelable.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AddressListBean.UserAddrsEntity addressEntity = (AddressListBean.UserAddrsEntity)data.getExtras().getParcelable("addr");
            presenter.updateAddress(addressEntity);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == addButton){
            //创建
            Intent intent = new Intent(this, ModifyAddrActivity.class);
            startActivityForResult(intent, 1);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside selection mode a tap does nothing. In selection mode the address goes back under
        // "itemData" and the screen closes.
        if (selectMode){
            Intent intent = new Intent();
            intent.putExtra("itemData", adapter.getAddress(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadAddresses();

    }
}

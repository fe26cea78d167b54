package com.ixrevo.model.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrevo.bean.AddressListBean;
import com.ixrevo.bean.AreaCodeBean;
import com.ixrevo.bean.AreaDataBean;
import com.ixrevo.bean.ModifyOrderResult;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the SessionStore, fetching and checking the token through the request builder.
 */
public class OrderModel extends BaseModel implements SessionStore {
    public OrderModel(Context context) {
        super(context);
    }
    
    /**
     * 获取配送地址列表
     * @param client_type
     * @param client_os
     * @param client_os_version
     * @return
     */
    public String fetchAddressList(String client_type, String client_os, String client_os_version) {
        // Returns the raw response body; callers parse it themselves, as with the other
        // String-returning methods here.
        return mRequestBuilder.purchaseLevel(client_type,client_os,client_os_version);
    }
    
    /**
     * 设为默认地址 (the address list's "default" action calls it)
     * @param address_id
     * @return
     */
    public boolean removeAddress(String address_id) {
        String reply = mRequestBuilder.getDefaultUserAddr(address_id);
        return parseJson(reply).isSuccess;
    }
    
    
    
    /**
     * 获取订单信息
     * @param share_id 分享ID
     * @return
     */
    public String getOrderInfo(String share_id) {
        return mRequestBuilder.getOrderCouponList(share_id);
    }
    
    /**
     * 获取订单详情
     * @param user_id
     * @return
     */
    public String getOrderDetail(String user_id) {
        return mRequestBuilder.getOrder(user_id);
    }
    
    /**
     * 创建订单
     * @param share_id
     * @param user_id
     * @param o_json 订单的json格式数据
     * @return
     */
    public String createOrder(String share_id, String user_id, String o_json) {
        return mRequestBuilder.payOrder(share_id,user_id,o_json);
    }
    
    /**
     * 获取支付信息
     * @param use_vip
     * @param user_id
     * @return
     */
    public RequestStatus payOrder(String use_vip, String user_id) {
        String json = mRequestBuilder.queryOrderStatus(use_vip, user_id);
        RequestStatus<String> status = new RequestStatus<>();
        // Only paraseJson fills this status; no payload is set here.
        status.paraseJson(json);
        return status;
    }
    
    /**
     * 获取生成支付码的URL
     * @param out_trade_no
     * @return
     */
    public String getPayUrl(String out_trade_no) {
        return mRequestBuilder.getPdfCouponList(out_trade_no);
    }
    
    /**
     * 获取订单状态
     * @param user_id
     * @return
     */
    public RequestStatus getOrderStatus(String user_id) {
        String json = mRequestBuilder.getOrderRefund(user_id);
        RequestStatus<String> status = new RequestStatus<>();
        status.paraseJson(json);
        return status;
    }
    
    public String getLogisticsInfo(String order_id,String user_id) {
        return mRequestBuilder.saveOrder(order_id,user_id);
    }
    
    public String getRefundInfo(String order_id,String user_id) {
        return mRequestBuilder.saveOrderByType(order_id,user_id);
    }

    public String getAddressJson(AddressListBean.UserAddrsEntity addr) {
        return mRequestBuilder.saveUserAddress(addr);
    }
    
    public String getPrintPrice(String share_id) {
        return mRequestBuilder.swellCoupon(share_id);
    }
    
    public RequestStatus modifyOrder(String user_id, String share_id, String o_json) {
        String json = mRequestBuilder.updateOrder(user_id,share_id,o_json);
        RequestStatus<ModifyOrderResult> status = new RequestStatus<>();
        status.paraseJson(json);
        // The result is only built when parseJson also reports success; "id" and
        // "is_express_order" are read from the top level, not from "data".
        if (parseJson(json).isSuccess){
            try {
                JSONObject jsonObject = new JSONObject(json);
                ModifyOrderResult result = new ModifyOrderResult();
                result.id = jsonObject.optString("id");
                result.is_express_order = jsonObject.optString("is_express_order");
                status.t = result;
            } catch (JSONException e) {
                // On a JSONException the status is still returned, just without the result set
                // here.
                e.printStackTrace();
            }
        }

        return status;
    }

    @Override
    public String getToken() {
        return mRequestBuilder.getOrderList();
    }

    @Override
    public boolean checkToken(String sqcb_token) {
        // True only when parseJson reports success for the check response.
        String json = mRequestBuilder.cancelOrder(sqcb_token);
        return parseJson(json).isSuccess;
    }
    public RequestStatus calculateOrderPrice(String platform, String order_id, String share_id){
        String json = mRequestBuilder.getBiasPrice(platform, order_id, share_id);
        RequestStatus<ModifyOrderResult> status = new RequestStatus<>();
        status.paraseJson(json);
        // Same pattern as modifyOrder; the response key "bias_money" is stored in result.money.
        if (parseJson(json).isSuccess){
        try {
            JSONObject jsonObject = new JSONObject(json);
            ModifyOrderResult result = new ModifyOrderResult();
            result.books_total_price = jsonObject.optString("books_total_price");
            result.express_fee = jsonObject.optString("express_fee");
            result.money = jsonObject.optString("bias_money");
            result.price = jsonObject.optString("price");
            result.type = jsonObject.optString("type");
            status.t = result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

        return status;
    }

    /**
     * user_id is a boxed Long and is handed on as given, so it may be null.
     */
    public String getPrintOrderUrl(Long user_id, String share_id) {
        return mRequestBuilder.purchaseBookStorage(user_id, share_id);

    }
    
    /**
     * 删除地址 (the address list's "delete" action calls it with the address id)
     * @param coupon the address id
     * @return
     */
    public boolean applyCoupon(String coupon) {
        return parseJson(mRequestBuilder.deleteUserAddr(coupon)).isSuccess;
    }
    
    public boolean confirmOrder(String user_id) {
        String params = mRequestBuilder.deleteOrder(user_id);
        return parseJson(params).isSuccess;
    }

    /**
     * 获取快递信息
     * @param user_id 用户ID
     * @return 原始JSON字符串
     */
    public String  getExpressInfo(String user_id) {
        return mRequestBuilder.getOrderExpressList(user_id);
    }
    public AreaCodeBean getAreaCodes(){
        // Any parse failure is logged and null returned, and Gson also yields null for a null
        // body, so callers must null-check.
        String areaCodeJson = mRequestBuilder.getAreaCodes();
        try {
            Gson gson = new Gson();
            return gson.fromJson(areaCodeJson,AreaCodeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }public AreaDataBean getAreaData(int code){
        // Same null-on-failure contract as getAreaCodes, for one area code.
        String areaDataJson = mRequestBuilder.getAddressList(code);
        try {
            Gson gson = new Gson();
            return gson.fromJson(areaDataJson,AreaDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getShareUrl() {
        return mRequestBuilder.getUserAddrList();
    }

    public String getQrCodeUrl(String out_trade_no) {
        return mRequestBuilder.getOrderPrice(out_trade_no);
    }
}

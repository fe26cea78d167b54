/*
 * Wraps order, address and payment requests of mRequestBuilder. Most methods pass their arguments
 * straight to one request builder call and return its raw reply for the caller to parse. The
 * boolean methods reduce the reply to parseJson's success flag. The RequestStatus methods let the
 * status object parse the reply; modifyOrder and calculateOrderPrice also attach a
 * ModifyOrderResult read from that same reply. Area lookups are decoded with Gson into beans.
 */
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

public class OrderModel extends BaseModel implements SessionStore {
    public OrderModel(Context context) {
        super(context);
    }
    
    /**
     * 获取配送地址列表
     * @param level      level
     * @param month      month count
     * @param payChannel pay channel
     * @return
     */
    public String fetchAddressList(String level, String month, String payChannel) {
        return mRequestBuilder.purchaseLevel(level,month,payChannel);
    }
    
    /**
     * 设为默认地址 (the address list's "default" action calls it)
     * @param address_id
     * @return
     */
    public boolean setDefaultUserAddr(String address_id) {
        // The given address id goes to getDefaultUserAddr; true means the reply parsed as a
        // success.
        String reply = mRequestBuilder.getDefaultUserAddr(address_id);
        return parseJson(reply).isSuccess;
    }
    
    
    
    /**
     * 获取订单信息
     * @param json request JSON
     * @return
     */
    public String getOrderInfo(String json) {
        return mRequestBuilder.getOrderCouponList(json);
    }
    
    /**
     * 获取订单详情
     * @param orderId order id
     * @return
     */
    public String getOrderDetail(String orderId) {
        return mRequestBuilder.getOrder(orderId);
    }
    
    /**
     * 创建订单
     * @param orderId        order id
     * @param payChannel     pay channel
     * @param isExpressOrder is_express_order value
     * @return
     */
    public String createOrder(String orderId, String payChannel, String isExpressOrder) {
        return mRequestBuilder.payOrder(orderId,payChannel,isExpressOrder);
    }
    
    /**
     * 获取支付信息
     * @param orderId        order id
     * @param isExpressOrder is_express_order value
     * @return
     */
    public RequestStatus payOrder(String orderId, String isExpressOrder) {
        String json = mRequestBuilder.queryOrderStatus(orderId, isExpressOrder);
        // The status object parses the queryOrderStatus reply on its own; unlike modifyOrder,
        // nothing else is read from it.
        RequestStatus<String> status = new RequestStatus<>();
        status.paraseJson(json);
        return status;
    }
    
    /**
     * 获取生成支付码的URL
     * @param json request JSON
     * @return
     */
    public String getPayUrl(String json) {
        return mRequestBuilder.getPdfCouponList(json);
    }
    
    /**
     * 获取订单状态
     * @param orderId order id
     * @return
     */
    public RequestStatus getOrderStatus(String orderId) {
        String json = mRequestBuilder.getOrderRefund(orderId);
        RequestStatus<String> status = new RequestStatus<>();
        status.paraseJson(json);
        return status;
    }
    
    /**
     * The order id and JSON go to saveOrder, and its raw reply is returned; getRefundInfo does the
     * same through saveOrderByType.
     */
    public String getLogisticsInfo(String orderId,String json) {
        return mRequestBuilder.saveOrder(orderId,json);
    }
    
    public String getRefundInfo(String type,String json) {
        return mRequestBuilder.saveOrderByType(type,json);
    }

    /**
     * The address bean is handed whole to saveUserAddress, and the raw reply is returned.
     */
    public String getAddressJson(AddressListBean.UserAddrsEntity addr) {
        return mRequestBuilder.saveUserAddress(addr);
    }
    
    public String getPrintPrice(String payChannel) {
        return mRequestBuilder.swellCoupon(payChannel);
    }
    
    public RequestStatus modifyOrder(String orderId, String expressId, String addrId) {
        String json = mRequestBuilder.updateOrder(orderId,expressId,addrId);
        RequestStatus<ModifyOrderResult> status = new RequestStatus<>();
        status.paraseJson(json);
        // The result is built only when parseJson also reports success; on failure or a JSON
        // error, t is left as paraseJson set it.
        if (parseJson(json).isSuccess){
            try {
                JSONObject jsonObject = new JSONObject(json);
                ModifyOrderResult result = new ModifyOrderResult();
                // Both values come from the top level of the reply, not from a nested data object;
                // optString gives an empty string for a missing key.
                result.id = jsonObject.optString("id");
                result.is_express_order = jsonObject.optString("is_express_order");
                status.t = result;
            } catch (JSONException e) {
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
        // The token goes to the cancelOrder request, and the check passes only when that reply
        // parses as a success.
        String json = mRequestBuilder.cancelOrder(sqcb_token);
        return parseJson(json).isSuccess;
    }
    public RequestStatus calculateOrderPrice(String orderId, String expressId, String addrId){
        String json = mRequestBuilder.getBiasPrice(orderId, expressId, addrId);
        RequestStatus<ModifyOrderResult> status = new RequestStatus<>();
        status.paraseJson(json);
        // As in modifyOrder, fields are read only when parseJson reports success, and they come
        // from the top level of the reply.
        if (parseJson(json).isSuccess){
        try {
            JSONObject jsonObject = new JSONObject(json);
            ModifyOrderResult result = new ModifyOrderResult();
            result.books_total_price = jsonObject.optString("books_total_price");
            result.express_fee = jsonObject.optString("express_fee");
            // The reply's bias_money key is stored in the money field; the other four fields use
            // their key names unchanged.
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
     * bookId is a boxed Long and is handed on as given, so it may be null.
     */
    public String getPrintOrderUrl(Long bookId, String payChannel) {
        return mRequestBuilder.purchaseBookStorage(bookId, payChannel);

    }
    
    /**
     * 删除地址 (the address list's "delete" action calls it with the address id)
     * @param addressId the address id
     * @return
     */
    public boolean deleteUserAddr(String addressId) {
        return parseJson(mRequestBuilder.deleteUserAddr(addressId)).isSuccess;
    }
    
    public boolean confirmOrder(String orderId) {
        // Success here means the deleteOrder request for this order id returned a successful
        // reply.
        String params = mRequestBuilder.deleteOrder(orderId);
        return parseJson(params).isSuccess;
    }

    /**
     * 获取快递信息
     * @param json request JSON
     * @return 原始JSON字符串
     */
    public String  getExpressInfo(String json) {
        return mRequestBuilder.getOrderExpressList(json);
    }
    public AreaCodeBean getAreaCodes(){
        String areaCodeJson = mRequestBuilder.getAreaCodes();
        try {
            // A Gson failure returns null instead of throwing, so callers must handle null;
            // getAreaData does the same for the area code it is given.
            Gson gson = new Gson();
            return gson.fromJson(areaCodeJson,AreaCodeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }public AreaDataBean getAreaData(int code){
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

    public String getQrCodeUrl(String json) {
        return mRequestBuilder.getOrderPrice(json);
    }
}

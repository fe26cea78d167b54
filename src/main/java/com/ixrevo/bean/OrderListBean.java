package com.ixrevo.bean;

import java.util.List;

/**
 * The user's orders as the order list request answers them (Gson). goods_type 1 is a book order,
 * 2 a PDF/goods order.
 */
public class OrderListBean extends BaseBean {

    private List<OrdersEntity> orders;

    public List<OrdersEntity> getOrders() {
        return orders;
    }

    public static class OrdersEntity {

        private long id;
        public int goods_type;

        public long getId() {
            return id;
        }
    }
}

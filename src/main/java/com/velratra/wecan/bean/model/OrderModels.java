/*
 * Wraps one page of OrderModel entries and, by extending PageModel, also carries page and
 * totalPages.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 订单列表：一页订单与分页信息
 */
public class OrderModels extends PageModel {

    private List<OrderModel> orders;

    public List<OrderModel> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderModel> orders) {
        this.orders = orders;
    }
}

/*
 * Pairs an order type with a list of order ids. getOrderIds returns the stored ArrayList itself,
 * and it is null until setOrderIds is called, so callers must check for null before iterating.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提交订单的结果，也是去支付的参数：订单类型与订单号
 */
public class OrderSubmitModel implements Serializable {

    private String orderType;
    private ArrayList<String> orderIds;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public ArrayList<String> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(ArrayList<String> orderIds) {
        this.orderIds = orderIds;
    }
}

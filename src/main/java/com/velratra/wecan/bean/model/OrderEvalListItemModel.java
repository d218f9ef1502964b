/*
 * Carries one order line awaiting evaluation: the order and line ids, the product's name, image
 * and SKU text, and evaluateFlag. Because the class is Serializable, every field must stay
 * serializable, which all current String and boolean fields are.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 待评价的订单商品行，传给评价页面
 */
public class OrderEvalListItemModel implements Serializable {

    /**
     * orderId and orderLineId together identify the line. The class does not check that either one
     * is set.
     */
    private String orderId;
    private String orderLineId;
    private String productName;
    private String productGridImgUrl;
    private String productSkuValues;
    /**
     * evaluateFlag is a primitive, so an unset value reads false rather than null.
     */
    private boolean evaluateFlag;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderLineId() {
        return orderLineId;
    }

    public void setOrderLineId(String orderLineId) {
        this.orderLineId = orderLineId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductGridImgUrl() {
        return productGridImgUrl;
    }

    public void setProductGridImgUrl(String productGridImgUrl) {
        this.productGridImgUrl = productGridImgUrl;
    }

    public String getProductSkuValues() {
        return productSkuValues;
    }

    public void setProductSkuValues(String productSkuValues) {
        this.productSkuValues = productSkuValues;
    }

    public boolean isEvaluateFlag() {
        return evaluateFlag;
    }

    public void setEvaluateFlag(boolean evaluateFlag) {
        this.evaluateFlag = evaluateFlag;
    }
}

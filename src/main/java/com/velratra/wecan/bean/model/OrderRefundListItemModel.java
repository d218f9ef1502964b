/*
 * Describes one order line that a refund or return could be requested for: its ids, the product's
 * display data, three counts and canApplyFlag. Because the class is Serializable, every field
 * added here must be serializable too.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 可申请退款/退货的订单商品行，传给申请页面
 */
public class OrderRefundListItemModel implements Serializable {

    private String orderId;
    private String orderLineId;
    private String productName;
    private String productGridImgUrl;
    private String productSkuValues;
    /**
     * quantity, returnQuantity and restQuantity are set independently, and nothing computes
     * restQuantity from the other two. For quantity 3 and returnQuantity 1, restQuantity reads 2
     * only if it was set that way, and all three start at 0.
     */
    private int quantity;
    private int returnQuantity;
    private int restQuantity;
    /**
     * canApplyFlag is not derived from restQuantity either. As a primitive it defaults to false,
     * so an item built without setting it reads as not applicable.
     */
    private boolean canApplyFlag;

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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(int returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

    public int getRestQuantity() {
        return restQuantity;
    }

    public void setRestQuantity(int restQuantity) {
        this.restQuantity = restQuantity;
    }

    public boolean isCanApplyFlag() {
        return canApplyFlag;
    }

    public void setCanApplyFlag(boolean canApplyFlag) {
        this.canApplyFlag = canApplyFlag;
    }
}

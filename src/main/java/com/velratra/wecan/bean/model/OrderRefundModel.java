/*
 * Holds one row of the refund list: refund id and code, raw state with its display name, product
 * name and image, quantity and amount. Every field is only stored and returned, with no checks.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 退款记录列表的一条：退货单号、状态、商品、数量与金额
 */
public class OrderRefundModel implements Serializable {

    private String id;
    private String code;
    /**
     * state and stateName are stored separately, and nothing maps one to the other.
     */
    private String state;
    private String stateName;
    private String productName;
    private String productGridImgUrl;
    /**
     * quantity is an int that defaults to 0, while amount is a String. amount must be parsed
     * before it can be summed, and a null amount stays null.
     */
    private int quantity;
    private String amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

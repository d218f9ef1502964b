/*
 * Describes one product line of an order: line id, product id, display fields, SKU text, unit
 * price and quantity, and OrderModel keeps a list of these. No arithmetic is done here, so a line
 * total such as price 12.50 times quantity 2 = 25.00 must be computed by the caller.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单商品行：商品、SKU 规格、单价与数量
 */
public class OrderLineModel implements Serializable {

    private String id;
    private String productId;
    private String productName;
    private String productGridImgUrl;
    private String productSkuValues;
    /**
     * price is a BigDecimal and stays null until set, while quantity is an int that starts at 0.
     */
    private BigDecimal price;
    private int quantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}

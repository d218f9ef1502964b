/*
 * Describes one line of an order being placed: product and SKU ids, name, image, chosen SKU
 * values, price and quantity. Setters let a screen build the line field by field.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 下单商品行：商品、SKU、数量与售价
 */
public class BuyProductModel implements Serializable {

    private String productId;
    /**
     * productSaleSkuId identifies the exact variant and skuValues holds its readable values, so
     * change both together when the choice changes.
     */
    private String productSaleSkuId;
    private String productName;
    private String productGridImgUrl;
    private String skuValues;
    /**
     * price is text and quantity is an int, so a line total needs price parsed first. For example,
     * "12.50" with quantity 3 gives 37.50.
     */
    private String price;
    /**
     * Stays 0 until set.
     */
    private int quantity;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductSaleSkuId() {
        return productSaleSkuId;
    }

    public void setProductSaleSkuId(String productSaleSkuId) {
        this.productSaleSkuId = productSaleSkuId;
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

    public String getSkuValues() {
        return skuValues;
    }

    public void setSkuValues(String skuValues) {
        this.skuValues = skuValues;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}

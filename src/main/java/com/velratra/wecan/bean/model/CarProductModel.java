/*
 * Describes one line in the cart: the product and SKU it points to, its display name, image and
 * spec text, price, quantity, and three state flags. Apart from plain accessors, isSameLine
 * compares two lines by product id and SKU id only. This lets code match two separate objects that
 * stand for the same cart line, whatever their quantities or flags.
 */
package com.velratra.wecan.bean.model;

public class CarProductModel {
    /**
     * productId : f7e1e242223a11e99fda00163e043406
     * productName : 花样年华
     * productGridImgUrl :
     * productSaleSkuId : d70a7d37289b11e99fda00163e043406
     * skuCodes : C92+K96
     * skuValues : 黑色 + 50码
     * price : 10
     * quantity : 1
     */

    private String productId;//商品id
    private String productName;//商品名称
    private String productGridImgUrl;//商品图片信息
    private String productSaleSkuId;//sku编码 sku[n]=c1+c2+cn,sku编码无序
    private String skuCodes;//规格编码
    private String skuValues;//规格值
    /**
     * Held as text, not a number, so any sum of prices must parse it first.
     */
    private String price;//售价
    private int quantity;//商品数量
    /**
     * Starts true, so a newly built line counts as selected until it is cleared.
     */
    private boolean selectedFlag = true;//商品默认选中，
    /**
     * A boolean field starts false, so a line counts as not on sale unless the flag is set.
     */
    private boolean onSaleFlag;//商品是否上架状态
    private boolean deleteFlag = false;//用于用户选择删除商品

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

    public String getProductSaleSkuId() {
        return productSaleSkuId;
    }

    /** Whether the other item is this same cart line: the same product and the same SKU. */
    public boolean isSameLine(CarProductModel other) {
        // This throws NullPointerException if productId on this object is null or if other is
        // null. String.valueOf turns a null SKU id into the text "null" on both sides, so two
        // lines that both lack a SKU id still match. Example: equal product ids with both SKU ids
        // null gives true, and equal product ids with different SKU ids gives false. Quantity,
        // price and flags play no part.
        return productId.equals(other.getProductId())
                && String.valueOf(productSaleSkuId).equals(String.valueOf(other.getProductSaleSkuId()));
    }

    public void setProductSaleSkuId(String productSaleSkuId) {
        this.productSaleSkuId = productSaleSkuId;
    }

    public String getSkuCodes() {
        return skuCodes;
    }

    public void setSkuCodes(String skuCodes) {
        this.skuCodes = skuCodes;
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

    /**
     * No range check is made here, so zero or negative values are stored as given.
     */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isSelectedFlag() {
        return selectedFlag;
    }

    public void setSelectedFlag(boolean selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public boolean isOnSaleFlag() {
        return onSaleFlag;
    }

    public void setOnSaleFlag(boolean onSaleFlag) {
        this.onSaleFlag = onSaleFlag;
    }
}

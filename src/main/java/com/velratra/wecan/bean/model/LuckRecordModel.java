/*
 * Describes one record in a lucky-draw history: the record id, the product's image and name, an
 * issue number, open and buy counts, the open time, a winning code, fetch and share flags, and an
 * order state with its display name. It is a plain bean with no logic, so every value is exactly
 * what the caller or data supplied.
 */
package com.velratra.wecan.bean.model;

public class LuckRecordModel {
    /**
     * id : 49f38a73442511e99ace7cb27d0702b9
     * productGridImgUrl : /test/test/test
     * productName : 测试商品
     * num : FD00004
     * openCount : 0
     * buyCount : 4
     * openTime : 20190322235237
     * winCode : 0000012
     * fetchFlag : false
     * shareFlag : false
     * orderState : 0
     * orderStateName : ""
     */

    private String id;
    private String productGridImgUrl;
    private String productName;
    /**
     * Text, not a number, since the sample value mixes letters and digits.
     */
    private String num;
    private int openCount;
    private int buyCount;
    /**
     * Kept as a string of digits in the form shown in the sample, so time comparisons must parse
     * it or compare equal-length strings.
     */
    private String openTime;
    /**
     * Held as text so that leading zeros like those in the sample are not lost.
     */
    private String winCode;
    /**
     * Both flags default to false when the data leaves them out.
     */
    private boolean fetchFlag;
    private boolean shareFlag;
    /**
     * A string, although the sample shows a digit, so checks against it must compare text, for
     * example "0", and not an int.
     */
    private String orderState;
    private String orderStateName;//（订单领取状态下使用）值为1：待领取，2：已领取

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductGridImgUrl() {
        return productGridImgUrl;
    }

    public void setProductGridImgUrl(String productGridImgUrl) {
        this.productGridImgUrl = productGridImgUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getWinCode() {
        return winCode;
    }

    public void setWinCode(String winCode) {
        this.winCode = winCode;
    }

    public boolean isFetchFlag() {
        return fetchFlag;
    }

    public void setFetchFlag(boolean fetchFlag) {
        this.fetchFlag = fetchFlag;
    }

    public boolean isShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(boolean shareFlag) {
        this.shareFlag = shareFlag;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }
}

/*
 * Holds one coupon of the member: amount, shop, scope, spending threshold, validity dates, days
 * left and state. Money and dates are text, while restDay is an int.
 */
package com.velratra.wecan.bean.model;

/**
 * 会员的优惠券：面额、店铺、使用范围(shop、product)、门槛、有效期与状态(usable、used、expired)
 */
public class CouponModel {

    private String amount;
    private String shopName;
    /**
     * Holds shop or product as text, naming the coupon's scope.
     */
    private String range;
    /**
     * Read together with amount: a threshold of "100.00" with amount "10.00" means 10.00 off once
     * 100.00 is spent. Both must be parsed before comparing with an order total.
     */
    private String minConsumeAmount; // 满多少可用
    private String fromDate;
    private String toDate;
    /**
     * An int, so it is 0 when never set.
     */
    private int restDay; // 距过期的天数
    /**
     * Holds one of usable, used or expired as text.
     */
    private String state;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getMinConsumeAmount() {
        return minConsumeAmount;
    }

    public void setMinConsumeAmount(String minConsumeAmount) {
        this.minConsumeAmount = minConsumeAmount;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public int getRestDay() {
        return restDay;
    }

    public void setRestDay(int restDay) {
        this.restDay = restDay;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}

/*
 * Holds the full detail of one refund or return request for display: identifiers, the state name,
 * the product, quantity and amount, and three stages that each pair a boolean flag with a time
 * string. The flags and times are independent fields. A flag may be true while its time is null,
 * and nothing here stops accept, refund and reject from all being true at once.
 */
package com.velratra.wecan.bean.model;

/**
 * 退款/退货详情：商品、金额与受理、驳回、退款的时间
 */
public class OrderRefundDetailModel {

    /**
     * id and code are both strings. Neither is derived from the other, and neither is checked.
     */
    private String id;
    private String code;
    private String stateName;
    private String productName;
    private String productGridImgUrl;
    private int quantity;
    /**
     * amount is text here, not a BigDecimal as in OrderModel. Any arithmetic needs parsing first,
     * and a value such as "12.50" is kept exactly as set.
     */
    private String amount;
    /**
     * All times in this class are plain strings, and no format is enforced.
     */
    private String applyTime;
    /**
     * Each flag is a primitive, so an unset flag reads false. Check the flag before showing its
     * matching time, since the time may be null.
     */
    private boolean acceptFlag;
    private String acceptTime;
    private boolean refundFlag;
    private String refundTime;
    private boolean rejectFlag;
    private String rejectTime;
    /**
     * rejectReason sits alongside rejectFlag and rejectTime, but neither of them clears it or
     * requires it.
     */
    private String rejectReason;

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

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public boolean isAcceptFlag() {
        return acceptFlag;
    }

    public void setAcceptFlag(boolean acceptFlag) {
        this.acceptFlag = acceptFlag;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public boolean isRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(boolean refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public boolean isRejectFlag() {
        return rejectFlag;
    }

    public void setRejectFlag(boolean rejectFlag) {
        this.rejectFlag = rejectFlag;
    }

    public String getRejectTime() {
        return rejectTime;
    }

    public void setRejectTime(String rejectTime) {
        this.rejectTime = rejectTime;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}

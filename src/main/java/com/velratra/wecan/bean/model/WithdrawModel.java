/*
 * Plain holder for one withdrawal record, keeping both a state code and its display text exactly
 * as received.
 */
package com.velratra.wecan.bean.model;

/**
 * 提现记录：收款账号、金额与处理状态(waiting、transfer、fail)
 */
public class WithdrawModel {

    /**
     * Display name of the account type, separate from the account itself in accountName.
     */
    private String accountTypeName;
    private String accountName; // 收款账号
    private String createTime;
    /**
     * Kept as a String, so the amount is shown as received and needs parsing before any
     * arithmetic.
     */
    private String amount;
    /**
     * Raw code to compare against the listed values; stateName holds the text to show, and nothing
     * here keeps the two consistent.
     */
    private String state;
    private String stateName;

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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
}

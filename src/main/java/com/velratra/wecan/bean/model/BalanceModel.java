/*
 * Holds one line of balance history: source text, time, direction and amount, all as strings.
 */
package com.velratra.wecan.bean.model;

/**
 * 余额明细：一条收入(in)或支出(out)记录，金额为两位小数的文本
 */
public class BalanceModel {

    private String fromDesc; // 来源说明
    private String createTime;
    /**
     * Only balanceType tells income from expense, because amount carries no sign. For example, out
     * with 12.50 is a decrease of 12.50.
     */
    private String balanceType; // in 收入，out 支出
    private String amount;

    public String getFromDesc() {
        return fromDesc;
    }

    public void setFromDesc(String fromDesc) {
        this.fromDesc = fromDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBalanceType() {
        return balanceType;
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

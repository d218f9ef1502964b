/*
 * Holds one line of points history: source text, time, direction and point count.
 */
package com.velratra.wecan.bean.model;

/**
 * 积分明细：一条收入(in)或支出(out)记录
 */
public class IntegralModel {

    private String fromDesc; // 来源说明
    private String createTime;
    private String balanceType; // in 收入，out 支出
    /**
     * Carries no sign; balanceType supplies it. For example, in with 20 is 20 points earned, and
     * out with 20 is 20 points spent.
     */
    private int value; // 积分数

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

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

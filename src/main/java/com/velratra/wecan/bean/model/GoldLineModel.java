/*
 * Holds one line of gold coin history: type name, time, direction and coin count.
 */
package com.velratra.wecan.bean.model;

/**
 * 金币明细：一条收入(in)或支出(out)记录
 */
public class GoldLineModel {

    private String actionTypeName; // 变动类型名称
    private String createTime;
    private String balanceType; // in 收入，out 支出
    /**
     * Has no sign of its own; balanceType supplies it. For example, out with 50 is 50 coins spent,
     * and in with 50 is 50 coins gained.
     */
    private int quantity; // 金币数

    public String getActionTypeName() {
        return actionTypeName;
    }

    public void setActionTypeName(String actionTypeName) {
        this.actionTypeName = actionTypeName;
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}

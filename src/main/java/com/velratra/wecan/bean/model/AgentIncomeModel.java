/*
 * Holds one reward entry in an agent's income list: source text, time, amount and settlement
 * state, all as strings.
 */
package com.velratra.wecan.bean.model;

/**
 * 代理或渠道收入：一条奖励记录及其结算状态
 */
public class AgentIncomeModel {

    private String fromDesc; // 来源说明
    private String actionTime;
    /**
     * amount is text, so it must be parsed before any sum or comparison.
     */
    private String amount;
    /**
     * Branching should test the valid/invalid code in state; stateName carries the matching
     * readable name.
     */
    private String state; // valid 有效，invalid 无效
    private String stateName;

    public String getFromDesc() {
        return fromDesc;
    }

    public void setFromDesc(String fromDesc) {
        this.fromDesc = fromDesc;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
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

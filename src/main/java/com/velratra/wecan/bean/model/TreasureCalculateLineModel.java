/*
 * Plain, non-serializable holder for one row of a calculation breakdown, with all three values
 * kept as display strings.
 */
package com.velratra.wecan.bean.model;

/**
 * 计算详情的一行：付款时间、时间取值、会员昵称
 */
public class TreasureCalculateLineModel {

    private String payTime;
    /**
     * Kept as a String, so any numeric use of this value needs parsing by the caller.
     */
    private String lineValue;
    private String memberNickName;

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getLineValue() {
        return lineValue;
    }

    public void setLineValue(String lineValue) {
        this.lineValue = lineValue;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }
}

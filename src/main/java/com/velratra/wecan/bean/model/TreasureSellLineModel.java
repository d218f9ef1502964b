/*
 * Plain holder for one participation record in a list, pairing member display data with how many
 * entries they bought and when.
 */
package com.velratra.wecan.bean.model;

/**
 * 夺宝参与记录：参与会员、参与人次、参与时间
 */
public class TreasureSellLineModel {

    private String memberHeadImgUrl;
    private String memberNickName;
    /**
     * An int that reads 0 until set.
     */
    private int buyCount;
    /**
     * Kept as a preformatted string, not a date type, so sorting or comparing times needs parsing
     * first.
     */
    private String buyTime;

    public String getMemberHeadImgUrl() {
        return memberHeadImgUrl;
    }

    public void setMemberHeadImgUrl(String memberHeadImgUrl) {
        this.memberHeadImgUrl = memberHeadImgUrl;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }
}

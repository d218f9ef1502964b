/*
 * Plain holder for one winner announcement; it is not Serializable, so it cannot be put where a
 * Serializable value is required.
 */
package com.velratra.wecan.bean.model;

/**
 * 最新中奖公告：中奖会员昵称、距今时间、商品名称
 */
public class TreasureNoticeModel {

    private String memberNickName;
    /**
     * Already a display string, so the model does no time arithmetic of its own.
     */
    private String beforeTimeDistance;
    private String productName;

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getBeforeTimeDistance() {
        return beforeTimeDistance;
    }

    public void setBeforeTimeDistance(String beforeTimeDistance) {
        this.beforeTimeDistance = beforeTimeDistance;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}

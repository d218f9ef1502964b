/*
 * Holds a user's partner profile: the current identity level and the range it is valid for, the
 * state of the request to open a shop, partner counts in total and per floor, and the level's
 * display name and icon. Every member is a plain getter or setter. The sample above shows nested
 * objects, but this class keeps every value as a flat field on one object.
 */
package com.velratra.wecan.bean.model;

//图盟信息
public class ChannelPartnerInfoModel {

    /**
     * "currentIdentity": { //用户当前的身份信息
     * "identityLevelValue": 1, //用户身份枚举值
     * "fromDate": "20190101", //当前身份有效期
     * "toDate": "20190630"
     * },
     * "stateFlagValue": 1, // 个人中心页面申请加盟商状态
     * "identityStatistic": {
     * "totalPartnerCount": 15, //用户身份统计
     * "floor1PartnerCount",
     * "floor2PartnerCount": 5,
     * "floor3PartnerCount": 9
     * }
     */
     /**
     1过期
     2白银
     3黄金
     4钻石
     */
    private int identityLevelValue;
    /**
     * Both ends of the validity range are kept as strings in the compact digit form shown in the
     * sample. Comparing them needs parsing or a same-length string comparison.
     */
    private String fromDate;
    private String toDate;

    private int stateFlagValue;//申请状态 0非普通用户  1申请开店中 2开通成功3开通失败
    /**
     * The total is an int, but the three floor counts below are strings. Any check that the floors
     * add up to the total must parse them first.
     */
    private int totalPartnerCount;
    /**
     * This count is text, not a number, so arithmetic on it needs Integer.parseInt or similar, and
     * that fails on null or on text that is not a number.
     */
    private String floor1PartnerCount;
    private String floor2PartnerCount;
    private String floor3PartnerCount;

    /**
     * Not present in the sample above, so it stays null unless the data supplies it.
     */
    private String identityLevelName;

    /**
     * Stored as given and null until set. This class does not check or build the address.
     */
    private String identityLevelIconUrl;

    public int getIdentityLevelValue() {
        return identityLevelValue;
    }

    public void setIdentityLevelValue(int identityLevelValue) {
        this.identityLevelValue = identityLevelValue;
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

    public String getIdentityLevelIconUrl() {
        return identityLevelIconUrl;
    }

    public void setIdentityLevelIconUrl(String identityLevelIconUrl) {
        this.identityLevelIconUrl = identityLevelIconUrl;
    }

    public int getStateFlagValue() {
        return stateFlagValue;
    }

    public void setStateFlagValue(int stateFlagValue) {
        this.stateFlagValue = stateFlagValue;
    }

    public int getTotalPartnerCount() {
        return totalPartnerCount;
    }

    public void setTotalPartnerCount(int totalPartnerCount) {
        this.totalPartnerCount = totalPartnerCount;
    }

    public String getFloor1PartnerCount() {
        return floor1PartnerCount;
    }

    public void setFloor1PartnerCount(String floor1PartnerCount) {
        this.floor1PartnerCount = floor1PartnerCount;
    }

    public String getFloor2PartnerCount() {
        return floor2PartnerCount;
    }

    public void setFloor2PartnerCount(String floor2PartnerCount) {
        this.floor2PartnerCount = floor2PartnerCount;
    }

    public String getFloor3PartnerCount() {
        return floor3PartnerCount;
    }

    public void setFloor3PartnerCount(String floor3PartnerCount) {
        this.floor3PartnerCount = floor3PartnerCount;
    }

    public String getIdentityLevelName() {
        return identityLevelName;
    }

    public void setIdentityLevelName(String identityLevelName) {
        this.identityLevelName = identityLevelName;
    }
}

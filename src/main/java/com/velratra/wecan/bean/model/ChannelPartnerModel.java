/*
 * Describes one member in a partner list: the member's identity level with its icon and display
 * name, a state value, the nickname and the date the member joined. It is a plain bean with one
 * getter and one setter per field, and no logic of its own.
 */
package com.velratra.wecan.bean.model;

/**
 * 图盟成员
 */

public class ChannelPartnerModel {


    /**
     * "identityLevelValue": 1,
     * "identityLevelIconUrl": "xxx/xxx/xxx",
     * "identityLevelName": "普通会员",
     * "stateFlagValue": 2,
     * "nickName": "user1",
     * "createDate": "20190201"
     */
    private int identityLevelValue;
    /**
     * Stored exactly as received. The sample uses a placeholder path, so no form is enforced here.
     */
    private String identityLevelIconUrl;
    private String identityLevelName;
    /**
     * An int, so it reads 0 when the data leaves it out. That is the same as a real zero value.
     */
    private int stateFlagValue;
    private String nickName;
    /**
     * Kept as a string in the digit form of the sample, so sorting or comparing dates needs
     * parsing or an equal-length string compare.
     */
    private String createDate;

    public int getIdentityLevelValue() {
        return identityLevelValue;
    }

    public void setIdentityLevelValue(int identityLevelValue) {
        this.identityLevelValue = identityLevelValue;
    }

    public String getIdentityLevelIconUrl() {
        return identityLevelIconUrl;
    }

    public void setIdentityLevelIconUrl(String identityLevelIconUrl) {
        this.identityLevelIconUrl = identityLevelIconUrl;
    }

    public String getIdentityLevelName() {
        return identityLevelName;
    }

    public void setIdentityLevelName(String identityLevelName) {
        this.identityLevelName = identityLevelName;
    }

    public int getStateFlagValue() {
        return stateFlagValue;
    }

    public void setStateFlagValue(int stateFlagValue) {
        this.stateFlagValue = stateFlagValue;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}

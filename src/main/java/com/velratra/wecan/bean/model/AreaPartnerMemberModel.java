/*
 * Carries a single field, a member's nickname, with a plain getter and setter.
 */
package com.velratra.wecan.bean.model;

/**
 * 代理某县区的会员
 */
public class AreaPartnerMemberModel {

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}

/*
 * Serializable holder of a winner's display data and entry count; it declares no serialVersionUID,
 * so the JVM derives one from the class shape.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 中奖者信息：头像、昵称、参与人次
 */
public class WinMemberInfoModel implements Serializable {

    private String headImgUrl;
    private String nickName;
    /**
     * An int that reads 0 until set.
     */
    private int buyCount;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }
}

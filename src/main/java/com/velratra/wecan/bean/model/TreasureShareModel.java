/*
 * Plain holder for one entry of the shared-win list, where the round appears only as a code
 * string; the detail model nests the whole round record instead.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 晒单列表的一条：晒单会员、时间、期数编码、内容与图片
 */
public class TreasureShareModel {

    private String id;
    private String memberHeadImgUrl;
    private String memberNickName;
    private String createTime;
    /**
     * A String code, shown or compared as text and never parsed here.
     */
    private String issueNum;
    private String content;
    /**
     * Null until set, so adapters should check for null before reading its size or items.
     */
    private List<String> imgUrls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIssueNum() {
        return issueNum;
    }

    public void setIssueNum(String issueNum) {
        this.issueNum = issueNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }
}

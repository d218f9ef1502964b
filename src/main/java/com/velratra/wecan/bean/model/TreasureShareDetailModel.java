/*
 * Plain holder for a full shared-win post: author display data, creation time, text, image list
 * and the complete record of the round it refers to, unlike the list entry model, which carries
 * only a round code string.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 晒单详情：晒单会员、时间、内容、图片与所晒的期数
 */
public class TreasureShareDetailModel {

    private String id;
    private String memberHeadImgUrl;
    private String memberNickName;
    private String createTime;
    private String content;
    /**
     * Null until set, so code that walks the image URLs must handle a null list as well as an
     * empty one.
     */
    private List<String> imgUrls;
    /**
     * Typed as another model in this package, so the round's details are read through that object
     * rather than from flat fields here.
     */
    private TreasureRecordModel issue;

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

    public TreasureRecordModel getIssue() {
        return issue;
    }

    public void setIssue(TreasureRecordModel issue) {
        this.issue = issue;
    }
}

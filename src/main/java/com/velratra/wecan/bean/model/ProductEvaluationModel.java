/*
 * Holds one review: the author's avatar and nickname, score, text, creation time, SKU text and an
 * image list. score and createTime are strings, so a score such as "4" must be parsed before
 * comparing or averaging.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 商品的一条用户评价
 */
public class ProductEvaluationModel {

	private String memberHeadImgUrl;
	private String memberNickName;
	private String score;
	private String content;
	private String createTime;
	private String skuValues;
	/**
	 * images is null until setImages is called. getImages returns the stored list, not a copy, so
	 * changes made through it alter this review.
	 */
	private List<String> images;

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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSkuValues() {
		return skuValues;
	}

	public void setSkuValues(String skuValues) {
		this.skuValues = skuValues;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}

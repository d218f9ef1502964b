/*
 * Holds the full detail of one issue of a product: identity and state, the member's own codes,
 * timing, images and HTML detail, counts and progress, winner info, the next issue and share
 * fields. Every value is stored as given and none is derived from another, so callers must set
 * related fields consistently. Ints default to 0, the flag to false and objects to null.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.util.List;

public class TreasureProductModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * winCode is kept apart from winMemberInfo, and either can be set without the other.
     */
    private String winCode;
    //期数编号
    private String id;
    //商品名称
	private String productName;
	//商品标识
	private String buyId;
	//期数编码
	private String num;
	//期数状态名称
	private String stateName;
	//期数状态
	private String state;
	//我的参与号码
	private List<String> memberBuyCodes;
	//开奖时间
	private String openTime;
	//开奖倒计时秒数
	private int openCountdownSeconds;
	//商品展示图片
	private List<String> productShowImgUrls;
	//商品详情html
	private String productDetail;
	/**
	 * openCount, restCount and progressRate are independent ints; with openCount 100 and restCount
	 * 40, nothing here forces progressRate to 60.
	 */
	private int goldPerCount;
	private int openCount;
	//剩余
	private int restCount;
	//百分比
	private int progressRate;
	//中奖者信息
	private WinMemberInfoModel winMemberInfo;
	//新期信息
	private boolean nextIssueFlag;
	/**
	 * nextIssueId is not tied to nextIssueFlag, so an id can be present while the flag is false.
	 */
	private String nextIssueId;
	//分享标题
	private String shareTitle;
	//分享描述
	private String shareDesc;
	//分享链接
	private String shareUrl;
	//分享图
	private String shareImgUrl;
	//开始时间
	private String startTime;
	
	public String getProductDetail() {
		return productDetail;
	}

	/**
	 * The HTML is kept as a raw string, with no escaping or validation here.
	 */
	public void setProductDetail(String productDetail) {
		this.productDetail = productDetail;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getRestCount() {
		return restCount;
	}

	public void setRestCount(int restCount) {
		this.restCount = restCount;
	}

	public int getGoldPerCount() {
		return goldPerCount;
	}

	public void setGoldPerCount(int goldPerCount) {
		this.goldPerCount = goldPerCount;
	}

	public int getProgressRate() {
		return progressRate;
	}

	public void setProgressRate(int progressRate) {
		this.progressRate = progressRate;
	}
	
	public String getProductName() {
		return productName;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public List<String> getMemberBuyCodes() {
		return memberBuyCodes;
	}

	public void setMemberBuyCodes(List<String> memberBuyCodes) {
		this.memberBuyCodes = memberBuyCodes;
	}


	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	/**
	 * Returns the stored list reference, so callers share it with this object.
	 */
	public List<String> getProductShowImgUrls() {
		return productShowImgUrls;
	}

	public void setProductShowImgUrls(List<String> productShowImgUrls) {
		this.productShowImgUrls = productShowImgUrls;
	}

	public String getBuyId() {
		return buyId;
	}

	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getOpenCount() {
		return openCount;
	}

	public void setOpenCount(int openCount) {
		this.openCount = openCount;
	}


	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public boolean isNextIssueFlag() {
		return nextIssueFlag;
	}

	public void setNextIssueFlag(boolean nextIssueFlag) {
		this.nextIssueFlag = nextIssueFlag;
	}

	public String getNextIssueId() {
		return nextIssueId;
	}

	public void setNextIssueId(String nextIssueId) {
		this.nextIssueId = nextIssueId;
	}

	/**
	 * Returns the stored reference, which stays null until setWinMemberInfo is called.
	 */
	public WinMemberInfoModel getWinMemberInfo() {
		return winMemberInfo;
	}

	public void setWinMemberInfo(WinMemberInfoModel winMemberInfo) {
		this.winMemberInfo = winMemberInfo;
	}

	public String getWinCode() {
		return winCode;
	}

	public void setWinCode(String winCode) {
		this.winCode = winCode;
	}

	/**
	 * The countdown is a separate int and is not computed from openTime, so the two can disagree.
	 */
	public int getOpenCountdownSeconds() {
		return openCountdownSeconds;
	}

	public void setOpenCountdownSeconds(int openCountdownSeconds) {
		this.openCountdownSeconds = openCountdownSeconds;
	}

	/**
	 * openTime is a string, so its format is whatever the setter received.
	 */
	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
}

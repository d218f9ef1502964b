/*
 * Describes one issue as a row in a record list: product identity and image, issue number and
 * state, total, remaining and own counts, progress, open timing, result code, stop reason and the
 * winner with their count. Unlike TreasureProductModel it carries buyCount and winBuyCount but no
 * code lists or share fields. All values are set from outside and none is computed here.
 */
package com.velratra.wecan.bean.model;

public class TreasureRecordModel {
	//期数id
	private String id;
	//商品标识
	private String buyId;
	//商品名称
	private String productName;
	//商品图片
	private String productGridImgUrl;
	//期数编码
	private String num;
	//期数状态名称
	private String stateName;
	//总次数
	private int openCount;
	//剩余次数
	private int restCount;
	//我参与次数
	private int buyCount;
	//百分比
	private int progressRate;
	//开奖时间
	private String openTime;
	//开奖倒计时秒数
	private int openCountdownSeconds;
	//开奖云购码
	private String winCode;
	//暂停原因
	private String stopReason;
	//中奖者信息
	private WinMemberInfoModel winMemberInfo;
	//中奖者参与次数
	private int winBuyCount;
	//夺宝期数状态
	private String state;
	
	/**
	 * id identifies the issue while buyId identifies the product; the two are set separately.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBuyId() {
		return buyId;
	}
	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}
	public String getProductGridImgUrl() {
		return productGridImgUrl;
	}
	public void setProductGridImgUrl(String productGridImgUrl) {
		this.productGridImgUrl = productGridImgUrl;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public int getOpenCount() {
		return openCount;
	}
	public void setOpenCount(int openCount) {
		this.openCount = openCount;
	}
	public int getRestCount() {
		return restCount;
	}
	public void setRestCount(int restCount) {
		this.restCount = restCount;
	}
	/**
	 * buyCount is the member's own count, separate from openCount and restCount; openCount 100,
	 * restCount 30 and buyCount 5 can coexist, and nothing checks that buyCount fits within the 70
	 * taken.
	 */
	public int getBuyCount() {
		return buyCount;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	/**
	 * progressRate is set directly and not derived from openCount and restCount.
	 */
	public int getProgressRate() {
		return progressRate;
	}
	public void setProgressRate(int progressRate) {
		this.progressRate = progressRate;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public int getOpenCountdownSeconds() {
		return openCountdownSeconds;
	}
	public void setOpenCountdownSeconds(int openCountdownSeconds) {
		this.openCountdownSeconds = openCountdownSeconds;
	}
	public String getWinCode() {
		return winCode;
	}
	public void setWinCode(String winCode) {
		this.winCode = winCode;
	}

	/**
	 * stopReason is a free-form string and stays null when unset.
	 */
	public String getStopReason() {
		return stopReason;
	}

	public void setStopReason(String stopReason) {
		this.stopReason = stopReason;
	}
	
	public WinMemberInfoModel getWinMemberInfo() {
		return winMemberInfo;
	}
	
	public void setWinMemberInfo(WinMemberInfoModel winMemberInfo) {
		this.winMemberInfo = winMemberInfo;
	}

	/**
	 * winBuyCount reads 0 both when unset and when set to 0, so a null winMemberInfo is the
	 * separate sign that no winner was filled in.
	 */
	public int getWinBuyCount() {
		return winBuyCount;
	}

	public void setWinBuyCount(int winBuyCount) {
		this.winBuyCount = winBuyCount;
	}
}

/*
 * Describes one product offered for purchase: id, image, name, sale flag, open and remaining issue
 * counts, gold per code and the number of codes being bought. Nothing is computed from these
 * fields; ints default to 0 and the flag to false until set.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

public class TreasureProductBuyModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable after compatible field changes, as
     * long as this value is left unchanged.
     */
    private static final long serialVersionUID = 1L;

	private boolean onSaleFlag;
	private String buyId;
	private String productGridImgUrl;
	// 商品名称
	private String productName;
	private int buyingIssueOpenCount;
	private int buyingIssueRestCount;
	/**
	 * This is a price per code only; the class keeps no total, so goldPerCount and count are
	 * stored separately.
	 */
	private int goldPerCount;
	// 购买云购码数量
	private int count;

	public String getBuyId() {
		return buyId;
	}

	public void setBuyId(String buyId) {
		this.buyId = buyId;
	}
	
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductGridImgUrl() {
		return productGridImgUrl;
	}

	public void setProductGridImgUrl(String productGridImgUrl) {
		this.productGridImgUrl = productGridImgUrl;
	}
	
	public boolean isOnSaleFlag() {
		return onSaleFlag;
	}
	
	public void setOnSaleFlag(boolean onSaleFlag) {
		this.onSaleFlag = onSaleFlag;
	}
	
	public int getBuyingIssueOpenCount() {
		return buyingIssueOpenCount;
	}

	public void setBuyingIssueOpenCount(int buyingIssueOpenCount) {
		this.buyingIssueOpenCount = buyingIssueOpenCount;
	}

	public int getBuyingIssueRestCount() {
		return buyingIssueRestCount;
	}

	public void setBuyingIssueRestCount(int buyingIssueRestCount) {
		this.buyingIssueRestCount = buyingIssueRestCount;
	}

	public int getGoldPerCount() {
		return goldPerCount;
	}

	public void setGoldPerCount(int goldPerCount) {
		this.goldPerCount = goldPerCount;
	}

	public int getCount() {
		return count;
	}

	/**
	 * No lower bound is enforced here, so zero or a negative count is stored as given.
	 */
	public void setCount(int count) {
		this.count = count;
	}

}

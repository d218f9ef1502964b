/*
 * Describes one shop coupon: id, name, range text, minimum spend, validity dates and selectFlag.
 * Every field is plain state, with no checks.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 店铺优惠券；下单时 id 为会员领到的优惠券行，selectFlag 为已选用
 */
public class ShopCouponModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String rangName;
	/**
	 * minConsumeAmount is a String, so checking an order total of 80 against a minimum of "100"
	 * requires parsing first. fromDate and toDate are also unchecked text.
	 */
	private String minConsumeAmount;
	private String fromDate;
	private String toDate;
	/**
	 * selectFlag defaults to false, and nothing here stops several coupons from being selected at
	 * once.
	 */
	private boolean selectFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRangName() {
		return rangName;
	}

	public void setRangName(String rangName) {
		this.rangName = rangName;
	}

	public String getMinConsumeAmount() {
		return minConsumeAmount;
	}

	public void setMinConsumeAmount(String minConsumeAmount) {
		this.minConsumeAmount = minConsumeAmount;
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

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}
}

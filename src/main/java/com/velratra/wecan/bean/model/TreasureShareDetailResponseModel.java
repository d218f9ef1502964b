/*
 * Wraps one TreasureShareDetailModel as its share field, which stays null until setShare is
 * called.
 */
package com.velratra.wecan.bean.model;

public class TreasureShareDetailResponseModel {
	private TreasureShareDetailModel share;

	public TreasureShareDetailModel getShare() {
		return share;
	}

	public void setShare(TreasureShareDetailModel share) {
		this.share = share;
	}
}

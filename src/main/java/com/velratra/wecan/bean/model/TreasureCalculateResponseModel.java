/*
 * Wraps one TreasureCalculateModel as its detail field, which stays null until setDetail is
 * called.
 */
package com.velratra.wecan.bean.model;

public class TreasureCalculateResponseModel {
	private TreasureCalculateModel detail;

	public TreasureCalculateModel getDetail() {
		return detail;
	}

	public void setDetail(TreasureCalculateModel detail) {
		this.detail = detail;
	}
}

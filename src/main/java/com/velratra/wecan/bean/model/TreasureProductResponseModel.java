package com.velratra.wecan.bean.model;

/**
 * Wrapper for one issue detail. issue stays null until it is set.
 */
public class TreasureProductResponseModel {
	private TreasureProductModel issue;

	public TreasureProductModel getIssue() {
		return issue;
	}

	public void setIssue(TreasureProductModel issue) {
		this.issue = issue;
	}
}

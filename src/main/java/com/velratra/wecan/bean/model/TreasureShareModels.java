/*
 * Adds a list named shares of TreasureShareModel entries to the paging data inherited from
 * PageModel.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class TreasureShareModels extends PageModel {
	private List<TreasureShareModel> shares;

	public List<TreasureShareModel> getShares() {
		return shares;
	}

	public void setShares(List<TreasureShareModel> shares) {
		this.shares = shares;
	}
}

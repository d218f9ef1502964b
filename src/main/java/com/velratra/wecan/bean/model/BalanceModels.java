/*
 * Adds a list of BalanceModel lines to the paging fields inherited from PageModel.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class BalanceModels extends PageModel {

	private List<BalanceModel> lines;

	public List<BalanceModel> getLines() {
		return lines;
	}

	public void setLines(List<BalanceModel> lines) {
		this.lines = lines;
	}

}

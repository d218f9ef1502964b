/*
 * Adds a list named lines of WithdrawModel entries to the paging data inherited from PageModel.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class WithdrawModels extends PageModel {
	private List<WithdrawModel> lines;

	public List<WithdrawModel> getLines() {
		return lines;
	}

	public void setLines(List<WithdrawModel> lines) {
		this.lines = lines;
	}
}

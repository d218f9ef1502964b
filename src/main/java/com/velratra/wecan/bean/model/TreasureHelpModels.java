/*
 * Adds a list of TreasureHelpModel entries named helps to the paging data inherited from
 * PageModel.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class TreasureHelpModels  extends PageModel {
	private List<TreasureHelpModel> helps;

	public List<TreasureHelpModel> getHelps() {
		return helps;
	}

	public void setHelps(List<TreasureHelpModel> helps) {
		this.helps = helps;
	}
}

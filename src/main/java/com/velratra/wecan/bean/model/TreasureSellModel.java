/*
 * Adds a list named lines of TreasureSellLineModel entries to the paging data inherited from
 * PageModel.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class TreasureSellModel extends PageModel {
	private List<TreasureSellLineModel> lines;

	public List<TreasureSellLineModel> getLines() {
		return lines;
	}

	public void setLines(List<TreasureSellLineModel> lines) {
		this.lines = lines;
	}
}

/*
 * Adds a list of AwardModel entries to the paging fields inherited from PageModel.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class AwardListModel extends PageModel {

	private List<AwardModel> list;

	public List<AwardModel> getList() {
		return list;
	}

	public void setList(List<AwardModel> list) {
		this.list = list;
	}
}

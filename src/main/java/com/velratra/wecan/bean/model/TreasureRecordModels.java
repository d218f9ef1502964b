/*
 * Adds a list named issues of TreasureRecordModel rows to the paging data inherited from
 * PageModel.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class TreasureRecordModels extends PageModel {
	private List<TreasureRecordModel> issues;

	public List<TreasureRecordModel> getIssues() {
		return issues;
	}

	public void setIssues(List<TreasureRecordModel> issues) {
		this.issues = issues;
	}
}
